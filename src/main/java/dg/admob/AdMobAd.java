/*
 * Builds Mobile Ads SDK views (standard or smart banner, medium rectangle, native express,
 * interstitial) and places them into caller-supplied LinearLayouts, usually through one shared
 * instance from getInstance. The isShow switch gates most entry points before any view is created.
 * SDK callbacks are forwarded to one caller listener slot per ad kind. Each slot is read when the
 * event fires, so setting a listener after a load has started still receives it. Most builders
 * keep their latest view in a public field and reuse or replace it. loadBanner instead builds a
 * fresh view on each call and registers it by key, so destroy can release it later.
 */
package dg.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.HashMap;

import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Lớp quản lý Banner_Ads, Interstitial_Ad và NativeAd của AdMob.
 */
public class AdMobAd {

    /**
     * Holds the banners created by loadBanner, keyed by their keymanager string, so destroy can
     * find them. A second loadBanner with the same key overwrites the entry, and destroy then
     * reaches only the newest view for that key.
     */
    private HashMap<String, AdView> adViewHashMap;
    /**
     * Lazily filled by getInstance. After clear it is null, so the next getInstance builds a fresh
     * instance with an empty map, isShow true and no listeners.
     */
    public static AdMobAd adMobAd;
    /**
     * Master switch checked by most entry points before any view is built. loadBanner does not
     * check it itself.
     */
    public boolean isShow = true;
    /**
     * The single shared interstitial. iniInterstitialAd replaces it only when it is null or
     * neither loading nor loaded, and after each close its own listener reloads it.
     */
    public InterstitialAd interstitialAd;
    public static final String KEY_ADMOB_BANNER_TEST = "ca-app-pub-3940256099942544/6300978111";
    public static final String KEY_ADMOB_FULL_SCREEN_TEST = "ca-app-pub-3940256099942544/1033173712";
    public static final String KEY_ADMOB_REWARDED_VIDEO_TEST = "ca-app-pub-3940256099942544/5224354917";
    public static final String KEY_ADMOB_ADVANCED_TEST = "ca-app-pub-3940256099942544/2247696110";
    public static final String KEY_ADMOB_APP_ID_TEST = "ca-app-pub-3940256099942544~3347511713";
    /**
     * Set only by initNativeExpressAdView. getNativeExpressAdView returns its own view and leaves
     * this field untouched.
     */
    public NativeExpressAdView nativeExpressAdView;
    /**
     * The last banner built by iniAdview. Each addAdView_For_LayoutView call overwrites it, so it
     * refers only to the most recent banner.
     */
    public AdView adView;
    /**
     * Reused across iniAdView300x250 calls while its last recorded state is onAdLoaded, and
     * rebuilt otherwise.
     */
    public AdView adView300x250;
    /**
     * One slot per ad kind. Every view of that kind reports to whatever listener is in its slot
     * when an event fires, so the most recent setter wins.
     */
    public MyInterstitialAdListener interstitialAdListener;
    public MyAdViewAdListener adViewAdListener;
    public MyAdViewAdListener mMyAdViewAdListener300x250;
    /**
     * Records which SDK callback the 300x250 view fired last. Only onAdLoaded is ever compared, to
     * decide whether the existing view can be reused.
     */
    private enum OnAdview300x250 {
        onAdClosed, onAdFailedToLoad, onAdLeftApplication, onAdLoaded, onAdOpened
    }
    /**
     * Null until the first 300x250 callback arrives, so a view that is still loading counts as not
     * loaded and is rebuilt on the next request.
     */
    private OnAdview300x250 onAdview300x250;
    public MyNativeAdListener myNativeAdListener;

