/*
 * Five ordered constants, LEVEL_1 to LEVEL_5, and declaration order fixes each one's ordinal.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.enums;

public enum BlurLevel {
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5
}
