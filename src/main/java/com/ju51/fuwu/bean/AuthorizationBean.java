/*
 * Holds token response fields as plain strings, expires_in included; it does not extend BaseBean,
 * so it has no code or msg.
 */
package com.ju51.fuwu.bean;

/**
 * 授权令牌bean
 */
public class AuthorizationBean {
	public String access_token;
	public String expires_in;
	public String refresh_token;
	public String scope;
	public String token_type;
	public String error_description;
	public String error;

}
