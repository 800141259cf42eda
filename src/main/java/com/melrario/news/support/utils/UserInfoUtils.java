package com.melrario.news.support.utils;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;

import java.util.regex.Pattern;

/**
 * Helpers around the signed-in user.
 */
public class UserInfoUtils {

    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private UserInfoUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The current user's id encrypted by AESHelper, or "" when there is no user.
     */
    public static String getAESEncryptUserID() {
        User user = Config.getInstance().getUser(AppContext.getInstance());
        if (user == null || user.getUserId() == null) {
            return "";
        }
        return AESHelper.encrypt(user.getUserId());
    }

    /**
     * True for an 11-digit mainland mobile number starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE_PATTERN.matcher(mobiles.trim()).matches();
    }
}
