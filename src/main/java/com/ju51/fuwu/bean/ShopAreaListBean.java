/*
 * Carries a list of shop areas with BaseBean's status fields. ShopArea has the fields of
 * Ju51AreaListBean.Ju51Bean except capletter and hotCity, but it has no equals or hashCode, so two
 * ShopArea objects are equal only when they are the same object.
 */
package com.ju51.fuwu.bean;

import java.util.List;

public class ShopAreaListBean extends BaseBean {
	public List<ShopArea> data;

	public static class ShopArea {
		public String areaType;
		public String code;

		public String createAt;
		public String id;
		public String nodeId;
		public String parentIds;

		public String parentTitles;
		public String description;
		public String keywords;
		public String logo;
		public String title;
		public String sort;
		public String status;
		public String updateAt;
		public String priority;
		public String pinyin;
		public String isopen;
		public String indexArea;


	}
}
