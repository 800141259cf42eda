/*
 * Holds the local user row in memory. Each field has a like-named column in the user_info table of
 * DatabaseHelper, which also has a tourist_id column that has no field here. Config gets this
 * object through UserManager. All values are strings, including the binding states, and no setter
 * checks its input.
 */
package com.melrario.news.bean;

/**
 * The local user row: the logged-in user, or the guest user of this device.
 */
public class User {

    private String userId;
    private String userName;
    private String nickName;
    private String phone;
    /** avatar URL */
    private String icon;
    /** subscribed area code */
    private String areaCode;
    /** organization code */
    private String unitCode;
    /** device id given by the server */
    private String deviceId;
    /** device identifier sent as imei */
    private String guid;
    /** QQ binding state, "1" = bound */
    private String QQbangd;
    /** WeChat binding state, "1" = bound */
    private String WXbangd;
    /** Weibo binding state, "1" = bound */
    private String WBbangd;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Config.getAreaCode uses this value only when it is non-empty. Otherwise it falls back to the
     * area code kept in the configuration table.
     */
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Each binding state is a String, so a check for "1" must use equals, not ==.
     */
    public String getQQbangd() {
        return QQbangd;
    }

    public void setQQbangd(String QQbangd) {
        this.QQbangd = QQbangd;
    }

    public String getWXbangd() {
        return WXbangd;
    }

    public void setWXbangd(String WXbangd) {
        this.WXbangd = WXbangd;
    }

    public String getWBbangd() {
        return WBbangd;
    }

    public void setWBbangd(String WBbangd) {
        this.WBbangd = WBbangd;
    }
}
