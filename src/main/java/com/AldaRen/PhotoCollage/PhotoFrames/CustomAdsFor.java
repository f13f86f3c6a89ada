package com.AldaRen.PhotoCollage.PhotoFrames;

/**
 * The library screens whose native-ad slots SetupAdManagerForCustomAdvanced prepares.
 */
public enum CustomAdsFor {
    PICK_IMAGE_CATEGORY, PICK_IMAGE_DETAIL, PICK_IMAGE_STICKER
}
