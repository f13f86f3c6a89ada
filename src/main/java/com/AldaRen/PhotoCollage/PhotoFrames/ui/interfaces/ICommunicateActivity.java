package com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces;

import com.AldaRen.PhotoCollage.PhotoFrames.ui.enums.Redirect;

/**
 * Lets the frame fragments pass a choice to their activity and read its current data.
 */
public interface ICommunicateActivity {
    void onPassDataToActivity(Redirect redirect, Object data, int position);

    Object getDataFromActivity();
}
