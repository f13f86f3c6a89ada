/*
 * Runs the app's start menu: it wires up the side drawer, its ad and its more-apps list, asks for
 * permissions, and routes the user to the photo picker, the saved-photo gallery or the photo
 * editor. The picker path always runs in three steps: pickImage or a frame pick starts a child
 * activity, onActivityResult stores the returned paths in fields, and showFullAd may show an
 * interstitial before nextPhotoEditorActivity reads those fields. The flag
 * "isShowFullWhenActivityResult" in shared preferences is set in onCreate and read in showFullAd.
 * It decides whether that interstitial may appear.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomAdsFor;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomLayoutAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.FirebaseConstants;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.SetupAdManagerForCustomAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.google.gson.Gson;
import com.libmoreutil.fragment.MoreAppFullBannerDialog;
import com.libmoreutil.fragment.MoreAppSuggestDialog;
import com.libmoreutil.menuleft.MenuLeftFull;
import com.libsticker.enums.SortTabIcon;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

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
import mylibsutil.util.UtilLib;

/**
 * Clicks on the drawer's back and store buttons come through OnCustomClickListener and are handled
 * in OnCustomClick.
 */
public class MenuActivity extends BaseActivity implements OnCustomClickListener {
    private static final String TAG = "MenuActivity";
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.text_action_bar_title)
    TextView textTitleMenuLeft;
    @BindView(R.id.btnBack)
    LinearLayout btnBackMenuLeft;
    @BindView(R.id.btnHome)
    TextView btnStoreMenuLeft;
    @BindView(R.id.text_ad_top)
    TextView txtAd;
    @BindView(R.id.root_title_bar)
    RelativeLayout rootTitle;
    @BindView(R.id.layoutScrollMenuLeft)
    ScrollView layoutScrollMenuLeft;
    @BindView(R.id.txtMessageNetworkNotConnection)
    TextView txtMessageNetworkNotConnection;
    @BindView(R.id.layoutMenuLeft)
    LinearLayout layoutMenuLeft;
    @BindView(R.id.layoutAdMenuLeft)
    LinearLayout layoutAdMenuLeft;
    /**
     * Paths picked for a collage. onActivityResult sets them and nextPhotoEditorActivity reads
     * them later, so they must be set before the editor is opened for PHOTO_COLLAGE.
     */
    private ArrayList<String> pathList;
    /**
     * The single image path chosen for PHOTO_EDITOR mode.
     */
    private String pathFile;
    /**
     * The frame path and frame data from a result with request code 106, used only for PHOTO_FRAME
     * mode.
     */
    private String pathFileFrame;
    private PhotoFrames mPhotoCategorySelected;
    /**
     * These are recorded when a pick starts and sent to the editor as IS_SORT_TAB and
     * BUNDLE_KEY_FIRST_TAB_NAME. Frame and collage flows reset the sort flag to false.
     */
    private boolean mIsSortTab = false;
    private SortTabIcon mTabFirst = SortTabIcon.TATTOO;
    /**
     * The three ad keys share one timestamp and differ only by their suffix, so each ad slot of
     * this instance has its own key. onDestroy frees all three.
     */
    public final String keyManagerAdMenuLeft = System.currentTimeMillis() + "1";
    public final String keyManagerAdMain = System.currentTimeMillis() + "2";
    public final String keyManagerAdMain2 = System.currentTimeMillis() + "3";

    /**
     * Stays null unless the launch intent asked for the full-screen more-apps dialog.
     * onBackPressed depends on that null check.
     */
    private MoreAppFullBannerDialog appFullBannerDialog;
    private MoreAppSuggestDialog mDialogBack;
    /**
     * Holds the last value that showFullAd read from preferences. In onCreate it is still false
     * when logged.
     */
    private boolean isShowFullWhenActivityResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);

        // If the ad manager lost its ad config, for example after the process restarted, it is
        // rebuilt from the JSON cached under CACHE_NAVIGATE_APP. A parse or init error is logged
        // to Firebase and the menu keeps loading.
        if (AdManager.getInstance().getAdvertisement() == null) {
            L.d(TAG, "RESET_ADS_IF_ADS_NULL");
            String adString = SharePrefUtils.getString("CACHE_NAVIGATE_APP", "");
            if (!ExtraUtils.isBlank(adString)) {
                Gson gson = new Gson();
                try {
                    initAds(null);
                    initAd(gson.fromJson(adString, Advertisement.class));
                } catch (Exception e) {
                    FirebaseUtils.logException(e);
                }
            }
        }

        // On the first launch the flag defaults to true and is cleared, and post-pick
        // interstitials are turned off for this session. On every later launch they are turned on
        // again.
        if (SharePrefUtils.getBoolean("OPEN_FIRST_APP", true)) {
            SharePrefUtils.putBoolean("OPEN_FIRST_APP", false);
            SharePrefUtils.putBoolean("isShowFullWhenActivityResult", false);
        } else {
            SharePrefUtils.putBoolean("isShowFullWhenActivityResult", true);
        }

        // Makes sure both working folders exist and each holds its marker file before any photo is
        // saved or shared.
        createHideFile(AppConst.TEMP_PHOTO, AppConst.HIDE_FOLDER_TEMP_PHOTO);
        createHideFile(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, AppConst.HIDE_FOLDER_SHARE);

        // The FileProvider authority is built from the package name so that camera capture URIs
        // match this build's application id.
        AppConst.CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";

        addAdAdvancedMenuLeft();
        MenuNative2.handlerMenuNative(this);

        // Permissions and the interstitial are requested early so that an ad may be ready by the
        // time the user finishes a pick.
        UtilLib.getInstance().requestAllPermission(this, AppConst.LIST_PERMISSION_REQUEST);
        AdManager.getInstance().initInterstitialAd(this);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            // When the launcher asks for the full-screen more-apps dialog, it is shown at once.
            // Interstitials after a pick are then turned off so the user does not get two
            // full-screen ads in a row.
            if (args.getBoolean("IS_SHOW_FULL_DIALOG_MY_ADS", false)) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_RELOAD", "ALL_REQUEST_MORE_APP");
                bundle.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
                appFullBannerDialog = MoreAppFullBannerDialog.newInstance(0, bundle);
                if (appFullBannerDialog != null) {
                    appFullBannerDialog.setListener(onCloseFullDialog);
                    showDialog(appFullBannerDialog);
                    setVisibilityBannerAds(false);
                    SharePrefUtils.putBoolean("isShowFullWhenActivityResult", false);
                }
            }
        }

        // Both drawer buttons report to OnCustomClick through the scale-on-touch helper rather
        // than a plain click listener.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBackMenuLeft, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnStoreMenuLeft, this);

        // The drawer content is stretched to the full screen width before MenuLeftFull fills it.
        layoutMenuLeft.getLayoutParams().width = SCREEN.width;
        MenuLeftFull menuLeftFull = new MenuLeftFull(this, layoutMenuLeft, R.layout.item_recommended_menu_left, R.layout.item_amazing_menu_left, R.layout.item_you_like_menu_left);
        menuLeftFull.setCurrentVersionCode(4);
        menuLeftFull.setFirebaseKeys("ALL_REQUEST_MORE_APP", "PHOTO_COLLAGE_REQUEST_CHECK_UPDATE_APP", FirebaseConstants.getDefaultValues());
        menuLeftFull.loadDataFromAPI();

        // An empty listener makes the title bar consume taps so they do not fall through to views
        // below it.
        rootTitle.setOnClickListener(view -> {
            // Eat touch
        });
        L.e(TAG, "isShowFullWhenActivityResult = " + isShowFullWhenActivityResult);
    }

    /**
     * Loads a 300dp native ad into the drawer. The id of the network that loads decides whether
     * the container must be resized.
     */
    private void addAdAdvancedMenuLeft() {
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAdMenuLeft,
                CustomLayoutAdvanced.getAdMobView300dpForMenuLeftOrSave(this),
                CustomLayoutAdvanced.getFacebookView300dpForMenuLeftOrSave(this),
                AdSizeAdvanced.HEIGHT_300DP, new OnAdsListener() {
                    @Override
                    public void OnLoaded(AdNetworks adNetworks) {
                        // Only AdMob needs this resize. The 300dp height is turned into pixels for
                        // the screen density, so 300dp becomes 900px at a density of 3.
                        if (adNetworks == AdNetworks.ADMOB) {
                            int height = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_300DP.getValue(), MenuActivity.this);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutAdMenuLeft.getLayoutParams();
                            params.height = height;
                            layoutAdMenuLeft.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void OnCloseAds() {

                    }

                    @Override
                    public void OnLoadFail() {

                    }
                }, keyManagerAdMenuLeft);
        // Title, store button and ad label are hidden as soon as the ad is requested, whatever the
        // load outcome.
        textTitleMenuLeft.setVisibility(View.INVISIBLE);
        btnStoreMenuLeft.setVisibility(View.INVISIBLE);
        txtAd.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the folder and then an empty file at path if it is absent. An IOException is only
     * printed, so a missing file does not stop startup.
     */
    private void createHideFile(String folder, String path) {
        ExtraUtils.createFolder(folder);
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips the start-side drawer between open and closed. The back button and the drawer's back
     * control both use it.
     */
    public void toggleSlideMenu() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Stored page index 0 makes the sticker picker open on its first page next time.
     */
    private void resetIndexStickerPage() {
        SharePrefUtils.putInt("STICKER_INDEX_PAGE", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the editor intent from the fields that the pick flow stored. The mode decides which
     * extras are added, and type, sort flag and first tab are always sent.
     */
    public void nextPhotoEditorActivity(TypePhotoEditor type) {
        Intent photoEditor = new Intent(this, PhotoEditorActivity.class);
        if (type == TypePhotoEditor.PHOTO_EDITOR) {
            photoEditor.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        } else if (type == TypePhotoEditor.PHOTO_COLLAGE) {
            // The grid style equals the number of picked images, so three paths ask for a
            // three-cell layout and the editor starts at image 0.
            photoEditor.putExtra("BUNDLE_KEY_GRID_STYLE", pathList.size());
            photoEditor.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0);
            photoEditor.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", pathList);
        } else if (type == TypePhotoEditor.PHOTO_FRAME) {
            // Frame mode never sorts tabs, even if an earlier single-photo pick set the flag.
            mIsSortTab = false;
            photoEditor.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
            photoEditor.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        }
        photoEditor.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", type);
        photoEditor.putExtra("IS_SORT_TAB", mIsSortTab);
        photoEditor.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", mTabFirst);
        startActivity(photoEditor);
        // The sticker page is reset only after the editor has been started.
        resetIndexStickerPage();
    }

    /**
     * Single-photo pick: action 1 in pickImage. The tab options are saved now because the editor
     * is opened only after the result comes back.
     */
    public void nextPicImageForPhotoEditor(boolean isSortTab, SortTabIcon nameTabFirst) {
        mTabFirst = nameTabFirst;
        mIsSortTab = isSortTab;
        pickImage(1);
    }

    /**
     * Collage pick: action 0 in pickImage, with tab sorting off.
     */
    public void nextPicListImageForPhotoCollage() {
        mIsSortTab = false;
        pickImage(0);
    }

    /**
     * Opens the saved-photo gallery, behind an interstitial when online. With no network it goes
     * straight there.
     */
    public void openMyPhoto() {
        if (UtilLib.getInstance().haveNetworkConnection(this)) {
            // For a Facebook interstitial a loading dialog is shown first, and the ad is requested
            // after a delay of 800 in runOnUiMessageDelay. The gallery opens only when the ad is
            // closed.
            if (AdManager.getInstance().isShowInterstitialFacebook()) {
                UtilLib.getInstance().hideLoading();
                AlertDialog progressDialog = DialogFullAD.showLoadingDialog(this);
                UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
                    @Override
                    public void doWork() {
                        DialogFullAD.dismissDialog(MenuActivity.this, progressDialog);
                        AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                            @Override
                            public void OnLoaded(AdNetworks adNetworks) {

                            }

                            @Override
                            public void OnCloseAds() {
                                gotoSavedPhoto();
                            }

                            @Override
                            public void OnLoadFail() {

                            }
                        });
                    }
                }, 800);
            } else {
                // Here the gallery opens on close. On a load failure the loading indicator is
                // hidden and the user stays on the menu.
                AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                    @Override
                    public void OnLoaded(AdNetworks adNetworks) {

                    }

                    @Override
                    public void OnCloseAds() {
                        UtilLib.getInstance().hideLoading();
                        gotoSavedPhoto();
                    }

                    @Override
                    public void OnLoadFail() {
                        UtilLib.getInstance().hideLoading();
                    }
                });
            }
        } else {
            gotoSavedPhoto();
        }
    }

    private void gotoSavedPhoto() {
        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        startActivity(intent);
    }

    /**
     * Lists files in the save folder whose names end with one of the accepted extensions. It
     * returns null if the folder does not exist.
     */
    private File[] getListImageFromSDCard() {
        File file = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        if (file.exists()) {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    for (String ext : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (name.endsWith(ext))
                            return true;
                    }
                    return false;
                }
            });
            // Arrays.asList is backed by the array, so this reverses the array itself: [a, b, c]
            // is returned as [c, b, a].
            if (files != null)
                Collections.reverse(Arrays.asList(files));
            return files;
        }
        return null;
    }

    /**
     * Remembers which pick is pending, so that onActivityResult knows how to read request 110. The
     * value is -1 before any pick.
     */
    private int actionPicPhoto = -1;

    /**
     * Sets up the picker's ad slots, records the action and starts the picker for result 110.
     * Action 0 returns a list and action 1 returns one path.
     */
    private void pickImage(int action) {
        SetupAdManagerForCustomAdvanced.setCustomAdsFor(this, CustomAdsFor.PICK_IMAGE_CATEGORY,
                CustomAdsFor.PICK_IMAGE_DETAIL);
        actionPicPhoto = action;
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        // The picker accepts from 1 to 9 images.
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        intent.putExtra("KEY_ACTION", action);
        startActivityForResult(intent, 110);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so the stored fields keep their earlier values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 110) {
                // The collage result is a list under KEY_DATA_RESULT. An empty or null list opens
                // nothing.
                if (actionPicPhoto == 0) {
                    pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                    L.d(TAG, "LIST IMG: " + (pathList != null ? pathList.toString() : "ARR NULL"));
                    if (pathList != null && !pathList.isEmpty()) {
                        showFullAd(new OnAdsListener() {
                            @Override
                            public void OnLoaded(AdNetworks adNetworks) {

                            }

                            @Override
                            public void OnCloseAds() {
                                nextPhotoEditorActivity(TypePhotoEditor.PHOTO_COLLAGE);
                            }

                            @Override
                            public void OnLoadFail() {

                            }
                        });
                    }
                } else if (actionPicPhoto == 1) {
                    // The single-photo result is one path under KEY_PATH_IMAGE_RESULT, and the
                    // editor opens even if that path is null.
                    pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                    showFullAd(new OnAdsListener() {
                        @Override
                        public void OnLoaded(AdNetworks adNetworks) {

                        }

                        @Override
                        public void OnCloseAds() {
                            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR);
                        }

                        @Override
                        public void OnLoadFail() {

                        }
                    });
                }
            } else if (requestCode == 106) {
                // The frame result carries the frame path and the chosen PhotoFrames object. Both
                // are kept for PHOTO_FRAME mode.
                pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                mPhotoCategorySelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
                showFullAd(new OnAdsListener() {
                    @Override
                    public void OnLoaded(AdNetworks adNetworks) {

                    }

                    @Override
                    public void OnCloseAds() {
                        nextPhotoEditorActivity(TypePhotoEditor.PHOTO_FRAME);
                    }

                    @Override
                    public void OnLoadFail() {

                    }
                });
            }
        }
    }

    /**
     * Either shows an interstitial or skips it. The listener's OnCloseAds is the one continuation
     * in both cases, so callers put their navigation there.
     */
    private void showFullAd(OnAdsListener listener) {
        // Re-read on every call, because onCreate or the full more-apps dialog may have changed
        // it.
        isShowFullWhenActivityResult = SharePrefUtils.getBoolean("isShowFullWhenActivityResult", true);
        // An ad is tried only when getRandomIndex(0, 1) returns 1 and the flag is true. Otherwise
        // OnCloseAds is called at once, for example on the first launch when the flag is false.
        if (UtilLib.getInstance().getRandomIndex(0, 1) == 1 && isShowFullWhenActivityResult) {
            // As in openMyPhoto, a Facebook interstitial gets a loading dialog and a delayed
            // request. Any other network is asked directly.
            if (AdManager.getInstance().isShowInterstitialFacebook()) {
                AlertDialog progressDialog = DialogFullAD.showLoadingDialog(this);
                UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
                    @Override
                    public void doWork() {
                        DialogFullAD.dismissDialog(MenuActivity.this, progressDialog);
                        AdManager.getInstance().showInterstitialAd(listener);
                    }
                }, 800);
            } else {
                AdManager.getInstance().showInterstitialAd(listener);
            }
        } else {
            listener.OnCloseAds();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first when it is open.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            toggleSlideMenu();
        } else {
            // The exit dialog is shown when no full banner dialog exists, or when it exists and
            // reports isBack(). If it exists and isBack() is false, back does nothing.
            if (appFullBannerDialog != null && appFullBannerDialog.isBack()) {
                showDialogBack();
            } else if (appFullBannerDialog == null) {
                showDialogBack();
            }
        }
    }

    /**
     * Builds a new exit-suggestion dialog on each back press. Because it is not cancelable, only
     * its exit or cancel callbacks can close it.
     */
    private void showDialogBack() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_RELOAD", "ALL_REQUEST_MORE_APP");
        bundle.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
        mDialogBack = MoreAppSuggestDialog.newInstance(bundle);
        mDialogBack.setListener(onBackClick);
        mDialogBack.setCancelable(false);
        showDialog(mDialogBack);
        setVisibilityBannerAds(false);
    }

    /**
     * Exit finishes the activity. Cancel dismisses the dialog and restores banner visibility.
     */
    private MoreAppSuggestDialog.OnClickDialog onBackClick = new MoreAppSuggestDialog.OnClickDialog() {
        @Override
        public void onExit() {
            finish();
        }

        @Override
        public void onCancel() {
            if (mDialogBack != null) {
                mDialogBack.dismiss();
                setVisibilityBannerAds(true);
            }
        }

        @Override
        public void onDownload(String link, String packageString) {

        }
    };

    /**
     * Closing the full banner dialog only restores banner visibility, and the user stays on the
     * menu.
     */
    private MoreAppFullBannerDialog.OnClickDialog onCloseFullDialog = new MoreAppFullBannerDialog.OnClickDialog() {
        @Override
        public void onClose() {
            setVisibilityBannerAds(true);
        }

        @Override
        public void onDownload(String link, String packageString) {

        }
    };

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        // The view id decides the action: btnBack toggles the drawer and btnHome opens the store
        // listing for AppConst.NAME_STORE.
        if (view.getId() == R.id.btnBack) {
            toggleSlideMenu();
        } else if (view.getId() == R.id.btnHome) {
            UtilLib.getInstance().nextMyListAppOnGooglePlay(this, AppConst.NAME_STORE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every ad slot that was created under this instance's keys.
        AdManager.getInstance().destroy(keyManagerAdMain);
        AdManager.getInstance().destroy(keyManagerAdMain2);
        AdManager.getInstance().destroy(keyManagerAdMenuLeft);
    }

    private void setVisibilityBannerAds(boolean visibility) {
    }

    // Persistable state is intentionally not saved
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}
