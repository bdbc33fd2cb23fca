/*
 * Wraps one data object holding article text in content_s.
 */
package com.ju51.fuwu.bean;

public class ShopMoreBean extends BaseBean {

	public MoreBean data;

	public static class MoreBean {

		/**
		 * (String, optional): 文章字段
		 */
		public String content_s;

	}

}
