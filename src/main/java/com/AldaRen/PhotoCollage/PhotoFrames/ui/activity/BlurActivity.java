/*
 * Lets the user choose one of the BlurLevel values and blur a photo file. onCreate builds one
 * numbered button per level and decodes a preview in the background; selectLevel then blurs that
 * preview at half scale, tagging each job with a counter so only the newest result is shown.
 * applyBlur decodes the file again up to MAX_SIZE, blurs at a scale capped at WORK_SIZE, scales
 * back to the decoded size and writes a JPEG. A non-null mBitmapPreview gates both the preview and
 * apply, and isSaving blocks a second apply while one runs.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.blur.BlurBitmap;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.BlurLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Blur screen. It reads the photo path from BUNDLE_KEY_PATH_FILE and finishes at once when the
 * file is missing. A level button previews the blur of that level on a reduced copy; apply blurs
 * the photo at its own size, saves it under AppConst.TEMP_PHOTO and returns RESULT_OK with the
 * path under "BUNDLE_KEY_PATH_FILE_BLUR".
 */
public class BlurActivity extends BaseActivity implements OnCustomClickListener {
    private static final String TAG = "BlurActivity";
    public static final String BUNDLE_KEY_PATH_FILE = "BUNDLE_KEY_PATH_FILE";
    public static final String BUNDLE_KEY_PATH_FILE_BLUR = "BUNDLE_KEY_PATH_FILE_BLUR";
    /**
     * Longest-side limits in pixels: the preview decode, the size the saved blur is worked at, and
     * the decode for the saved result.
     */
    private static final int PREVIEW_SIZE = 720;
    private static final int WORK_SIZE = 1024;
    private static final int MAX_SIZE = 2048;

    private ImageView mImageBlur;
    private LinearLayout mLayoutLevels;
    private String mPathFile;
    private Bitmap mBitmapPreview;
    private BlurLevel mBlurLevel = BlurLevel.LEVEL_3;
    /**
     * Raised for each preview job; a finished job compares its captured number with this to drop
     * stale results.
     */
    private int mPreviewRequest;
    /**
     * True from the start of applyBlur until its result comes back.
     */
    private boolean isSaving;

    public static void startBlurActivityForResult(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, BlurActivity.class);
        intent.putExtra(BUNDLE_KEY_PATH_FILE, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        mPathFile = getIntent().getStringExtra(BUNDLE_KEY_PATH_FILE);
        // The return keeps the views from being wired and no decode from starting.
        if (TextUtils.isEmpty(mPathFile) || !new File(mPathFile).exists()) {
            L.e(TAG, "no photo to blur: " + mPathFile);
            finish();
            return;
        }
        mImageBlur = findViewById(R.id.imageBlur);
        mLayoutLevels = findViewById(R.id.layoutBlurLevels);
        UtilLib.getInstance().setOnCustomTouchViewScale(findViewById(R.id.blurCancel), this);
        UtilLib.getInstance().setOnCustomTouchViewScale(findViewById(R.id.blurApply), this);
        // Each button is labelled ordinal + 1 and tagged with its level, which is how
        // OnCustomClick tells level buttons apart; width 0 with weight 1 gives them equal widths.
        for (final BlurLevel level : BlurLevel.values()) {
            TextView item = (TextView) View.inflate(this, R.layout.item_blur_level, null);
            item.setText(String.valueOf(level.ordinal() + 1));
            item.setTag(level);
            mLayoutLevels.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            UtilLib.getInstance().setOnCustomTouchViewScale(item, this);
        }
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private Bitmap bitmap;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                bitmap = decode(mPathFile, PREVIEW_SIZE);
            }

