/*
 * Carries a list of reply messages with BaseBean's status fields but no paging counters. Each
 * ReplyBean keeps every value as a string, times and type included. type therefore holds one of
 * the codes documented on that field, and callers compare it as text such as "0" or "3" rather
 * than as a number.
 */
package com.ju51.fuwu.bean;

import java.util.List;

public class ReplyListBean extends BaseBean {
	/**
	 * Null unless assigned; check before iterating.
	 */
	public List<ReplyBean> data;

	public static class ReplyBean {
		/**
		 * 消息内容
		 */
		public String content;

		/**
		 * 创建时间
		 */
		public String createAt;

		/**
		 * customer
		 */
		public String customer;

		/**
		 * CUSTOMER_NAME
		 */
		public String customerName;

		/**
		 * 结束时间
		 */
		public String endtime;

		/**
		 * gettorStatus
		 */
		public String gettorStatus;

		/**
		 * id
		 */
		public String id;

		/**
		 * 关联信息ID
		 */
		public String infoId;

		/**
		 * 图片地址
		 */
		public String picPath;

		/**
		 * producer
		 */
		public String producer;

		/**
		 * producerLogo
		 */
		public String producerLogo;

		/**
		 * PRODUCER_NAME
		 */
		public String producerName;

		/**
		 * 是否已读
		 */
		public String readed;

		/**
		 * senderStatus
		 */
		public String senderStatus;

		/**
		 * 开始时间
		 */
		public String starttime;

		/**
		 * 标题
		 */
		public String title;

		/**
		 * 0：文本(text);1:图片(pic);2:通知(notice);3:链接(url)
		 */
		public String type;

		/**
		 * 更新时间
		 */
		public String updateAt;
	}

}
