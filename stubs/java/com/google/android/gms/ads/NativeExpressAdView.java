// Stand-in for the ad SDK of com.google.android.gms.ads: a native express view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
