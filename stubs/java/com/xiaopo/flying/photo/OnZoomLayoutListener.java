// Stand-in for the outside zoomable photo views: what ZoomLayout reports.
package com.xiaopo.flying.photo;

public interface OnZoomLayoutListener {
    /** Factor of the pinch since it started. */
    void onScale(float scaleFactor);

    /** The child's scale now (1..8). */
    void onZoomLayoutScale(float scale);

    void onTouchDown();

    void onTouchUp();

    /** The child's scale when the pinch ended. */
    void onScaleFinished(float scale);
}
