/*
 * Wraps one data object holding pictureResourceDNS, the picture resource domain string.
 */
package com.ju51.fuwu.bean;

@SuppressWarnings("serial")
public class PicPathBean extends BaseBean {

	public PicPath data;

	public static class PicPath {
		/**
		 * String,可选,图片资源域名
		 */
		public String pictureResourceDNS;
	}

}
