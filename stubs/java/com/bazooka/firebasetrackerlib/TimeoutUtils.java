// Stand-in for the maker's Firebase helper (firebasetrackerlib): a cancellable delayed run on the main thread.
package com.bazooka.firebasetrackerlib;

import android.os.Handler;
import android.os.Looper;

public class TimeoutUtils {
    public static final long DELAY_MS = 5000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static TimeoutUtils newInstance() {
        return new TimeoutUtils();
    }

    /** Runs the task on the main thread after DELAY_MS, replacing one still pending. */
    public void run(Runnable task) {
        removeDelay();
        mHandler.postDelayed(task, DELAY_MS);
    }

    public void removeDelay() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
