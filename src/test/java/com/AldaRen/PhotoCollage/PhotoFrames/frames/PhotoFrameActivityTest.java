/*
 * Exercises PhotoFrameActivity against the local content server. The category list comes from
 * FRAMES_LIST, opening a category pages to a grid of frames, and picking one finishes with the
 * category and a frame file whose pixels match the server's. Other tests cover when the list is
 * downloaded again, which depends on the remote counter, and the toast and close when the network
 * or server fails. Back moves from the grid to the categories, then closes or opens a menu
 * depending on how the screen was started. Server hit counts are read before each start, so the
 * assertions depend only on the requests that start makes.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppTestBase;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.MenuActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoFrameActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.custom.NonSwipeableViewPager;
import com.bazooka.networklibs.core.model.PhotoFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import contentserver.ContentServer;

/** Job 3: choosing a frame (PhotoFrameActivity, its two fragments and adapters). */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameActivityTest extends AppTestBase {
    /**
     * The remote value that decides whether the cached frame list is downloaded again.
     */
    private static final String COUNTER = "PHOTO_COLLAGE_REQUEST_LIST_PHOTO_FRAME";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test starts with the counter at 1; the cache test raises it to 2 to force a new
        // download.
        server.setRemoteValue(COUNTER, 1);
    }

    /** Started as MenuNative2 starts it (no extras, request 106); returns to the menu by default. */
    private PhotoFrameActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(PhotoFrameActivity.class, intent).setup().get();
    }

    private PhotoFrameActivity startFromMenu() {
        return start(new Intent(app, PhotoFrameActivity.class));
    }

    private static ListView categories(Activity a) {
        return a.findViewById(R.id.list_frame_category);
    }

    private static boolean listShown(Activity a) {
        ListView list = categories(a);
        // The list loads asynchronously, so it counts as shown only when its adapter holds at
        // least one row.
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }

    private static NonSwipeableViewPager pager(Activity a) {
        return a.findViewById(R.id.pager_frames);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.text_action_bar_title)).getText().toString();
    }

    private void openCategory(PhotoFrameActivity a, int position) throws Exception {
        ListView list = categories(a);
        // Clicks the row view at that position with its id from the adapter.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        // Lets the pager switch to the frame grid.
        idle(100);
    }

    @Test
    public void choosingAFrameReturnsItsFileAndCategory() throws Exception {
        int listHits = server.getHits(ContentServer.FRAMES_LIST);
        PhotoFrameActivity a = startFromMenu();
        assertTrue("categories shown", idleUntil(() -> listShown(a), 10000));
        // Exactly one request is made for the list.
        assertEquals(listHits + 1, server.getHits(ContentServer.FRAMES_LIST));
        ListView list = categories(a);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Photo Frames", title(a));
        assertEquals("Classic", ((TextView) list.getChildAt(0).findViewById(R.id.text_category_name)).getText().toString());
        assertEquals("Duo", ((TextView) list.getChildAt(1).findViewById(R.id.text_category_name)).getText().toString());
        // Row 1's native ad slot: the stand-in SDK does not fill, so the spinner and the ad row hide.
        View adRow = list.getChildAt(1);
        assertTrue(idleUntil(() -> adRow.findViewById(R.id.relative_ads_loading).getVisibility() == View.GONE, 2000));
        assertEquals(View.GONE, adRow.findViewById(R.id.layout_ads_category).getVisibility());

        openCategory(a, 2);
        // Page 1 of the pager is the grid of frames, titled with the category's name.
        assertEquals(1, pager(a).getCurrentItem());
        assertEquals("Love", title(a));
        GridView grid = a.findViewById(R.id.grid_photo_Frames);
        assertEquals(3, grid.getAdapter().getCount());

        // Grid index 1 becomes frame position 2, because positions count from 1.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // The frame is fetched and written before the activity finishes, so the test waits up to
        // 10000 ms.
        assertTrue("result set", idleUntil(a::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        PhotoFrames chosen = (PhotoFrames) result.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        assertEquals("Love", chosen.getFolder());
        assertEquals(2, chosen.getPhotoFramePosition());
        // The returned category carries its defines.
        assertEquals(1, chosen.getDefines().size());
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("BUNDLE_KEY_FRAME_PATH"));
        Bitmap served;
        try (InputStream in = new URL(server.baseUrl() + ContentServer.FRAMES + "Love/frame2.png").openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        assertNotNull("frame file written", saved);
        // sameAs needs the written file to equal the served frame2.png pixel for pixel.
        assertTrue("the frame's pixels", saved.sameAs(served));
    }

    @Test
    public void cachedListIsReloadedOnlyWhenTheRemoteCounterChanges() throws Exception {
        int hits = server.getHits(ContentServer.FRAMES_LIST);
        PhotoFrameActivity first = startFromMenu();
        assertTrue(idleUntil(() -> listShown(first), 10000));
        assertEquals("empty cache: downloaded", hits + 1, server.getHits(ContentServer.FRAMES_LIST));

        PhotoFrameActivity same = startFromMenu();
        assertTrue(idleUntil(() -> listShown(same), 10000));
        idle(200);
        // Idling 200 ms first gives any late request time to arrive before the count is checked.
        assertEquals("counter unchanged: from the cache", hits + 1, server.getHits(ContentServer.FRAMES_LIST));
        assertEquals(3, categories(same).getAdapter().getCount());

        server.setRemoteValue(COUNTER, 2);
        PhotoFrameActivity changed = startFromMenu();
        // Only a changed counter causes the second download.
        assertTrue(idleUntil(() -> server.getHits(ContentServer.FRAMES_LIST) == hits + 2 && listShown(changed), 10000));

        PhotoFrameActivity again = startFromMenu();
        assertTrue(idleUntil(() -> listShown(again), 10000));
        idle(200);
        // The counter 2 was stored with the new list, so a fourth start reads the cache.
        assertEquals("new counter remembered", hits + 2, server.getHits(ContentServer.FRAMES_LIST));
    }

    @Test
    public void emptyCacheWithoutNetworkOrServerToastsAndCloses() throws Exception {
        String message = app.getString(R.string.message_not_connect_network);
        // The server does not answer: the failed request closes the screen.
        System.setProperty(AppConst.KEY_SERVER_URL, "http://127.0.0.1:1/");
        try {
            PhotoFrameActivity a = startFromMenu();
            assertTrue(idleUntil(a::isFinishing, 10000));
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the real server URL even if the assertions fail, so later tests reach the
            // server.
            System.setProperty(AppConst.KEY_SERVER_URL, server.baseUrl());
        }
        // Clears the toast from the failed request so the offline check below reads its own.
        ShadowToast.reset();

        // Offline: closed at once, nothing asked of the server.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        int hits = server.getHits(ContentServer.FRAMES_LIST);
        PhotoFrameActivity a = startFromMenu();
        // The activity is already finishing right after setup, with no idle in between.
        assertTrue(a.isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // No request was made while offline.
        assertEquals(hits, server.getHits(ContentServer.FRAMES_LIST));
    }

    @Test
    public void backLeavesTheFrameListForTheCategoriesThenCloses() throws Exception {
        PhotoFrameActivity a = startFromMenu();
        assertTrue(idleUntil(() -> listShown(a), 10000));
        openCategory(a, 0);
        assertEquals("Classic", title(a));

        press(a.findViewById(R.id.btnBack));
        // Back from the grid returns to page 0 and the list title, without closing the screen.
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals("Photo Frames", title(a));
        assertFalse(a.isFinishing());

        press(a.findViewById(R.id.btnBack));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // Closing from the menu's start only sets RESULT_CANCELED and starts nothing.
        assertEquals("back to the menu that started it", null, shadowOf(app).getNextStartedActivity());

        // Started from the saved screen ("try a frame"): Back on the categories opens a fresh menu.
        PhotoFrameActivity fromSaved = start(new Intent(app, PhotoFrameActivity.class).putExtra("MENU_GO_PHOTO_FRAME", false));
        assertTrue(idleUntil(() -> listShown(fromSaved), 10000));
        press(fromSaved.findViewById(R.id.btnBack));
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK plus CLEAR_TASK, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, menu.getFlags());
        assertTrue(fromSaved.isFinishing());
    }
}
