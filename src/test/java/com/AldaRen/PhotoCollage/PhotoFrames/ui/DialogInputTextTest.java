/*
 * Tests the text tool's dialog as the editor shows it. It covers font choice, style, size and
 * alignment, a colour chosen in ColorPickerDialog, and the sticker that applying creates. It also
 * checks that blank text adds nothing and that the size floors at 1 sp. Finally, it checks that a
 * pack fetched through FontsManagerActivity from the test server grows the font list.
 * openTextDialog sets the shared fields, so each test calls it first. It also empties the extract
 * folder, so counts start from the asset fonts alone.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog.DialogInputText;
import com.bazooka.libpackfonts.FontsManagerActivity;
import com.xiaopo.flying.sticker.StickerView;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 9 and 10: the text dialog as the editor shows it, and the font packs behind its list's footer. */
@RunWith(RobolectricTestRunner.class)
public class DialogInputTextTest extends EditorToolTestBase {
    /**
     * editor, dialog, input and fonts are filled in by openTextDialog; they are null before it
     * runs.
     */
    private PhotoEditorActivity editor;
    private DialogInputText dialog;
    private EditText input;
    private ListView fonts;

    private void openTextDialog() throws Exception {
        // AppConst's folders are fixed for the whole run: start without the packs another test unpacked
        File[] packs = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT).listFiles();
        // listFiles returns null for a folder that does not exist; that is treated as empty.
        for (File pack : packs == null ? new File[0] : packs) {
            File[] files = pack.listFiles();
            for (File font : files == null ? new File[0] : files)
                font.delete();
            // A directory is deleted only after its fonts, because File.delete does not remove a
            // non-empty directory.
            pack.delete();
        }
        editor = startEditor();
        press(editor.findViewById(R.id.panel_tool_text));
        // The newest shown dialog is assumed to be the text dialog; any other dialog would fail
        // the cast.
        dialog = (DialogInputText) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        input = dialog.findViewById(R.id.edit_txt_dialog_text);
        fonts = dialog.findViewById(R.id.list_font);
        // The idle lets the list lay out its rows, since the tests reach rows by getChildAt.
        idle(100);
    }

    private int fontCount() {
        // The list carries a footer, so its adapter is a HeaderViewListAdapter. The wrapped
        // adapter's count is the fonts alone, without the footer.
        return ((HeaderViewListAdapter) fonts.getAdapter()).getWrappedAdapter().getCount();
    }

    private StickerView stickers() {
        return editor.findViewById(R.id.sticker_view);
    }

    /**
     * Depth-first search that returns the first match in pre-order. A non-null text is compared by
     * casting to Button, so it is only used with Button as the type; a null text matches any
     * instance.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((Button) v).getText().toString())))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void styledColouredTextBecomesASticker() throws Exception {
        openTextDialog();
        // Only the two asset fonts are present, since openTextDialog removed any unpacked packs.
        assertEquals(2, fontCount()); // the app's asset fonts
        input.setText("Hello");
        Typeface before = input.getTypeface();
        // Picking the second font row changes the input's typeface.
        fonts.getChildAt(1).performClick();
        assertNotEquals(before, input.getTypeface());
        // bold, then regular: the picked font without the bold
        press(dialog.findViewById(R.id.image_text_bold));
        assertTrue(input.getTypeface().isBold());
        press(dialog.findViewById(R.id.image_text_regular));
        assertFalse(input.getTypeface().isBold());
        // Regular clears bold but keeps the picked font, so the typeface still differs from the
        // starting one.
        assertNotEquals(before, input.getTypeface());
        press(dialog.findViewById(R.id.image_text_size_plus));
        // These two presses are what bring the size to the 26 sp checked below.
        press(dialog.findViewById(R.id.image_text_size_plus));
        press(dialog.findViewById(R.id.image_text_underline));
        press(dialog.findViewById(R.id.image_text_align_right));

        press(dialog.findViewById(R.id.frame_choose_color));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        // the swatches' second row starts with green
        ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(2)).getChildAt(0).performClick();
        // The colour is confirmed through the button whose text is exactly "OK".
        find(root, Button.class, "OK").performClick();
        assertFalse(picker.isShowing());

        // 26 sp in pixels is 26 × scaledDensity, allowed half a pixel of error.
        assertEquals(26 * editor.getResources().getDisplayMetrics().scaledDensity, input.getTextSize(), 0.5f);
        assertTrue((input.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The mask keeps only the horizontal part, since gravity can also carry vertical bits.
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        press(dialog.findViewById(R.id.inputTextApply));
        assertFalse(dialog.isShowing());
        // The sticker appears asynchronously after apply, so the test waits up to 5 s for it.
        assertTrue(idleUntil(() -> stickers().getCurrentSticker() != null, 5000));
        Bitmap text = ((BitmapDrawable) stickers().getCurrentSticker().getDrawable()).getBitmap();
        int green = 0;
        // Only pixels exactly equal to Color.GREEN count, so blended edge pixels are ignored. More
        // than 20 shows the glyphs were drawn in the picked colour.
        for (int x = 0; x < text.getWidth(); x++)
            for (int y = 0; y < text.getHeight(); y++)
                if (text.getPixel(x, y) == Color.GREEN)
                    green++;
        assertTrue(green > 20);
    }

    @Test
    public void emptyTextAddsNothingAndSizeStopsAtOne() throws Exception {
        openTextDialog();
        // Thirty presses of minus are more than enough to reach the floor. The size must stop at 1
        // sp rather than reaching 0.
        for (int i = 0; i < 30; i++)
            press(dialog.findViewById(R.id.image_text_size_minus));
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, editor.getResources().getDisplayMetrics()),
                input.getTextSize(), 0.01f);
        // Whitespace-only text counts as empty: the dialog closes, but no sticker is added.
        input.setText("   ");
        press(dialog.findViewById(R.id.inputTextApply));
        assertFalse(dialog.isShowing());
        // The idle gives any sticker time to appear before the test asserts there is none.
        idle(200);
        assertTrue(stickers().isNoneSticker());
    }

    @Test
    public void downloadedFontPackGrowsTheList() throws Exception {
        openTextDialog();
        int assets = fontCount();
        ((HeaderViewListAdapter) fonts.getAdapter()).getView(assets, null, fonts).performClick();
        // The footer sits at position assets, right after the font rows. Clicking its view starts
        // FontsManagerActivity.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(FontsManagerActivity.class.getName(), intent.getComponent().getClassName());
        // Packs are unpacked into AppConst's extract folder, which openTextDialog clears.
        assertEquals(AppConst.FOLDER_SAVE_FONT_EXTRACT, intent.getStringExtra("PATH_TO_SAVE_FONT"));

        FontsManagerActivity manager = Robolectric.buildActivity(FontsManagerActivity.class, intent).setup().get();
        // The manager's pack list is found by type anywhere in its decor view.
        ListView packs = (ListView) find(manager.getWindow().getDecorView(), ListView.class, null);
        // The test server lists three packs; the wait lasts until all three are loaded.
        assertTrue(idleUntil(() -> packs.getAdapter().getCount() == 3, 10000));
        packs.performItemClick(null, 2, 2); // Serif
        assertTrue(idleUntil(() -> fontCount() > assets, 15000));
        // The Serif zip is downloaded exactly once.
        assertEquals(1, server.getHits("App/PhotoEditor/Fonts/Serif.zip"));
        String[] unpacked = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT, "Serif").list();
        assertEquals(1, unpacked.length);
        // The list grows by exactly the number of files unpacked, here one.
        assertEquals(assets + unpacked.length, fontCount());
        assertEquals("1 fonts added", ShadowToast.getTextOfLatestToast());
        // the downloaded font is shown in the list and applies to the text
        idle(100);
        Typeface before = input.getTypeface();
        // The new font's row follows the asset fonts, at index assets.
        fonts.getChildAt(assets).performClick();
        assertNotEquals(before, input.getTypeface());
    }
}
