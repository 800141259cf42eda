// Stand-in for the Baidu location SDK BDLocationListener.
package com.baidu.location;

/**
 * Receives each location fix of a LocationClient.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
