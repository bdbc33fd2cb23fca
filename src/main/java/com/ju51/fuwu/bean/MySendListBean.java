/*
 * Holds one page of MySendBean entries with int paging counters and BaseBean's status fields. Each
 * entry ties one piece of information to area, district, category, sub-category and shop ids. The
 * time fields createAt, updateAt, topCreateAt and topExpiredAt are Long objects that may be null,
 * while level, count and topFee stay strings.
 */
package com.ju51.fuwu.bean;

import java.util.List;

public class MySendListBean extends BaseBean {

		public int currentPage;
		/**
		 * Null unless assigned; check before iterating.
		 */
		public List<MySendBean> data;
		public int pageSize;
		public int totalPages;
		public int totalRows;

		/**
		 * A static nested class, so it can be created without an enclosing MySendListBean.
		 */
		public static class MySendBean {
			/**
			 * 区域ID
			 */
			public String areaId;

			/**
			 * 区域拼音
			 */
			public String areaPinyin;

			/**
			 * 审核内容
			 */
			public String auditContent;

			/**
			 * 分类ID
			 * */
			public String categoryId;
			
			/**
			 * 分类名称
			 */
			public String categoryName;

			/**
			 * count
			 */
			public String count;

			/**
			 * 创建时间
			 */
			public Long createAt;

			/**
			 * 区ID
			 */
			public String districtId;

			/**
			 * 信息ID
			 */
			public String infoId;

			/**
			 * 主键级数
			 */
			public String level;

			/**
			 * 所属父商家【引用】
			 */
			public String parentName;

			/**
			 * 商家ID
			 */
			public String shopId;

			/**
			 * 商家状态
			 */
			public String shopStatus;

			/**
			 * 商家标题
			 */
			public String shopTitle;

			/**
			 * 状态
			 */
			public String status;

			/**
			 * 子分类ID
			 */
			public String subCategoryId;

			/**
			 * tableName
			 */
			public String tableName;

			/**
			 * 标题
			 */
			public String title;

			/**
			 * topCreateAt
			 */
			public Long topCreateAt;

			/**
			 * topExpiredAt
			 */
			public Long topExpiredAt;

			/**
			 * topFee
			 */
			public String topFee;

			/**
			 * 更新时间
			 */
			public Long updateAt;

			/**
			 * 用户id
			 */
			public String userId;

		}

}
