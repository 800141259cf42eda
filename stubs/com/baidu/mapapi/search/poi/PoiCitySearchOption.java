// Stand-in for the Baidu map SDK PoiCitySearchOption.
package com.baidu.mapapi.search.poi;

/**
 * A search for places in a city by keyword.
 */
public class PoiCitySearchOption {

    String mCity;
    String mKeyword;

    public PoiCitySearchOption city(String city) {
        mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }
}
