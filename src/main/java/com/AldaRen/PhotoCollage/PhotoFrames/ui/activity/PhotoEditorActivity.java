/*
 * Runs one editing screen in three modes chosen by the launching intent: a single photo edited
 * directly, a collage of several picked photos, or a photo placed inside a downloaded frame.
 * onCreate reads the extras on a background task and runs the init for the chosen mode. Its
 * onCompleted then builds the tool bars and, in collage mode only, runs the deferred
 * loadingComplete view setup. Tool panels, lists and dialogs report back through the implemented
 * listener interfaces. In single-photo mode an edit replaces currentPhotoBitmap and redisplays it,
 * while collage and frame edits are forwarded to managerCollage. Crop, blur, effects, stickers and
 * photo picking open other activities whose results return through onActivityResult by request
 * code; background tasks are kept so onDestroy can cancel them, and isSave decides whether leaving
 * asks for confirmation.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppUtils;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomAdsFor;
import com.AldaRen.PhotoCollage.PhotoFrames.FirebaseConstants;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.SetupAdManagerForCustomAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.BorderLayout;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.FakeImageSimpleImageLoadingListener;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.ListBackground;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.ListFilter;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.ListFrame;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.ListLayout;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.MyImageLoader;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.ToolsBottom;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.ToolsMasterBottom;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.ToolsSticker;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.ToolsTop;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.blur.BlurBitmap;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.custom.FrameView;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.custom.TutPinchZoomOverlay;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog.CommonDialog;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog.DialogConfirm;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog.DialogInputText;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.BitmapTransform;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.Download;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.SaveFirst;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypeTool;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.IBitmap;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnBorder;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnLayoutTools;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnListFilter;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnListFrame;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnListLayout;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnLoadImageFromURL;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnToolsMasterBottom;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnToolsSticker;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.OnToolsTop;
import com.bazooka.networklibs.core.model.Define;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.enums.TYPE_PHOTO_EDITOR;
import com.collage.enums.TYPE_ROTATE;
import com.collage.enums.TYPE_ZOOM;
import com.effects.FilterEffectsActivity;
import com.libsticker.StickerActivityLibSticker;
import com.libsticker.enums.SortTabIcon;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.xiaopo.flying.photo.OnZoomLayoutListener;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.admanager.BackgroundAd;

import mylibsutil.AdSizeBanner;
import mylibsutil.dialog.DialogFullAD;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * One activity receives the callbacks of every tool bar, list, border panel and the collage
 * manager. Many of those callbacks branch on typePhotoEditor: in single-photo mode they change the
 * bitmap directly, otherwise they pass the action to managerCollage.
 */
public class PhotoEditorActivity extends BaseActivity implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker, OnToolsTop, OnListFilter, OnListLayout, OnBorder, ListenerManagerCollageForActivity, OnListFrame {
    private static final String TAG = "PhotoEditorActivity";
    @BindView(R.id.viewBackgroundCollage)
    RelativeLayout viewBackgroundCollage;
    @BindView(R.id.root_collage)
    FrameLayout rootCollage;
    @BindView(R.id.photo_main)
    ScaleImageView photoMain;
    @BindView(R.id.photo_filter_overlay)
    ScaleImageView photoFilter;
    @BindView(R.id.layoutBannerEditor)
    LinearLayout layoutBannerAds;
    @BindView(R.id.sticker_view)
    StickerView stickerView;
    @BindView(R.id.root_layout_sticker_view)
    RelativeLayout layoutRootSticker;
    @BindView(R.id.layout_zoom_photo)
    ZoomLayout layoutZoom;
    @BindView(R.id.frameView)
    FrameView frameView;
    @BindView(R.id.mainView)
    FrameLayout mainView;
    @BindView(R.id.seekBarAlphaStickerView)
    SeekBar seekBarAlphaForStickerView;
    @BindView(R.id.photo_zoom_tutorial)
    TutPinchZoomOverlay photoTutZoom;
    @BindView(R.id.managerCollage)
    ManagerCollage managerCollage;
    private BorderLayout borderLayout;
    private ListLayout listLayout;
    private ListFrame listFrame;
    private ListFilter listFilter;
    private ListBackground listBackground;
    private DialogInputText dialogInputText;
    private ToolsSticker toolsSticker;
    private ToolsMasterBottom toolsMasterBottom;
    private ToolsTop toolsTop;
    private ToolsBottom toolsBottom;
    /**
     * Both values stay -1 until a mode init sets them. Single-photo mode sets one container at
     * index 0, collage mode reads both from the bundle, and frame mode copies them from the Define
     * whose range holds the chosen frame position.
     */
    private int indexDefineCollage = -1;
    private int totalCollageItemContainer = -1;
    /**
     * File behind the current single photo. loadPhotoFromFile repoints it at the reduced temp
     * copy, and saveStickerToPhoto and the crop, blur, effect and pick handlers repoint it again,
     * so crop and effect screens always start from the latest written file.
     */
    private String pathFileEditor;
    private String pathFileFrame;
    private SortTabIcon firstTabIcon = SortTabIcon.TATTOO;
    /**
     * Set when a rotate or flip has changed the in-memory bitmap but not the file at
     * pathFileEditor. Crop and effect then write the bitmap to a temp file instead of reusing that
     * path. Handlers that load a new file clear it.
     */
    private boolean isBitmapPhotoMainChanged = false;
    /**
     * Action code sent to the picker and passed back to handlerPickPhotos when the result returns;
     * only the value 1 (replace a photo) is handled there.
     */
    private int actionPickPhoto = 0;
    /**
     * Last frame and background URLs that were requested, so clicking the same item again does not
     * download it a second time.
     */
    private String urlItemFrameClick = "";
    private String urlItemBackgroundClick = "";
    /**
     * False while a download is running; filter, frame and background clicks that arrive in that
     * time return at once. It is set back to true on both the completed and the failed path of
     * downloadResource.
     */
    private boolean isDownloadResourceDone = true;
    private FontsReload broadcast;
    /**
     * Every AsyncTaskLoader handed back by doBackGround is stored here so onDestroy can cancel it.
     */
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;
    /**
     * Size of the frame area computed by changePhotoFrame; resizeFilter crops the filter to this
     * size in frame mode.
     */
    private int widthFilterTarget = 0;
    private int heightFilterTarget = 0;
    private boolean isSort;
    /**
     * True means there is nothing unsaved, so Back goes straight to the menu; false makes Back
     * open DialogConfirm. Single-photo mode starts true and collage and frame modes start false,
     * and almost every edit sets it false.
     */
    private boolean isSave = true;
    private PhotoFrames mPhotoCategorySelected;
    private TypePhotoEditor typePhotoEditor;

    /**
     * Key built from the current time in milliseconds, so this instance's banner is created and
     * later destroyed under its own key.
     */
    private String keyAdManager = "" + System.currentTimeMillis();

    private ArrayList<String> pathList;

    /**
     * Captured on the UI thread by saveForPhotoCollageAndPhotoFrames and then composed on its
     * background task.
     */
    private Bitmap bitmapRootCollage;
    private Bitmap bitmapViewBorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        setContentView(R.layout.activity_photo_editor);
        // The bind step must run before any @BindView field is read, and every method called below
        // relies on those views.
        ButterKnife.bind(this);
        // Register Reload event fonts
        registerReloadEvents();
        showBannerAds();
        AdManager.getInstance().initInterstitialAd(this);
        this.taskLoaderArrayList = new ArrayList<>();

        // Stored in shared preferences each time the editor opens.
        SharePrefUtils.putBoolean("isShowFullWhenActivityResult", true);

        // Default mode until the bundle is read, so getTypePhotoEditor has a value while the
        // background task is still running.
        typePhotoEditor = TypePhotoEditor.PHOTO_EDITOR;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The loading indicator stays up until onCompleted hides it after initViews.
            UtilLib.getInstance().showLoading(this);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {
                @Override
                public void onDoBackGround(boolean isBackground) {
                    // verify bundle
                    firstTabIcon = (SortTabIcon) bundle.getSerializable("BUNDLE_KEY_FIRST_TAB_NAME");
                    isSort = bundle.getBoolean("IS_SORT_TAB", false);
                    // If the serialized type is absent the value is null, none of the three
                    // branches below runs, and only initViews follows.
                    typePhotoEditor = (TypePhotoEditor) bundle.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
                    if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
                        initPhotoEditor(bundle);
                        // Only single-photo mode enables pinch zoom (initPhotoEditor calls
                        // setOnZoomEnable(true)), so only that mode shows the pinch tutorial; the
                        // others hide it.
                        showTutorial(true);
                    } else if (typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
                        initPhotoCollage(bundle);
                        showTutorial(false);
                    } else if (typePhotoEditor == TypePhotoEditor.PHOTO_FRAME) {
                        initPhotoFrames(bundle);
                        showTutorial(false);
                    }
                    L.e(TAG, "typePhotoEditor = " + typePhotoEditor);
                    L.e(TAG, "totalCollageItemContainer = " + totalCollageItemContainer);
                    L.e(TAG, "indexDefineCollage = " + indexDefineCollage);
                }

