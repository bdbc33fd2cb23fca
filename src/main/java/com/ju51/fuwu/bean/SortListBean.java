/*
 * Carries a list of category entries with BaseBean's status fields. SortBean has the fields of
 * MyCategoriesBean.CategoriesBean except logo, but it is a separate class, so values must be
 * copied field by field to move between them. sort is a string, so ordering by it is textual
 * unless parsed.
 */
package com.ju51.fuwu.bean;

import java.util.List;

public class SortListBean extends BaseBean{

	public List<SortBean> data;
	
	public static class SortBean{
		
		/**
		 * 二级分类图标
		 * */
		public String appLogo;
		
		/**
		 * 一级分类图标
		 * */
		public String appLogoSquare;
		
		/**
		 * 代码
		 * */
		public String code;
		
		/**
		 * 时间
		 * */
		public String createAt;
		
		/**
		 * 描述
		 * */
		public String description;
		
		/**
		 * 分类ID
		 * */
		public String id;
		
		/**
		 * 关键字
		 * */
		public String keywords;
		
		/**
		 * 父节点ID
		 * */
		public String nodeId;
		
		/**
		 * 父节点
		 * */
		public String parentIds;
		
		/**
		 * 父节点
		 * */
		public String parentTitles;
		
		/**
		 * 排序
		 * */
		public String sort;
		
		/**
		 * 状态
		 * */
		public String status;
		
		/**
		 * 标题
		 * */
		public String title;
		
		/**
		 * 更新时间
		 * */
		public String updateAt;
	}
}
