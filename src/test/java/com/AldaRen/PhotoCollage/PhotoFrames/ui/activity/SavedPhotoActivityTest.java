package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.libsticker.enums.SortTabIcon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mylibsutil.util.SharePrefUtils;

/** The saved-photo screen (job 16) as the editor opens it after a save. */
@RunWith(RobolectricTestRunner.class)
public class SavedPhotoActivityTest extends AppTestBase {

    private File photo;

    @Before
    public void savedPhotoAndRated() throws Exception {
        photo = PhotoGalleryActivityTest.savePhoto("saved.jpg", Color.RED);
        // Rated before, so the rate dialog (DialogRateAppTest) stays away.
        SharePrefUtils.putBoolean("FIRST_SHOW_RATE", false);
        SharePrefUtils.putBoolean("RATE_APP_CACHED", true);
    }

    private SavedPhotoActivity openSaved() {
        // PhotoEditorActivity.goSaveScreen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedPhotoActivity.class)
                .putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", photo.getAbsolutePath());
        return Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();
    }

    private static void install(String packageName) throws Exception {
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void savedPhotoIsShownAndSharedSetAsWallpaperViewedAndTriedInAFrameOrWithTattoos() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        int[] buttons = {R.id.btnShareFacebook, R.id.btnShareInstagram, R.id.btnShareTwitter, R.id.btnShareGooglePlus,
                R.id.btnShareMessageFacebook, R.id.btnShareMessageDefault};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.twitter.android",
                "com.google.android.apps.plus", "com.facebook.orca", "com.android.messaging"};
        for (String app : apps) install(app);

        SavedPhotoActivity saved = openSaved();
        ShadowActivity shadow = shadowOf(saved);
        assertEquals("Saved to: " + photo.getAbsolutePath(),
                ((TextView) saved.findViewById(R.id.text_save_path)).getText().toString());
        ImageView preview = saved.findViewById(R.id.image_photo_saved);
        assertTrue("the saved photo is previewed", idleUntil(() -> {
            Drawable d = preview.getDrawable();
            if (!(d instanceof BitmapDrawable)) return false;
            Bitmap shown = ((BitmapDrawable) d).getBitmap();
            return Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 200;
        }, 5000));

        for (int i = 0; i < buttons.length; i++) {
            press(saved.findViewById(buttons[i]));
            Intent send = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        press(saved.findViewById(R.id.btnShareMessageMore));
        Intent more = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertNull("\"more\" lets the user pick the app", more.getPackage());
        assertTrue(more.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + saved.getPackageName()));

        press(saved.findViewById(R.id.btnSetLiveWallpaper));
        Intent attach = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(photo), attach.getData());

        press(preview);
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(photo), view.getData());
        assertEquals("image/jpeg", view.getType());

        press(saved.findViewById(R.id.btnTryItOutTattooDesign));
        Intent tattoo = shadow.getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), tattoo.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), tattoo.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        assertEquals(TypePhotoEditor.PHOTO_EDITOR, tattoo.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertTrue(tattoo.getBooleanExtra("IS_SORT_TAB", false));
        assertEquals(SortTabIcon.TATTOO, tattoo.getSerializableExtra("BUNDLE_KEY_FIRST_TAB_NAME"));

        press(saved.findViewById(R.id.btnTryItOutPhotoFrame));
        ShadowActivity.IntentForResult frames = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoFrameActivity.class.getName(), frames.intent.getComponent().getClassName());
        assertEquals(106, frames.requestCode);
        assertFalse(frames.intent.getBooleanExtra("MENU_GO_PHOTO_FRAME", true));
        // The frame screen's result, as PhotoFrameActivity.finishActivityAndReturn builds it.
        PhotoFrames category = new PhotoFrames();
        category.setPhotoFramePosition(3);
        Intent result = new Intent().putExtra("BUNDLE_KEY_FRAME_PATH", "/frames/love/frame3.png")
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", category);
        shadow.receiveResult(frames.intent, Activity.RESULT_OK, result);
        assertTrue(idleUntil(() -> shadow.peekNextStartedActivity() != null, 5000));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/frames/love/frame3.png", editor.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME"));
        assertEquals(3, ((PhotoFrames) editor.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED")).getPhotoFramePosition());
        assertEquals(TypePhotoEditor.PHOTO_FRAME, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(SortTabIcon.NONE, editor.getSerializableExtra("BUNDLE_KEY_FIRST_TAB_NAME"));
        assertTrue(saved.isFinishing());
    }

    @Test
    public void backAsksYesHomeOrNo() throws Exception {
        SavedPhotoActivity saved = openSaved();
        press(saved.findViewById(R.id.btnBack));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Go back to the editor?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertFalse(dialog.isShowing());
        assertFalse(saved.isFinishing());
        assertNull(shadowOf(saved).getNextStartedActivity());

        saved.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Home", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(50);
        Intent home = shadowOf(saved).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(saved.isFinishing());

        SavedPhotoActivity other = openSaved();
        other.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue("yes goes back to the editor", other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void shareToAMissingAppOffersTheChooserAndViewWithoutAViewerSaysSo() throws Exception {
        SavedPhotoActivity saved = openSaved();
        press(saved.findViewById(R.id.btnShareInstagram));
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getPackage());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(saved.findViewById(R.id.image_photo_saved));
        assertEquals("No app can show this photo.", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.isFinishing());
    }
}
