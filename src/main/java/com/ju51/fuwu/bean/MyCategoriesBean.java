/*
 * Carries a list of category records, each a flat set of strings such as code, parentIds,
 * parentTitles and the two app logos; sort is a string, so ordering by it is textual unless
 * parsed.
 */
package com.ju51.fuwu.bean;

import java.util.List;

@SuppressWarnings("serial")
public class MyCategoriesBean extends BaseBean {
	public List<CategoriesBean> data;

	public static class CategoriesBean {

		public String appLogo;
		public String appLogoSquare;
		public String code;
		public String id;
		public String nodeId;
		public String parentIds;
		public String parentTitles;
		public String createAt;
		public String description;
		public String keywords;
		public String logo;
		public String sort;
		public String status;
		public String title;
		public String updateAt;

	}
}
