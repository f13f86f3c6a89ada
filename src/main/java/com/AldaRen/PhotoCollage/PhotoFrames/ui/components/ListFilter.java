/*
 * Builds the filter panel: a "None" item followed by FILTER_COUNT thumbnails of the server images
 * App/Filter/filter1.jpg onward, which load only the first time the panel is shown. A thumbnail
 * click highlights it and asks the activity, through OnListFilter, for filter N. The bitmap the
 * activity hands back is kept by setCurrentPhotoFilter. Whether a filter counts as shown depends
 * on both that stored bitmap and the overlay's visibility, and removeFilter clears both.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnListFilter;
import com.xiaopo.flying.photo.ScaleImageView;

import mylibsutil.util.ExtraUtils;

/**
 * The row of filters: "None" and the server's filter1..FILTER_COUNT (App/Filter/filterN.jpg),
 * whose pictures are laid over the photo through the overlay view. A click on filter N asks the
 * activity to download it (OnItemFilterClick(N)); the activity hands the bitmap back through
 * setCurrentPhotoFilter.
 */
public class ListFilter {
    /**
     * Filter numbers run from 1 to FILTER_COUNT and equal their child index in mItems, because
     * child 0 is the None item.
     */
    public static final int FILTER_COUNT = 4;
    private PhotoEditorActivity mActivity;
    private OnListFilter mListener;
    private ScaleImageView mOverlay;
    private View mRoot;
    private LinearLayout mItems;
    private boolean mThumbsLoaded = false;
    private Bitmap mPhotoFilter;

    public ListFilter(PhotoEditorActivity activity, ScaleImageView overlay) {
        mActivity = activity;
        // The activity serves as both owner and listener, so it must implement OnListFilter.
        mListener = activity;
        mOverlay = overlay;
        mRoot = ToolsMasterBottom.addListPanel(activity, ToolsMasterBottom.findMainView(activity),
                activity.getString(R.string.panel_title_filter), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
        mItems = mRoot.findViewById(R.id.panel_list_items);
        ToolsMasterBottom.addItem(mItems, ToolsMasterBottom.textItem(activity, R.string.panel_filter_none), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFilter();
            }
        });
        // Filters are added after None, so filter i lands at child index i; setVisibleLayout
        // relies on this when it fills the ImageViews.
        for (int i = 1; i <= FILTER_COUNT; i++) {
            // Copied to a final local so each click listener keeps its own filter number.
            final int position = i;
            ImageView item = new ImageView(activity);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ToolsMasterBottom.addItem(mItems, item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsMasterBottom.selectItem(mItems, v);
                    mListener.OnItemFilterClick(position);
                }
            });
        }
    }

    /**
     * Only stores the bitmap; the overlay view is not touched here.
     */
    public void setCurrentPhotoFilter(Bitmap bitmap) {
        mPhotoFilter = bitmap;
    }

    public Bitmap getPhotoFilter() {
        return mPhotoFilter;
    }

    /**
     * The filter as the overlay shows it (already fitted to the photo), or null without a filter.
     */
    public Bitmap getMaskBitmap() {
        // Without a stored filter this returns null, even if the overlay still holds a drawable.
        if (mPhotoFilter == null) {
            return null;
        }
        // The overlay's bitmap is preferred because it is the filter as fitted to the photo; the
        // raw stored bitmap is the fallback when the overlay holds no bitmap drawable.
        Drawable drawable = mOverlay.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return mPhotoFilter;
    }

    /**
     * May be called off the main thread; the overlay is cleared on it.
     */
    public void removeFilter() {
        // Cleared at once, so getPhotoFilter and isShowFilter report no filter before the posted
        // UI work runs.
        mPhotoFilter = null;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread: if setCurrentPhotoFilter stored a new filter
                // in the meantime, the overlay is left as it is.
                if (mPhotoFilter == null) {
                    mOverlay.setImageDrawable(null);
                    mOverlay.setVisibility(View.GONE);
                    // Child 0 is the None item, so None becomes the highlighted entry.
                    ToolsMasterBottom.selectItem(mItems, mItems.getChildAt(0));
                }
            }
        });
    }

    public boolean isShowFilter() {
        // Both conditions must hold: a stored filter with a hidden overlay counts as not shown.
        return mPhotoFilter != null && mOverlay.getVisibility() == View.VISIBLE;
    }

    public void setVisibleLayout(int visibility) {
        // Thumbnails are requested once, on the first show; later shows reuse what the views
        // already hold.
        if (visibility == View.VISIBLE && !mThumbsLoaded) {
            mThumbsLoaded = true;
            for (int i = 1; i <= FILTER_COUNT; i++) {
                // The cast holds because children 1 to FILTER_COUNT are the ImageViews built in
                // the constructor.
                ExtraUtils.displayImage(mActivity, (ImageView) mItems.getChildAt(i), AppConst.getServerUrl() + "App/Filter/filter" + i + ".jpg", R.drawable.no_image, R.drawable.no_image);
            }
        }
        ToolsMasterBottom.showPanel(mRoot, visibility);
    }

    private void close() {
        setVisibleLayout(View.GONE);
        // The top tools come back only when the sticker tools are absent or not showing.
        if (mActivity.getToolsSticker() == null || !mActivity.getToolsSticker().isShow()) {
            mActivity.showToolOnTop(true);
        }
    }

    public boolean onBackPressed() {
        // Returns false when this panel is hidden, so the caller handles Back itself.
        if (mRoot.getVisibility() != View.VISIBLE) {
            return false;
        }
        close();
        return true;
    }

    public void onDestroy() {
        mPhotoFilter = null;
        // Drops the items and their click listeners; the panel root stays in mainView.
        mItems.removeAllViews();
    }
}
