/*
 * Every method reads the DisplayMetrics of the given context's resources on each call, so nothing
 * is cached between calls.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversion between dp and px, and the screen size in px.
 */
public class DensityUtils {

    private DensityUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp to px, rounded.
     */
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds non-negative results to nearest: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * px to dp, rounded down.
     */
    public static int px2dp(Context context, float pxVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 25 px at density 2.0 gives 12.5, so 12 dp.
        return (int) (pxVal / scale);
    }

    /**
     * BitmapUtils uses this width as the target when decoding images.
     */
    public static int getScreenWidthPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
