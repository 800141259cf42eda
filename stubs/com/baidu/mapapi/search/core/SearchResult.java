// Stand-in for the Baidu map SDK SearchResult (base of every search result).
package com.baidu.mapapi.search.core;

/**
 * Carries the error state of a search.
 */
public class SearchResult {

    /** Search outcomes. */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
