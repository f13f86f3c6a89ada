// Stand-in for the outside sticker view: one sticker, placed by its own matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    private final Matrix mMatrix = new Matrix();
    private boolean mFlipped;

    public abstract Drawable getDrawable();

    /** 0..255 */
    public abstract void setAlpha(int alpha);

    public abstract int getWidth();

    public abstract int getHeight();

    abstract void draw(Canvas canvas);

    Matrix getMatrix() {
        return mMatrix;
    }

    /** Corners in the view: top-left, top-right, bottom-left, bottom-right of the (unflipped) picture, as x,y pairs. */
    float[] getMappedCorners() {
        float w = getWidth(), h = getHeight(), l = mFlipped ? w : 0, r = mFlipped ? 0 : w;
        float[] p = {l, 0, r, 0, l, h, r, h};
        mMatrix.mapPoints(p);
        return p;
    }

    PointF getMappedCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        mMatrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** Width on the view. */
    float getCurrentWidth() {
        float[] p = {0, 0, getWidth(), 0};
        mMatrix.mapPoints(p);
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    void flip() {
        mMatrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        mFlipped = !mFlipped;
    }
}
