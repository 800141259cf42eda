package com.melrario.news.common;

import android.content.Context;
import android.text.TextUtils;

import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.bean.SysConfig;
import com.melrario.news.bean.User;
import com.melrario.news.database.DatabaseHelper;
import com.melrario.news.database.SysConfigManager;
import com.melrario.news.database.UserManager;

/**
 * The user's settings: the local user, the area whose news is shown, the area of the voice
 * channel and the area logo. Values that are not part of the user row are kept in the local
 * configuration table.
 */
public class Config {

    /** area code kept until a user row can take it */
    private static final String CFG_USER_AREA_CODE = "user_area_code";
    /** area of the voice channel (also read by the area screen) */
    private static final String CFG_VOICE_CODE = "voice_code";
    /** logo of the current area */
    private static final String CFG_AREA_LOGO = "area_logo";

    private static Config mInstance;

    private Config() {
    }

    public static synchronized Config getInstance() {
        if (mInstance == null) {
            mInstance = new Config();
        }
        return mInstance;
    }

    private DatabaseHelper getHelper() {
        return AppContext.getInstance().getDatabaseHelper();
    }

    /**
     * @return the local user (logged in or guest), or null when none is stored yet
     */
    public User getUser(Context context) {
        return UserManager.getInstance(getHelper()).getUserInfo();
    }

    /**
     * @return the local user as the server's user object with the login token, or null
     */
    public UserInfoVo getUserInfoVo(Context context) {
        return UserManager.getInstance(getHelper()).getUserInfoVO();
    }

    /**
     * @return the area code kept while no user row could take it ("" or null when none)
     */
    public String getUserAreaCode() {
        return getValue(CFG_USER_AREA_CODE);
    }

    public void updateUserAreaCode(String areaCode) {
        putValue(CFG_USER_AREA_CODE, areaCode);
    }

    /**
     * @return the area code whose news is shown: the user's, else the one kept here, else null
     */
    public String getAreaCode(Context context) {
        User user = UserManager.getInstance(getHelper()).getUserInfo();
        if (user != null && user.getAreaCode() != null && !TextUtils.isEmpty(user.getAreaCode())) {
            return user.getAreaCode();
        }
        String areaCode = getUserAreaCode();
        if (areaCode != null && !TextUtils.isEmpty(areaCode)) {
            return areaCode;
        }
        return null;
    }

    /**
     * @return the area of the voice channel, or null when it was never set
     */
    public String getVoiceAreaCode() {
        return getValue(CFG_VOICE_CODE);
    }

    public void insertVoiceAreaCode(String areaCode) {
        putValue(CFG_VOICE_CODE, areaCode);
    }

    /**
     * @return the logo URL of the current area ("" for the default logo, null when never set)
     */
    public String getAreaLogo() {
        return getValue(CFG_AREA_LOGO);
    }

    public void updateAreaLogo(String logo) {
        putValue(CFG_AREA_LOGO, logo);
    }

    private String getValue(String code) {
        SysConfig config = SysConfigManager.getInstance(getHelper()).getConfigByCode(code);
        return config == null ? null : config.getCfgValue();
    }

    private void putValue(String code, String value) {
        SysConfig config = new SysConfig();
        config.setCfgCode(code);
        config.setCfgValue(value);
        config.setFlag("1");
        SysConfigManager.getInstance(getHelper()).updateSysConfig(config);
    }
}
