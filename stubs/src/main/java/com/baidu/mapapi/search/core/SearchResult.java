// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult: a search answer with its
// error state.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        /**
         * Only NO_ERROR exists here; the Baidu SDK's ERRORNO also has failure values such as
         * RESULT_NOT_FOUND.
         */
        NO_ERROR
    }
}
