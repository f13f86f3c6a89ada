// Stand-in for the maker's collage engine: photo cells in computed arrangements, per-cell pan/zoom/rotate/flip, border and background.
package com.collage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.enums.TYPE_PHOTO_EDITOR;
import com.collage.enums.TYPE_ROTATE;
import com.collage.enums.TYPE_ZOOM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mylibsutil.util.L;

public class ManagerCollage extends FrameLayout {
    private static final String TAG = "ManagerCollage";
    private static final int MAX_CORNER = 100;
    private static final int MAX_SPACE = 100;
    private static final Map<Integer, List<RectF[]>> LAYOUTS = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mViewBorder;
    private final List<CollageItemContainer> mItems = new ArrayList<>();
    private ListenerManagerCollageForActivity mListener;
    private TYPE_PHOTO_EDITOR mType = TYPE_PHOTO_EDITOR.PHOTO_COLLAGE;
    private volatile int mIndex;
    private int mAreaW, mAreaH;
    private int mCorner = 0;
    private int mSpace = 20;
    private CollageItemContainer mSelected, mPrevSelected;
    private boolean mMask;
    private Runnable mRepeat;
    private Object mRepeatKey;

    public ManagerCollage(Context context) {
        this(context, null);
    }

    public ManagerCollage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewBorder = new FrameLayout(context);
        addView(mViewBorder, new LayoutParams(0, 0, Gravity.CENTER));
    }

    //////////////////////////////////////////////////// arrangements

    /** Number of arrangements for totalPhoto cells (1..9). */
    public static int getLayoutCount(int totalPhoto) {
        return layouts(totalPhoto).size();
    }

    /** Cell rectangles (0..1 units of the collage area) of arrangement index; out of range gives 0. */
    public static List<RectF> getLayoutCells(int totalPhoto, int index) {
        List<RectF[]> all = layouts(totalPhoto);
        List<RectF> result = new ArrayList<>();
        for (RectF r : all.get(index < 0 || index >= all.size() ? 0 : index)) {
            result.add(new RectF(r));
        }
        return result;
    }

    private static synchronized List<RectF[]> layouts(int n) {
        n = Math.max(1, Math.min(9, n));
        List<RectF[]> list = LAYOUTS.get(n);
        if (list != null) return list;
        list = new ArrayList<>();
        int cols = (int) Math.ceil(Math.sqrt(n));
        RectF all = new RectF(0, 0, 1, 1);
        List<RectF[]> candidates = new ArrayList<>();
        candidates.add(grid(n, cols, all, false));
        candidates.add(grid(n, cols, all, true));
        candidates.add(grid(n, 1, all, false));
        candidates.add(grid(n, 1, all, true));
        if (n > 1) {
            float f = n == 2 ? 2 / 3f : 0.5f;
            int restCols = (int) Math.ceil(Math.sqrt(n - 1));
            candidates.add(bigFirst(n, new RectF(0, 0, f, 1), grid(n - 1, 1, new RectF(f, 0, 1, 1), false)));
            candidates.add(bigFirst(n, new RectF(0, 0, f, 1), grid(n - 1, restCols, new RectF(f, 0, 1, 1), true)));
            candidates.add(bigFirst(n, new RectF(0, 0, 1, f), grid(n - 1, 1, new RectF(0, f, 1, 1), true)));
            candidates.add(bigFirst(n, new RectF(0, 0, 1, f), grid(n - 1, restCols, new RectF(0, f, 1, 1), false)));
        }
        Set<String> seen = new HashSet<>();
        for (RectF[] cells : candidates) {
            // the same rectangles in another order count as the same arrangement
            List<String> keys = new ArrayList<>();
            for (RectF r : cells) {
                keys.add(Math.round(r.left * 1000) + "," + Math.round(r.top * 1000) + "," + Math.round(r.right * 1000) + "," + Math.round(r.bottom * 1000));
            }
            Collections.sort(keys);
            if (seen.add(keys.toString())) list.add(cells);
        }
        LAYOUTS.put(n, list);
        return list;
    }

    /**
     * n cells in `lines` lines inside area: rows of cells (byColumns false) or columns of cells
     * (byColumns true); the last line takes the remainder, spread over the whole line.
     */
    private static RectF[] grid(int n, int lines, RectF area, boolean byColumns) {
        RectF[] cells = new RectF[n];
        int perLine = (int) Math.ceil(n / (float) lines);
        int lineCount = (int) Math.ceil(n / (float) perLine);
        int i = 0;
        for (int line = 0; line < lineCount; line++) {
            int count = Math.min(perLine, n - i);
            float a0 = line / (float) lineCount, a1 = (line + 1) / (float) lineCount;
            for (int k = 0; k < count; k++, i++) {
                float b0 = k / (float) count, b1 = (k + 1) / (float) count;
                cells[i] = byColumns
                        ? new RectF(lerp(area.left, area.right, a0), lerp(area.top, area.bottom, b0), lerp(area.left, area.right, a1), lerp(area.top, area.bottom, b1))
                        : new RectF(lerp(area.left, area.right, b0), lerp(area.top, area.bottom, a0), lerp(area.left, area.right, b1), lerp(area.top, area.bottom, a1));
            }
        }
        return cells;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static RectF[] bigFirst(int n, RectF first, RectF[] rest) {
        RectF[] cells = new RectF[n];
        cells[0] = first;
        System.arraycopy(rest, 0, cells, 1, n - 1);
        return cells;
    }

    private int checkIndex(int count, int index) {
        return index < 0 || index >= getLayoutCount(count) ? 0 : index;
    }

    //////////////////////////////////////////////////// set up

    /**
     * Collage mode (pathList given): one cell per photo, `total` ignored. Frame mode (pathList
     * null): `total` empty slots. index: the arrangement (out of range: 0). width: side of the
     * square area until onLayoutChange gives another size. May run off the main thread.
     */
    public void init(Activity activity, int width, List<String> pathList, int total, int index, TYPE_PHOTO_EDITOR type, ListenerManagerCollageForActivity listener) {
        mListener = listener;
        mType = type;
        mAreaW = width;
        mAreaH = width;
        if (type == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            mSpace = 0;
        }
        final int count = Math.max(1, Math.min(9, pathList != null ? pathList.size() : total));
        mIndex = checkIndex(count, index);
        final List<CollageItemContainer> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CollageItemContainer item = new CollageItemContainer(activity, this);
            if (pathList != null) {
                RectF r = cellRect(count, i);
                item.load(pathList.get(i), Math.round(r.width()), Math.round(r.height()));
            }
            items.add(item);
        }
        L.d(TAG, "init " + type + " cells=" + count + " index=" + mIndex);
        ui(new Runnable() {
            @Override
            public void run() {
                for (CollageItemContainer item : mItems) {
                    mViewBorder.removeView(item);
                }
                mItems.clear();
                mSelected = null;
                for (CollageItemContainer item : items) {
                    mItems.add(item);
                    mViewBorder.addView(item, new LayoutParams(0, 0, Gravity.TOP | Gravity.START));
                }
                applyLayout();
            }
        });
    }

    private void ui(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /** Cell i of count cells in pixels of the border view (area minus the space setting). */
    private RectF cellRect(int count, int i) {
        RectF f = getLayoutCells(count, mIndex).get(i);
        float g = mSpace * Math.min(mAreaW, mAreaH) / 1000f;
        float w = mAreaW - g, h = mAreaH - g;
        return new RectF(f.left * w + g, f.top * h + g, f.right * w, f.bottom * h);
    }

    private void applyLayout() {
        LayoutParams lp = (LayoutParams) mViewBorder.getLayoutParams();
        lp.width = mAreaW;
        lp.height = mAreaH;
        mViewBorder.setLayoutParams(lp);
        int count = mItems.size();
        for (int i = 0; i < count; i++) {
            CollageItemContainer item = mItems.get(i);
            RectF r = cellRect(count, i);
            LayoutParams p = (LayoutParams) item.getLayoutParams();
            p.leftMargin = Math.round(r.left);
            p.topMargin = Math.round(r.top);
            p.width = Math.round(r.right) - p.leftMargin;
            p.height = Math.round(r.bottom) - p.topMargin;
            item.setLayoutParams(p);
            item.setRadius(mCorner / (float) MAX_CORNER * Math.min(p.width, p.height) / 2f);
        }
        applyMask();
        mViewBorder.requestLayout();
        invalidate();
    }

    /** Switches the arrangement (index into getLayoutCells; out of range: 0); re-decodes photos for the new cell sizes. May run off the main thread. */
    public void resizeAllViewItemCollage(int index) {
        int count = mItems.size();
        mIndex = checkIndex(count, index);
        for (int i = 0; i < count; i++) {
            CollageItemContainer item = mItems.get(i);
            if (item.getPath() != null) {
                RectF r = cellRect(count, i);
                item.load(item.getPath(), Math.round(r.width()), Math.round(r.height()));
            }
        }
        postRequestLayoutAndInvalidateListCollage();
    }

    /** Lays the cells out again and redraws them (on the main thread). */
    public void postRequestLayoutAndInvalidateListCollage() {
        ui(new Runnable() {
            @Override
            public void run() {
                applyLayout();
            }
        });
    }

    /** Frame mode: the area takes width x height (the frame's size on screen). */
    public void onLayoutChange(int width, int height) {
        mAreaW = width;
        mAreaH = height;
        postRequestLayoutAndInvalidateListCollage();
    }

    /** Frame mode: `total` slots (photos kept in order) in arrangement index. */
    public void totalCollageItemContainerChange(int total, int index) {
        total = Math.max(1, Math.min(9, total));
        while (mItems.size() > total) {
            CollageItemContainer item = mItems.remove(mItems.size() - 1);
            mViewBorder.removeView(item);
            if (item == mSelected) mSelected = null;
        }
        while (mItems.size() < total) {
            CollageItemContainer item = new CollageItemContainer(getContext(), this);
            mItems.add(item);
            mViewBorder.addView(item, new LayoutParams(0, 0, Gravity.TOP | Gravity.START));
        }
        mIndex = checkIndex(total, index);
        applyLayout();
    }

    /** Frame mode: arrangement index for the current slots (out of range: 0). */
    public void indexDefineCollageChange(int index) {
        mIndex = checkIndex(mItems.size(), index);
        applyLayout();
    }

    /** Puts the photo at path into the selected cell, or the first one. */
    public void changePhoto(String path) {
        CollageItemContainer item = target();
        if (item == null || path == null) return;
        int w = item.getWidth() > 0 ? item.getWidth() : mAreaW;
        int h = item.getHeight() > 0 ? item.getHeight() : mAreaH;
        item.load(path, w, h);
        item.invalidate();
    }

    //////////////////////////////////////////////////// selection and touch

    /** Selects item (null clears the selection). */
    public void setCollageItemContainerIsSelected(CollageItemContainer item) {
        mSelected = item;
        applyMask();
    }

    /** Darkens (true) every cell but the selected one, or none (false). */
    public void showHideLayoutMaskBlack(boolean isShow) {
        mMask = isShow;
        applyMask();
    }

    private void applyMask() {
        for (CollageItemContainer item : mItems) {
            item.setMask(mMask && mSelected != null && item != mSelected);
        }
    }

    private CollageItemContainer target() {
        return mSelected != null ? mSelected : mItems.isEmpty() ? null : mItems.get(0);
    }

    void onItemDown(CollageItemContainer item) {
        mPrevSelected = mSelected;
        mSelected = item;
        // the dark mask over the other cells belongs to collage mode
        showHideLayoutMaskBlack(mType == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
        if (mListener != null) mListener.OnItemImageViewCollageTouch(true);
    }

    void onItemDragStart() {
        if (mType == TYPE_PHOTO_EDITOR.PHOTO_FRAME && mListener != null) mListener.OnChangeAlphaLayoutFrame(0.5f);
    }

    void onItemUp(CollageItemContainer item, boolean moved) {
        if (mListener == null) return;
        if (moved && mType == TYPE_PHOTO_EDITOR.PHOTO_FRAME) mListener.OnChangeAlphaLayoutFrame(1f);
        mListener.OnItemImageViewCollageTouch(false);
        if (mPrevSelected != null && mPrevSelected != item) mListener.OnRefreshToolsBottom();
        if (!moved && !item.hasPhoto()) mListener.OnChangePhotoForImageViewCollage();
    }

    //////////////////////////////////////////////////// transforms of the selected cell

    private void repeat(Object key, final Runnable step) {
        if (mRepeat != null && key == mRepeatKey) return;
        stopRepeat();
        mRepeatKey = key;
        mRepeat = new Runnable() {
            @Override
            public void run() {
                step.run();
                mHandler.postDelayed(this, 30);
            }
        };
        mHandler.post(mRepeat);
    }

    private void stopRepeat() {
        if (mRepeat != null) mHandler.removeCallbacks(mRepeat);
        mRepeat = null;
        mRepeatKey = null;
    }

    /** Zooms the selected cell's photo step by step (3% each 30 ms) until zoomStop. */
    public void zoomStart(final TYPE_ZOOM type) {
        repeat(type, new Runnable() {
            @Override
            public void run() {
                CollageItemContainer item = target();
                if (item != null) item.zoom(type == TYPE_ZOOM.ZOOM_IN ? 1.03f : 1 / 1.03f);
            }
        });
    }

    public void zoomStop() {
        stopRepeat();
    }

    /** Turns the selected cell's photo 2 degrees each 30 ms until rotateStop. */
    public void rotateStart(final TYPE_ROTATE type) {
        repeat(type, new Runnable() {
            @Override
            public void run() {
                CollageItemContainer item = target();
                if (item != null) item.rotate(type == TYPE_ROTATE.ROTATE_L ? -2 : 2);
            }
        });
    }

    public void rotateStop() {
        stopRepeat();
    }

    public void rotateL() {
        CollageItemContainer item = target();
        if (item != null) item.rotate(-90);
    }

    public void rotateR() {
        CollageItemContainer item = target();
        if (item != null) item.rotate(90);
    }

    public void flipH() {
        CollageItemContainer item = target();
        if (item != null) item.flip(true);
    }

    public void flipV() {
        CollageItemContainer item = target();
        if (item != null) item.flip(false);
    }

    //////////////////////////////////////////////////// border and background

    /** progress: size of the cells' view in percent (100 = the whole area; at least 10). */
    public void sizeChange(int progress) {
        float scale = Math.max(progress, 10) / 100f;
        mViewBorder.setScaleX(scale);
        mViewBorder.setScaleY(scale);
    }

    /** progress 0..getMaxProgressCorner(): corner radius, max = half the cell's short side. */
    public void cornerChange(int progress) {
        mCorner = Math.max(0, Math.min(MAX_CORNER, progress));
        applyLayout();
    }

    /** progress 0..getMaxProgressSpace(): gap between and around cells, max = 10% of the area's short side. */
    public void spaceChange(int progress) {
        mSpace = Math.max(0, Math.min(MAX_SPACE, progress));
        applyLayout();
    }

    public int getCorner() {
        return mCorner;
    }

    public int getSpace() {
        return mSpace;
    }

    public int getMaxProgressCorner() {
        return MAX_CORNER;
    }

    public int getMaxProgressSpace() {
        return MAX_SPACE;
    }

    /** The view holding the cells (sizeChange scales it about its centre). */
    public FrameLayout getViewBorder() {
        return mViewBorder;
    }

    public void setBackgroundColorCollage(int color) {
        setBackgroundColor(color);
    }

    /** The bitmap is stretched over the whole collage area. */
    public void setBackgroundBitmapCollage(Bitmap bitmap) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }
}
