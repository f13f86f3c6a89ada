package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Downloads images (frames, filters, backgrounds) through universal-image-loader without a view:
 * each load targets a "fake image" sized to the screen, and the listener reports start, progress,
 * completion and failure on the main thread. The loader is configured once, on first use.
 */
public class MyImageLoader {

    private static DisplayImageOptions sOptions;

    public static synchronized ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            sOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .handler(new Handler(Looper.getMainLooper()))
                    .build();
        }
        return loader;
    }

    /**
     * A view-less target for one uri, decoded to at most the screen's size.
     */
    public static ImageAware getSingleFakeImage(Context context, String uri) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new NonViewAware(uri, new ImageSize(dm.widthPixels, dm.heightPixels), ViewScaleType.FIT_INSIDE);
    }

    public static void download(Context context, String uri, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader loader = getImageLoader(context);
        ImageAware fake = listener instanceof FakeImageSimpleImageLoadingListener
                ? ((FakeImageSimpleImageLoadingListener) listener).getFakeImage() : null;
        if (fake == null)
            fake = getSingleFakeImage(context, uri);
        loader.displayImage(uri, fake, sOptions, listener, progressListener);
    }
}
