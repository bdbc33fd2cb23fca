/*
 * Holds one page of message entries with int paging counters and BaseBean's status fields. Each
 * MsgBean keeps createAt as a Long object, which may be null and must be checked before unboxing.
 * The status fields and readed are plain strings.
 */
package com.ju51.fuwu.bean;

import java.util.List;

@SuppressWarnings("serial")
public class MsgListBean extends BaseBean {
	public int currentPage;
	/**
	 * Null unless assigned; check before iterating.
	 */
	public List<MsgBean> data;
	public int pageSize;
	public int totalPages;
	public int totalRows;

	public static class MsgBean {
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
		 * id
		 */
		public String id;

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
		 * readed
		 */
		public String readed;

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
