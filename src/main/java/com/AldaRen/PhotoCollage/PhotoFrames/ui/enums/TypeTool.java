/*
 * Two constants, FOR_PHOTO_EDITOR and FOR_PHOTO_COLLAGE, with ordinals fixed by declaration order.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.enums;

public enum TypeTool {
    FOR_PHOTO_EDITOR,
    FOR_PHOTO_COLLAGE
}
