// Stand-in for the maker's ad manager library (lib.bazookastudio.admanager): the backdrop of a filled banner slot.
package lib.bazookastudio.admanager;

import android.view.View;

import mylibsutil.myinterface.AdNetworks;

public class BackgroundAd {
    private static final int COLOR_ADMOB = 0xFF000000;
    private static final int COLOR_FACEBOOK = 0xFFFFFFFF;

    /** Colours the slot behind a banner by the network that filled it. */
    public static void setBanner(View layout, AdNetworks adNetworks) {
        if (layout != null) {
            layout.setBackgroundColor(adNetworks == AdNetworks.FACEBOOK ? COLOR_FACEBOOK : COLOR_ADMOB);
        }
    }
}
