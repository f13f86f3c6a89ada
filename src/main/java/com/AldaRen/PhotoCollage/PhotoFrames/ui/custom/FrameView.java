package com.AldaRen.PhotoCollage.PhotoFrames.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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
     * The height the frame may take: that of the editor area around the zoom layer holding this
     * view (the layer itself takes the frame's size); 0 until the first layout.
     */
    public int getHeightFrameView() {
        View layer = (View) getParent();
        return layer != null && layer.getParent() instanceof View ? ((View) layer.getParent()).getHeight() : getHeight();
    }
}
