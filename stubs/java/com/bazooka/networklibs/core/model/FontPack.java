// Stand-in for the maker's network library (networklibs): a font pack; zip and thumb are paths relative to the server base.
package com.bazooka.networklibs.core.model;

public class FontPack {
    private String name;
    private String zip;
    private String thumb;

    public String getName() {
        return name;
    }

    public String getZip() {
        return zip;
    }

    public String getThumb() {
        return thumb;
    }
}
