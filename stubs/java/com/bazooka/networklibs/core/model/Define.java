// Stand-in for the maker's network library (networklibs): frames start..end (inclusive) hold that many photos in that collage arrangement.
package com.bazooka.networklibs.core.model;

import java.io.Serializable;

public class Define implements Serializable {
    private static final long serialVersionUID = 1L;
    private int start;
    private int end;
    private int totalCollageItemContainer;
    private int indexDefineCollage;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getTotalCollageItemContainer() {
        return totalCollageItemContainer;
    }

    public int getIndexDefineCollage() {
        return indexDefineCollage;
    }
}
