// Stand-in for the Baidu location SDK LocationClientOption.
package com.baidu.location;

/**
 * The options the app sets on a LocationClient.
 */
public class LocationClientOption {

    /** Location modes. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    private String mCoorType = "gcj02";
    private int mScanSpan;
    private boolean mIsNeedAddress;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /**
     * Ignored: one fix per start(), unlike Baidu, which repeats fixes each span of 1000 ms or
     * more.
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public LocationMode getLocationMode() {
        return mLocationMode;
    }

    public String getCoorType() {
        return mCoorType;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public boolean isNeedAddress() {
        return mIsNeedAddress;
    }
}
