// Stand-in for the maker's Firebase helper (firebasetrackerlib): remote config with the app's defaults, error logging.
package com.bazooka.firebasetrackerlib;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

import mylibsutil.util.L;

public class FirebaseUtils {
    private static final String TAG = "FirebaseUtils";
    private static FirebaseUtils sInstance;

    public static synchronized FirebaseUtils getInstance(Context context) {
        if (sInstance == null) sInstance = new FirebaseUtils();
        return sInstance;
    }

    /** The shared remote config with the app's defaults (isDebug changes nothing here). */
    public FirebaseRemoteConfig getRemoteConfig(boolean isDebug, HashMap<String, Object> defaults) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(defaults);
        return config;
    }

    public static void logException(Throwable e) {
        L.e(TAG, "logException: " + android.util.Log.getStackTraceString(e));
    }
}
