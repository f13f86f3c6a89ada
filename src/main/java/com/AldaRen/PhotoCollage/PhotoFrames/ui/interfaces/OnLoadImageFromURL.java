package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

import android.graphics.Bitmap;

/**
 * The stages of an image download: start, progress in percent, then completed or failed.
 */
public interface OnLoadImageFromURL {
    void onStart(String fileUrl);

    void onCompleted(Bitmap bitmap);

    void onFail();

    void onDownloadProgress(int progress);
}
