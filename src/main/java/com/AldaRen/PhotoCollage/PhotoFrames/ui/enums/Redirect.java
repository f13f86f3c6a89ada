/*
 * Tags sent through ICommunicateActivity.onPassDataToActivity: the category list sends
 * FRAME_CATEGORY_CLICK and the frame grid sends PHOTO_FRAME_ITEM_CLICK.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.enums;

public enum Redirect {
    NONE,
    FRAME_CATEGORY_CLICK,
    PHOTO_FRAME_ITEM_CLICK
}
