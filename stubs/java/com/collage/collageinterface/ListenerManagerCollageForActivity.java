// Stand-in for the maker's collage engine: what ManagerCollage tells the screen that hosts it.
package com.collage.collageinterface;

public interface ListenerManagerCollageForActivity {
    /** A cell was pressed (true) or released (false). */
    void OnItemImageViewCollageTouch(boolean isTouched);

    /** An empty cell was tapped: the screen should pick a photo for it. */
    void OnChangePhotoForImageViewCollage();

    /** Frame mode: the frame's alpha while a photo is dragged (lowered) and after (1). */
    void OnChangeAlphaLayoutFrame(float alpha);

    /** Another cell was selected while one already was. */
    void OnRefreshToolsBottom();
}
