/*
 * Owns a panel of three SeekBars inside the editor's main FrameLayout and forwards user drags to
 * the activity's OnBorder callbacks. The constructor and every setter go through runOnUiThread,
 * which runs at once on the UI thread and otherwise queues in call order, so inflation happens
 * before any setter touches the bars. Values are kept in fields and written by applyProgress while
 * mUpdating is raised, so values set by the activity do not echo back through the listener.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnBorder;

/**
 * Collage border sliders: size of the cell area, corner radius and space between cells. The
 * activity creates and sets it up off the main thread, so every view change is run on it, in call
 * order. Values set by the activity are not reported back.
 */
public class BorderLayout {
    private PhotoEditorActivity mActivity;
    private OnBorder mListener;
    private View mRoot;
    private SeekBar mSeekSize;
    private SeekBar mSeekCorner;
    private SeekBar mSeekSpace;
    /**
     * True only while applyProgress writes values.
     */
    private boolean mUpdating = false;
    /**
     * The activity's last values, kept so setMaxProgress can apply them again.
     */
    private int mCorner;
    private int mSpace;
    private int mSize;

    public BorderLayout(final PhotoEditorActivity activity, final FrameLayout mainView) {
        mActivity = activity;
        // The activity is also the OnBorder receiver of the slider changes.
        mListener = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                init(mainView);
            }
        });
    }

    private void init(FrameLayout mainView) {
        mRoot = LayoutInflater.from(mActivity).inflate(R.layout.panel_border, mainView, false);
        mainView.addView(mRoot);
        mRoot.findViewById(R.id.panel_border_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibleBorder(View.GONE);
            }
        });
        mSeekSize = mRoot.findViewById(R.id.panel_border_seek_size);
        mSeekCorner = mRoot.findViewById(R.id.panel_border_seek_corner);
        mSeekSpace = mRoot.findViewById(R.id.panel_border_seek_space);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mUpdating) {
                    return;
                }
                // One listener serves all three bars; anything that is not the size or corner bar
                // is the space bar.
                if (seekBar == mSeekSize) {
                    mListener.OnSizeChange(progress);
                } else if (seekBar == mSeekCorner) {
                    mListener.OnCornerChange(progress);
                } else {
                    mListener.OnSpaceChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        mSeekSize.setOnSeekBarChangeListener(listener);
        mSeekCorner.setOnSeekBarChangeListener(listener);
        mSeekSpace.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(final int corner, final int space, final int size) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCorner = corner;
                mSpace = space;
                mSize = size;
                applyProgress();
            }
        });
    }

    /**
     * A SeekBar clamps progress to its max: setProgress(30, …) while the corner max is 10 shows
     * 10, and raising the max to 50 here restores 30.
     */
    public void setMaxProgress(final int maxCorner, final int maxSpace, final int maxSize) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSeekCorner.setMax(maxCorner);
                mSeekSpace.setMax(maxSpace);
                mSeekSize.setMax(maxSize);
                // A value set before its maximum was raised is set again.
                applyProgress();
            }
        });
    }

    private void applyProgress() {
        // onProgressChanged returns early while this is true.
        mUpdating = true;
        mSeekCorner.setProgress(mCorner);
        mSeekSpace.setProgress(mSpace);
        mSeekSize.setProgress(mSize);
        mUpdating = false;
    }

    /**
     * A single photo has no corners between cells.
     */
    public void goneLayoutBorderCorner() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the whole corner row, label and bar.
                mRoot.findViewById(R.id.panel_border_row_corner).setVisibility(View.GONE);
            }
        });
    }

    public void setVisibleBorder(final int visibility) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToolsMasterBottom.showPanel(mRoot, visibility);
            }
        });
    }

    public boolean onBackPressed() {
        // Before init has run mRoot is null, so back is left to the activity.
        if (mRoot == null || mRoot.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The hide is posted, but back is reported handled at once.
        setVisibleBorder(View.GONE);
        return true;
    }
}
