/*
 * Lets the user pick a photo frame in two steps and hands the saved frame file back to the caller.
 * Startup takes the category list either from JSON cached in shared preferences or from the web
 * service. When a cache exists, a remote config counter is fetched under a timeout, and a counter
 * that differs from the stored one forces a network refetch. Once data is present, a two-page
 * pager shows categories on page 0 and frames on page 1, and the fragments report clicks through
 * onPassDataToActivity. Picking a frame checks write-storage permission, downloads the PNG, saves
 * it and finishes with RESULT_OK.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.AppUtils;
import com.AldaRen.PhotoCollage.PhotoFrames.FirebaseConstants;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.custom.NonSwipeableViewPager;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.Redirect;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.fragment.FrameCategoryFragment;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.fragment.ListFrameFragment;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.ICommunicateActivity;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.RemoteConfigUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.bazooka.networklibs.core.model.Data;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoFrameActivity extends BaseActivity implements ICommunicateActivity {
  private static final String TAG = "PhotoFrameActivity";

  @BindView(R.id.text_action_bar_title) TextView textTitle;
  @BindView(R.id.btnBack) LinearLayout btnBack;
  @BindView(R.id.btnHome) TextView btnHome;

  @BindView(R.id.view_shadow_top_common)
  View viewShadow;

  @BindView(R.id.pager_frames)
  NonSwipeableViewPager mViewPager;

  /**
   * getCount always returns this, so page 1 exists in the pager before any category has been
   * chosen.
   */
  private static final int MAX_PAGE = 2;
  /**
   * Both keys start from the instance's creation time, and the suffixes "1" and "2" keep them
   * apart even when both reads return the same millisecond; onDestroy passes both to
   * AdManager.destroy.
   */
  public final String keyManagerAdCategoryFrame = System.currentTimeMillis() + "1";
  public final String keyManagerAdListFrame = System.currentTimeMillis() + "2";

  public static final String MENU_GO_PHOTO_FRAME = "MENU_GO_PHOTO_FRAME";
  /**
   * Stays true when no extra is given; when false, leaving from page 0 starts MenuActivity in a
   * cleared task before finishing.
   */
  private boolean isMenuGoPhotoFrame = true;
  private List<PhotoFrames> arrData;
  /**
   * Set by a category click and read for the page-1 title, by getDataFromActivity and when the
   * result is built, so it must be non-null before a frame is returned.
   */
  private PhotoFrames mPhotoCategorySelected;

  /**
   * The chosen frame and its position are kept in fields so the download can resume from
   * onRequestPermissionsResult after a permission prompt.
   */
  private PhotoFrames mPhotoFrameSelected;
  private int mPhotoFramePosition;

  private static final int REQUEST_WRITE_STORAGE = 1212;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_frame);
    ButterKnife.bind(this);

    L.e(TAG, "");
    L.e(TAG, "keyManagerAdCategoryFrame = " + keyManagerAdCategoryFrame);
    L.e(TAG, "keyManagerAdListFrame = " + keyManagerAdListFrame);
    L.e(TAG, "");

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      isMenuGoPhotoFrame = bundle.getBoolean(MENU_GO_PHOTO_FRAME, true);
    }
    // Both helpers must exist before loadPhotoFrames runs, because checkFirebase uses them.
    timeoutUtils = TimeoutUtils.newInstance();
    firebaseUtils = FirebaseUtils.getInstance(this);
    setPageTitle(getString(R.string.text_title_photo_frames));
    btnHome.setVisibility(View.GONE);
    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, new OnCustomClickListener() {
      @Override public void OnCustomClick(View v, MotionEvent me) {
        onBackPressed();
      }
    });

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Page 0 gets the generic title and page 1 gets the category name; with no category chosen,
      // the title stays unchanged.
      @Override public void onPageSelected(int position) {
        if(position == 0){
          setPageTitle(getString(R.string.text_title_photo_frames));
        }else if(mPhotoCategorySelected != null){
          setPageTitle(mPhotoCategorySelected.getName());
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    loadPhotoFrames();
  }

  private FirebaseUtils firebaseUtils;
  private TimeoutUtils timeoutUtils;
  /**
   * These two flags decide whether the fetch callback or the timeout runnable acts first; a fetch
   * that completes after the timeout is ignored.
   */
  private boolean timeout = false;
  private boolean isCompleted = false;

  private String mJsonCached;

  /**
   * With no cache and a network connection, the reload counter is reset to 1 and the list is
   * fetched; with no network the activity finishes; with a cache, the remote counter decides.
   */
  private void loadPhotoFrames(){
    mJsonCached = getFrameDataFromCached();
    if(TextUtils.isEmpty(mJsonCached)){
      if (UtilLib.getInstance().haveNetworkConnection(this)) {
        cachedReloadFrame(1);
        getListCategoryFrames();
      } else {
        T.show(R.string.message_not_connect_network);
        finish();
      }
    }else{
      checkFirebase();
    }
  }

  /**
   * The stored reload counter defaults to 1 when it has never been written.
   */
  private int getLastCached() {
    return SharePrefUtils.getInt("RELOAD_PHOTO_FRAME", 1);
  }

  private void cachedReloadFrame(int count) {
    SharePrefUtils.putInt("RELOAD_PHOTO_FRAME", count);
  }

  // Refetches the frame list when the remote reload counter differs from the cached one
  private void checkFirebase() {
    // Resetting both flags stops a timeout left over from an earlier call from suppressing this
    // fetch's callback.
    timeout = false;
    isCompleted = false;
    final int lastCached = getLastCached();
    L.d(TAG,"LAST CHANGED: " + lastCached);
    final FirebaseRemoteConfig frc = firebaseUtils.getRemoteConfig(false, FirebaseConstants.getDefaultValues());

    Task<Void> fetch = frc.fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED);
    fetch.addOnCompleteListener(this, new OnCompleteListener<Void>() {
      @Override
      public void onComplete(@NonNull Task<Void> task) {

        if(!timeout){
          isCompleted = true;
          // Activation runs whether or not the fetch succeeded, and it runs before the counter is
          // read.
          frc.activate();
          if (task.isSuccessful()) {
            // The long is narrowed to int; for example, a stored 3 and a remote 4 store 4 and
            // refetch, while equal values use the cached JSON.
            int count = (int)frc.getLong("PHOTO_COLLAGE_REQUEST_LIST_PHOTO_FRAME");
            L.d(TAG,"TIMES CHANGED: " + count);
            if(count != lastCached){
              L.d(TAG,">> REQUEST NEW...");
              cachedReloadFrame(count);
              getListCategoryFrames();
            }else{
              loadDataFromCache();
            }
          } else {
            L.d(TAG,"Task UNSUCCESSFUL: ");
            loadDataFromCache();
          }
        }
      }
    });

    // The runnable takes the cached path only if the fetch has not completed yet; onBackPressed
    // cancels it through removeDelay.
    timeoutUtils.run(new Runnable() {
      @Override public void run() {
        if(!isCompleted){
          timeout = true;
          L.d(TAG,"TIMES OUT");
          loadDataFromCache();
        }else{
          timeout = false;
        }
      }
    });
  }

  /**
   * Re-reads the cache. An empty value falls back to a network fetch, or to finishing when there
   * is no network; otherwise the JSON is parsed into Data.
   */
  private void loadDataFromCache() {
    mJsonCached = getFrameDataFromCached();
    if(TextUtils.isEmpty(mJsonCached)){
      if(UtilLib.getInstance().haveNetworkConnection(this)){
        getListCategoryFrames();
      } else {
        T.show(R.string.message_not_connect_network);
        finish();
      }
    }else{
      L.d(TAG, "LOAD [PHOTO FRAMES] FROM CACHED");
      Data data = new Gson().fromJson(mJsonCached, Data.class);
      arrData = data.getListPhotoFrames();
      setFramesAdapter();
    }
  }

  private void setPageTitle(String title){
    textTitle.setText(title);
  }

  /**
   * Pending timeout work is cancelled first; page 1 returns to page 0, and page 0 cancels the
   * result and leaves.
   */
  @Override public void onBackPressed() {
    if(timeoutUtils != null){
      timeoutUtils.removeDelay();
    }
    if(mViewPager.getCurrentItem() == 0) {
      setResult(RESULT_CANCELED);
      gotoHome();
    }else {
      mViewPager.setCurrentItem(0);
    }
  }

  private void gotoHome() {
    if(!isMenuGoPhotoFrame) {
      Intent intent = new Intent(this, MenuActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }
    finish();
  }

  private void cacheFramesData(String json){
    SharePrefUtils.putString("CACHE_FRAMES", json);
  }

  private String getFrameDataFromCached(){
    return SharePrefUtils.getString("CACHE_FRAMES", "");
  }

  /**
   * Requests the list for the current locale in lower case behind a loading indicator. On success
   * it replaces the cache; on failure it falls back to the cache, or shows a message and finishes.
   */
  private void getListCategoryFrames(){
    L.d(TAG,"getListCategoryFrames STARTING...");
    UtilLib.getInstance().showLoading(this);
    getWebService().getListPhotoFrames("App/PhotoEditor/PhotoFrames/PhotoCollage_ALDAREN_PhotoFrames.php", AppUtils.getCurrentLocale().toLowerCase()).enqueue(new NetworkCallback<NetResponse<Data>>() {
      @Override public void onSuccess(NetResponse<Data> resp) {
        UtilLib.getInstance().hideLoading();
        Data data = resp.getData();
        arrData = data.getListPhotoFrames();
        // The whole Data object is serialized so that the cached JSON parses back into the same
        // class in loadDataFromCache.
        String json = new Gson().toJson(data);
        cacheFramesData(json);
        setFramesAdapter();
      }

      @Override public void onFailed(NetworkError error) {
        L.d(TAG, "getListCategoryFrames failed > " + error.getMessage());
        UtilLib.getInstance().hideLoading();
        mJsonCached = getFrameDataFromCached();
        if(!TextUtils.isEmpty(mJsonCached)){
          L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
          Data data = new Gson().fromJson(mJsonCached, Data.class);
          arrData = data.getListPhotoFrames();
          setFramesAdapter();
        }else {
          T.show(R.string.message_not_connect_network);
          finish();
        }
      }
    });
  }

  /**
   * A null or empty list leaves the pager without an adapter and shows no message.
   */
  private void setFramesAdapter() {
    if(arrData == null || arrData.isEmpty()){
      return;
    }

    ListCategoryFrameAdapter adapter = new ListCategoryFrameAdapter (getSupportFragmentManager());
    mViewPager.setAdapter(adapter);
  }

  private class ListCategoryFrameAdapter extends FragmentPagerAdapter {

    public ListCategoryFrameAdapter (FragmentManager fm) {
      super(fm);
    }

    /**
     * Only page 0 receives the list; every position other than 0 yields the frame-list fragment.
     */
    @Override public Fragment getItem (int position) {
      switch (position) {
        case 0:
          return FrameCategoryFragment.newInstance(PhotoFrameActivity.this, arrData, PhotoFrameActivity.this);
        default:
          return ListFrameFragment.newInstance(PhotoFrameActivity.this, PhotoFrameActivity.this);
      }
    }

    @Override public int getCount() {
      return MAX_PAGE;
    }
  }

  private void nextToListFrame(){
    mViewPager.setCurrentItem(1);
  }

  /**
   * Stores the frame position inside the selected category before attaching it, so the caller gets
   * both the file path and the position.
   */
  private void finishActivityAndReturn(String data){
    Intent intent = new Intent();
    intent.putExtra("BUNDLE_KEY_FRAME_PATH", data);
    mPhotoCategorySelected.setPhotoFramePosition(mPhotoFramePosition);
    intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * The download URL joins the server URL, the clicked item's folder and the position; for folder
   * "a" and position 3 the name ends in "a/frame3.png". The save path is formatted from the same
   * two values.
   */
  private void savePhotoFrameToTemp(final PhotoFrames itemToSave, final int position){
    ExtraUtils.createFolder(AppConst.ROOT_SAVE_FRAMES);
    UtilLib.getInstance().showLoadingWithMessage(this, getString(R.string.message_download));
    ExtraUtils.downloadImage(this, String.format(Locale.getDefault(),AppConst.getServerUrl() + "App/PhotoEditor/PhotoFrames/%s/frame%d.png", itemToSave.getFolder(), position), new IOnResourceReady() {
      @Override public void OnResourceReady(Bitmap bitmap) {
        UtilLib.getInstance().hideLoading();
        String path = String.format(Locale.getDefault(), AppConst.SAVE_PHOTO_FRAMES_PATH, itemToSave.getFolder(), position);
        boolean success = ExtraUtils.saveBitmapToPNG(bitmap, path);
        if(success){
          finishActivityAndReturn(path);
        }else{
          // A failed save shows the network message when offline and the save error otherwise.
          if (!UtilLib.getInstance().haveNetworkConnection(getBaseContext())) {
            T.show(R.string.message_not_connect_network);
          } else {
            T.show(R.string.error_save_image);
          }
        }
      }

      @Override public void onLoadFailed() {
        UtilLib.getInstance().hideLoading();
        if (!UtilLib.getInstance().haveNetworkConnection(getBaseContext())) {
          T.show(R.string.message_not_connect_network);
        } else {
          T.show(R.string.error_save_image);
        }
      }

      // A cleared load only hides the indicator; no result is set.
      @Override public void onLoadCleared() {
        UtilLib.getInstance().hideLoading();
      }
    });

  }

  @SuppressWarnings("SuspiciousMethodCalls ")
  @Override public void onPassDataToActivity(Redirect redirect, Object data, int position) {
    if(data instanceof PhotoFrames) {
      switch (redirect) {
        case FRAME_CATEGORY_CLICK:
          mPhotoCategorySelected = (PhotoFrames) data;
          nextToListFrame();
          break;
        case PHOTO_FRAME_ITEM_CLICK:
          mPhotoFrameSelected = (PhotoFrames) data;
          mPhotoFramePosition = position;

          L.e(TAG, "mPhotoFramePosition = " + mPhotoFramePosition);

          // When permission is missing, a request is issued here, and the download resumes in
          // onRequestPermissionsResult.
          if(isPermissionAllow(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
          }
          break;
      }
    }
  }

  @Override public Object getDataFromActivity() {
    return mPhotoCategorySelected;
  }


  /**
   * Returns true only when the permission is already granted; otherwise it requests the permission
   * and returns false.
   */
  boolean isPermissionAllow(int requestCode, String permission) {
    if (AppUtils.isPermissionAllow(this, permission)) {

      return true;
    } else {
      AppUtils.requestPermission(PhotoFrameActivity.this, permission, requestCode);
      return false;
    }
  }

  /**
   * Checks the live permission state instead of grantResults. A denial with no rationale to show
   * offers app settings; otherwise a dialog asks again with the same request code.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == REQUEST_WRITE_STORAGE) {
      if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
      } else {
        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          openAppSettings();
        } else {
          showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
        }
      }
    }
  }

  private void showDenyDialog(final String permission, final int requestCode) {
    AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        AppUtils.requestPermission(PhotoFrameActivity.this, permission, requestCode);
      }
    }, null);
  }

  private void openAppSettings() {
    AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        ExtraUtils.openAppSettings(PhotoFrameActivity.this, getPackageName());
      }
    }, null);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    AdManager.getInstance().destroy(keyManagerAdCategoryFrame);
    AdManager.getInstance().destroy(keyManagerAdListFrame);
  }
}
