package com.ju51.fuwu.utils;

import android.app.Dialog;
import android.content.Context;

public class DialogFactory {

	/**
	 * Always a LoadingDialog (callers cast to it); not yet shown.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		return new LoadingDialog(context, msg);
	}
}
