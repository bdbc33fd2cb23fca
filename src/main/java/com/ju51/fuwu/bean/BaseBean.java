package com.ju51.fuwu.bean;

/**
 * Bean 基类
 */
public class BaseBean {

	/**
	 * 状态码
	 */
	public int code;

	/**
	 * 状态信息
	 */
	public String msg;

}
