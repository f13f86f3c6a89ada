package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Telephony;
import android.widget.Toast;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

import java.io.File;
import java.lang.reflect.Method;

import mylibsutil.util.L;

/**
 * Sends a saved photo ("file:///path") to one app with ACTION_SEND. When that app is not
 * installed the user is told so and the general chooser opens instead.
 */
public class Share {
    private static final String TAG = "Share";

    public void shareFacebook(Activity activity, String path) {
        shareTo(activity, path, "com.facebook.katana", "Facebook");
    }

    public void shareInstagram(Activity activity, String path) {
        shareTo(activity, path, "com.instagram.android", "Instagram");
    }

    public void shareTwitter(Activity activity, String path) {
        shareTo(activity, path, "com.twitter.android", "Twitter");
    }

    public void shareGooglePlus(Activity activity, String path) {
        shareTo(activity, path, "com.google.android.apps.plus", "Google+");
    }

    public void shareMessages(Activity activity, String path) {
        shareTo(activity, path, "com.facebook.orca", "Messenger");
    }

    public void shareSMS(Activity activity, String path) {
        // The default SMS package may be null; shareTo then goes straight to the toast and the
        // chooser.
        String sms = Telephony.Sms.getDefaultSmsPackage(activity);
        shareTo(activity, path, sms, activity.getString(R.string.crop_share_sms));
    }

    /**
     * Lets file:// Uris leave the app on Android N and later, as the screens do before sharing.
     */
    public void disableExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Looked up by reflection; any failure is only printed, and sharing goes on.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void shareTo(Activity activity, String path, String packageName, String appName) {
        // Nothing happens without an activity or a path.
        if (activity == null || path == null)
            return;
        disableExposure();
        String file = path.startsWith("file:") ? path.substring(5).replaceFirst("^/+", "/") : path;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
            // Checked first, so a missing app leads to the chooser instead of to an exception.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    L.e(TAG, "share " + packageName + ": " + e.getMessage());
                }
            }
            // With the package removed, the same intent can be offered to every matching app in
            // the chooser.
            intent.setPackage(null);
        }
        Toast.makeText(activity, activity.getString(R.string.crop_share_app_missing, appName), Toast.LENGTH_SHORT).show();
        // The chooser can still fail when no app accepts images; that case is only logged.
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.crop_share_with)));
        } catch (ActivityNotFoundException e) {
            L.e(TAG, "no app can share: " + e.getMessage());
        }
    }
}
