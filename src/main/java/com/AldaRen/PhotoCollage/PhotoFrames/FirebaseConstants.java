package com.AldaRen.PhotoCollage.PhotoFrames;

import java.util.HashMap;

/**
 * The remote-config defaults. The reload counters start at 1, the value the screens cache before
 * their first request, so an unchanged remote value keeps the cached data.
 */
public class FirebaseConstants {

    public static HashMap<String, Object> getDefaultValues() {
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("PHOTO_COLLAGE_REQUEST_NAVIGATE_AD", 1L);
        defaults.put("PHOTO_COLLAGE_TIMER_SHOW_FULL", 15000L);
        defaults.put("PHOTO_COLLAGE_REQUEST_LIST_PHOTO_FRAME", 1L);
        defaults.put("PHOTO_COLLAGE_REQUEST_LIST_STICKER", 1L);
        defaults.put("ALL_REQUEST_MORE_APP", 1L);
        // The latest version code; MenuActivity gives the left menu 4 as this build's.
        defaults.put("PHOTO_COLLAGE_REQUEST_CHECK_UPDATE_APP", 4L);
        defaults.put("ALL_REQUEST_RELOAD_FONTS", 1L);
        return defaults;
    }
}
