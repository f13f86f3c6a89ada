/*
 * Builds the bottom tool panel for the single photo or the selected collage cell and routes its
 * buttons to the activity through OnLayoutTools. Zoom in/out and rotate left/right use a raw touch
 * listener that reports only the press (ACTION_DOWN) and the release (ACTION_UP), so the activity
 * can repeat the action while the button is held. The other tools use UtilLib's custom touch and
 * arrive in OnCustomClick. showLayoutTools picks the rotation tools that fit the mode, and
 * setVisible tells the activity only when the panel's visibility actually changes.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypeTool;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnLayoutTools;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Tools for the photo (single-photo editor) or the selected collage / frame cell. Zoom and the
 * left / right rotations are press and hold: the press and the release go to the listener.
 */
public class ToolsBottom implements OnCustomClickListener {
    private static final String TAG = "ToolsBottom";
    private OnLayoutTools mListener;
    private View mRoot;

    public ToolsBottom(PhotoEditorActivity activity) {
        mListener = activity;
        FrameLayout mainView = ToolsMasterBottom.findMainView(activity);
        mRoot = LayoutInflater.from(activity).inflate(R.layout.panel_tools_bottom, mainView, false);
        // Starts hidden; showLayoutTools reveals it.
        mRoot.setVisibility(View.GONE);
        mainView.addView(mRoot);
        ViewGroup tools = mRoot.findViewById(R.id.panel_tools_bottom_items);
        View.OnTouchListener holdListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // A cancelled gesture is treated as a release, so a running repeat is always
                // stopped.
                if (action == MotionEvent.ACTION_CANCEL) {
                    action = MotionEvent.ACTION_UP;
                }
                // Only press and release are passed on: every other action would start another
                // repeat in the activity.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    // The pressed state is set by hand because this listener consumes the touch.
                    v.setPressed(action == MotionEvent.ACTION_DOWN);
                    onHold(v.getId(), action);
                }
                // Returning true keeps the rest of the gesture, including the later ACTION_UP,
                // coming to this listener.
                return true;
            }
        };
        for (int i = 0; i < tools.getChildCount(); i++) {
            // Every child of the tool row must be a TextView, or this cast fails.
            TextView tool = (TextView) tools.getChildAt(i);
            ToolsMasterBottom.styleTool(tool, R.drawable.panel_ic_tool);
            int id = tool.getId();
            if (id == R.id.panel_zoom_in || id == R.id.panel_zoom_out || id == R.id.panel_rotate_left || id == R.id.panel_rotate_right) {
                tool.setOnTouchListener(holdListener);
            } else {
                UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(tool, this);
            }
        }
    }

    /**
     * Ids that are not among the four hold tools are ignored.
     */
    private void onHold(int id, int action) {
        if (id == R.id.panel_zoom_in) {
            mListener.OnZoomIn(action);
        } else if (id == R.id.panel_zoom_out) {
            mListener.OnZoomOut(action);
        } else if (id == R.id.panel_rotate_left) {
            mListener.OnRotateL(action);
        } else if (id == R.id.panel_rotate_right) {
            mListener.OnRotateR(action);
        }
    }

    /**
     * The single photo turns by 90 degrees; a cell turns left or right.
     */
    public void showLayoutTools(TypeTool typeTool) {
        // Photo mode shows only the 90-degree turn; cell mode shows only the left and right turns.
        boolean forPhoto = typeTool == TypeTool.FOR_PHOTO_EDITOR;
        mRoot.findViewById(R.id.panel_rotate_90).setVisibility(forPhoto ? View.VISIBLE : View.GONE);
        mRoot.findViewById(R.id.panel_rotate_left).setVisibility(forPhoto ? View.GONE : View.VISIBLE);
        mRoot.findViewById(R.id.panel_rotate_right).setVisibility(forPhoto ? View.GONE : View.VISIBLE);
        setVisible(View.VISIBLE);
    }

    public void hideLayoutTools() {
        setVisible(View.GONE);
    }

    private void setVisible(int visibility) {
        // Read before showPanel changes the visibility, so repeated show or hide calls do not
        // notify the activity again.
        boolean changed = mRoot.getVisibility() != visibility;
        ToolsMasterBottom.showPanel(mRoot, visibility);
        if (changed) {
            L.d(TAG, "visibility " + visibility);
            mListener.OnShowHideLayoutToolsBottom(visibility);
        }
    }

    /**
     * Another cell was selected while the tools are shown: flash them to show the change.
     */
    public void animationRefresh() {
        if (mRoot.getVisibility() == View.VISIBLE) {
            // Fades from 30% to full opacity over 250 ms; nothing happens while the panel is
            // hidden.
            AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
            animation.setDuration(250);
            mRoot.startAnimation(animation);
        }
    }

    public boolean onBackPressed() {
        // Returns false when the tools are hidden, so the caller handles Back.
        if (mRoot.getVisibility() != View.VISIBLE) {
            return false;
        }
        hideLayoutTools();
        return true;
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.panel_close_tools_bottom) {
            hideLayoutTools();
        } else if (id == R.id.panel_rotate_90) {
            // One tap is sent as a single release, with no press before it.
            mListener.OnRotate360(MotionEvent.ACTION_UP);
        } else if (id == R.id.panel_flip_h) {
            mListener.OnFlipH();
        } else if (id == R.id.panel_flip_v) {
            mListener.OnFlipV();
        } else if (id == R.id.panel_change_photo) {
            mListener.OnChangePhoto();
        }
    }
}
