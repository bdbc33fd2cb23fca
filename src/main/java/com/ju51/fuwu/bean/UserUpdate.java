package com.ju51.fuwu.bean;

/**
 * 用户更新
 */
public class UserUpdate extends BaseBean {
}
