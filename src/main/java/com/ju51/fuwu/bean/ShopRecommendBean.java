/*
 * Holds a page of recommended entries. Unlike the other paged beans, its currentPage, pageSize,
 * totalPages and totalRows are strings, so they must be parsed before any arithmetic. Each
 * RecommendBean is Serializable.
 */
package com.ju51.fuwu.bean;

import java.io.Serializable;
import java.util.List;

public class ShopRecommendBean extends BaseBean {

	public String currentPage;
	public List<RecommendBean> data;
	public String pageSize;
	public String totalPages;
	public String totalRows;

	public static class RecommendBean implements Serializable {

		/**
		 * 文章字段
		 */
		public String content_s;

		public String infoId;
		/**
		 * 图片路径
		 */
		public String picPath01_s;

		/**
		 * 租金
		 */
		public String rent_s;

		public String summary;

		/**
		 * 标题
		 */
		public String title;

		/**
		 * 单位
		 */
		public String units_s;

	}

}
