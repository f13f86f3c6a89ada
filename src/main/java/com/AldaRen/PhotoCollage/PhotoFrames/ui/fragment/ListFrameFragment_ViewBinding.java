/*
 * Binds ListFrameFragment's mGridFrames and mLayoutAdMob from the inflated view by ID and type.
 * unbind clears both fields and throws IllegalStateException on a second call.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class ListFrameFragment_ViewBinding implements Unbinder {
  private ListFrameFragment target;

  public ListFrameFragment_ViewBinding(ListFrameFragment target, View source) {
    this.target = target;

    target.mGridFrames = Utils.findRequiredViewAsType(source, R.id.grid_photo_Frames, "field 'mGridFrames'", GridView.class);
    target.mLayoutAdMob = Utils.findRequiredViewAsType(source, R.id.layout_ads_photo_frames, "field 'mLayoutAdMob'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are cleared is what makes a repeated unbind throw at the
    // check above.
    this.target = null;

    target.mGridFrames = null;
    target.mLayoutAdMob = null;
  }
}
