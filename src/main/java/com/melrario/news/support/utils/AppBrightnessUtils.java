/*
 * Reports whether the system brightness mode is automatic; the class only holds static methods,
 * and its constructor throws so it is never instantiated.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * System screen brightness settings.
 */
public class AppBrightnessUtils {

    private AppBrightnessUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True when the system brightness mode is automatic.
     */
    public static boolean isAutoBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
