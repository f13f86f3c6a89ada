/*
 * Drives PhotoGalleryActivity against real files in AppConst.PATH_FILE_SAVE_PHOTO. clearAlbum
 * empties that folder before each test, and savePhoto writes small bitmaps into it, for this test
 * and for PhotoDetailActivityTest. shown reads the grid's adapter into a list and showsEmpty
 * checks the empty-state layout; the tests poll both with idleUntil until the grid settles. The
 * tests cover listing and tapping, the storage-permission dialogs, and the album reloading after
 * PhotoDetailActivity deletes photos while the album is stopped.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The album (job 14), its storage-permission dialogs and its reload after a delete in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest extends AppTestBase {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Before
    public void clearAlbum() {
        // Deletes each entry and then the folder itself, so every test starts with no album
        // folder; the empty-album test depends on this.
        File folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        File[] old = folder.listFiles();
        // listFiles returns null when the folder does not exist yet.
        if (old != null) for (File f : old) f.delete();
        folder.delete();
        // A static flag shared with the detail screen; cleared so that an earlier test's delete
        // cannot leave it set.
        PhotoGalleryActivity.FILE_CHANGED = false;
    }

    /** A saved photo in the album folder, as the editor writes it. */
    public static File savePhoto(String name, int color) throws Exception {
        File folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        folder.mkdirs();
        File file = new File(folder, name);
        // A 40x30 bitmap in one solid colour; the colour only serves to tell the files apart.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Names ending in .png are saved as PNG, all others as JPEG at quality 90, so
            // notes.txt gets JPEG bytes under a .txt name.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static ActivityController<PhotoGalleryActivity> openAlbum() {
        // MenuActivity.gotoSavedPhoto: a plain intent.
        return Robolectric.buildActivity(PhotoGalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)).setup();
    }

    private static List<File> shown(GridView grid) {
        List<File> files = new ArrayList<>();
        // Returns an empty list while the grid has no adapter, so polls can call this before
        // loading has finished.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            files.add((File) grid.getAdapter().getItem(i));
        }
        return files;
    }

    /**
     * The empty state requires both conditions: the empty layout visible and the grid hidden.
     */
    private static boolean showsEmpty(PhotoGalleryActivity album) {
        return album.findViewById(R.id.linear_root_photo_empty).getVisibility() == View.VISIBLE
                && album.findViewById(R.id.grid_gallery_photo).getVisibility() != View.VISIBLE;
    }

    /** A finger tap on a cell of the grid. */
    private static void tap(GridView grid, int position) throws Exception {
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible one.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 30 ms after touching down at the same point: a tap, not a long press or
        // a drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /**
     * Taps delete in the detail screen and confirms with the Yes button of its appcompat dialog.
     */
    private static void deleteAndConfirm(PhotoDetailActivity detail) throws Exception {
        press(detail.findViewById(R.id.image_delete_photo));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    @Test
    public void albumShowsSavedPhotosInAGridAndOpensTheTappedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        File a = savePhoto("a.jpg", Color.RED);
        File b = savePhoto("b.png", Color.GREEN);
        File c = savePhoto("c.jpeg", Color.BLUE);
        // A file with a non-image name, which the album should leave out, hence three photos
        // below.
        savePhoto("notes.txt", Color.BLACK);

        PhotoGalleryActivity album = openAlbum().get();
        GridView grid = album.findViewById(R.id.grid_gallery_photo);
        assertTrue(idleUntil(() -> shown(grid).size() == 3, 5000));
        // Compared as sets, since this test does not fix the grid's order.
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<>(shown(grid)));
        assertFalse(showsEmpty(album));
        assertEquals("My Album", ((TextView) album.findViewById(R.id.text_action_bar_title)).getText().toString());

        tap(grid, 1);
        Intent detail = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped cell's file is sent as the selected path, and the grid's whole list, in grid
        // order, as LIST_PHOTO.
        assertEquals(shown(grid).get(1).getAbsolutePath(), detail.getStringExtra("IMAGE_SELECTED"));
        assertEquals(shown(grid), detail.getSerializableExtra("LIST_PHOTO"));
    }

    @Test
    public void refusedPermissionShowsDenyDialogRetryAsksAgainAndGrantShowsTheList() throws Exception {
        File photo = savePhoto("only.jpg", Color.RED);
        PhotoGalleryActivity album = openAlbum().get();
        ShadowActivity shadow = shadowOf(album);
        GridView grid = album.findViewById(R.id.grid_gallery_photo);

        // Opening the album without the permission requests storage reading and nothing else.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Arrays.asList(READ), Arrays.asList(asked.requestedPermissions));
        idle(200);
        assertNull("nothing is listed without the permission", grid.getAdapter());

        // Refused: the deny dialog; Retry asks again.
        shadowOf(album.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        album.onRequestPermissionsResult(asked.requestCode, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog deny = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission needed", shadowOf(deny).getTitle().toString());
        assertEquals(album.getString(R.string.permission_deny_message), shadowOf(deny).getMessage().toString());
        assertEquals("Retry", deny.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        deny.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        // Retry makes a new request rather than reusing the earlier one.
        assertNotSame(asked, again);
        assertEquals(Arrays.asList(READ), Arrays.asList(again.requestedPermissions));
        assertFalse(deny.isShowing());

        // Refused with "don't ask again": the remember dialog, whose Settings opens the app's settings.
        shadowOf(album.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        album.onRequestPermissionsResult(again.requestCode, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog remember = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(deny, remember);
        assertEquals(album.getString(R.string.permission_remember_message), shadowOf(remember).getMessage().toString());
        remember.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this package's details page through a package: Uri.
        assertEquals("package:" + album.getPackageName(), settings.getDataString());

        // Granted: the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // Reuses the second request's code, this time with a grant.
        album.onRequestPermissionsResult(again.requestCode, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(idleUntil(() -> shown(grid).size() == 1, 5000));
        assertEquals(photo, shown(grid).get(0));
    }

    @Test
    public void emptyAlbumShowsEmptyStateAndTheAlbumReloadsAfterADelete() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        PhotoGalleryActivity empty = openAlbum().get();
        // clearAlbum removed the folder, so there is nothing to list.
        assertTrue("no folder yet: the empty state", idleUntil(() -> showsEmpty(empty), 5000));
        assertNull(((GridView) empty.findViewById(R.id.grid_gallery_photo)).getAdapter());

        savePhoto("a.jpg", Color.RED);
        savePhoto("b.jpg", Color.BLUE);
        // A second album, opened after the two photos exist.
        ActivityController<PhotoGalleryActivity> controller = openAlbum();
        PhotoGalleryActivity album = controller.get();
        GridView grid = album.findViewById(R.id.grid_gallery_photo);
        assertTrue(idleUntil(() -> shown(grid).size() == 2, 5000));
        tap(grid, 0);
        // Through a parcel, as the system hands it over: the detail screen gets its own copy of the list.
        Parcel parcel = Parcel.obtain();
        shadowOf(album).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent toDetail = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The album is paused and stopped while the detail screen is in front, as happens when it
        // is covered.
        controller.pause().stop();
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, toDetail).setup().get();

        deleteAndConfirm(detail);
        // The album is restarted and resumed; the poll below waits for the grid to drop to one
        // photo.
        controller.restart().resume();
        assertTrue("one photo left after the delete", idleUntil(() -> shown(grid).size() == 1, 5000));
        assertTrue(shown(grid).get(0).exists());
        // The flag is back to false once the album has reloaded.
        assertFalse(PhotoGalleryActivity.FILE_CHANGED);

        // Stopped again before the second delete, which removes the last photo.
        controller.pause().stop();
        deleteAndConfirm(detail);
        assertTrue("the detail screen closes with no photo left", detail.isFinishing());
        assertEquals("There are no photos.", ShadowToast.getTextOfLatestToast());
        // On return the album reloads into the empty state, with no adapter.
        controller.restart().resume();
        assertTrue("the album shows its empty state", idleUntil(() -> showsEmpty(album), 5000));
        assertNull(grid.getAdapter());
    }
}
