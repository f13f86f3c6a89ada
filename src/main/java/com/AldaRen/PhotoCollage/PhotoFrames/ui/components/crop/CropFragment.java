/*
 * Hosts the crop screen for one image. The preset and Uri go into the arguments bundle, so a
 * fragment the framework recreates can rebuild its state from them. The options derived from the
 * preset are pushed to the CropActivity both at construction and on attach. Once the view exists,
 * the CropView gets the options and the activity as crop listener, and starts decoding the Uri.
 * The crop view reference is cleared in onDestroyView, so getCropView returns null outside the
 * view's lifetime.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.components.crop;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.CropActivity;

/**
 * Shows the image of a Uri in a CropView with the shape of its preset. It registers itself and
 * its options with the CropActivity, whose rotate, ratio and apply controls act on its crop view;
 * the crop result goes to the activity's OnCropListener.
 */
public class CropFragment extends Fragment {
    private static final String ARG_PRESET = "ARG_PRESET";
    private static final String ARG_URI = "ARG_URI";

    private CropView mCropView;
    private CropImageViewOptions mOptions;

    /**
     * The framework uses this constructor when recreating the fragment; such an instance gets its
     * options in onAttach from the stored preset.
     */
    public CropFragment() {
    }

    public CropFragment(CropActivity activity, CropPreset preset, Uri uri) {
        Bundle args = new Bundle();
        args.putString(ARG_PRESET, preset.name());
        args.putParcelable(ARG_URI, uri);
        setArguments(args);
        // The options are built here too, so the activity has them before the fragment is
        // attached.
        mOptions = createOptions(preset);
        activity.setCurrentOptions(mOptions);
    }

    private static CropImageViewOptions createOptions(CropPreset preset) {
        CropImageViewOptions options = new CropImageViewOptions();
        options.oval = preset == CropPreset.CIRCULAR;
        options.fixAspectRatio = options.oval;
        return options;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A recreated fragment has no options yet, so they are rebuilt from the preset name in the
        // arguments.
        if (mOptions == null)
            mOptions = createOptions(getPreset());
        if (context instanceof CropActivity) {
            ((CropActivity) context).setCurrentFragment(this);
            ((CropActivity) context).setCurrentOptions(mOptions);
        }
    }

    private CropPreset getPreset() {
        Bundle args = getArguments();
        // Missing arguments or a missing preset fall back to RECT; a name that is not a CropPreset
        // makes valueOf throw.
        return args != null && args.getString(ARG_PRESET) != null ? CropPreset.valueOf(args.getString(ARG_PRESET)) : CropPreset.RECT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCropView = view.findViewById(R.id.cropView);
        mCropView.setOptions(mOptions);
        // An activity that does not implement OnCropListener gets no crop results.
        if (getActivity() instanceof OnCropListener)
            mCropView.setOnCropListener((OnCropListener) getActivity());
        // Without a Uri the crop view stays empty and ignores touches.
        Uri uri = getArguments() != null ? (Uri) getArguments().getParcelable(ARG_URI) : null;
        if (uri != null)
            mCropView.setImageUriAsync(uri);
    }

    @Override
    public void onDestroyView() {
        // Once the view is gone, setCropImageViewOptions only stores the options, and the next
        // onViewCreated applies them.
        mCropView = null;
        super.onDestroyView();
    }

    public CropView getCropView() {
        return mCropView;
    }

    public void setCropImageViewOptions(CropImageViewOptions options) {
        mOptions = options;
        if (mCropView != null)
            mCropView.setOptions(options);
    }
}
