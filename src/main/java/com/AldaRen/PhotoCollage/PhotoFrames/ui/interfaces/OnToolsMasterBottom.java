package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

/**
 * The main tool bar; which tools are shown depends on the editor mode.
 */
public interface OnToolsMasterBottom {
    void OnFrameClick();

    void OnLayoutClick();

    void OnBorderClick();

    void OnColorClick();

    void OnStickerClick();

    void OnTextClick();

    void OnFilterClick();

    void OnCropClick();

    void OnBlurClick();

    void OnEffectClick();

    void OnAddPhotoClick();

    void OnShareClick();
}
