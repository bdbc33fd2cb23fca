/*
 * Carries a list of city entries, each with id, name and pinyin strings, alongside BaseBean's code
 * and msg.
 */
package com.ju51.fuwu.bean;

import java.util.List;

@SuppressWarnings("serial")
public class CardTrialsCityBean extends BaseBean {

	/**
	 * Not created by default, so it stays null unless assigned.
	 */
	public List<TrialsCityBean> data;

	public static class TrialsCityBean {

		/**
		 * 城市id
		 */
		public String cityId;

		/**
		 * 城市名称
		 */
		public String cityName;

		/**
		 * 城市拼音
		 */
		public String cityPinyin;
		
	}

}
