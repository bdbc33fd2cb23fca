/*
 * Lists category entries, each with an id, a title and a count held as a string; HomeInfoBean is a
 * non-static inner class, so creating one needs an enclosing HomeSearchBean instance.
 */
package com.ju51.fuwu.bean;

import java.util.List;

public class HomeSearchBean extends BaseBean {

	public class HomeInfoBean {
		/**
		 * (Integer, optional),个
		 */
		public String count;

		/**
		 * (String, optional),uuid
		 */
		public String categoryId;

		/**
		 * (String, optional)categoryTitle
		 */
		public String categoryTitle;
	}

	public List<HomeInfoBean> data;
}
