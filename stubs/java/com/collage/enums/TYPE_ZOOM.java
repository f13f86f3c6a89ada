// Stand-in for the maker's collage engine: direction of ManagerCollage.zoomStart.
package com.collage.enums;

public enum TYPE_ZOOM {
    ZOOM_IN, ZOOM_OUT
}
