/*
 * Wraps one user settings record. In a freshly constructed SettingInfo, reviewTips, systemMessage
 * and detailPageSlidingScreen start true, while fastMode and similarRecommendation start false.
 * createAt and updateAt are Long objects and may be null.
 */
package com.ju51.fuwu.bean;

public class SettingInfoBean extends BaseBean {

	public SettingInfo data;

	public static class SettingInfo {

		/**
		 * 创建时间
		 */
		public Long createAt;

		/**
		 * 快速模式
		 */
		public boolean fastMode;

		/**
		 * ID
		 */
		public String id;

		/**
		 * 相似推荐
		 */
		public boolean similarRecommendation;

		/**
		 * 状态
		 */
		public String status;

		/**
		 * 更新时间
		 */
		public Long updateAt;

		/**
		 * 用户ID
		 */
		public String userId;

		/**
		 * 评论提示
		 */
		public boolean reviewTips = true;
		/**
		 * 系统消息
		 */
		public boolean systemMessage = true;
		/**
		 * 详情页滑动页面
		 */
		public boolean detailPageSlidingScreen = true;
	}

}
