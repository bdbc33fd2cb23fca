// Stand-in for Baidu's SearchResult: the base of search results, with their error state.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR
	}
}
