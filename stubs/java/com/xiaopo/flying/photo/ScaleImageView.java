// Stand-in for the outside zoomable photo views: an ImageView that, unless both sides are exact, measures to its image's aspect ratio within the room it is given.
package com.xiaopo.flying.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int wMode = MeasureSpec.getMode(widthMeasureSpec), hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        int maxW = wMode == MeasureSpec.UNSPECIFIED ? dw : MeasureSpec.getSize(widthMeasureSpec);
        int maxH = hMode == MeasureSpec.UNSPECIFIED ? dh : MeasureSpec.getSize(heightMeasureSpec);
        float s = Math.min(maxW / (float) dw, maxH / (float) dh);
        setMeasuredDimension(Math.round(dw * s), Math.round(dh * s));
    }
}
