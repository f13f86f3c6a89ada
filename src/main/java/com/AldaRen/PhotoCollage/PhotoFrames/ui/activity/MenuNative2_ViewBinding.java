/*
 * Connects the view fields of MenuNative2 to views inside a given root view. The constructor looks
 * each view up by id, checks its type and assigns it, and unbind later sets every field back to
 * null. The target reference also records whether the views are bound, so an instance binds once
 * and can be unbound only once.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class MenuNative2_ViewBinding implements Unbinder {
    /**
     * Non-null while the views are bound; unbind clears it first, and null marks the bindings as
     * already released.
     */
    private MenuNative2 target;

    /**
     * Each lookup requires a view with that id and type under source; if one is missing or has
     * another type, the ButterKnife helper throws with a message that quotes the description
     * string, so the layout must contain every one of these ids.
     */
    public MenuNative2_ViewBinding(MenuNative2 target, View source) {
        this.target = target;

        target.imgTitleCatFace = Utils.findRequiredViewAsType(source, R.id.imgTitleCatFace, "field 'imgTitleCatFace'", ImageView.class);
        target.btnAds = Utils.findRequiredViewAsType(source, R.id.btnAds, "field 'btnAds'", ImageView.class);
        target.layoutPhotoMenu = Utils.findRequiredViewAsType(source, R.id.layoutPhotoMenu, "field 'layoutPhotoMenu'", FrameLayout.class);
        // The id and the field name differ here and for the ad overlay, bottom bar, root menu and
        // privacy link, so renaming a layout id means updating both this class and the annotations
        // in MenuNative2.
        target.imgTop = Utils.findRequiredViewAsType(source, R.id.image_menu_photo_top, "field 'imgTop'", ImageView.class);
        target.layoutAdsNative = Utils.findRequiredViewAsType(source, R.id.layoutAdsNative, "field 'layoutAdsNative'", LinearLayout.class);
        target.btnVideoMaker = Utils.findRequiredViewAsType(source, R.id.btnVideoMaker, "field 'btnVideoMaker'", LinearLayout.class);
        target.btnPhotoCollage = Utils.findRequiredViewAsType(source, R.id.btnPhotoCollage, "field 'btnPhotoCollage'", LinearLayout.class);
        target.btnPhotoFrame = Utils.findRequiredViewAsType(source, R.id.btnPhotoFrame, "field 'btnPhotoFrame'", LinearLayout.class);
        target.btnTattoo = Utils.findRequiredViewAsType(source, R.id.btnTattoo, "field 'btnTattoo'", LinearLayout.class);
        target.btnAlbum = Utils.findRequiredViewAsType(source, R.id.btnAlbum, "field 'btnAlbum'", LinearLayout.class);
        target.icon_video_maker = Utils.findRequiredViewAsType(source, R.id.icon_video_maker, "field 'icon_video_maker'", ImageView.class);
        target.icon_collage = Utils.findRequiredViewAsType(source, R.id.icon_collage, "field 'icon_collage'", ImageView.class);
        target.icon_photo_frame = Utils.findRequiredViewAsType(source, R.id.icon_photo_frame, "field 'icon_photo_frame'", ImageView.class);
        target.icon_tattoo = Utils.findRequiredViewAsType(source, R.id.icon_tattoo, "field 'icon_tattoo'", ImageView.class);
        target.icon_my_album = Utils.findRequiredViewAsType(source, R.id.icon_my_album, "field 'icon_my_album'", ImageView.class);
        target.imgBarBottom = Utils.findRequiredViewAsType(source, R.id.imgBarBottom, "field 'imgBarBottom'", ImageView.class);
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", ImageView.class);
        target.layoutButtonBottom = Utils.findRequiredViewAsType(source, R.id.layoutButtonBottom, "field 'layoutButtonBottom'", FrameLayout.class);
        target.btnRate = Utils.findRequiredViewAsType(source, R.id.btnRate, "field 'btnRate'", LinearLayout.class);
        target.btnShop = Utils.findRequiredViewAsType(source, R.id.btnShop, "field 'btnShop'", LinearLayout.class);
        target.icon_rate = Utils.findRequiredViewAsType(source, R.id.icon_rate, "field 'icon_rate'", ImageView.class);
        target.icon_shop = Utils.findRequiredViewAsType(source, R.id.icon_shop, "field 'icon_shop'", ImageView.class);
        target.iconAdOverlay = Utils.findRequiredViewAsType(source, R.id.icon_ad_overlay, "field 'iconAdOverlay'", ImageView.class);
        target.rootBottomBar = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'rootBottomBar'", FrameLayout.class);
        target.rootMenu = Utils.findRequiredViewAsType(source, R.id.linear_root_menu, "field 'rootMenu'", LinearLayout.class);
        target.txtPrivacy = Utils.findRequiredViewAsType(source, R.id.txt_privacy_link, "field 'txtPrivacy'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException instead of repeating the work without notice.
     */
    @Override
    public void unbind() {
        MenuNative2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later call fails the check above, while the local
        // copy is still used to null the fields below.
        this.target = null;

        // Drops every view reference held by the target; any MenuNative2 code that reads these
        // fields after this point gets null.
        target.imgTitleCatFace = null;
        target.btnAds = null;
        target.layoutPhotoMenu = null;
        target.imgTop = null;
        target.layoutAdsNative = null;
        target.btnVideoMaker = null;
        target.btnPhotoCollage = null;
        target.btnPhotoFrame = null;
        target.btnTattoo = null;
        target.btnAlbum = null;
        target.icon_video_maker = null;
        target.icon_collage = null;
        target.icon_photo_frame = null;
        target.icon_tattoo = null;
        target.icon_my_album = null;
        target.imgBarBottom = null;
        target.btnAdd = null;
        target.layoutButtonBottom = null;
        target.btnRate = null;
        target.btnShop = null;
        target.icon_rate = null;
        target.icon_shop = null;
        target.iconAdOverlay = null;
        target.rootBottomBar = null;
        target.rootMenu = null;
        target.txtPrivacy = null;
    }
}
