package com.ju51.fuwu.bean.weather;

/**
 * One living index of a forecast, e.g. the clothing index: zs is its level, des the advice text.
 */
public class Index {

	public String zs;
	public String des;

	public String getZs() {
		return zs;
	}

	public String getDes() {
		return des;
	}

}
