package com.AldaRen.PhotoCollage.PhotoFrames.ui.enums;

/**
 * Five words of enum comment can't say much; constant order fixes ordinal(), so reordering changes
 * any ordinal-based value.
 */
public enum BitmapTransform {
    ROTATE,
    FLIP_V,
    FLIP_H
}
