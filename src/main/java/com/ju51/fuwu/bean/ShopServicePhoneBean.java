/*
 * Wraps one data object holding a picture URL and a service phone number, both strings.
 */
package com.ju51.fuwu.bean;

public class ShopServicePhoneBean extends BaseBean {

	public ServicePhoneBean data;

	public static class ServicePhoneBean {
		
		/**
		 * pictureUrl
		 */
		public String pictureUrl;
		
		/**
		 * servicePhone
		 */
		public String servicePhone;

	}

}
