/*
 * Holds one page of shop search results with int paging counters and BaseBean's status fields.
 * ShopInfoBean is also the data type of ShopDetailBean, so changing a field here affects both the
 * search list and the single-shop response. Every ShopInfoBean field is a string, including
 * latitude, longitude, distance and the payService flag, so numeric use needs parsing first.
 */
package com.ju51.fuwu.bean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class ShopSearchBean extends BaseBean {

	public int currentPage;
	/**
	 * Null unless assigned; check before iterating.
	 */
	public List<ShopInfoBean> data;
	public int pageSize;
	public int totalPages;
	public int totalRows;

	/**
	 * Serializable without an explicit serialVersionUID, so the runtime derives one from the class
	 * shape, and adding or removing a field changes it.
	 */
	public static class ShopInfoBean implements Serializable {
		
		/**
		 * 地址
		 */
		public String address;
		
		/**
		 * 区域
		 */
		public String areaId;

		/**
		 * 审核描述
		 */
		public String auditDesc;

		/**
		 * 审核状态
		 */
		public String auditStatus;

		/**
		 * 分类id
		 */
		public String categoryId;

		/**
		 * 分类名称
		 */
		public String categoryName;

		/**
		 * 公司ID
		 */
		public String companyId;

		/**
		 * 费用审核状态
		 */
		public String costAuditStatus;

		/**
		 * 创建日期
		 */
		public String createAt;

		/**
		 * 创造者
		 */
		public String createUid;

		/**
		 * 信用等级
		 */
		public String creditGrade;

		/**
		 * 描述
		 */
		public String description;

		/**
		 * 距离
		 */
		public String distance;

		/**
		 * id
		 */
		public String id;

		/**
		 * 纬度
		 */
		public String latitude;

		/**
		 * logo
		 */
		public String logo;

		/**
		 * 经度
		 */
		public String longitude;

		/**
		 * 是否支持代付服务：1，是，0：否
		 */
		public String payService;

		/**
		 * 电话
		 */
		public String phone;

		/**
		 * 邮编
		 */
		public String postCode;

		/**
		 * qq
		 */
		public String qq;

		public String recommend;

		/**
		 * 商家号
		 */
		public String shopNo;

		public String shopAddr;
		/**
		 * 签名
		 */
		public String signs;

		/**
		 * 状态
		 */
		public String status;
		
		/**
		 * 二级分类
		 */
		public String subCategory1;

		/**
		 * 三级分类
		 */
		public String subCategory2;

		/**
		 * 标题
		 */
		public String title;

		/**
		 * 更新时间
		 */
		public String updateAt;

		/**
		 * updateUid
		 */
		public String updateUid;

		/**
		 * 用户ID
		 */
		public String userId;

	}

}
