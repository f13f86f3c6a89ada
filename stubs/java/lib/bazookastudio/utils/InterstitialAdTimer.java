// Stand-in for the maker's ad manager library (lib.bazookastudio.utils): the least time between two interstitials.
package lib.bazookastudio.utils;

import android.os.SystemClock;

public class InterstitialAdTimer {
    private static InterstitialAdTimer sInstance;
    private long mInterval;
    private long mLastShown;
    private boolean mShown;

    public static InterstitialAdTimer getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialAdTimer();
        }
        return sInstance;
    }

    /** Sets the least time, in ms, that must pass after an interstitial before the next one. */
    public void init(long intervalMs) {
        mInterval = Math.max(0, intervalMs);
    }

    public boolean isReady() {
        return !mShown || SystemClock.elapsedRealtime() - mLastShown >= mInterval;
    }

    public void onShown() {
        mShown = true;
        mLastShown = SystemClock.elapsedRealtime();
    }
}
