/*
 * Displays a bitmap fitted inside a padded area of the view and lets the user drag or resize a
 * crop rectangle over it. mCrop is held in bitmap pixels; mImageRect and mScale map it to view
 * coordinates for drawing and hit testing, and they are recomputed when the view size changes. A
 * new bitmap, a rotation or new options reset the crop to the largest centred rectangle. Decoding
 * and cropping run on plain threads, and their results are posted back through a main-thread
 * handler.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

import mylibsutil.util.L;

/**
 * The image fitted into the view with a crop rectangle over it. The rectangle moves when dragged
 * inside and resizes from its corners, keeping the options' ratio when fixAspectRatio is set; an
 * oval option cuts the result to an oval with transparent corners. The rectangle is kept in the
 * bitmap's pixels, so the result has the chosen ratio whatever the view's size.
 */
public class CropView extends View {
    private static final String TAG = "CropView";
    /**
     * Decoding doubles the sample size until the longer side is at most 2048.
     */
    private static final int MAX_SIZE = 2048;
    /**
     * The corner ids run in the order of findHandle's corners array, which derives them as
     * LEFT_TOP plus index.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private Bitmap mBitmap;
    private final RectF mCrop = new RectF();
    private final RectF mImageRect = new RectF();
    /**
     * View pixels per bitmap pixel, set by updateImageRect.
     */
    private float mScale = 1f;
    private CropImageViewOptions mOptions = new CropImageViewOptions();
    private OnCropListener mOnCropListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mShade = new Path();
    private final float mDensity;
    /**
     * Set on ACTION_DOWN and kept for the whole gesture.
     */
    private int mHandle = NONE;
    /**
     * The previous touch point; MOVE deltas are measured from it.
     */
    private float mLastX, mLastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // Semi-transparent black for the area outside the crop.
        mShadePaint.setColor(0xAA000000);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(mDensity);
        mHandlePaint.setColor(Color.WHITE);
    }

    public void setOnCropListener(OnCropListener onCropListener) {
        this.mOnCropListener = onCropListener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // resetCrop also recomputes the image rectangle and invalidates.
        resetCrop();
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /**
     * Decodes the image off the main thread (at most MAX_SIZE a side, turned upright by its EXIF
     * orientation) and shows it.
     */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(context, uri);
                // The view is changed on the main thread; a null bitmap from a failed decode
                // clears the image.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    public void setOptions(CropImageViewOptions options) {
        // null falls back to defaults (rectangle, free ratio, 1:1 pair); the crop is reset so it
        // fits the new ratio.
        this.mOptions = options == null ? new CropImageViewOptions() : options;
        resetCrop();
    }

    public CropImageViewOptions getOptions() {
        return mOptions;
    }

    /**
     * The crop rectangle in the bitmap's pixels.
     */
    public RectF getCropRect() {
        // A copy, so callers cannot move the live rectangle.
        return new RectF(mCrop);
    }

    public void rotateImage(int degrees) {
        // Multiples of 360, including 0 and -360, are no-ops; a 90-degree turn swaps width and
        // height, which is why the crop is reset.
        if (mBitmap == null || degrees % 360 == 0)
            return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        resetCrop();
    }

    /**
     * Crops on a worker thread and hands the result (null on failure) to the OnCropListener on the
     * main thread.
     */
    public void getCroppedImageAsync() {
        // The state is snapshotted on the calling thread so later edits do not change a crop
        // already running.
        final Bitmap source = mBitmap;
        final RectF crop = new RectF(mCrop);
        final boolean oval = mOptions.oval;
        final OnCropListener listener = mOnCropListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                try {
                    result = crop(source, crop, oval);
                } catch (Throwable e) {
                    L.e(TAG, "crop failed: " + e);
                }
                final Bitmap cropped = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is the one captured when the crop started.
                        if (listener != null)
                            listener.OnCropComplete(cropped);
                    }
                });
            }
        }).start();
    }

    private static Bitmap crop(Bitmap source, RectF crop, boolean oval) {
        if (source == null || source.isRecycled())
            return null;
        // Rounds to whole pixels and clips to the bitmap; for example, crop (-3.4, 10.6, 100.5,
        // 50) on a 100-wide bitmap becomes (0, 11, 100, 50), 100x39. A rectangle outside the
        // bitmap gives null.
        Rect r = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        if (!r.intersect(0, 0, source.getWidth(), source.getHeight()) || r.isEmpty())
            return null;
        Bitmap out = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
        if (!oval)
            return out;
        Bitmap ovalBitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A new ARGB_8888 bitmap starts transparent, so only the anti-aliased oval gets pixels and
        // the corners stay clear.
        paint.setShader(new BitmapShader(out, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(ovalBitmap).drawOval(new RectF(0, 0, r.width(), r.height()), paint);
        return ovalBitmap;
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass reads the size without allocating pixels; each pass opens a
            // fresh stream because a decode consumes it.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // For example, 5000x3000 goes 5000 > 2048, 2500 > 2048, 1250, giving sample 4 and
            // roughly 1250x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE)
                sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            int degrees = 0;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // A failed EXIF read leaves 0, so the image is shown as stored.
                degrees = new ExifInterface(in).getRotationDegrees();
            } catch (Exception ignored) {
            }
            if (bitmap != null && degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            L.e(TAG, "decode " + uri + ": " + e);
            return null;
        }
    }

    private float ratio() {
        // A missing pair or a non-positive side means a square ratio.
        if (mOptions.aspectRatio == null || mOptions.aspectRatio.first <= 0 || mOptions.aspectRatio.second <= 0)
            return 1f;
        return (float) mOptions.aspectRatio.first / mOptions.aspectRatio.second;
    }

    /**
     * The largest centred rectangle of the ratio, or the whole image when the ratio is free.
     */
    private void resetCrop() {
        if (mBitmap == null) {
            mCrop.setEmpty();
        } else {
            float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
            float w = bw, h = bh;
            if (mOptions.fixAspectRatio) {
                float r = ratio();
                // For example, a 4000x3000 bitmap at ratio 1: 4/3 > 1, so w = 3000 and the crop is
                // (500, 0, 3500, 3000).
                if (bw / bh > r) {
                    w = bh * r;
                } else {
                    h = bw / r;
                }
            }
            mCrop.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        }
        updateImageRect();
        invalidate();
    }

    private void updateImageRect() {
        // Before layout the size is 0; onSizeChanged calls this again once the view is laid out.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        float pad = 16 * mDensity;
        float aw = Math.max(1, getWidth() - 2 * pad), ah = Math.max(1, getHeight() - 2 * pad);
        // The smaller scale makes the whole bitmap fit. For example, at 1080x1500 with density 3,
        // pad 48 gives 984x1404; a 2000x1000 bitmap gets scale 0.492 and shows as 984x492,
        // centred.
        mScale = Math.min(aw / mBitmap.getWidth(), ah / mBitmap.getHeight());
        float w = mBitmap.getWidth() * mScale, h = mBitmap.getHeight() * mScale;
        mImageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
    }

    private RectF toView(RectF r) {
        // Maps a rectangle from bitmap pixels to view pixels.
        return new RectF(mImageRect.left + r.left * mScale, mImageRect.top + r.top * mScale,
                mImageRect.left + r.right * mScale, mImageRect.top + r.bottom * mScale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled())
            return;
        // A null source rectangle draws the whole bitmap scaled into mImageRect.
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        RectF c = toView(mCrop);
        mShade.reset();
        // With EVEN_ODD, the crop shape cuts a hole in the image rectangle, so only the area
        // outside the crop is shaded.
        mShade.setFillType(Path.FillType.EVEN_ODD);
        mShade.addRect(mImageRect, Path.Direction.CW);
        if (mOptions.oval) {
            mShade.addOval(c, Path.Direction.CW);
        } else {
            mShade.addRect(c, Path.Direction.CW);
        }
        canvas.drawPath(mShade, mShadePaint);
        // For an oval, the rectangle is outlined too, since the handles sit on its corners.
        canvas.drawRect(c, mLinePaint);
        if (mOptions.oval)
            canvas.drawOval(c, mLinePaint);
        // Lines at one and two thirds give a rule-of-thirds grid.
        for (int i = 1; i < 3; i++) {
            float x = c.left + c.width() * i / 3f, y = c.top + c.height() * i / 3f;
            canvas.drawLine(x, c.top, x, c.bottom, mLinePaint);
            canvas.drawLine(c.left, y, c.right, y, mLinePaint);
        }
        float hr = 6 * mDensity;
        canvas.drawCircle(c.left, c.top, hr, mHandlePaint);
        canvas.drawCircle(c.right, c.top, hr, mHandlePaint);
        canvas.drawCircle(c.left, c.bottom, hr, mHandlePaint);
        canvas.drawCircle(c.right, c.bottom, hr, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, touches are not consumed, so parents receive them.
        if (mBitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandle = findHandle(x, y);
                // Returning false on DOWN means the view gets no further events of this gesture.
                if (mHandle == NONE)
                    return false;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHandle == MOVE) {
                    // The delta is turned into bitmap pixels and clamped so the rectangle stays
                    // inside the bitmap; with left at 10, a drag of -30 becomes -10.
                    float dx = (x - mLastX) / mScale, dy = (y - mLastY) / mScale;
                    dx = Math.max(-mCrop.left, Math.min(dx, mBitmap.getWidth() - mCrop.right));
                    dy = Math.max(-mCrop.top, Math.min(dy, mBitmap.getHeight() - mCrop.bottom));
                    mCrop.offset(dx, dy);
                } else if (mHandle != NONE) {
                    // The touch point is turned into bitmap pixels.
                    resizeTo((x - mImageRect.left) / mScale, (y - mImageRect.top) / mScale);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandle = NONE;
                break;
        }
        // Updated on every event, DOWN included, so the first MOVE is measured from the down
        // point.
        mLastX = x;
        mLastY = y;
        return true;
    }

    private int findHandle(float x, float y) {
        RectF c = toView(mCrop);
        // The nearest corner within 24dp wins; with <=, an equal distance goes to the later
        // corner.
        float touch = 24 * mDensity;
        float[][] corners = {{c.left, c.top}, {c.right, c.top}, {c.left, c.bottom}, {c.right, c.bottom}};
        int best = NONE;
        float bestDist = touch;
        for (int i = 0; i < corners.length; i++) {
            float d = (float) Math.hypot(x - corners[i][0], y - corners[i][1]);
            if (d <= bestDist) {
                bestDist = d;
                best = LEFT_TOP + i;
            }
        }
        // Corners take precedence; a touch inside but away from the corners moves the rectangle.
        if (best == NONE && c.contains(x, y))
            best = MOVE;
        return best;
    }

    /**
     * Moves the dragged corner to (fx, fy) in bitmap pixels, the opposite corner staying put.
     */
    private void resizeTo(float fx, float fy) {
        boolean right = mHandle == RIGHT_TOP || mHandle == RIGHT_BOTTOM;
        boolean bottom = mHandle == LEFT_BOTTOM || mHandle == RIGHT_BOTTOM;
        float ax = right ? mCrop.left : mCrop.right;
        float ay = bottom ? mCrop.top : mCrop.bottom;
        // The room from the fixed corner to the bitmap edge on the dragged side.
        float maxW = right ? mBitmap.getWidth() - ax : ax;
        float maxH = bottom ? mBitmap.getHeight() - ay : ay;
        // 48dp is converted to bitmap pixels; dragging past the fixed corner gives a negative
        // size, which is clamped to this value so the rectangle never flips.
        float min = 48 * mDensity / mScale;
        float w = Math.max(min, right ? fx - ax : ax - fx);
        float h = Math.max(min, bottom ? fy - ay : ay - fy);
        if (mOptions.fixAspectRatio) {
            float r = ratio();
            // The short side grows to the ratio, and then both sides shrink if a bound is passed;
            // at ratio 1, 300x200 becomes 300x300, maxW 250 makes it 250x250, and maxH 240 makes
            // it 240x240.
            if (w / h > r) {
                h = w / r;
            } else {
                w = h * r;
            }
            if (w > maxW) {
                w = maxW;
                h = w / r;
            }
            if (h > maxH) {
                h = maxH;
                w = h * r;
            }
        } else {
            w = Math.min(w, maxW);
            h = Math.min(h, maxH);
        }
        // The fixed corner stays where it was, and the dragged side extends from it by w and h.
        mCrop.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
    }
}
