// Stand-in for the Baidu location SDK LocationClient. No device is asked: each start() delivers
// one fix built from a setting to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Delivers a fix taken from system properties, with plain defaults:
 * baidu.location.latitude (30.6415), baidu.location.longitude (104.0434),
 * baidu.location.province (湖南省), baidu.location.city (长沙市), baidu.location.district (芙蓉区),
 * baidu.location.street (五一大道), baidu.location.addr (default "中国" + province + city +
 * district + street). When baidu.location.fail is "true" the listeners get null instead.
 */
public class LocationClient {

    /** Number of start() calls in this process. */
    public static int sStartCount;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    /**
     * Starts locating: one fix is posted to the listeners unless stop() comes first.
     */
    public void start() {
        mStarted = true;
        sStartCount++;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = "true".equals(System.getProperty("baidu.location.fail"))
                        ? null : currentLocation(mOption.getCoorType());
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Builds the fix of the current setting.
     */
    public static BDLocation currentLocation(String coorType) {
        BDLocation location = new BDLocation();
        location.mLatitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "30.6415"));
        location.mLongitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "104.0434"));
        location.mRadius = 40f;
        location.mCoorType = coorType;
        location.mLocType = BDLocation.TypeNetWorkLocation;
        location.mTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        location.mProvince = System.getProperty("baidu.location.province", "湖南省");
        location.mCity = System.getProperty("baidu.location.city", "长沙市");
        location.mDistrict = System.getProperty("baidu.location.district", "芙蓉区");
        String street = System.getProperty("baidu.location.street", "五一大道");
        location.mAddrStr = System.getProperty("baidu.location.addr",
                "中国" + location.mProvince + location.mCity + location.mDistrict + street);
        return location;
    }
}
