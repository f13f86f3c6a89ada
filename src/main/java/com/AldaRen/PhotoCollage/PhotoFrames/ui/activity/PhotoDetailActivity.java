/*
 * Shows a swipeable pager of photo files passed in through the launching intent, starting at the
 * selected one, with a footer of actions to edit, share, set as wallpaper or delete the current
 * photo, plus an ad area. onCreate sizes the footer, reads the list and start index, then calls
 * showListPhoto. That call either builds the pager adapter or asks for storage read permission,
 * whose answer comes back through onRequestPermissionsResult and calls showListPhoto again.
 * mPhotoFiles is shared state: the pager adapter reads it live, and deletion removes from it
 * before the pager is rebuilt.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.AldaRen.PhotoCollage.PhotoFrames.AppUtils;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomLayoutAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.TypePhotoEditor;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.fragment.BaseFragment;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.admanager.BackgroundAd;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoDetailActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "PhotoDetailActivity";
    /**
     * Request code that ties the storage permission request in requestPermission to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 2222;
    //========================================================================
    // Size resource
    //========================================================================
    private static final int ICON_ORIGIN_WIDTH = 139;
    /**
     * Together with ICON_ORIGIN_WIDTH, the icon size in pixels on a 720 by 1280 reference layout,
     * which resizeToolAction scales to the real screen.
     */
    private static final int ICON_ORIGIN_HEIGHT = 117;
    /**
     * Footer height on the 1280-pixel-tall reference, and also the divisor for the 13-pixel shadow
     * strip, so the shadow keeps the same share of the footer.
     */
    private static final int FOOTER_ORIGIN_HEIGHT = 178;
    @BindView(R.id.pager_photo)
    ViewPager mPager;
    @BindView(R.id.image_back_gallery)
    ImageView mImageBack;
    @BindView(R.id.image_edit_photo)
    ImageView mImageEdit;
    @BindView(R.id.image_share_photo)
    ImageView mImageShare;
    @BindView(R.id.image_set_wallpaper)
    ImageView mImageSetWallpaper;
    @BindView(R.id.image_delete_photo)
    ImageView mImageDelete;
    @BindView(R.id.linear_root_footer)
    LinearLayout rootFooter;
    @BindView(R.id.view_shadow_bottom_common)
    View viewShadowBottom;
    @BindView(R.id.layoutAdMob)
    LinearLayout mLayoutAds;
    /**
     * Photos shown by the pager, in page order, from the LIST_PHOTO extra; the adapter indexes
     * into this list and deletion removes entries from it.
     */
    private List<File> mPhotoFiles;
    /**
     * Page to open on; it stays 0 unless the IMAGE_SELECTED path matches a list entry, and is
     * reset to 0 after a deletion.
     */
    private int mInitialPosition = 0;
    /**
     * Set only by showListPhoto once permission is granted and the list is non-empty; null means
     * there are no pages and no current photo.
     */
    private ListImageAdapter mAdapter;
    /**
     * Key built from the creation time and passed to each ad call here and to AdManager.destroy in
     * onDestroy.
     */
    public final String keyManagerAd = "" + System.currentTimeMillis();
    private OnCustomClickListener onClick = new OnCustomClickListener() {
        @Override
        public void OnCustomClick(View v, MotionEvent e) {
            switch (v.getId()) {
                case R.id.image_back_gallery:
                    finish();
                    break;
                case R.id.image_edit_photo:
                    // No pager adapter yet (permission pending or denied, or no list): no photo.
                    if (mAdapter == null)
                        break;
                    // The editor receives the photo as an absolute path under this key, together
                    // with the editor type.
                    String photoPath = getCurrentPhoto().getAbsolutePath();
                    Intent intent = new Intent(PhotoDetailActivity.this, PhotoEditorActivity.class);
                    intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", photoPath);
                    intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        ButterKnife.bind(this);
        // Layout and view binding must come first, because this reads and resizes the bound footer
        // views.
        resizeToolAction();

        Bundle b = getIntent().getExtras();
        // Path of the tapped photo, compared against each list entry by absolute path.
        final String current = b.getString("IMAGE_SELECTED");
        mPhotoFiles = (List<File>) b.getSerializable("LIST_PHOTO");
        if (mPhotoFiles != null) {
            L.d(TAG, "INITIAL POSITION: " + mInitialPosition);
            final int size = mPhotoFiles.size();
            // Linear search for the selected path: with files a, b and c and IMAGE_SELECTED equal
            // to b's path, the pager opens at 1; with no match it stays at 0.
            for (int i = 0; i < size; i++) {
                if (mPhotoFiles.get(i).getAbsolutePath().equals(current)) {
                    mInitialPosition = i;
                    L.d(TAG, "INITIAL POSITION:" + mInitialPosition);
                    break;
                }
            }
            // Runs only when the list extra exists; with a null list the pager stays empty and
            // mAdapter stays null.
            showListPhoto();
        }

        //==================================================================
        // Load Ads
        //==================================================================
        if (AdManager.getInstance().isAdvanced()) {
            // In advanced mode the advanced ad is tried first, and the banner path is taken
            // directly otherwise.
            AdManager.getInstance().createAdvancedAndAddView(this,
                    mLayoutAds,
                    CustomLayoutAdvanced.getAdMobView100dp(this),
                    CustomLayoutAdvanced.getFacebookView100dp(this),
                    AdSizeAdvanced.HEIGHT_100DP, new OnAdsListener() {
                        @Override
                        public void OnLoaded(AdNetworks typeNetwork) {
                            // Only a load from a network other than ADMOB falls back: the layout
                            // is hidden and a banner is loaded into the same layout.
                            if (typeNetwork != AdNetworks.ADMOB) {
                                mLayoutAds.setVisibility(View.GONE);
                                loadBanner();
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
            loadBanner();
        }

    }

    /**
     * The banner goes into the same mLayoutAds, which is made visible and styled by BackgroundAd
     * only after a load succeeds; the null check guards the bound field.
     */
    private void loadBanner() {
        AdManager.getInstance().createBanner(this, mLayoutAds, AdSizeBanner.HEIGHT_100DP, new OnAdsListener() {
            @Override
            public void OnLoaded(AdNetworks typeNetwork) {
                if (mLayoutAds != null) {
                    mLayoutAds.setVisibility(View.VISIBLE);
                    BackgroundAd.setBanner(mLayoutAds, typeNetwork);
                }

            }

            @Override
            public void OnCloseAds() {

            }

            @Override
            public void OnLoadFail() {

            }
        }, keyManagerAd);
    }

    /**
     * Scales the footer from a 720 by 1280 reference design: widths by screen width over 720 and
     * heights by screen height over 1280, with integer division rounding down. On a 1080 by 1920
     * screen the share and delete icons become 208 by 175, the wallpaper icon 264 by 175, the
     * footer 267 tall and the shadow 267*13/178 = 19.
     */
    private void resizeToolAction() {
        final DisplayMetrics displayInfo = ExtraUtils.getDisplayInfo();
        final int widthScreen = displayInfo.widthPixels;
        final int heightScreen = displayInfo.heightPixels;

        final int widthIcon = widthScreen * ICON_ORIGIN_WIDTH / 720;
        final int heightIcon = heightScreen * ICON_ORIGIN_HEIGHT / 1280;
        ExtraUtils.setLayoutParams(mImageShare, widthIcon, heightIcon);
        ExtraUtils.setLayoutParams(mImageDelete, widthIcon, heightIcon);

        final int widthSetIconWallpaper = widthScreen * 176 / 720;
        ExtraUtils.setLayoutParams(mImageSetWallpaper, widthSetIconWallpaper, heightIcon);


        final int heightFooter = heightScreen * FOOTER_ORIGIN_HEIGHT / 1280;
        // Changing the existing params object in place works because this runs in onCreate, before
        // the first layout pass.
        final ViewGroup.LayoutParams params = rootFooter.getLayoutParams();
        params.height = heightFooter;
        viewShadowBottom.getLayoutParams().height = heightFooter * 13 / FOOTER_ORIGIN_HEIGHT;

        //Set event click for custom image button
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageBack, onClick);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageEdit, onClick);
    }

    /**
     * grantResults is not read; the permission is checked again instead. If granted, the pager is
     * built. If denied but still askable, a dialog is shown that can ask again. If there is no
     * rationale to show, which means the user chose never to be asked, AppUtils.showRememberDialog
     * is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showListPhoto();
                L.e("Click button isPermissionAllow");
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The user denied the permission before, but didn't check the "Don't ask again" checkbox.
                L.e("DENIED");
                showDenyDialog();
            } else {
                L.e("Click button DENIED");
                AppUtils.showRememberDialog(PhotoDetailActivity.this);
            }
        }
    }

    /**
     * The listener handed to AppUtils.showDenyDialog asks for the permission again, which restarts
     * the cycle through onRequestPermissionsResult.
     */
    private void showDenyDialog() {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission();
            }
        });
    }


    //========================================================================
    // Event listener
    //========================================================================

    @OnClick({R.id.image_set_wallpaper, R.id.image_share_photo, R.id.image_delete_photo})
    public void OnClick(View view) {
        // No pager adapter yet (permission pending or denied, or no list): no current photo.
        if (mAdapter == null)
            return;
        switch (view.getId()) {
            case R.id.image_set_wallpaper:
                setWallpaper(getCurrentPhoto());
                break;
            case R.id.image_share_photo:
                if (mPhotoFiles != null && mPhotoFiles.size() > 0)
                    shareImage(getCurrentPhoto());
                break;
            case R.id.image_delete_photo:
                if (mPhotoFiles != null && mPhotoFiles.size() > 0)
                    deletePhoto(getCurrentPhoto());
                break;
            default:
                break;
        }
    }

    /**
     * Offers the photo through a chooser titled with text_set_wallpaper to any app that accepts
     * ACTION_ATTACH_DATA for an image.
     */
    private void setWallpaper(File photoFile) {
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Uri uri = Uri.fromFile(photoFile);
        // Start attach intent
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("jpg", "image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.text_set_wallpaper)), 1);
    }

    /**
     * @return file current photo
     */
    private File getCurrentPhoto() {
        // getItem builds a new ImageFragment for the current index rather than returning the one
        // on screen, so the result is the mPhotoFiles entry at mPager.getCurrentItem(). A pager
        // adapter must already be set, which is why callers check mAdapter first.
        ListImageAdapter adapter = (ListImageAdapter) mPager.getAdapter();
        ImageFragment fragment = (ImageFragment) adapter.getItem(mPager.getCurrentItem());

        return fragment.getImageSource();
    }


    /**
     * The result arrives in onRequestPermissionsResult under REQUEST_CODE_SHOW_PHOTO.
     */
    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    /**
     * Used at start, after a permission answer and after a deletion. With permission and a
     * non-empty list it builds a fresh adapter and jumps to mInitialPosition. With an empty list
     * it ends the screen. Without permission it asks and returns, leaving mAdapter unchanged.
     */
    private void showListPhoto() {
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (mPhotoFiles != null && mPhotoFiles.size() > 0) {
                mAdapter = new ListImageAdapter(getSupportFragmentManager());
                mPager.setAdapter(mAdapter);
                mPager.setCurrentItem(mInitialPosition);
            } else {
                T.show(R.string.message_no_photo);
                finish();
            }
        } else {
            requestPermission();
        }
    }

    /**
     * Does nothing for a null or already-missing file. After confirmation, a successful delete
     * tells the media scanner, drops the current index from mPhotoFiles, rebuilds the pager from
     * page 0 and sets PhotoGalleryActivity.FILE_CHANGED. A failed delete only closes the dialog.
     * Deleting the only photo empties the list, so showListPhoto ends the screen.
     */
    private void deletePhoto(final File file) {
        if (file != null && file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(R.string.message_confirm_delete_photo);
            builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User clicked OK button

                    if (file.delete()) {
                        // Tell the media scanner that the file was removed.
                        ExtraUtils.scanFile(PhotoDetailActivity.this, file.getAbsolutePath());
                        T.show(R.string.message_photo_deleted);
                        // Must run before showListPhoto so the rebuilt adapter sees the shorter
                        // list; getCurrentItem still points at the deleted page here.
                        mAdapter.removePosition(mPager.getCurrentItem());
                        // refresh data
                        mInitialPosition = 0;
                        showListPhoto();

                        // set that file was delete
                        PhotoGalleryActivity.FILE_CHANGED = true;
                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.text_button_no, null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * The share text is the store page address built from the package name, with a Vietnamese
     * prefix when AppUtils.isLocaleVn is true and an English one otherwise; the app name is the
     * title.
     */
    private void shareImage(File file) {
        // build content to share
        String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String shareContent = AppUtils.isLocaleVn() ? "Ảnh được tạo bởi: " + appLink
                : "Photo create by: " + appLink;
        String title = getString(R.string.app_name);

        // show dialog share
        UtilLib.getInstance().shareImageAndText(this, file.getAbsolutePath(), title, shareContent);
    }

    //========================================================================
    //Life cycle
    //========================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes keyManagerAd, the same key used when the ads on this screen were created.
        AdManager.getInstance().destroy(keyManagerAd);
    }

    /**
     * Reads the outer mPhotoFiles live for the count and the items, so changes to the list show up
     * in the pager only after notifyDataSetChanged.
     */
    private class ListImageAdapter extends FragmentStatePagerAdapter {

        ListImageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Removes by index from the shared list, so i must be a valid page index.
         */
        void removePosition(int i) {
            mPhotoFiles.remove(i);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE for every page makes the pager drop and recreate all pages on each
            // notifyDataSetChanged, so no page keeps showing a removed file.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment; getCurrentPhoto relies on this to read the file at
            // a given index.
            return ImageFragment.newInstance(mPhotoFiles.get(position));
        }

        @Override
        public int getCount() {
            return mPhotoFiles.size();
        }
    }

    //========================================================================
    //inner class
    //========================================================================
    public static class ImageFragment extends BaseFragment {
        /**
         * Arguments key under which the photo File is stored as a Serializable.
         */
        private static final String ARG_IMAGE_FILE = "ARG_IMAGE_FILE";
        /**
         * Set by init when the fragment is built and set again from the arguments in onCreate;
         * null means nothing is loaded.
         */
        private File mImageFile;
        private ImageView mImage;

        /**
         * The file is set through init and also kept in the fragment's arguments, so a fragment
         * restored after rotation or process death gets it back in onCreate.
         */
        public static ImageFragment newInstance(File fileImage) {
            final ImageFragment fragment = new ImageFragment();
            fragment.init(fileImage);
            Bundle args = new Bundle();
            args.putSerializable(ARG_IMAGE_FILE, fileImage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the file back from the arguments, which survive recreation; requireArguments
            // throws if the fragment was made without newInstance.
            mImageFile = (File) requireArguments().getSerializable(ARG_IMAGE_FILE);
        }

        public void init(File fileImage) {
            // newInstance also puts the file in the arguments, and onCreate later replaces this
            // value with the one read from there.
            mImageFile = fileImage;
        }

        public File getImageSource() {
            return mImageFile;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Each page is a single ImageView that fills the pager; CENTER_INSIDE shrinks large
            // photos to fit and never enlarges small ones.
            mImage = new ImageView(getContext());
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mImage.setLayoutParams(params);
            mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return mImage;
        }

        @Override
        public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Skips loading when no file is known. Otherwise Glide loads by path, shows the
            // placeholder meanwhile, caches the decoded result on disk and fades the image in;
            // with(this) ties the request to this fragment's lifecycle.
            if (mImageFile != null)
                Glide.with(this)
                        .load(mImageFile.getAbsolutePath())
                        .placeholder(R.drawable.mylibsutil_bg_null)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transition(GenericTransitionOptions.with(R.anim.fade_in))
                        .into(mImage);
        }
    }
}
