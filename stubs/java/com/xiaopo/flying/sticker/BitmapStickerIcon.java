// Stand-in for the outside sticker view: an icon drawn at a corner of the selected sticker (gravity 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    private final Drawable mDrawable;
    private final int mGravity;
    private StickerIconEvent mIconEvent;
    float mX, mY;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        mDrawable = drawable;
        mGravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        mIconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return mIconEvent;
    }

    int getGravity() {
        return mGravity;
    }

    public int getWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    /** Drawn centred on (mX, mY), scaled by k. */
    void draw(Canvas canvas, float k) {
        canvas.save();
        canvas.translate(mX, mY);
        canvas.scale(k, k);
        mDrawable.setBounds(-getWidth() / 2, -getHeight() / 2, getWidth() / 2, getHeight() / 2);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    boolean hit(float x, float y, float k) {
        return Math.hypot(x - mX, y - mY) <= Math.max(getWidth(), getHeight()) / 2f * k;
    }
}
