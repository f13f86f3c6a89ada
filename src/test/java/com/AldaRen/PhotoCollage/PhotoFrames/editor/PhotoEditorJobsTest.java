/*
 * Robolectric tests that drive the real menu, picker, sticker, effect and editor screens by
 * touches and check pixels of what is shown or saved. Each test writes its own photos with known
 * colour halves, enters the editor through EditorTestBase, presses tool views by id and polls with
 * idleUntil until the shown bitmaps change. A screen started for a result is either built from the
 * captured intent and run to its answer, or skipped by handing the editor a prepared answer. The
 * private helpers at the end find list panels, views and buttons, record cell rectangles and
 * render views to bitmaps for pixel checks.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.MenuActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.SavedPhotoActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.collage.ManagerCollage;
import com.effects.FilterEffectsActivity;
import com.libsticker.StickerActivityLibSticker;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Jobs 4, 5, 11, 12 and 13 of GUIDE.md: the editor, the collage, stickers, effects and the picker. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorJobsTest extends EditorTestBase {

    @Test
    public void editorShowsAReducedCopyZoomsFlipsRotatesFiltersAndSaves() throws Exception {
        // 940x470 with a red left half and a blue right half, so flips and turns show up as colour
        // moves.
        String path = photo("beach.jpg", 940, 470, Color.RED, Color.BLUE);
        PhotoEditorActivity editor = editor(editorForPhoto(path));
        // the 320x470 screen: the photo's width is pinned to the screen height
        Bitmap shown = shownBitmap(editor, R.id.photo_main);
        // Example: 940x470 scaled until its width equals the 470 screen height gives 470x235.
        assertEquals("470x235", size(shown));
        // The reduced copy is also what is written to TEMP_PHOTO, so later tools read 235 rows,
        // not the original 470.
        assertEquals(235, BitmapFactory.decodeFile(AppConst.TEMP_PHOTO + "photo_main.jpg").getHeight());

        // A tap on the main view opens the bottom photo tools.
        press(editor.findViewById(R.id.mainView));
        assertTrue(editor.findViewById(R.id.panel_tools_bottom).isShown());
        View zoomed = ((ZoomLayout) editor.findViewById(R.id.layout_zoom_photo)).child();
        // Held 600 ms, the repeated zoom steps must take the scale past 1.5.
        hold(editor.findViewById(R.id.panel_zoom_in), 600);
        assertTrue(zoomed.getScaleX() > 1.5f);
        // Held longer than the zoom-in, so the scale reaches its lower limit; exactly 1 shows
        // zoom-out stops at the original size.
        hold(editor.findViewById(R.id.panel_zoom_out), 1500);
        assertEquals(1f, zoomed.getScaleX(), 0.001f);

        press(editor.findViewById(R.id.panel_flip_h));
        // After a horizontal flip the pixel at x 10 turns blue; polled because the new bitmap may
        // appear only after later looper runs.
        assertTrue(idleUntil(() -> near(shownBitmap(editor, R.id.photo_main).getPixel(10, 100), 0, 0, 255, 40), 5000));
        press(editor.findViewById(R.id.panel_rotate_90));
        // A 90 degree turn of the 470x235 bitmap gives 235x470, seen by the height becoming 470.
        assertTrue(idleUntil(() -> shownBitmap(editor, R.id.photo_main).getHeight() == 470, 5000));
        Bitmap turned = shownBitmap(editor, R.id.photo_main);
        // x 117 is the middle of 235; the flipped blue left half is now on top and red at the
        // bottom, so the turn is clockwise.
        assertTrue(near(turned.getPixel(117, 10), 0, 0, 255, 40));
        assertTrue(near(turned.getPixel(117, 460), 255, 0, 0, 40));

        press(editor.findViewById(R.id.panel_tool_filter));
        // Item 1 of the filter list; its bitmap has to arrive from the server, so the wait is up
        // to 10 s.
        press(shownList(editor).getChildAt(1));
        assertTrue(idleUntil(() -> filterShown(editor), 10000));
        Bitmap filter = shownBitmap(editor, R.id.photo_filter_overlay);
        // The filter overlay takes the turned photo's size, 235x470.
        assertEquals("235x470", size(filter));

        press(editor.findViewById(R.id.panel_list_close));
        // a green sticker: while its bar shows, the bottom tools (save among them) are hidden
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File sticker = savePicture(green, "green.png");
        press(editor.findViewById(R.id.panel_tool_sticker));
        // The sticker screen is not run: the intent it was started with gets a prepared answer
        // carrying the green PNG's path.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", sticker.getPath()));
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        idleUntil(() -> !stickers.isNoneSticker(), 5000);
        assertFalse(editor.findViewById(R.id.panel_tool_save).isShown());
        // applied, the photo takes the sticker but not the filter, which stays on top
        press(editor.findViewById(R.id.panel_sticker_apply));
        // Applied: the sticker view empties and the photo near its centre gains green above 90.
        assertTrue(idleUntil(() -> stickers.isNoneSticker() && Color.green(shownBitmap(editor, R.id.photo_main).getPixel(117, 215)) > 90, 5000));
        Bitmap applied = shownBitmap(editor, R.id.photo_main);
        // The filter stays a separate overlay, so the top of the photo is still the plain turned
        // blue, not a blend.
        assertTrue(near(applied.getPixel(117, 10), 0, 0, 255, 40));
        assertTrue(filterShown(editor));
        assertTrue(editor.findViewById(R.id.panel_tool_save).isShown());

        press(editor.findViewById(R.id.panel_tool_save));
        // Saving starts SavedPhotoActivity with the saved file's path in its extras.
        Intent saved = started(editor);
        assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
        Bitmap file = BitmapFactory.decodeFile(saved.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        // The file keeps the 1:2 shape of the 235x470 photo, within 2 pixels.
        assertEquals(file.getWidth() * 2, file.getHeight(), 2);
        // the photo with its sticker under the half-transparent filter, once
        for (int y : new int[]{10, 215, 460}) {
            // Expected colour per channel is the mean of photo and filter pixels, a 50% blend;
            // coordinates scale from 235x470 to the file, e.g. for a 470x940 file (117, 460) maps
            // to (234, 920).
            int p = applied.getPixel(117, y), f = filter.getPixel(117, y);
            int s = file.getPixel(117 * file.getWidth() / 235, y * file.getHeight() / 470);
            assertTrue("y " + y, near(s, (Color.red(p) + Color.red(f)) / 2, (Color.green(p) + Color.green(f)) / 2, (Color.blue(p) + Color.blue(f)) / 2, 25));
        }
    }

    @Test
    public void collageSwitchesLayoutBorderAndBackgroundFlipsACellAndSaves() throws Exception {
        // Three photos of different shapes; only c1 has two colours, red left and yellow right, so
        // its flip can be seen.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("c1.jpg", 400, 300, Color.RED, Color.YELLOW),
                photo("c2.jpg", 300, 400, Color.GREEN, Color.GREEN), photo("c3.jpg", 300, 300, Color.BLUE, Color.BLUE)));
        Intent intent = editorFromMenu(R.id.btnPhotoCollage, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths));
        // Several photos make the menu start the editor in collage mode.
        assertEquals(TypePhotoEditor.PHOTO_COLLAGE, intent.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        PhotoEditorActivity editor = editor(intent);
        ViewGroup cells = ((ManagerCollage) editor.findViewById(R.id.managerCollage)).getViewBorder();
        // Waits until the third cell is laid out, so the recorded rectangles are real.
        idleUntil(() -> cells.getChildCount() == 3 && cells.getChildAt(2).getWidth() > 0, 5000);
        // Snapshot of the cell rectangles, used to detect that a new arrangement was applied.
        String layout = cellRects(cells);

        // the collage opens in arrangement 1; the user picks the first one
        press(editor.findViewById(R.id.panel_tool_layout));
        press(shownList(editor).getChildAt(0));
        // Success is only a change in the rectangles, not one particular arrangement.
        assertTrue(idleUntil(() -> !cellRects(cells).equals(layout), 5000));

        press(editor.findViewById(R.id.panel_tool_border));
        ((SeekBar) editor.findViewById(R.id.panel_border_seek_space)).setProgress(100);
        idle(100);
        // Space at 100 pushes the first cell at least 30 px in from the container's left.
        assertTrue(cells.getChildAt(0).getLeft() >= 30);

        press(editor.findViewById(R.id.panel_tool_color));
        // the background list: the user's photo, 4 patterns, then the colours (#F44336 is the 4th)
        press(shownList(editor).getChildAt(8));
        assertEquals(0xFFF44336, ((ColorDrawable) editor.findViewById(R.id.viewBackgroundCollage).getBackground()).getColor());

        View first = cells.getChildAt(0);
        press(first);
        // A tapped cell gets the cell tools: rotate-left shows, the single photo's 90 degree turn
        // does not.
        assertTrue(editor.findViewById(R.id.panel_rotate_left).isShown());
        assertFalse(editor.findViewById(R.id.panel_rotate_90).isShown());
        // Sampled 2 px from the cell's left, half way down: red before the flip, yellow after.
        int leftBefore = draw(first).getPixel(2, first.getHeight() / 2);
        press(editor.findViewById(R.id.panel_flip_h));
        int leftAfter = draw(first).getPixel(2, first.getHeight() / 2);
        assertTrue(near(leftBefore, 255, 0, 0, 40));
        assertTrue(near(leftAfter, 255, 255, 0, 40));

        press(editor.findViewById(R.id.panel_close_tools_bottom));
        // The bottom tools are closed first, then the top bar's save is pressed.
        press(editor.findViewById(R.id.panel_top_save));
        Intent saved = started(editor);
        Bitmap file = BitmapFactory.decodeFile(saved.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        // The saved collage is a 320x320 square.
        assertEquals("320x320", size(file));
        // the background in the border, the flipped first photo, the other two
        assertTrue(near(file.getPixel(3, 3), 0xF4, 0x43, 0x36, 30));
        // Cell view coordinates are used unscaled in the file; the first cell is sampled a quarter
        // across, where its flipped yellow half lies, the others at the middle.
        assertTrue(near(pixelOf(file, cells.getChildAt(0), 1), 255, 255, 0, 40));
        assertTrue(near(pixelOf(file, cells.getChildAt(1), 2), 0, 255, 0, 40));
        assertTrue(near(pixelOf(file, cells.getChildAt(2), 2), 0, 0, 255, 40));
    }

    @Test
    public void collageCellsKeepTheirPhotosAtTheScaleThatFillsThemThroughLayoutChanges() throws Exception {
        // a small red photo (decoded whole in every layout) with a yellow disc, its radius a fifth of the side
        Bitmap disc = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        disc.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        new Canvas(disc).drawCircle(50, 50, 20, paint);
        // Nine copies of one small file fill a nine-cell collage.
        File file = savePicture(disc, "disc.png");
        ArrayList<String> paths = new ArrayList<>(Collections.nCopies(9, file.getPath()));
        PhotoEditorActivity editor = editor(editorFromMenu(R.id.btnPhotoCollage, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", paths)));
        ViewGroup cells = ((ManagerCollage) editor.findViewById(R.id.managerCollage)).getViewBorder();
        idleUntil(() -> cells.getChildCount() == 9 && cells.getChildAt(8).getWidth() > 0, 5000);
        draw(cells);

        // each layout is drawn: big first cell at the left, then at the top, then the 3 x 3 grid
        press(editor.findViewById(R.id.panel_tool_layout));
        // Each pick must change the cell rectangles before the next one, so every arrangement is
        // really applied and drawn in turn.
        for (int layout : new int[]{4, 6, 0}) {
            String before = cellRects(cells);
            press(shownList(editor).getChildAt(layout));
            assertTrue(idleUntil(() -> !cellRects(cells).equals(before), 5000));
            draw(cells);
        }
        idle(100);
        for (int i = 0; i < 9; i++) {
            View cell = cells.getChildAt(i);
            Bitmap drawn = draw(cell);
            // The disc radius is a fifth of the photo side, so if the photo fills the cell by its
            // longer side, r is a fifth of that side; the sample runs along the longer axis.
            int r = Math.max(cell.getWidth(), cell.getHeight()) / 5, x = cell.getWidth() / 2, y = cell.getHeight() / 2;
            int dx = cell.getWidth() >= cell.getHeight() ? 1 : 0;
            // Example: a 100x60 cell gives r 20, x 50, y 30, so (66, 30) must be yellow inside the
            // disc and (75, 30) red outside.
            assertTrue("cell " + i, near(drawn.getPixel(x + dx * r * 4 / 5, y + (1 - dx) * r * 4 / 5), 255, 255, 0, 60));
            assertTrue("cell " + i, near(drawn.getPixel(x + dx * r * 5 / 4, y + (1 - dx) * r * 5 / 4), 255, 0, 0, 60));
        }
    }

    @Test
    public void stickerScreenGivesATattooThatTheAlphaBarAndApplyPutIntoThePhoto() throws Exception {
        PhotoEditorActivity editor = editor(editorForPhoto(photo("arm.jpg", 940, 470, Color.RED, Color.RED)));
        press(editor.findViewById(R.id.panel_tool_sticker));
        // The sticker tool starts its screen for a result with request code 109.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(109, request.requestCode);
        StickerActivityLibSticker screen = Robolectric.buildActivity(StickerActivityLibSticker.class, request.intent).setup().get();
        // The first GridView in the screen's tree; it is filled later, hence the wait for
        // children.
        GridView grid = find(screen.getWindow().getDecorView(), GridView.class, null);
        idleUntil(() -> grid.getChildCount() > 0, 10000);
        tapIn(grid, grid.getChildAt(0));
        // Tapping the first sticker ends the screen with RESULT_OK and the sticker's path, which
        // must belong to the Tattoo set.
        Intent answer = resultOf(screen);
        assertTrue(answer.getStringExtra("BUNDLE_KEY_STICKER_PATH").contains("Tattoo"));

        // The screen's real answer is handed back to the editor under the same request.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, answer);
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        idleUntil(() -> !stickers.isNoneSticker(), 5000);
        SeekBar alpha = editor.findViewById(R.id.seekBarAlphaStickerView);
        assertTrue(editor.findViewById(R.id.panel_tools_sticker).isShown());
        assertTrue(alpha.isShown());
        // A new sticker starts at alpha 125 of 255; moving the bar to 255 sets the drawable's
        // alpha directly.
        assertEquals(125, alpha.getProgress());
        alpha.setProgress(255);
        assertEquals(255, stickers.getCurrentSticker().getDrawable().getAlpha());

        press(editor.findViewById(R.id.panel_sticker_apply));
        // the flattened photo: the tattoo's black outline (at full alpha) on the red photo
        assertTrue(idleUntil(() -> stickers.isNoneSticker() && darkPixels(shownBitmap(editor, R.id.photo_main)) > 20, 5000));
        Bitmap photo = shownBitmap(editor, R.id.photo_main);
        // The far-left pixel, away from the sticker, stays red.
        assertTrue(near(photo.getPixel(3, photo.getHeight() / 2), 255, 0, 0, 40));
        assertFalse(editor.findViewById(R.id.panel_tools_sticker).isShown());

        // The same answer again to test cancel: the sticker goes away and the photo stays the very
        // same bitmap object.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idleUntil(() -> !stickers.isNoneSticker(), 5000);
        press(editor.findViewById(R.id.panel_sticker_cancel));
        assertTrue(stickers.isNoneSticker());
        assertFalse(editor.findViewById(R.id.panel_tools_sticker).isShown());
        assertSame(photo, shownBitmap(editor, R.id.photo_main));
    }

    @Test
    public void cropAndEffectScreensGetTheTurnedPhotoAndTheEffectReplacesThePhoto() throws Exception {
        PhotoEditorActivity editor = editor(editorForPhoto(photo("face.jpg", 940, 470, Color.RED, Color.BLUE)));
        press(editor.findViewById(R.id.mainView));
        press(editor.findViewById(R.id.panel_rotate_90));
        // Turned, the shown photo is 235x470.
        idleUntil(() -> shownBitmap(editor, R.id.photo_main).getHeight() == 470, 5000);

        // the crop screen gets the turned photo too
        press(editor.findViewById(R.id.panel_tool_crop));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // Crop uses request code 111, and the file behind its URI already has the turned size.
        assertEquals(111, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra("BUNDLE_KEY_URI_CROP");
        assertEquals("235x470", size(BitmapFactory.decodeFile(cropped.getPath())));

        press(editor.findViewById(R.id.panel_tool_effect));
        // The effect request is started later than the press, so the test waits for it.
        idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(112, request.requestCode);
        // The effect screen reads the photo from .tmp_photo.jpg in TEMP_PHOTO.
        assertEquals(AppConst.TEMP_PHOTO + ".tmp_photo.jpg", request.intent.getStringExtra("KEY_PHOTO_PATH"));
        FilterEffectsActivity effects = Robolectric.buildActivity(FilterEffectsActivity.class, request.intent).setup().get();
        idle(300);
        // Buttons are found by their text; Invert is applied, then Apply ends the screen.
        press(button(effects, "Invert"));
        press(button(effects, "Apply"));
        // The effect screen's own result is passed back under the editor's request.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, resultOf(effects));
        // red on top and blue below, inverted
        assertTrue(idleUntil(() -> near(shownBitmap(editor, R.id.photo_main).getPixel(117, 10), 0, 255, 255, 40), 5000));
        Bitmap photo = shownBitmap(editor, R.id.photo_main);
        // Width stays 235: the effect result takes the photo's place at the same size.
        assertEquals(235, photo.getWidth());
        assertTrue(near(photo.getPixel(117, 460), 255, 255, 0, 40));
    }

    @Test
    public void pickerGivesOnePhotoToTheEditorAndSeveralToTheCollage() throws Exception {
        // 300x200 red and 200x300 green, so the shown width tells which photo is on screen.
        String a = photo("p1.jpg", 300, 200, Color.RED, Color.RED);
        String b = photo("p2.jpg", 200, 300, Color.GREEN, Color.GREEN);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        press(menu.findViewById(R.id.btnPhotoCollage));
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(110, pick.requestCode);
        // The answer lists the picked paths in tap order.
        Intent answer = pickPhotos(pick.intent, a, b);
        assertEquals(Arrays.asList(a, b), answer.getStringArrayListExtra("KEY_DATA_RESULT"));
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, answer);
        Intent collage = started(menu);
        assertEquals(TypePhotoEditor.PHOTO_COLLAGE, collage.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(Arrays.asList(a, b), collage.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"));
        // With two photos the collage intent carries grid style 2.
        assertEquals(2, collage.getIntExtra("BUNDLE_KEY_GRID_STYLE", 0));

        press(menu.findViewById(R.id.btnTattoo));
        pick = shadowOf(menu).getNextStartedActivityForResult();
        // One photo picked for the single-photo editor.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, pickPhotos(pick.intent, b));
        Intent single = started(menu);
        assertEquals(TypePhotoEditor.PHOTO_EDITOR, single.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(b, single.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));

        // the editor's "change photo" asks the picker for one photo and shows it
        PhotoEditorActivity editor = editor(single);
        press(editor.findViewById(R.id.panel_tool_change_photo));
        pick = shadowOf(editor).getNextStartedActivityForResult();
        // Change photo reuses the picker's request code 110.
        assertEquals(110, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, pickPhotos(pick.intent, a));
        // Width 300 means p1 has taken the place of the 200-wide p2.
        assertTrue(idleUntil(() -> shownBitmap(editor, R.id.photo_main).getWidth() == 300, 5000));
        assertTrue(near(shownBitmap(editor, R.id.photo_main).getPixel(150, 100), 255, 0, 0, 40));
    }

    /** Runs the picker started with intent: taps the photos, then Done when it lets several be picked. */
    private static Intent pickPhotos(Intent intent, String... paths) throws Exception {
        PickImageExtendsActivity picker = Robolectric.buildActivity(PickImageExtendsActivity.class, intent).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
        idleUntil(() -> grid.getChildCount() >= paths.length, 10000);
        for (String path : paths) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((File) grid.getAdapter().getItem(i)).getPath().equals(path)) tapIn(grid, grid.getChildAt(i));
            }
        }
        if (!picker.isFinishing()) press(button(picker, "Done"));
        return resultOf(picker);
    }

    /** The items of the front list panel on screen (filters, layouts and backgrounds share one layout). */
    private static ViewGroup shownList(Activity activity) {
        // Searches mainView's direct children from last to first, so the panel drawn on top wins;
        // null when no panel_list_items is shown.
        ViewGroup main = activity.findViewById(R.id.mainView);
        for (int i = main.getChildCount() - 1; i >= 0; i--) {
            View list = main.getChildAt(i).findViewById(R.id.panel_list_items);
            if (list != null && list.isShown()) return (ViewGroup) list;
        }
        return null;
    }

    /**
     * Left, top, width and height per cell, space-separated; equal strings mean no cell moved or
     * resized.
     */
    private static String cellRects(ViewGroup cells) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            View c = cells.getChildAt(i);
            s.append(c.getLeft()).append(',').append(c.getTop()).append(',').append(c.getWidth()).append(',').append(c.getHeight()).append(' ');
        }
        return s.toString();
    }

    /** The saved collage's pixel at quarters/4 across the cell, half way down. */
    private static int pixelOf(Bitmap collage, View cell, int quarters) {
        return collage.getPixel(cell.getLeft() + cell.getWidth() * quarters / 4, cell.getTop() + cell.getHeight() / 2);
    }

    private static Bitmap draw(View view) {
        // Renders the view at its laid-out size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int darkPixels(Bitmap bitmap) {
        int n = 0;
        // Every second row and column, a quarter of the pixels.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (Color.red(bitmap.getPixel(x, y)) < 60) n++;
            }
        }
        return n;
    }

    private static View button(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), Button.class, text);
    }

    /** The first view of the type (a Button: with the text) in the tree. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Pre-order search; with text null any view of the type matches, otherwise the root is
        // cast to Button, so the type must be Button or a subclass.
        if (type.isInstance(root) && (text == null || text.contentEquals(((Button) root).getText()))) return (T) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }
}
