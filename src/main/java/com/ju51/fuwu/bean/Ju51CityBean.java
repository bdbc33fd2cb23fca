/*
 * Plain city record holding id, title, nodeId, keywords and logo, without BaseBean's status
 * fields.
 */
package com.ju51.fuwu.bean;

public class Ju51CityBean {

	public String id;
	public String title;
	public String nodeId;
	public String keywords;
	public String logo;

}
