/*
 * For each requested screen, inflates a fresh 100dp AdMob template and passes it to the matching
 * AdManager setter, where the singleton keeps it until that library screen shows it.
 */
package com.AldaRen.PhotoCollage.PhotoFrames;

import android.app.Activity;

import lib.bazookastudio.admanager.AdManager;

/**
 * Hands AdManager fresh native-ad templates for the library screens about to open (photo picker,
 * sticker screen).
 */
public class SetupAdManagerForCustomAdvanced {

    public static void setCustomAdsFor(Activity activity, CustomAdsFor... customAdsFors) {
        AdManager adManager = AdManager.getInstance();
        // With no arguments nothing is set; a value listed twice gets a second new view that
        // replaces the first.
        for (CustomAdsFor customAdsFor : customAdsFors) {
            switch (customAdsFor) {
                case PICK_IMAGE_CATEGORY:
                    adManager.setAdViewAdMob100dpForLibPicImage_Category(CustomLayoutAdvanced.getAdMobView100dp(activity));
                    break;
                case PICK_IMAGE_DETAIL:
                    adManager.setAdViewAdMob100dpForLibPicImage_Detail(CustomLayoutAdvanced.getAdMobView100dp(activity));
                    break;
                case PICK_IMAGE_STICKER:
                    adManager.setAdViewAdMob100dpForLibSticker(CustomLayoutAdvanced.getAdMobView100dp(activity));
                    break;
            }
        }
    }
}
