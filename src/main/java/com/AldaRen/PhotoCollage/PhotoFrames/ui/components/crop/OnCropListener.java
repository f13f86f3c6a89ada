package com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop;

import android.graphics.Bitmap;

/**
 * Receives the cropped bitmap on the main thread; null when nothing could be cropped.
 */
public interface OnCropListener {
    void OnCropComplete(Bitmap bitmap);
}
