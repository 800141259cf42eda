package com.melrario.news.support.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.melrario.news.AppContext;
import com.melrario.ylwr.R;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: version, device id (guid), placeholder images for day and night mode,
 * typefaces, status-bar spacing and small time and network helpers.
 */
public class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Key of the device id in AppContext.UUID.
     */
    private static final String GUID_KEY = "guid";

    /**
     * Key of the channel id in the manifest's meta-data.
     */
    private static final String CHANNEL_META_KEY = "MOMENT_CHANNEL";

    /**
     * True while a new version is being downloaded.
     */
    private static boolean sIsUpdata = false;

    private static int sStatusBarHeight = -1;

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The device id saved by {@link #setGuid(String)}, or "" when none is saved.
     */
    public static String getGuid() {
        if (AppContext.UUID == null) {
            return "";
        }
        return AppContext.UUID.getString(GUID_KEY, "");
    }

    public static void setGuid(String guid) {
        if (AppContext.UUID != null) {
            AppContext.UUID.edit().putString(GUID_KEY, guid).apply();
        }
    }

    /**
     * The install channel from the manifest meta-data MOMENT_CHANNEL, 0 when it is absent.
     */
    public static int getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getInt(CHANNEL_META_KEY, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * False when the user chose "images on Wi-Fi only" and the device is not on Wi-Fi.
     */
    public static boolean isShowImg(Context context) {
        String imageType = (String) SPUtils.get(AppContext.getInstance(), "image_type", "wifi_image_off");
        return !"wifi_image_on".equals(imageType) || NetUtils.isWifi(context);
    }

    private static boolean isNight() {
        return (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    public static int getImageForbg_moment_small() {
        return isNight() ? R.drawable.bg_moment_small_night : R.drawable.bg_moment_small;
    }

    public static int getImageForbg_moment_small_logo() {
        return isNight() ? R.drawable.bg_moment_small_night : R.drawable.bg_moment_small_logo;
    }

    public static int getImageForbg_moment_medium() {
        return getImageForbg_moment_small();
    }

    public static int getImageForbg_moment_large_logo() {
        return isNight() ? R.drawable.bg_moment_large_logo_night : R.drawable.bg_moment_large_logo;
    }

    public static int getImageForbg_moment_big() {
        return getImageForbg_moment_large_logo();
    }

    public static int getImageForbg_moment_banner() {
        return getImageForbg_moment_large_logo();
    }

    public static int getImageForbg_moment_video() {
        return getImageForbg_moment_large_logo();
    }

    public static int getImageForbg_big_img() {
        return getImageForbg_moment_large_logo();
    }

    /**
     * Default avatar of a breaking-news author.
     */
    public static int getHeadImage() {
        return R.drawable.icon_user;
    }

    /**
     * Default avatar of a commenting user.
     */
    public static int getUserImg() {
        return R.drawable.icon_user;
    }

    /**
     * Typeface by style: 1 or Typeface.BOLD bold, 2 medium, anything else regular. They are made
     * once and kept in AppContext.
     */
    public static Typeface getTypeface(Context context, int style) {
        if (style == Typeface.BOLD) {
            if (AppContext.BOLD_TF == null) {
                AppContext.BOLD_TF = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            }
            return AppContext.BOLD_TF;
        } else if (style == 2) {
            if (AppContext.MEDIUM_TF == null) {
                AppContext.MEDIUM_TF = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            }
            return AppContext.MEDIUM_TF;
        }
        if (AppContext.REGULAR_TF == null) {
            AppContext.REGULAR_TF = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        return AppContext.REGULAR_TF;
    }

    /**
     * Height of the status bar in px, read once from the system dimension.
     */
    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight < 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            sStatusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        }
        return sStatusBarHeight;
    }

    /**
     * Grows a title bar by the status-bar height and pads its top by the same amount, so its
     * content sits below the translucent status bar set by UIHelper.initWindowByDrawble.
     */
    public static void setViewHeight(View view, Activity activity) {
        if (view == null || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Sets a placeholder view's height to the status-bar height.
     */
    public static void setViewPageViewHeight(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        int height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight(activity) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Publication time as a short relative text: "刚刚" under a minute, "n分钟前" under an hour,
     * "n小时前" under a day, then "MM-dd" within the year and "yyyy-MM-dd" before it.
     */
    public static String getNewsTime(long time) {
        long delta = System.currentTimeMillis() - time;
        if (delta < 60 * 1000L) {
            return "刚刚";
        } else if (delta < 60 * 60 * 1000L) {
            return delta / (60 * 1000L) + "分钟前";
        } else if (delta < 24 * 60 * 60 * 1000L) {
            return delta / (60 * 60 * 1000L) + "小时前";
        }
        Date date = new Date(time);
        String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(date);
        String thisYear = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        if (year.equals(thisYear)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Today as "yyyyMMdd", e.g. "20181105".
     */
    public static String getStringToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * Folder for downloaded images, ending with a separator. It is created when missing.
     */
    public static String getImageStoragePath() {
        File dir = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(AppContext.getInstance().getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean getIsUpdata() {
        return sIsUpdata;
    }

    public static void setIsUpdata(boolean isUpdata) {
        sIsUpdata = isUpdata;
    }

    /**
     * The device's first non-loopback IPv4 address, or "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            L.e("AppUtils", "getIPAddress failed: " + e.getMessage());
        }
        return "";
    }

    /**
     * True when an activity of the given class name is in one of this app's tasks.
     */
    public static boolean isClsRunning(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.topActivity != null && className.equals(task.topActivity.getClassName()))
                    || (task.baseActivity != null && className.equals(task.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
