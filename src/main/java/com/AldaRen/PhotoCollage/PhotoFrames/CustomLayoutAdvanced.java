/*
 * Builds native-ad container views: each public getter inflates one of two layouts, 100dp or
 * 300dp, and paints it with a colour chosen by ad network or by placement, all through the private
 * inflate helper. Every call returns a new, unattached view, so one view is never shared by two
 * slots.
 */
package com.AldaRen.PhotoCollage.PhotoFrames;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * The templates AdManager shows a native ad in: each is a LinearLayout with the id mainView that
 * the ad view is added to.
 */
public class CustomLayoutAdvanced {

    public static View getAdMobView100dp(Activity activity) {
        return inflate(activity, R.layout.layout_native_ad_100dp, R.color.color_native_ad_admob);
    }

    public static View getAdMobView300dp(Activity activity) {
        return inflate(activity, R.layout.layout_native_ad_300dp, R.color.color_native_ad_admob);
    }

    public static View getAdMobView300dpForMenuLeftOrSave(Activity activity) {
        return inflate(activity, R.layout.layout_native_ad_300dp, R.color.color_native_ad_menu_left_or_save);
    }

    public static View getFacebookView100dp(Activity activity) {
        return inflate(activity, R.layout.layout_native_ad_100dp, R.color.color_native_ad_facebook);
    }

    public static View getFacebookView300dp(Activity activity) {
        return inflate(activity, R.layout.layout_native_ad_300dp, R.color.color_native_ad_facebook);
    }

    public static View getFacebookView300dpForMenuLeftOrSave(Activity activity) {
        return inflate(activity, R.layout.layout_native_ad_300dp, R.color.color_native_ad_menu_left_or_save);
    }

    /**
     * Inflating with a null parent drops the root's XML layout params until the caller adds the
     * view to a parent; the background colour replaces any background the layout set.
     */
    private static View inflate(Activity activity, int layoutId, int colorId) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        view.setBackgroundColor(ContextCompat.getColor(activity, colorId));
        return view;
    }
}
