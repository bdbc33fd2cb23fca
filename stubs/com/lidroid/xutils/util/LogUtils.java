// Replacement for xUtils 2's LogUtils: debug logging to android.util.Log, tagged with the caller's class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static boolean allowD = true;

	public static void d(String content) {
		if (allowD) {
			String caller = new Throwable().getStackTrace()[1].getClassName();
			Log.d(caller.substring(caller.lastIndexOf('.') + 1), content);
		}
	}
}
