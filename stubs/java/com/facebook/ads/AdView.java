// Stand-in for the ad SDK of com.facebook.ads: a banner view that never fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String mPlacementId;
    private final AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void destroy() {
        mAdListener = null;
        removeAllViews();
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
        public LoadConfigBuilder withAdListener(AdListener adListener) {
            mAdListener = adListener;
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }
}
