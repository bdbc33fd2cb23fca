package com.ju51.fuwu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast built from a message and a Toast.LENGTH_* duration, shown by show().
 */
public class CustomToast {

	private final Toast toast;

	public CustomToast(Context context, String msg, int duration) {
		toast = Toast.makeText(context, msg == null ? "" : msg, duration);
	}

	public void show() {
		toast.show();
	}
}
