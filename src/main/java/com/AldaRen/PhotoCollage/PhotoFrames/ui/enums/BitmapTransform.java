package com.AldaRen.PhotoCollage.PhotoFrames.ui.enums;

/**
 * Constant order fixes ordinal(), so reordering changes any ordinal-based value.
 */
public enum BitmapTransform {
    ROTATE,
    FLIP_V,
    FLIP_H
}
