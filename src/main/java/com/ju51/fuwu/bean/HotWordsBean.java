/*
 * Returns a page of hot-word groups: each HotWordBean wraps an array of words, and the int
 * counters describe paging.
 */
package com.ju51.fuwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索热词
 */
@SuppressWarnings("serial")
public class HotWordsBean extends BaseBean {

	public int currentPage;
	public List<HotWordBean> data;
	public int pageSize;
	public int totalPages;
	public int totalRows;

	public static class HotWordBean implements Serializable {
		/**
		 * Null until assigned; the array length is not fixed.
		 */
		public String[] hotWords;

	}

}
