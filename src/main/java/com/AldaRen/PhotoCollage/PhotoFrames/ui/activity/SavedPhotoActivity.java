/*
 * Shows a photo that was just saved: its path, a thumbnail, share buttons, wallpaper and editor
 * shortcuts, and two native ads. onCreate binds the views, may show a rate-app dialog, sizes the
 * views from the screen width, loads the photo and wires every tappable view to the single onClick
 * switch. Ads are requested under two keys, the top one at once and the bottom one 1000 ms later,
 * and both keys are released in onDestroy. Picking a frame returns through onActivityResult
 * (request 106), which may show an interstitial before handing the frame to PhotoEditorActivity
 * and finishing this screen.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppUtils;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomLayoutAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.Share;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog.DialogRateApp;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.libsticker.enums.SortTabIcon;

import java.io.File;
import java.lang.reflect.Method;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.dialog.DialogFullAD;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {
    private static final String TAG = "SavedPhotoActivity";
    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int FOOTER_ORIGIN_HEIGHT = 133;
    @BindView(R.id.btnShareTwitter)
    FrameLayout btnShareTwitter;
    @BindView(R.id.btnShareFacebook)
    FrameLayout btnShareFacebook;
    @BindView(R.id.btnShareInstagram)
    FrameLayout btnShareInstagram;
    @BindView(R.id.btnShareMessageDefault)
    FrameLayout btnShareMessageDefault;
    @BindView(R.id.btnShareGooglePlus)
    FrameLayout btnShareGooglePlus;
    @BindView(R.id.btnShareMessageFacebook)
    FrameLayout btnShareMessageFacebook;
    @BindView(R.id.btnShareMessageMore)
    FrameLayout btnShareMessageMore;
    @BindView(R.id.text_action_bar_title)
    TextView textTitle;
    @BindView(R.id.text_ad_top)
    TextView textAdIcon;
    @BindView(R.id.btnBack)
    LinearLayout btnBack;
    @BindView(R.id.btnHome)
    TextView btnHome;
    @BindView(R.id.iconWallpaper)
    ImageView iconWallpaper;
    @BindView(R.id.iconPhotoFrameSave)
    ImageView iconPhotoFrameSave;
    @BindView(R.id.iconTattooDesignSave)
    ImageView iconTattooDesignSave;
    @BindView(R.id.line_1)
    View line_1;
    @BindView(R.id.line_2)
    View line_2;
    @BindView(R.id.line_3)
    View line_3;
    @BindView(R.id.line_4)
    View line_4;
    @BindView(R.id.line_5)
    View line_5;
    @BindView(R.id.text_save_path)
    TextView textPhotoPath;
    @BindView(R.id.image_photo_saved)
    ImageView imagePhotoSaved;
    @BindView(R.id.iconShareTwitter)
    ImageView iconShareTwitter;
    @BindView(R.id.iconShareFacebook)
    ImageView iconShareFacebook;
    @BindView(R.id.iconShareGooglePlus)
    ImageView iconShareGooglePlus;
    @BindView(R.id.iconShareMessageDefault)
    ImageView iconShareMessageDefault;
    @BindView(R.id.iconShareInstagram)
    ImageView iconShareInstagram;
    @BindView(R.id.iconShareMessageFacebook)
    ImageView iconShareMessageFacebook;
    @BindView(R.id.iconShareMessageMore)
    ImageView iconShareMessageMore;
    @BindView(R.id.layoutHorizontalButtonShare)
    HorizontalScrollView layoutHorizontalButtonShare;
    @BindView(R.id.btnSetLiveWallpaper)
    TextView btnSetLiveWallpaper;
    @BindView(R.id.btnTryItOutPhotoFrame)
    TextView btnTryItOutPhotoFrame;
    @BindView(R.id.btnTryItOutTattooDesign)
    TextView btnTryItOutTattooDesign;
    @BindView(R.id.line_save_activity)
    View line;
    @BindView(R.id.mainViewSavePhoto)
    LinearLayout mainViewSavePhoto;
    @BindView(R.id.layoutAdRecommendedSave)
    LinearLayout layoutAdRecommendedSave;
    @BindView(R.id.img_photo_save_ad)
    ImageView imgPhotoTop;
    @BindView(R.id.layoutPhotoRecommended)
    FrameLayout layoutPhotoRecommended;
    /**
     * Created in onCreate and used by the share cases in onClick and by showImage, so those
     * handlers rely on onCreate having run first.
     */
    private Share share;
    /**
     * Plain file-system path taken from the launching intent; it is the source for the thumbnail,
     * the path label, the wallpaper and viewer intents and the tattoo editor.
     */
    private String mPhotoSavedPath;
    private String fullPathSave = "";
    @BindView(R.id.view_shadow_top_common)
    View viewShadowTop;
    @BindView(R.id.layoutAdSaved)
    LinearLayout layoutAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        ButterKnife.bind(this);

        textTitle.setText(R.string.text_title_save_share);
        textAdIcon.setVisibility(View.INVISIBLE);

        // init runs before the path is read because it only touches prefs and view sizes, not the
        // photo.
        init();

        // The launching intent must carry this extra; if it is missing, the replace call below has
        // no string to work on.
        mPhotoSavedPath = getIntent().getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        fullPathSave = "file:///" + mPhotoSavedPath;
        share = new Share();

        // replace removes every "mnt/" occurrence, so "/mnt/sdcard/a.jpg" is shown as
        // "/sdcard/a.jpg"; the stored path itself stays unchanged.
        String displayPath = mPhotoSavedPath.replace("mnt/", "");
        textPhotoPath.setText(String.format(getString(R.string.title_path), displayPath));
        showPhoto();

        // The UtilLib touch helpers report taps through OnCustomClick, which forwards to onClick,
        // so these views share the same switch as the plain click listeners below.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnHome, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(layoutPhotoRecommended, this);

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareFacebook, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareInstagram, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageDefault, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareGooglePlus, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageFacebook, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageMore, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareTwitter, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(imagePhotoSaved, this);

        btnSetLiveWallpaper.setOnClickListener(this);
        btnTryItOutTattooDesign.setOnClickListener(this);
        btnTryItOutPhotoFrame.setOnClickListener(this);

        loadAdvanced();
    }

    /**
     * Each key is the current time in milliseconds plus a suffix, for example 5000 gives "50001"
     * and "50002"; the suffix keeps the two keys apart even when both fields read the same
     * millisecond.
     */
    public final String keyManagerAd1 = System.currentTimeMillis() + "1";
    public final String keyManagerAd2 = System.currentTimeMillis() + "2";

    /**
     * Requests the top native ad into layoutAdRecommendedSave under keyManagerAd1 and schedules
     * the bottom ad.
     */
    private void loadAdvanced() {
        final AdSizeAdvanced adSizeAdvanced = AdSizeAdvanced.HEIGHT_300DP;
        OnAdsListener onAddsListener = new OnAdsListener() {
            @Override
            public void OnLoaded(AdNetworks adNetworks) {
                // Once an ad has loaded, the touch listener on layoutPhotoRecommended is cleared,
                // so taps on that area no longer reach onClick and the store page.
                layoutPhotoRecommended.setOnTouchListener(null);

                // For the ADMOB network the container is resized to the ad height in pixels; for
                // any other network the promo image is hidden instead and the container keeps its
                // size.
                if (adNetworks == AdNetworks.ADMOB) {
                    // Converts the size's dp value to pixels; for example 300 dp on a 2.0-density
                    // screen gives 600 px.
                    int heightResize = (int) ExtraUtils.convertDpToPixel(adSizeAdvanced.getValue(), SavedPhotoActivity.this);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutPhotoRecommended.getLayoutParams();
                    layoutParams.height = heightResize;
                    layoutPhotoRecommended.setLayoutParams(layoutParams);
                } else {
                    imgPhotoTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnLoadFail() {

            }

            @Override
            public void OnCloseAds() {

            }
        };

        AdManager.getInstance().createAdvancedAndAddView(this, layoutAdRecommendedSave, CustomLayoutAdvanced
                .getAdMobView300dpForMenuLeftOrSave(this), CustomLayoutAdvanced.getFacebookView300dpForMenuLeftOrSave(this), adSizeAdvanced,
                onAddsListener, keyManagerAd1);

        // The bottom ad is requested 1000 ms after the top one, not at the same time, and not once
        // the screen is destroyed (onDestroy has already released its key).
        UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
            @Override
            public void doWork() {
                if (!isDestroyed())
                    loadAdBottom();
            }
        }, 1000);
    }

    /**
     * Same flow as the top ad, but into layoutAd under keyManagerAd2. Only the ADMOB case resizes,
     * and nothing is hidden for other networks.
     */
    private void loadAdBottom() {
        final AdSizeAdvanced adSizeAdvanced = AdSizeAdvanced.HEIGHT_300DP;
        OnAdsListener onAddsListener = new OnAdsListener() {
            @Override
            public void OnLoaded(AdNetworks adNetworks) {
                if (adNetworks == AdNetworks.ADMOB) {
                    int heightResize = (int) ExtraUtils.convertDpToPixel(adSizeAdvanced.getValue(), SavedPhotoActivity.this);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutAd.getLayoutParams();
                    layoutParams.height = heightResize;
                    layoutAd.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void OnLoadFail() {

            }

            @Override
            public void OnCloseAds() {

            }
        };

        AdManager.getInstance().createAdvancedAndAddView(this, layoutAd, CustomLayoutAdvanced
                .getAdMobView300dpForMenuLeftOrSave(this), CustomLayoutAdvanced.getFacebookView300dpForMenuLeftOrSave(this), adSizeAdvanced,
                onAddsListener, keyManagerAd2);
    }

    /**
     * Decides on the rate dialog, then sizes the views. On the very first visit FIRST_SHOW_RATE
     * still reads its default of true, so the dialog is shown and the flag is set to false.
     */
    private void init() {
        if (getFirstShowCached()) {
            showRateAppDialog();
            setFirstShowRateCached();
        } else {
            // On later visits the dialog is shown only when the random index is 0 and the user has
            // not yet been recorded as having rated through the dialog.
            if (UtilLib.getInstance().getRandomIndex(0, 2) == 0 && !getRateCached()) {
                showRateAppDialog();
            }
        }

        resizeAll();
        imagePhotoSaved.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Sizes views from the screen width. The share row is sized later, in a layout listener,
     * because its width is not known until layout has run.
     */
    private void resizeAll() {
        // The thumbnail is a square 30% of SCREEN.width, for example 324 x 324 px on a 1080 px
        // screen.
        float width = SCREEN.width / 100f * 30;
        imagePhotoSaved.getLayoutParams().width = (int) width;
        imagePhotoSaved.getLayoutParams().height = (int) width;

        layoutHorizontalButtonShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float widthLayout = layoutHorizontalButtonShare.getWidth();
                L.e(TAG, "width = " + widthLayout);
                // The row is divided by 4.5 so about four and a half buttons fit and the rest
                // scroll; for example a 900 px row gives 200 px square buttons.
                float widthRes = (widthLayout / 4.5f);
                // One LayoutParams object, taken from the Facebook button, is given to all seven
                // buttons, so they all get the same size.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnShareFacebook.getLayoutParams();
                layoutParams.width = (int) widthRes;
                layoutParams.height = (int) widthRes;
                btnShareTwitter.setLayoutParams(layoutParams);
                btnShareFacebook.setLayoutParams(layoutParams);
                btnShareInstagram.setLayoutParams(layoutParams);
                btnShareMessageDefault.setLayoutParams(layoutParams);
                btnShareGooglePlus.setLayoutParams(layoutParams);
                btnShareMessageFacebook.setLayoutParams(layoutParams);
                btnShareMessageMore.setLayoutParams(layoutParams);

                // Each icon is 80% of its button, for example 160 px inside a 200 px button, and
                // the icons also share a single params object.
                float widthButton = widthRes / 100 * 80;

                FrameLayout.LayoutParams layoutParamsBtn = (FrameLayout.LayoutParams) iconShareFacebook.getLayoutParams();
                layoutParamsBtn.width = (int) widthButton;
                layoutParamsBtn.height = (int) widthButton;
                iconShareTwitter.setLayoutParams(layoutParamsBtn);
                iconShareFacebook.setLayoutParams(layoutParamsBtn);
                iconShareInstagram.setLayoutParams(layoutParamsBtn);
                iconShareMessageDefault.setLayoutParams(layoutParamsBtn);
                iconShareGooglePlus.setLayoutParams(layoutParamsBtn);
                iconShareMessageFacebook.setLayoutParams(layoutParamsBtn);
                iconShareMessageMore.setLayoutParams(layoutParamsBtn);
                L.e(TAG, "widthButton = " + widthButton);

                // The listener is removed after its first run, so later layout passes do not
                // resize the row again.
                ExtraUtils.removeGlobalOnLayoutListener(layoutHorizontalButtonShare, this);
            }
        });

        resizeLine();

        float widthLayoutPhotoTop = ExtraUtils.getDisplayInfo().widthPixels;
        // Keeps the promo image at a 720:496 width-to-height ratio; a 1080 px wide display gives
        // 496 * 1080 / 720 = 744 px.
        float heightLayout = 496 * widthLayoutPhotoTop / 720;
        imgPhotoTop.getLayoutParams().height = (int) heightLayout;
        ExtraUtils.displayImage(this, imgPhotoTop, R.drawable.photo_recommended);

        // The wallpaper and photo-frame icons are 20% of the display width, and their height
        // follows the wallpaper drawable's intrinsic ratio; for example 216 px wide with a 100x50
        // drawable gives 108 px high.
        float widthWallpaper = widthLayoutPhotoTop / 100 * 20;
        // This needs the drawable set on the ImageView from the layout; the photo-frame icon
        // reuses the wallpaper icon's ratio instead of its own.
        float heightWallpaper = (widthWallpaper * iconWallpaper.getDrawable().getIntrinsicHeight()) / iconWallpaper.getDrawable()
                .getIntrinsicWidth();
        iconWallpaper.getLayoutParams().width = (int) widthWallpaper;
        iconWallpaper.getLayoutParams().height = (int) heightWallpaper;

        iconPhotoFrameSave.getLayoutParams().width = (int) widthWallpaper;
        iconPhotoFrameSave.getLayoutParams().height = (int) heightWallpaper;

        // The tattoo icon is 33% of the display width, for example 356 px on 1080, and its height
        // follows its own drawable's ratio.
        float widthTattooDesign = widthLayoutPhotoTop / 100 * 33;
        float heightTattooDesign = (widthTattooDesign * iconTattooDesignSave.getDrawable().getIntrinsicHeight()) / iconTattooDesignSave.getDrawable()
                .getIntrinsicWidth();
        iconTattooDesignSave.getLayoutParams().width = (int) widthTattooDesign;
        iconTattooDesignSave.getLayoutParams().height = (int) heightTattooDesign;
    }

    /**
     * All six separator lines get a height of 20/720 of the screen width, for example 30 px on a
     * 1080 px screen. The first one is changed through its params object without calling
     * setLayoutParams.
     */
    private void resizeLine() {
        float height = SCREEN.width * 20f / 720f;
        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
        layoutParams.height = (int) height;
        line_1.getLayoutParams().height = (int) height;
        line_2.getLayoutParams().height = (int) height;
        line_3.getLayoutParams().height = (int) height;
        line_4.getLayoutParams().height = (int) height;
        line_5.getLayoutParams().height = (int) height;
    }

    /**
     * Glide loads the saved file into the thumbnail, showing a placeholder until the load finishes
     * and fading it in. The RESOURCE strategy caches the decoded, resized image, not the original
     * bytes.
     */
    private void showPhoto() {
        Glide.with(this).load(mPhotoSavedPath).placeholder(R.drawable.mylibsutil_bg_null).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transition(GenericTransitionOptions.with(R.anim.fade_in)).into(imagePhotoSaved);
    }

    /**
     * Generic share used by the "more" button. The caption is in Vietnamese when AppUtils reports
     * a Vietnamese locale, and in English otherwise, and it ends with the app's store page
     * address.
     */
    private void shareImage() {
        String playStoreLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String message;
        if (AppUtils.isLocaleVn()) message = "Ảnh được tạo bởi: " + playStoreLink;
        else message = "Photo create by: " + playStoreLink;
        UtilLib.getInstance().shareImageAndText(this, mPhotoSavedPath, getString(R.string.app_name), message);
    }

    /**
     * Opens a chooser for ACTION_ATTACH_DATA with the file, so the user can pick a wallpaper
     * setter or another handler. Request code 1 is not acted on in onActivityResult.
     */
    private void setPhotoWallpaper() {

        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(Uri.fromFile(new File(mPhotoSavedPath)), "image/*");
        intent.putExtra("jpg", "image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.text_set_wallpaper)), 1);
    }

    @Override
    public void onClick(View v) {
        // Handles both normal clicks and clicks forwarded from OnCustomClick, so every tappable
        // view is dispatched by its id here.
        switch (v.getId()) {
            case R.id.btnBack: {
                onBackPressed();
                break;
            }
            case R.id.btnHome: {
                gotoHome();
                break;
            }
            case R.id.btnSetLiveWallpaper: {
                setPhotoWallpaper();
                break;
            }
            // With no app that can view images, startActivity throws ActivityNotFoundException,
            // which is caught here and shown as a toast.
            case R.id.image_photo_saved: {
                try {
                    showImage(mPhotoSavedPath);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    T.show(R.string.error_view_photo);
                }
                break;
            }
            case R.id.btnShareGooglePlus: {
                share.shareGooglePlus(this, fullPathSave);
                break;
            }
            case R.id.btnShareInstagram: {
                share.shareInstagram(this, fullPathSave);
                break;
            }
            case R.id.btnShareFacebook: {
                share.shareFacebook(this, fullPathSave);
                break;
            }
            case R.id.btnShareMessageFacebook: {
                share.shareMessages(this, fullPathSave);
                break;
            }
            case R.id.btnShareMessageDefault: {
                share.shareSMS(this, fullPathSave);
                break;
            }
            case R.id.btnShareMessageMore: {
                shareImage();
                break;
            }
            case R.id.btnShareTwitter: {
                share.shareTwitter(this, fullPathSave);
                break;
            }
            // Opens a store detail page for the app named in AppConst. This works only until an ad
            // loads, because that clears this view's touch listener.
            case R.id.layoutPhotoRecommended: {
                UtilLib.getInstance().showDetailApp(SavedPhotoActivity.this, AppConst.NAME_STORE_VIDEO_MAKER_SAVE);
                break;
            }
            // Starts frame selection with request 106; the chosen frame comes back through
            // onActivityResult.
            case R.id.btnTryItOutPhotoFrame: {
                Intent intent = new Intent(SavedPhotoActivity.this, PhotoFrameActivity.class);
                intent.putExtra(PhotoFrameActivity.MENU_GO_PHOTO_FRAME, false);
                startActivityForResult(intent, 106);
                break;
            }
            // Opens the editor on the saved photo in PHOTO_EDITOR mode, with the tabs sorted and
            // TATTOO as the first tab. This screen stays open.
            case R.id.btnTryItOutTattooDesign: {
                Intent intent = new Intent(SavedPhotoActivity.this, PhotoEditorActivity.class);
                intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", mPhotoSavedPath);
                intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR);
                intent.putExtra("IS_SORT_TAB", true);
                intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.TATTOO);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Both the system back key and btnBack go through this confirmation, so leaving this screen
     * always asks first.
     */
    @Override
    public void onBackPressed() {
        showDialogConfirmBack();
    }

    /**
     * Three choices: Yes finishes this screen, the neutral button goes to the home menu, and No
     * only closes the dialog. The dialog can also be cancelled by tapping outside it.
     */
    private void showDialogConfirmBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SavedPhotoActivity.this);
        builder.setCancelable(true);
        builder.setMessage(R.string.message_confirm_back_to_editor);

        builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNeutralButton(R.string.text_button_home_sticker, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoHome();
            }
        });

        builder.setNegativeButton(R.string.text_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The no-title feature is requested after create() but before show(), because window
        // features must be requested before the dialog builds its content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private void showImage(String imagePath) throws ActivityNotFoundException {
        share.disableExposure();
        Uri uri = Uri.fromFile(new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(uri, "image/jpeg");
        startActivity(intent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the task, so MenuActivity becomes the only
     * activity and back cannot return to the editor screens.
     */
    private void gotoHome() {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The rated flag is set only when the dialog calls its listener, not when it is merely shown.
     */
    private void showRateAppDialog() {
        new DialogRateApp(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRateCached();
            }
        }).show();
    }

    /**
     * Callback from the UtilLib touch helpers; the MotionEvent is ignored and the view is routed
     * through the same switch as normal clicks.
     */
    @Override
    public void OnCustomClick(View view, MotionEvent motionEvent) {
        onClick(view);
    }

    private void setRateCached() {
        SharePrefUtils.putBoolean("RATE_APP_CACHED", true);
    }

    private boolean getRateCached() {
        return SharePrefUtils.getBoolean("RATE_APP_CACHED", false);
    }

    /**
     * Setting the flag to false marks that the first-visit dialog has been shown, so later visits
     * use the random path in init.
     */
    private void setFirstShowRateCached() {
        SharePrefUtils.putBoolean("FIRST_SHOW_RATE", false);
    }

    private boolean getFirstShowCached() {
        return SharePrefUtils.getBoolean("FIRST_SHOW_RATE", true);
    }

    /**
     * Sets the saved sticker page index back to 0 before the editor opens.
     */
    private void resetIndexStickerPage() {
        SharePrefUtils.putInt("STICKER_INDEX_PAGE", 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the frame-picker request and only when data was returned. The result code
        // is not checked, so any non-null data counts.
        if (requestCode == 106 && data != null) {
            final String pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
            final PhotoFrames photoCategorySelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

            // When the random index is 0, an interstitial is shown and the editor opens only after
            // the ad closes, through OnCloseAds. Otherwise the editor opens at once.
            if (UtilLib.getInstance().getRandomIndex(0, 1) == 0) {
                final OnAdsListener onAdsListener = new OnAdsListener() {
                    @Override
                    public void OnLoaded(AdNetworks adNetworks) {

                    }

                    @Override
                    public void OnLoadFail() {

                    }

                    @Override
                    public void OnCloseAds() {
                        goToPhotoEditor(pathFileFrame, photoCategorySelected);
                    }
                };
                // When isShowInterstitialFacebook is true, any shared loading view is hidden and a
                // full-screen loading dialog is shown for 800 ms. After that the dialog is
                // dismissed and the interstitial is shown.
                if (AdManager.getInstance().isShowInterstitialFacebook()) {
                    UtilLib.getInstance().hideLoading();
                    final androidx.appcompat.app.AlertDialog dialog = DialogFullAD.showLoadingDialog(SavedPhotoActivity
                            .this);
                    UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
                        @Override
                        public void doWork() {
                            DialogFullAD.dismissDialog(SavedPhotoActivity
                                    .this, dialog);
                            AdManager.getInstance().showInterstitialAd(onAdsListener);
                        }
                    }, 800);

                } else {
                    AdManager.getInstance().showInterstitialAd(onAdsListener);
                }
            } else {
                goToPhotoEditor(pathFileFrame, photoCategorySelected);
            }
        }
    }

    /**
     * Opens the editor in PHOTO_FRAME mode with the picked frame, its path and no tab sorting. It
     * then resets the sticker page and finishes this screen, so back from the editor does not
     * return here.
     */
    private void goToPhotoEditor(String pathFileFrame, PhotoFrames photoCategorySelected) {
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
        intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", photoCategorySelected);
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_FRAME);
        intent.putExtra("IS_SORT_TAB", false);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", SortTabIcon.NONE);
        startActivity(intent);
        resetIndexStickerPage();
        finish();
    }

    /**
     * Releases both ad slots by key. The bottom ad's delayed request checks isDestroyed, so it is
     * not created after this runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().destroy(keyManagerAd1);
        AdManager.getInstance().destroy(keyManagerAd2);
    }

}
