// Stand-in for the ad SDK of com.google.android.gms.ads: a banner view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
