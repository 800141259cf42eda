// Stand-in for the Baidu map SDK LatLng.
package com.baidu.mapapi.model;

/**
 * A point: latitude first, then longitude.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
