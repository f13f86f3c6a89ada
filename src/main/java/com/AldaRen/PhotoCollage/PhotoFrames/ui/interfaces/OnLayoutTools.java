/*
 * Callbacks from the photo and cell tool panel; flips and the photo change take no argument, and
 * OnShowHideLayoutToolsBottom receives a visibility.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

/**
 * Photo / cell tools. Press-and-hold tools receive the MotionEvent action.
 */
public interface OnLayoutTools {
    void OnZoomIn(int motionEventAction);

    void OnZoomOut(int motionEventAction);

    void OnRotateL(int motionEventAction);

    void OnRotateR(int motionEventAction);

    void OnRotate360(int motionEventAction);

    void OnFlipH();

    void OnFlipV();

    void OnChangePhoto();

    void OnShowHideLayoutToolsBottom(int visibility);
}
