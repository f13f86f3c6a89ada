/*
 * Three constants, PHOTO_EDITOR, PHOTO_COLLAGE and PHOTO_FRAME, with ordinals fixed by declaration
 * order.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.enums;

public enum TypePhotoEditor {
    PHOTO_EDITOR,
    PHOTO_COLLAGE,
    PHOTO_FRAME
}
