// Stand-in for the maker's collage engine: one cell of ManagerCollage, a photo drawn through its own matrix.
package com.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;

import mylibsutil.util.L;

public class CollageItemContainer extends View {
    private static final String TAG = "CollageItemContainer";
    private static final float MIN_ZOOM = 0.5f;
    private static final float MAX_ZOOM = 8f;

    private final ManagerCollage mManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Matrix mSaved = new Matrix();
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final float mSlop;
    volatile Bitmap mBitmap;
    private String mPath;
    private int mSample;
    private volatile boolean mFit = true;
    private float mBase = 1f;
    private float mRadius;
    private boolean mMask;
    private float mLastX, mLastY, mDist;
    private boolean mMoved;

    CollageItemContainer(Context context, ManagerCollage manager) {
        super(context);
        mManager = manager;
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Decodes path with the largest power-of-two sample that still covers w x h (EXIF rotation
     * applied). Keeps the current bitmap when it is the same photo at the same sample.
     */
    boolean load(String path, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            L.e(TAG, "cannot decode " + path);
            return false;
        }
        int degrees = exifDegrees(path);
        int sw = degrees % 180 == 0 ? o.outWidth : o.outHeight;
        int sh = degrees % 180 == 0 ? o.outHeight : o.outWidth;
        int sample = 1;
        while (sw / (sample * 2) >= w && sh / (sample * 2) >= h) {
            sample *= 2;
        }
        if (path.equals(mPath) && mBitmap != null && sample == mSample) {
            return true;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) {
            return false;
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        mPath = path;
        mSample = sample;
        mBitmap = bitmap;
        mFit = true;
        postInvalidate();
        return true;
    }

    private static int exifDegrees(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    String getPath() {
        return mPath;
    }

    boolean hasPhoto() {
        return mBitmap != null;
    }

    void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    void setMask(boolean mask) {
        if (mMask != mask) {
            mMask = mask;
            invalidate();
        }
    }

    private float cover(int w, int h) {
        return Math.max(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
    }

    /** Zooms by f about (px, py), keeping the zoom within MIN_ZOOM..MAX_ZOOM of the cover fit. */
    void zoom(float f, float px, float py) {
        if (mBitmap == null) return;
        fit();
        float[] v = new float[9];
        mMatrix.getValues(v);
        float z = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]) / mBase;
        f = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z * f)) / z;
        mMatrix.postScale(f, f, px, py);
        invalidate();
    }

    void zoom(float f) {
        zoom(f, getWidth() / 2f, getHeight() / 2f);
    }

    void rotate(float degrees) {
        fit();
        mMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    void flip(boolean horizontal) {
        fit();
        mMatrix.postScale(horizontal ? -1 : 1, horizontal ? 1 : -1, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mBitmap == null || mFit || oldw == 0 || oldh == 0) {
            mFit = true;
            return;
        }
        // keep the user's pan/zoom, re-centred, relative to the scale that covers the cell
        mMatrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
        float base = cover(w, h);
        mMatrix.postScale(base / mBase, base / mBase, w / 2f, h / 2f);
        mBase = base;
    }

    /** Fits a newly loaded photo to cover the cell, before it is drawn or moved. */
    private void fit() {
        int w = getWidth(), h = getHeight();
        Bitmap bitmap = mBitmap;
        if (bitmap != null && mFit && w > 0 && h > 0) {
            mFit = false;
            mBase = cover(w, h);
            mMatrix.setScale(mBase, mBase);
            mMatrix.postTranslate((w - bitmap.getWidth() * mBase) / 2f, (h - bitmap.getHeight() * mBase) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        Bitmap bitmap = mBitmap;
        fit();
        canvas.save();
        if (mRadius > 0) {
            mRect.set(0, 0, w, h);
            mClip.reset();
            mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            canvas.clipPath(mClip);
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, mMatrix, mPaint);
        } else {
            canvas.drawColor(Color.LTGRAY);
        }
        if (mMask) {
            canvas.drawColor(0x99000000);
        }
        canvas.restore();
    }

    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                mMoved = false;
                mDist = 0;
                mManager.onItemDown(this);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    mDist = Math.max(1f, spacing(e));
                    mSaved.set(mMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDist > 0 && e.getPointerCount() >= 2) {
                    mMoved = true;
                    mMatrix.set(mSaved);
                    zoom(spacing(e) / mDist, (e.getX(0) + e.getX(1)) / 2f, (e.getY(0) + e.getY(1)) / 2f);
                } else if (mDist == 0) {
                    float dx = e.getX() - mLastX, dy = e.getY() - mLastY;
                    if (!mMoved && Math.hypot(dx, dy) < mSlop) break;
                    if (!mMoved) {
                        mMoved = true;
                        mManager.onItemDragStart();
                    }
                    mMatrix.postTranslate(dx, dy);
                    mLastX = e.getX();
                    mLastY = e.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (e.getPointerCount() == 2) {
                    int keep = e.getActionIndex() == 0 ? 1 : 0;
                    mLastX = e.getX(keep);
                    mLastY = e.getY(keep);
                    mDist = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDist = 0;
                mManager.onItemUp(this, mMoved);
                break;
        }
        return true;
    }
}
