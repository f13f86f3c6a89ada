// Stand-in for the outside zoomable photo views: a FrameLayout whose one child pinch-zooms (1 to 8) and pans.
package com.xiaopo.flying.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ZoomLayout extends FrameLayout {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 8f;

    private OnZoomLayoutListener mListener;
    private boolean mEnableTouch = true;
    private float mScale = 1f;
    private float mStartScale, mStartDist;
    private float mPrevDx, mPrevDy;
    private float mLastX, mLastY;
    private boolean mScaling;

    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnZoomLayoutListener listener) {
        mListener = listener;
    }

    /** false: touches that reach the layout are not handled (no pinch, no pan, no reports). */
    public void setEnableTouch(boolean enableTouch) {
        mEnableTouch = enableTouch;
    }

    public View child() {
        return getChildAt(0);
    }

    /** Child back to scale 1, no offset. */
    public void reset() {
        View c = child();
        if (c != null) {
            c.setScaleX(1f);
            c.setScaleY(1f);
            c.setTranslationX(0);
            c.setTranslationY(0);
        }
        mScale = 1f;
        mPrevDx = 0;
        mPrevDy = 0;
    }

    /** After the child's scale was changed from outside: clamps it to 1..8, re-centres the offset and reports the scale. */
    public void calculator() {
        View c = child();
        if (c == null) return;
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, c.getScaleX()));
        c.setScaleX(mScale);
        c.setScaleY(mScale);
        pan(c, 0, 0);
        if (mListener != null) mListener.onZoomLayoutScale(mScale);
    }

    /** Offsets are kept so that the scaled child still covers its own place. */
    private void pan(View c, float dx, float dy) {
        float maxX = c.getWidth() * (mScale - 1) / 2f, maxY = c.getHeight() * (mScale - 1) / 2f;
        mPrevDx = Math.max(-maxX, Math.min(maxX, c.getTranslationX() + dx));
        mPrevDy = Math.max(-maxY, Math.min(maxY, c.getTranslationY() + dy));
        c.setTranslationX(mPrevDx);
        c.setTranslationY(mPrevDy);
    }

    public float getPrevDx() {
        return mPrevDx;
    }

    public float getPrevDy() {
        return mPrevDy;
    }

    /** The scale the next pinch starts from (when the child was scaled from outside). */
    public void setLastScale(float scale) {
        mScale = scale;
    }

    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = child();
        if (!mEnableTouch || c == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                mScaling = false;
                if (mListener != null) mListener.onTouchDown();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    mStartDist = Math.max(1f, spacing(e));
                    mStartScale = mScale;
                    mScaling = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScaling && e.getPointerCount() >= 2) {
                    float factor = spacing(e) / mStartDist;
                    mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mStartScale * factor));
                    c.setScaleX(mScale);
                    c.setScaleY(mScale);
                    pan(c, 0, 0);
                    if (mListener != null) {
                        mListener.onScale(factor);
                        mListener.onZoomLayoutScale(mScale);
                    }
                } else if (!mScaling) {
                    pan(c, e.getX() - mLastX, e.getY() - mLastY);
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mScaling && e.getPointerCount() == 2) {
                    mScaling = false;
                    int keep = e.getActionIndex() == 0 ? 1 : 0;
                    mLastX = e.getX(keep);
                    mLastY = e.getY(keep);
                    if (mListener != null) mListener.onScaleFinished(mScale);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onTouchUp();
                break;
        }
        return true;
    }
}