    /**
     * The constructor is public, so separate instances with their own map and fields can exist
     * beside the shared one.
     */
    public AdMobAd() {
        adViewHashMap =  new HashMap<String, AdView>();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call
     * until clear runs.
     */
    public static AdMobAd getInstance() {
        if (adMobAd == null) {
            adMobAd = new AdMobAd();
        }

        return adMobAd;
    }

    /**
     * Only drops the static reference. Views, listeners and map entries held by the old instance
     * are not destroyed here.
     */
    public static void clear() {
       adMobAd = null;
    }

    /**
     * khởi tạo nativeExpressAd
     *
     * @param activity
     * @param mKeyNativeExpress
     * @param mAdSize
     */
    public void initNativeExpressAdView(Activity activity, String mKeyNativeExpress, AdSize mAdSize) {

        //check isShow ads
        if (!isShow) {
            return;
        }

        // Replaces the field on every call. Any earlier native view is not removed from its layout
        // or destroyed here.
        nativeExpressAdView = new NativeExpressAdView(activity);
        nativeExpressAdView.setAdUnitId(mKeyNativeExpress);

        // setup size ban đầu cho nó
        nativeExpressAdView.setAdSize(mAdSize);
        //add setAdListener

        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Each callback forwards to myNativeAdListener only if it is set. The field is
                // read at event time, so the listener current at that moment gets the event.
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                L.e("AdMobAd", "nativeExpressAdView onAdFailedToLoad");
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                L.e("AdMobAd", "nativeExpressAdView onAdLeftApplication");
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                L.e("AdMobAd", "nativeExpressAdView onAdOpened");
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdOpened();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                L.e("AdMobAd", "nativeExpressAdView onAdLoaded");
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdLoaded();
                }
            }
        });

        // Starts the request. Results arrive later through the listener above.
        nativeExpressAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Tạo vào trả NativeExpressAdView về kèm theo parameters truyền vào
     * @param activity
     * @param mKeyNativeExpress
     * @param mAdSize
     * @return
     */
    public NativeExpressAdView getNativeExpressAdView(Activity activity, final String mKeyNativeExpress, AdSize mAdSize) {
        // The view is created before the isShow check. When ads are switched off, the caller still
        // gets a non-null view, but it has no unit id, no size and no request, so the caller can
        // add it without a null check.
        NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(activity);

        if (!isShow) {
            return nativeExpressAdView;
        }

        // Unlike initNativeExpressAdView, the view is not stored in a field. The caller owns it
        // and must attach and release it.
        nativeExpressAdView.setAdUnitId(mKeyNativeExpress);

        nativeExpressAdView.setAdSize(mAdSize);

        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // mKeyNativeExpress is declared final so this anonymous listener can capture it
                // and include the unit id in the failure message.
                L.e("AdMobAd", "nativeExpressAdView onAdFailedToLoad keyNativeExpress = " + mKeyNativeExpress);
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                L.e("AdMobAd", "nativeExpressAdView onAdLeftApplication");
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdLeftApplication();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                L.e("AdMobAd", "nativeExpressAdView onAdOpened");
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdOpened();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                L.e("AdMobAd", "nativeExpressAdView onAdLoaded");
                if (myNativeAdListener != null) {
                    myNativeAdListener.onAdLoaded();
                }
            }
        });

        nativeExpressAdView.loadAd(new AdRequest.Builder().build());

        return nativeExpressAdView;
    }

    /**
     * Khởi tạo
     *
     * @param myActivity
     * @param mkeyIntersitialAds
     */
    public void iniInterstitialAd(Activity myActivity, String mkeyIntersitialAds) {

        //check isShow ads
        if (!isShow) {
            return;
        }

        // Keeps a request that is in flight or an ad that is ready, so repeated init calls do not
        // throw it away. A failed ad, or one shown but not yet reloading, is replaced by a new
        // instance.
        if (interstitialAd != null && (interstitialAd.isLoading() || interstitialAd.isLoaded())) {
            return;
        }

        interstitialAd = new InterstitialAd(myActivity);
        interstitialAd.setAdUnitId(mkeyIntersitialAds);

        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads the same object right after it is dismissed, so the next show can find
                // an ad. The caller's onAdClosed runs after the reload has been requested.
                interstitialAd.loadAd(new AdRequest.Builder().build());

                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClosed();
                }

                L.e("AdMobAd", "iniInterstitialAd onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdFailedToLoad();
                }
                L.e("AdMobAd", "iniInterstitialAd onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLeftApplication();
                }
                L.e("AdMobAd", "iniInterstitialAd onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoaded();
                }
                L.e("AdMobAd", "iniInterstitialAd onAdLoaded");
            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdOpened();
                }
                L.e("AdMobAd", "iniInterstitialAd onAdOpened");
            }
        });
    }

    /**
     * hiển thị quảng cáo
     */
    public void showInterstitialAd() {

        //check isShow ads
        if (!isShow) {
            return;
        }

        // The check and the show happen inside the IHandler passed to UtilLib.runOnUiMessage, so
        // the loaded state is read when doWork runs, not when this method is called.
        UtilLib.getInstance().runOnUiMessage(new IHandler() {
            @Override
            public void doWork() {

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // With no loaded ad, a close is reported instead. Callers that wait for
                    // onAdClosed, such as the finish-activity flow, carry on as if an ad had been
                    // shown and dismissed.
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClosed();
                    }
                }
            }
        });
    }

    /**
     * show interstitial ads with listener
     * @param mMyInterstitialAdListener
     */
    public void showInterstitialAd(final MyInterstitialAdListener mMyInterstitialAdListener) {
        // Replaces the shared interstitial listener before showing, so later interstitial events
        // also reach it. This overload does not check isShow, but showInterstitialAd does. When
        // ads are off, the listener is still installed, yet no callback fires at all.
        UtilLib.getInstance().runOnUiMessage(new IHandler() {
            @Override
            public void doWork() {
                interstitialAdListener = mMyInterstitialAdListener;
                showInterstitialAd();
            }
        });
    }

    /**
     * show quảng cáo đôi khi
     * @param destNumber
     */
    public void showInterstitialAdRandom(int destNumber) {
        // Shows only when the value drawn from UtilLib's range, starting at 0 and bounded by
        // destNumber, is 0. Any other draw does nothing and notifies no listener.
        int mInt = UtilLib.getInstance().getRandomIndex(0, destNumber);

        if (mInt == 0) {
            showInterstitialAd();
        }
    }

    /**
     * show quảng cáo delay
     * @param delayTime
     */
    public void showInterstitialAdDelay(int delayTime) {
        // delayTime goes unchanged to UtilLib.runOnUiMessageDelay. isShow and the loaded state are
        // checked only once the delay has passed.
        UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
            @Override
            public void doWork() {
                showInterstitialAd();
            }
        }, delayTime);
    }

    /**
     *  Khi sự kiên close được gọi , thì activity sẽ tự động được finished
     */
    public void showInterstitialAd_And_Finish_Activity(final Activity mActivity) {

        // The switch, network and loaded state are checked before the shared interstitialAdListener
        // is replaced. If any check fails, the activity finishes immediately and the existing
        // listener is kept.
        if (isShow && UtilLib.getInstance().haveNetworkConnection(mActivity) && interstitialAd != null && interstitialAd.isLoaded()) {

            // Finishes the activity on close or on a load failure. The listener stays installed
            // after that, so failure or close events from the reload requested in onAdClosed still
            // call finish on the same activity until another listener replaces it.
            interstitialAdListener = new MyInterstitialAdListener() {
                @Override
                public void onAdClosed() {
                    mActivity.finish();
                }

                @Override
                public void onAdFailedToLoad() {
                    mActivity.finish();
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {

                }
            };

            showInterstitialAd();
        } else {
            // With ads off, no network, or nothing loaded, the activity finishes at once and no ad
            // events are involved.
            mActivity.finish();
        }


    }

    /**
     * khởi tạo adView
     *
     * @param activity
     * @param keyView
     */
    private void iniAdview(Activity activity, String keyView, boolean smartBanner) {

        //check isShow ads
        if (!isShow) {
            return;
        }

        // adView is overwritten on each call. The local banner keeps hold of this request's view,
        // so the failure callback hides the view that actually failed, even if a later call has
        // replaced the field.
        adView = new AdView(activity);
        final AdView banner = adView;
        // smartBanner false selects BANNER and true selects SMART_BANNER. Either way the unit id
        // is set afterwards, before the request is made.
        if (!smartBanner) {
            adView.setAdSize(AdSize.BANNER);
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }
        adView.setAdUnitId(keyView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (adViewAdListener != null) {
                    adViewAdListener.onAdClosed();
                }
                L.e("AdMobAd", "iniAdview onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (adViewAdListener != null) {
                    adViewAdListener.onAdFailedToLoad();
                }
                // Hides the failed banner itself. The listener installed by the
                // addAdView_For_LayoutView methods also sets its container's height to 0.
                banner.setVisibility(View.GONE);
                L.e("AdMobAd", "iniAdview onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                if (adViewAdListener != null) {
                    adViewAdListener.onAdLeftApplication();
                }
                L.e("AdMobAd", "iniAdview onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (adViewAdListener != null) {
                    adViewAdListener.onAdLoaded();
                }
                L.e("AdMobAd", "iniAdview onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (adViewAdListener != null) {
                    adViewAdListener.onAdOpened();
                }
                L.e("AdMobAd", "iniAdview onAdOpened");
            }
        });

        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * them adView vào layout
     * @param mActivity
     * @param mLinearLayout
     * @param mKeyAdview
     */
    public void addAdView_For_LayoutView(Activity mActivity, final LinearLayout mLinearLayout, String mKeyAdview, boolean smartBanner) {

        if (mLinearLayout == null) {
            return;
        }

        //check isShow ads
        if (!isShow) {
            return;
        }

        // Installs the shared banner listener before the view exists, replacing any earlier one.
        // With two banners on screen, a failure of the first collapses the container passed to the
        // latest call.
        setAdViewAdListener(new MyAdViewAdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad() {
                //attach off view
                mLinearLayout.getLayoutParams().height = 0;
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }
        });

        // iniAdview runs after the isShow check above, so adView is non-null here. The container
        // is not cleared first, unlike the 300x250 methods, so repeated calls add further banners
        // beside the existing children.
        iniAdview(mActivity, mKeyAdview, smartBanner);
        mLinearLayout.addView(adView);
    }

    /**
     * add admob banner to layout
     * @param mActivity
     * @param linearId
     * @param mKeyAdview
     */
    public void addAdView_For_LayoutView(Activity mActivity, int linearId, final String mKeyAdview, boolean smartBanner) {
        // Looks the container up in the activity and returns before touching the listener if the
        // id is not found.
        final LinearLayout admob = (LinearLayout) mActivity.findViewById(linearId);

        if (admob == null) {
            return;
        }


        //check isShow ads
        if (!isShow) {
            return;
        }

        setAdViewAdListener(new MyAdViewAdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad() {
                //attach off view
                admob.getLayoutParams().height = 0;
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }
        });

        iniAdview(mActivity, mKeyAdview, smartBanner);
        admob.addView(adView);
    }

    /**
     * them adView vào layout
     *
     * @param mActivity
     * @param linearId
     * @param baseView
     * @param mKeyAdview
     */
    public void addAdView_For_LayoutView(Activity mActivity, int linearId, View baseView, String mKeyAdview, boolean smartBanner) {
        // Same as the overload above, but searches for the container inside baseView instead of
        // the activity.
        final LinearLayout admob = (LinearLayout) baseView.findViewById(linearId);

        if (admob == null) {
            return;
        }


        //check isShow ads
        if (!isShow) {
            return;
        }

        setAdViewAdListener(new MyAdViewAdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad() {
                //attach off view
                admob.getLayoutParams().height = 0;
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }
        });

        iniAdview(mActivity, mKeyAdview, smartBanner);
        admob.addView(adView);
    }


    /**
     * khởi tạo adView
     *
     * @param activity
     * @param keyView
     */
    public void iniAdView300x250(Activity activity, String keyView) {

        //check isShow ads
        if (!isShow) {
            return;
        }

        // Reuse happens only when the last callback was onAdLoaded. For example, load fires
        // onAdLoaded and the next call returns early, but a click then fires onAdOpened, so the
        // following call builds a new view even though an ad had loaded.
        if (adView300x250 != null) {
            if (onAdview300x250 == OnAdview300x250.onAdLoaded) {
                return;
            }
        }

        adView300x250 = new AdView(activity);
        adView300x250.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView300x250.setAdUnitId(keyView);
        adView300x250.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                L.e("AdMobAd", "iniAdView300x250 onAdClosed");
                onAdview300x250 = OnAdview300x250.onAdClosed;
                if (mMyAdViewAdListener300x250 != null) {
                    mMyAdViewAdListener300x250.onAdClosed();
                }

                // Requests a fresh ad on the same view after it is closed. The state stays
                // onAdClosed until that reload reports back, so a call in between builds a new
                // view.
                adView300x250.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                L.e("AdMobAd", "iniAdView300x250 onAdFailedToLoad");
                onAdview300x250 = OnAdview300x250.onAdFailedToLoad;
                if (mMyAdViewAdListener300x250 != null) {
                    mMyAdViewAdListener300x250.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                L.e("AdMobAd", "iniAdView300x250 onAdLeftApplication");
                onAdview300x250 = OnAdview300x250.onAdLeftApplication;
                if (mMyAdViewAdListener300x250 != null) {
                    mMyAdViewAdListener300x250.onAdLeftApplication();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                L.e("AdMobAd", "iniAdView300x250 onAdLoaded");
                onAdview300x250 = OnAdview300x250.onAdLoaded;
                if (mMyAdViewAdListener300x250 != null) {
                    mMyAdViewAdListener300x250.onAdLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                L.e("AdMobAd", "iniAdView300x250 onAdOpened");
                onAdview300x250 = OnAdview300x250.onAdOpened;
                if (mMyAdViewAdListener300x250 != null) {
                    mMyAdViewAdListener300x250.onAdOpened();
                }
            }
        });

        adView300x250.loadAd(new AdRequest.Builder().build());
    }


    /**
     * them adView vào layout
     *
     * @param mActivity
     * @param linearId
     * @param baseView
     * @param mKeyAdview
     */
    public void addAdView300x250_For_LayoutView(Activity mActivity, int linearId, View baseView, String mKeyAdview) {
        LinearLayout admob = (LinearLayout) baseView.findViewById(linearId);

        if (admob == null) {
            return;
        }

        //check isShow ads
        if (!isShow) {
            return;
        }

        // Clears the container first. After that, iniAdView300x250 either keeps the loaded view or
        // builds a new one, and in both cases the field is non-null here because isShow was
        // already checked.
        admob.removeAllViews();

        iniAdView300x250(mActivity, mKeyAdview);

        // A view may have only one parent, and Android's addView throws if the child is still
        // attached elsewhere. A reused view is therefore detached from its previous container
        // before being added here.
        if (adView300x250.getParent() != null) {
            ((ViewGroup) adView300x250.getParent()).removeView(adView300x250);
        }

        admob.addView(adView300x250);
    }

    /**
     * them adView vao mLinearLayout
     *
     * @param mActivity
     * @param linearID
     * @param mKeyAdview
     */
    public void addAdView300x250_For_LayoutView(Activity mActivity, int linearID, String mKeyAdview) {
        LinearLayout admob = (LinearLayout) mActivity.findViewById(linearID);

        if (admob == null) {
            return;
        }

        //check isShow ads
        if (!isShow) {
            return;
        }

        admob.removeAllViews();

        iniAdView300x250(mActivity, mKeyAdview);

        if (adView300x250.getParent() != null) {
            ((ViewGroup) adView300x250.getParent()).removeView(adView300x250);
        }

        admob.addView(adView300x250);


    }

    /**
     * them adView vao mLinearLayout
     *
     * @param mActivity
     * @param admob
     * @param mKeyAdview
     */
    public void addAdView300x250_For_LayoutView(Activity mActivity, LinearLayout admob, String mKeyAdview) {
        if (admob == null) {
            return;
        }

        //check isShow ads
        if (!isShow) {
            return;
        }

        admob.removeAllViews();

        iniAdView300x250(mActivity, mKeyAdview);

        if (adView300x250.getParent() != null) {
            ((ViewGroup) adView300x250.getParent()).removeView(adView300x250);
        }

        admob.addView(adView300x250);
    }

    /**
     * Passes no listener. A null adSizeBanner in the other overload maps to BANNER.
     */
    public void loadBanner(Activity activity, String keyAdMob, final LinearLayout layout, AdSizeBanner adSizeBanner, final String keymanager) {
        loadBanner(activity, keyAdMob, layout, adSizeBanner, null, keymanager);
    }

    public void loadBanner(Activity activity, String keyAdMob, final LinearLayout layout, final String keymanager) {
        loadBanner(activity, keyAdMob, layout, null, null, keymanager);
    }
    /**
     * Does not touch the shared banner fields or listeners. The new view is added to layout only
     * after it loads, so the layout keeps its previous content until then, and keeps it unchanged
     * if loading fails.
     */
    public void loadBanner(Activity activity, String keyAdMob, final LinearLayout layout, AdSizeBanner adSizeBanner, final OnAdsListener onAdsListener, final String keymanager) {
        final AdView adView = new AdView(activity);

        // A null size or HEIGHT_50DP selects BANNER, HEIGHT_100DP selects LARGE_BANNER, and any
        // other AdSizeBanner value selects MEDIUM_RECTANGLE.
        if (adSizeBanner == null || adSizeBanner == AdSizeBanner.HEIGHT_50DP) {
            adView.setAdSize(AdSize.BANNER);
        } else if (adSizeBanner == AdSizeBanner.HEIGHT_100DP) {
            adView.setAdSize(AdSize.LARGE_BANNER);
        } else {
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }

        adView.setAdUnitId(keyAdMob);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                L.e("loadBannerAdMob", "onAdFailedToLoad, keyManager = " + keymanager + "\terrorCode = " + errorCode);
                if (onAdsListener != null) {
                    onAdsListener.OnLoadFail();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                L.e("loadBannerAdMob", "onAdLoaded, keyManager = " + keymanager);
                // If onAdLoaded fires again for a view that is already displayed, it is detached
                // from its parent before layout is cleared and refilled. This keeps addView from
                // receiving a child that still has a parent.
                ViewGroup rootView = (ViewGroup) adView.getParent();

                if (rootView != null) {
                    rootView.removeView(adView);
                }

                layout.removeAllViews();
                layout.addView(adView);

                if (onAdsListener != null) {
                    onAdsListener.OnLoaded(AdNetworks.ADMOB);
                }
            }
        });

        adView.loadAd(new AdRequest.Builder().build());

        // The view is registered right after the request starts, before any result. A null or
        // empty keymanager leaves it unregistered, so destroy cannot release it later.
        if (keymanager != null && keymanager.length() > 0) {
            adViewHashMap.put(keymanager, adView);
        }
    }

    /**
     * An unknown or already removed key does nothing. A found view is destroyed and dropped from
     * the map, but it is not removed from the layout that holds it.
     */
    public void destroy(String mKeymanager) {
        AdView adView = adViewHashMap.get(mKeymanager);

        if (adView != null) {
            adView.destroy();
            adViewHashMap.remove(mKeymanager);
        }
    }

    public MyAdViewAdListener getAdViewAdListener() {
        return adViewAdListener;
    }

    public void setAdViewAdListener(MyAdViewAdListener adViewAdListener) {
        this.adViewAdListener = adViewAdListener;
    }

    public MyInterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    public void setInterstitialAdListener(MyInterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }

    public MyAdViewAdListener getmMyAdViewAdListener300x250() {
        return mMyAdViewAdListener300x250;
    }

    public void setmMyAdViewAdListener300x250(MyAdViewAdListener mMyAdViewAdListener300x250) {
        this.mMyAdViewAdListener300x250 = mMyAdViewAdListener300x250;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * kiem tra xem interstitial ads da dc load xong
     * @return
     */
    public boolean isInterstitialAdsLoaded() {
        // False before iniInterstitialAd has run, while a request is still loading, and after a
        // show until the reload completes.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * The three listener interfaces declare the same five argument-free callbacks. The SDK error
     * code is not passed on, so callers learn only that a load failed.
     */
    public interface MyInterstitialAdListener {
        void onAdClosed();

        void onAdFailedToLoad();

        void onAdLeftApplication();

        void onAdOpened();

        void onAdLoaded();
    }

    public interface MyAdViewAdListener {
        void onAdClosed();

        void onAdFailedToLoad();

        void onAdLeftApplication();

        void onAdOpened();

        void onAdLoaded();
    }

    public interface MyNativeAdListener {
        void onAdClosed();

        void onAdFailedToLoad();

        void onAdLeftApplication();

        void onAdOpened();

        void onAdLoaded();
    }

    public MyNativeAdListener getMyNativeAdListener() {
        return myNativeAdListener;
    }

    public void setMyNativeAdListener(MyNativeAdListener myNativeAdListener) {
        this.myNativeAdListener = myNativeAdListener;
    }

    /**
     * Returns the most recent banner from iniAdview, or null if none has been built or ads were
     * switched off before the first one.
     */
    public AdView getAdView() {
        return adView;
    }

    /**
     * Any value set here is overwritten by the next addAdView_For_LayoutView call, because
     * iniAdview assigns the field again.
     */
    public void setAdView(AdView adView) {
        this.adView = adView;
    }
}
