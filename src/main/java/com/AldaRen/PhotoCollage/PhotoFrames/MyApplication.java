package com.AldaRen.PhotoCollage.PhotoFrames;

import android.app.Application;

import mylibsutil.util.UtilLib;

/**
 * Gives the utility library its app context (preferences, toasts, display info) and default
 * screen sizes before any screen starts.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UtilLib.init(this);
    }
}
