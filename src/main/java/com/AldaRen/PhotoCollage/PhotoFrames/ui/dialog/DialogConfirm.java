/*
 * Wraps a three-button save prompt for the photo editor. Save dismisses and asks the editor
 * activity to save, Cancel only dismisses, and Discard dismisses and sends the editor back to its
 * menu screen. Either constructor records the activity and theme and then builds the dialog once,
 * so show() and getDialog() work on that single instance.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog;

import android.content.DialogInterface;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.activity.PhotoEditorActivity;

public class DialogConfirm
{

    private AlertDialog mDialog;
    private PhotoEditorActivity editorActivity;
    /**
     * Theme resource id for the builder; -1 means none was given and the builder's default theme
     * is used.
     */
    private int styleDialog = -1;

    public DialogConfirm(PhotoEditorActivity activity)
    {
        editorActivity = activity;
        styleDialog = -1;
        setUpDialog();
    }

    public DialogConfirm(PhotoEditorActivity activity, int theme)
    {
        editorActivity = activity;
        styleDialog = theme;
        setUpDialog();
    }

    private void setUpDialog()
    {
        AlertDialog.Builder builder;

        if (styleDialog != -1)
        {
            builder = new AlertDialog.Builder(editorActivity, styleDialog);

        } else
        {
            builder = new AlertDialog.Builder(editorActivity);
        }

        builder.setCancelable(true);
        builder.setMessage(R.string.message_confirm_save);

        // Each handler dismisses first and only then calls into the activity; the null check skips
        // that call when no activity was supplied.
        builder.setPositiveButton(R.string.text_button_save, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (editorActivity != null)
                {
                    editorActivity.OnSaveClick();
                }
            }
        });
        builder.setNeutralButton(R.string.text_button_cancel_dialog, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.text_button_discard_photo, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                if (editorActivity != null)
                {
                    editorActivity.gotoMenuScreen();
                }
            }
        });

        mDialog = builder.create();
        // The no-title feature is requested here, before show(), because a window feature has to
        // be requested before the dialog's content is installed.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public void show()
    {
        if (null != mDialog)
            mDialog.show();
    }

    public AlertDialog getDialog()
    {
        return mDialog;
    }
}
