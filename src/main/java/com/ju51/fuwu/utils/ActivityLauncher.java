/*
 * Static helpers that build explicit Intents for a target class and start activities or a service
 * from a Context or Activity. The Transition variants follow startActivity with
 * overridePendingTransition, so the app's own enter and exit animations replace the default. The
 * ForResult variants pass a request code that comes back in the calling Activity's
 * onActivityResult.
 */
package com.ju51.fuwu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jwy.ju51.R;

/**
 * activity启动辅助工具包
 */
public class ActivityLauncher {

	public static void startActivity(Context context, Class tClass) {
		context.startActivity(new Intent(context, tClass));
	}

	public static void startActivityWithTransition(Activity a, Class tClass) {
		a.startActivity(new Intent(a, tClass));
		// overridePendingTransition has to run right after startActivity to apply to that launch.
		a.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	public static void startActivityForResult(Activity a, Class tClass,
			int reqCode) {
		a.startActivityForResult(new Intent(a, tClass), reqCode);
	}

	public static void startActivityForResultWithExtras(Activity a,
			Class tClass, int reqCode, Bundle args) {
		Intent intent = new Intent(a, tClass);
		// putExtras copies the Bundle's entries into the Intent's extras before launch.
		intent.putExtras(args);
		a.startActivityForResult(intent, reqCode);
	}

	public static void startActivityForResult(Activity a, Intent intent,
			int reqCode) {
		a.startActivityForResult(intent, reqCode);
	}

	public static void startIntent(Context context, Intent intent) {
		context.startActivity(intent);
	}

	public static void startIntentWithTransition(Activity a, Intent intent) {
		a.startActivity(intent);
		a.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	public static void startService(Context a, Class tClass) {
		a.startService(new Intent(a, tClass));
	}
}
