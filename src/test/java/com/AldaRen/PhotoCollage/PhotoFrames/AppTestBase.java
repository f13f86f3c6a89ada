package com.AldaRen.PhotoCollage.PhotoFrames;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

/** Starts the content-server stand-in for a test class and points the app's setting at it. */
public abstract class AppTestBase {

    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start();
        System.setProperty(AppConst.KEY_SERVER_URL, server.baseUrl());
        System.setProperty(AppConst.KEY_COUNTRY_URL, server.baseUrl() + ContentServer.COUNTRY);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the main looper, with real time for background threads, until done() or the time is up. */
    protected static boolean idleUntil(Callable<Boolean> done, long maxMs) throws Exception {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            main.idle();
            if (done.call()) return true;
            Thread.sleep(20);
            main.idleFor(20, TimeUnit.MILLISECONDS);
        }
        main.idle();
        return done.call();
    }

    /** Writes the bitmap as a PNG into Pictures, as a photo or a sticker file that the app is given. */
    protected static File savePicture(Bitmap bitmap, String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static void idle(long ms) throws Exception {
        idleUntil(() -> false, ms);
    }

    /** A real press and release in the middle of the view, as a finger gives it. */
    protected static void press(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
