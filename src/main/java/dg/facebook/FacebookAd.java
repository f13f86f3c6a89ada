/*
 * Manages Facebook Audience Network ads through one shared instance from getInstance. It handles a
 * single interstitial with show helpers, and banners loaded into caller containers and tracked by
 * a key for later destruction. initInterstitialAd must run before any show call. The show helpers
 * display only an ad that has already loaded; otherwise they report a dismissal so callers can
 * move on. The interstitial listener reloads the same ad after each dismissal, so one init keeps
 * an ad ready across shows. Each banner load records its AdView under keyManagerAd, and
 * destroy(key) later tears that view down and forgets it.
 */
package dg.facebook;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashMap;

import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Manager ads , banner ...
 */
public class FacebookAd {

    /**
     * LIST KEY TEST
     */
    public final static String KEY_FACEBOOK_ADVANCED_TEST = "YOUR_PLACEMENT_ID"; // facebook:ADVANCED
    public final static String KEY_FACEBOOK_FULL_TEST = "YOUR_PLACEMENT_ID"; // facebook:FULL
    public final static String KEY_FACEBOOK_REWARDED_TEST = "YOUR_PLACEMENT_ID"; // facebook:REWARDED
    public final static String KEY_FACEBOOK_BANNER_TEST = "YOUR_PLACEMENT_ID";  // facebook:BANNER
    public final static String KEY_FACEBOOK_ADVANCED_BANNER_TEST = "YOUR_PLACEMENT_ID"; // facebook:ADVANCED_BANNER
    /**
     * INS
     */
    public static FacebookAd facebookAds;
    /**
     * Set only by initAdView; the public loadBanner path uses local views and leaves this field
     * alone.
     */
    public AdView adView;
    /**
     * Receives events only from the view built by initAdView, not from loadBanner banners, which
     * report through OnAdsListener.
     */
    public MyAdViewAdListener mMyAdViewAdListener;
    /**
     * Shared by every interstitial call. showInterstitialAd_And_Finish_Activity overwrites it,
     * replacing any listener set earlier.
     */
    public MyInterstitialAdListener mMyInterstitialAdListener;
    public InterstitialAd interstitialAd;
    private final String TAG = "AdManager";
    /**
     * Banner views keyed by keyManagerAd. A repeated key replaces the older entry, after which
     * destroy can reach only the newer view.
     */
    private HashMap<String, AdView> adViewHashMap = new HashMap<>();

    /***
     * @return facebookAds
     */
    public static FacebookAd getInstance() {
        if (facebookAds == null)
            facebookAds = new FacebookAd();
        return facebookAds;
    }

    public FacebookAd() {
        adViewHashMap = new HashMap<>();
    }

    /**
     * load full ads
     */
    public void initInterstitialAd(Activity activity, String fullAds) {
        // Keeps an already loaded ad and its listener, so a second call with another placement id
        // has no effect while that ad is loaded. An ad that is still loading is replaced by a new
        // one.
        if (interstitialAd != null && interstitialAd.isAdLoaded())
            return;

        interstitialAd = new InterstitialAd(activity, fullAds);
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (mMyInterstitialAdListener != null)
                    mMyInterstitialAdListener.onInterstitialDisplayed();
                L.e("FacebookAd", "initInterstitialAd onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (mMyInterstitialAdListener != null)
                    mMyInterstitialAdListener.onInterstitialDismissed();
                L.e("FacebookAd", "initInterstitialAd onInterstitialDismissed");
                // Reloads the same ad object with this same listener, so after a dismissal the
                // next show can succeed without calling init again.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (mMyInterstitialAdListener != null) {
                    mMyInterstitialAdListener.onError();
                }
                // Errors are not retried here. A later initInterstitialAd builds a new ad, since
                // isAdLoaded is false.
                L.e("FacebookAd", "initInterstitialAd onError = " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mMyInterstitialAdListener != null)
                    mMyInterstitialAdListener.onAdLoaded();
                L.e("FacebookAd", "initInterstitialAd onAdLoaded");

            }

