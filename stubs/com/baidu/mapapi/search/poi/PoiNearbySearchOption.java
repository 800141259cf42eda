// Stand-in for the Baidu map SDK PoiNearbySearchOption.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * A search for places around a point.
 */
public class PoiNearbySearchOption {

    LatLng mLocation;
    int mRadius;
    String mKeyword;

    public PoiNearbySearchOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    /** Radius in metres. */
    public PoiNearbySearchOption radius(int radius) {
        mRadius = radius;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }
}
