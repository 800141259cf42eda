// Stand-in for the Baidu location SDK BDLocation (one location fix).
package com.baidu.location;

/**
 * One location fix, built by the stand-in LocationClient from its setting.
 */
public class BDLocation {

    /** Fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** Fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    double mLatitude;
    double mLongitude;
    float mRadius;
    String mCoorType;
    int mLocType;
    String mTime;
    String mProvince;
    String mCity;
    String mDistrict;
    String mAddrStr;

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getCoorType() {
        return mCoorType;
    }

    public int getLocType() {
        return mLocType;
    }

    public String getTime() {
        return mTime;
    }

    /** Always 0: the stand-in fix does not move. */
    public float getSpeed() {
        return 0f;
    }

    /** Always 0: the stand-in fix is a network fix. */
    public int getSatelliteNumber() {
        return 0;
    }

    /** Always 0: the stand-in fix has no heading. */
    public float getDirection() {
        return 0f;
    }

    /** Always 0 (unknown operator). */
    public int getOperators() {
        return 0;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    /** The full address, e.g. "中国湖南省长沙市芙蓉区五一大道". */
    public String getAddrStr() {
        return mAddrStr;
    }
}
