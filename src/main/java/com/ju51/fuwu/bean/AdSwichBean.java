/*
 * Wraps BaseBean's code and msg with a data object holding the single int adSwich.
 */
package com.ju51.fuwu.bean;

@SuppressWarnings("serial")
public class AdSwichBean extends BaseBean {
	public AdSwich data;

	public static class AdSwich {
		public int adSwich;

	}

}
