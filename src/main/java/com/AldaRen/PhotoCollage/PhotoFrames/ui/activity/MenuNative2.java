/*
 * Builds the native part of the main menu on top of a MenuActivity window. It binds the menu
 * views, sizes them as fixed fractions of the display width, sends their touches to one click
 * handler and requests a 300dp advanced ad into the menu's ad slot. All of this runs in the
 * private constructor, which is reached only through handlerMenuNative, so the activity's layout
 * must already be in place. Touch callbacks arrive in OnCustomClick, which forwards them to
 * onClick, and onClick dispatches by view id to the activity or to store and browser helpers. A
 * successful ad load replaces the top image with the ad's height.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomLayoutAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.libsticker.enums.SortTabIcon;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

/**
 * Implements both listener interfaces so the same object can be handed to every touch helper; it
 * holds no state besides the bound views and the owning activity.
 */
public class MenuNative2 implements View.OnClickListener, OnCustomClickListener {

    private static final String TAG = "MenuNative2";
    @BindView(R.id.imgTitleCatFace)
    ImageView imgTitleCatFace;
    @BindView(R.id.btnAds)
    ImageView btnAds;
    @BindView(R.id.layoutPhotoMenu)
    FrameLayout layoutPhotoMenu;
    @BindView(R.id.image_menu_photo_top)
    ImageView imgTop;
    @BindView(R.id.layoutAdsNative)
    LinearLayout layoutAdsNative;
    @BindView(R.id.btnVideoMaker)
    LinearLayout btnVideoMaker;
    @BindView(R.id.btnPhotoCollage)
    LinearLayout btnPhotoCollage;
    @BindView(R.id.btnPhotoFrame)
    LinearLayout btnPhotoFrame;
    @BindView(R.id.btnTattoo)
    LinearLayout btnTattoo;
    @BindView(R.id.btnAlbum)
    LinearLayout btnAlbum;
    @BindView(R.id.icon_video_maker)
    ImageView icon_video_maker;
    @BindView(R.id.icon_collage)
    ImageView icon_collage;
    @BindView(R.id.icon_photo_frame)
    ImageView icon_photo_frame;
    @BindView(R.id.icon_tattoo)
    ImageView icon_tattoo;
    @BindView(R.id.icon_my_album)
    ImageView icon_my_album;
    @BindView(R.id.imgBarBottom)
    ImageView imgBarBottom;
    @BindView(R.id.btnAdd)
    ImageView btnAdd;
    @BindView(R.id.layoutButtonBottom)
    FrameLayout layoutButtonBottom;
    @BindView(R.id.btnRate)
    LinearLayout btnRate;
    @BindView(R.id.btnShop)
    LinearLayout btnShop;
    @BindView(R.id.icon_rate)
    ImageView icon_rate;
    @BindView(R.id.icon_shop)
    ImageView icon_shop;
    @BindView(R.id.icon_ad_overlay)
    ImageView iconAdOverlay;
    @BindView(R.id.layoutBottom)
    FrameLayout rootBottomBar;
    @BindView(R.id.linear_root_menu)
    LinearLayout rootMenu;
    @BindView(R.id.txt_privacy_link)
    TextView txtPrivacy;

    /**
     * Owning activity, used as the context for sizing and ads, as the launcher for every
     * navigation action and as the source of the ad key.
     */
    private MenuActivity menuActivity;

    /**
     * The constructor binds views and starts the ad request at once, so call this only after the
     * activity's layout is set, because a missing view id makes binding fail.
     */
    public static MenuNative2 handlerMenuNative(MenuActivity menuActivity) {
        return new MenuNative2(menuActivity);
    }

