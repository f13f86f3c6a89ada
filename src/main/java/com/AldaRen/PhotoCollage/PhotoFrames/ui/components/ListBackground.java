/*
 * Builds the background panel once in the constructor: a text item for picking a photo, then
 * BACKGROUND_COUNT pattern thumbnails, then one swatch per COLORS entry, each calling the matching
 * PhotoEditorActivity method after selectItem highlights it. Child order is therefore photo at 0,
 * patterns at 1 to 4, colours after, and setVisibleBorder relies on that order to find the
 * thumbnails. The thumbnails are only downloaded the first time the panel is shown, guarded by
 * mThumbsLoaded.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;

import mylibsutil.util.ExtraUtils;

/**
 * The collage background: a photo of the user's (blurred by the activity), the server's patterns
 * App/PhotoEditor/Backgrounds/bgN.jpg and plain colours.
 */
public class ListBackground {
    public static final int BACKGROUND_COUNT = 4;
    /**
     * Parsed with Color.parseColor, which throws on a malformed string.
     */
    private static final String[] COLORS = {"#FFFFFF", "#000000", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0",
            "#3F51B5", "#2196F3", "#00BCD4", "#4CAF50", "#FFEB3B", "#FF9800", "#795548"};
    private PhotoEditorActivity mActivity;
    private View mRoot;
    private LinearLayout mItems;
    /**
     * Set on the first showing so the thumbnail downloads are requested once.
     */
    private boolean mThumbsLoaded = false;

    public ListBackground(PhotoEditorActivity activity) {
        mActivity = activity;
        mRoot = ToolsMasterBottom.addListPanel(activity, ToolsMasterBottom.findMainView(activity),
                activity.getString(R.string.panel_title_background), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVisibleBorder(View.GONE);
                    }
                });
        mItems = mRoot.findViewById(R.id.panel_list_items);
        ToolsMasterBottom.addItem(mItems, ToolsMasterBottom.textItem(activity, R.string.panel_background_photo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsMasterBottom.selectItem(mItems, v);
                mActivity.nextPicListImageForListBackground();
            }
        });
        // i runs 1..BACKGROUND_COUNT to match the file numbers bg1 to bg4, and each pattern item's
        // child index equals its number because the photo item is at 0.
        for (int i = 1; i <= BACKGROUND_COUNT; i++) {
            final String url = patternUrl(i);
            ImageView item = new ImageView(activity);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ToolsMasterBottom.addItem(mItems, item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loaded again when another background was chosen since.
                    boolean force = !v.isSelected();
                    ToolsMasterBottom.selectItem(mItems, v);
                    mActivity.downloadBackground(url, force);
                }
            });
        }
        for (final String color : COLORS) {
            // The colour fills the item inside the selection border that addItem's padding leaves.
            ImageView item = new ImageView(activity);
            item.setImageDrawable(new ColorDrawable(Color.parseColor(color)));
            ToolsMasterBottom.addItem(mItems, item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsMasterBottom.selectItem(mItems, v);
                    mActivity.setCollageBackgroundColor(color);
                }
            });
        }
    }

    private static String patternUrl(int number) {
        // Example: number 2 gives the server base (ending in "/") +
        // "App/PhotoEditor/Backgrounds/bg2.jpg".
        return AppConst.getServerUrl() + "App/PhotoEditor/Backgrounds/bg" + number + ".jpg";
    }

    public void setVisibleBorder(int visibility) {
        if (visibility == View.VISIBLE && !mThumbsLoaded) {
            mThumbsLoaded = true;
            for (int i = 1; i <= BACKGROUND_COUNT; i++) {
                // Indices 1 to 4 are the pattern ImageViews; no_image serves as both placeholder
                // and failure image.
                ExtraUtils.displayImage(mActivity, (ImageView) mItems.getChildAt(i), patternUrl(i), R.drawable.no_image, R.drawable.no_image);
            }
        }
        ToolsMasterBottom.showPanel(mRoot, visibility);
    }

    public boolean onBackPressed() {
        // mRoot is created in the constructor, so no null check is needed here.
        if (mRoot.getVisibility() != View.VISIBLE) {
            return false;
        }
        setVisibleBorder(View.GONE);
        return true;
    }
}
