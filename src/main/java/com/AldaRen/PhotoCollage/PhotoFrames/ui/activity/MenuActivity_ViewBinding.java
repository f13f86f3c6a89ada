/*
 * Binds MenuActivity's annotated view fields to the views in its layout and clears them again on
 * unbind. The views are looked up from a source view, by default the window's decor view, so the
 * activity's layout must be set before binding.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

/**
 * Butter Knife's Unbinder keeps one target, and each binding instance can clear it once.
 */
public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it must run after setContentView.
   */
  public MenuActivity_ViewBinding(MenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view is of another class. The
    // string names the field in that error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.textTitleMenuLeft = Utils.findRequiredViewAsType(source, R.id.text_action_bar_title, "field 'textTitleMenuLeft'", TextView.class);
    target.btnBackMenuLeft = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBackMenuLeft'", LinearLayout.class);
    target.btnStoreMenuLeft = Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'btnStoreMenuLeft'", TextView.class);
    target.txtAd = Utils.findRequiredViewAsType(source, R.id.text_ad_top, "field 'txtAd'", TextView.class);
    target.rootTitle = Utils.findRequiredViewAsType(source, R.id.root_title_bar, "field 'rootTitle'", RelativeLayout.class);
    target.layoutScrollMenuLeft = Utils.findRequiredViewAsType(source, R.id.layoutScrollMenuLeft, "field 'layoutScrollMenuLeft'", ScrollView.class);
    target.txtMessageNetworkNotConnection = Utils.findRequiredViewAsType(source, R.id.txtMessageNetworkNotConnection, "field 'txtMessageNetworkNotConnection'", TextView.class);
    target.layoutMenuLeft = Utils.findRequiredViewAsType(source, R.id.layoutMenuLeft, "field 'layoutMenuLeft'", LinearLayout.class);
    target.layoutAdMenuLeft = Utils.findRequiredViewAsType(source, R.id.layoutAdMenuLeft, "field 'layoutAdMenuLeft'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared, so none of those views stays referenced
    // after unbind.
    target.mDrawerLayout = null;
    target.textTitleMenuLeft = null;
    target.btnBackMenuLeft = null;
    target.btnStoreMenuLeft = null;
    target.txtAd = null;
    target.rootTitle = null;
    target.layoutScrollMenuLeft = null;
    target.txtMessageNetworkNotConnection = null;
    target.layoutMenuLeft = null;
    target.layoutAdMenuLeft = null;
  }
}
