package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it is ready, e.g. the text that DialogInputText drew.
 */
public interface IBitmap {
    void onCompleted(Bitmap bitmap);
}
