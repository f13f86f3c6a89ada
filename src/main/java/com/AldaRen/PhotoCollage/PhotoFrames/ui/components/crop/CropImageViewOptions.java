package com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop;

import android.util.Pair;

/**
 * What the crop view reads: whether the rectangle keeps aspectRatio (width, height), and whether
 * the crop is an oval.
 */
public class CropImageViewOptions {
    public boolean fixAspectRatio;
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
    public boolean oval;
}
