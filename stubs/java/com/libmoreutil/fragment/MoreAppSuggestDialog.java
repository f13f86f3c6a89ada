// Stand-in for the maker's more-apps library (com.libmoreutil): the exit dialog, with exit and cancel buttons and no app suggestions.
package com.libmoreutil.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class MoreAppSuggestDialog extends DialogFragment {
    private OnClickDialog mListener;

    public static MoreAppSuggestDialog newInstance(Bundle bundle) {
        MoreAppSuggestDialog dialog = new MoreAppSuggestDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(OnClickDialog listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onExit();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                })
                .create();
    }

    public interface OnClickDialog {
        void onExit();

        void onCancel();

        void onDownload(String link, String packageString);
    }
}
