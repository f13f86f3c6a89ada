/*
 * Binds FrameCategoryFragment's layoutAds and mListCate from the inflated view, looking each one
 * up by ID and type. unbind sets both fields back to null and throws IllegalStateException if it
 * is called a second time.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class FrameCategoryFragment_ViewBinding implements Unbinder {
  private FrameCategoryFragment target;

  public FrameCategoryFragment_ViewBinding(FrameCategoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads_category_empty, "field 'layoutAds'", LinearLayout.class);
    target.mListCate = Utils.findRequiredViewAsType(source, R.id.list_frame_category, "field 'mListCate'", ListView.class);
  }

  @Override
  public void unbind() {
    FrameCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind hit the throw above.
    this.target = null;

    target.layoutAds = null;
    target.mListCate = null;
  }
}
