package com.ju51.fuwu.utils;

import android.app.Application;

import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.bean.weather.CityWeather;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The application (named in the manifest): sets up the image loader and holds the state the
 * screens share (current area, location, user, weather).
 */
public class MyApplacation extends Application {

	public static MyApplacation instance;
	/** 1 = show the real forecast, 2 = the weather type given by the test dialog. */
	public static int appState = 1;
	/** 1 = pulling the home page opens the weather page, 2 = shows the weather test dialog. */
	public static int weatherMode = 1;

	/** Set by WeatherService; null until a forecast has arrived. */
	public CityWeather cityWeather;
	/** Chinese weather name to the WeatherEnum class that draws it. */
	public Map<String, String> weatherTypeMap = new HashMap<String, String>();

	/** The chosen area (the current city). */
	private Ju51AreaListBean.Ju51Bean selectedProvince;
	/** The area found for the located position. */
	private Ju51AreaListBean.Ju51Bean selectedCity;
	/** The located city name; null until located. */
	private String address;
	private double latitude;
	private double longitude;
	private UserLogin.User user;
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		String[][] types = { { "多云", "DuoYun" }, { "晴", "Qing" }, { "阴", "Yin" }, { "雾", "Wu" },
				{ "小雨", "XiaoYu" }, { "中雨", "ZhongYu" }, { "大雨", "DaYu" }, { "雷阵雨", "LeiZhenYu" },
				{ "小雪", "XiaoXue" }, { "中雪", "ZhongXue" }, { "大雪", "DaXue" }, { "沙尘暴", "ShaChenBao" } };
		for (String[] type : types) {
			weatherTypeMap.put(type[0], "com.ju51.fuwu.bean.weather.WeatherEnum$" + type[1]);
		}
	}

	public Ju51AreaListBean.Ju51Bean getSelectedProvince() {
		return selectedProvince;
	}

	public void setSelectedProvince(Ju51AreaListBean.Ju51Bean area) {
		selectedProvince = area;
	}

	public Ju51AreaListBean.Ju51Bean getSelectedCity() {
		return selectedCity;
	}

	public void setSelectedCity(Ju51AreaListBean.Ju51Bean city) {
		selectedCity = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setUser(UserLogin.User user) {
		this.user = user;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** The login password, kept to send as oldPassword when it is changed. */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
