// Stand-in for the ad SDK of com.facebook.ads: a banner view that stays empty.
package com.facebook.ads;

import android.content.Context;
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

    /** The load settings; the stand-in keeps only the listener and never sends a request. */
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
