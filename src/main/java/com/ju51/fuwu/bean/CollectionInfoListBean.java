/*
 * Holds one page of collected information entries together with paging counters and BaseBean's
 * code and msg. currentPage and pageSize locate the page, while totalPages and totalRows give the
 * size of the whole result. Each CollectionInfoBean entry is a flat set of strings, with level_i
 * as its only int field.
 */
package com.ju51.fuwu.bean;

import java.util.List;

public class CollectionInfoListBean extends BaseBean {
	public int currentPage;
	/**
	 * Not initialised here, so it is null unless something assigns it; check for null before
	 * iterating.
	 */
	public List<CollectionInfoBean> data;
	public int pageSize;
	public int totalPages;
	public int totalRows;

	public static class CollectionInfoBean {
		/**
		 * 小区名称
		 */
		public String addr_s;
		/**
		 * 作者
		 */
		public String author;

		/**
		 * 作者状态
		 */
		public String authorStatus;

		/**
		 * 详细地址
		 */
		public String connectAddr;

		/**
		 * 创建时间
		 */
		public String createAt;

		/**
		 * 所属区域
		 */
		public String districtTitle_s;

		/**
		 * id
		 */
		public String id;

		/**
		 * 信息id
		 */
		public String infoId;

		/**
		 * 信息状态
		 */
		public String infoStatus;

		/**
		 * 主键级数
		 */
		public int level_i;

		/**
		 * 图片路径
		 */
		public String picPath01_s;

		/**
		 * 价格
		 */
		public String rent_s;

		/**
		 * 所属商家ID
		 */
		public String shopId;

		/**
		 * 所属商家
		 */
		public String shopName;

		/**
		 * 状态
		 */
		public String status;

		/**
		 * 小类
		 */
		public String subCategoryTitle_s;

		/**
		 * 摘要
		 */
		public String summary;

		/**
		 * 标题
		 */
		public String title;

		/**
		 * 信息类别名称
		 */
		public String typeName;

		/**
		 * 单位
		 */
		public String units_s;

		/**
		 * updateAt, updateAt_l and updateTime are all strings, so any time arithmetic needs
		 * parsing first.
		 */
		public String updateAt;

		public String updateAt_l;

		/**
		 * 更新时间
		 */
		public String updateTime;

		/**
		 * 用户ID【引用】
		 */
		public String userId;

		/**
		 * 作者 名称
		 */
		public String userName;

	}

}
