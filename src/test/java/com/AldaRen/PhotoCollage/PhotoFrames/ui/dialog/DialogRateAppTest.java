package com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;

import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoGalleryActivityTest;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.SavedPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;

import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

/** The rate dialog (job 17) as the saved-photo screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class DialogRateAppTest extends AppTestBase {

    private Field random;
    private Object oldRandom;
    private File photo;

    /** Later visits show the dialog only on a random draw of 0; the draw is pinned to 0 here. */
    @Before
    public void pinRandomDrawToShow() throws Exception {
        random = UtilLib.class.getDeclaredField("mRandom");
        random.setAccessible(true);
        oldRandom = random.get(UtilLib.getInstance());
        random.set(UtilLib.getInstance(), new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        photo = PhotoGalleryActivityTest.savePhoto("rated.jpg", Color.RED);
    }

    @After
    public void unpin() throws Exception {
        random.set(UtilLib.getInstance(), oldRandom);
    }

    private SavedPhotoActivity openSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedPhotoActivity.class)
                .putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", photo.getAbsolutePath());
        return Robolectric.buildActivity(SavedPhotoActivity.class, intent).setup().get();
    }

    private static int rateDialogsShown() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DialogRateApp) n++;
        return n;
    }

    @Test
    public void rateOpensTheStorePageAndIsRememberedSoTheDialogStaysAway() throws Exception {
        SavedPhotoActivity first = openSaved();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue("the first visit asks for a rating", rate instanceof DialogRateApp && rate.isShowing());
        assertEquals(first.getString(R.string.text_rate_now),
                ((android.widget.TextView) rate.findViewById(R.id.text_button_rate)).getText().toString());

        press(rate.findViewById(R.id.text_button_rate));
        assertFalse(rate.isShowing());
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + first.getPackageName(), store.getDataString());
        assertTrue(SharePrefUtils.getBoolean("RATE_APP_CACHED", false));

        openSaved();
        openSaved();
        assertEquals("not asked again once rated", 1, rateDialogsShown());
    }

    @Test
    public void notNowClosesTheDialogAndItIsAskedAgainLater() throws Exception {
        SavedPhotoActivity first = openSaved();
        Dialog rate = ShadowDialog.getLatestDialog();
        press(rate.findViewById(R.id.text_button_not_now));
        assertFalse(rate.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(SharePrefUtils.getBoolean("RATE_APP_CACHED", false));

        openSaved();
        assertEquals("asked again on a later visit", 2, rateDialogsShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
