/*
 * Adds a code and a msg string to the inherited base response fields.
 */
package com.ju51.fuwu.bean;

public class UserPSW extends BaseBean {

	public String code;
	public String msg;

}
