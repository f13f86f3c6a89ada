package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A loading listener that keeps its view-less target (see MyImageLoader.getSingleFakeImage) for
 * the whole download, so MyImageLoader.download loads into it.
 */
public class FakeImageSimpleImageLoadingListener extends SimpleImageLoadingListener {
    private final ImageAware mFakeImage;

    public FakeImageSimpleImageLoadingListener(ImageAware fakeImage) {
        this.mFakeImage = fakeImage;
    }

    public ImageAware getFakeImage() {
        return mFakeImage;
    }
}
