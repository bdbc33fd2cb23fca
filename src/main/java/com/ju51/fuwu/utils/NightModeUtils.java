package com.ju51.fuwu.utils;

import java.util.Calendar;

/**
 * Day or night for the weather views. currentMode 1 follows the clock (day from 6:00 to 18:00),
 * 3 forces day and 4 forces night (weather test dialog).
 */
public class NightModeUtils {

	public static int currentMode = 1;

	/**
	 * true = daytime.
	 */
	public static boolean isInActiveWindow() {
		if (currentMode == 3) {
			return true;
		}
		if (currentMode == 4) {
			return false;
		}
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 6 && hour < 18;
	}

	public static boolean isDaytime() {
		return isInActiveWindow();
	}
}
