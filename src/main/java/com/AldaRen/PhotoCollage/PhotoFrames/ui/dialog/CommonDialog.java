/*
 * Static helpers that build and immediately show cancellable AlertDialogs. One shows a fixed
 * network-not-connected notice, one is a one-button info dialog, and two are two-button
 * confirmations that take the message as either a string resource id or plain text. Each call
 * makes a fresh builder and dialog, so calls share no state, and the caller's listeners run when
 * the buttons are tapped.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class CommonDialog {
	public static void netWorkNotConnect(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setMessage(R.string.message_not_connect_network);
		// A null listener means the button only closes the dialog.
		builder.setPositiveButton(R.string.text_button_yes, null);
		builder.create().show();
	}

	public static void showInfoDialog(Activity activity, int message, String buttonText, DialogInterface.OnClickListener onOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, onOk);
		builder.create().show();
	}

	public static void showDialogConfirm(Activity activity, int message, String ok, String cancel, DialogInterface.OnClickListener onOk,
			DialogInterface.OnClickListener onCancel) {
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setCancelable(true);
		build.setMessage(message);
		build.setPositiveButton(ok, onOk);
		build.setNegativeButton(cancel, onCancel);
		build.create().show();
	}

	/**
	 * Takes a Context rather than an Activity, and the message is literal text instead of a
	 * resource id.
	 */
	public static void showDialogConfirm(Context context, String message, String ok, String cancel, DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setCancelable(true);
		build.setMessage(message);
		build.setPositiveButton(ok, onOk);
		build.setNegativeButton(cancel, onCancel);
		build.create().show();
	}
}
