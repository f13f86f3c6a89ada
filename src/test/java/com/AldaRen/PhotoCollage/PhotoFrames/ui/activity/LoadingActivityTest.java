package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.bazooka.networklibs.core.model.Advertisement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;
import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.utils.InterstitialAdTimer;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

/** Job 1: the launcher loads the ad settings and always moves on to the menu; its cache and offline rules. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends AppTestBase {
    private static final String COUNTER = "PHOTO_COLLAGE_REQUEST_NAVIGATE_AD";
    private static final String TIMER = "PHOTO_COLLAGE_TIMER_SHOW_FULL";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AppConst.LIST_PERMISSION_REQUEST);
        AdManager.getInstance().setAdvertisement(null);
        server.setRemoteValue(COUNTER, 1);
        server.setRemoteValue(TIMER, 15000);
    }

    @After
    public void tearDown() throws Exception {
        // Requests still out (the country look-up among them) end inside their own test.
        idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
                t.getName().startsWith("OkHttp http") || t.getName().equals("remote-config-fetch")), 15000);
        System.setProperty(AppConst.KEY_SERVER_URL, server.baseUrl());
        AdManager.getInstance().setAdvertisement(null);
        forceRandom(-1);
    }

    /** Replaces the utility library's random source: value >= 0 always picks it (capped), -1 restores. */
    static void forceRandom(final int value) throws Exception {
        Field f = UtilLib.class.getDeclaredField("mRandom");
        f.setAccessible(true);
        f.set(UtilLib.getInstance(), value < 0 ? new Random() : new Random() {
            @Override
            public int nextInt(int bound) {
                return Math.min(value, bound - 1);
            }
        });
    }

    /** Starts the launcher as Android does and returns the activity it moves on to (null if none). */
    private Intent launchAndWait(long maxMs) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        final Intent[] next = {null};
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, maxMs);
        if (next[0] != null) assertTrue(loading.isFinishing());
        return next[0];
    }

    private static void assertMenu(Intent next, boolean fullDialog) {
        assertNotNull("no screen after the launcher", next);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fullDialog, next.getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", !fullDialog));
    }

    @Test
    public void onlineStartFetchesTheAdAndMovesOnToTheMenu() throws Exception {
        forceRandom(0);
        int ads = server.getHits(ContentServer.NAVIGATE_AD);
        int config = server.getHits(ContentServer.REMOTE_CONFIG);
        long start = SystemClock.uptimeMillis();
        // First open: the full dialog is never asked for, whatever the random pick.
        assertMenu(launchAndWait(10000), false);
        assertTrue("waited for the timer's end although the ad stack loaded", SystemClock.uptimeMillis() - start < 3500);
        // Nothing cached yet: the navigate ad is asked for at once, without the remote counter.
        assertEquals(ads + 1, server.getHits(ContentServer.NAVIGATE_AD));
        assertEquals(config, server.getHits(ContentServer.REMOTE_CONFIG));
        assertEquals(1, SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", -1));
        assertTrue(SharePrefUtils.getLong("LAST_OPEN_APP", 0) > 0);

        // A later open with random pick 0 asks the menu for the full dialog.
        SharePrefUtils.putBoolean("OPEN_FIRST_APP", false);
        assertMenu(launchAndWait(10000), true);
    }

    @Test
    public void offlineStartMovesOnAfter800msWithoutAskingTheServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int ads = server.getHits(ContentServer.NAVIGATE_AD);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long start = SystemClock.uptimeMillis();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(start + 790 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        assertMenu(shadowOf(app).getNextStartedActivity(), false);
        assertTrue(loading.isFinishing());
        assertEquals(ads, server.getHits(ContentServer.NAVIGATE_AD));
        assertNull(AdManager.getInstance().getAdvertisement());
    }

    @Test
    public void remoteCounterDecidesBetweenCacheAndRefetch() throws Exception {
        int ads = server.getHits(ContentServer.NAVIGATE_AD);
        int config = server.getHits(ContentServer.REMOTE_CONFIG);
        String country = Locale.getDefault().getCountry();

        // First start: the fetched ad is cached with the country that the look-up answers.
        assertMenu(launchAndWait(10000), false);
        assertTrue(idleUntil(() -> SharePrefUtils.getString("CACHE_NAVIGATE_APP", "").contains(country), 5000));

        // Counter unchanged: remote config is read, the cached ad is used and not fetched again.
        AdManager.getInstance().setAdvertisement(null);
        assertMenu(launchAndWait(10000), false);
        idleUntil(() -> AdManager.getInstance().getAdvertisement() != null, 5000);
        assertEquals(country, AdManager.getInstance().getAdvertisement().getLocal());
        assertEquals(config + 1, server.getHits(ContentServer.REMOTE_CONFIG));
        assertEquals(ads + 1, server.getHits(ContentServer.NAVIGATE_AD));
        assertEquals(15000, SharePrefUtils.getInt("RELOAD_TIMER_SHOW_FULL_AD", 15000));

        // Counter changed: the ad is fetched again and the new counter and timer are kept.
        server.setRemoteValue(COUNTER, 7);
        server.setRemoteValue(TIMER, 20000);
        AdManager.getInstance().setAdvertisement(null);
        assertMenu(launchAndWait(10000), false);
        assertTrue(idleUntil(() -> server.getHits(ContentServer.NAVIGATE_AD) == ads + 2, 5000));
        assertEquals(7, SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", -1));
        assertEquals(20000, SharePrefUtils.getInt("RELOAD_TIMER_SHOW_FULL_AD", -1));
        // The new timer is in force: after an interstitial, the next waits 20 s.
        InterstitialAdTimer.getInstance().onShown();
        shadowOf(Looper.getMainLooper()).idleFor(19000, TimeUnit.MILLISECONDS);
        assertFalse(InterstitialAdTimer.getInstance().isReady());
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertTrue(InterstitialAdTimer.getInstance().isReady());
    }

    @Test
    public void serverDownOrSilentStillUsesTheCacheAndMovesOn() throws Exception {
        ServerSocket silent = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        try {
            // Down, nothing cached: no ad, but the menu still opens.
            System.setProperty(AppConst.KEY_SERVER_URL, "http://127.0.0.1:" + closedPort + "/");
            AdManager.getInstance().setAdvertisement(new Advertisement());
            assertMenu(launchAndWait(10000), false);
            assertTrue(idleUntil(() -> AdManager.getInstance().getAdvertisement() == null, 5000));

            // Down, cached: the failed remote fetch falls back to the cached ad.
            SharePrefUtils.putString("CACHE_NAVIGATE_APP", "{\"local\":\"XX\"}");
            assertMenu(launchAndWait(10000), false);
            assertTrue(idleUntil(() -> AdManager.getInstance().getAdvertisement() != null, 5000));
            assertEquals("XX", AdManager.getInstance().getAdvertisement().getLocal());

            // Silent (accepts, never answers): after the 5 s timeout the cached ad is used.
            System.setProperty(AppConst.KEY_SERVER_URL, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            AdManager.getInstance().setAdvertisement(null);
            assertMenu(launchAndWait(10000), false);
            shadowOf(Looper.getMainLooper()).idleFor(4000, TimeUnit.MILLISECONDS);
            assertNull(AdManager.getInstance().getAdvertisement());
            shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
            assertEquals("XX", AdManager.getInstance().getAdvertisement().getLocal());
        } finally {
            silent.close();
        }
    }
}
