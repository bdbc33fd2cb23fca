/*
 * Holds one page of collected shop entries with the same four int paging counters and BaseBean's
 * status fields. Each CollectionShopBean ties a shop to one piece of information through fabuId
 * and fabuTitle. Every entry value, including dates and the shop phone, is kept as a string.
 */
package com.ju51.fuwu.bean;

import java.util.List;

public class CollectionShopListBean extends BaseBean {
	public int currentPage;
	/**
	 * Null unless assigned; check before iterating.
	 */
	public List<CollectionShopBean> data;
	public int pageSize;
	public int totalPages;
	public int totalRows;

	public static class CollectionShopBean {

		/**
		 * 区域拼音
		 */
		public String areaPinyin;

		/**
		 * 创建时间
		 */
		public String createAt;

		/**
		 * 商家描述
		 */
		public String description;

		/**
		 * 对应的信息id
		 */
		public String fabuId;

		/**
		 * 信息标题
		 */
		public String fabuTitle;

		/**
		 * id
		 */
		public String id;

		/**
		 * LOGO地址
		 */
		public String logo;

		/**
		 * 商家ID
		 */
		public String shopId;

		/**
		 * 商家名称
		 */
		public String shopName;

		/**
		 * 商家联系电话
		 */
		public String shopPhone;

		/**
		 * 商家状态
		 */
		public String shopStatus;

		/**
		 * 商家类别名称
		 */
		public String shopTypeName;

		/**
		 * 状态
		 */
		public String status;

		/**
		 * 信息列表类别名称
		 */
		public String typeName;

		/**
		 * 更新时间
		 */
		public String updateAt;

		/**
		 * 用户ID【引用】
		 */
		public String userId;

	}
}
