/*
 * Sticker bar callbacks: apply, cancel, and show or hide it.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

public interface OnToolsSticker {
    void OnApplyToolsSticker();

    void OnCancelToolsSticker();

    void OnShowToolsSticker();

    void OnHideToolsSticker();
}
