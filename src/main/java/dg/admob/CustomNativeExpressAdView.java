/*
 * Wraps an AdMob native express ad of a caller-chosen AdSize and keeps it refreshed. loadAds
 * builds a new view and requests an ad; on success it swaps the view into the optional container
 * and sets isLoaded. Closing the ad makes the listener run loadAds again before notifying the
 * caller, so each close is followed by a fresh request with a new view. Events go to an optional
 * MyNativeAdListener, and the whole cycle is skipped while AdMobAd's isShow check is false.
 */
package dg.admob;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import mylibsutil.util.L;

public class CustomNativeExpressAdView {

    /**
     * True only between a successful load and the next loadAds call, which resets it. setLoaded
     * can override it from outside.
     */
    private boolean isLoaded = false;
    private NativeExpressAdView nativeExpressAdView;
    private Activity activity;
    private MyNativeAdListener myNativeAdListener;
    private String keyNativeExpress;
    private AdSize adSize;

    private LinearLayout layoutAds;

    public CustomNativeExpressAdView(Activity activity, String keyNativeExpress,
                                     AdSize adSize) {
        this.activity = activity;
        this.keyNativeExpress = keyNativeExpress;
        this.adSize = adSize;
    }

    public CustomNativeExpressAdView(Activity activity, String keyNativeExpress,
                                     AdSize adSize, LinearLayout layoutAds) {
        this.activity = activity;
        this.keyNativeExpress = keyNativeExpress;
        this.adSize = adSize;
        this.layoutAds = layoutAds;
    }

    /**
     * Fire-and-forget helper. The wrapper it creates is not returned, so no listener can be
     * attached and the container is its only output.
     */
    public static void addNativeExpressAdViewForLayoutAds(final Activity activity, final String keyNativeExpress, final AdSize adSize, final LinearLayout layoutAds) {
        CustomNativeExpressAdView customNativeExpressAdView = new CustomNativeExpressAdView(activity, keyNativeExpress, adSize, layoutAds);
        customNativeExpressAdView.loadAds();
    }

    /**
     * create the admob native express view and its listener
     */
    public void loadAds() {
        if (!AdMobAd.getInstance().isShow())
            return;

        // Reset before the request, so isLoaded stays false while a new view loads, including the
        // reload started from onAdClosed.
        isLoaded = false;
        nativeExpressAdView = new NativeExpressAdView(activity);
        nativeExpressAdView.setAdUnitId(keyNativeExpress);
        nativeExpressAdView.setAdSize(adSize);
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The reload runs before the caller hears onAdClosed. By then nativeExpressAdView
                // already points to the new, unloaded view and isLoaded is false.
                loadAds();
                if (myNativeAdListener != null)
                    myNativeAdListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (activity != null)
                    L.e("CustomNativeExpressAdView onAdFailedToLoad keyNativeExpress = " + keyNativeExpress + " CLASS: " + activity.getLocalClassName());
                if (myNativeAdListener != null)
                    myNativeAdListener.onAdFailedToLoad();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (myNativeAdListener != null)
                    myNativeAdListener.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (myNativeAdListener != null)
                    myNativeAdListener.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isLoaded = true;
                if (layoutAds != null) {
                    // Clears every child of layoutAds, not just an earlier ad view, so anything
                    // else placed in that container is removed on each load.
                    layoutAds.removeAllViews();
                    layoutAds.addView(nativeExpressAdView);
                }

                if (myNativeAdListener != null)
                    myNativeAdListener.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeExpressAdView.loadAd(adRequest);
    }

    public NativeExpressAdView getNativeExpressAdView() {
        return nativeExpressAdView;
    }

    /**
     * Replacing the view here attaches no listener to it, and loadAds overwrites it on its next
     * call.
     */
    public void setNativeExpressAdView(NativeExpressAdView nativeExpressAdView) {
        this.nativeExpressAdView = nativeExpressAdView;
    }

    public MyNativeAdListener getMyNativeAdListener() {
        return myNativeAdListener;
    }

    public void setMyNativeAdListener(MyNativeAdListener myNativeAdListener) {
        this.myNativeAdListener = myNativeAdListener;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public interface MyNativeAdListener {
        void onAdClosed();

        void onAdFailedToLoad();

        void onAdLeftApplication();

        void onAdOpened();

        void onAdLoaded();
    }
}
