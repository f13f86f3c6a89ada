/*
 * Starts the app's launcher activity under Robolectric, follows it to the menu screen and dumps
 * that screen. Server and country settings are filled in only when absent, and the server is
 * stopped in finally only when this method started it. After setup it polls the main looper until
 * the launcher starts another activity, builds MenuActivity from that intent, prints the visible
 * texts depth-first and renders the decor view to a PNG.
 */
package com.AldaRen.PhotoCollage.PhotoFrames;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.LoadingActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

/**
 * The app's start under Robolectric, its host here: runs the launcher activity until the app has
 * moved on to the menu, prints the screen's name and texts and writes target/start-screen.png.
 * It starts the content-server stand-in unless -Dphotoframes.server points elsewhere; the country
 * look-up (-Dphotoframes.country) goes to that server too unless set.
 *
 *     mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = null;
        if (System.getProperty(AppConst.KEY_SERVER_URL) == null) {
            server = ContentServer.start();
            System.setProperty(AppConst.KEY_SERVER_URL, server.baseUrl());
        }
        if (System.getProperty(AppConst.KEY_COUNTRY_URL) == null) {
            // Built from AppConst.getServerUrl() rather than from server, which stays null when a
            // server URL was passed in.
            System.setProperty(AppConst.KEY_COUNTRY_URL, AppConst.getServerUrl() + ContentServer.COUNTRY);
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowApplication shadowApp = Shadows.shadowOf(app);
            // The permissions in AppConst's list are granted before the launcher runs, so its
            // permission checks pass during the start.
            shadowApp.grantPermissions(AppConst.LIST_PERMISSION_REQUEST);

            ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            Intent next = null;
            // At most 200 rounds of 50 ms real sleep for background threads plus 100 ms of looper
            // time: about 10 s of wall time and 20 s of simulated main-thread time.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                // getNextStartedActivity takes the intent off the queue, so the loop ends on the
                // first activity started.
                next = shadowApp.getNextStartedActivity();
            }
            // Fails with the launcher instance in the message when nothing was started within the
            // rounds.
            if (next == null) throw new IllegalStateException("the app did not move on from " + loading.get());
            // The started intent is built as MenuActivity whatever its component names.
            Activity shown = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
            // Runs what the menu's setup posted before its views are read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            View root = shown.getWindow().getDecorView();
            System.out.println("Activity on screen: " + shown.getClass().getSimpleName());
            printTexts(root);
            // The size comes from the laid-out decor view; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory, which under Maven is the module root, so the file
            // lands in target.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            if (server != null) server.stop();
        }
    }

    /**
     * Walks depth-first in child order; a view that is not VISIBLE is skipped with its whole
     * subtree, and only TextViews with non-empty text are printed, buttons among them since they
     * extend TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
