// Stand-in for the maker's network library (networklibs): a sticker category; stickers are paths relative to the server base.
package com.bazooka.networklibs.core.model;

import java.util.List;

public class StickerCategory {
    private String name;
    private String folder;
    private List<String> stickers;

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    public List<String> getStickers() {
        return stickers;
    }
}
