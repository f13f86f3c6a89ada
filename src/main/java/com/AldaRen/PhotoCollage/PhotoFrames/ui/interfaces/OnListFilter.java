/*
 * Callback taking the list position of a tapped filter item.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

public interface OnListFilter {
    void OnItemFilterClick(int position);
}
