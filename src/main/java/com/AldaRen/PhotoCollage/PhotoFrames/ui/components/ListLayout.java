/*
 * Offers the collage arrangements that ManagerCollage reports for a given photo count, each drawn
 * as a 96-pixel thumbnail of its cells. A click highlights the item and passes the arrangement's
 * index to the activity through OnListLayout. The constructor posts the view building to the main
 * thread, so mRoot and mItems stay null until that runs, and the public methods check for this.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnListLayout;
import com.collage.ManagerCollage;

import mylibsutil.util.L;

/**
 * The collage arrangements the engine offers for the number of photos, each drawn as a small
 * thumbnail of its cells; a click reports the arrangement's index. The activity may create it off
 * the main thread, so the views are built on it.
 */
public class ListLayout {
    private static final String TAG = "ListLayout";
    /**
     * Thumbnail edge in pixels; cell coordinates are multiplied by it, so they are read as
     * fractions of the whole.
     */
    private static final int THUMB_SIZE = 96;
    private OnListLayout mListener;
    private View mRoot;
    private LinearLayout mItems;

    public ListLayout(final PhotoEditorActivity activity, final FrameLayout mainView, final int count) {
        mListener = activity;
        // Only the listener is set right away; until the posted init runs, the panel does not
        // exist.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                init(activity, mainView, count);
            }
        });
    }

    private void init(PhotoEditorActivity activity, FrameLayout mainView, int count) {
        mRoot = ToolsMasterBottom.addListPanel(activity, mainView, activity.getString(R.string.panel_title_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibleLayout(View.GONE);
            }
        });
        mItems = mRoot.findViewById(R.id.panel_list_items);
        // A count of zero layouts leaves the row empty.
        int total = ManagerCollage.getLayoutCount(count);
        L.d(TAG, "layouts for " + count + " photos: " + total);
        for (int i = 0; i < total; i++) {
            // The 0-based index is passed back exactly as ManagerCollage numbers it.
            final int index = i;
            ImageView item = new ImageView(activity);
            item.setImageBitmap(drawThumb(ManagerCollage.getLayoutCells(count, i)));
            ToolsMasterBottom.addItem(mItems, item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsMasterBottom.selectItem(mItems, v);
                    mListener.OnItemLayoutClick(index);
                }
            });
        }
    }

    private static Bitmap drawThumb(java.util.List<RectF> cells) {
        Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        // Each cell is inset by 3 px on every side, so neighbouring cells show a 6 px white gap.
        // Example: a cell spanning 0 to 0.5 across and 0 to 1 down becomes the rectangle from 3,3
        // to 45,93.
        float gap = 3f;
        for (RectF cell : cells) {
            canvas.drawRect(cell.left * THUMB_SIZE + gap, cell.top * THUMB_SIZE + gap,
                    cell.right * THUMB_SIZE - gap, cell.bottom * THUMB_SIZE - gap, paint);
        }
        return bitmap;
    }

    public void setVisibleLayout(int visibility) {
        // Null while the posted init has not run yet; the call is then ignored.
        if (mRoot != null) {
            ToolsMasterBottom.showPanel(mRoot, visibility);
        }
    }

    public boolean onBackPressed() {
        // Also returns false before init has run, so Back passes on to the caller.
        if (mRoot == null || mRoot.getVisibility() != View.VISIBLE) {
            return false;
        }
        setVisibleLayout(View.GONE);
        return true;
    }

    public void onDestroy() {
        if (mItems != null) {
            mItems.removeAllViews();
        }
    }
}
