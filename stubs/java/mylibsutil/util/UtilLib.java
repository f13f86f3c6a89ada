// Stand-in for the maker's utility library (mylibsutil): touch feedback, background work, main-thread posts,
// loading dialogs, network state, store/share intents and permissions.
package mylibsutil.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;

public class UtilLib {
    private static final String TAG = "UtilLib";
    private static UtilLib sInstance;
    static Context sAppContext;

    private final Random mRandom = new Random();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "mylibsutil-bg");
            t.setDaemon(true);
            return t;
        }
    });
    private View mPressedView;
    private AlertDialog mLoadingDialog;
    private ProgressBar mLoadingProgress;
    private TextView mLoadingText;

    public static synchronized UtilLib getInstance() {
        if (sInstance == null) sInstance = new UtilLib();
        return sInstance;
    }

    /** Called by the app's Application: keeps the app context and sets default screen sizes. */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (SCREEN.width == 0) {
            SCREEN.width = sAppContext.getResources().getDisplayMetrics().widthPixels;
            SCREEN.height = sAppContext.getResources().getDisplayMetrics().heightPixels;
        }
    }

    // ---- custom touch ----

    public void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        setPressTouch(view, listener, true, false);
    }

    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        setPressTouch(view, listener, true, true);
    }

    public void setOnCustomTouchViewAlphaNotOther(View view, OnCustomClickListener listener) {
        setPressTouch(view, listener, false, true);
    }

    private static boolean isInside(View v, MotionEvent e) {
        if (v.getWidth() == 0 || v.getHeight() == 0) return true;
        return e.getX() >= 0 && e.getY() >= 0 && e.getX() <= v.getWidth() && e.getY() <= v.getHeight();
    }

    private boolean isLockedByOther(View v) {
        return mPressedView != null && mPressedView != v && mPressedView.isAttachedToWindow();
    }

    private void setPressTouch(View view, final OnCustomClickListener listener, final boolean scale, final boolean notOther) {
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            boolean mPressed;
            float mOldScaleX, mOldScaleY, mOldAlpha;

            private void release(View v) {
                if (!mPressed) return;
                mPressed = false;
                if (scale) {
                    v.setScaleX(mOldScaleX);
                    v.setScaleY(mOldScaleY);
                } else {
                    v.setAlpha(mOldAlpha);
                }
                if (mPressedView == v) mPressedView = null;
            }

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (notOther && isLockedByOther(v)) return true;
                        if (notOther) mPressedView = v;
                        mPressed = true;
                        mOldScaleX = v.getScaleX();
                        mOldScaleY = v.getScaleY();
                        mOldAlpha = v.getAlpha();
                        if (scale) {
                            v.setScaleX(mOldScaleX * 0.9f);
                            v.setScaleY(mOldScaleY * 0.9f);
                        } else {
                            v.setAlpha(mOldAlpha * 0.5f);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (mPressed && !isInside(v, e)) release(v);
                        return true;
                    case MotionEvent.ACTION_UP:
                        boolean click = mPressed && isInside(v, e);
                        release(v);
                        if (click && listener != null) listener.OnCustomClick(v, e);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        release(v);
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    public void setOnCustomTouchView(View view, final OnCustomTouchListener listener) {
        if (view == null || listener == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            boolean mPressed;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mPressed = true;
                        listener.OnCustomTouchDown(v, e);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mPressed && !isInside(v, e)) {
                            mPressed = false;
                            listener.OnCustomTouchMoveOut(v, e);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mPressed && isInside(v, e)) listener.OnCustomTouchUp(v, e);
                        else listener.OnCustomTouchOther(v, e);
                        mPressed = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (mPressed) listener.OnCustomTouchMoveOut(v, e);
                        mPressed = false;
                        break;
                    default:
                        listener.OnCustomTouchOther(v, e);
                }
                return true;
            }
        });
    }

    // ---- threads ----

    public void doBackGround(IDoBackGround task) {
        doBackGround(task, null);
    }

    public void doBackGround(IDoBackGround task, IGetAsyncTaskLoader callback) {
        AsyncTaskLoader loader = new AsyncTaskLoader(task);
        if (callback != null) callback.OnAsyncCallBackReady(loader);
        loader.execute(mExecutor);
    }

    public void handlerDoWork(IHandler handler) {
        runOnUiMessageDelay(handler, 0);
    }

    public void runOnUiMessage(IHandler handler) {
        runOnUiMessageDelay(handler, 0);
    }

    public void runOnUiMessageDelay(final IHandler handler, long delayMillis) {
        if (handler == null) return;
        main().postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        }, delayMillis);
    }

    // ---- loading dialogs (one at a time) ----

    public void showLoading(Activity activity) {
        showDialog(activity, null, false);
    }

    public void showLoadingWithMessage(Activity activity, String message) {
        showDialog(activity, message, false);
    }

    public void showLoadingProgress(Activity activity) {
        showDialog(activity, "0%", true);
    }

    public void updateDialogProgress(final int progress) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog == null || mLoadingProgress == null
                        || mLoadingProgress.getMax() != 100) return;
                mLoadingProgress.setProgress(progress);
                mLoadingText.setText(progress + "%");
            }
        });
    }

    public void hideLoading() {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    public void hideLoadingDownload() {
        hideLoading();
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main().post(r);
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (RuntimeException e) {
                L.e(TAG, "dismiss loading: " + e.getMessage());
            }
        }
        mLoadingDialog = null;
        mLoadingProgress = null;
        mLoadingText = null;
    }

    private void showDialog(final Activity activity, final String message, final boolean progress) {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                int pad = (int) ExtraUtils.convertDpToPixel(20, activity);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(progress ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setPadding(pad, pad, pad, pad);
                ProgressBar bar = progress
                        ? new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
                        : new ProgressBar(activity);
                if (progress) bar.setMax(100);
                layout.addView(bar, new LinearLayout.LayoutParams(progress ? LinearLayout.LayoutParams.MATCH_PARENT
                        : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView text = new TextView(activity);
                text.setPadding(pad, 0, 0, 0);
                if (message != null) text.setText(message);
                layout.addView(text);
                AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
                mLoadingDialog = dialog;
                mLoadingProgress = bar;
                mLoadingText = text;
                dialog.show();
            }
        });
    }

    // ---- misc ----

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A random int from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        if (max <= min) return min;
        return min + mRandom.nextInt(max - min + 1);
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        if (bitmap == null || newWidth <= 0 || newHeight <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public void showDetailApp(Context context, String packageName) {
        openStore(context, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public void nextMyListAppOnGooglePlay(Context context, String storeName) {
        openStore(context, "market://search?q=pub:" + Uri.encode(storeName),
                "https://play.google.com/store/apps/developer?id=" + Uri.encode(storeName));
    }

    private void openStore(Context context, String marketUri, String webUrl) {
        try {
            startView(context, marketUri);
        } catch (ActivityNotFoundException e) {
            try {
                startView(context, webUrl);
            } catch (ActivityNotFoundException e2) {
                L.e(TAG, "No app to open " + webUrl);
            }
        }
    }

    private static void startView(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void shareImageAndText(Activity activity, String imagePath, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imagePath != null) {
            File file = new File(imagePath);
            Uri uri;
            try {
                uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                        : Uri.fromFile(file);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            L.e(TAG, "No app to share");
        }
    }

    public boolean isPermissionAllow(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void requestAllPermission(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isPermissionAllow(activity, p)) missing.add(p);
        }
        if (!missing.isEmpty()) ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }
}
