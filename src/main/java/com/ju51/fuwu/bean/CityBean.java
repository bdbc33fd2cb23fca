/*
 * Plain city record without BaseBean's status fields; hot is a string, not a boolean.
 */
package com.ju51.fuwu.bean;

public class CityBean {

	public String capletter;

	/**
	 * 城市代码
	 */
	public String dirname;

	/**
	 * 是否热门城市
	 */
	public String hot;

	/**
	 * 城市名称
	 */
	public String name;

	/**
	 * 拼音
	 */
	public String pinyin;

}
