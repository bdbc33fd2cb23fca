/*
 * Holds lable, size, color and value as strings, without BaseBean's status fields.
 */
package com.ju51.fuwu.bean;

public class PublicContentBean {

	public String lable;
	public String size;
	public String color;
	public String value;

}
