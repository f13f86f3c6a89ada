// Stand-in for the ad SDK of com.facebook.ads: a full-screen ad that never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String mPlacementId;
    private InterstitialAdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /** No request is ever sent, so nothing gets loaded. */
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

    /** The load settings; the stand-in keeps only the listener and never sends a request. */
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
