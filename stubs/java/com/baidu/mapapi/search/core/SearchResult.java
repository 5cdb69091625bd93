// Stands in for Baidu's SearchResult: a search's outcome. With no search server, every answer
// is found, so error is always NO_ERROR.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
