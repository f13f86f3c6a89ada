// Stand-in for the maker's effects library (effects): colour-matrix effects on a photo, saved as a JPG.
package com.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FilterEffectsActivity extends Activity {
    private static final String TAG = "FilterEffectsActivity";
    public static final String KEY_PHOTO_APPLY_FILTER_PATH = "KEY_PHOTO_APPLY_FILTER_PATH";
    private static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";
    private static final String[] NAMES = {"Original", "Grey", "Sepia", "Invert", "Brighter", "Contrast", "Cool", "Warm"};
    private ImageView mImage;
    private String mPath;
    private ColorMatrix mMatrix = new ColorMatrix();
    private boolean mBusy;

    public static void startEffectActivityForResult(Activity activity, String path, int requestCode, String trackingId) {
        L.d(TAG, "START EFFECTS " + path + " tracking " + trackingId);
        Intent intent = new Intent(activity, FilterEffectsActivity.class);
        intent.putExtra(KEY_PHOTO_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getIntent().getStringExtra(KEY_PHOTO_PATH);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mImage = new ImageView(this);
        mImage.setBackgroundColor(Color.BLACK);
        root.addView(mImage, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout effects = new LinearLayout(this);
        for (int i = 0; i < NAMES.length; i++) {
            final int index = i;
            addButton(effects, NAMES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMatrix = effect(index);
                    mImage.setColorFilter(new ColorMatrixColorFilter(mMatrix));
                }
            });
        }
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.addView(effects);
        root.addView(scroll);
        LinearLayout actions = new LinearLayout(this);
        addButton(actions, "Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addButton(actions, "Apply", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        root.addView(actions);
        setContentView(root);
        final int size = getResources().getDisplayMetrics().widthPixels;
        final Bitmap[] preview = new Bitmap[1];
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                preview[0] = decode(mPath, size);
            }

            @Override
            public void onCompleted() {
                if (preview[0] == null) {
                    Toast.makeText(FilterEffectsActivity.this, "Cannot open the photo", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    mImage.setImageBitmap(preview[0]);
                }
            }
        });
    }

    private void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(listener);
        parent.addView(b);
    }

    private static ColorMatrix effect(int index) {
        ColorMatrix m = new ColorMatrix();
        switch (index) {
            case 1:
                m.setSaturation(0);
                break;
            case 2:
                m.setSaturation(0);
                ColorMatrix tone = new ColorMatrix();
                tone.setScale(1f, 0.9f, 0.7f, 1f);
                m.postConcat(tone);
                break;
            case 3:
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4:
                m.set(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
                break;
            case 5:
                m.set(new float[]{1.4f, 0, 0, 0, -51, 0, 1.4f, 0, 0, -51, 0, 0, 1.4f, 0, -51, 0, 0, 0, 1, 0});
                break;
            case 6:
                m.setScale(0.85f, 1f, 1.2f, 1f);
                break;
            case 7:
                m.setScale(1.2f, 1.05f, 0.85f, 1f);
                break;
        }
        return m;
    }

    private static Bitmap decode(String path, int maxSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= maxSize || o.outHeight / (o.inSampleSize * 2) >= maxSize)
            o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, o);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void apply() {
        if (mBusy)
            return;
        mBusy = true;
        final float[] a = mMatrix.getArray();
        final File out = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "effects/effect_" + System.currentTimeMillis() + ".jpg");
        final boolean[] ok = new boolean[1];
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                Bitmap src = decode(mPath, 2048);
                if (src == null)
                    return;
                int w = src.getWidth(), h = src.getHeight();
                Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int[] row = new int[w];
                for (int y = 0; y < h; y++) {
                    src.getPixels(row, 0, w, 0, y, w, 1);
                    for (int x = 0; x < w; x++) {
                        int c = row[x], r = Color.red(c), g = Color.green(c), b = Color.blue(c), al = Color.alpha(c);
                        row[x] = Color.argb(clamp(a[15] * r + a[16] * g + a[17] * b + a[18] * al + a[19]),
                                clamp(a[0] * r + a[1] * g + a[2] * b + a[3] * al + a[4]),
                                clamp(a[5] * r + a[6] * g + a[7] * b + a[8] * al + a[9]),
                                clamp(a[10] * r + a[11] * g + a[12] * b + a[13] * al + a[14]));
                    }
                    dst.setPixels(row, 0, w, 0, y, w, 1);
                }
                src.recycle();
                try {
                    out.getParentFile().mkdirs();
                    FileOutputStream os = new FileOutputStream(out);
                    ok[0] = dst.compress(Bitmap.CompressFormat.JPEG, 95, os);
                    os.close();
                } catch (IOException e) {
                    L.e(TAG, "SAVE FAILED: " + e.getMessage());
                }
                dst.recycle();
            }

            @Override
            public void onCompleted() {
                mBusy = false;
                if (!ok[0]) {
                    Toast.makeText(FilterEffectsActivity.this, "Cannot apply the effect", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra(KEY_PHOTO_APPLY_FILTER_PATH, out.getAbsolutePath());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
