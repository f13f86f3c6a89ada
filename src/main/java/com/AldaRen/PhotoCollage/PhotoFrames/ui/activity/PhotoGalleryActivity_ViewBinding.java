/*
 * Connects PhotoGalleryActivity's @BindView fields to views in its layout, sends clicks on
 * image_back to its onClick, and undoes all of this in unbind. Each lookup uses ButterKnife's
 * Utils helpers, which throw when the id is missing or the view is not of the stated class. The
 * quoted text names the field or method in that error.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
  private PhotoGalleryActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View view7f090140;

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
    // With no explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoGalleryActivity_ViewBinding(final PhotoGalleryActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAdMob, "field 'mLayoutAds'", LinearLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_action_bar_title, "field 'textTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", LinearLayout.class);
    target.btnHome = Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'btnHome'", TextView.class);
    target.txtAd = Utils.findRequiredViewAsType(source, R.id.text_ad_top, "field 'txtAd'", TextView.class);
    target.viewShadow = Utils.findRequiredView(source, R.id.view_shadow_top_common, "field 'viewShadow'");
    target.rootEmptyPhoto = Utils.findRequiredViewAsType(source, R.id.linear_root_photo_empty, "field 'rootEmptyPhoto'", LinearLayout.class);
    target.gridPhoto = Utils.findRequiredViewAsType(source, R.id.grid_gallery_photo, "field 'gridPhoto'", GridView.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onClick'");
    view7f090140 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing the click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutAds = null;
    target.textTitle = null;
    target.btnBack = null;
    target.btnHome = null;
    target.txtAd = null;
    target.viewShadow = null;
    target.rootEmptyPhoto = null;
    target.gridPhoto = null;

    view7f090140.setOnClickListener(null);
    view7f090140 = null;
  }
}
