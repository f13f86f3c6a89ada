/*
 * Callback for a tapped frame item: its URL and position.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

public interface OnListFrame {
    void OnItemFrameClick(String urlFrame, int position);
}
