package com.melrario.news.support.utils;

import android.content.Context;

/**
 * Screen size in px, used by the video views. The sizes come from {@link DensityUtils}.
 */
public class ScreenUtil {

    private ScreenUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int getScreenWidthPx(Context context) {
        return DensityUtils.getScreenWidthPx(context);
    }

    public static int getScreenHeightPx(Context context) {
        return DensityUtils.getScreenHeightPx(context);
    }
}
