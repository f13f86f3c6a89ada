/*
 * Builds the apply/cancel panel for sticker and text editing, adds it hidden to the editor's main
 * view, and wires the activity's alpha seek bar to the sticker view. The activity is both the
 * context and the OnToolsSticker listener. setVisibleLayout reports OnShowToolsSticker or
 * OnHideToolsSticker only when the shown state actually flips. Apply, cancel and back call the
 * listener first and then close the panel; close hides the panel and the alpha bar and brings back
 * the activity's top tools. Moving the alpha bar writes straight into the current sticker's
 * drawable.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnToolsSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Apply / cancel bar shown at the top while stickers or texts are edited, and the activity's alpha
 * bar (seekBarAlphaStickerView), which sets the selected sticker's alpha 0..255.
 */
public class ToolsSticker implements OnCustomClickListener {
    private static final String TAG = "ToolsSticker";

    /**
     * The type only picks the panel title; the click handler logs it but does not branch on it.
     */
    public enum StickerType {
        STICKER, TEXT
    }

    private PhotoEditorActivity mActivity;
    private OnToolsSticker mListener;
    private StickerView mStickerView;
    private View mRoot;
    private TextView mTitle;
    private SeekBar mSeekBarAlpha;
    private StickerType mStickerType = StickerType.STICKER;

    public ToolsSticker(PhotoEditorActivity activity, StickerView stickerView) {
        mActivity = activity;
        // The activity doubles as listener, so it has to implement OnToolsSticker for this
        // assignment to compile.
        mListener = activity;
        mStickerView = stickerView;
        FrameLayout mainView = ToolsMasterBottom.findMainView(activity);
        // Inflating against mainView without attaching gives the root FrameLayout layout params;
        // the view is added explicitly two lines below, starting GONE.
        mRoot = LayoutInflater.from(activity).inflate(R.layout.panel_tools_sticker, mainView, false);
        mRoot.setVisibility(View.GONE);
        mainView.addView(mRoot);
        mTitle = mRoot.findViewById(R.id.panel_sticker_title);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRoot.findViewById(R.id.panel_sticker_cancel), this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRoot.findViewById(R.id.panel_sticker_apply), this);
        setStickerType(StickerType.STICKER);

        mSeekBarAlpha = activity.findViewById(R.id.seekBarAlphaStickerView);
        // A max of 255 matches the 0..255 range of Drawable.setAlpha, so progress is passed
        // through unchanged.
        mSeekBarAlpha.setMax(255);
        mSeekBarAlpha.setVisibility(View.GONE);
        mSeekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a setProgress from code also changes the selected
                // sticker's alpha.
                Sticker sticker = mStickerView.getCurrentSticker();
                // With no selected sticker, or one without a drawable, moving the bar does
                // nothing.
                if (sticker != null && sticker.getDrawable() != null) {
                    sticker.getDrawable().setAlpha(progress);
                    // The StickerView draws the drawable itself, so it must be redrawn to show the
                    // new alpha.
                    mStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setStickerType(StickerType stickerType) {
        mStickerType = stickerType;
        if (stickerType == StickerType.TEXT) {
            mTitle.setText(R.string.panel_title_text);
        } else {
            // isSortTab is read only here, so the title follows that tab state only when
            // setStickerType is called again.
            mTitle.setText(mActivity.isSortTab() ? R.string.panel_tool_tattoo : R.string.panel_tool_sticker);
        }
    }

    public void setVisibleLayout(int visibility) {
        // The state is captured before showPanel so a real change can be detected; asking twice
        // for the same visibility fires no second callback.
        boolean wasShown = isShow();
        ToolsMasterBottom.showPanel(mRoot, visibility);
        if (visibility != View.VISIBLE) {
            // Any value other than VISIBLE, GONE or INVISIBLE, also hides the alpha bar.
            displayLayoutAlpha(false);
        }
        if (wasShown != isShow()) {
            if (isShow()) {
                mListener.OnShowToolsSticker();
            } else {
                mListener.OnHideToolsSticker();
            }
        }
    }

    public void displayLayoutAlpha(boolean isShow) {
        mSeekBarAlpha.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // bringToFront raises the bar above its siblings so the panels do not cover it.
            mSeekBarAlpha.bringToFront();
        }
    }

    public boolean isShow() {
        return mRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Back drops the unapplied work: in the single-photo editor the stickers not yet applied are
     * removed, elsewhere the stickers stay and only their handles go.
     */
    public boolean onBackPressed() {
        // When the panel is hidden, false lets the caller handle back itself.
        if (!isShow()) {
            return false;
        }
        if (mActivity.getTypePhotoEditor() == TypePhotoEditor.PHOTO_EDITOR) {
            mActivity.removeAllStickers();
        } else {
            mListener.OnCancelToolsSticker();
        }
        // Both branches end in close, and true tells the caller that back was consumed.
        close();
        return true;
    }

    private void close() {
        setVisibleLayout(View.GONE);
        // close goes through setVisibleLayout, so OnHideToolsSticker fires if the panel was shown,
        // before the top tools are shown again.
        mActivity.showToolOnTop(true);
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        L.d(TAG, "click " + mStickerType);
        if (v.getId() == R.id.panel_sticker_apply) {
            if (mActivity.getTypePhotoEditor() == TypePhotoEditor.PHOTO_EDITOR) {
                // The photo takes the stickers without the filter overlay, which the editor shows
                // again once they are applied; the saved picture has the filter once.
                mActivity.findViewById(R.id.photo_filter_overlay).setVisibility(View.GONE);
            }
            // The listener applies while the panel is still shown; the OnHideToolsSticker from
            // close comes after it.
            mListener.OnApplyToolsSticker();
            close();
        } else if (v.getId() == R.id.panel_sticker_cancel) {
            mListener.OnCancelToolsSticker();
            // In the editor cancel removes the selected sticker; the bar stays while others remain.
            if (mActivity.getTypePhotoEditor() != TypePhotoEditor.PHOTO_EDITOR || mStickerView.isNoneSticker()) {
                close();
            }
        }
    }
}
