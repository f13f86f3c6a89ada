/*
 * Shows a list of local image files as thumbnails. Each row holds one center-cropped ImageView
 * whose height is a quarter of the screen width. Glide fills it from the file's absolute path with
 * a fade-in animation. Rows are inflated and sized only when no recycled view is given, their
 * ViewHolder is kept in the tag, and the image is rebound on every getView call.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import mylibsutil.util.ExtraUtils;

public class GalleryAdapter extends BaseAdapter {
    private static final String TAG = "GalleryAdapter";
    private List<File> data;

    private Activity mContext;
    /**
     * Captured at construction, so files later added to or removed from the list do not change
     * getCount.
     */
    private int mSizeData = 0;
    private LayoutInflater inflater;

    public GalleryAdapter(Activity context, List<File> imageList) {
        mContext = context;
        data = imageList;
        mSizeData = data.size();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mSizeData;
    }

    @Override
    public File getItem(int position) {
        return data.get(position);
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

            // Scale type and height are set only on inflation; recycled rows keep them.
            holder.imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            resizeImage(holder.imgPhoto);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Loading into an ImageView replaces any request Glide still has pending for it, so a
        // recycled row does not end up showing the earlier position's image.
        Glide.with(mContext)
                .asBitmap()
                .load(data.get(position).getAbsolutePath())
                .transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
                .into(holder.imgPhoto);



        return convertView;
    }

    private void resizeImage(ImageView imView) {
        DisplayMetrics displaymetrics = ExtraUtils.getDisplayInfo();
        int screenWidth = displaymetrics.widthPixels;
        // A quarter of the screen width, e.g. 1080 / 4 = 270 pixels. The params are changed in
        // place before the new row is attached, so the change applies at its first layout.
        int imageHeight = screenWidth / 4 ;
        ViewGroup.LayoutParams layoutParams = imView.getLayoutParams();
        layoutParams.height = imageHeight;
    }

    ////////// Holds the views of each gallery item  ///////////
    static class ViewHolder {
        @BindView(R.id.image_sticker)
        ImageView imgPhoto;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
