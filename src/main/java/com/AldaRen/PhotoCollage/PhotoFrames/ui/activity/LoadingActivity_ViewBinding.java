/*
 * Binds and unbinds the loading screen's logo view for ButterKnife: the one-argument constructor
 * searches the window's decor view, and the two-argument one looks up the required ImageView and
 * assigns it to the activity field.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    public LoadingActivity_ViewBinding(LoadingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo_best, "field 'imageLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoadingActivity target = this.target;
        // A second unbind finds target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageLogo = null;
    }
}
