package com.melrario.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.support.utils.SPUtils;

/**
 * The local user row. There is at most one: the guest user of this device (its id comes from
 * the heartbeat), which a login fills with the account's profile and a logout clears again.
 */
public class UserManager {

    /** User id of a guest before the server has given the device its own guest id. */
    public static final String TOURIST_ID = "0";

    private static UserManager mInstance;

    private final DatabaseHelper mHelper;

    private UserManager(DatabaseHelper helper) {
        mHelper = helper;
    }

    public static synchronized UserManager getInstance(DatabaseHelper helper) {
        if (mInstance == null) {
            mInstance = new UserManager(helper);
        }
        return mInstance;
    }

    /**
     * @return the local user, or null when none has been stored yet
     */
    public synchronized User getUserInfo() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT user_id, user_name, nick_name, phone, icon, area_code, unit_code, "
                + "device_id, guid, qq_bangd, wx_bangd, wb_bangd FROM " + DatabaseHelper.TABLE_USER
                + " ORDER BY _id LIMIT 1", null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setUserId(cursor.getString(0));
            user.setUserName(cursor.getString(1));
            user.setNickName(cursor.getString(2));
            user.setPhone(cursor.getString(3));
            user.setIcon(cursor.getString(4));
            user.setAreaCode(cursor.getString(5));
            user.setUnitCode(cursor.getString(6));
            user.setDeviceId(cursor.getString(7));
            user.setGuid(cursor.getString(8));
            user.setQQbangd(cursor.getString(9));
            user.setWXbangd(cursor.getString(10));
            user.setWBbangd(cursor.getString(11));
            return user;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return true when a local user row exists
     */
    public synchronized boolean isRegister() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + DatabaseHelper.TABLE_USER, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a guest user row when there is no user yet.
     */
    public synchronized void insertTouristInfo() {
        if (isRegister()) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("user_id", TOURIST_ID);
        cv.put("tourist_id", TOURIST_ID);
        mHelper.getWritableDatabase().insert(DatabaseHelper.TABLE_USER, null, cv);
    }

    /**
     * Stores the profile of a logged-in account. A row that already exists (the guest row) takes
     * the profile, so the device id and guest id are kept.
     */
    public synchronized void insertUserInfo(UserInfoVo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (isRegister()) {
            updateUserInfo(userInfo);
            return;
        }
        ContentValues cv = profileValues(userInfo);
        cv.put("user_id", TOURIST_ID);
        cv.put("tourist_id", TOURIST_ID);
        mHelper.getWritableDatabase().insert(DatabaseHelper.TABLE_USER, null, cv);
    }

    /**
     * Sets the area code of the local user.
     *
     * @return false when there is no local user to take it
     */
    public synchronized boolean updateUserInfo(String areaCode) {
        ContentValues cv = new ContentValues();
        cv.put("area_code", areaCode);
        return mHelper.getWritableDatabase().update(DatabaseHelper.TABLE_USER, cv, null, null) > 0;
    }

    /**
     * Writes every field of the given user to the local user row.
     *
     * @return false when there is no local user row
     */
    public synchronized boolean updateUserInfo(User user) {
        if (user == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("user_id", user.getUserId());
        cv.put("user_name", user.getUserName());
        cv.put("nick_name", user.getNickName());
        cv.put("phone", user.getPhone());
        cv.put("icon", user.getIcon());
        cv.put("area_code", user.getAreaCode());
        cv.put("unit_code", user.getUnitCode());
        cv.put("device_id", user.getDeviceId());
        cv.put("guid", user.getGuid());
        cv.put("qq_bangd", user.getQQbangd());
        cv.put("wx_bangd", user.getWXbangd());
        cv.put("wb_bangd", user.getWBbangd());
        return mHelper.getWritableDatabase().update(DatabaseHelper.TABLE_USER, cv, null, null) > 0;
    }

    /**
     * Writes the profile of an account (nickname, avatar, phone, organization, and the area code
     * when it has one) to the local user row.
     *
     * @return false when there is no local user row
     */
    public synchronized boolean updateUserInfo(UserInfoVo userInfo) {
        if (userInfo == null) {
            return false;
        }
        return mHelper.getWritableDatabase().update(DatabaseHelper.TABLE_USER, profileValues(userInfo),
                null, null) > 0;
    }

    /**
     * Stores the device id the server gave this device and, for a guest, its guest user id, which
     * a logout returns to.
     *
     * @param userId   guest user id, or null to leave it as it is
     * @param deviceId device id
     */
    public synchronized void updateUserDeviceId(String userId, String deviceId) {
        ContentValues cv = new ContentValues();
        cv.put("device_id", deviceId);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            cv.put("tourist_id", userId);
        }
        mHelper.getWritableDatabase().update(DatabaseHelper.TABLE_USER, cv, null, null);
    }

    /**
     * Logs the local user out: the account's profile and bindings are removed and the row becomes
     * the device's guest again. The area code, device id and guid stay.
     */
    public synchronized void cleanUserInfoLogin() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("UPDATE " + DatabaseHelper.TABLE_USER + " SET user_id = COALESCE(tourist_id, ?), "
                + "user_name = NULL, nick_name = NULL, phone = NULL, icon = NULL, unit_code = NULL, "
                + "qq_bangd = NULL, wx_bangd = NULL, wb_bangd = NULL", new Object[]{TOURIST_ID});
    }

    /**
     * Builds the server's user object from a local user, with the stored login token.
     */
    public UserInfoVo constructChannelObject(User user) {
        if (user == null) {
            return null;
        }
        UserInfoVo vo = new UserInfoVo();
        vo.setNickName(user.getNickName());
        vo.setAvatarUrl(user.getIcon());
        vo.setAreaCode(user.getAreaCode());
        vo.setOrganizationCode(user.getUnitCode());
        vo.setPhoneNum(user.getPhone());
        vo.setToken((String) SPUtils.get(AppContext.getInstance(), "user_token", "-1"));
        return vo;
    }

    /**
     * @return the local user as the server's user object, or null when there is none
     */
    public UserInfoVo getUserInfoVO() {
        return constructChannelObject(getUserInfo());
    }

    private ContentValues profileValues(UserInfoVo userInfo) {
        ContentValues cv = new ContentValues();
        cv.put("nick_name", userInfo.getNickName());
        cv.put("user_name", userInfo.getPhoneNum());
        cv.put("phone", userInfo.getPhoneNum());
        cv.put("icon", userInfo.getAvatarUrl());
        cv.put("unit_code", userInfo.getOrganizationCode());
        if (userInfo.getAreaCode() != null && !TextUtils.isEmpty(userInfo.getAreaCode())) {
            cv.put("area_code", userInfo.getAreaCode());
        }
        return cv;
    }
}
