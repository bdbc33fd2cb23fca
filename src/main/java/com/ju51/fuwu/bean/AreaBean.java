/*
 * Adds id, title and create and update time strings to BaseBean's code and msg.
 */
package com.ju51.fuwu.bean;

public class AreaBean extends BaseBean {

	/**
	 * 创建时间
	 */
	public String createAt;

	/**
	 * ID
	 */
	public String id;

	/**
	 * 名称
	 */
	public String title;

	/**
	 * 更新时间
	 */
	public String updateAt;

}
