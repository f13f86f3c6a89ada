package com.AldaRen.PhotoCollage.PhotoFrames.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The ImageView that shows the chosen frame over the photo slots.
 */
public class FrameView extends AppCompatImageView {

    public FrameView(Context context) {
        super(context);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The laid-out height; 0 until the first layout.
     */
    public int getHeightFrameView() {
        return getHeight();
    }
}
