/*
 * Checks three rules of PhotoEditorActivity under Robolectric. The first is how
 * calculateInSampleSize and compressImage shrink a photo, EXIF-turned photos included, to fit the
 * 320x470 screen. The second is how the filter overlay is scaled to cover the shown photo and
 * cropped about its centre, before and after a 90-degree turn. The third is the order Back
 * follows: open panel, sticker panel, bottom tools, the unsaved-work dialog, then the menu.
 * Inherited helpers such as photo, editorForPhoto, press, idleUntil and shownBitmap build the
 * inputs and drive the screen, and the small helpers at the end wrap a decode, a dialog lookup and
 * a pixel loop.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.MenuActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.SavedPhotoActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The editor's rules: the reduced copy of a photo, the filter's crop and the order of Back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorRulesTest extends EditorTestBase {

    @Test
    public void compressImageFitsTallWideAndExifTurnedPhotosWithTheSampleSizeRule() throws Exception {
        // The activity is only constructed, not created, because the two methods under test are
        // called directly and need no views.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).get();
        // the smaller rounded ratio, raised until at most twice the requested pixels are decoded
        assertEquals(4, editor.calculateInSampleSize(bounds(4000, 3000), 1000, 750));
        // The ratios are 8 and 2. The smaller one, 2, would still decode 4000x500 = 2,000,000
        // pixels, more than twice the 500,000 requested. At 3 about 2667x333, some 889,000 pixels,
        // are decoded, so 3 is the answer.
        assertEquals(3, editor.calculateInSampleSize(bounds(8000, 1000), 1000, 500));
        // The same case with the sides swapped, so the rule gives the same answer whichever side
        // is longer.
        assertEquals(3, editor.calculateInSampleSize(bounds(1000, 8000), 500, 1000));
        // A photo already at the requested size is decoded at full size, with a sample size of 1.
        assertEquals(1, editor.calculateInSampleSize(bounds(300, 200), 300, 200));

        // on the 320x470 screen a photo is held within 470 wide and 320 high
        Bitmap tall = compress(editor, photo("tall.jpg", 600, 1200, Color.RED, Color.BLUE, true, ExifInterface.ORIENTATION_UNDEFINED));
        // Height is the binding limit here: 1200 scaled to 320 is a factor of 320/1200, which
        // turns 600 into 160.
        assertEquals("160x320", size(tall));
        // Red stays near the top and blue near the bottom, so no turn was applied; the tolerance
        // of 40 absorbs JPEG loss.
        assertTrue(near(tall.getPixel(80, 5), 255, 0, 0, 40) && near(tall.getPixel(80, 315), 0, 0, 255, 40));
        Bitmap wide = compress(editor, photo("wide.jpg", 1880, 470, Color.RED, Color.BLUE));
        // Width binds: 1880 scaled to 470 is a factor of 0.25, and 470 * 0.25 = 117.5 is cut to
        // 117.
        assertEquals("470x117", size(wide));
        // Both probes sit on the middle row (58 of 117), near the left and right edges.
        assertTrue(near(wide.getPixel(5, 58), 255, 0, 0, 40) && near(wide.getPixel(465, 58), 0, 0, 255, 40));
        // EXIF "rotate 90": red on top of the stored pixels ends up on the right
        Bitmap turned = compress(editor, photo("turned.jpg", 800, 400, Color.RED, Color.BLUE, true, ExifInterface.ORIENTATION_ROTATE_90));
        // The stored 800x400 fitted to 470 wide gives 470x235, and the turn then swaps the sides.
        // The 1-pixel delta allows for rounding.
        assertEquals(235f, turned.getWidth(), 1f);
        assertEquals(470, turned.getHeight());
        // Both probes sit on the middle row: x = 230 near the right edge must be red and x = 5
        // near the left edge blue.
        assertTrue(near(turned.getPixel(230, 235), 255, 0, 0, 40) && near(turned.getPixel(5, 235), 0, 0, 255, 40));
        // a 3:2 photo keeps its fractional ratio
        assertEquals("470x313", size(compress(editor, photo("threeTwo.jpg", 1200, 800, Color.RED, Color.BLUE))));
        // 300x200 already fits within 470x320, so it is neither sampled down nor enlarged.
        Bitmap small = compress(editor, photo("small.jpg", 300, 200, Color.RED, Color.BLUE));
        assertEquals("300x200", size(small));
    }

    @Test
    public void filterOverlayCoversThePhotoAndIsCroppedAtItsCentre() throws Exception {
        // 470x940 is 1:2, so the shown photo fits the 320-pixel height as 160x320.
        PhotoEditorActivity editor = editor(editorForPhoto(photo("tallf.jpg", 470, 940, Color.RED, Color.BLUE)));
        assertEquals(160, shownBitmap(editor, R.id.photo_main).getWidth());
        press(editor.findViewById(R.id.panel_tool_filter));
        // Picks the second filter item; the crop below is compared with filter1.
        press(((android.view.ViewGroup) editor.findViewById(R.id.panel_list_items)).getChildAt(1));
        // The overlay appears asynchronously, so the looper is run for up to 10000 ms until it
        // shows.
        assertTrue(idleUntil(() -> filterShown(editor), 10000));
        // filter1 is 300x300: scaled to 320x320 to cover 160x320, then its middle 160 columns
        Bitmap filter = Bitmap.createScaledBitmap(BitmapFactory.decodeFile("stubs/content/App/Filter/filter1.jpg"), 320, 320, true);
        // The x offset is 80 = (320 - 160) / 2, the left edge of a 160-wide window centred in 320.
        assertCrop(filter, 80, 0, shownBitmap(editor, R.id.photo_filter_overlay), 160, 320);

        // Tapping the main view opens the bottom tools, which hold the rotate button.
        press(editor.findViewById(R.id.mainView));
        press(editor.findViewById(R.id.panel_rotate_90));
        // The wait's result is not asserted; if the sizes never change, assertCrop fails on the
        // width.
        idleUntil(() -> shownBitmap(editor, R.id.photo_main).getWidth() == 320
                && shownBitmap(editor, R.id.photo_filter_overlay).getWidth() == 320, 5000);
        // the turned photo is 320x160: now the middle 160 rows
        assertCrop(filter, 0, 80, shownBitmap(editor, R.id.photo_filter_overlay), 320, 160);
    }

    @Test
    public void backClosesTheOpenPanelFirstThenAsksAboutUnsavedWorkElseGoesToTheMenu() throws Exception {
        // A 400x300 photo, loaded the same way as in the filter test.
        PhotoEditorActivity editor = editor(editorForPhoto(photo("back.jpg", 400, 300, Color.RED, Color.BLUE)));
        press(editor.findViewById(R.id.panel_tool_filter));
        // With the filter list open, Back only closes that list.
        editor.onBackPressed();
        assertFalse(editor.findViewById(R.id.panel_list_items).isShown());

        File sticker = savePicture(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), "star.png");
        press(editor.findViewById(R.id.panel_tool_sticker));
        // Answers the sticker picker's start with a file path, as the picker would.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", sticker.getPath()));
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        // The sticker is added asynchronously, so the test waits for it before pressing Back.
        idleUntil(() -> !stickers.isNoneSticker(), 5000);
        editor.onBackPressed();
        // Back with the sticker panel open removes the sticker it was placing and hides that
        // panel.
        assertTrue(stickers.isNoneSticker());
        assertFalse(editor.findViewById(R.id.panel_tools_sticker).isShown());

        press(editor.findViewById(R.id.mainView));
        editor.onBackPressed();
        assertFalse(editor.findViewById(R.id.panel_tools_bottom).isShown());
        // The latest dialog is not showing and nothing was started, so Back only closed the bottom
        // tools.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).peekNextStartedActivity());

        // the sticker left unsaved work: Back asks, Cancel stays
        AlertDialog confirm = backToConfirm(editor);
        assertEquals("Save your changes before leaving?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Save", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Discard", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The neutral button is the one the test treats as Cancel; it dismisses the dialog and the
        // editor stays.
        press(confirm.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(confirm.isShowing());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).peekNextStartedActivity());
        // Save saves and opens the saved photo; after it Back goes straight to the menu
        press(backToConfirm(editor).getButton(DialogInterface.BUTTON_POSITIVE));
        // started is an inherited helper that returns the activity the editor launched.
        assertEquals(SavedPhotoActivity.class.getName(), started(editor).getComponent().getClassName());
        editor.onBackPressed();
        Intent menu = started(editor);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // CLEAR_TOP is set on the menu intent, and the editor finishes.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(editor.isFinishing());

        // Discard leaves unsaved work for the menu
        PhotoEditorActivity other = editor(editorForPhoto(photo("back2.jpg", 400, 300, Color.RED, Color.BLUE)));
        // The flip below is done through the bottom tools, so the first Back that follows only
        // closes them, and backToConfirm's Back brings up the dialog.
        press(other.findViewById(R.id.mainView));
        press(other.findViewById(R.id.panel_flip_h));
        other.onBackPressed();
        press(backToConfirm(other).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(MenuActivity.class.getName(), started(other).getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    /**
     * Presses Back once and returns the latest dialog, failing unless it is showing, so it only
     * works when no panel is left for Back to close first.
     */
    private static AlertDialog backToConfirm(PhotoEditorActivity editor) {
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Fills only the out sizes, as a bounds-only decode would, so calculateInSampleSize runs
     * without any file.
     */
    private static BitmapFactory.Options bounds(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    /**
     * Writes the result next to the source as ".out.jpg" at JPEG quality 85, then decodes it for
     * inspection.
     */
    private static Bitmap compress(PhotoEditorActivity editor, String path) {
        String out = path + ".out.jpg";
        editor.compressImage(path, out, 85);
        return BitmapFactory.decodeFile(out);
    }

    /**
     * Checks the sizes first so every getPixel on the overlay stays in range, then compares every
     * seventh pixel in both directions with the source shifted by (x0, y0). Each colour may differ
     * by 3, and a failure message names the pixel.
     */
    private static void assertCrop(Bitmap source, int x0, int y0, Bitmap overlay, int width, int height) {
        assertEquals(width, overlay.getWidth());
        assertEquals(height, overlay.getHeight());
        for (int y = 0; y < height; y += 7) {
            for (int x = 0; x < width; x += 7) {
                assertTrue(x + "," + y, near(overlay.getPixel(x, y), Color.red(source.getPixel(x0 + x, y0 + y)),
                        Color.green(source.getPixel(x0 + x, y0 + y)), Color.blue(source.getPixel(x0 + x, y0 + y)), 3));
            }
        }
    }
}
