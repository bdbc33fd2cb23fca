/*
 * Returns a single area record, reusing Ju51AreaListBean.Ju51Bean, with BaseBean's status fields.
 */
package com.ju51.fuwu.bean;

//返回城市名称bean
public class Ju51AreaBean extends BaseBean {

	public Ju51AreaListBean.Ju51Bean data;
}
