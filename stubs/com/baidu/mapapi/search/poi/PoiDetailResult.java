// Stand-in for the Baidu map SDK PoiDetailResult (never delivered by the stand-in PoiSearch).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * A result type the listener must accept; the stand-in search never produces one.
 */
public class PoiDetailResult extends SearchResult {
}
