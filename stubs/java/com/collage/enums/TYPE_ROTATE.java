// Stand-in for the maker's collage engine: direction of ManagerCollage.rotateStart.
package com.collage.enums;

public enum TYPE_ROTATE {
    ROTATE_L, ROTATE_R
}
