package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnToolsMasterBottom;
import com.libsticker.enums.SortTabIcon;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * The editor's main tool bar at the bottom of mainView. Only the tools of the current mode are
 * shown; each one calls its OnToolsMasterBottom method. Also holds the small view helpers the
 * other panels of this package share.
 */
public class ToolsMasterBottom implements OnCustomClickListener {
    private static final String TAG = "ToolsMasterBottom";
    private static final int[] TOOLS_EDITOR = {R.id.panel_tool_sticker, R.id.panel_tool_text, R.id.panel_tool_filter, R.id.panel_tool_crop,
            R.id.panel_tool_blur, R.id.panel_tool_effect, R.id.panel_tool_change_photo, R.id.panel_tool_save};
    private static final int[] TOOLS_COLLAGE = {R.id.panel_tool_layout, R.id.panel_tool_border, R.id.panel_tool_color,
            R.id.panel_tool_sticker, R.id.panel_tool_text, R.id.panel_tool_filter};
    private static final int[] TOOLS_FRAME = {R.id.panel_tool_frame, R.id.panel_tool_sticker, R.id.panel_tool_text, R.id.panel_tool_filter};

    private PhotoEditorActivity mActivity;
    private OnToolsMasterBottom mListener;
    private View mRoot;

    public ToolsMasterBottom(PhotoEditorActivity activity) {
        mActivity = activity;
        mListener = activity;
        FrameLayout mainView = findMainView(activity);
        mRoot = LayoutInflater.from(activity).inflate(R.layout.panel_master_bottom, mainView, false);
        mainView.addView(mRoot);
        int[] visibleTools = TOOLS_EDITOR;
        if (activity.getTypePhotoEditor() == TypePhotoEditor.PHOTO_COLLAGE) {
            visibleTools = TOOLS_COLLAGE;
        } else if (activity.getTypePhotoEditor() == TypePhotoEditor.PHOTO_FRAME) {
            visibleTools = TOOLS_FRAME;
        }
        ViewGroup tools = mRoot.findViewById(R.id.panel_master_tools);
        for (int i = 0; i < tools.getChildCount(); i++) {
            TextView tool = (TextView) tools.getChildAt(i);
            styleTool(tool, R.drawable.panel_ic_tool);
            boolean visible = false;
            for (int id : visibleTools) {
                visible |= id == tool.getId();
            }
            tool.setVisibility(visible ? View.VISIBLE : View.GONE);
            UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(tool, this);
        }
    }

    /** Hidden while the sticker bar shows, so that its tools do not run under the bar. */
    public void setVisibleLayout(int visibility) {
        mRoot.setVisibility(visibility);
    }

    /**
     * The editor was opened for tattoos: the sticker tool opens the same sticker screen, named and
     * drawn as the tattoo tool.
     */
    public void changeIconAndTextStickerToTattoo(SortTabIcon firstTab) {
        L.d(TAG, "sticker tool shown as tattoo, first tab " + firstTab);
        TextView tool = mRoot.findViewById(R.id.panel_tool_sticker);
        tool.setText(R.string.panel_tool_tattoo);
        tool.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity, R.drawable.panel_ic_tattoo), null, null);
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.panel_tool_frame) {
            mListener.OnFrameClick();
        } else if (id == R.id.panel_tool_layout) {
            mListener.OnLayoutClick();
        } else if (id == R.id.panel_tool_border) {
            mListener.OnBorderClick();
        } else if (id == R.id.panel_tool_color) {
            mListener.OnColorClick();
        } else if (id == R.id.panel_tool_sticker) {
            mListener.OnStickerClick();
        } else if (id == R.id.panel_tool_text) {
            mListener.OnTextClick();
        } else if (id == R.id.panel_tool_filter) {
            mListener.OnFilterClick();
        } else if (id == R.id.panel_tool_crop) {
            mListener.OnCropClick();
        } else if (id == R.id.panel_tool_blur) {
            mListener.OnBlurClick();
        } else if (id == R.id.panel_tool_effect) {
            mListener.OnEffectClick();
        } else if (id == R.id.panel_tool_change_photo) {
            mActivity.OnChangePhoto();
        } else if (id == R.id.panel_tool_save) {
            mListener.OnShareClick();
        }
    }

    /**
     * mainView is the FrameLayout the panels attach to; ad layouts reuse the id on other view
     * types, so anything else falls back to the content frame.
     */
    static FrameLayout findMainView(Activity activity) {
        View view = activity.findViewById(R.id.mainView);
        if (view instanceof FrameLayout) {
            return (FrameLayout) view;
        }
        return activity.findViewById(android.R.id.content);
    }

    /** Adds the shared list panel to mainView with its title; the close button runs onClose. */
    static View addListPanel(Activity activity, FrameLayout mainView, CharSequence title, View.OnClickListener onClose) {
        View root = LayoutInflater.from(activity).inflate(R.layout.panel_list, mainView, false);
        mainView.addView(root);
        ((TextView) root.findViewById(R.id.panel_list_title)).setText(title);
        root.findViewById(R.id.panel_list_close).setOnClickListener(onClose);
        return root;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static void styleTool(TextView tool, int icon) {
        Context context = tool.getContext();
        tool.setGravity(Gravity.CENTER);
        tool.setTextColor(ContextCompat.getColor(context, R.color.panel_text));
        tool.setTextSize(11);
        tool.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, icon), null, null);
        tool.setCompoundDrawablePadding(dp(context, 2));
        tool.setBackgroundResource(R.drawable.panel_tool_bg);
        tool.setClickable(true);
    }

    /**
     * Adds a square list item of 64dp to a panel row; its background shows whether it is selected.
     */
    static void addItem(LinearLayout row, View item, View.OnClickListener listener) {
        int size = dp(row.getContext(), 64);
        int margin = dp(row.getContext(), 3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        int padding = dp(row.getContext(), 3);
        item.setPadding(padding, padding, padding, padding);
        item.setBackgroundColor(ContextCompat.getColor(row.getContext(), R.color.panel_item));
        item.setOnClickListener(listener);
        row.addView(item, params);
    }

    static TextView textItem(Context context, int text) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(ContextCompat.getColor(context, R.color.panel_text));
        item.setTextSize(12);
        item.setText(text);
        return item;
    }

    /**
     * Marks one item of a row as selected (null clears the selection).
     */
    static void selectItem(LinearLayout row, View selected) {
        int normal = ContextCompat.getColor(row.getContext(), R.color.panel_item);
        int highlight = ContextCompat.getColor(row.getContext(), R.color.panel_selected);
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            item.setSelected(item == selected);
            item.setBackgroundColor(item == selected ? highlight : normal);
        }
    }

    /**
     * Shows or hides a panel; a shown panel is raised above the other children of mainView.
     */
    static void showPanel(View panel, int visibility) {
        panel.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            panel.bringToFront();
        }
    }
}
