/*
 * Two constants, BLUR and EFFECT, and declaration order fixes their ordinals.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.enums;

public enum SaveFirst {
    BLUR,
    EFFECT
}
