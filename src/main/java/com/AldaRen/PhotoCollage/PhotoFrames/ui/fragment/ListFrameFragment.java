/*
 * Shows the frames of the category the host currently holds in a three-column grid, along with an
 * ad container, and reports taps to the host. Each time the fragment becomes visible,
 * setUserVisibleHint gets a PhotoFrames from the listener. It refills the grid only when that
 * object's folder differs from the folder last shown, so returning to the same category leaves the
 * grid as it was. onViewCreated requests the ad, hides the container on failure and shows it on
 * load. A tap sends the adapter item tagged PHOTO_FRAME_ITEM_CLICK, with a one-based position.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.CustomLayoutAdvanced;
import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoFrameActivity;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter.ListPhotoFramesAdapter;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.Redirect;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.ICommunicateActivity;
import com.bazooka.networklibs.core.model.PhotoFrames;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.AdNetworks;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.L;

public class ListFrameFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "ListFrameFragment";
    @BindView(R.id.grid_photo_Frames)
    GridView mGridFrames;
    @BindView(R.id.layout_ads_photo_frames)
    LinearLayout mLayoutAdMob;

    private ListPhotoFramesAdapter mAdapter;
    /**
     * Folder of the last category loaded. While it is empty nothing has been loaded, so the next
     * visible call always fills the grid.
     */
    private String mCurrentCategory = "";
    private PhotoFrameActivity photoFrameActivity;
    private ICommunicateActivity mListener;

    /**
     * Android recreates fragments through an empty public constructor, and newInstance fills the
     * fields afterwards.
     */
    public ListFrameFragment() {
    }

    public static ListFrameFragment newInstance(PhotoFrameActivity photoFrameActivity, ICommunicateActivity listener) {
        ListFrameFragment fragment = new ListFrameFragment();
        fragment.mListener = listener;
        fragment.photoFrameActivity = photoFrameActivity;
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        L.d(TAG, "FRAGMENT VISIBLE: " + isVisibleToUser);
        // Example: if folder "A" is already shown and the fragment becomes visible with "A" again,
        // nothing happens. With "B", mCurrentCategory becomes "B" and the grid is refilled.
        if (isVisibleToUser) {
            if (mListener != null) {
                Object data = mListener.getDataFromActivity();
                // Any host data that is null or is not a PhotoFrames is ignored.
                if (data != null && data instanceof PhotoFrames) {
                    PhotoFrames photoFrames = (PhotoFrames) data;
                    String folder = photoFrames.getFolder();
                    // An empty mCurrentCategory always leads to a fill, even when the new folder
                    // is empty too.
                    if (!TextUtils.isEmpty(mCurrentCategory)) {
                        if (!mCurrentCategory.equals(folder)) {
                            mCurrentCategory = folder;
                            fillGridViewStatus(photoFrames);
                        }
                    } else {
                        mCurrentCategory = folder;
                        fillGridViewStatus(photoFrames);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_frames, container, false);
        ButterKnife.bind(this, view);
        mGridFrames.setOnItemClickListener(this);
        mGridFrames.setNumColumns(3);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If there is no live activity, no ad is requested and the container is hidden.
        if (photoFrameActivity == null || photoFrameActivity.isFinishing()) {
            if (mLayoutAdMob != null)
                mLayoutAdMob.setVisibility(View.GONE);
            return;
        }

        AdManager.getInstance().createAdvancedAndAddView(photoFrameActivity,
                mLayoutAdMob, CustomLayoutAdvanced.getAdMobView100dp(photoFrameActivity), CustomLayoutAdvanced.getFacebookView100dp(photoFrameActivity), AdSizeAdvanced.HEIGHT_100DP, new OnAdsListener() {
                    @Override
                    public void OnLoadFail() {
                        // This null check covers the case where the bindings were already cleared
                        // when the failure callback runs.
                        if (mLayoutAdMob != null)
                            mLayoutAdMob.setVisibility(View.GONE);
                    }

                    @Override
                    public void OnLoaded(AdNetworks type) {
                        mLayoutAdMob.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void OnCloseAds() {

                    }
                }, photoFrameActivity.keyManagerAdListFrame);
    }

    /**
     * On the first call the adapter is created, given the data and attached. Later calls scroll
     * the grid back to the top and put the new data into the same adapter, then notify it. A null
     * photoFrames changes nothing.
     */
    private void fillGridViewStatus(PhotoFrames photoFrames) {
        if (photoFrames != null) {
            if (mAdapter == null) {
                mAdapter = new ListPhotoFramesAdapter(photoFrameActivity);
                mAdapter.setData(photoFrames);
                mGridFrames.setAdapter(mAdapter);
            } else {
                mGridFrames.smoothScrollToPosition(0);
                mAdapter.setData(photoFrames);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: the third cell is position 2 and is reported as 3. This is one-based, whereas
        // the category list sends zero-based indexes.
        ListPhotoFramesAdapter adapter = (ListPhotoFramesAdapter) parent.getAdapter();
        if (mListener != null)
            mListener.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, adapter.getItem(position), (position + 1));
    }
}
