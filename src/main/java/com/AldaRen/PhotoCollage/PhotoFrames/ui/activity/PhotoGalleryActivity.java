/*
 * Shows the photos saved under AppConst.PATH_FILE_SAVE_PHOTO in a four-column grid, newest first,
 * and opens PhotoDetailActivity for a tapped photo. onCreate binds the views and either loads the
 * photos at once or first asks for storage read access. onRequestPermissionsResult loads them once
 * access is granted. Loading hands the folder scan to UtilLib.doBackGround and swaps between the
 * grid and the empty view inside runOnUiThread, keeping each AsyncTaskLoader so onDestroy can
 * cancel it. The static FILE_CHANGED flag makes the next onResume reload the grid.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppUtils;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomLayoutAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter.GalleryAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "PhotoGalleryActivity";
    /**
     * Request code that ties requestPermission to the branch in onRequestPermissionsResult;
     * results with any other code are ignored.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 1111;
    /**
     * Static, so it is shared by every instance; onResume reloads when it is true and then sets it
     * back to false.
     */
    public static boolean FILE_CHANGED;
    @BindView(R.id.layoutAdMob)
    LinearLayout mLayoutAds;
    @BindView(R.id.text_action_bar_title)
    TextView textTitle;
    @BindView(R.id.btnBack)
    LinearLayout btnBack;
    @BindView(R.id.btnHome)
    TextView btnHome;
    @BindView(R.id.text_ad_top)
    TextView txtAd;
    @BindView(R.id.view_shadow_top_common)
    View viewShadow;
    @BindView(R.id.linear_root_photo_empty)
    LinearLayout rootEmptyPhoto;
    @BindView(R.id.grid_gallery_photo)
    GridView gridPhoto;
    /**
     * Loaders handed back by UtilLib.doBackGround, kept only so onDestroy can cancel them.
     */
    private ArrayList<AsyncTaskLoader> taskLoaderArrayList;
    /**
     * Key that pairs the ad created in onCreate with the destroy call in onDestroy; it is built
     * from the clock when the instance is created.
     */
    public final String keyManagerAd = "" +System.currentTimeMillis();
    /**
     * Files currently in the grid, newest first; null until the first non-empty scan, and passed
     * whole to PhotoDetailActivity.
     */
    private List<File> mPhotoFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        ButterKnife.bind(this);
        // Must exist before reloadPhoto runs below, because the loader callback adds to this list.
        taskLoaderArrayList = new ArrayList<>();
        textTitle.setText(R.string.text_title_gallery);
        gridPhoto.setOnItemClickListener(this);
        gridPhoto.setNumColumns(4);
        btnHome.setVisibility(View.GONE);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });
        // Without read access the scan waits until onRequestPermissionsResult reports a grant.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reloadPhoto();
        } else {
            requestPermission();
        }
        AdManager.getInstance().createAdvancedAndAddView(this,
                mLayoutAds,
                CustomLayoutAdvanced.getAdMobView100dp(this),
                CustomLayoutAdvanced.getFacebookView100dp(this),
                AdSizeAdvanced.HEIGHT_100DP,
                new OnAdsListener() {
                    @Override
                    public void OnLoaded(AdNetworks adNetworks) {

                    }

                    @Override
                    public void OnCloseAds() {

                    }

                    @Override
                    public void OnLoadFail() {

                    }
                }, keyManagerAd);

    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checks the permission again instead of reading grantResults.
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                reloadPhoto();
            } else {
                // shouldShowRequestPermissionRationale is false after a denial with "don't ask
                // again", when asking again brings up no system prompt, so the remember dialog is
                // shown; otherwise the deny dialog offers to ask again.
                if (!this.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //REMEMBER DENY
                    L.e(TAG, "Click button REMEMBER DENIED");
                    AppUtils.showRememberDialog(this);
                } else {
                    //DENIED
                    showDenyDialog();
                    L.e(TAG, "DENIED");
                }
            }
        }
    }

    private void showDenyDialog() {
        // The dialog's button runs requestPermission again, so the prompt can repeat until the
        // user grants access or chooses not to be asked again.
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission();
            }
        });
    }


    /**
     * Catches exceptions thrown while starting the load; "" + e.getMessage() turns a missing
     * message into the text "null".
     */
    private void reloadPhoto() {
        try {
            showListPhoto();
        } catch (Exception e) {
            e.printStackTrace();
            T.show("" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "FILE CHANGED: " + FILE_CHANGED);
        // The flag is cleared only after reloadPhoto has been started.
        if (FILE_CHANGED) {
            reloadPhoto();
            FILE_CHANGED = false;
        }
    }

    private void showListPhoto() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isPreExecuted) {
                // The folder scan runs inside the background callback, and views are changed only
                // inside runOnUiThread.
                final File[] files = getListImageFromSDCard();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing folder (null) and a folder with no matching images both take
                        // the empty branch.
                        if (files != null && files.length > 0) {
                            rootEmptyPhoto.setVisibility(View.INVISIBLE);
                            gridPhoto.setVisibility(View.VISIBLE);
                            // Copied into a new ArrayList, which is what gotoPhotoDetail later
                            // casts to Serializable.
                            mPhotoFiles = new ArrayList<>(Arrays.asList(files));
                            GalleryAdapter adapter = new GalleryAdapter(PhotoGalleryActivity.this, mPhotoFiles);
                            gridPhoto.setAdapter(adapter);
                            L.d(TAG, "showListPhoto: DONE " + mPhotoFiles.size());

                        } else {
                            // Removing the adapter clears any photos left from an earlier scan.
                            gridPhoto.setAdapter(null);
                            gridPhoto.setVisibility(View.INVISIBLE);
                            rootEmptyPhoto.setVisibility(View.VISIBLE);
                        }

                    }
                });

            }

            @Override
            public void onCompleted() {

            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                // Each load adds one more loader, and entries are removed only in onDestroy.
                taskLoaderArrayList.add(asyncTaskLoader);
            }
        });

    }

    /**
     * Returns the image files in the save folder, newest first, or null when the folder does not
     * exist or listFiles fails.
     */
    private File[] getListImageFromSDCard() {
        String path = AppConst.PATH_FILE_SAVE_PHOTO;
        File folder = new File(path);
        if (folder.exists()) {
            FilenameFilter imageFilter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    for (String extension : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        // This is a case-sensitive suffix test, so a name matches only if it ends
                        // with an entry written exactly as in AppConst.IMAGE_ACCEPT_EXTENSIONS.
                        if (name.endsWith(extension)) {
                            return true;
                        }
                    }
                    return false;
                }
            };
            File[] files = folder.listFiles(imageFilter);
            // listFiles returns null when the path is not a readable directory, and sorting is
            // skipped then. The comparator swaps its arguments: with a modified at 2000 and b at
            // 1000, Long.compare(1000, 2000) < 0, so a comes first.
            if (files != null) {
                // latest photo first
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            }
            return files;

        }
        return null;
    }

    @OnClick({R.id.image_back})
    public void onClick(View view) {
        onBackPressed();
    }

    /**
     * Passes the tapped path together with the whole list, so the detail screen gets the same
     * files in the same order. The cast works because mPhotoFiles is only ever assigned an
     * ArrayList of File.
     */
    private void gotoPhotoDetail(String imagePath) {
        Bundle mBundle = new Bundle();
        mBundle.putString("IMAGE_SELECTED", imagePath);
        mBundle.putSerializable("LIST_PHOTO", (Serializable) mPhotoFiles);
        Intent mIntent = new Intent(this, PhotoDetailActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects GalleryAdapter.getItem to return a File.
        String imagePath = ((File) parent.getAdapter().getItem(position)).getAbsolutePath();
        gotoPhotoDetail(imagePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the ad registered under the same key in onCreate, then cancels every stored
        // loader with interruption allowed and empties the list.
        AdManager.getInstance().destroy(keyManagerAd);
        if (taskLoaderArrayList != null) {
            for (AsyncTaskLoader asyncTaskLoader : taskLoaderArrayList) {
                if (asyncTaskLoader != null) {
                    asyncTaskLoader.cancel(true);
                }
            }
            taskLoaderArrayList.clear();
        }
    }
}
