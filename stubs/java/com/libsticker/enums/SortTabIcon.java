// Stand-in for the maker's sticker library (libsticker): sticker tabs by category name; NONE = no tab first.
package com.libsticker.enums;

public enum SortTabIcon {
    TATTOO, EMOJI, SHAPES, NONE
}
