/*
 * Shows the frame categories in a list, or shows an ad container when there are no categories, and
 * reports a tapped category to the host through ICommunicateActivity. newInstance stores the list,
 * the listener and the activity straight into fields. onCreateView then binds the views and the
 * click listener, and onViewCreated decides between the list and the ad. A tap reads the item back
 * from the attached adapter and passes it on with its zero-based position, tagged
 * FRAME_CATEGORY_CLICK.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.CustomLayoutAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoFrameActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter.FrameCategoryAdapter;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.Redirect;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.ICommunicateActivity;
import com.bazooka.networklibs.core.model.PhotoFrames;

import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.OnAdsListener;

public class FrameCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private final String TAG = FrameCategoryFragment.class.getSimpleName();
    /**
     * Categories to show. If this is null or empty, the ad layout is shown and the list stays
     * hidden.
     */
    private List<PhotoFrames> arrData;
    /**
     * Used as the adapter context and as the ad host, and its keyManagerAdCategoryFrame chooses
     * the ad slot.
     */
    private PhotoFrameActivity photoFrameActivity;

    private ICommunicateActivity mListener;

    @BindView(R.id.layout_ads_category_empty)
    LinearLayout layoutAds;
    @BindView(R.id.list_frame_category)
    ListView mListCate;

    /**
     * Values are assigned straight to the new instance's fields and are not put into a Bundle.
     */
    public static FrameCategoryFragment newInstance(PhotoFrameActivity photoFrameActivity, List<PhotoFrames> arrData, ICommunicateActivity pListener) {
        FrameCategoryFragment fragment = new FrameCategoryFragment();
        fragment.arrData = arrData;
        fragment.mListener = pListener;
        fragment.photoFrameActivity = photoFrameActivity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frame_category, container, false);
        // Binding has to come first, because mListCate stays null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        mListCate.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, a list of size 0 takes the else branch: the ListView is set to GONE and
        // layoutAds is set to VISIBLE.
        if (arrData != null && arrData.size() > 0) {
            layoutAds.setVisibility(View.GONE);
            fillListCategory();
        } else {
            mListCate.setVisibility(View.GONE);
            layoutAds.setVisibility(View.VISIBLE);
            // Without a live activity no ad is requested, and layoutAds stays visible but empty.
            if (null == photoFrameActivity || photoFrameActivity.isFinishing())
                return;

            // Loads an ad into layoutAds using the AdMob and Facebook 100dp layouts. All three
            // listener callbacks are empty, so the container stays visible whether the ad loads or
            // fails.
            AdManager.getInstance().createAdvancedAndAddView(photoFrameActivity,
                    layoutAds, CustomLayoutAdvanced.getAdMobView100dp(photoFrameActivity), CustomLayoutAdvanced.getFacebookView100dp(photoFrameActivity), AdSizeAdvanced.HEIGHT_100DP, new OnAdsListener() {
                        @Override
                        public void OnLoadFail() {
                        }

                        @Override
                        public void OnLoaded(AdNetworks type) {
                        }

                        @Override
                        public void OnCloseAds() {

                        }
                    }, photoFrameActivity.keyManagerAdCategoryFrame);
        }
    }

    private void fillListCategory() {
        // Builds a new adapter and makes the list visible. It is called only from the non-empty
        // branch, so arrData holds at least one item.
        FrameCategoryAdapter mAdapter = new FrameCategoryAdapter(photoFrameActivity, arrData);
        mListCate.setAdapter(mAdapter);
        mListCate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on fillListCategory having attached a FrameCategoryAdapter.
        FrameCategoryAdapter adapter = (FrameCategoryAdapter) parent.getAdapter();
        PhotoFrames photoFrames = adapter.getItem(position);
        // If the item is null or there is no listener, the tap is ignored. The position is passed
        // on as the zero-based list index.
        if (photoFrames != null && mListener != null) {
            mListener.onPassDataToActivity(Redirect.FRAME_CATEGORY_CLICK, photoFrames, position);
        }
    }
}
