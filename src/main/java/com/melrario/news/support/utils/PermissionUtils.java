package com.melrario.news.support.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The request codes come back to the activity's
 * onRequestPermissionsResult.
 */
public class PermissionUtils {

    /**
     * Start-up permissions (location, phone, storage).
     */
    public static final int REQUESR_INIT = 1;
    /**
     * Camera and storage.
     */
    public static final int REQUESR_CARMEA = 2;
    /**
     * Location.
     */
    public static final int REQUESR_LOCATION = 3;

    private PermissionUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True when every permission is granted already. Otherwise asks for the missing ones under
     * requestCode and returns false.
     */
    public static boolean checkAndApplyPermissionActivity(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    /**
     * True when every result is granted; false for an empty result (a cancelled request).
     */
    public static boolean checkPermission(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the user which of the permissions are needed and where to turn them on.
     */
    public static void showPermissionsToast(Activity activity, String[] permissions) {
        StringBuilder names = new StringBuilder();
        if (permissions != null) {
            for (String permission : permissions) {
                String name = getPermissionName(permission);
                if (names.indexOf(name) < 0) {
                    if (names.length() > 0) {
                        names.append("、");
                    }
                    names.append(name);
                }
            }
        }
        T.showShort(activity, "缺少" + names + "权限，请在应用管理中打开权限", 2);
    }

    private static String getPermissionName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "定位";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "电话";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        }
        return permission;
    }
}