            @Override
            public void onCompleted() {
                // The screen may close while the decode runs, so the UI is left alone then.
                if (isFinishing())
                    return;
                if (bitmap == null) {
                    T.show(R.string.crop_blur_error_load);
                    finish();
                    return;
                }
                mBitmapPreview = bitmap;
                mImageBlur.setImageBitmap(bitmap);
                // Highlights the default level and starts the first preview, which the early call
                // could not do before the preview existed.
                selectLevel(mBlurLevel);
            }
        });
    }

    /**
     * Two passes: a bounds-only read for the size, then inSampleSize doubles while the longer side
     * divided by it exceeds maxSize. Example: 4000x3000 with maxSize 720 tries 4000, 2000, 1000,
     * then 500, so sample is 8 and the bitmap is about 500x375. The file is opened twice because
     * the first stream is consumed. An unreadable header leaves outWidth at -1, so sample stays 1
     * and the second decode gives null; errors and OutOfMemoryError also return null.
     */
    private static Bitmap decode(String path, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = new FileInputStream(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSize)
                sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception | OutOfMemoryError e) {
            L.e(TAG, "decode: " + e);
            return null;
        }
    }

    /**
     * The blur of a level at the given scale of the bitmap: 1% of its longer side per level.
     */
    private static Bitmap blur(Bitmap bitmap, BlurLevel level, float scale) {
        // Example: a 720x540 preview at scale 0.5 and ordinal 2 gives 720 * 0.5 * 3 / 100 = 10.8,
        // rounded to 11; tiny images still get radius 1.
        int radius = Math.round(Math.max(bitmap.getWidth(), bitmap.getHeight()) * scale * (level.ordinal() + 1) / 100f);
        return BlurBitmap.blurBitmap(bitmap, scale, Math.max(1, radius));
    }

    private void selectLevel(final BlurLevel level) {
        mBlurLevel = level;
        for (int i = 0; i < mLayoutLevels.getChildCount(); i++) {
            View child = mLayoutLevels.getChildAt(i);
            // Identity comparison works because enum constants are single instances.
            child.setSelected(child.getTag() == level);
        }
        // Before the preview loads, only the highlight changes; the load's onCompleted calls this
        // again.
        if (mBitmapPreview == null)
            return;
        // The counter and source are captured so the background job works on fixed values even if
        // the user taps another level.
        final int request = ++mPreviewRequest;
        final Bitmap source = mBitmapPreview;
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private Bitmap blurred;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                // The preview is blurred at half scale.
                blurred = blur(source, level, 0.5f);
            }

            @Override
            public void onCompleted() {
                // a later level choice wins over a preview still being computed
                if (request == mPreviewRequest && blurred != null && !isFinishing())
                    mImageBlur.setImageBitmap(blurred);
            }
        });
    }

    private void applyBlur() {
        // A second tap while saving is ignored.
        if (isSaving)
            return;
        isSaving = true;
        final BlurLevel level = mBlurLevel;
        // A fixed name, so each apply overwrites the previous result.
        final String pathSave = AppConst.TEMP_PHOTO + ".blurTmp.jpg";
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private boolean isSaved;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                try {
                    // A failed decode returns with isSaved still false, which shows the save error
                    // toast.
                    Bitmap photo = decode(mPathFile, MAX_SIZE);
                    if (photo == null)
                        return;
                    // Example: 2048x1536 gives 1024 / 2048 = 0.5; 800x600 gives 1.28, capped at 1.
                    float scale = Math.min(1f, (float) WORK_SIZE / Math.max(photo.getWidth(), photo.getHeight()));
                    Bitmap blurred = blur(photo, level, scale);
                    // Scaled back to the decoded size so the result keeps the photo's dimensions.
                    Bitmap result = Bitmap.createScaledBitmap(blurred, photo.getWidth(), photo.getHeight(), true);
                    ExtraUtils.createFolder(AppConst.TEMP_PHOTO);
                    isSaved = ExtraUtils.saveBitmapToJPG(result, pathSave);
                } catch (OutOfMemoryError e) {
                    L.e(TAG, "blur: " + e);
                }
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                // Reset before the outcome is handled so a failed save can be tried again.
                isSaving = false;
                if (isSaved) {
                    L.d(TAG, "save blur = " + pathSave);
                    Intent intent = new Intent();
                    intent.putExtra(BUNDLE_KEY_PATH_FILE_BLUR, pathSave);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    T.show(R.string.crop_blur_error_save);
                }
            }
        });
    }

    @Override
    public void OnCustomClick(View v, MotionEvent reEvent) {
        // Level tags are checked first; the cancel and apply buttons carry no BlurLevel tag.
        if (v.getTag() instanceof BlurLevel) {
            selectLevel((BlurLevel) v.getTag());
        } else if (v.getId() == R.id.blurCancel) {
            onBackPressed();
        } else if (v.getId() == R.id.blurApply) {
            // Apply waits for the preview, i.e. until the file has been decoded once.
            if (mBitmapPreview != null)
                applyBlur();
        }
    }
}
