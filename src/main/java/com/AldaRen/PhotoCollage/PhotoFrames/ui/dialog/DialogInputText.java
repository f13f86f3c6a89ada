/*
 * A full-screen dialog for creating text: the user types into an EditText and sets a font from a
 * list, a color from a color-picker dialog, a size, one style and an alignment. On apply, the
 * styled EditText is rendered to a bitmap and passed to the IBitmap callback. Every button uses
 * the utility library's touch-scale listener, whose callback forwards to one onClick switch. The
 * font list is filled from app assets plus the extraction folder, with a footer that opens the
 * font download screen. The adapter reports font picks through OnFont, and the style-reset logic
 * reads that.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppUtils;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomAdsFor;
import com.AldaRen.PhotoCollage.PhotoFrames.FirebaseConstants;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.SetupAdManagerForCustomAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter.ListFontAdapter;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.IBitmap;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.IFont;
import com.bazooka.libpackfonts.FontsManagerActivity;

import java.io.File;
import java.io.IOException;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class DialogInputText extends Dialog implements View.OnClickListener, OnCustomClickListener, IFont {
    private static final String TAG = "DialogInputText";

    /**
     * Set by init() before the font list is built, because the footer is inflated from it; the
     * download screen and the color picker are also launched from it.
     */
    private PhotoEditorActivity photoEditorActivity;
    private IBitmap mIBitmap;

    @BindView(R.id.edit_txt_dialog_text)
    EditText edtInput;
    @BindView(R.id.list_font)
    ListView listFont;
    @BindView(R.id.viewColor)
    View viewColor;

    /**
     * Set once the adapter reports a font pick through OnFont and never cleared here; it decides
     * whether clearTypeFace() keeps the chosen font family.
     */
    private boolean isFontChanged = false;
    /**
     * Last picked color, white at first to match the swatch set in the constructor; it seeds the
     * color picker when the picker is first created.
     */
    private int color = Color.WHITE;
    /**
     * Side length of the style and alignment buttons, one fourteenth of screen width, e.g. 1080 /
     * 14 = 77 px.
     */
    private int pW = SCREEN.width / 14;
    /**
     * Size counter stepped by the plus and minus buttons; it starts at 24 whatever size the layout
     * gives the field, so the first plus sets 25.
     */
    private int size = 24;
    private ColorPickerDialog mColorPickerDialog;

    private ListFontAdapter mFontAdapter;

    public DialogInputText(PhotoEditorActivity activity, IBitmap iBitmap) {
        super(activity);
        // The no-title feature must be requested before setContentView, and ButterKnife.bind must
        // follow setContentView so the bound views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_dialog_input_text);
        ButterKnife.bind(this);
        // init() has to run before the font list is set up, since showFooterDownload() inflates
        // from photoEditorActivity.
        init(activity, iBitmap);
        viewColor.setBackgroundColor(Color.WHITE);

        ImageView inputTextCancel = (ImageView) findViewById(R.id.inputTextCancel);
        // Each button registers this dialog as its OnCustomClickListener, so every tap ends in
        // onClick() and is dispatched by view id.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(inputTextCancel, this);

        ImageView inputTextApply = (ImageView) findViewById(R.id.inputTextApply);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(inputTextApply, this);

        ImageView image_text_size_minus = (ImageView) findViewById(R.id.image_text_size_minus);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_size_minus, this);

        ImageView image_text_size_plus = (ImageView) findViewById(R.id.image_text_size_plus);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_size_plus, this);

        FrameLayout frame_choose_color = (FrameLayout) findViewById(R.id.frame_choose_color);
        // The color frame is screen width / 4.5 wide, e.g. 1080 / 4.5 = 240 px, and pW tall.
        frame_choose_color.getLayoutParams().width = (int) (SCREEN.width / 4.5f);
        frame_choose_color.getLayoutParams().height = pW;
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(frame_choose_color, this);

        ImageView image_text_bold = (ImageView) findViewById(R.id.image_text_bold);
        image_text_bold.getLayoutParams().width = pW;
        image_text_bold.getLayoutParams().height = pW;

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_bold, this);

        ImageView image_text_italic = (ImageView) findViewById(R.id.image_text_italic);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_italic, this);
        image_text_italic.getLayoutParams().width = pW;
        image_text_italic.getLayoutParams().height = pW;

        ImageView image_text_underline = (ImageView) findViewById(R.id.image_text_underline);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_underline, this);
        image_text_underline.getLayoutParams().width = pW;
        image_text_underline.getLayoutParams().height = pW;

        ImageView image_text_strike = (ImageView) findViewById(R.id.image_text_strike);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_strike, this);
        image_text_strike.getLayoutParams().width = pW;
        image_text_strike.getLayoutParams().height = pW;

        ImageView image_text_regular = (ImageView) findViewById(R.id.image_text_regular);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_regular, this);
        image_text_regular.getLayoutParams().width = pW;
        image_text_regular.getLayoutParams().height = pW;

        ImageView image_text_align_left = (ImageView) findViewById(R.id.image_text_align_left);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_align_left, this);
        image_text_align_left.getLayoutParams().width = pW;
        image_text_align_left.getLayoutParams().height = pW;

        ImageView image_text_align_center = (ImageView) findViewById(R.id.image_text_align_center);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_align_center, this);
        image_text_align_center.getLayoutParams().width = pW;
        image_text_align_center.getLayoutParams().height = pW;

        ImageView image_text_align_right = (ImageView) findViewById(R.id.image_text_align_right);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_text_align_right, this);
        image_text_align_right.getLayoutParams().width = pW;
        image_text_align_right.getLayoutParams().height = pW;

        LinearLayout layoutFunction = (LinearLayout) findViewById(R.id.layoutFunction);
        // The controls panel gets half the screen height, e.g. 1920 / 100 * 50 = 960 px.
        layoutFunction.getLayoutParams().height = (int) (SCREEN.height / 100f * 50f);

        // The adapter must exist before refreshListFont() fills it and before
        // checkFontAndDownloadFont() compares its count; it gets the EditText and this dialog as
        // its IFont listener.
        mFontAdapter = new ListFontAdapter(activity, edtInput, this);
        listFont.setAdapter(mFontAdapter);
        refreshListFont();
        checkFontAndDownloadFont();
    }

    /* Reload the font list if the font count changed, then show the download footer */
    private void checkFontAndDownloadFont() {
        if (isCountingFontChanged()) {
            refreshListFont();
        }

        showFooterDownload();
    }

    /**
     * Inflated on first use and reused afterwards, so the same instance is added or removed each
     * time.
     */
    private View mFooterDownload;

    private void showFooterDownload() {
        if (mFooterDownload == null) {
            mFooterDownload = LayoutInflater.from(photoEditorActivity).inflate(R.layout.footer_download_font, null);
            mFooterDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDownloadFontsScreen();
                }
            });
        }
        // Adding only when the list has no footer keeps repeated calls from stacking duplicate
        // footers.
        if (listFont.getFooterViewsCount() == 0) listFont.addFooterView(mFooterDownload);
    }

    public void showDownloadFontsScreen() {
        // The custom-ad setting is made before the font manager starts; the extras give it the
        // extraction and zip folders, a reload key and default values.
        SetupAdManagerForCustomAdvanced.setCustomAdsFor(photoEditorActivity, CustomAdsFor.PICK_IMAGE_CATEGORY);
        Intent intent = new Intent(photoEditorActivity, FontsManagerActivity.class);
        intent.putExtra("PATH_TO_SAVE_FONT", AppConst.FOLDER_SAVE_FONT_EXTRACT);
        intent.putExtra("PATH_TO_SAVE_ZIP", AppConst.FOLDER_SAVE_ZIP);
        intent.putExtra("KEY_FIREBASE_RELOAD_DATA", "ALL_REQUEST_RELOAD_FONTS");
        intent.putExtra("FIREBASE_DEFAULT_ID", FirebaseConstants.getDefaultValues());
        photoEditorActivity.startActivity(intent);
    }

    private void removeFooterDownload() {
        if (listFont.getFooterViewsCount() != 0) listFont.removeFooterView(mFooterDownload);
    }

    /**
     * Re-adds the asset fonts and then, if the extraction folder exists, reports a nonzero length
     * and can be listed, adds the files of each subdirectory; top-level plain files are skipped.
     */
    private void refreshListFont() {
        mFontAdapter.addFontFromAssets();
        File contentFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
        if (contentFont.exists() && contentFont.length() > 0 && contentFont.listFiles() != null) {
            L.d(TAG, "Re-load cached font folder. Folder >Fonts< is EXIST!");
            for (File file : contentFont.listFiles()) {
                if (file.isDirectory()) {
                    mFontAdapter.addMoreFonts(file.listFiles());
                }
            }
        }
    }

    /**
     * Compares the adapter count with the asset entries under "fonts" plus the top-level entries
     * of the extraction folder, so a subfolder counts once here while refreshListFont() adds every
     * file inside it. If the assets can't be listed, 10 is added instead; with no adapter the
     * result is true.
     */
    private boolean isCountingFontChanged() {
        if (mFontAdapter != null) {
            int countInApp = mFontAdapter.getCount();
            int countInFolder = 0;
            File contentFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
            try {
                String[] listFont = photoEditorActivity.getAssets().list("fonts");
                countInFolder += listFont.length;
            } catch (IOException e) {
                e.printStackTrace();
                countInFolder += 10;
            }
            if (contentFont.exists() && contentFont.listFiles() != null) {
                countInFolder += contentFont.listFiles().length;
            }
            return countInApp != countInFolder;
        }
        return true;
    }

    private boolean isFolderContainFont() {
        File contentFont = new File(AppConst.FOLDER_SAVE_FONT_EXTRACT);
        return (contentFont.exists() && contentFont.listFiles() != null && contentFont.listFiles().length > 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.d(TAG, "onStart");
        /* set screen to Dialog */
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The window takes the full system display size in pixels, and the transparent background
        // leaves only the layout's own drawing visible.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init(PhotoEditorActivity activity, IBitmap iBitmap) {
        this.mIBitmap = iBitmap;
        photoEditorActivity = activity;
    }

    /**
     * Shows the dialog, then turns the cursor back on after onApply() hid it.
     */
    public void showDialog() {
        show();
        L.d(TAG, "showDialog");
        if (edtInput != null) {
            edtInput.setCursorVisible(true);
        }
    }

    private void clearStrike() {
        edtInput.setPaintFlags(edtInput.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void clearUnderline() {
        edtInput.setPaintFlags(edtInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    @SuppressWarnings("deprecation")
    private void clearTypeFace() {
        // After a font pick, the style is reset and the current typeface is re-created as NORMAL,
        // which keeps the chosen family but drops bold or italic; without a pick the default
        // typeface is restored.
        if (isFontChanged) {
            Typeface tf = edtInput.getTypeface();
            edtInput.setTypeface(null, Typeface.NORMAL); // this will ensure the
            // changes made to the
            // typeface are somehow
            // purged
            edtInput.setTypeface(Typeface.create(tf, Typeface.NORMAL));
        } else {
            edtInput.setTypeface(null);
        }
    }

    /**
     * Runs before each style button so styles never combine: bold replaces italic, and underline
     * and strike-through cancel each other.
     */
    private void clearTextStyle() {
        clearStrike();
        clearUnderline();
        clearTypeFace();
    }

    @Override
    public void OnFont(Typeface tf) {
        // Only records that a font was picked; the typeface argument is not used here.
        isFontChanged = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_choose_color:
                showDialogSelectColor(photoEditorActivity);
                break;
            case R.id.image_text_size_minus:
                // Decrements only while the result stays above zero, so the size never drops below
                // 1; at 1 the tap does nothing.
                int size_minus = size - 1;
                if (size_minus > 0) {
                    size--;
                    edtInput.setTextSize(size);
                }
                break;
            case R.id.image_text_size_plus:
                // Plus has no upper bound; setTextSize takes the value in scaled pixels.
                size++;
                edtInput.setTextSize(size);
                break;
            case R.id.image_text_bold:
                clearTextStyle();
                // Passing the current typeface keeps the picked font family and applies bold to
                // it.
                edtInput.setTypeface(edtInput.getTypeface(), Typeface.BOLD);
                break;
            case R.id.image_text_italic:
                clearTextStyle();
                edtInput.setTypeface(edtInput.getTypeface(), Typeface.ITALIC);
                break;
            case R.id.image_text_underline:
                clearTextStyle();
                edtInput.setPaintFlags(edtInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
            case R.id.image_text_strike:
                clearTextStyle();
                edtInput.setPaintFlags(edtInput.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case R.id.image_text_regular:
                clearTextStyle();
                break;
            case R.id.image_text_align_left:
                // Alignment only changes gravity, so clearTextStyle() leaves it alone and it
                // combines with any style.
                edtInput.setGravity(Gravity.LEFT);
                break;
            case R.id.image_text_align_center:
                edtInput.setGravity(Gravity.CENTER);
                break;
            case R.id.image_text_align_right:
                edtInput.setGravity(Gravity.RIGHT);
                break;
            case R.id.inputTextApply:
                // The bitmap is delivered before dismissing; with empty text onApply() returns
                // early and the dialog still closes without calling the callback.
                onApply();
                dismiss();
                break;
            case R.id.inputTextCancel:
                dismiss();
                break;
        }
    }

    private void loadDefaultFont() {
        edtInput.setTypeface(null, Typeface.NORMAL);
    }

    public void onApply() {
        // Whitespace-only input counts as empty: the typeface is reset and no bitmap is produced.
        String text = edtInput.getText().toString().trim();
        if (text.length() == 0) {
            loadDefaultFont();
            return;
        }

        // The trimmed text is written back, and the background, cursor, selection and composing
        // text are cleared so the captured bitmap shows only the styled text.
        edtInput.setText(text);
        edtInput.setBackground(null);
        edtInput.setCursorVisible(false);
        edtInput.setSelectAllOnFocus(false);
        edtInput.setSelected(false);
        edtInput.clearComposingText();

        Bitmap bitmap = AppUtils.saveViewToBitmap(edtInput);
        mIBitmap.onCompleted(bitmap);
        // Only the typeface is reset after capture; color, size, alignment and paint flags stay as
        // they were.
        loadDefaultFont();
    }

    public void showDialogSelectColor(Context context) {
        // The picker is built once with the color current at that moment and then reused, so later
        // calls show the same instance.
        if (mColorPickerDialog == null) {
            mColorPickerDialog = new ColorPickerDialog(context, color);
            mColorPickerDialog.setAlphaSliderVisible(true);
            mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    // Each change updates the stored color, the text color and the swatch
                    // together.
                    DialogInputText.this.color = color;
                    edtInput.setTextColor(color);
                    viewColor.setBackgroundColor(color);
                }
            });
        }
        mColorPickerDialog.show();
    }

    public void reloadListTabFont() {
        // Rebuilds the list unconditionally, skipping the count check in
        // checkFontAndDownloadFont().
        refreshListFont();
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Touch callbacks are routed into the same onClick() switch, and the motion event is
        // ignored.
        onClick(v);
    }
}
