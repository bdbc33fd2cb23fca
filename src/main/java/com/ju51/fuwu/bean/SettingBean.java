/*
 * Wraps one data object holding the URL of the current version log.
 */
package com.ju51.fuwu.bean;

public class SettingBean extends BaseBean{
	
	
	public UrlBean data;
	
	
	public static class UrlBean{
		
		/**
		 * 当前版本日志链接地址
		 * */
		public String url;
	}

}
