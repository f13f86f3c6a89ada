/*
 * Binds the six views of a frame-category row into the fields of FrameCategoryAdapter.ViewHolder,
 * and later clears them. The constructor looks up each view by resource id inside source and casts
 * it to the field's type. unbind sets every field back to null. unbind may run only once, because
 * a second call finds target already null and throws.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class FrameCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FrameCategoryAdapter.ViewHolder target;

  public FrameCategoryAdapter$ViewHolder_ViewBinding(FrameCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // class; the quoted field name is used in that error message.
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_frame_cover, "field 'imageCover'", ImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_frame_icon, "field 'imageIcon'", ImageView.class);
    target.tvCateName = Utils.findRequiredViewAsType(source, R.id.text_category_name, "field 'tvCateName'", TextView.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads_category, "field 'layoutAds'", LinearLayout.class);
    target.rootAdsWaiting = Utils.findRequiredViewAsType(source, R.id.relative_ads_loading, "field 'rootAdsWaiting'", RelativeLayout.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.image_ads_loading, "field 'imgLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    FrameCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above instead
    // of touching the holder again.
    this.target = null;

    target.imageCover = null;
    target.imageIcon = null;
    target.tvCateName = null;
    target.layoutAds = null;
    target.rootAdsWaiting = null;
    target.imgLoading = null;
  }
}
