/*
 * Returns a page of suggestion groups: each SuggestWordBean wraps one string array, and the int
 * counters describe paging.
 */
package com.ju51.fuwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索建议词
 */
@SuppressWarnings("serial")
public class SuggestWordsBean extends BaseBean {

	public int currentPage;
	public List<SuggestWordBean> data;
	public int pageSize;
	public int totalPages;
	public int totalRows;

	public static class SuggestWordBean implements Serializable {
		/**
		 * Null until assigned; the array length is not fixed.
		 */
		public String[] suggestWords;

	}

}
