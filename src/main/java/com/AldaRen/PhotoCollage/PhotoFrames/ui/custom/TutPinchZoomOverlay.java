package com.AldaRen.PhotoCollage.PhotoFrames.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

import mylibsutil.util.SharePrefUtils;

/**
 * The pinch-zoom tutorial over the editor. show() does nothing once hideAndCache() has remembered
 * that it was seen; a tap on it hides it for good.
 */
public class TutPinchZoomOverlay extends FrameLayout {
    private static final String KEY_SEEN = "TUT_PINCH_ZOOM_SEEN";

    public TutPinchZoomOverlay(Context context) {
        this(context, null);
    }

    public TutPinchZoomOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_tut_pinch_zoom, this);
        setVisibility(GONE);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndCache();
            }
        });
    }

    public void show() {
        if (!SharePrefUtils.getBoolean(KEY_SEEN, false))
            setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideAndCache() {
        SharePrefUtils.putBoolean(KEY_SEEN, true);
        hide();
    }
}
