/*
 * Binds the frame thumbnail view, found by id image_sticker, into
 * ListPhotoFramesAdapter.ViewHolder.imgPhotoFrame and nulls it on unbind. A second unbind throws
 * IllegalStateException because target has already been cleared.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class ListPhotoFramesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListPhotoFramesAdapter.ViewHolder target;

  public ListPhotoFramesAdapter$ViewHolder_ViewBinding(ListPhotoFramesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgPhotoFrame = Utils.findRequiredViewAsType(source, R.id.image_sticker, "field 'imgPhotoFrame'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListPhotoFramesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhotoFrame = null;
  }
}
