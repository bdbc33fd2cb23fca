package com.ju51.fuwu.utils;

import android.content.Context;

import com.ju51.fuwu.bean.SettingInfoBean;
import com.ju51.fuwu.bean.UserLogin;

/**
 * Turns server or cached JSON into beans, and reads the logged-in user and the settings kept in
 * preferences.
 */
public class CacheUtils {

	/**
	 * Never null for a bean class: null, empty or malformed JSON gives a new empty instance, whose
	 * code 0 is not 200.
	 */
	public static <T> T parseCachedBean(String json, Class<T> cls) {
		T bean = JsonUtils.fromJson2(json, cls);
		if (bean == null) {
			try {
				bean = cls.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return parseCachedBean(json, cls);
	}

	public static <T> T parse(String json, Class<T> cls) {
		return parseCachedBean(json, cls);
	}

	public static <T> T checkResponseCode(String json, Class<T> cls) {
		return parseCachedBean(json, cls);
	}

	/**
	 * The user stored under "user" (by putString2 or putObject); null means logged out.
	 */
	public static UserLogin.User getCachedUser(Context context) {
		return JsonUtils.fromJson2(PrefsUtils.getString(context, "user", null), UserLogin.User.class);
	}

	public static UserLogin.User getUserInfo(Context context) {
		return getCachedUser(context);
	}

	public static UserLogin.User getUser(Context context) {
		return getCachedUser(context);
	}

	/**
	 * The settings stored under "settingInfo"; null when none are stored.
	 */
	public static SettingInfoBean.SettingInfo getCachedSettings(Context context) {
		return JsonUtils.fromJson2(PrefsUtils.getString(context, "settingInfo", null),
				SettingInfoBean.SettingInfo.class);
	}
}
