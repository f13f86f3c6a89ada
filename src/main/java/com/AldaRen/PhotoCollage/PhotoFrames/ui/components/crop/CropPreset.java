package com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop;

/**
 * The crop shape a CropFragment starts with: RECT cuts a rectangle, CIRCULAR an oval (a circle
 * at first) whose corners are left transparent.
 */
public enum CropPreset {
    RECT,
    CIRCULAR
}
