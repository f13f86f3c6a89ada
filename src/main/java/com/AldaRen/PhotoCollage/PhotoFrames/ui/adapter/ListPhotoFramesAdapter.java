/*
 * Shows the thumbnails of one frame category. setData takes a PhotoFrames model: its total image
 * count becomes the row count, and its folder names the server path. Each row builds the URL of
 * thumbnail frameN.png with N = position + 1 and loads it with no_image as the fallback drawable.
 * Until setData runs, getCount returns 0. setData itself does not call notifyDataSetChanged.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoFrameActivity;
import com.bazooka.networklibs.core.model.PhotoFrames;

import java.util.Locale;

import mylibsutil.util.ExtraUtils;

public class ListPhotoFramesAdapter extends BaseAdapter {
    private static final String TAG = "ListPhotoFramesAdapter";
    private PhotoFrames mData = null;
    private int mSizeData = 0;

    private PhotoFrameActivity photoFrameActivity;
    private LayoutInflater inflater;
    private String      mCategory;
    public ListPhotoFramesAdapter(PhotoFrameActivity activity) {
        photoFrameActivity = activity;
        inflater = LayoutInflater.from(photoFrameActivity);
    }

    public void setData(PhotoFrames photoFrames) {
        mData = photoFrames;
        mSizeData = mData.getTotalImage();
        mCategory = mData.getFolder();
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public PhotoFrames getItem(int position) {
        // Every position returns the same category model, not a separate item per frame.
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sticker_photo, parent, false);
            final ViewHolder holder = new ViewHolder(convertView);

            resizeImage(holder.imgPhotoFrame);

            convertView.setTag(holder);
        }

        // Frame numbers on the server start at 1; with folder F, position 0 gives a path ending in
        // PhotoFrames/F/Thumb/frame1.png.
        String pathFrame = String.format(Locale.getDefault(), AppConst.getServerUrl() + "App/PhotoEditor/PhotoFrames/%s/Thumb/frame%d.png", mCategory, (position + 1));

        ViewHolder holder = (ViewHolder) convertView.getTag();
        ExtraUtils.displayImage(photoFrameActivity, holder.imgPhotoFrame, pathFrame, R.drawable.no_image, R.drawable.no_image);
        return convertView;
    }

    private void resizeImage(ImageView imView) {
        int padding = (int) ExtraUtils.convertDpToPixel(4.0F, photoFrameActivity);
        imView.setPadding(padding, padding, padding, padding);
        DisplayMetrics displaymetrics = ExtraUtils.getDisplayInfo();
        int screenWidth = displaymetrics.widthPixels;
        // Padding is 4 dp in pixels on each side, and the height is a third of the screen width
        // minus four paddings: with a 1080-wide screen and a padding of 12, that is 1080/3 - 48 =
        // 312 pixels.
        int imageHeight = screenWidth / 3 - padding * 4;
        ViewGroup.LayoutParams layoutParams = imView.getLayoutParams();
        layoutParams.height = imageHeight;
    }

    ////////// Holds the views of each frame item  ///////////
    static class ViewHolder {
        @BindView(R.id.image_sticker)
        ImageView imgPhotoFrame;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
