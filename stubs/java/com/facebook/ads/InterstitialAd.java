// Stand-in for the ad SDK of com.facebook.ads: a full-screen ad that never fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String mPlacementId;
    private InterstitialAdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /** Nothing fills, so nothing gets loaded. */
    public boolean isAdLoaded() {
        return mLoaded;
    }

    /** Shows only a loaded ad: it is displayed and, having no screen of its own, dismissed at once. */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        if (mAdListener != null) {
            mAdListener.onInterstitialDisplayed(this);
            mAdListener.onInterstitialDismissed(this);
        }
        return true;
    }

    public void destroy() {
        mAdListener = null;
        mLoaded = false;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /** Nothing fills here: the listener hears onError (no fill) on the main thread. */
    public void loadAd(LoadConfigBuilder config) {
        final Ad ad = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onError(ad, new AdError("No fill"));
                }
            }
        });
    }

    /** The load settings; the stand-in keeps only the listener. */
    public class LoadConfigBuilder {
        public LoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            mAdListener = adListener;
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }
}
