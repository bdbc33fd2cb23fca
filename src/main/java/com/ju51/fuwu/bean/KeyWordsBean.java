/*
 * Wraps one KeyWordBean, whose keywords array holds the search keywords, plus BaseBean's status
 * fields.
 */
package com.ju51.fuwu.bean;

import java.io.Serializable;

/**
 * 搜索关键词
 */
@SuppressWarnings("serial")
public class KeyWordsBean extends BaseBean {

	public KeyWordBean data;

	public static class KeyWordBean implements Serializable {
		public String[] keywords;

	}

}
