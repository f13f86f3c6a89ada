/*
 * Hosts an image crop screen: it reads a Uri from the launching intent, shows it in a CropFragment
 * placed in frameCrop, and lets the user choose a rectangle or oval shape, a fixed aspect ratio
 * from a scrolling list, a free ratio, or a 90-degree rotation. Pressing apply asks the fragment's
 * crop view for the cropped bitmap asynchronously. OnCropComplete takes a bitmap and checks the
 * write-storage permission, possibly going through onRequestPermissionsResult, before
 * startSavePhoto writes a PNG. After saving, the file path is returned as the activity result,
 * sometimes only after an interstitial ad closes. mCurrentFragment and mCropImageViewOptions are
 * shared by the click handlers, the ratio items and the fragment setup.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppUtils;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop.CropFragment;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop.CropImageViewOptions;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop.CropPreset;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop.OnCropListener;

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
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class CropActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener, OnCropListener {
    private static final String TAG = "CropActivity";
    /**
     * Intent extra key under which callers must put the Uri to crop; a missing or null value
     * closes the activity at once.
     */
    public static final String BUNDLE_KEY_URI_CROP = "BUNDLE_KEY_URI_CROP";
    @BindView(R.id.frameCrop)
    FrameLayout frameCrop;
    @BindView(R.id.cropCancel)
    ImageView cropCancel;
    @BindView(R.id.cropApply)
    ImageView cropApply;
    @BindView(R.id.cropRec)
    ImageView cropRec;
    @BindView(R.id.cropOval)
    ImageView cropOval;
    @BindView(R.id.imageRotateCrop)
    ImageView imageRotateCrop;
    @BindView(R.id.btnCustomCrop)
    LinearLayout btnCustomCrop;
    @BindView(R.id.cropRotate)
    LinearLayout cropRotate;
    @BindView(R.id.textRotateCrop)
    TextView textRotateCrop;
    @BindView(R.id.hRatio)
    HorizontalScrollView hRatio;
    @BindView(R.id.listRatio)
    LinearLayout listRatio;
    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;
    /**
     * Source image for every CropFragment built here; set once in onCreate.
     */
    private Uri mCropImageUri;

    /**
     * Fragment currently in frameCrop; it stays null until setMainFragmentByPreset's work runs or
     * setCurrentFragment is called, so every use checks for null.
     */
    private CropFragment mCurrentFragment;

    /**
     * Parallel to defineRatio: entry i of each array describes the same ratio, so both must keep
     * the same length and order, because loadRatio loops over idRatio's length and reads
     * defineRatio at the same index.
     */
    private final int[] idRatio = {R.drawable.r_1_1, R.drawable.r_2_3, R.drawable.r_3_2, R.drawable.r_3_4, R.drawable.r_3_5
            , R.drawable.r_4_3, R.drawable.r_4_5, R.drawable.r_5_3, R.drawable.r_5_4, R.drawable.r_9_16, R.drawable.r_10_16, R.drawable.r_16_9, R.drawable.r_16_10};
    /**
     * Width and height of each ratio; for example, index 2 is Point(3, 2), which is shown as "3 :
     * 2" and applied as aspect ratio Pair(3, 2).
     */
    private final Point[] defineRatio = {new Point(1, 1), new Point(2, 3), new Point(3, 2), new Point(3, 4), new Point(3, 5)
            , new Point(4, 3), new Point(4, 5), new Point(5, 3), new Point(5, 4), new Point(9, 16), new Point(10, 16), new Point(16, 9), new Point(16, 10)};

    /**
     * Path of the saved PNG that is returned to the caller; it is empty until onCreate builds it.
     */
    private String pathFileSaveForOtherApp = "";
    private String folderTemp = "";

    /**
     * Options shared by every ratio item and the free-ratio button, which change this object and
     * push it to the current fragment; setCurrentOptions can replace it.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();
    /**
     * Last bitmap from OnCropComplete, kept so startSavePhoto can still save it after a permission
     * request round trip.
     */
    private Bitmap bitmap;
    /**
     * Per-instance key for AdManager: the banner is created, and later destroyed, under the same
     * value.
     */
    private String keyManagerAd;
    /**
     * Handle to the background job that builds the ratio list, kept so removeAdsAndCallbacks can
     * cancel it.
     */
    private AsyncTaskLoader asyncTaskLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        // A millisecond timestamp string gives each instance its own ad key, unless two instances
        // start in the same millisecond.
        keyManagerAd = System.currentTimeMillis() + "";
        // getting image uri for cropping
        if (getIntent().getExtras() != null) {
            mCropImageUri = getIntent().getParcelableExtra(BUNDLE_KEY_URI_CROP);
            if (mCropImageUri == null) {
                finish();
                return;
            }
            // This step is skipped on recreation from saved state; the banner's OnLoaded callback
            // below builds a fragment if mCurrentFragment is still null at that point.
            if (savedInstanceState == null) {
                setMainFragmentByPreset(CropPreset.RECT);
            }

            loadRatio();


            // Each of these views routes taps through OnCustomClick to onClick, which switches on
            // the view ID.
            UtilLib.getInstance().setOnCustomTouchViewScale(cropCancel, this);
            UtilLib.getInstance().setOnCustomTouchViewScale(cropApply, this);
            UtilLib.getInstance().setOnCustomTouchViewScale(cropRec, this);
            UtilLib.getInstance().setOnCustomTouchViewScale(cropOval, this);
            UtilLib.getInstance().setOnCustomTouchViewScale(btnCustomCrop, this);
            // The rotate button works on raw touch phases: down highlights the icon and label,
            // moving out or lifting restores them, and only a lift rotates the crop view by 90
            // degrees.
            UtilLib.getInstance().setOnCustomTouchView(cropRotate, new OnCustomTouchListener() {
                @Override
                public void OnCustomTouchDown(View v, MotionEvent reEvent) {
                    textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_select));
                    imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop_select);
                }

                @Override
                public void OnCustomTouchMoveOut(View v, MotionEvent reEvent) {
                    textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_un_select));
                    imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
                }

                @Override
                public void OnCustomTouchUp(View v, MotionEvent reEvent) {
                    textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_un_select));
                    imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
                    if (mCurrentFragment != null && mCurrentFragment.getCropView() != null) {
                        mCurrentFragment.getCropView().rotateImage(90);
                    }
                }

                @Override
                public void OnCustomTouchOther(View v, MotionEvent reEvent) {

                }
            });

            // The crop file name is appended directly to AppConst.TEMP_PHOTO, and that same
            // TEMP_PHOTO value is the folder created before saving.
            pathFileSaveForOtherApp = AppConst.TEMP_PHOTO + ".cropTmp.png";
            folderTemp = AppConst.TEMP_PHOTO;

            AdManager.getInstance().createBanner(this, layoutAds, new OnAdsListener() {
                @Override
                public void OnLoaded(AdNetworks adNetworks) {
                    BackgroundAd.setBanner(layoutAds, adNetworks);
                    // Banner height is fixed to 50dp converted to pixels for this device's
                    // density.
                    layoutAds.getLayoutParams().height = (int) ExtraUtils.convertDpToPixel(AdSizeBanner.HEIGHT_50DP.getValue(), CropActivity.this);
                    // A loaded banner builds the RECT crop fragment only when none is showing yet;
                    // the crop view fits itself to the smaller frame and keeps the user's crop.
                    if (mCurrentFragment == null) {
                        setMainFragmentByPreset(CropPreset.RECT);
                    }
                }

                @Override
                public void OnCloseAds() {
                }

                @Override
                public void OnLoadFail() {
                }
            }, keyManagerAd);

        } else {
            finish();
        }
    }


    /**
     * Builds one item per ratio inside a new LinearLayout in the background callback, then
     * attaches that layout to listRatio in onCompleted, so all items appear in listRatio together.
     */
    private void loadRatio() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean isMainThread) {
                final int count = idRatio.length;
                mLinearLayout = (LinearLayout) View.inflate(CropActivity.this, R.layout.layout_linearlayout_crop, null);
                for (int i = 0; i < count; i++) {
                    RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(CropActivity.this, R.layout.item_ratio, null);
                    ImageView mImageView = mRelativeLayout.findViewById(R.id.iconRatio);
                    mImageView.setBackgroundResource(idRatio[i]);
                    TextView name = mRelativeLayout.findViewById(R.id.nameRatio);
                    Point mPoint = defineRatio[i];
                    name.setText(mPoint.x + " : " + mPoint.y);
                    // Copied into a final local so each click listener keeps its own index rather
                    // than the loop variable.
                    final int index = i;
                    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRelativeLayout, new OnCustomClickListener() {
                        @Override
                        public void OnCustomClick(View v, MotionEvent reEvent) {
                            // For example, clicking 4 : 3 (index 5) sets fixAspectRatio to true
                            // and aspectRatio to Pair(4, 3); with no fragment yet, the change is
                            // only stored on the shared options object.
                            UtilLib.getInstance().handlerDoWork(new IHandler() {
                                @Override
                                public void doWork() {
                                    Point pointTemp = defineRatio[index];
                                    mCropImageViewOptions.fixAspectRatio = true;
                                    mCropImageViewOptions.aspectRatio = new Pair<>(pointTemp.x, pointTemp.y);
                                    if (mCurrentFragment != null) {
                                        mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                                    }
                                }
                            });
                        }
                    });
                    mLinearLayout.addView(mRelativeLayout);
                }
            }

            @Override
            public void onCompleted() {
                listRatio.addView(mLinearLayout);

            }
        }, new IGetAsyncTaskLoader() {
            // Stores the loader handle so removeAdsAndCallbacks can cancel the list build if the
            // screen closes first.
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader mAsyncTaskLoader) {
                asyncTaskLoader = mAsyncTaskLoader;
            }
        });

    }

    /**
     * Create main crop fragment with the given preset
     */
    private void setMainFragmentByPreset(CropPreset preset) {
        // Nothing happens once the activity is finishing. Each call builds a new CropFragment and
        // replaces whatever frameCrop held, so switching shape starts from a new fragment;
        // mCurrentFragment points at it before the commit, and commitAllowingStateLoss keeps the
        // commit from throwing if state was already saved.
        if (!isFinishing()) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    FragmentManager mFragmentManager = getSupportFragmentManager();
                    if (mFragmentManager != null) {
                        mCurrentFragment = new CropFragment(CropActivity.this, preset, mCropImageUri);
                        mFragmentManager.beginTransaction().replace(R.id.frameCrop, mCurrentFragment).commitAllowingStateLoss();
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropCancel:
                onBackPressed();
                break;
            case R.id.cropApply:
                // This only starts an asynchronous crop; nothing is saved at this point.
                if (mCurrentFragment != null && mCurrentFragment.getCropView() != null) {
                    mCurrentFragment.getCropView().getCroppedImageAsync();
                } else {
                    T.show(R.string.message_cut_img_error);
                }
                break;
            case R.id.cropRec:
                setMainFragmentByPreset(CropPreset.RECT);
                break;
            case R.id.cropOval:
                setMainFragmentByPreset(CropPreset.CIRCULAR);
                break;
            case R.id.btnCustomCrop:
                // Free ratio clears only fixAspectRatio; the last chosen aspectRatio stays in the
                // options.
                mCropImageViewOptions.fixAspectRatio = false;
                if (mCurrentFragment != null) {
                    mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the code used by OnCropComplete and the deny dialog for the write-storage
        // request; the permission is checked again here rather than read from grantResults.
        if (requestCode == 101) {
            if (AppUtils.isPermissionAllow(CropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Permission was denied and the user was not asked for permission again. (Checked "Never ask again" or policy device)
                    openAppSettings();
                } else {
                    // The user can still be asked: the dialog repeats the request with the same
                    // code, which brings the result back here.
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
                }
            }
        }
    }


    /**
     * On cancel, nothing happens, so the crop stays unsaved and the screen stays open.
     */
    private void showDenyDialog(@NonNull String permission, int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(CropActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing on cancel
            }
        });
    }

    /**
     * The positive button opens this app's system settings page, where the permission can be
     * granted by hand; the negative button does nothing.
     */
    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(CropActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Save the cropped bitmap to the temp file, sometimes show an interstitial ad, then return the result.
     */
    public void startSavePhoto() {
        // Expects bitmap to have been set by OnCropComplete. The folder is created first so the
        // PNG write has a target directory; if the write fails, a toast is shown and the screen
        // stays open.
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                ExtraUtils.createFolder(folderTemp);
                // PNG, as the file name says, so an oval crop keeps its transparent corners.
                if (ExtraUtils.saveBitmapToPNG(bitmap, pathFileSaveForOtherApp)) {

                    // An interstitial is tried only when getRandomIndex(0, 3) returns 0, and on
                    // that path the result is sent only from OnCloseAds; every other draw returns
                    // at once.
                    if (UtilLib.getInstance().getRandomIndex(0, 3) == 0) {
                        if (AdManager.getInstance().isShowInterstitialFacebook()) {
                            // In this branch, a loading dialog shows for 800 ms and is dismissed
                            // just before the interstitial is requested.
                            final AlertDialog mProgressDialog = DialogFullAD.showLoadingDialog(CropActivity.this);
                            UtilLib.getInstance().runOnUiMessageDelay(new IHandler() {
                                @Override
                                public void doWork() {
                                    DialogFullAD.dismissDialog(CropActivity.this, mProgressDialog);
                                    AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                                        @Override
                                        public void OnLoaded(AdNetworks adNetworks) {
                                            L.d(TAG, "OnLoaded");
                                        }

                                        @Override
                                        public void OnCloseAds() {
                                            L.d(TAG, "OnCloseAds");
                                            returnActivity();
                                        }

                                        @Override
                                        public void OnLoadFail() {
                                            L.d(TAG, "OnLoadFail");
                                        }
                                    });
                                }
                            }, 800L);
                        } else {
                            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                                @Override
                                public void OnLoaded(AdNetworks adNetworks) {
                                    L.d(TAG, "OnLoaded");
                                }

                                @Override
                                public void OnCloseAds() {
                                    L.d(TAG, "OnCloseAds");
                                    returnActivity();
                                }

                                @Override
                                public void OnLoadFail() {
                                    L.d(TAG, "OnLoadFail");
                                }
                            });
                        }
                    } else {
                        returnActivity();
                    }
                    // Logged after returnActivity may already have called finish, which does not
                    // stop this line from running.
                    L.e(TAG, "save crop = " + pathFileSaveForOtherApp);
                } else {
                    T.show(R.string.error_save_image);
                }
            }
        });

    }

    /**
     * Return the path of the saved crop file to the calling activity
     */
    private void returnActivity() {
        // Ad and loader cleanup runs here and again in onDestroy; the second run skips cancel
        // because asyncTaskLoader is already null. The caller reads the path under
        // "BUNDLE_KEY_PATH_FILE_CROP".
        removeAdsAndCallbacks();

        L.d(TAG, "returnActivity()");
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_PATH_FILE_CROP", pathFileSaveForOtherApp);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void OnCustomClick(View v, MotionEvent reEvent) {
        // Taps from UtilLib's scaled-touch views are forwarded so every button shares one switch.
        onClick(v);
    }

    @Override
    public void OnCropComplete(Bitmap bitmap) {
        // Stored before the null check so a later startSavePhoto, after a permission grant, saves
        // this bitmap.
        this.bitmap = bitmap;
        // A null bitmap ends the screen with RESULT_CANCELED and no file.
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (AppUtils.isPermissionAllow(CropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else {
                AppUtils.requestPermission(CropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
            }
        }
    }

    /**
     * Replaces the fragment that the rotate, apply and ratio actions act on.
     */
    public void setCurrentFragment(CropFragment mCropFragment) {
        this.mCurrentFragment = mCropFragment;
    }

    /**
     * Replaces the shared options object; later ratio and free-ratio clicks change the new object.
     */
    public void setCurrentOptions(CropImageViewOptions mCropImageViewOptions) {
        this.mCropImageViewOptions = mCropImageViewOptions;
    }

    @Override
    protected void onDestroy() {
        // Ads and the ratio loader are released before the base class tears down.
        removeAdsAndCallbacks();
        super.onDestroy();
    }

    private void removeAdsAndCallbacks() {
        // Uses the same key the banner was created with in onCreate.
        AdManager.getInstance().destroy(keyManagerAd);
        if (asyncTaskLoader != null) {
            asyncTaskLoader.cancel(true);
        }
        asyncTaskLoader = null;
    }
}
