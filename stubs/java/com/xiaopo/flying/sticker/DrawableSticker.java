// Stand-in for the outside sticker view: a sticker showing a drawable.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable mDrawable;

    public DrawableSticker(Drawable drawable) {
        mDrawable = drawable.mutate();
        mDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public int getWidth() {
        // Kept at least 1 in this stub (height too); the library's DrawableSticker returns the
        // intrinsic size as is, even -1.
        return Math.max(1, mDrawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, mDrawable.getIntrinsicHeight());
    }

    @Override
    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
