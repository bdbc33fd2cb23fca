/*
 * Wraps one version record in data; versionCode and status are strings, so any numeric comparison
 * must parse them first.
 */
package com.ju51.fuwu.bean;

public class CheckVersionBean extends BaseBean {

	public CheckBean data;

	public static class CheckBean {
		public String createAt;
		public String id;
		public String osType;
		public String status;
		public String updateAt;
		public String url;
		public String versionCode;
	}
}