    private MenuNative2(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
        // Must run before any sizing below: binding fills every @BindView field from the decor
        // view, and every later line dereferences those fields.
        ButterKnife.bind(this, menuActivity.getWindow().getDecorView());
        float width = ExtraUtils.getDisplayInfo().widthPixels;
        // The title height is 39 percent of 39dp converted to pixels, and the width keeps a 394:39
        // ratio, so the width is about ten times the height.
        float size = ExtraUtils.convertDpToPixel(39f, menuActivity) / 100f * 39f;
        imgTitleCatFace.getLayoutParams().width = (int) ((394f * size) / 39f);
        imgTitleCatFace.getLayoutParams().height = (int) size;

        btnAds.setImageResource(R.drawable.trigger_top_ads);
        // The cast requires the resource to be an animation drawable; the null check skips the 900
        // ms cross-fade start when no drawable is set.
        AnimationDrawable drawableAds = (AnimationDrawable) btnAds.getDrawable();
        if (drawableAds != null) {
            drawableAds.setEnterFadeDuration(900);
            drawableAds.setExitFadeDuration(900);
            drawableAds.start();
        }
        // Registers this object so that a touch on the view ends in OnCustomClick, which forwards
        // it to onClick.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnAds, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(txtPrivacy, this);
        // Every size below is a fraction of the display width with a fixed aspect ratio; at 720px
        // wide the top image is 720x510, each icon is 86x85 (86.4*74/75=85.248), the collage and
        // frame buttons are 360x186 and the other three buttons are 237x253.
        imgTop.getLayoutParams().width = (int) width;
        imgTop.getLayoutParams().height = (int) ((width * 510) / 720);
        float width_one_percent = width / 100;
        float sizeIconItem = 12 * width_one_percent;
        icon_video_maker.getLayoutParams().width = (int) sizeIconItem;
        icon_video_maker.getLayoutParams().height = (int) ((sizeIconItem * 74) / 75);
        icon_collage.getLayoutParams().width = (int) sizeIconItem;
        icon_collage.getLayoutParams().height = (int) ((sizeIconItem * 74) / 75);
        icon_photo_frame.getLayoutParams().width = (int) sizeIconItem;
        icon_photo_frame.getLayoutParams().height = (int) ((sizeIconItem * 74) / 75);
        icon_tattoo.getLayoutParams().width = (int) sizeIconItem;
        icon_tattoo.getLayoutParams().height = (int) ((sizeIconItem * 74) / 75);
        icon_my_album.getLayoutParams().width = (int) sizeIconItem;
        icon_my_album.getLayoutParams().height = (int) ((sizeIconItem * 74) / 75);
        float sizeButton = width_one_percent * 50;
        btnPhotoCollage.getLayoutParams().width = (int) sizeButton;
        btnPhotoCollage.getLayoutParams().height = (int) ((sizeButton * 172) / 332);
        btnPhotoFrame.getLayoutParams().width = (int) sizeButton;
        btnPhotoFrame.getLayoutParams().height = (int) ((sizeButton * 172) / 332);
        float sizeKey = width_one_percent * 33;
        btnVideoMaker.getLayoutParams().width = (int) sizeKey;
        btnVideoMaker.getLayoutParams().height = (int) ((sizeKey * 230) / 216);
        btnTattoo.getLayoutParams().width = (int) sizeKey;
        btnTattoo.getLayoutParams().height = (int) ((sizeKey * 230) / 216);
        btnAlbum.getLayoutParams().width = (int) sizeKey;
        btnAlbum.getLayoutParams().height = (int) ((sizeKey * 230) / 216);

        // Float division runs left to right, so the height works out to width*78/720; at 720px the
        // overlay is 77 wide and 78 high.
        iconAdOverlay.getLayoutParams().width = (int) (width * 77 / 720);
        iconAdOverlay.getLayoutParams().height = (int) (width * 77 / 720 * 78 / 77);

        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnVideoMaker, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnPhotoCollage, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnPhotoFrame, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnTattoo, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(btnAlbum, this);
        imgBarBottom.getLayoutParams().width = (int) width;
        imgBarBottom.getLayoutParams().height = (int) ((width * 144) / 720);
        float ratioAddButtonAndBarBottom = 80f;
        // Reads the bar height assigned just above, so this order matters: at 720px the bar is 144
        // high and the add button is 115x115 (144/100*80=115.2, truncated).
        float sizeBtnAdd = imgBarBottom.getLayoutParams().height / 100f * ratioAddButtonAndBarBottom;
        btnAdd.getLayoutParams().width = (int) sizeBtnAdd;
        btnAdd.getLayoutParams().height = (int) sizeBtnAdd;
        layoutButtonBottom.getLayoutParams().width = (int) width;
        layoutButtonBottom.getLayoutParams().height = (int) (width * 99 / 720);
        // Also derived from the height just set: at 720px the row is 99 high, which gives 39.6, so
        // the rate and shop icons become 35x39.
        float scaleToButton = layoutButtonBottom.getLayoutParams().height / 100f * 40;
        icon_rate.getLayoutParams().width = (int) (scaleToButton * 46 / 51);
        icon_rate.getLayoutParams().height = (int) scaleToButton;
        icon_shop.getLayoutParams().width = (int) (scaleToButton * 46 / 51);
        icon_shop.getLayoutParams().height = (int) scaleToButton;
        // The bar's real height is known only after layout, so the bottom padding of the menu is
        // set in a layout callback, and the listener removes itself on its first call so the
        // padding is applied once.
        rootBottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootMenu.setPadding(0, 0, 0, rootBottomBar.getHeight());
                ExtraUtils.removeGlobalOnLayoutListener(rootBottomBar, this);
            }
        });

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnRate, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShop, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnAdd, this);
        loadAdvanced();

    }

    ///////////////// Advanced 300dp //////////////////
    private void loadAdvanced() {
        // The same value selects the ad layout size and, once the ad loads, the dp height given to
        // the header frame.
        AdSizeAdvanced adSizeAdvanced = AdSizeAdvanced.HEIGHT_300DP;
        AdManager.getInstance().createAdvancedAndAddView(menuActivity, layoutAdsNative,
                CustomLayoutAdvanced.getAdMobView300dp(menuActivity),
                CustomLayoutAdvanced.getFacebookView300dp(menuActivity),
                adSizeAdvanced, new OnAdsListener() {
                    @Override
                    public void OnLoaded(AdNetworks adNetworks) {
                        // On success the top image is hidden and the header frame takes the ad
                        // height in pixels; the cast requires the frame's parent to be a
                        // LinearLayout.
                        imgTop.setVisibility(View.GONE);
                        final int bannerHeight = (int) ExtraUtils.convertDpToPixel(adSizeAdvanced.getValue(), menuActivity);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutPhotoMenu.getLayoutParams();
                        layoutParams.height = bannerHeight;
                        layoutPhotoMenu.setLayoutParams(layoutParams);
                        L.e("TEST_AD", "OnLoaded :D");
                    }

                    @Override
                    public void OnLoadFail() {
                    }

                    @Override
                    public void OnCloseAds() {
                    }
                }, menuActivity.keyManagerAdMain);
    }

    ///////////////////// event onclick //////////////////////////
    @Override
    public void onClick(View v) {
        // Dispatches by view id, and ids not listed do nothing; btnPhotoCollage and btnAdd start
        // the same collage flow.
        switch (v.getId()) {
            case R.id.btnAds:
                menuActivity.toggleSlideMenu();
                break;
            case R.id.btnVideoMaker:
                UtilLib.getInstance().showDetailApp(menuActivity, AppConst.NAME_STORE_VIDEO_MAKER_SAVE);
                break;
            case R.id.btnPhotoCollage:
                menuActivity.nextPicListImageForPhotoCollage();
                break;
            case R.id.btnPhotoFrame:
                Intent intent = new Intent(menuActivity, PhotoFrameActivity.class);
                // Request code 106 identifies this launch when its result comes back to the
                // activity.
                menuActivity.startActivityForResult(intent, 106);
                break;
            case R.id.btnTattoo:
                menuActivity.nextPicImageForPhotoEditor(true, SortTabIcon.TATTOO);
                break;
            case R.id.btnAlbum:
                menuActivity.openMyPhoto();
                break;
            case R.id.btnRate:
                // Rate opens the store detail page for this app's own package name.
                UtilLib.getInstance().showDetailApp(menuActivity, menuActivity.getPackageName());
                break;
            case R.id.btnShop:
                UtilLib.getInstance().nextMyListAppOnGooglePlay(menuActivity, AppConst.NAME_STORE);
                break;
            case R.id.btnAdd:
                menuActivity.nextPicListImageForPhotoCollage();
                break;
            case R.id.txt_privacy_link:
                ExtraUtils.openBrowser(menuActivity, "https://privacy.example/privacy-policy/");
                break;
        }

    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Forwards every custom touch to the regular click dispatch and ignores the motion event.
        onClick(v);
    }

}
