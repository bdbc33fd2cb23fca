/*
 * Maps a phone-registration reply: base response fields plus a data object describing the new
 * account, its audit and account status, and who created or last updated it and when, all as
 * strings.
 */
package com.ju51.fuwu.bean;

public class UserRegistPhoneBean extends BaseBean {

	public RegistPhoneBean data;

	public static class RegistPhoneBean {
		/**
		 * 审核状态
		 */
		public String auditStatus; 
		/**
		 * 用户id
		 */
		public String id;
		/**
		 * 账户手机登录名
		 */
		public String name;
		/**
		 * 密码
		 */
		public String passWord;
		/**
		 * 状态
		 */
		public String status; 
		public String userNo;

		/**
		 * 创建用户id
		 */
		public String createUid;

		/**
		 * 更新用户id
		 */
		public String updateUid;

		/**
		 * 修改时间，更新时间
		 */
		public String updateAt;

		/**
		 * 创建时间
		 */
		public String createAt;
	}
}
