package com.ju51.fuwu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * All settings live in one SharedPreferences file. Writing null removes the key, so it reads back
 * as absent.
 */
public class PrefsUtils {

	private static final String PREFS_NAME = "config";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putBoolean2(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		putBoolean2(context, key, value);
	}

	public static void putString2(Context context, String key, String value) {
		if (value == null) {
			prefs(context).edit().remove(key).commit();
		} else {
			prefs(context).edit().putString(key, value).commit();
		}
	}

	public static void putString(Context context, String key, String value) {
		putString2(context, key, value);
	}

	/**
	 * A String is stored as it is, so getString reads it too (e.g. "user" as JSON). Any other
	 * object must be Serializable and is stored as Base64 of its Java serialization.
	 */
	public static void putObject(Context context, String key, Object value) {
		if (value == null || value instanceof String) {
			putString2(context, key, (String) value);
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			putString2(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses putObject. A value that is not a serialized object comes back as its String.
	 */
	public static Object getObject(Context context, String key) {
		String stored = getString(context, key, null);
		if (stored == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return stored;
		}
	}
}
