/*
 * Holds one page of query result entries with int paging counters and BaseBean's status fields.
 * Most entry fields carry an _s suffix and are strings, and level_i is the only int. updateAt_l
 * and shopCreateAt_l are declared as strings here, while ShopsDetailSummaryBean declares its own
 * fields of those names as Long, so values cannot be assigned across without conversion.
 */
package com.ju51.fuwu.bean;

import java.io.Serializable;
import java.util.List;

public class QueryInfoListBean extends BaseBean {
	public int currentPage;
	public List<QueryInfoBean> data;
	public int pageSize;
	public int totalPages;
	public int totalRows;

	/**
	 * Serializable without an explicit serialVersionUID, so the runtime derives one from the class
	 * shape, and adding or removing a field changes it.
	 */
	public static class QueryInfoBean implements Serializable {

		/**
		 * activeTitle
		 */

		public String activeTitle;

		/**
		 * 地址
		 */
		public String addr_s;

		/**
		 * 主分类【引用】
		 */
		public String areaId_s;

		/**
		 * 分类ID
		 */
		public String categoryId_s;

		/**
		 * 分类拼音
		 */
		public String categoryPinYin_s;

		/**
		 * 主分类,如求租，求购
		 */
		public String categoryTitle_s;

		/**
		 * 联系人
		 */
		public String contact_s;

		/**
		 * 摘要
		 */
		public String infoContentSummary;

		/**
		 * A count held as a string; parse it before doing arithmetic.
		 */
		public String infoFavoriteCount;

		/**
		 * 信息ID
		 */
		public String infoId;

		/**
		 * joinActivity
		 */
		public String joinActivity;

		/**
		 * 主键级数
		 */
		public int level_i;

		/**
		 * picPath01_s
		 */
		public String picPath01_s;

		/**
		 * picPath02_s
		 */
		public String picPath02_s;

		/**
		 * picPath03_s
		 */
		public String picPath03_s;

		/**
		 * picPath04_s
		 */
		public String picPath04_s;

		/**
		 * 租金
		 */
		public String rent_s;

		/**
		 * 商家ID
		 */
		public String shopId_s;

		/**
		 * 商家名称
		 */
		public String shopTitle_s;

		/**
		 * 子分类ID
		 */
		public String subCategoryId_s;

		/**
		 * 子分类,如房屋信息
		 */
		public String subCategoryTitle_s;

		/**
		 * 手机 tel_s
		 */
		public String tel_s;

		/**
		 * 标题
		 */
		public String title_s;

		/**
		 * 单位
		 */
		public String units_s;

		public String updateAt_l;

		/**
		 * 发表者id
		 */
		public String userId_s;

		public String shopCreateAt_l;

	}

}
