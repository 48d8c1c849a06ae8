package com.ab.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;

/**
 * Stand-in for AndBase's AbDialogUtil (the AndBase library can't be had): shows one dialog at a time
 * and removes it again.
 */
public class AbDialogUtil {
	private static Dialog mDialog;

	private static Dialog show(Dialog dialog) {
		removeDialog(null);
		mDialog = dialog;
		dialog.show();
		return dialog;
	}

	/** Dismisses the dialog shown here, if any. */
	public static void removeDialog(Context context) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	public static Object showProgressDialog(Context context, int indeterminateDrawable, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		if (indeterminateDrawable != 0) {
			dialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
		}
		dialog.setMessage(message);
		return show(dialog);
	}

	public static Object showAlertDialog(Context context, int icon, String title, String message,
			final AbDialogOnClickListener listener) {
		return show(new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPositiveClick();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onNegativeClick();
					}
				}).create());
	}

	public static Object showAlertDialog(Context context, String message) {
		return show(new AlertDialog.Builder(context).setMessage(message).create());
	}
}
