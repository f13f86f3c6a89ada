package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

/**
 * Border sliders of the collage: size of the cell area, corner radius and space between cells.
 */
public interface OnBorder {
    void OnSizeChange(int progress);

    void OnCornerChange(int progress);

    void OnSpaceChange(int progress);
}
