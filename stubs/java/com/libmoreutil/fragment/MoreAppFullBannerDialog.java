// Stand-in for the maker's more-apps library (com.libmoreutil): the full-screen promotion of another app; the stand-in has no app to promote.
package com.libmoreutil.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class MoreAppFullBannerDialog extends DialogFragment {
    private OnClickDialog mListener;
    private boolean mIsBack;

    /** Returns null while there is no app to promote, which with no promotion source is always. */
    public static MoreAppFullBannerDialog newInstance(int index, Bundle bundle) {
        return null;
    }

    public void setListener(OnClickDialog listener) {
        mListener = listener;
    }

    /** True once the promotion was closed, so Back may go on to the exit dialog. */
    public boolean isBack() {
        return mIsBack;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        mIsBack = true;
        if (mListener != null) {
            mListener.onClose();
        }
    }

    public interface OnClickDialog {
        void onClose();

        void onDownload(String link, String packageString);
    }
}
