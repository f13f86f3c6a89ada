/*
 * Inflates the back/save bar into the editor's main view and turns taps on its two buttons into
 * OnBackClick and OnSaveClick on the activity. Its visibility is left as the layout sets it, and
 * it changes only through setVisibleLayoutTopPhotoEditor.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnToolsTop;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

/**
 * The bar at the top of mainView with back and save; shown until the activity hides it.
 */
public class ToolsTop implements OnCustomClickListener {
    private OnToolsTop mListener;
    private View mRoot;

    public ToolsTop(PhotoEditorActivity activity) {
        // The activity doubles as listener, so it has to implement OnToolsTop.
        mListener = activity;
        FrameLayout mainView = ToolsMasterBottom.findMainView(activity);
        mRoot = LayoutInflater.from(activity).inflate(R.layout.panel_tools_top, mainView, false);
        mainView.addView(mRoot);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRoot.findViewById(R.id.panel_top_back), this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRoot.findViewById(R.id.panel_top_save), this);
    }

    public boolean isShow() {
        return mRoot.getVisibility() == View.VISIBLE;
    }

    public void setVisibleLayoutTopPhotoEditor(int visibility) {
        ToolsMasterBottom.showPanel(mRoot, visibility);
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Clicks from views other than the two buttons are ignored.
        if (v.getId() == R.id.panel_top_back) {
            mListener.OnBackClick();
        } else if (v.getId() == R.id.panel_top_save) {
            mListener.OnSaveClick();
        }
    }
}
