// Stand-in for the Baidu map SDK SDKInitializer.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Records that the map SDK was initialised.
 */
public class SDKInitializer {

    /** True once initialize has been called. */
    public static boolean sInitialized;

    public static void initialize(Context context) {
        sInitialized = true;
    }
}
