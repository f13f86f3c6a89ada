/*
 * Drives PhotoEditorActivity in photo-frame mode against the local content server. startEditor
 * reads a category from the server's list, stores the frame file, and starts the editor with the
 * extras the menu sends. The first test swaps frames and fills both slots through the picker. It
 * turns and zooms a photo by holding tool buttons on the main looper's clock, adds a sticker,
 * saves, and reads colours at chosen spots of the saved image. The second test checks that the
 * slot count follows the frame position and that a position no define holds closes the editor.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.SavedPhotoActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.collage.ManagerCollage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.libsticker.enums.SortTabIcon;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import contentserver.ContentServer;
import mylibsutil.util.SCREEN;

/** Job 6: a photo in a frame (PhotoEditorActivity in PHOTO_FRAME mode, as MenuActivity starts it after 106). */
@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest extends AppTestBase {
    /**
     * Set in setUp before each test and used as the context for intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants both storage permissions before any activity starts, so the checks for them pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // LoadingActivity measures the screen at the start of the app.
        SCREEN.init(Robolectric.buildActivity(Activity.class).create().get());
    }

    /**
     * Fetches a server file and decodes it for pixel-exact comparison with what the app shows;
     * try-with-resources closes the stream.
     */
    private static Bitmap served(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The category from the server's list and the frame file, as PhotoFrameActivity returns them. */
    private PhotoEditorActivity startEditor(String folder, int position) throws Exception {
        // Stays null if no entry matches the folder, and setPhotoFramePosition then throws. If
        // several entries match, the last one wins because the loop does not stop early.
        PhotoFrames category = null;
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + ContentServer.FRAMES_LIST).openStream(), StandardCharsets.UTF_8)) {
            // The list sits under data.listPhotoFrames in the server's JSON.
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("listPhotoFrames")) {
                PhotoFrames c = new Gson().fromJson(e, PhotoFrames.class);
                if (c.getFolder().equals(folder)) category = c;
            }
        }
        category.setPhotoFramePosition(position);
        String framePath = String.format(AppConst.SAVE_PHOTO_FRAMES_PATH, folder, position);
        // Creates the parent folders so that Files.copy can write the frame.
        new File(framePath).getParentFile().mkdirs();
        // A position past getTotalImage downloads nothing, which lets the second test start with a
        // position outside the category.
        if (position <= category.getTotalImage()) try (InputStream in = new URL(server.baseUrl() + ContentServer.FRAMES + folder + "/frame" + position + ".png").openStream()) {
            Files.copy(in, new File(framePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // MenuActivity.nextPhotoEditorActivity(PHOTO_FRAME)
        Intent intent = new Intent(app, PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_PATH_FILE_FRAME", framePath)
                .putExtra("BUNDLE_KEY_FRAME_SELECTED", category)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_FRAME)
                .putExtra("IS_SORT_TAB", false)
                .putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.TATTOO);
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
    }

    private static Bitmap frameShown(Activity a) {
        ImageView frame = a.findViewById(R.id.frameView);
        // Null until the frame view holds a bitmap drawable, so callers can poll it.
        return frame.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) frame.getDrawable()).getBitmap() : null;
    }

    private static boolean ready(Activity a) {
        // Counts the editor as loaded once the frame bitmap is shown and the save button exists.
        return frameShown(a) != null && a.findViewById(R.id.panel_top_save) != null;
    }

    private static ViewGroup slots(Activity a) {
        // One child per photo slot of the current frame.
        return ((ManagerCollage) a.findViewById(R.id.managerCollage)).getViewBorder();
    }

    /** The frame list panel (shown by the frame tool) and its items. */
    private static ViewGroup frameItems(Activity a) {
        ViewGroup main = a.findViewById(R.id.mainView);
        for (int i = 0; i < main.getChildCount(); i++) {
            View c = main.getChildAt(i);
            if (c.getId() == R.id.panel_list && c.getVisibility() == View.VISIBLE) return c.findViewById(R.id.panel_list_items);
        }
        return null;
    }

    /** Press and hold a tool for ms of the app's clock. */
    private static void hold(View v, long ms) {
        // Both events use the app's uptime clock, so the idle below advances the same clock any
        // repeating action runs on.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        v.dispatchTouchEvent(down);
        // Running the looper for ms while the finger is down lets the tool's repeated steps
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        MotionEvent up = MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, 5, 0);
        v.dispatchTouchEvent(up);
        // Runs anything the release posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertColor(String what, int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha. The colour passes
        // if the sum is under 60, and the message prints both colours as six hex digits.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(what + String.format(": expected #%06X, got #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), d < 60);
    }

    @Test
    public void photosInAFrameAreZoomedRotatedAndSavedWithTheFrameAndAStickerOverIt() throws Exception {
        PhotoEditorActivity a = startEditor("Duo", 1);
        assertTrue("frame shown", idleUntil(() -> ready(a), 10000));
        // sameAs needs every pixel equal to the served frame1.png.
        assertTrue(frameShown(a).sameAs(served(ContentServer.FRAMES + "Duo/frame1.png")));
        assertEquals("one photo slot", 1, slots(a).getChildCount());

        // Another frame of the category: two windows side by side, two slots.
        press(a.findViewById(R.id.panel_tool_frame));
        ViewGroup items = frameItems(a);
        // Duo lists three frames, and item 1 is frame 2.
        assertEquals(3, items.getChildCount());
        items.getChildAt(1).performClick();
        Bitmap frame2 = served(ContentServer.FRAMES + "Duo/frame2.png");
        // The frame bitmap and the slot count change asynchronously, so the test waits for both.
        assertTrue("frame 2 shown", idleUntil(() -> frameShown(a).sameAs(frame2) && slots(a).getChildCount() == 2, 10000));
        a.findViewById(R.id.panel_list_close).performClick();

        // Photos: a green one, and a yellow disc (radius 15 %) in the middle, red above it, blue below.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // Saved before the canvas draws over the same bitmap, so this file stays plain green.
        File green = savePicture(photo, "frame_green.png");
        Canvas c = new Canvas(photo);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, 200, 100, p);
        p.setColor(Color.BLUE);
        c.drawRect(0, 100, 200, 200, p);
        p.setColor(Color.YELLOW);
        // A radius of 30 on a 200-pixel side is the 15 % in the comment above.
        c.drawCircle(100, 100, 30, p);
        File disc = savePicture(photo, "frame_photo.png");

        // Tapping an empty slot opens the picker (110); its answer fills the slot. The left slot
        // is tapped last, so it stays selected.
        pick(a, 1, green);
        pick(a, 0, disc);

        // Turn the left photo by 180 degrees (2 degrees each 30 ms) and zoom it in by 1.03^14 (about 1.5).
        hold(a.findViewById(R.id.panel_rotate_right), 2685);
        hold(a.findViewById(R.id.panel_zoom_in), 405);
        // Closes the bottom tools before the sticker tool is used.
        press(a.findViewById(R.id.panel_close_tools_bottom));

        // An opaque magenta sticker in the middle, over the frame's bar between the windows.
        Bitmap magenta = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        press(a.findViewById(R.id.panel_tool_sticker));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", savePicture(magenta, "frame_sticker.png").getPath()));
        // Gives the sticker time to load before its alpha is set and it is applied.
        idle(200);
        ((SeekBar) a.findViewById(R.id.seekBarAlphaStickerView)).setProgress(255);
        press(a.findViewById(R.id.panel_sticker_apply));

        press(a.findViewById(R.id.panel_top_save));
        // A one-element array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        assertTrue("saved screen", idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000));
        assertEquals(SavedPhotoActivity.class.getName(), next[0].getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next[0].getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        assertNotNull(saved);
        int w = saved.getWidth(), h = saved.getHeight();
        // The saved image is a square whose side is the screen width that SCREEN.init measured.
        assertEquals(SCREEN.width, w);
        assertEquals(w, h);
        // w / 50 is 2 % in from the top-left corner, checked against frame 2's pixel at (6, 6).
        assertColor("the frame's border", frame2.getPixel(6, 6), saved.getPixel(w / 50, h / 50));
        assertColor("the sticker over the frame's bar", Color.MAGENTA, saved.getPixel(w / 2, h / 2));
        // The probe sits three quarters across and a fifth down, inside the right window.
        assertColor("the right photo, not darkened", Color.GREEN, saved.getPixel(w * 3 / 4, h / 5));
        // In the left window, above the middle, 20 % and 32 % of the side: after the turn and the zoom,
        // the disc and the blue half.
        assertColor("zoomed disc", Color.YELLOW, saved.getPixel(w / 4, h / 2 - h / 5));
        // h / 2 - h / 5 is 30 % down the image and h / 2 - h * 32 / 100 is 18 % down, both a
        // quarter across, in the left window.
        assertColor("turned photo", Color.BLUE, saved.getPixel(w / 4, h / 2 - h * 32 / 100));
    }

    private void pick(PhotoEditorActivity a, int slot, File photo) throws Exception {
        // Tapping an empty slot starts the picker for a result.
        press(slots(a).getChildAt(slot));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PickImageExtendsActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(110, pick.requestCode);
        // Drops the same start from the plain started-activities queue so later
        // getNextStartedActivity calls see the sticker picker and the saved screen.
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", photo.getPath()));
        // Lets the editor load the picked photo into the slot.
        idle(100);
    }

    @Test
    public void photoSlotsFollowTheDefineThatHoldsTheFramePosition() throws Exception {
        // Duo: frame 1 has one slot (define 1-1), frames 2 and 3 two (define 2-3).
        PhotoEditorActivity a = startEditor("Duo", 2);
        assertTrue(idleUntil(() -> ready(a), 10000));
        assertEquals(2, slots(a).getChildCount());

        press(a.findViewById(R.id.panel_tool_frame));
        // Item 0 is frame 1, whose define has one slot; the editor rebuilds the slots and stays
        // open.
        frameItems(a).getChildAt(0).performClick();
        assertTrue(idleUntil(() -> slots(a).getChildCount() == 1, 10000));
        assertFalse(a.isFinishing());

        // A position that no define holds: the editor closes.
        PhotoEditorActivity none = startEditor("Duo", 4);
        // No define holds position 4, so the editor finishes on its own.
        assertTrue(idleUntil(none::isFinishing, 10000));
    }
}
