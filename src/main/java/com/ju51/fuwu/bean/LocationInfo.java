/*
 * Groups SItude, a pair of int fields for longitude and latitude.
 */
package com.ju51.fuwu.bean;

public class LocationInfo {
	public static class SItude {
		public int longitude;// 经度
		public int latitude;// 纬度
	}
}
