/*
 * Drives MenuActivity under Robolectric: startMenu opens it, pressFor taps a view and waits for
 * the next activity started for a result, and the asserts check each started screen's component,
 * request code and extras. The drawer test moves the drawer's slide along by idling and drawing
 * the window, then checks back-press handling and the exit dialog. The pick-result test feeds
 * results back through receiveResult and checks the editor intent built for each kind of pick. All
 * tests share the menu and shadow fields, so startMenu must run before any helper that reads them.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.libsticker.enums.SortTabIcon;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import mylibsutil.util.SharePrefUtils;

/** Job 2 (menu buttons, drawer, exit dialog) and job 19 (a pick result goes on to the editor past ads that never fill). */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends AppTestBase {
    /**
     * Set by startMenu; pressFor, waitNext and drawUntil all read these two fields.
     */
    private MenuActivity menu;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the app's whole permission list before any menu opens, so each test starts with
        // them already held.
        shadowOf(app).grantPermissions(AppConst.LIST_PERMISSION_REQUEST);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test and sets the forced random value to -1, so the 1 forced by the
        // pick-result test does not carry into later tests.
        LoadingActivityTest.forceRandom(-1);
    }

    /** Opens the menu as LoadingActivity does. */
    private void startMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class);
        intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", false);
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out and clickable when this returns.
        menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        shadow = shadowOf(menu);
    }

    /** Presses the view and returns the screen it starts, waiting for posted work. */
    private ShadowActivity.IntentForResult pressFor(int id) throws Exception {
        press(menu.findViewById(id));
        return waitNext();
    }

    private ShadowActivity.IntentForResult waitNext() throws Exception {
        // A one-slot array, because the lambda may only capture effectively final locals; it lets
        // the poll hand back the intent it found.
        final ShadowActivity.IntentForResult[] next = {null};
        // getNextStartedActivityForResult removes the entry it returns, so the intent is stored
        // the moment it is seen instead of being fetched a second time.
        idleUntil(() -> (next[0] = shadow.getNextStartedActivityForResult()) != null, 3000);
        // If the 3000 limit runs out, next[0] is still null and this assertion fails with its
        // message.
        assertNotNull("nothing started", next[0]);
        return next[0];
    }

    /**
     * Checks an image-picker launch: request code 110, between 1 and 9 images, and the KEY_ACTION
     * that the pressed button sets.
     */
    private static void assertPicker(ShadowActivity.IntentForResult r, int action) {
        assertEquals(PickImageExtendsActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(110, r.requestCode);
        assertEquals(9, r.intent.getIntExtra("KEY_LIMIT_MAX_IMAGE", 0));
        assertEquals(1, r.intent.getIntExtra("KEY_LIMIT_MIN_IMAGE", 0));
        assertEquals(action, r.intent.getIntExtra("KEY_ACTION", -1));
    }

    /**
     * For link buttons, the started intent must be ACTION_VIEW and its data must equal the
     * expected string parsed as a Uri.
     */
    private void assertView(int id, String uri) throws Exception {
        Intent view = pressFor(id).intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(uri), view.getData());
    }

    @Test
    public void menuButtonsStartTheirScreensAndLinks() throws Exception {
        startMenu();
        // Collage and add open the picker with the same action, 0; tattoo differs only in action
        // 1.
        assertPicker(pressFor(R.id.btnPhotoCollage), 0);
        assertPicker(pressFor(R.id.btnAdd), 0);
        assertPicker(pressFor(R.id.btnTattoo), 1);
        // The frame list is its own screen, started with request code 106 rather than the picker's
        // 110.
        ShadowActivity.IntentForResult frame = pressFor(R.id.btnPhotoFrame);
        assertEquals(PhotoFrameActivity.class.getName(), frame.intent.getComponent().getClassName());
        assertEquals(106, frame.requestCode);
        // Online, the album waits for an interstitial that never fills, then opens.
        assertEquals(PhotoGalleryActivity.class.getName(), pressFor(R.id.btnAlbum).intent.getComponent().getClassName());
        // The rate link is built from the menu's own package name; the shop and video-maker links
        // come from the store names in AppConst.
        assertView(R.id.btnRate, "market://details?id=" + menu.getPackageName());
        assertView(R.id.btnShop, "market://search?q=pub:" + AppConst.NAME_STORE);
        assertView(R.id.btnVideoMaker, "market://details?id=" + AppConst.NAME_STORE_VIDEO_MAKER_SAVE);
        assertView(R.id.txt_privacy_link, "https://privacy.example/privacy-policy/");
    }

    /** Robolectric draws no frames; drawing the window lets the drawer's slide run to its end. */
    private boolean drawUntil(final Callable<Boolean> done) throws Exception {
        // The canvas is sized to the decor view's laid-out size and serves only as a drawing
        // target; nothing reads it back.
        final View root = menu.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        return idleUntil(() -> {
            // Each poll advances the main looper by 100 ms and then draws, so animation time moves
            // forward and the scroll computation that drawing runs moves the drawer another step.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            root.draw(canvas);
            return done.call();
        }, 3000);
    }

    @Test
    public void drawerTogglesAndBackAsksBeforeExit() throws Exception {
        startMenu();
        final DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // btnAds opens the drawer and btnBack on the drawer's panel closes it.
        press(menu.findViewById(R.id.btnAds));
        assertTrue(drawUntil(() -> drawer.isDrawerOpen(GravityCompat.START)));
        press(menu.findViewById(R.id.btnBack));
        // Requiring both not open and not visible means the slide has finished, not just begun.
        assertTrue(drawUntil(() -> !drawer.isDrawerOpen(GravityCompat.START) && !drawer.isDrawerVisible(GravityCompat.START)));

        // Back with the drawer open only closes it.
        press(menu.findViewById(R.id.btnAds));
        assertTrue(drawUntil(() -> drawer.isDrawerOpen(GravityCompat.START)));
        menu.onBackPressed();
        assertTrue(drawUntil(() -> !drawer.isDrawerOpen(GravityCompat.START) && !drawer.isDrawerVisible(GravityCompat.START)));
        // When back only closes the drawer, no dialog is created.
        assertNull(ShadowDialog.getLatestDialog());

        // Back: the exit dialog; cancel keeps the menu, exit closes it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            menu.onBackPressed();
            // A short idle after the back press, before the latest dialog is looked up.
            idle(50);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            idle(50);
            assertFalse(dialog.isShowing());
            // isFinishing must match the button pressed: false after cancel, true after exit.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, menu.isFinishing());
        }
    }

    @Test
    public void pickResultsGoOnToTheEditorPastAdsThatNeverFill() throws Exception {
        // A later open with the random pick on "show an ad": every result waits for the interstitial.
        SharePrefUtils.putBoolean("OPEN_FIRST_APP", false);
        LoadingActivityTest.forceRandom(1);
        startMenu();

        ShadowActivity.IntentForResult pick = pressFor(R.id.btnTattoo);
        // A cancelled pick leads nowhere; after an idle, nothing has been started.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle(100);
        assertNull(shadow.getNextStartedActivityForResult());
        // A single-image result returns one path under KEY_PATH_IMAGE_RESULT.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("KEY_PATH_IMAGE_RESULT", "/sdcard/Pictures/a.jpg"));
        // waitNext covers the wait for the interstitial before the editor starts.
        Intent editor = waitNext().intent;
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(TypePhotoEditor.PHOTO_EDITOR, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals("/sdcard/Pictures/a.jpg", editor.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        // The tattoo pick opens the editor with sorted tabs and the tattoo tab first; the collage
        // pick below sets IS_SORT_TAB to false.
        assertTrue(editor.getBooleanExtra("IS_SORT_TAB", false));
        assertEquals(SortTabIcon.TATTOO, editor.getSerializableExtra("BUNDLE_KEY_FIRST_TAB_NAME"));

        pick = pressFor(R.id.btnPhotoCollage);
        // An OK result whose list is empty is dropped, and no editor starts.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<String>()));
        idle(100);
        assertNull("an empty pick opened the editor", shadow.getNextStartedActivityForResult());
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/p/1.jpg", "/p/2.jpg", "/p/3.jpg"));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", photos));
        editor = waitNext().intent;
        assertEquals(TypePhotoEditor.PHOTO_COLLAGE, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        // Three photos picked gives grid style 3 and a starting image index of 0.
        assertEquals(3, editor.getIntExtra("BUNDLE_KEY_GRID_STYLE", 0));
        assertEquals(0, editor.getIntExtra("BUNDLE_KEY_IMAGE_INDEX", -1));
        assertEquals(photos, editor.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"));
        assertFalse(editor.getBooleanExtra("IS_SORT_TAB", true));

        pick = pressFor(R.id.btnPhotoFrame);
        // A default-constructed category; the test checks only that it reaches the editor intent.
        PhotoFrames category = new PhotoFrames();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("BUNDLE_KEY_FRAME_PATH", "/f/frame1.png").putExtra("BUNDLE_KEY_FRAME_SELECTED", category));
        editor = waitNext().intent;
        assertEquals(TypePhotoEditor.PHOTO_FRAME, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals("/f/frame1.png", editor.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME"));
        assertNotNull(editor.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED"));
    }
}
