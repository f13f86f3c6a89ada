/*
 * Builds the rows of a list of photo-frame categories, each showing a cover image, an icon and the
 * category name, with the images loaded from the server. getView inflates and sizes a row only
 * when no recycled view is given, keeps a ViewHolder in the view's tag, and then fills the row
 * from arrData on every call. One advanced ad view is created and requested once, guarded by
 * isStartLoadAdvanced. Later binds of the second row move that same view into the current holder's
 * ad container. The ad is used only when the list held more than two items at construction and the
 * device has a network connection.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.AldaRen.PhotoCollage.PhotoFrames.CustomLayoutAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoFrameActivity;
import com.bazooka.networklibs.core.model.PhotoFrames;

import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class FrameCategoryAdapter extends BaseAdapter {

    private static final String TAG = "FrameCategoryAdapter";
    private PhotoFrameActivity photoFrameActivity;
    private List<PhotoFrames> arrData;
    /**
     * Captured once in the constructor and never updated, so the ad rule in getView follows the
     * original count while getCount reads the live list.
     */
    private int sizeData = 0;
    /**
     * A single ad view shared by whichever row sits at position 1; a view can have only one
     * parent, so it is detached before every addView.
     */
    private LinearLayout layout_ad_advanced;
    /**
     * Becomes true as soon as the first ad request is issued, so each adapter instance requests
     * the ad only once.
     */
    private boolean isStartLoadAdvanced = false;
    public FrameCategoryAdapter(PhotoFrameActivity activity, List<PhotoFrames> arrData) {
        photoFrameActivity = activity;
        this.arrData = arrData;
        sizeData = this.arrData.size();
    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public PhotoFrames getItem(int position) {
        return arrData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Sizing and the spinner animation are applied only to newly inflated rows; recycled rows
        // keep their holder and sizes.
        if (convertView == null) {
            convertView = LayoutInflater.from(photoFrameActivity).inflate(R.layout.item_frame_category, parent, false);
            final ViewHolder holder = new ViewHolder(convertView);

            DisplayMetrics displaymetrics = ExtraUtils.getDisplayInfo();
            int widthScreen = displaymetrics.widthPixels;
            int heightScreen = displaymetrics.heightPixels;
            // Cover height scales the screen height against a 1280-pixel reference, e.g.
            // 181*1920/1280 = 271 pixels on a 1920-pixel-tall screen; multiplying before dividing
            // keeps integer precision.
            int heightImage = (181 * heightScreen) / 1280;
            holder.imageCover.getLayoutParams().height = heightImage;

            // The cast requires rootAdsWaiting to sit in a FrameLayout in item_frame_category, or
            // a ClassCastException is thrown.
            FrameLayout.LayoutParams layoutParamsWaiting = (FrameLayout.LayoutParams) holder.rootAdsWaiting.getLayoutParams();
            // The ad placeholder height scales the screen width against 720, e.g. 175*1080/720 =
            // 262 pixels on a 1080-wide screen, and the placeholder spans the full width.
            int heightAd = (175 * widthScreen) / 720;
            layoutParamsWaiting.height = heightAd;
            layoutParamsWaiting.width = widthScreen;
            holder.rootAdsWaiting.setLayoutParams(layoutParamsWaiting);

            // The spinner is one third of the ad height with an 80:78 width-to-height ratio: for
            // heightAd 262 that gives 87 high and 87*80/78 = 89 wide.
            int height_image_loading = heightAd / 3;
            int width_image_loading = (height_image_loading * 80) / 78;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imgLoading.getLayoutParams();
            layoutParams.width = width_image_loading;
            layoutParams.height = height_image_loading;
            holder.imgLoading.setLayoutParams(layoutParams);
            Animation rotate_anim = AnimationUtils.loadAnimation(photoFrameActivity, R.anim.rotate_anim);
            holder.imgLoading.startAnimation(rotate_anim);

            convertView.setTag(holder);
        }

        // The code below runs for new and recycled rows alike, so every branch sets the ad
        // visibilities explicitly to clear any state left from the row's previous position.
        final PhotoFrames photoFrames = arrData.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Cover and icon both come from the Category_Icon folder on the server; only the file name
        // taken from the model differs.
        String pathCover = AppConst.getServerUrl() + "App/PhotoEditor/PhotoFrames/Category_Icon/" + photoFrames.getCover();
        displayFrame(pathCover, holder.imageCover);

        String pathIcon = AppConst.getServerUrl() + "App/PhotoEditor/PhotoFrames/Category_Icon/" + photoFrames.getIcon();
        displayFrame(pathIcon, holder.imageIcon);

        holder.tvCateName.setText(photoFrames.getName());

        // The ad goes in row index 1, and only if more than two categories were present at
        // construction; with 3 categories, the second row carries it.
        if (sizeData > 2) {
            if (position == 1) {

                if (UtilLib.getInstance().haveNetworkConnection(photoFrameActivity)) {

                    // Inflated with attachToRoot false, so the view has no parent yet and can be
                    // added to whichever holder shows row 1.
                    if (layout_ad_advanced == null) {
                        layout_ad_advanced = (LinearLayout) LayoutInflater.from(photoFrameActivity).inflate(R.layout.layout_ad_advanced, holder.layoutAds, false);
                    }

                    // First bind of row 1: the loading placeholder is shown and the ad is
                    // requested; the callback fills the holder captured here.
                    if (!isStartLoadAdvanced) {
                        holder.rootAdsWaiting.setVisibility(View.VISIBLE);
                        AdManager.getInstance().createAdvancedAndAddView(photoFrameActivity,
                                layout_ad_advanced,
                                CustomLayoutAdvanced.getAdMobView100dp(photoFrameActivity),
                                CustomLayoutAdvanced.getFacebookView100dp(photoFrameActivity),
                                AdSizeAdvanced.HEIGHT_100DP,
                                new OnAdsListener() {
                                    @Override
                                    public void OnLoaded(AdNetworks adNetworks) {
                                        // On success the shared view is moved into the holder
                                        // captured at request time, and the placeholder is hidden.
                                        holder.layoutAds.setVisibility(View.VISIBLE);

                                        // addView throws IllegalStateException for a view that
                                        // already has a parent, so any earlier parent must release
                                        // it first.
                                        ViewParent oldParent = layout_ad_advanced.getParent();
                                        if (oldParent != null) {
                                            ViewGroup viewGroup = (ViewGroup) oldParent;
                                            viewGroup.removeView(layout_ad_advanced);
                                        }
                                        holder.layoutAds.addView(layout_ad_advanced);
                                        holder.rootAdsWaiting.setVisibility(View.GONE);
                                        L.d(TAG, "Load ad advanced done");
                                    }

                                    @Override
                                    public void OnLoadFail() {
                                        // On failure both the ad container and the placeholder are
                                        // hidden, so the row shows only its category content.
                                        L.d(TAG, "Load ad advanced fail");
                                        holder.layoutAds.setVisibility(View.GONE);
                                        holder.rootAdsWaiting.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void OnCloseAds() {
                                    }
                                }, photoFrameActivity.keyManagerAdCategoryFrame);
                        // Set right after the request is issued, so any later bind of row 1, even
                        // before the callback arrives, takes the reuse branch below.
                        isStartLoadAdvanced = true;
                    } else {

                        // Reuse branch: the existing shared view is moved from its previous
                        // container into this row's container and shown.
                        ViewParent oldParent = layout_ad_advanced.getParent();
                        if (oldParent != null) {
                            ViewGroup viewGroup = (ViewGroup) oldParent;
                            viewGroup.removeView(layout_ad_advanced);
                        }

                        holder.layoutAds.addView(layout_ad_advanced);
                        holder.layoutAds.setVisibility(View.VISIBLE);
                        holder.rootAdsWaiting.setVisibility(View.GONE);
                        L.e(TAG, "show ad");
                    }
                } else {
                    // With no network, both ad areas are hidden so a recycled row keeps no earlier
                    // ad or spinner.
                    holder.layoutAds.setVisibility(View.GONE);
                    holder.rootAdsWaiting.setVisibility(View.GONE);
                }

            } else {
                holder.layoutAds.setVisibility(View.GONE);
                holder.rootAdsWaiting.setVisibility(View.GONE);
            }
        } else {
            holder.layoutAds.setVisibility(View.GONE);
            holder.rootAdsWaiting.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The fields are package-private because the ViewBinding class in this package assigns them
     * directly when ButterKnife.bind runs.
     */
    static class ViewHolder {
        @BindView(R.id.image_frame_cover)
        ImageView imageCover;
        @BindView(R.id.image_frame_icon)
        ImageView imageIcon;
        @BindView(R.id.text_category_name)
        TextView tvCateName;
        @BindView(R.id.layout_ads_category)
        LinearLayout layoutAds;
        @BindView(R.id.relative_ads_loading)
        RelativeLayout rootAdsWaiting;
        @BindView(R.id.image_ads_loading)
        ImageView imgLoading;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void displayFrame(String url, ImageView imageView) {
        ExtraUtils.displayImage(photoFrameActivity, imageView, url);
    }

}
