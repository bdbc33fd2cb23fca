/*
 * Pairs BaseBean's status fields with one data object holding a jump URL and an image path.
 */
package com.ju51.fuwu.bean;

@SuppressWarnings("serial")
public class CardAdUrlBean extends BaseBean {

	public AdUrlBean data;

	public static class AdUrlBean {
		/**
		 * 跳转路径
		 */
		public String adUrl;

		/**
		 * 图片路径
		 */
		public String imagePath;
	}

}