            @Override
            public void onAdClicked(Ad ad) {
                if (mMyInterstitialAdListener != null)
                    mMyInterstitialAdListener.onAdClicked();
                L.e("FacebookAd", "initInterstitialAd onAdClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());

    }

    /**
     * show full ads
     */
    public void showInterstitialAd() {
        UtilLib.getInstance().runOnUiMessage(new IHandler() {
            @Override
            public void doWork() {
                // When no ad is ready, the listener still gets onInterstitialDismissed, so callers
                // can continue the same way as after a shown ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    if (mMyInterstitialAdListener != null)
                        mMyInterstitialAdListener.onInterstitialDismissed();
                }
            }
        });
    }

    /**
     * show full ads random
     */
    public void showInterstitialAdRandom(int size) {
        // Shows only when the random index is 0. Any other value returns without showing anything
        // or notifying the listener.
        int i = UtilLib.getInstance().getRandomIndex(0, size);
        if (i != 0)
            return;
        showInterstitialAd();
    }

    /**
     * show full ads after a delay
     */
    public void showInterstitialAdDelay(final int timeMillis) {
        // The loaded check runs when the delay ends, not when this method is called.
        UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
            @Override
            public void doWork() {
                showInterstitialAd();
            }
        }, timeMillis);
    }

    public void showInterstitialAd_And_Finish_Activity(final Activity mActivity) {
        // Without a loaded ad, the activity finishes at once and the listener field is left
        // unchanged.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            mActivity.finish();
            return;
        }
        // Replaces the shared listener until setMyInterstitialAdListener is called again. Later
        // interstitial events, including those from the automatic reload after dismissal, go to
        // this one.
        mMyInterstitialAdListener = new MyInterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed() {
            }

            @Override
            public void onInterstitialDismissed() {
                mActivity.finish();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onError() {
                mActivity.finish();
            }
        };
        showInterstitialAd();
    }

    /**
     * Builds a 50-high banner into the adView field that relays to mMyAdViewAdListener. It only
     * configures the view and requests no ad.
     */
    private void initAdView(Activity activity, String advanced) {

        adView = new AdView(activity, advanced, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                if (mMyAdViewAdListener != null)
                    mMyAdViewAdListener.onError();
                L.e("FacebookAd", "initAdView onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (mMyAdViewAdListener != null)
                    mMyAdViewAdListener.onAdLoaded();
                L.e("FacebookAd", "initAdView onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (mMyAdViewAdListener != null)
                    mMyAdViewAdListener.onAdClicked();
                L.e("FacebookAd", "initAdView onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * destroy fullscreen ads
     */
    public void destroyFullAds() {
        if (interstitialAd != null) {
            // The interstitialAd field still refers to the destroyed ad after this call.
            interstitialAd.destroy();
        }
    }

    /**
     * These convenience overloads pass null for the missing size and listener, which gives a
     * 50-high banner with no load callbacks.
     */
    private void loadBanner(final Activity activity, String advanced,
                            final LinearLayout bannerContainer,
                            final String keyManagerAd) {
        loadBanner(activity, advanced, bannerContainer, null, null, keyManagerAd);
    }

    private void loadBanner(final Activity activity, String advanced,
                            final LinearLayout bannerContainer, AdSizeBanner adSizeBanner,
                            final String keyManagerAd) {
        loadBanner(activity, advanced, bannerContainer, adSizeBanner, null, keyManagerAd);
    }

    /**
     * LOAD BANNER ADVANCED
     *
     * @param activity
     * @param advanced
     * @param bannerContainer
     * @param keyManagerAd
     */
    public void loadBanner(final Activity activity, String advanced,
                           final LinearLayout bannerContainer, AdSizeBanner adSizeBanner, final OnAdsListener onAdsListener,
                           final String keyManagerAd) {
        L.e(TAG, "Facebook : Start load banner");
        AdView adView;
        // Size mapping: null or HEIGHT_50DP gives BANNER_HEIGHT_50, HEIGHT_100DP gives
        // BANNER_HEIGHT_90, and any other value gives RECTANGLE_HEIGHT_250.
        if (adSizeBanner == null || adSizeBanner == AdSizeBanner.HEIGHT_50DP) {
            adView = new AdView(activity, advanced, AdSize.BANNER_HEIGHT_50);
        } else if (adSizeBanner == AdSizeBanner.HEIGHT_100DP) {
            adView = new AdView(activity, advanced, AdSize.BANNER_HEIGHT_90);
        } else {
            adView = new AdView(activity, advanced, AdSize.RECTANGLE_HEIGHT_250);
        }

        // The anonymous listener can only capture an effectively final variable, so this copy lets
        // it reach the view built for this load.
        final AdView finalAdView = adView;

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                L.e(TAG, "Facebook : Load banner error keyManager = " + keyManagerAd + "\t AdError = " + error.getErrorMessage());
                if (onAdsListener != null) {
                    onAdsListener.OnLoadFail();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                L.e(TAG, "Facebook : Load banner done keyManager = " + keyManagerAd);

                // Move the banner into the container
                ViewGroup parent = (ViewGroup) finalAdView.getParent();
                // An Android view can have only one parent, and addView throws if it already has
                // one, so the banner is detached first.
                if (parent != null) {
                    parent.removeView(finalAdView);
                    L.e(TAG, "Facebook : Remove adView");
                }
                // Clearing the container first means each successful load leaves exactly this
                // banner in it.
                bannerContainer.removeAllViews();
                bannerContainer.addView(finalAdView);
                if (onAdsListener != null) {
                    // Passing FACEBOOK tells the caller which network filled the slot.
                    onAdsListener.OnLoaded(AdNetworks.FACEBOOK);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

        // The view is stored right after the request starts, so destroy works even before the
        // banner loads. With a null or empty key the view is never tracked and cannot be destroyed
        // through this class.
        if (keyManagerAd != null && keyManagerAd.length() > 0) {
            adViewHashMap.put(keyManagerAd, adView);
        }
    }

    public void destroy(String keyManagerAd) {

        if (adViewHashMap == null)
            return;
        AdView adView = adViewHashMap.get(keyManagerAd);
        if (adView != null) {

            // A NullPointerException during teardown is printed, and the key is still removed
            // afterwards.
            try {
                adView.removeAllViews();
                adView.destroy();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            L.e(TAG, "Facebook : Destroy adView");
            // Because the entry is removed after destroying, a second destroy with the same key
            // finds nothing and does nothing.
            adViewHashMap.remove(keyManagerAd);
        }
    }

    public MyAdViewAdListener getMyAdViewAdListener() {
        return mMyAdViewAdListener;
    }

    public void setMyAdViewAdListener(MyAdViewAdListener mMyAdViewAdListener) {
        this.mMyAdViewAdListener = mMyAdViewAdListener;
    }

    public MyInterstitialAdListener getMyInterstitialAdListener() {
        return mMyInterstitialAdListener;
    }

    public void setMyInterstitialAdListener(
            MyInterstitialAdListener mMyInterstitialAdListener) {
        this.mMyInterstitialAdListener = mMyInterstitialAdListener;
    }

    public interface MyAdViewAdListener {
        void onError();

        void onAdClicked();

        void onAdLoaded();
    }

    /**
     * Any listener set here also receives onInterstitialDismissed when a show is requested while
     * no ad is loaded.
     */
    public interface MyInterstitialAdListener {
        void onInterstitialDisplayed();

        void onInterstitialDismissed();

        void onError();

        void onAdClicked();

        void onAdLoaded();
    }

}
