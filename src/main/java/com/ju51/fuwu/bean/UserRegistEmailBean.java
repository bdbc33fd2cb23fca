/*
 * Maps an email-registration reply: base response fields plus a data object with email, id,
 * registration type and user name.
 */
package com.ju51.fuwu.bean;

public class UserRegistEmailBean extends BaseBean {

	public RegistEmailBean data;

	public static class RegistEmailBean {

		/**
		 * 邮箱
		 */
		public String email;
		/**
		 * 用户id
		 */
		public String id;
		/**
		 * 注册类型
		 */
		public String registerType;
		/**
		 * 用户姓名
		 */
		public String userName;
	}
}
