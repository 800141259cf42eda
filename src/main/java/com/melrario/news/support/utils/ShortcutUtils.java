package com.melrario.news.support.utils;

import android.content.Context;
import android.content.Intent;

import com.melrario.ylwr.R;

/**
 * Home-screen shortcut of the launcher activity. Whether it was added is kept in the preference
 * "moment_shortcut", so it is added once.
 */
public class ShortcutUtils {

    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    private static final String SHORTCUT_KEY = "moment_shortcut";

    private ShortcutUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Asks the launcher for a shortcut to the class, unless one was added already.
     */
    public static void addShortcut(Context context, Class<?> cls) {
        if ((Boolean) SPUtils.get(context, SHORTCUT_KEY, false)) {
            return;
        }
        Intent shortcut = new Intent(ACTION_INSTALL);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getLaunchIntent(context, cls));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        context.sendBroadcast(shortcut);
        SPUtils.put(context, SHORTCUT_KEY, true);
    }

    /**
     * Asks the launcher to remove the shortcut to the class.
     */
    public static void removeShortcut(Context context, Class<?> cls) {
        Intent shortcut = new Intent(ACTION_UNINSTALL);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getLaunchIntent(context, cls));
        context.sendBroadcast(shortcut);
        SPUtils.put(context, SHORTCUT_KEY, false);
    }

    private static Intent getLaunchIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, cls);
        return intent;
    }
}
