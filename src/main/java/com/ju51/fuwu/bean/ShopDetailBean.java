/*
 * Returns one shop, reusing ShopSearchBean.ShopInfoBean as its data type.
 */
package com.ju51.fuwu.bean;

public class ShopDetailBean extends BaseBean {

	public ShopSearchBean.ShopInfoBean data;
	
}
