package com.ju51.fuwu.bean;

/**
 * 根据邮箱获取用户信息json数据的映射实体类
 */
public class UserFindByEmailBean extends BaseBean {

	/**
	 * Static nested, so it can be created without an outer UserFindByEmailBean instance.
	 */
	public static class FindByEmailBean{

	public String id; //用户id
	public String createAt; //创建日期
	public String createUid; //创建用户id
	public String name; //用户名称
	public String status; //状态
	public String auditStatus; //审核状态
	public String updateAt; //更改日期
	public String updateUid; //更改用户id
	public String userNo; //用户编号
	public String passWord; //密码

	
}
}
