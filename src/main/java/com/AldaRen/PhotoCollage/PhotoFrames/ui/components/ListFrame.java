/*
 * Lists the frames of one category as thumbnails, one per image the category holds, numbered from
 * 1. Thumbnails load from <server>App/PhotoEditor/PhotoFrames/<folder>/Thumb/frameN.png on the
 * first show. A click highlights the item and passes the activity, through OnListFrame, the
 * full-size URL (the same path without Thumb/) and the frame number. The category's current frame
 * is highlighted when the panel is built.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnListFrame;
import com.bazooka.networklibs.core.model.PhotoFrames;

import mylibsutil.util.ExtraUtils;

/**
 * The other frames of the category (numbered from 1, as the server names them), as thumbnails
 * from the content server; a click reports the full frame's URL and its number.
 */
public class ListFrame {
    private PhotoEditorActivity mActivity;
    private OnListFrame mListener;
    private PhotoFrames mCategory;
    private View mRoot;
    private LinearLayout mItems;
    private boolean mThumbsLoaded = false;

    public ListFrame(PhotoEditorActivity activity, FrameLayout mainView, PhotoFrames category) {
        mActivity = activity;
        mListener = activity;
        mCategory = category;
        mRoot = ToolsMasterBottom.addListPanel(activity, mainView,
                category.getName() != null ? category.getName() : activity.getString(R.string.panel_title_frame), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVisibleLayout(View.GONE);
                    }
                });
        mItems = mRoot.findViewById(R.id.panel_list_items);
        // Frame number i sits at child index i - 1; a total of zero leaves the row empty.
        for (int i = 1; i <= category.getTotalImage(); i++) {
            final int number = i;
            ImageView item = new ImageView(activity);
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ToolsMasterBottom.addItem(mItems, item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsMasterBottom.selectItem(mItems, v);
                    mListener.OnItemFrameClick(frameUrl("", number), number);
                }
            });
        }
        // getPhotoFramePosition is 1-based. A value outside 1..count makes getChildAt return null,
        // which selectItem treats as clearing the selection.
        ToolsMasterBottom.selectItem(mItems, mItems.getChildAt(category.getPhotoFramePosition() - 1));
    }

    /**
     * subFolder is either empty or ends in a slash; for example, ("Thumb/", 3) gives
     * <server>App/PhotoEditor/PhotoFrames/<folder>/Thumb/frame3.png.
     */
    private String frameUrl(String subFolder, int number) {
        return AppConst.getServerUrl() + "App/PhotoEditor/PhotoFrames/" + mCategory.getFolder() + "/" + subFolder + "frame" + number + ".png";
    }

    public void setVisibleLayout(int visibility) {
        if (visibility == View.VISIBLE && !mThumbsLoaded) {
            mThumbsLoaded = true;
            // Child index i maps back to frame number i + 1.
            for (int i = 0; i < mItems.getChildCount(); i++) {
                ExtraUtils.displayImage(mActivity, (ImageView) mItems.getChildAt(i), frameUrl("Thumb/", i + 1), R.drawable.no_image, R.drawable.no_image);
            }
        }
        ToolsMasterBottom.showPanel(mRoot, visibility);
    }

    public boolean onBackPressed() {
        // Returns false when the panel is hidden, so the caller handles Back.
        if (mRoot.getVisibility() != View.VISIBLE) {
            return false;
        }
        setVisibleLayout(View.GONE);
        return true;
    }
}
