/*
 * Three constants, FILTER, FRAME and BACKGROUND, and declaration order fixes their ordinals.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.enums;

public enum Download {
    FILTER,
    FRAME,
    BACKGROUND
}
