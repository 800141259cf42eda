package com.melrario.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrario.news.bean.SysConfig;

/**
 * Key-value configuration rows of the local database (e.g. "voice_code").
 */
public class SysConfigManager {

    private static SysConfigManager mInstance;

    private final DatabaseHelper mHelper;

    private SysConfigManager(DatabaseHelper helper) {
        mHelper = helper;
    }

    public static synchronized SysConfigManager getInstance(DatabaseHelper helper) {
        if (mInstance == null) {
            mInstance = new SysConfigManager(helper);
        }
        return mInstance;
    }

    /**
     * @return the row stored under code, or null when there is none
     */
    public synchronized SysConfig getConfigByCode(String code) {
        if (code == null) {
            return null;
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT cfg_code, cfg_value, flag FROM " + DatabaseHelper.TABLE_SYS_CONFIG
                + " WHERE cfg_code = ?", new String[]{code});
        try {
            if (cursor.moveToFirst()) {
                SysConfig config = new SysConfig();
                config.setCfgCode(cursor.getString(0));
                config.setCfgValue(cursor.getString(1));
                config.setFlag(cursor.getString(2));
                return config;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the row, replacing any row with the same code.
     *
     * @return true when it was written
     */
    public synchronized boolean insertSysConfig(SysConfig config) {
        if (config == null || config.getCfgCode() == null) {
            return false;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        return db.replace(DatabaseHelper.TABLE_SYS_CONFIG, null, toValues(config)) != -1;
    }

    /**
     * Updates the row with the config's code, or adds it when there is none yet.
     *
     * @return true when it was written
     */
    public synchronized boolean updateSysConfig(SysConfig config) {
        if (config == null || config.getCfgCode() == null) {
            return false;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int rows = db.update(DatabaseHelper.TABLE_SYS_CONFIG, toValues(config), "cfg_code = ?",
                new String[]{config.getCfgCode()});
        if (rows > 0) {
            return true;
        }
        return db.insert(DatabaseHelper.TABLE_SYS_CONFIG, null, toValues(config)) != -1;
    }

    private ContentValues toValues(SysConfig config) {
        ContentValues cv = new ContentValues();
        cv.put("cfg_code", config.getCfgCode());
        cv.put("cfg_value", config.getCfgValue());
        cv.put("flag", config.getFlag());
        return cv;
    }
}
