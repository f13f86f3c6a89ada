// Stand-in for the maker's collage engine: the mode ManagerCollage.init is given.
package com.collage.enums;

public enum TYPE_PHOTO_EDITOR {
    PHOTO_COLLAGE, PHOTO_FRAME
}
