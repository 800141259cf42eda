// Stand-in for the Baidu map SDK PoiInfo (one place).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place of a POI search.
 */
public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public String province;
    public LatLng location;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
