/*
 * Shows a full-screen splash that prepares the navigate advertisement and the interstitial timer,
 * then opens MenuActivity. Ad data comes from a JSON copy in shared preferences or from a web
 * request, and a remote config counter picks which: a changed counter triggers a new request, an
 * equal one reuses the cache, and a failed or timed-out fetch falls back to the cache. Navigation
 * runs separately: with a network connection a countdown moves on once the ad stack listener
 * reports loaded, or when it ends, and offline after a fixed delay. Boolean fields carry state
 * between these callbacks.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppUtils;
import com.AldaRen.PhotoCollage.PhotoFrames.FirebaseConstants;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.RemoteConfigUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import dg.facebook.OnFacebookStackLoadListener;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.utils.InterstitialAdTimer;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingActivity extends BaseActivity {
    private static final String TAG = "LoadingActivity";

    private FirebaseUtils firebaseUtils;

    @BindView(R.id.image_logo_best)
    ImageView imageLogo;

    private TimeoutUtils timeoutUtils;
    /**
     * Set only by the ad stack listener; countdown ticks poll it to leave early, and a failure
     * leaves it false so only the countdown's end navigates.
     */
    private boolean isLoadFbStackDone = false;
    private CountDownTimer timer = null;
    /**
     * Set by nextMenuActivity so later ticks stop after navigation has started.
     */
    private boolean isNextActivity = false;
    /**
     * timeout and isCompleted are reset by each checkFirebase call and pick which of the fetch
     * listener and the timeout runnable continues the ad load: the first to run sets its flag and
     * the other then does nothing.
     */
    private boolean timeout = false;
    private boolean isCompleted = false;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);

        timeoutUtils = TimeoutUtils.newInstance();
        firebaseUtils = FirebaseUtils.getInstance(this);
        // Starts with the last remote timer cached, or 15000 when none was stored; checkFirebase
        // may replace it after its fetch.
        InterstitialAdTimer.getInstance().init(getLastTimerCached());
        initAds(new OnFacebookStackLoadListener() {
            @Override
            public void onLoaded() {
                L.e(TAG, "OnFacebookStackLoadListener > onLoaded");
                isLoadFbStackDone = true;
            }

            @Override
            public void onFailed() {
                L.e(TAG, "OnFacebookStackLoadListener > onFailed");
                isLoadFbStackDone = false;

            }
        });
        // The ad load runs independently of the navigation below; opening the menu never waits for
        // the navigate ad.
        loadDataNavigateAd();
        SCREEN.init(this);
        scaleLogo();
        saveOpenApp();
        final boolean isFirstOpenApp = SharePrefUtils.getBoolean("OPEN_FIRST_APP", true);

        // Offline, the ad listener is not awaited and the menu opens after a fixed 800 ms.
        if (UtilLib.getInstance().haveNetworkConnection(this)) {
            gotoMainWithDelayTime(isFirstOpenApp);
        } else {
            UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
                @Override
                public void doWork() {
                    nextScreen(isFirstOpenApp);
                }
            }, 800);
        }
    }

    private void gotoMainWithDelayTime(final boolean isFirstOpenApp) {
        // Waits at most 3.5 s, checking every 500 ms; if the stack finishes loading at about 1.2
        // s, the tick near 1.5 s navigates.
        timer = new CountDownTimer(3500, 500) {
            public void onTick(long millisUntilFinished) {
                if (isLoadFbStackDone) {
                    if (isNextActivity) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling stops later ticks and keeps onFinish from starting a
                            // second navigation.
                            if (timer != null) timer.cancel();
                            nextScreen(isFirstOpenApp);
                        }
                    });

                }
            }

            public void onFinish() {
                L.d(TAG, "TIMER STICK: DONE => ");
                // Navigates unless the stack had loaded and navigation already began, which covers
                // a stack that never loaded or loaded after the last tick.
                if (!isLoadFbStackDone || !isNextActivity)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nextScreen(isFirstOpenApp);
                        }
                    });
            }
        };
        timer.start();
    }

    private void nextScreen(boolean isFirstOpenApp) {
        // The full ad dialog flag is true only when the random index is 0 and this is not the
        // first open; every other case passes false.
        if (UtilLib.getInstance().getRandomIndex(0, 2) == 0) {
            if (!isFirstOpenApp) {
                nextMenuActivity(true);
            } else nextMenuActivity(false);
        } else nextMenuActivity(false);
    }


    /**
     * Empty, so the back key cannot leave the splash.
     */
    @Override
    public void onBackPressed() {

    }


    private void scaleLogo() {
        final int width = ExtraUtils.getDisplayInfo().widthPixels;
        // Keeps a 720:263 aspect at full screen width: a 1080 px wide screen gives 263 * 1080 /
        // 720 = 394 after integer division; multiplying first avoids truncating 263 / 720 to 0.
        int h = 263 * width / 720;
        final ViewGroup.LayoutParams l = imageLogo.getLayoutParams();
        l.width = width;
        l.height = h;
    }

    /**
     * Finishing after startActivity removes the splash from the back stack, so back from the menu
     * does not return here.
     */
    private void nextMenuActivity(boolean isShowFullDialogMyAds) {
        isNextActivity = true;
        Intent i = new Intent(this, MenuActivity.class);
        i.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", isShowFullDialogMyAds);
        startActivity(i);
        finish();
    }

    public void saveOpenApp() {
        SharePrefUtils.putLong("LAST_OPEN_APP", System.currentTimeMillis());
        // check again after one day
        AppUtils.startTaskService(this, AppUtils.ONE_DAY);
    }


    //================================ AD ======================================

    private void setCacheAd(String strAdv) {
        // Holds the Gson JSON of the navigate ad, including the country set by
        // getCurrentCountryISO; loadDataFromCache parses it back.
        SharePrefUtils.putString("CACHE_NAVIGATE_APP", strAdv);
    }

    private String getCacheAd() {
        return SharePrefUtils.getString("CACHE_NAVIGATE_APP", "");
    }


    /**
     * Stores the remote counter that checkFirebase compares against the fetched value to decide on
     * a new request.
     */
    private void cachedReloadNavigateAd(int n) {
        SharePrefUtils.putInt("RELOAD_NAVIGATE_AD", n);
    }

    private void cachedReloadTimerShowFullAd(int n) {
        SharePrefUtils.putInt("RELOAD_TIMER_SHOW_FULL_AD", n);
    }

    private int getLastTimerCached() {
        return SharePrefUtils.getInt("RELOAD_TIMER_SHOW_FULL_AD", 15000);
    }

    private int getLastCached() {
        // Defaults to 1, the value loadDataNavigateAd writes before a first request.
        return SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 1);
    }

    private void loadDataFromCache() {
        //try loading the navigate ad from cache
        String cached = getCacheAd();
        // With no cached JSON this repeats the first-launch path: request when online, otherwise
        // initAd(null).
        if (TextUtils.isEmpty(cached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                requestNavigateAd();
            } else {
                initAd(null);
            }
        } else {
            L.d(TAG, "LOAD [NAVIGATE AD] FROM CACHED");
            Gson gson = new Gson();
            final Advertisement adv = gson.fromJson(cached, Advertisement.class);
            // The null check only guards the log line; initAd receives adv whatever its value.
            if (adv != null) {
                L.d(TAG, "LOCAL CACHED: " + adv.getLocal());
            }
            initAd(adv);
        }
    }

    private void loadDataNavigateAd() {
        String cache = getCacheAd();
        // Before any ad is cached, the counter is reset to 1 and a request is made without
        // consulting remote config; later launches go through checkFirebase.
        if (TextUtils.isEmpty(cache)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                cachedReloadNavigateAd(1);
                requestNavigateAd();
            } else {
                initAd(null);
            }
        } else {
            checkFirebase();
        }
    }


    private void checkFirebase() {
        timeout = false;
        isCompleted = false;
        final int lastCached = getLastCached();
        L.d(TAG, "LAST CHANGED: " + lastCached);
        final FirebaseRemoteConfig frc = firebaseUtils.getRemoteConfig(false, FirebaseConstants.getDefaultValues());
        frc.fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Skipped once the timeout runnable has already taken the cache path.
                        if (!timeout) {
                            isCompleted = true;
                            frc.activate();
                            if (task.isSuccessful()) {
                                int n = (int) frc.getLong("PHOTO_COLLAGE_REQUEST_NAVIGATE_AD");
                                final int timerFullShowAd = (int) frc.getLong("PHOTO_COLLAGE_TIMER_SHOW_FULL");

                                L.d(TAG, "TIMES CHANGED: " + n);

                                // 0 means no value, so the cached timer stays; any other value, the
                                // default 15000 included, is applied and cached.
                                if (timerFullShowAd != 0) {
                                    //reset timer full
                                    L.d(TAG, ">> TIMER Full Changed: " + timerFullShowAd);
                                    InterstitialAdTimer.getInstance().init(timerFullShowAd);
                                    //cache last timer full ad
                                    cachedReloadTimerShowFullAd(timerFullShowAd);
                                }

                                // Example: a cached counter of 1 and a remote value of 2 store 2
                                // and request a new ad; the next launch reads 2 again and loads
                                // the cached ad.
                                if (n != lastCached) {
                                    //not equal -> request new navigate ad
                                    L.d(TAG, ">> REQUEST NEW...");
                                    cachedReloadNavigateAd(n);
                                    requestNavigateAd();
                                } else {
                                    //equal -> load cached navigate ad
                                    loadDataFromCache();
                                }
                            } else {
                                L.d(TAG, "Task UNSUCCESSFUL: ");
                                loadDataFromCache();
                            }
                        }

                    }

                });
        // When this runs before the fetch listener completes, the cached ad is used and any later
        // fetch result is ignored.
        timeoutUtils.run(new Runnable() {
            @Override
            public void run() {
                if (!isCompleted) {
                    timeout = true;
                    L.d(TAG, "TIMES OUT");
                    loadDataFromCache();
                } else timeout = false;
            }
        });
    }


    /**
     * The lookup URL is read from a system property, with a built-in default when it is unset.
     */
    private void getCurrentCountryISO(final Advertisement ad) {
        // The ad is cached with its country only after this lookup succeeds. On an HTTP error
        // nothing is cached; on a failed call the AdManager advertisement is also set to null.
        getWebService().getLocalISO(System.getProperty(AppConst.KEY_COUNTRY_URL, "https://ipinfo.io/country")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                L.d(TAG, "ISO: " + response.body());
                // A null ad is not cached even when the lookup succeeds.
                if (ad != null && response.isSuccessful()) {
                    ad.setLocal(response.body());
                    AdManager.getInstance().setAdvertisement(ad);
                    Gson gson = new Gson();
                    String strAdv = gson.toJson(ad);
                    setCacheAd(strAdv);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AdManager.getInstance().setAdvertisement(null);
            }
        });
    }


    /**
     * On success the ad reaches initAd at once, and the country lookup later stores and caches it,
     * so initAd sees the ad before its country is set.
     */
    private void requestNavigateAd() {
        L.d(TAG, "requestNavigateAd...");
        getWebService().getNavigateAds(getPackageName()).enqueue(new NetworkCallback<NetResponse<Advertisement>>() {
            @Override
            public void onSuccess(NetResponse<Advertisement> mBodyNetResponse) {
                final Advertisement advs = mBodyNetResponse.getData().getAdvertisement();
                initAd(advs);
                getCurrentCountryISO(advs);
            }

            @Override
            public void onFailed(NetworkError networkError) {
                L.d(TAG, "GET FAILED: " + networkError.getMessage());
                // initAd runs on both outcomes, with null after a failure.
                initAd(null);
            }
        });

    }

}
