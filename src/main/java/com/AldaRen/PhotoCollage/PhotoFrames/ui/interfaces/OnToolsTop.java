/*
 * Top bar callbacks for the back and save buttons.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

public interface OnToolsTop {
    void OnBackClick();

    void OnSaveClick();
}
