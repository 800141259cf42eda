package com.melrario.news.support.utils;

import android.util.Log;

/**
 * Log helper, the counterpart of {@link T}. The one-argument methods log under {@link #TAG}.
 */
public class L {

    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Global switch; when false nothing is logged.
     */
    public static boolean isDebug = true;

    private static final String TAG = "melrario";

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, String.valueOf(msg));
    }
}
