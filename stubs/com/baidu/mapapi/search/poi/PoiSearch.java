// Stand-in for the Baidu map SDK PoiSearch. No server is asked: places come from a setting and
// each search posts the ones matching its keyword to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searches the places of the system property baidu.poi.places ("name|address;name|address...",
 * default: a park, a hospital, a school, a hotel, a company, a building and a community). A place
 * matches when its name or address contains the keyword (an empty keyword matches all). Province
 * and city come from the stand-in location setting; a city search uses its own city.
 */
public class PoiSearch {

    private static final String DEFAULT_PLACES = "人民公园|五一大道一段1号;第一人民医院|五一大道二段8号;"
            + "实验学校|学府路3号;锦城酒店|五一大道四段20号;科技信息公司|天府大道100号;"
            + "国际金融建筑中心|天府大道200号;玉林社区|玉林北路5号";

    /** Every keyword searched in this process, in order. */
    public static final List<String> sKeywords = Collections.synchronizedList(new ArrayList<String>());

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return search(null, option.mKeyword, option.mLocation);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return search(option.mCity, option.mKeyword, null);
    }

    private boolean search(String city, String keyword, LatLng location) {
        sKeywords.add(keyword);
        BDLocation here = LocationClient.currentLocation("bd09ll");
        final List<PoiInfo> found = new ArrayList<>();
        for (String entry : System.getProperty("baidu.poi.places", DEFAULT_PLACES).split(";")) {
            String[] parts = entry.split("\\|", 2);
            String name = parts[0].trim();
            String address = parts.length > 1 ? parts[1].trim() : "";
            if (name.length() == 0) {
                continue;
            }
            if (keyword == null || keyword.length() == 0 || name.contains(keyword) || address.contains(keyword)) {
                PoiInfo info = new PoiInfo();
                info.name = name;
                info.address = address;
                info.province = here.getProvince();
                info.city = city != null ? city : here.getCity();
                info.location = location != null ? location : new LatLng(here.getLatitude(), here.getLongitude());
                found.add(info);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (found.isEmpty()) {
                    mListener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
                } else {
                    mListener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.NO_ERROR, found));
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
