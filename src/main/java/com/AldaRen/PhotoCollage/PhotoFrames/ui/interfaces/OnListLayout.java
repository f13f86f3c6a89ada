/*
 * Callback for a tapped layout item, given by its index.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

public interface OnListLayout {
    void OnItemLayoutClick(int index);
}
