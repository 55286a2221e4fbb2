// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult (no jar is served): the error code every search result carries.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
