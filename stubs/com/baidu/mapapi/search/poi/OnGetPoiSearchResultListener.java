// Stand-in for the Baidu map SDK OnGetPoiSearchResultListener.
package com.baidu.mapapi.search.poi;

/**
 * Receives the results of a PoiSearch.
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
