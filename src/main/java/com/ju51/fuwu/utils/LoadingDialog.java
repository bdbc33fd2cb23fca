package com.ju51.fuwu.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a request runs. Back closes it; a touch outside does not.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context, String msg) {
		super(context);
		setMessage(msg);
		setCanceledOnTouchOutside(false);
	}
}
