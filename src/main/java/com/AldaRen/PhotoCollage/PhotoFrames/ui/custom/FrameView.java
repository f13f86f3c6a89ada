package com.AldaRen.PhotoCollage.PhotoFrames.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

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
     * The height the frame may take: that of the editor area (mainView) around the zoom layer
     * holding this view (the layer itself takes the frame's size); 0 until the first layout.
     */
    public int getHeightFrameView() {
        View area = getRootView().findViewById(R.id.mainView);
        return area != null ? area.getHeight() : getHeight();
    }
}
