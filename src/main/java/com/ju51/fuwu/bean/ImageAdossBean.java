/*
 * Wraps one data object whose only field is a resource URL; ImageAodss is a non-static inner
 * class.
 */
package com.ju51.fuwu.bean;

public class ImageAdossBean extends BaseBean {
	public ImageAodss data;

	public class ImageAodss {

		/**
		 * (String, optional): 资源URL地址
		 * */
		public String url;
	}
}
