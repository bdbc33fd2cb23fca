/*
 * Holds one page of shop message entries. MsgShopBean has the fields of MsgListBean.MsgBean except
 * id and readed, but as a separate class the two are not assignable to each other. createAt is a
 * Long object, so it can be null and must be unboxed with care.
 */
package com.ju51.fuwu.bean;

import java.util.List;

@SuppressWarnings("serial")
public class MsgShopListBean extends BaseBean {
	public int currentPage;
	public List<MsgShopBean> data;
	public int pageSize;
	public int totalPages;
	public int totalRows;

	public static class MsgShopBean {
		/**
		 * 内容
		 */
		public String content;

		/**
		 * 创建时间
		 */
		public Long createAt;

		/**
		 * 顾客
		 */
		public String customer;

		/**
		 * gettorStatus
		 */
		public String gettorStatus;

		/**
		 * 关联信息ID
		 */
		public String infoId;

		/**
		 * picPath
		 */
		public String picPath;

		/**
		 * 产地，商家
		 */
		public String producer;

		/**
		 * producerLogo
		 */
		public String producerLogo;

		/**
		 * senderStatus
		 */
		public String senderStatus;

		/**
		 * 标题
		 */
		public String title;
	}

}
