package com.ju51.fuwu.utils;

import com.ju51.fuwu.activity.ActivityStateException;

/**
 * Checks a form value against the validateRule of its field. Rules: required, number, mobile,
 * phone (landline), email, qq, postcode; any other rule is a regular expression the whole value
 * must match. Apart from required, an empty value passes (required fields are checked elsewhere).
 */
public class FormatValidator {

	/**
	 * @throws ActivityStateException with the message to show when the value does not fit
	 */
	public static void validate(String rule, String value) {
		rule = rule.trim();
		value = value == null ? "" : value.trim();
		if ("required".equals(rule)) {
			if (value.length() == 0) {
				throw new ActivityStateException("该项不能为空");
			}
			return;
		}
		if (value.length() == 0) {
			return;
		}
		boolean valid;
		String message;
		if ("number".equals(rule)) {
			valid = value.matches("\\d+(\\.\\d+)?");
			message = "请输入数字";
		} else if ("mobile".equals(rule)) {
			valid = CommonUtils.isMobile(value);
			message = "手机号码格式不正确";
		} else if ("phone".equals(rule)) {
			valid = isPhone(value);
			message = "座机格式不正确";
		} else if ("email".equals(rule)) {
			valid = CommonUtils.isEmail(value);
			message = "邮箱格式不正确";
		} else if ("qq".equals(rule)) {
			valid = isQq(value);
			message = "QQ格式不正确";
		} else if ("postcode".equals(rule)) {
			valid = isPostCode(value);
			message = "邮编格式不正确";
		} else {
			valid = value.matches(rule);
			message = "输入格式不正确";
		}
		if (!valid) {
			throw new ActivityStateException(message);
		}
	}

	public static boolean isQq(String text) {
		return text != null && text.matches("[1-9]\\d{4,11}");
	}

	/**
	 * A landline such as 010-12345678, 0755-1234567 or 12345678 (area code optional).
	 */
	public static boolean isPhone(String text) {
		return text != null && text.matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	public static boolean isPostCode(String text) {
		return text != null && text.matches("\\d{6}");
	}
}
