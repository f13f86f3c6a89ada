/*
 * Exercises PhotoDetailActivity with an intent built like the album's, over photos written by
 * PhotoGalleryActivityTest.savePhoto. The first test grants storage reading up front, swipes to
 * the last page, and checks that edit, share, wallpaper and delete each act on the photo now
 * shown, with delete happening only after the dialog's Yes. The second test opens without the
 * permission and checks that the screen has no pages and starts nothing until the grant arrives.
 * It then recreates the activity and checks the restored page fragments and the current photo.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The photo detail screen (job 15) as the album opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest extends AppTestBase {

    /** A finger swipe from right to left across the pager: the next photo. */
    private static void swipeLeft(ViewPager pager) throws Exception {
        // The touch stays at the pager's vertical centre, so the gesture is purely horizontal.
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        // Eight moves, each 10 ms later and 10% of the width further left: move 8 ends at 0.9 -
        // 0.8 = 0.1 of the width, a drag across 80% of the pager.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        // The finger lifts at t+90 at the last move's x, so the gesture ends without a final jump.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        // Gives the pager time to settle on the next page.
        idle(300);
    }

    /** As PhotoGalleryActivity.gotoPhotoDetail builds it. */
    private static Intent detailIntent(File selected, File... photos) {
        Bundle bundle = new Bundle();
        // The path of the photo to open first goes under IMAGE_SELECTED, and the full ordered list
        // of Files goes under LIST_PHOTO.
        bundle.putString("IMAGE_SELECTED", selected.getAbsolutePath());
        bundle.putSerializable("LIST_PHOTO", new ArrayList<>(Arrays.asList(photos)));
        return new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class).putExtras(bundle);
    }

    @Test
    public void detailSwipesEditsSharesSetsWallpaperAndDeletesAfterConfirm() throws Exception {
        // Granted before the screen opens, so the pages load at once; the second test covers the
        // case without the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // FILE_CHANGED is static, so it is cleared here to be sure that the delete below is what
        // sets it.
        PhotoGalleryActivity.FILE_CHANGED = false;
        File a = PhotoGalleryActivityTest.savePhoto("d1.jpg", Color.RED);
        File b = PhotoGalleryActivityTest.savePhoto("d2.jpg", Color.GREEN);
        File c = PhotoGalleryActivityTest.savePhoto("d3.jpg", Color.BLUE);
        // b is second in the list a, b, c, so the pager should open at index 1.
        Intent start = detailIntent(b, a, b, c);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(detail);
        ViewPager pager = detail.findViewById(R.id.pager_photo);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("opens at the tapped photo", 1, pager.getCurrentItem());

        swipeLeft(pager);
        // One swipe moves from index 1 to index 2, which is photo c.
        assertEquals(2, pager.getCurrentItem());

        press(detail.findViewById(R.id.image_edit_photo));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the path of the page now shown, not the photo first opened.
        assertEquals(c.getAbsolutePath(), edit.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        assertEquals(TypePhotoEditor.PHOTO_EDITOR, edit.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));

        press(detail.findViewById(R.id.image_share_photo));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Photo create by: https://play.google.com/store/apps/details?id=" + detail.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Only the file name at the end of the shared Uri is checked, not its scheme or authority.
        assertEquals(c.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        press(detail.findViewById(R.id.image_set_wallpaper));
        // Wallpaper is started for a result, unlike edit and share.
        ShadowActivity.IntentForResult wallpaper = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, wallpaper.intent.getAction());
        Intent attach = wallpaper.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent carries c as a file Uri with the generic image type.
        assertEquals(Uri.fromFile(c), attach.getData());
        assertEquals("image/*", attach.getType());

        // Delete: "No" keeps the photo, "Yes" removes it from the disk and the pager.
        press(detail.findViewById(R.id.image_delete_photo));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this photo?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertFalse(confirm.isShowing());
        // No leaves both the file and the page count unchanged.
        assertTrue(c.exists());
        assertEquals(3, pager.getAdapter().getCount());

        press(detail.findViewById(R.id.image_delete_photo));
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        // Yes removes only c from disk; a and b stay.
        assertFalse(c.exists());
        assertTrue(a.exists() && b.exists());
        assertEquals("Photo deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue("the album is told to reload", PhotoGalleryActivity.FILE_CHANGED);
        // Two photos remain, so the screen stays open; the album test covers deleting the last
        // photo.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void detailWaitsForStoragePermissionAndKeepsItsPagesThroughRotation() throws Exception {
        File a = PhotoGalleryActivityTest.savePhoto("r1.jpg", Color.RED);
        File b = PhotoGalleryActivityTest.savePhoto("r2.jpg", Color.GREEN);
        ActivityController<PhotoDetailActivity> controller = Robolectric.buildActivity(PhotoDetailActivity.class, detailIntent(b, a, b)).setup();
        PhotoDetailActivity detail = controller.get();
        ShadowActivity shadow = shadowOf(detail);
        assertNull("no pages until storage may be read", ((ViewPager) detail.findViewById(R.id.pager_photo)).getAdapter());
        shadow.clearNextStartedActivities(); // the permission request
        // the footer's buttons while the permission is asked for: nothing to act on, no crash
        for (int id : new int[]{R.id.image_edit_photo, R.id.image_set_wallpaper, R.id.image_share_photo, R.id.image_delete_photo})
            press(detail.findViewById(id));
        // None of the four footer buttons started anything.
        assertNull(shadow.getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Delivers the permission result directly, with request code 2222 and a grant.
        detail.onRequestPermissionsResult(2222, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the pager opens at b, index 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager_photo)).getCurrentItem());

        // rotation: the pages the pager gets back still show their photos
        detail = controller.recreate().get();
        idle(100);
        int pages = 0;
        // Counts the restored ImageFragments and checks that each one's source is still a or b.
        for (Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof PhotoDetailActivity.ImageFragment) {
                pages++;
                assertTrue(Arrays.asList(a, b).contains(((PhotoDetailActivity.ImageFragment) f).getImageSource()));
            }
        // At least one page must have been restored.
        assertTrue(pages > 0);
        press(detail.findViewById(R.id.image_edit_photo));
        // Edit after recreation still targets b, so the current page survives the rebuild.
        assertEquals(b.getAbsolutePath(), shadowOf(detail).getNextStartedActivity().getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
    }
}
