/*
 * Wraps an AdMob banner. The constructors store the activity, the ad unit key, the size flag and
 * an optional container. Later, loadAds builds a fresh AdView from those values, sends a request,
 * and puts the view into the container once it loads. Each SDK event is passed to an optional
 * MyAdViewAdListener, which may be set before or after loadAds because the callbacks read the
 * field when they fire. While AdMobAd's isShow check is false, nothing is built, so getAdView
 * stays null and setVisibility does nothing.
 */
package dg.admob;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import mylibsutil.util.L;

/**
 * Custom banner.
 */
public class CustomAdView {

    private AdView adView;
    private String keyAdView;
    private boolean isSmartBanner;
    private Activity activity;

    /**
     * Optional container. When it is null, a loaded banner is not attached anywhere and the caller
     * must place getAdView itself.
     */
    private LinearLayout layoutAds;
    private MyAdViewAdListener mMyAdViewAdListener;

    public CustomAdView(Activity activity, String keyAdView, boolean isSmartBanner) {
        this.activity = activity;
        this.keyAdView = keyAdView;
        this.isSmartBanner = isSmartBanner;
    }

    public CustomAdView(Activity activity, String keyAdView, boolean isSmartBanner,
                        LinearLayout layoutAds) {
        this.activity = activity;
        this.keyAdView = keyAdView;
        this.isSmartBanner = isSmartBanner;
        this.layoutAds = layoutAds;
    }

    /**
     * create the admob banner view and its listener
     */
    public void loadAds() {
        // Checked on every call. When it is false, no view is created and no listener event ever
        // fires.
        if (!AdMobAd.getInstance().isShow())
            return;

        // Each call builds a new AdView, so keyAdView and isSmartBanner changes made through the
        // setters take effect only on the next loadAds.
        adView = new AdView(activity);
        if (!isSmartBanner)
            adView.setAdSize(AdSize.BANNER);
        else
            adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(keyAdView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (mMyAdViewAdListener != null)
                    mMyAdViewAdListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The error code i is neither logged nor passed on; the log names the key and the
                // activity class instead.
                if (activity != null)
                    L.e("CustomAdView onAdFailedToLoad keyAdView = " + keyAdView + " CLASS: " + activity.getLocalClassName());

                if (mMyAdViewAdListener != null)
                    mMyAdViewAdListener.onAdFailedToLoad();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (mMyAdViewAdListener != null)
                    mMyAdViewAdListener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (layoutAds != null) {
                    // Removing the view first means a repeated onAdLoaded re-adds the same view to
                    // layoutAds rather than adding a view that already has this parent.
                    layoutAds.removeView(adView);
                    layoutAds.addView(adView);
                }
                if (mMyAdViewAdListener != null)
                    mMyAdViewAdListener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (mMyAdViewAdListener != null)
                    mMyAdViewAdListener.onAdOpened();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Uses GONE, not INVISIBLE, so a hidden banner frees its layout space. Before loadAds has
     * built a view, this does nothing.
     */
    public void setVisibility(boolean isVisible) {
        if (adView != null)
            adView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public String getKeyAdView() {
        return keyAdView;
    }

    public void setKeyAdView(String keyAdView) {
        this.keyAdView = keyAdView;
    }

    public boolean isSmartBanner() {
        return isSmartBanner;
    }

    public void setSmartBanner(boolean smartBanner) {
        isSmartBanner = smartBanner;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * Replaces the view that setVisibility and getAdView act on; the next loadAds call overwrites
     * it again.
     */
    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public MyAdViewAdListener getMyAdViewAdListener() {
        return mMyAdViewAdListener;
    }

    public void setMyAdViewAdListener(MyAdViewAdListener mMyAdViewAdListener) {
        this.mMyAdViewAdListener = mMyAdViewAdListener;
    }

    public interface MyAdViewAdListener {
        void onAdClosed();

        void onAdFailedToLoad();

        void onAdLeftApplication();

        void onAdLoaded();

        void onAdOpened();
    }
}