                @Override
                public void onCompleted() {
                    // init view for tools bottom
                    initViews();
                    // Only initPhotoCollage assigns loadingComplete, so the other modes skip this
                    // call.
                    if (loadingComplete != null) {
                        loadingComplete.OnLoadingClose();
                    }
                    UtilLib.getInstance().hideLoading();
                }
            }, new IGetAsyncTaskLoader() {
                @Override
                public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                    taskLoaderArrayList.add(asyncTaskLoader);
                }
            });
        } else {
            // Without extras there is nothing to edit, so the activity closes.
            finish();
        }
    }
    private void showBannerAds() {
        // Requests a banner of 50dp height. Only when it loads is the container given that height
        // in pixels and made visible, so a failed load leaves the container as the layout defines
        // it.
        L.d(TAG, "SBANNER SIZE: " + (int) ExtraUtils.convertDpToPixel(AdSizeBanner.HEIGHT_50DP.getValue(), PhotoEditorActivity.this));
        AdManager.getInstance().createBanner(this, layoutBannerAds, AdSizeBanner.HEIGHT_50DP, new OnAdsListener() {
            @Override
            public void OnLoaded(AdNetworks adNetworks) {
                BackgroundAd.setBanner(layoutBannerAds, adNetworks);
                layoutBannerAds.getLayoutParams().height = (int) ExtraUtils.convertDpToPixel(AdSizeBanner.HEIGHT_50DP.getValue(), PhotoEditorActivity.this);
                layoutBannerAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnLoadFail() {

            }

            @Override
            public void OnCloseAds() {

            }
        }, keyAdManager);
    }

    private void showTutorial(final boolean isShow) {
        // Posted to the UI thread because onCreate calls it from the background task.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    photoTutZoom.show();
                } else {
                    photoTutZoom.hide();
                }
            }
        });
    }

    /**
     * Frame mode: reads the frame image path and the selected PhotoFrames, and closes the activity
     * when there is no selection or it holds no Defines. The container count and layout index are
     * then taken from the matching Define. The frame image is decoded on this background thread
     * and managerCollage is started in frame mode. After that, on the handler, the frame list is
     * built and changePhotoFrame sizes every layer to the frame.
     */
    private void initPhotoFrames(Bundle bundle) {
        this.isSave = false;
        setOnZoomEnable(false);
        pathFileFrame = bundle.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");
        this.mPhotoCategorySelected = (PhotoFrames) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
        if (this.mPhotoCategorySelected == null) {
            finish();
            return;
        } else {
            if (this.mPhotoCategorySelected.getDefines() == null || this.mPhotoCategorySelected.getDefines().size() == 0) {
                finish();
                return;
            }
        }
        getTotalCollageItemContainerAndIndexDefineCollage();
        final Bitmap bitmap = BitmapFactory.decodeFile(pathFileFrame);
        this.managerCollage.init(this, SCREEN.width, pathList, totalCollageItemContainer, indexDefineCollage, TYPE_PHOTO_EDITOR.PHOTO_FRAME, this);
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                listFrame = new ListFrame(PhotoEditorActivity.this, mainView, mPhotoCategorySelected);
                changePhotoFrame(bitmap);
            }
        });
    }

    /**
     * Scans the Defines in order and takes the first one whose inclusive range start..end holds
     * the frame position. With Defines 0..9 and 10..19 and position 12, the second is chosen and
     * its container total and layout index are copied into the fields. If no range matches, finish
     * is called and both fields keep their old values.
     */
    private void getTotalCollageItemContainerAndIndexDefineCollage() {
        Define defineSelected = null;
        int photoIndexFrameId = this.mPhotoCategorySelected.getPhotoFramePosition();
        for (Define define : this.mPhotoCategorySelected.getDefines()) {
            if (define.getStart() <= photoIndexFrameId && photoIndexFrameId <= define.getEnd()) {
                defineSelected = define;
                break;
            }
        }

        if (defineSelected == null) {
            finish();
            return;
        }
        this.totalCollageItemContainer = defineSelected.getTotalCollageItemContainer();
        this.indexDefineCollage = defineSelected.getIndexDefineCollage();
    }

    /**
     * One-shot hook that onCreate's onCompleted calls after initViews, used for collage setup that
     * needs the tool views to exist.
     */
    interface ILoading {
        void OnLoadingClose();
    }

    private ILoading loadingComplete;

    /**
     * Collage mode: the grid cell count and layout index come from the bundle and feed ListLayout,
     * while managerCollage is started with 0 and 1 for those two arguments. BorderLayout is
     * created here so the slider values can be set before the screen shows.
     */
    private void initPhotoCollage(Bundle bundle) {
        this.isSave = false;
        setOnZoomEnable(false);
        totalCollageItemContainer = bundle.getInt("BUNDLE_KEY_GRID_STYLE");
        indexDefineCollage = bundle.getInt("BUNDLE_KEY_IMAGE_INDEX");
        pathList = bundle.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
        listLayout = new ListLayout(this, mainView, totalCollageItemContainer);
        managerCollage.init(this, SCREEN.width, pathList, 0, 1, TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, this);
        borderLayout = new BorderLayout(this, mainView);

        // Upper bound of the third border slider, which starts at 100 for several photos. A single
        // photo raises it to 200 and hides the corner control.
        int maxProgressSpace = 100;
        if (pathList.size() == 1) {
            maxProgressSpace = 200;

            // Single photo: decode it, shrink it to a half-screen-width square and blur it (radius
            // 50). The result waits in bitmapBlurForBackground until loadingComplete applies it as
            // the background.
            this.bitmapBlurForBackground = BitmapFactory.decodeFile(pathList.get(0));
            this.bitmapBlurForBackground = UtilLib.getInstance().getResizedBitmap(this.bitmapBlurForBackground, SCREEN.width / 2, SCREEN.width / 2);
            this.bitmapBlurForBackground = BlurBitmap.blurBitmap(this.bitmapBlurForBackground, 1f, 50);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    borderLayout.goneLayoutBorderCorner();
                }
            });
        }

        // The first two values of each call come from managerCollage's current corner and space;
        // the third is the fixed 100 and the maxProgressSpace chosen above.
        borderLayout.setProgress(managerCollage.getCorner(), managerCollage.getSpace(), 100);
        borderLayout.setMaxProgress(managerCollage.getMaxProgressCorner(), managerCollage.getMaxProgressSpace(), maxProgressSpace);

        L.e(TAG, "managerCollage.getCorner() = " + managerCollage.getCorner());
        L.e(TAG, "managerCollage.getSpace() = " + managerCollage.getSpace());
        L.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>");


        this.loadingComplete = new ILoading() {
            @Override
            public void OnLoadingClose() {
                // Collage mode has no frame, so frameView is removed and nulled.
                // OnChangeAlphaLayoutFrame checks it for null, so frame alpha changes do nothing
                // here.
                mainView.removeView(frameView);
                frameView = null;
                listBackground = new ListBackground(PhotoEditorActivity.this);
                L.e(TAG, "pathList = " + pathList.toString());

                // Zoom, background and sticker layers are all set to a square with the screen
                // width as its side.
                resizeLayoutZoom(SCREEN.width, SCREEN.width);
                resizeBackgroundCollage(SCREEN.width, SCREEN.width);
                resizeStickerContainer(SCREEN.width, SCREEN.width);
                // set blur for background when is only one photo
                if (pathList.size() == 1) {
                    setCollageBackgroundPhoto(bitmapBlurForBackground, true);
                    // The reference is dropped once the background has been built from it.
                    bitmapBlurForBackground = null;
                } else {
                    // The int overload of setCollageBackgroundColor does not clear isSave, so this
                    // white default does not count as an unsaved change.
                    setCollageBackgroundColor(Color.WHITE);
                }
            }
        };
    }

    /**
     * Single-photo mode: one container at index 0, nothing changed yet, so isSave starts true, and
     * pinch zoom is enabled before the photo loads.
     */
    private void initPhotoEditor(Bundle bundle) {
        this.isSave = true;
        setOnZoomEnable(true);
        totalCollageItemContainer = 1;
        indexDefineCollage = 0;
        pathFileEditor = bundle.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
        L.e(TAG, "pathFileEditor = " + pathFileEditor);
        loadMainPhoto();
    }

    private void resizeLayoutZoom(int width, int height) {
        layoutZoom.getLayoutParams().width = width;
        layoutZoom.getLayoutParams().height = height;
        // requestLayout makes the new width and height take effect on the next layout pass.
        layoutZoom.requestLayout();
    }

    /**
     * Fits the frame to the screen width and keeps its aspect ratio. If the height that results is
     * larger than frameView's height, and that height is known (not zero), the height is clamped
     * and the width recomputed. Example: screen width 1080 and a 1000x1500 frame give 1080x1620;
     * with a frameView height of 1200 this becomes 800x1200. Every layer, the filter target and
     * the collage manager then get that same size.
     */
    private void changePhotoFrame(final Bitmap bitmap) {
        if (bitmap == null)
            return;
        L.e(TAG, "SET FRAME");
        // The bitmap is set from a Runnable posted to frameView, so it is applied on the UI thread
        // even when a download callback calls this method.
        this.frameView.post(new Runnable() {
            @Override
            public void run() {
                frameView.setImageBitmap(bitmap);
            }
        });
        int width = SCREEN.width;
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        if (height > this.frameView.getHeightFrameView() && this.frameView.getHeightFrameView() != 0) {
            height = this.frameView.getHeightFrameView();
            width = bitmap.getWidth() * height / bitmap.getHeight();
        }
        resizeLayoutZoom(width, height);
        resizeStickerContainer(width, height);
        resizeBackgroundCollage(width, height);
        widthFilterTarget = width;
        heightFilterTarget = height;
        resizeFilter();
        managerCollage.onLayoutChange(width, height);
    }

    /**
     * Builds the sticker view and tool bars that the listener callbacks rely on; listFilter draws
     * onto the photoFilter overlay. When sticker tabs are sorted, the sticker button of the master
     * bar takes the icon of the first tab.
     */
    private void initViews() {
        initStickerView();
        toolsMasterBottom = new ToolsMasterBottom(this);
        toolsTop = new ToolsTop(this);
        toolsBottom = new ToolsBottom(this);
        listFilter = new ListFilter(PhotoEditorActivity.this, photoFilter);
        if (isSort) {
            this.toolsMasterBottom.changeIconAndTextStickerToTattoo(this.firstTabIcon);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    //////////// MANAGER PHOTO FOR PHOTO EDITOR
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Load photo from file path
     */
    private void loadMainPhoto() {
        // The zoom listener keeps the sticker layer scaled with the photo. On touch down it hides
        // the sticker alpha controls when the sticker tools are open, and otherwise shows the
        // photo tools. When a pinch ends it stores the offsets and the scale, and
        // setBitmapTransform later reads that scale.
        layoutZoom.setListener(new OnZoomLayoutListener() {
            @Override
            public void onScale(float scaleFactor) {
                L.d(TAG, "SCALE FACTOR " + "X: " + scaleFactor);
            }

            @Override
            public void onZoomLayoutScale(float scale) {
                stickerView.setZoomLayoutScale(scale);
            }

            @Override
            public void onTouchDown() {
                L.d(TAG, "onTouchDown");
                if (toolsSticker != null) {

                    if (toolsSticker.isShow()) {
                        showAlphaForSticker(false);
                    } else {
                        showMainPhotoTools(true);
                    }
                }
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onScaleFinished(float scale) {
                L.d(TAG, "onScaleFinished: " + scale);
                dx = layoutZoom.getPrevDx();
                dy = layoutZoom.getPrevDy();
                PhotoEditorActivity.this.scale = scale;
            }
        });
        // With useReduce true, a downscaled, upright copy is written to the temp folder before it
        // is displayed.
        loadPhotoFromFile(pathFileEditor, true);
    }

    private void setOnZoomEnable(boolean isEnable) {
        layoutZoom.setEnableTouch(isEnable);
    }

    /**
     * Resets the zoom layout and sets the sticker layer back to scale 1, so both layers line up
     * again before stickers, filters or a new photo are applied.
     */
    private void unScalePhotoMain() {
        layoutZoom.reset();
        // unscale sticker
        stickerView.setZoomLayoutScale(1f);
    }

    /**
     * Bitmap shown in single-photo mode and the source for transforms, saves and filter sizing.
     */
    private Bitmap currentPhotoBitmap;

    /**
     * Load photo bitmap
     */
    private void loadPhotoBitmap(final Bitmap bitmap) {
        L.d(TAG, "loadPhotoBitmap");
        currentPhotoBitmap = bitmap;
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                photoMain.setImageBitmap(currentPhotoBitmap);
                resizeFilter();
            }
        });
    }

    /**
     * Cover-fits the filter bitmap to a target size and crops it to the center. The target is the
     * photo's own size in single-photo mode with a bitmap loaded, the stored frame size in frame
     * mode, and otherwise a square of screen width. The filter is first scaled to the target
     * width; if its height then falls short, it is scaled to the target height instead. Example:
     * target 1000x1000 and filter 800x400 give 1000x500, too short, so 2000x1000, cropped from
     * x=500, y=0.
     */
    public void resizeFilter() {
        if (listFilter == null) {
            return;
        }
        Bitmap bitmapFilter = listFilter.getPhotoFilter();
        if (bitmapFilter == null) {
            return;
        }
        int targetWidth = (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) ? currentPhotoBitmap.getWidth() : SCREEN.width;
        int targetHeight = (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) ? currentPhotoBitmap.getHeight() : SCREEN.width;

        if (typePhotoEditor == TypePhotoEditor.PHOTO_FRAME) {
            targetWidth = this.widthFilterTarget;
            targetHeight = this.heightFilterTarget;
        }
        L.e(TAG, "bitmapFilter  [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");
        float widthNew = targetWidth;
        float heightNew = widthNew * bitmapFilter.getHeight() / bitmapFilter.getWidth();

        if (heightNew < targetHeight) {
            heightNew = targetHeight;
            widthNew = heightNew * bitmapFilter.getWidth() / bitmapFilter.getHeight();
        }

        L.e(TAG, "new  [" + widthNew + "][" + heightNew + "]");

        // A zero or negative size returns before any bitmap is created, leaving the overlay
        // unchanged.
        if (widthNew <= 0 || heightNew <= 0) {
            return;
        }

        bitmapFilter = UtilLib.getInstance().getResizedBitmap(bitmapFilter, (int) heightNew, (int) widthNew);

        // Half of the overflow on each axis, so the crop below takes the middle of the scaled
        // filter.
        float startX = (bitmapFilter.getWidth() - targetWidth) / 2f;
        float startY = (bitmapFilter.getHeight() - targetHeight) / 2f;

        L.e(TAG, "Position  [" + startX + "][" + startY + "]");
        bitmapFilter = Bitmap.createBitmap(bitmapFilter, (int) startX, (int) startY, targetWidth, targetHeight);
        L.e(TAG, "bitmapFilter final [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");
        L.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");

        photoFilter.setImageBitmap(bitmapFilter);
    }

    /**
     * Load photo from file path
     */
    private void loadPhotoFromFile(String path, boolean useReduce) {
        if (useReduce) {
            String tempFolder = AppConst.TEMP_PHOTO;
            ExtraUtils.createFolder(tempFolder);
            // save photo
            pathFileEditor = tempFolder + "photo_main.jpg";

            try {
                compressImage(path, pathFileEditor, 85);
                Bitmap bitmap = BitmapFactory.decodeFile(pathFileEditor);
                loadPhotoBitmap(bitmap);
                L.d(TAG, "PHOTO IS REDUCE DONE");
                return;
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        loadPhotoBitmap(ExtraUtils.autoRotateBitmap(BitmapFactory.decodeFile(path), path));
    }

    public void compressImage(String src, String des, int quality) throws OutOfMemoryError {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);

        int originHeight = options.outHeight;
        int originWidth = options.outWidth;

        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo();
        float screenWidth = displayMetrics.widthPixels;
        float screenHeight = displayMetrics.heightPixels;

        // A zero image height or zero screen width would make the ratios below divide by zero, so
        // nothing is written.
        if (originHeight == 0 || screenWidth == 0) {
            return;
        }

        int newWidth;
        int newHeight;

        // The photo's width-to-height ratio is compared with the screen's height-to-width ratio,
        // which fits the image into a landscape box of screenHeight x screenWidth. On a 1080x1920
        // screen (ratio 1.78), a 4000x3000 photo (1.33) becomes 1440x1080. A 4000x1000 photo (4.0)
        // becomes 1920x480, and an exact ratio match becomes 1920x1080. An image already inside
        // the box keeps its size.
        float ratioBitmap = (float) originWidth / originHeight;
        float ratioScreen = screenHeight / screenWidth;

        if (originHeight > screenWidth || originWidth > screenHeight) {
            if (ratioBitmap < ratioScreen) {
                newWidth = (int) ((screenWidth / originHeight) * originWidth);
                newHeight = (int) screenWidth;
            } else if (ratioBitmap > ratioScreen) {
                newHeight = (int) ((screenHeight / originWidth) * originHeight);
                newWidth = (int) screenHeight;
            } else {
                newHeight = (int) screenWidth;
                newWidth = (int) screenHeight;
            }
        } else {
            newWidth = originWidth;
            newHeight = originHeight;
        }
        // The sample size decodes a smaller bitmap first; the scale matrix below then brings it to
        // exactly newWidth x newHeight.
        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        Bitmap bmp = BitmapFactory.decodeFile(src, options);
        if (bmp == null) {
            return;
        }
        Bitmap scaleBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // After the full decode, options.outWidth and outHeight hold the decoded size, so these
        // ratios map the decoded bitmap onto the target size.
        float ratioX = newWidth / (float) options.outWidth;
        float ratioY = newHeight / (float) options.outHeight;

        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();

        // Scaling about the canvas center, combined with drawing the bitmap centered on that
        // point, makes the decoded image fill the new bitmap edge to edge.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaleBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            // Only the EXIF orientations for a 90, 180 or 270 degree turn rotate the result. Any
            // other value, including the mirrored ones, keeps the identity matrix, and
            // createBitmap then makes a plain copy.
            ExifInterface exifReader = new ExifInterface(src);
            int angle = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            L.d(TAG, "Exif: " + angle);
            Matrix rotateMatrix = new Matrix();
            if (angle == ExifInterface.ORIENTATION_ROTATE_90) {
                rotateMatrix.postRotate(90);
                L.d(TAG, "Exif: " + angle);
            } else if (angle == ExifInterface.ORIENTATION_ROTATE_180) {
                rotateMatrix.postRotate(180);
                L.d(TAG, "Exif: " + angle);
            } else if (angle == ExifInterface.ORIENTATION_ROTATE_270) {
                rotateMatrix.postRotate(270);
                L.d(TAG, "Exif: " + angle);
            }
            scaleBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight(), rotateMatrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(des);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        scaleBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: 4000x3000 requested as 1440x1080 gives rounded ratios of 3 and 3, so the sample
     * size is 3. The pixel check then finds 12,000,000 / 9 ≈ 1,333,333, which is below the cap of
     * 1440*1080*2 = 3,110,400, so 3 is returned. An image inside the requested size starts at 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height.
        // When this happens, you can get away with a higher inSampleSize.
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Steps up by one, not by powers of two, until the pixels left after sampling are within
        // twice the requested count.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }


    private void initStickerView() {
        stickerView.setOnStickerOperationListener(onStickerListener);
        // Icons are 7% of the screen width, for example 75 px on a 1080 px screen.
        int sizeIcon = (int) (SCREEN.width / 100f * 7);

        Drawable delete = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close);
        delete = resizeDrawable(delete, sizeIcon, sizeIcon);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(delete, 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        Drawable zoom = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale);
        zoom = resizeDrawable(zoom, sizeIcon, sizeIcon);
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(zoom, 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        Drawable flip = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip);
        flip = resizeDrawable(flip, sizeIcon, sizeIcon);
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(flip, 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // Delete closes a sticker, zoom scales it and flip mirrors it horizontally; the number
        // given to each icon constructor is passed as written.
        List<BitmapStickerIcon> listIcon = Arrays.asList(deleteIcon, zoomIcon, flipIcon);

        stickerView.setIcons(listIcon);
        // The delete icon's width times 1.3 is passed to setMinScaleWidth.
        stickerView.setMinScaleWidth(deleteIcon.getWidth() * 1.3f);
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // ToolsSticker is made last, after stickerView is configured, because it is given that
        // view.
        toolsSticker = new ToolsSticker(this, stickerView);
    }

    /**
     * Scales an icon to the given square size without filtering. On API level 28 alone the new
     * drawable is built with null Resources; on every other level it gets the activity's
     * resources. The cast requires a BitmapDrawable.
     */
    private Drawable resizeDrawable(Drawable imageDrawable, int width, int height) {
        Bitmap bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
        if (ExtraUtils.getCurrentSdkVersion() == Build.VERSION_CODES.P) {
            return new BitmapDrawable(null, Bitmap.createScaledBitmap(bitmap, width, height, false));
        }
        return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, false));
    }

    /**
     * Sticker events switch the screen between sticker editing and photo tools. Selecting, adding
     * or dragging a sticker shows its alpha slider, hides the bottom photo tools and hides the top
     * bar. Deleting the last sticker closes the sticker bar; deleting one of several only hides
     * the alpha controls.
     */
    private StickerView.OnStickerOperationListener onStickerListener = new StickerView.OnStickerOperationListener() {
        @Override
        public void onStickerTouchDown(Sticker sticker) {
            L.d(TAG, "onStickerTouchDown");
            if (!stickerView.isNoneSticker()) {
                L.d(TAG, "SHOW STICKER TOOLS");
                showStickerBar(true);
                currentSticker = stickerView.getCurrentSticker();
                showAlphaForSticker(true);
                showMainPhotoTools(false);
                if (toolsTop != null && toolsTop.isShow()) {
                    showToolOnTop(false);
                }
            }
        }

        @Override
        public void onStickerZoomFinished(Sticker sticker) {

        }

        @Override
        public void onStickerEditTextClick(Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(Sticker sticker) {

        }

        @Override
        public void onStickerAdded(Sticker sticker) {
            L.d(TAG, "onStickerAdded");
            // In single-photo mode the filter overlay is redrawn from the list's mask before the
            // sticker tools appear.
            if (!stickerView.isNoneSticker()) {
                if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
                    showPhotoFilter(false);
                }
                showStickerBar(true);
                currentSticker = stickerView.getCurrentSticker();
                showAlphaForSticker(true);
                showMainPhotoTools(false);
                if (toolsTop != null && toolsTop.isShow()) {
                    showToolOnTop(false);
                }
            }
        }

        @Override
        public void onStickerClicked(Sticker sticker) {
            currentSticker = stickerView.getCurrentSticker();
            showAlphaForSticker(true);
            showMainPhotoTools(false);
            if (toolsTop != null && toolsTop.isShow()) {
                showToolOnTop(false);
            }
        }

        @Override
        public void onStickerDeleted(Sticker sticker) {
            currentSticker = null;
            if (stickerView.isNoneSticker()) {
                showStickerBar(false);
                if (toolsTop != null && toolsTop.isShow()) {
                    showToolOnTop(false);
                }
            } else {
                showAlphaForSticker(false);
            }
        }

        @Override
        public void onStickerDragFinished(Sticker sticker) {
            L.d(TAG, "onStickerDragFinished: ");
            currentSticker = stickerView.getCurrentSticker();
            showAlphaForSticker(true);
            showMainPhotoTools(false);
            if (toolsTop != null && toolsTop.isShow()) {
                showToolOnTop(false);
            }
        }
    };

    /**
     * Only the layout params are changed; the callers also resize the zoom and background layers,
     * and the new size takes effect on the next layout pass.
     */
    private void resizeStickerContainer(int width, int height) {
        stickerView.getLayoutParams().width = width;
        stickerView.getLayoutParams().height = height;
    }

    /**
     * Image stickers are padded to 1.5 times their size with the image centered: a 200x100 bitmap
     * becomes 300x150 and is drawn at (50, 25). Text stickers from the dialog are added as they
     * are. The alpha (0 to 255) is set before the sticker is added, and the alpha panel is then
     * shown for it.
     */
    private void loadSticker(Bitmap bitmapSticker, int alpha, boolean isText) {
        if (bitmapSticker == null)
            return;
        if (isText == false) {
            int width = (int) (bitmapSticker.getWidth() * 1.5f);
            int height = (int) (bitmapSticker.getHeight() * 1.5f);
            float startX = (width / 2f) - (bitmapSticker.getWidth() / 2f);
            float startY = (height / 2f) - (bitmapSticker.getHeight() / 2f);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bitmapSticker, startX, startY, null);
                bitmapSticker = bitmap;
            }
        }

        Drawable drawable = ExtraUtils.bitmapToDrawable(getResources(), bitmapSticker);
        DrawableSticker sticker = new DrawableSticker(drawable);
        sticker.setAlpha(alpha);
        stickerView.addSticker(sticker);
        showAlphaForSticker(true);
    }

    private void showMainPhotoTools(final boolean isShow) {
        L.d(TAG, "showMainPhotoTools: " + isShow);
        // Posted to the UI thread because touch and sticker callbacks can reach it from different
        // paths; toolsBottom must already exist, which initViews ensures.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow)
                    toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_EDITOR);
                else
                    toolsBottom.hideLayoutTools();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////
    /////////// TOOLS FOR STICKER VIEW
    ///////////////////////////////////////////////////////////////////////


    private Sticker currentSticker;

    /**
     * Shows or hides the sticker handles and alpha panel. When showing, the slider is set to the
     * selected sticker's current alpha: through the drawable's getAlpha on KitKat and above, and
     * through AppUtils below that. Showing also hides the top bar so the two tool areas never
     * overlap.
     */
    private void showAlphaForSticker(final boolean isChangeAlpha) {
        showStickerTools(isChangeAlpha);
        if (isChangeAlpha) {
            Sticker selectedSticker = stickerView.getCurrentSticker();
            if (selectedSticker != null) {
                // Get alpha
                int alpha;
                if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.KITKAT) {
                    alpha = selectedSticker.getDrawable().getAlpha();
                } else {
                    alpha = AppUtils.getAlphaCompat(selectedSticker.getDrawable());
                }
                seekBarAlphaForStickerView.setProgress(alpha);
            }
        }
        if (isChangeAlpha)
            showToolOnTop(false);
    }

    /**
     * Icons and border are drawn by stickerView itself, so they are turned off before any capture
     * that must not include them.
     */
    private void showStickerTools(final boolean isShow) {
        stickerView.setShowIcons(isShow);
        stickerView.setShowBorder(isShow);
        stickerView.postInvalidate();
        if (toolsSticker != null) {
            toolsSticker.displayLayoutAlpha(isShow);
        }
    }

    /**
     * Back is consumed by the first open panel in a fixed order: tutorial, sticker tools,
     * background list, border, frame list, bottom tools, layout list, filter list. Each panel's
     * onBackPressed returns true when it closed something. Only when none does, a saved state goes
     * to the menu and an unsaved one opens DialogConfirm.
     */
    @Override
    public void onBackPressed() {
        if (photoTutZoom != null && photoTutZoom.isShown()) {
            photoTutZoom.hideAndCache();
            return;
        }
        if (toolsSticker != null && toolsSticker.isShow()) {
            if (toolsSticker.onBackPressed()) {
                return;
            }
        }
        if (listBackground != null && listBackground.onBackPressed()) {
            return;
        }
        if (borderLayout != null && borderLayout.onBackPressed()) {
            return;
        }
        if (listFrame != null && listFrame.onBackPressed()) {
            return;
        }
        if (toolsBottom != null && toolsBottom.onBackPressed()) {
            return;
        }
        if (listLayout != null && listLayout.onBackPressed()) {
            return;
        }
        if (listFilter != null && listFilter.onBackPressed()) {
            return;
        }

        if (this.isSave) {
            gotoMenuScreen();
            return;
        }
        new DialogConfirm(PhotoEditorActivity.this, R.style.AppCompatAlertDialogStyle).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On destroy
     */
    @Override
    protected void onDestroy() {
        // Tears down in a set order: the banner stored under this instance's key, the fonts
        // receiver registered in onCreate, every tracked background task (cancelled with interrupt
        // set to true), and then the filter and layout lists.
        AdManager.getInstance().destroy(keyAdManager);
        if (broadcast != null)
            unregisterReceiver(broadcast);
        if (taskLoaderArrayList != null) {
            for (AsyncTaskLoader asyncTaskLoader : taskLoaderArrayList) {
                if (asyncTaskLoader != null)
                    asyncTaskLoader.cancel(true);

            }
            taskLoaderArrayList.clear();
        }
        if (listFilter != null)
            listFilter.onDestroy();
        if (listLayout != null)
            listLayout.onDestroy();
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////
    /////////// LISTERNER (BEGIN)
    /////////// LISTENER FOR TOOLS BOTTOM
    ///////////////////////////////////////////////////////////////////////


    @Override
    public void OnFrameClick() {
        // listFrame is created only in frame mode, listLayout and borderLayout only in collage
        // mode.
        listFrame.setVisibleLayout(View.VISIBLE);
    }

    @Override
    public void OnStickerClick() {
        goStickerScreen();
    }

    @Override
    public void OnLayoutClick() {
        listLayout.setVisibleLayout(View.VISIBLE);
    }

    @Override
    public void OnBorderClick() {
        borderLayout.setVisibleBorder(View.VISIBLE);
    }

    @Override
    public void OnFilterClick() {
        // Zoom is reset first so the filter overlay lines up with the unscaled photo, and the top
        // bar is hidden while the filter list is open.
        unScalePhotoMain();
        if (listFilter != null) {
            listFilter.setVisibleLayout(View.VISIBLE);
        }
        if (this.toolsTop != null) {
            this.toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
        }
    }

    @Override
    public void OnEffectClick() {
        // Opening effects first writes the photo to the temp folder, so write permission is
        // checked. Without it, permission is requested with code 112.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePhotoForSomething(SaveFirst.EFFECT, ".tmp_photo.jpg");
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 112);
        }
    }

    @Override
    public void OnAddPhotoClick() {

    }

    @Override
    public void OnShareClick() {
        savePhoto();
    }

    @Override
    public void OnTextClick() {
        // Sticker handles are hidden before the text dialog opens.
        showStickerTools(false);
        showDialogAddText();
    }

    @Override
    public void OnColorClick() {
        // listBackground is created only in the collage loadingComplete callback.
        listBackground.setVisibleBorder(View.VISIBLE);
    }

    @Override
    public void OnBlurClick() {
        // Check permission
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The blur screen reads a file, so the current photo is written to
            // .tmp_photo_filter.jpg first; without permission, request code 103 is used.
            savePhotoForSomething(SaveFirst.BLUR, ".tmp_photo_filter.jpg");
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
        }
    }

    @Override
    public void OnCropClick() {
        showStickerTools(false);
        goCropPhotoScreen();
    }

    @Override
    public void OnChangePhoto() {
        // Action 1 makes handlerPickPhotos replace the current photo instead of adding one.
        pickPhotoMain(1);
    }


    /**
     * Scale of the collage border view captured during save, then used to scale that view's bitmap
     * back up.
     */
    private float saveScaleX;
    private float saveScaleY;

    /**
     * Zoom offsets and scale stored when a pinch ends; scaleView also updates scale, and
     * setBitmapTransform resets the zoom when scale is above 1.
     */
    private float dx = 0f;
    private float dy = 0f;
    private float scale = 0f;


    /**
     * Direction for the repeating zoom tick: 1 zooms in, 0 zooms out.
     */
    private int zoom = 1;

    @Override
    public void OnZoomIn(int motionEventAction) {
        // In single-photo mode a held button zooms in steps: any event other than ACTION_UP
        // schedules a tick, and ACTION_UP removes the pending tick and recenters the view. Collage
        // and frame modes use the manager's own start and stop zoom instead.
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
            this.zoom = 1;
            isSave = false;
            if (motionEventAction == MotionEvent.ACTION_UP) {
                mHandler.removeCallbacks(mRunnableZoom);
                L.d(TAG, "ZOOM IN >> TOUCH UP");
                centerView();
            } else {
                zoom();
            }
        } else {
            isSave = false;
            if (motionEventAction == MotionEvent.ACTION_UP) {
                managerCollage.zoomStop();
            } else {
                managerCollage.zoomStart(TYPE_ZOOM.ZOOM_IN);
            }
        }
    }

    @Override
    public void OnZoomOut(int motionEventAction) {
        // Mirrors OnZoomIn with the direction flag set to 0.
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
            this.zoom = 0;
            isSave = false;
            if (motionEventAction == MotionEvent.ACTION_UP) {
                mHandler.removeCallbacks(mRunnableZoom);
                L.d(TAG, "ZOOM OUT >> TOUCH UP");
                centerView();
            } else {
                zoom();
            }
        } else {
            isSave = false;
            if (motionEventAction == MotionEvent.ACTION_UP) {
                managerCollage.zoomStop();
            } else {
                managerCollage.zoomStart(TYPE_ZOOM.ZOOM_OUT);
            }
        }
    }

    private void scaleView(View view, float x, float y) {
        // The new scale is passed to layoutZoom so a later pinch continues from it instead of
        // jumping back.
        this.scale = x;
        view.setScaleX(x);
        view.setScaleY(y);
        layoutZoom.setLastScale(scale);
    }

    /**
     * Step added per tick; mRunnableZoom resets it to +0.05 or -0.05 from the direction flag.
     */
    float scaleFactor = 0.05f;

    private Handler mHandler = new Handler();
    /**
     * Every 30 ms the zoomed child's scale moves by 0.05, capped at 8 when zooming in and floored
     * at 1 when zooming out. Holding zoom in from 1.0 for about a second gives about 33 ticks,
     * roughly 2.65. At exactly 8 neither branch changes the scale. The tick always reschedules
     * itself until ACTION_UP removes it.
     */
    private Runnable mRunnableZoom = new Runnable() {
        @Override
        public void run() {
            scaleFactor = zoom == 1 ? 0.05f : -0.05f;
            View view = child();
            float x = view.getScaleX();
            float y = view.getScaleY();

            L.i(TAG, "ZOOM X:" + x);
            L.i(TAG, "ZOOM TYPE:" + zoom);
            if (zoom == 1) {
                if (x > 8f) {
                    scaleView(view, 8, y);
                } else if (x < 8f) {
                    scaleView(view, x + scaleFactor, y + scaleFactor);
                }
            } else {
                // At or below 1 the x scale is set to 1 and y is passed through unchanged.
                if (x <= 1f) {
                    scaleView(view, 1f, y);
                } else if (x > 1f) {
                    scaleView(view, x + scaleFactor, y + scaleFactor);
                }
            }
            zoom();
        }
    };

    private void zoom() {
        // Schedules one tick; the loop ends only through removeCallbacks on ACTION_UP.
        mHandler.postDelayed(mRunnableZoom, 30);
    }

    private View child() {
        return layoutZoom.child();
    }

    private void centerView() {
        layoutZoom.calculator();
    }


    /**
     * Does nothing without a photo. It marks the bitmap as changed so crop and effect write it out
     * first, and undoes any zoom above scale 1. On a background task a mutable copy is
     * transformed: ROTATE turns it 90 degrees clockwise, swapping width and height, FLIP_H mirrors
     * left-right and FLIP_V mirrors top-bottom. loadPhotoBitmap then shows the result and refits
     * the filter to the new size.
     */
    private void setBitmapTransform(final BitmapTransform bitmapTransform) {
        if (currentPhotoBitmap == null)
            return;
        isBitmapPhotoMainChanged = true;
        if (scale > 1) {
            unScalePhotoMain();
            scale = 0f;
        }

        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private Bitmap newBm;

            @Override
            public void onDoBackGround(boolean isBackground) {
                Bitmap bm = currentPhotoBitmap.copy(currentPhotoBitmap.getConfig(), true);
                Matrix mtx = new Matrix();
                switch (bitmapTransform) {
                    case ROTATE:
                        mtx.setRotate(90);
                        break;
                    case FLIP_H:
                        // Setup the matrix
                        mtx.postScale(-1, 1);
                        break;
                    case FLIP_V:
                        mtx.postScale(1, -1);
                        break;
                }
                // newBm is built only when the copy succeeded.
                if (bm != null) {
                    newBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
                }
            }

            @Override
            public void onCompleted() {
                loadPhotoBitmap(newBm);
                showStickerBar(false);
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    @Override
    public synchronized void OnFlipV() {
        isSave = false;
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR)
            setBitmapTransform(BitmapTransform.FLIP_V);
        else
            managerCollage.flipV();
    }

    @Override
    public synchronized void OnFlipH() {
        isSave = false;
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR)
            setBitmapTransform(BitmapTransform.FLIP_H);
        else
            managerCollage.flipH();
    }

    @Override
    public synchronized void OnRotate360(int motionEventAction) {
        // Only single-photo mode reacts; each call rotates the bitmap a further 90 degrees.
        isSave = false;
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR)
            setBitmapTransform(BitmapTransform.ROTATE);
    }


    @Override
    public void OnRotateL(int motionEventAction) {
        isSave = false;
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR)
            return;
        if (motionEventAction == MotionEvent.ACTION_DOWN && typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
            managerCollage.rotateL();
            return;
        }
        if (typePhotoEditor == TypePhotoEditor.PHOTO_FRAME) {
            if (motionEventAction == MotionEvent.ACTION_UP) {
                managerCollage.rotateStop();
            } else {
                managerCollage.rotateStart(TYPE_ROTATE.ROTATE_L);
            }
        }
    }

    @Override
    public void OnRotateR(int motionEventAction) {
        // Same rules as OnRotateL, turning the other way.
        isSave = false;
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR)
            return;
        if (motionEventAction == MotionEvent.ACTION_DOWN && typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
            managerCollage.rotateR();
            return;
        }
        if (typePhotoEditor == TypePhotoEditor.PHOTO_FRAME) {
            if (motionEventAction == MotionEvent.ACTION_UP) {
                managerCollage.rotateStop();
            } else {
                managerCollage.rotateStart(TYPE_ROTATE.ROTATE_R);
            }
        }
    }

    @Override
    public synchronized void OnShowHideLayoutToolsBottom(int visibility) {
        L.d(TAG, " ======>> OnShowHideLayoutToolsBottom: " + visibility);
        if (visibility == View.GONE) {
            if (managerCollage != null) {
                if (typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
                    managerCollage.showHideLayoutMaskBlack(false);
                    managerCollage.setCollageItemContainerIsSelected(null);
                }
            }
            if (toolsSticker.isShow()) {
                showToolOnTop(false);
            } else {
                showToolOnTop(true);
            }
        } else {
            showToolOnTop(false);
        }
    }


    /////////////////////////////////////////////////////////
    ////////// Listener tools sticker
    /////////////////////////////////////////////////////////
    @Override
    public void OnApplyToolsSticker() {
        // In single-photo mode, applying flattens the stickers into the photo: handlerDoWork shows
        // the loading view and starts a background saveStickerToPhoto, and the filter overlay is
        // shown again when it completes. unScalePhotoMain is called right after handing that work
        // to handlerDoWork. In the other modes stickers stay live layers and only their handles
        // are hidden.
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean isBackground) {
                            saveStickerToPhoto();
                        }

                        @Override
                        public void onCompleted() {
                            showPhotoFilter(true);
                            UtilLib.getInstance().hideLoading();
                        }
                    }, new IGetAsyncTaskLoader() {
                        @Override
                        public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                            taskLoaderArrayList.add(asyncTaskLoader);
                        }
                    });
                }
            });
            unScalePhotoMain();
        } else {
            showStickerTools(false);
        }
    }

    @Override
    public void OnCancelToolsSticker() {
        // Single-photo mode drops the selected sticker; the other modes only hide the handles.
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
            if (currentSticker != null)
                stickerView.remove(currentSticker);
        } else {
            showStickerTools(false);
        }
    }

    ///////////////////////////////////////////////////////////////////
    //////////// LISTERNER TOOLS TOP
    ///////////////////////////////////////////////////////////////////

    @Override
    public void OnBackClick() {
        this.onBackPressed();
    }


    @Override
    public void OnSaveClick() {
        // The sticker bar and handles are closed first so the selection border and icons are not
        // drawn into the captured image.
        if (toolsSticker.isShow()) {
            showStickerBar(false);
            showStickerTools(false);
        }
        savePhoto();
    }

    //////////////////////////////////////////////////////////
    /////////////// FILTER LISTENER
    /////////////////////////////////////////////////////////

    @Override
    public void OnItemFilterClick(int position) {
        // Clicks are ignored while another download runs. The image index is part of the file
        // name, so position 3 requests App/Filter/filter3.jpg under the server base URL.
        if (isDownloadResourceDone == false)
            return;
        // Download new resource
        String fileUrl = AppConst.getServerUrl() + "App/Filter/filter" + position + ".jpg";
        downloadResource(fileUrl, Download.FILTER);
    }

    /**
     * The downloaded filter is stored on the list, shown on the overlay and cropped to the target
     * by resizeFilter. showPhotoFilter(true) then only makes the overlay visible and marks the
     * photo unsaved; an OutOfMemoryError there is caught.
     */
    private void loadFilter(Bitmap bitmapFilter) {
        if (listFilter != null)
            listFilter.setCurrentPhotoFilter(bitmapFilter);
        photoFilter.setImageBitmap(bitmapFilter);
        resizeFilter();
        try {
            showPhotoFilter(true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }


    /**
     * When forced, or when the overlay or list is missing, this only makes the overlay visible (if
     * it exists) and marks the work unsaved. Otherwise the overlay image is replaced by the list's
     * mask bitmap, or the default drawable when the list has none. That mask is scaled to the
     * photo's size in single-photo mode with a bitmap loaded, and to the zoom layout's size
     * otherwise.
     */
    public void showPhotoFilter(boolean forceShow) throws OutOfMemoryError {
        if (photoFilter == null || forceShow || listFilter == null) {
            isSave = false;
            if (photoFilter != null)
                photoFilter.setVisibility(View.VISIBLE);
            return;
        }

        Bitmap maskBitmap = listFilter.getMaskBitmap();
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mylibsutil_bg_null);
        }

        Bitmap maskResized;
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
            maskResized = Bitmap.createScaledBitmap(maskBitmap, currentPhotoBitmap.getWidth(), currentPhotoBitmap.getHeight(), true);
        } else {
            maskResized = Bitmap.createScaledBitmap(maskBitmap, layoutZoom.getLayoutParams().width, layoutZoom.getLayoutParams().height, true);
        }

        photoFilter.setImageBitmap(maskResized);
        photoFilter.setVisibility(View.VISIBLE);
    }

    /**
     * When true, saves and blur capture the rendered stickerView instead of writing
     * currentPhotoBitmap.
     */
    public boolean isFilterShow() {
        return listFilter != null && listFilter.isShowFilter();
    }

    ////////////////////////////////////////////////////////////////////
    /////////////// Download resources
    ///////////////////////////////////////////////////////////////////
    private void downloadResource(final String fileUrl, final Download type) {

        // Blocks further resource clicks until one of the callbacks below resets the flag.
        this.isDownloadResourceDone = false;
        executeDownload(fileUrl, new OnLoadImageFromURL() {
            @Override
            public void onStart(String fileUrl) {
                UtilLib.getInstance().showLoadingProgress(PhotoEditorActivity.this);
            }

            @Override
            public void onCompleted(Bitmap bitmap) {
                // The bitmap is routed by download type: a filter to the overlay, a background to
                // the collage background (tiled, not blurred), a frame to changePhotoFrame.
                if (type == Download.FILTER) {
                    loadFilter(bitmap);
                } else if (type == Download.BACKGROUND) {
                    setCollageBackgroundPhoto(bitmap, false);
                } else if (type == Download.FRAME) {
                    changePhotoFrame(bitmap);
                }
                UtilLib.getInstance().hideLoadingDownload();
                // allow download
                isDownloadResourceDone = true;
            }

            @Override
            public void onFail() {
                UtilLib.getInstance().hideLoadingDownload();
                // allow download
                isDownloadResourceDone = true;
                // The network error dialog is shown through handlerDoWork because the loader's
                // failure callback is not tied to the UI thread here.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        CommonDialog.netWorkNotConnect(PhotoEditorActivity.this);
                    }
                });

            }

            @Override
            public void onDownloadProgress(int progress) {
                UtilLib.getInstance().updateDialogProgress(progress);
            }
        }, type);
    }

    private void executeDownload(final String uri, final OnLoadImageFromURL onLoadImageFromURL, final Download type) {
        // onStart shows the progress dialog before the loader starts.
        onLoadImageFromURL.onStart(uri);
        MyImageLoader.download(this, uri, new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(this, uri)) {
            @Override
            public void onLoadingStarted(String imageUri, final View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                onLoadImageFromURL.onFail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                onLoadImageFromURL.onCompleted(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load starts the same download again through downloadResource, which
                // sets the busy flag and shows the dialog again.
                downloadResource(imageUri, type);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Progress becomes a whole percentage: 512 of 2048 bytes gives 25.
                onLoadImageFromURL.onDownloadProgress((int) (((float) current / total) * 100));
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ///////// ACTIVITY RESULT
    ////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 109 sticker, 103 blur, 110 photo picker, 111 crop, 112 effects. Results
        // other than RESULT_OK skip every handler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Pick photo sticker
                case 109:
                    handlerStickerResult(data);
                    break;
                // Blur photo
                case 103:
                    handlerBlurResult(data);
                    break;
                // Pick listPhotos
                case 110:
                    handlerPickPhotos(data, actionPickPhoto);
                    break;
                case 111:
                    handlerCropResult(data);
                    break;
                // PHOTO APPLIED WITH EFFECT
                case 112:
                    handlerEffectResult(data);
                    break;
            }
        }
        // Cleared after every result, once handlerPickPhotos has read it, so a cancelled
        // background pick does not change the meaning of the next pick.
        isPickBackground = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handlerStickerResult(Intent data) {
        if (data == null)
            return;
        String pathSticker = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
        L.d(TAG, "STICKER PATH >>" + pathSticker);
        int alpha = 255;
        // Sticker files whose path contains "Tattoo" start at alpha 125 of 255; every other
        // sticker is fully opaque.
        if (pathSticker.contains("Tattoo"))
            alpha = 125;
        L.d(TAG, "STICKER ALPHA >>" + alpha);
        try {
            Bitmap bitmapSticker = BitmapFactory.decodeFile(pathSticker);
            if (bitmapSticker != null) {
                if (this.toolsSticker != null)
                    toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
                loadSticker(bitmapSticker, alpha, false);
                unScalePhotoMain();
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        this.isSave = false;
    }

    private void handlerEffectResult(Intent data) {
        // The returned file already holds the effect, so it is loaded without reduction and the
        // changed flag is cleared because file and bitmap match again.
        this.isSave = false;
        this.pathFileEditor = data.getStringExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH);
        loadPhotoFromFile(pathFileEditor, false);
        isBitmapPhotoMainChanged = false;
        unScalePhotoMain();
        L.d(TAG, "PHOTO APPLIED EFFECTS: " + pathFileEditor);
    }

    private void handlerBlurResult(Intent data) {
        this.isSave = false;
        isBitmapPhotoMainChanged = false;
        // The filter overlay is removed before the blurred file replaces the photo.
        if (listFilter != null)
            listFilter.removeFilter();
        pathFileEditor = data.getStringExtra(BlurActivity.BUNDLE_KEY_PATH_FILE_BLUR);
        loadPhotoFromFile(pathFileEditor, false);
        L.d(TAG, "PHOTO APPLIED BLUR: " + pathFileEditor);
        unScalePhotoMain();
    }

    private void handlerCropResult(Intent data) {
        this.isSave = false;
        isBitmapPhotoMainChanged = false;
        // The cropped file becomes the photo's backing file and is loaded without reduction.
        pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
        loadPhotoFromFile(pathFileEditor, false);
        unScalePhotoMain();
        L.d(TAG, "PHOTO CROP RESULT: " + pathFileEditor);
    }

    private void handlerPickPhotos(Intent data, int actionPickImage) {
        // 1: change the current photo
        if (actionPickImage == 1) {
            if (data.getExtras() == null)
                return;
            this.isSave = false;
            final String pathNewPhoto = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
            if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
                pathFileEditor = pathNewPhoto;
                isBitmapPhotoMainChanged = false;
                UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                UtilLib.getInstance().doBackGround(new IDoBackGround() {
                    @Override
                    public void onDoBackGround(boolean isBackground) {
                        if (listFilter != null)
                            listFilter.removeFilter();
                        loadPhotoFromFile(pathFileEditor, true);
                    }

                    @Override
                    public void onCompleted() {
                        UtilLib.getInstance().hideLoading();
                        unScalePhotoMain();
                        showStickerBar(false);
                        L.d(TAG, "NEW PHOTO LOADED" + pathFileEditor);
                    }
                });

            } else if (typePhotoEditor == TypePhotoEditor.PHOTO_FRAME) {
                this.pathFileFrame = pathNewPhoto;
                managerCollage.changePhoto(pathNewPhoto);
            } else if (typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
                L.d(TAG, "NEW PHOTO LOADED" + pathNewPhoto);
                if (isPickBackground) {
                    isPickBackground = false;
                    UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean isBackground) {
                            // Decode, turn upright from EXIF, shrink to half the screen width
                            // square and blur with radius 50, the same steps as the single-photo
                            // startup background.
                            bitmapBlurForBackground = BitmapFactory.decodeFile(pathNewPhoto);
                            bitmapBlurForBackground = ExtraUtils.autoRotateBitmap(bitmapBlurForBackground, pathNewPhoto);
                            bitmapBlurForBackground = UtilLib.getInstance().getResizedBitmap(bitmapBlurForBackground, SCREEN.width / 2, SCREEN.width / 2);
                            bitmapBlurForBackground = BlurBitmap.blurBitmap(bitmapBlurForBackground, 1f, 50);
                        }

                        @Override
                        public void onCompleted() {
                            setCollageBackgroundPhoto(bitmapBlurForBackground, true);
                            UtilLib.getInstance().hideLoading();
                        }
                    }, new IGetAsyncTaskLoader() {
                        @Override
                        public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                            taskLoaderArrayList.add(asyncTaskLoader);
                        }
                    });
                } else {
                    managerCollage.changePhoto(pathNewPhoto);
                }

            }

        }
    }

    private Bitmap saveStickerToMainView() {
        // Renders stickerView as it is drawn on screen into a new bitmap.
        return AppUtils.saveViewToBitmap(stickerView);
    }

    private Bitmap saveImageStickerView() {
        // Returns null when no sticker is present; otherwise handles are hidden before the
        // capture.
        Bitmap result = null;
        if (!stickerView.isNoneSticker()) {
            showStickerTools(false);
            result = saveStickerToMainView();
        }
        return result;
    }

    /**
     * With no stickers it returns at once. Otherwise the capture becomes the new photo: a Runnable
     * posted to photoMain shows it, clears the stickers and brings back the top bar. It is also
     * written to .tmp_photo_sticker.jpg and pathFileEditor points there, so crop and effects start
     * from the flattened image.
     */
    private void saveStickerToPhoto() {
        final Bitmap resultSaved = saveImageStickerView();
        if (resultSaved == null)
            return;
        photoMain.post(new Runnable() {
            @Override
            public void run() {
                loadPhotoBitmap(resultSaved);
                removeAllStickers();
                showToolOnTop(true);
            }
        });
        pathFileEditor = AppConst.TEMP_PHOTO + ".tmp_photo_sticker.jpg";
        if (ExtraUtils.saveBitmapToJPG(resultSaved, pathFileEditor)) {
            L.d("OnApplyToolsSticker", "pathFileEditor = " + pathFileEditor);
        }
    }

    private boolean savePhotoForBlur(String path, Bitmap bitmap) {
        return ExtraUtils.saveBitmapToJPG(bitmap, path);
    }

    private void showSaveWithAdsDialog(final String finalPath) {
        // Both paths open the saved-photo screen only from the interstitial's close callback. When
        // the ad manager's interstitial check returns true, the loading view is hidden and an ad
        // loading dialog is shown for 800 ms before the interstitial is requested.
        if (AdManager.getInstance().isShowInterstitialFacebook()) {
            UtilLib.getInstance().hideLoading();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog alertDialog = DialogFullAD.showLoadingDialog(PhotoEditorActivity.this);
                    UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
                        @Override
                        public void doWork() {
                            DialogFullAD.dismissDialog(PhotoEditorActivity.this, alertDialog);
                            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                                @Override
                                public void OnLoaded(AdNetworks adNetworks) {

                                }

                                @Override
                                public void OnLoadFail() {

                                }

                                @Override
                                public void OnCloseAds() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            goSaveScreen(finalPath);
                                        }
                                    });
                                }
                            });
                        }
                    }, 800);
                }
            });
        } else {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                        @Override
                        public void OnLoaded(AdNetworks adNetworks) {

                        }

                        @Override
                        public void OnLoadFail() {

                        }

                        @Override
                        public void OnCloseAds() {
                            UtilLib.getInstance().hideLoading();
                            goSaveScreen(finalPath);
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes the photo to the temp folder on a background task, then opens the next screen only if
     * writing succeeded. For BLUR the rendered stickerView is written when a filter is showing,
     * otherwise the current bitmap. For EFFECT the bitmap is written only when a rotate or flip
     * changed it; otherwise the existing pathFileEditor is passed as is.
     */
    private void savePhotoForSomething(final SaveFirst typeSaved, final String fileName) {
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            private String pathFileSaved;
            private boolean isSaveSuccess = false;

            @Override
            public void onDoBackGround(boolean isBackground) {
                // create folder
                String tempFolder = AppConst.TEMP_PHOTO;
                ExtraUtils.createFolder(tempFolder);
                pathFileSaved = tempFolder + fileName;
                if (typeSaved == SaveFirst.BLUR) {
                    if (isFilterShow()) {
                        Bitmap resultSaved = saveStickerToMainView();
                        isSaveSuccess = savePhotoForBlur(pathFileSaved, resultSaved);
                    } else {
                        isSaveSuccess = savePhotoForBlur(pathFileSaved, currentPhotoBitmap);
                    }
                } else if (typeSaved == SaveFirst.EFFECT) {
                    // if is changed , save bitmap to file before start
                    if (isBitmapPhotoMainChanged) {
                        isSaveSuccess = ExtraUtils.saveBitmapToJPG(currentPhotoBitmap, pathFileSaved);
                    } else {
                        isSaveSuccess = true;
                        pathFileSaved = pathFileEditor;
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (isSaveSuccess) {
                    if (typeSaved == SaveFirst.BLUR) {
                        // Opens blur with code 103 or effects with code 112; those codes route the
                        // results back to handlerBlurResult and handlerEffectResult.
                        BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this, pathFileSaved, 103);
                    } else {
                        FilterEffectsActivity.startEffectActivityForResult(PhotoEditorActivity.this, pathFileSaved, 112, "UA-00000000-0");
                    }
                }
                UtilLib.getInstance().hideLoading();
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    /**
     * Holds the blurred collage background between the background decode and the UI step that
     * applies it.
     */
    private Bitmap bitmapBlurForBackground = null;

    private void savePhoto() {
        // The name is Picture followed by the current time in milliseconds and .jpg, so saves do
        // not overwrite each other.
        String fileName = "Picture" + System.currentTimeMillis() + ".jpg";
        final String finalPath = AppConst.PATH_FILE_SAVE_PHOTO + fileName;

        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
            saveForPhotoEditor(finalPath);
        } else {
            try {
                // Failures while capturing views for collage or frame saves are caught and
                // reported with a toast.
                saveForPhotoCollageAndPhotoFrames(finalPath);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                T.show(R.string.error_save_image);
            } catch (Exception e) {
                e.printStackTrace();
                T.show(R.string.error_save_image);
            }

        }
    }

    private void saveForPhotoCollageAndPhotoFrames(final String finalPath) throws OutOfMemoryError, Exception {

        // Collage capture: the border view's scale is stored and its x scale set to 0 so the root
        // capture shows only the background, then x scale is restored and the border view is
        // captured on its own. Only x is changed, so only x is restored.
        if (typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
            saveScaleX = managerCollage.getViewBorder().getScaleX();
            saveScaleY = managerCollage.getViewBorder().getScaleY();
            managerCollage.getViewBorder().setScaleX(0);
            bitmapRootCollage = AppUtils.saveViewToBitmap(rootCollage);
            managerCollage.getViewBorder().setScaleX(saveScaleX);
            bitmapViewBorder = AppUtils.saveViewToBitmap(managerCollage.getViewBorder());
        }
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isBackground) {
                if (typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
                    // The border bitmap is scaled by the stored view scale, then by the manager's
                    // current scaleX on both axes, drawn centered on the root capture and covered
                    // by the sticker layer at the origin. Example: root 1080x1080 and border
                    // 900x900 give an offset of (90, 90).
                    Matrix matrix = new Matrix();
                    // resize photo collage by RootView
                    matrix.postScale(saveScaleX, saveScaleY);
                    float currentScaleX = managerCollage.getScaleX();

                    // resize image collage by Zoom
                    bitmapViewBorder = Bitmap.createBitmap(bitmapViewBorder, 0, 0, bitmapViewBorder.getWidth(), bitmapViewBorder.getHeight(), matrix, true);
                    bitmapViewBorder = UtilLib.getInstance().getResizedBitmap(bitmapViewBorder, (int) ((float) bitmapViewBorder.getHeight() * currentScaleX), (int) ((float) bitmapViewBorder.getWidth() * currentScaleX));

                    Bitmap bitmapSticker = AppUtils.saveViewToBitmap(stickerView);
                    Canvas canvas = new Canvas(bitmapRootCollage);
                    Paint paint = new Paint();
                    float centerX = (bitmapRootCollage.getWidth() / 2) - (bitmapViewBorder.getWidth() / 2);
                    float centerY = (bitmapRootCollage.getHeight() / 2) - (bitmapViewBorder.getHeight() / 2);
                    canvas.drawBitmap(bitmapViewBorder, centerX, centerY, paint);
                    canvas.drawBitmap(bitmapSticker, 0f, 0f, paint);
                } else {
                    // Frame mode captures the whole zoom layout, which holds photo, frame and
                    // stickers together.
                    bitmapRootCollage = AppUtils.saveViewToBitmap(layoutZoom);
                }
                // The ad and saved-photo screen follow only a successful write; the gallery entry
                // in onCompleted is added either way.
                if (ExtraUtils.saveBitmapToJPG(bitmapRootCollage, finalPath)) {
                    showSaveWithAdsDialog(finalPath);
                }
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                AppUtils.addPhotoToGallery(PhotoEditorActivity.this, finalPath);
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    private void saveForPhotoEditor(final String finalPath) {
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isBackground) {
                // With a filter showing, the rendered stickerView is written; otherwise the plain
                // current bitmap is written.
                if (isFilterShow()) {
                    Bitmap resultSaved = saveStickerToMainView();
                    if (ExtraUtils.saveBitmapToJPG(resultSaved, finalPath)) {
                        showSaveWithAdsDialog(finalPath);
                    }
                } else {
                    if (ExtraUtils.saveBitmapToJPG(currentPhotoBitmap, finalPath)) {
                        showSaveWithAdsDialog(finalPath);
                    }
                }
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                AppUtils.addPhotoToGallery(PhotoEditorActivity.this, finalPath);
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });
    }

    /////////////////////////////////////////////////////////
    ////////// Listener layout photo
    /////////////////////////////////////////////////////////

    @Override
    public void OnItemLayoutClick(final int index) {
        L.e(TAG, "OnItemLayoutClick index = " + index);
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
                                               @Override
                                               public void onDoBackGround(boolean isBackground) {
                                                   isSave = false;
                                                   // Cells are resized to the chosen layout on a
                                                   // background task, then laid out and redrawn on
                                                   // completion.
                                                   managerCollage.resizeAllViewItemCollage(index);
                                               }

                                               @Override
                                               public void onCompleted() {
                                                   UtilLib.getInstance().hideLoading();
                                                   managerCollage.postRequestLayoutAndInvalidateListCollage();
                                               }
                                           }, new IGetAsyncTaskLoader() {
                                               @Override
                                               public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                                                   taskLoaderArrayList.add(asyncTaskLoader);
                                               }
                                           }
        );
    }

    @Override
    public void OnItemImageViewCollageTouch(boolean isTouched) {
        L.d(TAG, "COLLAGE TOUCHED!");
        // Touching a collage cell closes the sticker tools and the top bar. When isTouched is
        // false the collage tools open and the layout and frame lists close.
        showStickerBar(false);
        showAlphaForSticker(false);
        showToolOnTop(false);

        if(!isTouched){
            toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_COLLAGE);
            if (listLayout != null)
                listLayout.setVisibleLayout(View.GONE);
            if (listFrame != null)
                listFrame.setVisibleLayout(View.GONE);
        }
    }

    @Override
    public void OnChangePhotoForImageViewCollage() {
        showMainPhotoTools(false);
        // With isPickBackground false, the picked photo replaces the selected cell.
        pickPhotoMain(1);
    }

    @Override
    public void OnChangeAlphaLayoutFrame(float alpha) {
        // frameView is null in collage mode after loadingComplete removes it.
        if (frameView != null) {
            frameView.setAlpha(alpha);
        }
    }

    @Override
    public void OnRefreshToolsBottom() {
        toolsBottom.animationRefresh();
    }


    ///////////////////////////////////////
    ///// LISTENER FRAME
    ///////////////////////////////////////

    @Override
    public void OnItemFrameClick(String urlFrame, int position) {
        // Ignored while downloading or when the same frame is clicked again. The new position can
        // fall in a different Define. Example: moving from range 0..9 with two containers to
        // 10..19 with three calls totalCollageItemContainerChange, and the layout index call
        // follows only if the index differs too, so both may run.
        if (isDownloadResourceDone == false)
            return;

        if (this.urlItemFrameClick.equals(urlFrame) == false) {
            this.urlItemFrameClick = urlFrame;
            downloadResource(this.urlItemFrameClick, Download.FRAME);
            mPhotoCategorySelected.setPhotoFramePosition(position);
            int saveIndexDefineCollage = this.indexDefineCollage;
            int saveTotalCollageItemContainer = this.totalCollageItemContainer;
            getTotalCollageItemContainerAndIndexDefineCollage();

            L.e("TAG_FRAME", "");
            L.e("TAG_FRAME", "saveIndexDefineCollage = " + saveIndexDefineCollage);
            L.e("TAG_FRAME", "saveTotalCollageItemContainer = " + saveTotalCollageItemContainer);

            L.e("TAG_FRAME", "indexDefineCollage = " + this.indexDefineCollage);
            L.e("TAG_FRAME", "totalCollageItemContainer = " + this.totalCollageItemContainer);
            L.e("TAG_FRAME", "=============================================================");
            if (saveIndexDefineCollage != this.indexDefineCollage || saveTotalCollageItemContainer != this.totalCollageItemContainer) {
                if (saveTotalCollageItemContainer != this.totalCollageItemContainer)
                    managerCollage.totalCollageItemContainerChange(this.totalCollageItemContainer, this.indexDefineCollage);
                if (saveIndexDefineCollage != this.indexDefineCollage)
                    managerCollage.indexDefineCollageChange(this.indexDefineCollage);
            }
        }
    }

    @Override
    public void OnSizeChange(int progress) {
        isSave = false;
        managerCollage.sizeChange(progress);
    }

    @Override
    public void OnCornerChange(int progress) {
        isSave = false;
        managerCollage.cornerChange(progress);
    }

    @Override
    public void OnSpaceChange(int progress) {
        isSave = false;
        managerCollage.spaceChange(progress);
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for text
     * it cannot parse. This overload marks the collage unsaved; the int overload does not.
     */
    public void setCollageBackgroundColor(String colorHexTransfer) {
        isSave = false;
        setCollageBackgroundColor(Color.parseColor(colorHexTransfer));
    }

    public void setCollageBackgroundColor(int color) {
        viewBackgroundCollage.setBackgroundColor(color);
        managerCollage.setBackgroundColorCollage(color);
    }

    private void setCollageBackgroundPhoto(Bitmap bitmap, boolean isBlur) {
        isSave = false;
        Bitmap bitmapResized;
        // A blurred background is stretched to a square of screen width and given to both the view
        // and the manager.
        if (isBlur) {
            bitmapResized = UtilLib.getInstance().getResizedBitmap(bitmap, SCREEN.width, SCREEN.width);
            managerCollage.setBackgroundBitmapCollage(bitmapResized);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmapResized);
            viewBackgroundCollage.setBackground(bitmapDrawable);
            L.e(TAG, "Blur for background");
        } else {

            // A downloaded pattern is tiled on both axes. The same tiling is drawn into a bitmap
            // the size of the background view for the manager.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
            bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
            viewBackgroundCollage.setBackground(bitmapDrawable);
            int width = viewBackgroundCollage.getWidth();
            int height = viewBackgroundCollage.getHeight();

            bitmapResized = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapResized);
            bitmapDrawable.setBounds(0, 0, width, height);
            bitmapDrawable.draw(canvas);
            managerCollage.setBackgroundBitmapCollage(bitmapResized);
        }
    }

    private void resizeBackgroundCollage(int width, int height) {
        viewBackgroundCollage.getLayoutParams().width = width;
        viewBackgroundCollage.getLayoutParams().height = height;
        // The background view becomes visible once it has a size.
        viewBackgroundCollage.setVisibility(View.VISIBLE);
    }


    ///////////////////////////////////////////////////////////
    ///// DIALOG INPUT TEXT
    ///////////////////////////////////////////////////////////

    public void showDialogAddText() {
        // The dialog is created once and reused; its bitmaps become unpadded, fully opaque
        // stickers and mark the work unsaved.
        if (dialogInputText == null) {
            dialogInputText = new DialogInputText(this, new IBitmap() {
                @Override
                public void onCompleted(Bitmap bitmap) {
                    if (bitmap != null) {
                        loadSticker(bitmap, 255, true);
                        unScalePhotoMain();
                        isSave = false;
                    }
                }
            });
        }
        dialogInputText.showDialog();
        this.toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
    }

    /**
     * Download background for list background and dialog pick background
     */
    public void downloadBackground(String fileUrl, boolean forceReload) {
        // Skipped while a download runs, and skipped for the URL already shown unless forceReload
        // is true.
        if (this.isDownloadResourceDone == false)
            return;
        if (forceReload == false && urlItemBackgroundClick.equals(fileUrl) == true)
            return;
        urlItemBackgroundClick = fileUrl;
        downloadResource(urlItemBackgroundClick, Download.BACKGROUND);
    }

    /**
     * Is sort sticker tab on?
     *
     * @return boolean
     */
    public boolean isSortTab() {
        return isSort;
    }

    /**
     * Get type photo Editor
     */
    public TypePhotoEditor getTypePhotoEditor() {
        return typePhotoEditor;
    }

    /**
     * Show or hide the top tools
     */
    public void showToolOnTop(boolean isShow) {
        L.d(TAG, "======>> showToolOnTop: " + isShow);
        if (toolsTop != null)
            toolsTop.setVisibleLayoutTopPhotoEditor(isShow ? View.VISIBLE : View.GONE);
    }

    public ToolsTop getToolsTop() {
        return toolsTop;
    }

    private void showStickerBar(boolean isShow) {
        if (toolsSticker != null) {
            toolsSticker.setVisibleLayout(isShow ? View.VISIBLE : View.GONE);
        }

        // In single-photo mode the filter overlay is redrawn from the list's mask each time the
        // bar toggles.
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
            showPhotoFilter(false);
        }
    }

    public ToolsSticker getToolsSticker() {
        return toolsSticker;
    }

    public void removeAllStickers() {
        // Only single-photo mode clears the stickers, since only there have they been flattened
        // into the photo.
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR)
            stickerView.removeAllStickers();
    }

    /**
     * Marks the next picker result as a collage background instead of a cell photo.
     */
    private boolean isPickBackground = false;

    // pick photo background
    public void nextPicListImageForListBackground() {
        isPickBackground = true;
        pickPhotoMain(1);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////// MANAGER SCREEN
    /////////////////////////////////////////////////////////////////////////////////////////////

    public void gotoMenuScreen() {
        Intent intent = new Intent(PhotoEditorActivity.this, MenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing menu instance in the task and closes
        // the activities above it, and this editor then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private int getLastIndexStickerPage() {
        return SharePrefUtils.getInt("STICKER_INDEX_PAGE", 0);
    }

    private Intent intentSticker = null;

    /**
     * Built once and cached with its fixed extras; only the last sticker page, read from
     * preferences with default 0, is refreshed on each call.
     */
    private Intent getStickerIntent() {
        if (intentSticker == null) {
            intentSticker = new Intent(PhotoEditorActivity.this, StickerActivityLibSticker.class);
            intentSticker.putExtra("IS_SORT_TAB", this.isSort);
            intentSticker.putExtra("KEY_RELOAD", "PHOTO_COLLAGE_REQUEST_LIST_STICKER");
            intentSticker.putExtra("DEFAULT_ID", FirebaseConstants.getDefaultValues());
            intentSticker.putExtra("BUNDLE_KEY_URL_STICKER", "App/PhotoEditor/Stickers/PhotoCollage_ALDAREN_Stickers.php");
            intentSticker.putExtra("BUNDLE_KEY_COLOR_ITEMS", AppConst.STICKER_COLOR);
            if (this.isSort)
                intentSticker.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", firstTabIcon);
        }
        intentSticker.putExtra("BUNDLE_KEY_STICKER_INDEX_PAGE", getLastIndexStickerPage());
        return intentSticker;
    }

    private void goStickerScreen() {
        SetupAdManagerForCustomAdvanced.setCustomAdsFor(this, CustomAdsFor.PICK_IMAGE_STICKER);
        startActivityForResult(getStickerIntent(), 109);
    }

    private void pickPhotoMain(int action) {
        // set custom ads for Pick image libs
        SetupAdManagerForCustomAdvanced.setCustomAdsFor(this, CustomAdsFor.PICK_IMAGE_CATEGORY, CustomAdsFor.PICK_IMAGE_DETAIL);
        int colorTop = ExtraUtils.getColor(this, R.color.color_background_ads_facebook);
        LinearLayout layoutRow100dpCategory = AdManager.getInstance().getAdViewAdMob100dpForLibPicImage_Category().findViewById(R.id.mainView);
        layoutRow100dpCategory.setBackgroundColor(colorTop);
        LinearLayout layoutRow100dpDetail = AdManager.getInstance().getAdViewAdMob100dpForLibPicImage_Detail().findViewById(R.id.mainView);
        layoutRow100dpDetail.setBackgroundColor(colorTop);
        actionPickPhoto = action;
        Intent in = new Intent(PhotoEditorActivity.this, PickImageExtendsActivity.class);
        in.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        in.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        in.putExtra("KEY_ACTION", actionPickPhoto);
        startActivityForResult(in, 110);
    }

    private void goCropPhotoScreen() {
        // Nothing happens when no file backs the photo, and the crop screen does not open if
        // writing the changed bitmap fails.
        if (!TextUtils.isEmpty(pathFileEditor)) {
            L.d(TAG, "PHOTO goCropPhotoScreen: " + pathFileEditor);
            // A rotated or flipped photo is written first, as savePhotoForSomething does it.
            String pathFileCrop = pathFileEditor;
            if (isBitmapPhotoMainChanged) {
                ExtraUtils.createFolder(AppConst.TEMP_PHOTO);
                pathFileCrop = AppConst.TEMP_PHOTO + ".tmp_photo_crop.jpg";
                if (!ExtraUtils.saveBitmapToJPG(currentPhotoBitmap, pathFileCrop))
                    return;
            }
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra(CropActivity.BUNDLE_KEY_URI_CROP, Uri.fromFile(new File(pathFileCrop)));
            startActivityForResult(intent, 111);
        }
    }

    private void goSaveScreen(String finalPath) {
        // Marked saved so Back after returning from the saved-photo screen goes straight to the
        // menu.
        this.isSave = true;
        Intent intent = new Intent(PhotoEditorActivity.this, SavedPhotoActivity.class);
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", finalPath);
        startActivity(intent);
    }

    private class FontsReload extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Fonts are reloaded only when the text dialog already exists; before that there is no
            // font list to refresh.
            if (intent.getAction() != null && intent.getAction().equals("BAZOOKA_ACTION_RELOAD_FONTS") && dialogInputText != null) {
                dialogInputText.reloadListTabFont();
            }
        }
    }

    // Register Reload event fonts
    private void registerReloadEvents() {
        // Registered in onCreate and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BAZOOKA_ACTION_RELOAD_FONTS");
        broadcast = new FontsReload();
        registerReceiver(broadcast, intentFilter);
    }

    @Override
    public void OnHideToolsSticker() {
        // The master bottom bar and the sticker tools take turns: hiding one shows the other.
        toolsMasterBottom.setVisibleLayout(View.VISIBLE);
    }

    @Override
    public void OnShowToolsSticker() {
        toolsMasterBottom.setVisibleLayout(View.GONE);
    }
}
