/*
 * Stateless static helpers shared across the screens. Each group of alternative names for one
 * check or conversion delegates to a single implementation. A change to getNetworkType, dp2px,
 * randomBetween, isMobile or isEmail therefore reaches every alias.
 */
package com.ju51.fuwu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Small static helpers: toasts, network state, dp conversion, random numbers, time text and
 * input checks.
 */
public class CommonUtils {

	/**
	 * One generator shared by every randomBetween call.
	 */
	private static final Random RANDOM = new Random();

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	/**
	 * 0 = no connection, 1 = Wi-Fi, 2 = any other connected network.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as no connection.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static int getNetworkState(Context context) {
		return getNetworkType(context);
	}

	public static int checkNetwork(Context context) {
		return getNetworkType(context);
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 3 dp gives
		// 4.5 + 0.5 = 5 px, and 10 dp gives 15 + 0.5 = 15.5, truncated to 15 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int convertToPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * A number between a and b, both included; the bounds may come in either order.
	 */
	public static int randomBetween(int a, int b) {
		int min = Math.min(a, b);
		// For a=5, b=2: min is 2 and nextInt(4) yields 0 to 3, so the result is 2 to 5. The span
		// |a-b|+1 must stay a positive int.
		return min + RANDOM.nextInt(Math.abs(a - b) + 1);
	}

	public static int randomInt(int a, int b) {
		return randomBetween(a, b);
	}

	public static String getCurrentTime() {
		// Builds a new formatter on each call and formats in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/**
	 * Epoch milliseconds as "yyyy-MM-dd HH:mm"; null gives "".
	 */
	public static String formatTime(Long millis) {
		return millis == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * A mainland mobile number: 11 digits, "1" then 3-9 then nine more.
	 */
	public static boolean isMobile(String text) {
		return text != null && text.matches("1[3-9]\\d{9}");
	}

	public static boolean isValidPhone(String text) {
		return isMobile(text);
	}

	public static boolean isMobileNumber(String text) {
		return isMobile(text);
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isValidEmail(String text) {
		return isEmail(text);
	}
}
