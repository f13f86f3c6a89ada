/*
 * Static helpers the screens share: permission checks and requests, two permission dialogs built
 * by one private builder, drawing a view into a bitmap, a media-scanner call, reading the locale,
 * and a reminder alarm. startTaskService sets a one-shot RTC_WAKEUP alarm whose broadcast reaches
 * DailyCheckReceiver. The receiver compares the stored LAST_OPEN_APP time with now and posts a
 * notification that opens LoadingActivity only when at least a day has passed. Both PendingIntents
 * take their flags from pendingFlags. The class keeps no state of its own; the timing lives in the
 * shared preference and the alarm.
 */
package com.AldaRen.PhotoCollage.PhotoFrames;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.LoadingActivity;

import java.util.Locale;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;

/**
 * Permissions and their dialogs, view capture, gallery scan, locale, and the daily check that
 * reminds the user when the app was not opened for a day.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the gap the receiver compares the time since the last
     * open against.
     */
    public static final long ONE_DAY = 24L * 60 * 60 * 1000;
    private static final String CHANNEL_DAILY_CHECK = "daily_check";
    /**
     * A fixed id, so a later reminder replaces the earlier one in the shade instead of adding a
     * second.
     */
    private static final int NOTIFICATION_DAILY_CHECK = 1001;

    public static boolean isPermissionAllow(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Explains a refused permission; Retry runs onRetry (which asks again). */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onRetry) {
        showDenyDialog(activity, onRetry, null);
    }

    /**
     * A null onCancel makes Cancel simply close the dialog.
     */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onRetry,
                                      DialogInterface.OnClickListener onCancel) {
        showPermissionDialog(activity, R.string.permission_deny_message, R.string.permission_retry, onRetry, onCancel);
    }

    /** For a permission refused for good: Settings opens this app's settings page. */
    public static void showRememberDialog(final Activity activity) {
        // The default Settings action builds a package: URI from the activity's own package, so
        // the system opens this app's details page.
        showRememberDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, null);
    }

    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener onSettings,
                                          DialogInterface.OnClickListener onCancel) {
        showPermissionDialog(activity, R.string.permission_remember_message, R.string.permission_settings, onSettings, onCancel);
    }

    private static void showPermissionDialog(Activity activity, int messageId, int positiveId,
                                             DialogInterface.OnClickListener onPositive,
                                             DialogInterface.OnClickListener onCancel) {
        // No dialog is attached to an activity that is absent or closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // setCancelable(false) means back and outside touches do nothing, so the user must press
        // one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(positiveId, onPositive)
                .setNegativeButton(R.string.permission_cancel, onCancel)
                .show();
    }

    /** Draws the view into a bitmap of its size; null while it has no size. */
    public static Bitmap saveViewToBitmap(View view) {
        // Width and height are 0 before layout, and createBitmap rejects a zero size, so this
        // returns null until the view is measured.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparency at 4 bytes per pixel, e.g. a 1080x1920 view takes about 8.3
        // MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lets the media scanner index a saved file so it shows in the gallery. */
    public static void addPhotoToGallery(Context context, String path) {
        // The application context keeps the scan from holding the activity; a null MIME type lets
        // the scanner infer it from the extension, and no callback is wanted.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static boolean isLocaleVn() {
        // Only the language code is compared, so "vi" matches whatever the region is.
        return "vi".equalsIgnoreCase(getCurrentLocale());
    }

    /** The language code of the current locale, e.g. "en". */
    public static String getCurrentLocale() {
        return Locale.getDefault().getLanguage();
    }

    /** The alpha of a drawable (0..255) where Drawable.getAlpha is missing (before API 19). */
    public static int getAlphaCompat(Drawable drawable) {
        // A BitmapDrawable's alpha is read from its Paint; any other drawable goes through
        // DrawableCompat.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getPaint().getAlpha();
        }
        return DrawableCompat.getAlpha(drawable);
    }

    /** Schedules the daily check to run after delay ms; a new call replaces the pending one. */
    public static void startTaskService(Context context, long delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without the alarm service nothing is scheduled.
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, DailyCheckReceiver.class);
        // Request code 0 and the same target component give the same PendingIntent on every call,
        // which is why set() replaces a pending alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, pendingFlags());
        // Wall-clock time that wakes the device; e.g. delay ONE_DAY fires 24 h from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pending);
        L.d(TAG, "daily check in " + delay + " ms");
    }

    private static int pendingFlags() {
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent; FLAG_IMMUTABLE is added from API
        // 23, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /** Posts one reminder that opens the app when LAST_OPEN_APP is a day old or more. */
    public static class DailyCheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 0 when never stored, so the elapsed time is huge and the reminder is posted.
            long lastOpen = SharePrefUtils.getLong("LAST_OPEN_APP", 0L);
            // Example: last open 10 h ago gives 36,000,000 < 86,400,000, so nothing is posted.
            if (System.currentTimeMillis() - lastOpen < ONE_DAY) {
                L.d(TAG, "daily check: opened within the day");
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            // Channels exist from API 26; creating one with an existing id is allowed on each run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_DAILY_CHECK,
                        context.getString(R.string.daily_check_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // CLEAR_TOP removes screens above LoadingActivity in its task, and NEW_TASK is needed
            // to start from a receiver.
            Intent open = new Intent(context, LoadingActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent content = PendingIntent.getActivity(context, 0, open, pendingFlags());
            // setAutoCancel removes the notification once it is tapped.
            manager.notify(NOTIFICATION_DAILY_CHECK, new NotificationCompat.Builder(context, CHANNEL_DAILY_CHECK)
                    .setSmallIcon(android.R.drawable.ic_menu_gallery)
                    .setContentTitle(context.getString(R.string.daily_check_title))
                    .setContentText(context.getString(R.string.daily_check_text))
                    .setContentIntent(content)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
