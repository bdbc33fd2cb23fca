package com.ju51.fuwu.bean;

public class ShopsDetailSummaryBean extends BaseBean {

	/**
	 * Starts null until set; read fields only after a null check.
	 */
	public ShopsSummaryBean data;

	/**
	 * shopCreateAt_l and updateAt_l are boxed Long and may be null, so unboxing them throws
	 * NullPointerException. level_i is text here, unlike the int in QueryInfoBean. Not
	 * Serializable, unlike QueryInfoBean.
	 */
	public static class ShopsSummaryBean {// 商家详情bean

		/**
		 * (String, optional): 地址
		 */
		public String addr_s;

		/**
		 * (String, optional): 主分类【引用】
		 */
		public String areaId_s;

		/**
		 * (String, optional): 标记百度地图
		 */
		public String baidu_map_s;

		/**
		 * (String, optional): 分类ID
		 */
		public String categoryId_s;

		/**
		 * (String, optional): 分类拼音
		 */
		public String categoryPinYin_s;

		/**
		 * (String, optional): 主分类,如求租，求购
		 */
		public String categoryTitle_s;

		/**
		 * (String, optional),联系人
		 */
		public String contact_s;

		/**
		 * 信息ID
		 */
		public String infoId;

		/**
		 * (String, optional): 主键级数
		 */
		public String level_i;

		/**
		 * 百度信息
		 */
		public String markAddress_baidu_map_s;

		/**
		 * (String, optional): 图片路径
		 */
		public String picPath01_s;

		/**
		 * (String, optional): 图片路径
		 */
		public String picPath02_s;

		/**
		 * (String, optional): 图片路径
		 */
		public String picPath03_s;

		/**
		 * (String, optional): 图片路径
		 */
		public String picPath04_s;

		/**
		 * (String, optional): 价格,返回小贴士用的
		 */
		public String rent_s;

		/**
		 * 商家创建时间
		 */
		public Long shopCreateAt_l;

		/**
		 * (String, optional): 商家ID
		 */
		public String shopId_s;

		/**
		 * (String, optional): 商家名称
		 */
		public String shopTitle_s;

		/**
		 * (String, optional): 子分类ID
		 */
		public String subCategoryId_s;

		/**
		 * (String, optional): 子分类,如求租，求购
		 */
		public String subCategoryTitle_s;

		/**
		 * 概要
		 */
		public String summary;

		/**
		 * (String, optional),手机
		 */
		public String tel_s;

		/**
		 * (String, optional): 标题
		 */
		public String title_s;

		/**
		 * (String, optional): 单位,返回小贴士用的
		 */
		public String units_s;

		/**
		 * 更新时间
		 */
		public Long updateAt_l;

		/**
		 * (String, optional): 发表者id
		 */
		public String userId_s;

	}

}
