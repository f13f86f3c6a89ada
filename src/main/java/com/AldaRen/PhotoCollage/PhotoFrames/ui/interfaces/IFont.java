package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

import android.graphics.Typeface;

/**
 * Told which typeface was picked in the font list.
 */
public interface IFont {
    void OnFont(Typeface tf);
}
