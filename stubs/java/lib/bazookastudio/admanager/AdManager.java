// Stand-in for the maker's ad manager library (lib.bazookastudio.admanager): routes the screens' ad calls to the app's own ad layers dg.admob.AdMobAd and dg.facebook.FacebookAd.
package lib.bazookastudio.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bazooka.networklibs.core.model.Advertisement;
import com.google.android.gms.ads.AdSize;

import java.util.HashMap;

import dg.admob.AdMobAd;
import dg.admob.CustomNativeExpressAdView;
import dg.facebook.FacebookAd;
import dg.facebook.OnFacebookStackLoadListener;
import lib.bazookastudio.utils.InterstitialAdTimer;
import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager sInstance;

    private Advertisement mAdvertisement;
    private final HashMap<String, CustomNativeExpressAdView> mNativeAds = new HashMap<>();
    private View mAdViewAdMob100dpForLibPicImage_Category;
    private View mAdViewAdMob100dpForLibPicImage_Detail;
    private View mAdViewAdMob100dpForLibSticker;

    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    /**
     * Sets up both ad layers; they can load only online, so the listener (may be null) hears on the
     * main thread onLoaded with a network connection and onFailed without one.
     */
    public void initAds(Context context, final OnFacebookStackLoadListener listener) {
        AdMobAd.getInstance();
        FacebookAd.getInstance();
        final boolean ready = UtilLib.getInstance().haveNetworkConnection(context);
        L.d(TAG, "initAds: ready = " + ready);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    listener.onLoaded();
                } else {
                    listener.onFailed();
                }
            }
        });
    }

    public Advertisement getAdvertisement() {
        return mAdvertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        mAdvertisement = advertisement;
    }

    public void initInterstitialAd(Activity activity) {
        AdMobAd.getInstance().iniInterstitialAd(activity, AdMobAd.KEY_ADMOB_FULL_SCREEN_TEST);
        FacebookAd.getInstance().initInterstitialAd(activity, FacebookAd.KEY_FACEBOOK_FULL_TEST);
    }

    public boolean isShowInterstitialFacebook() {
        FacebookAd facebookAd = FacebookAd.getInstance();
        return facebookAd.interstitialAd != null && facebookAd.interstitialAd.isAdLoaded();
    }

    /** Native slots are used while ads are on. */
    public boolean isAdvanced() {
        return AdMobAd.getInstance().isShow();
    }

    /**
     * Shows a loaded interstitial (Facebook first, then AdMob) and ends with OnCloseAds exactly once:
     * when it closes, when nothing is loaded, when ads are off, or when the last one was shown less
     * than InterstitialAdTimer's interval ago.
     */
    public void showInterstitialAd(final OnAdsListener listener) {
        final boolean[] closed = {false};
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                if (!closed[0] && listener != null) {
                    closed[0] = true;
                    listener.OnCloseAds();
                }
            }
        };
        if (!InterstitialAdTimer.getInstance().isReady()) {
            close.run();
        } else if (isShowInterstitialFacebook()) {
            FacebookAd.getInstance().setMyInterstitialAdListener(new FacebookAd.MyInterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed() {
                    InterstitialAdTimer.getInstance().onShown();
                    if (listener != null) {
                        listener.OnLoaded(AdNetworks.FACEBOOK);
                    }
                }

                @Override
                public void onInterstitialDismissed() {
                    close.run();
                }

                @Override
                public void onError() {
                    close.run();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLoaded() {
                }
            });
            FacebookAd.getInstance().showInterstitialAd();
        } else if (!AdMobAd.getInstance().isShow()) {
            close.run();
        } else {
            AdMobAd.getInstance().showInterstitialAd(new AdMobAd.MyInterstitialAdListener() {
                @Override
                public void onAdClosed() {
                    close.run();
                }

                @Override
                public void onAdFailedToLoad() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                    InterstitialAdTimer.getInstance().onShown();
                    if (listener != null) {
                        listener.OnLoaded(AdNetworks.ADMOB);
                    }
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }
    }

    public void createBanner(Activity activity, LinearLayout layout, OnAdsListener listener, String keyManager) {
        createBanner(activity, layout, AdSizeBanner.HEIGHT_50DP, listener, keyManager);
    }

    /** An AdMob banner under keyManager; when it fails, a Facebook banner under the same key. */
    public void createBanner(final Activity activity, final LinearLayout layout, final AdSizeBanner adSizeBanner,
                             final OnAdsListener listener, final String keyManager) {
        if (layout == null || !AdMobAd.getInstance().isShow()) {
            return;
        }
        AdMobAd.getInstance().loadBanner(activity, AdMobAd.KEY_ADMOB_BANNER_TEST, layout, adSizeBanner, new OnAdsListener() {
            @Override
            public void OnLoaded(AdNetworks adNetworks) {
                if (listener != null) {
                    listener.OnLoaded(adNetworks);
                }
            }

            @Override
            public void OnCloseAds() {
                if (listener != null) {
                    listener.OnCloseAds();
                }
            }

            @Override
            public void OnLoadFail() {
                FacebookAd.getInstance().loadBanner(activity, FacebookAd.KEY_FACEBOOK_BANNER_TEST, layout, adSizeBanner, listener, keyManager);
            }
        }, keyManager);
    }

    /**
     * A native ad of the given height: AdMob first, shown inside adMobView, else a Facebook banner
     * shown inside facebookView; the filled template replaces the layout's content. Neither loaded
     * (the stand-in SDKs never fill), or ads off: OnLoadFail.
     */
    public void createAdvancedAndAddView(final Activity activity, final LinearLayout layout, final View adMobView,
                                         final View facebookView, final AdSizeAdvanced adSizeAdvanced,
                                         final OnAdsListener listener, final String keyManager) {
        if (layout == null || !AdMobAd.getInstance().isShow()) {
            reportNoFill(listener);
            return;
        }
        final int height = (int) (adSizeAdvanced.getValue() * activity.getResources().getDisplayMetrics().density);
        final CustomNativeExpressAdView nativeAd = new CustomNativeExpressAdView(activity, AdMobAd.KEY_ADMOB_ADVANCED_TEST,
                new AdSize(AdSize.FULL_WIDTH, adSizeAdvanced.getValue()));
        nativeAd.setMyNativeAdListener(new CustomNativeExpressAdView.MyNativeAdListener() {
            @Override
            public void onAdLoaded() {
                showInTemplate(layout, adMobView, nativeAd.getNativeExpressAdView(), height);
                if (listener != null) {
                    listener.OnLoaded(AdNetworks.ADMOB);
                }
            }

            @Override
            public void onAdFailedToLoad() {
                final LinearLayout holder = new LinearLayout(activity);
                FacebookAd.getInstance().loadBanner(activity, FacebookAd.KEY_FACEBOOK_ADVANCED_BANNER_TEST, holder,
                        AdSizeBanner.HEIGHT_100DP, new OnAdsListener() {
                            @Override
                            public void OnLoaded(AdNetworks adNetworks) {
                                showInTemplate(layout, facebookView, holder, height);
                                if (listener != null) {
                                    listener.OnLoaded(adNetworks);
                                }
                            }

                            @Override
                            public void OnCloseAds() {
                            }

                            @Override
                            public void OnLoadFail() {
                                if (listener != null) {
                                    listener.OnLoadFail();
                                }
                            }
                        }, keyManager);
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.OnCloseAds();
                }
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        if (keyManager != null && keyManager.length() > 0) {
            mNativeAds.put(keyManager, nativeAd);
        }
        nativeAd.loadAds();
    }

    /** As the SDK does on a no-fill: OnLoadFail on the main thread. */
    private static void reportNoFill(final OnAdsListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnLoadFail();
            }
        });
    }

    private static void showInTemplate(LinearLayout layout, View template, View adView, int height) {
        detach(adView);
        View content = adView;
        if (template instanceof ViewGroup) {
            detach(template);
            ((ViewGroup) template).addView(adView);
            content = template;
        }
        layout.removeAllViews();
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Releases the banners and native ad registered under keyManager. */
    public void destroy(String keyManager) {
        AdMobAd.getInstance().destroy(keyManager);
        FacebookAd.getInstance().destroy(keyManager);
        CustomNativeExpressAdView nativeAd = mNativeAds.remove(keyManager);
        if (nativeAd != null) {
            nativeAd.setMyNativeAdListener(null);
            detach(nativeAd.getNativeExpressAdView());
        }
    }

    /** The native-ad templates that the photo picker's category and detail pages and the sticker screen show. */
    public View getAdViewAdMob100dpForLibPicImage_Category() {
        return mAdViewAdMob100dpForLibPicImage_Category;
    }

    public void setAdViewAdMob100dpForLibPicImage_Category(View view) {
        mAdViewAdMob100dpForLibPicImage_Category = view;
    }

    public View getAdViewAdMob100dpForLibPicImage_Detail() {
        return mAdViewAdMob100dpForLibPicImage_Detail;
    }

    public void setAdViewAdMob100dpForLibPicImage_Detail(View view) {
        mAdViewAdMob100dpForLibPicImage_Detail = view;
    }

    public View getAdViewAdMob100dpForLibSticker() {
        return mAdViewAdMob100dpForLibSticker;
    }

    public void setAdViewAdMob100dpForLibSticker(View view) {
        mAdViewAdMob100dpForLibSticker = view;
    }
}
