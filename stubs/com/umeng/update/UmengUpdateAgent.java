// Stand-in for the Umeng update service (an outside service, not rebuilt): every check answers, on the main
// thread, that there is no newer version (status 1), so no update dialog, download or install happens.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;

	public static void setDefault() {
		updateListener = null;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void update(Context context) {
		answer();
	}

	public static void forceUpdate(Context context) {
		answer();
	}

	/** The listener set by the time the answer comes gets it, as a check is asynchronous. */
	private static void answer() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (updateListener != null) {
				updateListener.onUpdateReturned(1, null);
			}
		});
	}

	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}

	public static void startInstall(Context context, File apk) {
	}
}
