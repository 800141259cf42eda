package com.melrario.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.bean.NewsColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns (subscription accounts) the user subscribed to, kept locally so that screens can
 * show the subscribed state without asking the server.
 */
public class ColumnSubscribeManager {

    private static ColumnSubscribeManager mInstance;

    private final DatabaseHelper mHelper;

    private ColumnSubscribeManager(DatabaseHelper helper) {
        mHelper = helper;
    }

    public static synchronized ColumnSubscribeManager getInstance(DatabaseHelper helper) {
        if (mInstance == null) {
            mInstance = new ColumnSubscribeManager(helper);
        }
        return mInstance;
    }

    /**
     * Stores a subscribed column, replacing an earlier copy.
     *
     * @return true when it was written
     */
    public synchronized boolean insertSubscribeColumns(UserChannelVo column) {
        if (column == null || column.getChannelId() == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("channel_id", column.getChannelId().toString());
        cv.put("channel_name", column.getChannelName());
        cv.put("channel_desc", column.getChannelDesc());
        cv.put("channel_img", column.getChannelImg());
        cv.put("group_id", column.getGroupId());
        cv.put("status", column.getStatus());
        cv.put("user_id", column.getUserId());
        return mHelper.getWritableDatabase().replace(DatabaseHelper.TABLE_COLUMN, null, cv) != -1;
    }

    /**
     * Removes the subscription of one column.
     *
     * @return true when a row was removed
     */
    public synchronized boolean deleteSubscribeColumns(String channelId) {
        return mHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_COLUMN, "channel_id = ?",
                new String[]{channelId}) > 0;
    }

    /**
     * Removes every stored subscription (on logout).
     */
    public synchronized void deleteAllColumns() {
        mHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_COLUMN, null, null);
    }

    /**
     * @return true when the column is stored as subscribed
     */
    public synchronized boolean isColumnSubscribed(String channelId) {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + DatabaseHelper.TABLE_COLUMN
                + " WHERE channel_id = ?", new String[]{channelId});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return every subscribed column, in the order they were stored
     */
    public synchronized List<NewsColumn> getAllSubscribeColumns() {
        List<NewsColumn> list = new ArrayList<NewsColumn>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT channel_id, channel_name, channel_desc, channel_img FROM "
                + DatabaseHelper.TABLE_COLUMN + " ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                NewsColumn column = new NewsColumn();
                column.setId(cursor.getString(0));
                column.setName(cursor.getString(1));
                column.setDescription(cursor.getString(2));
                column.setLogo(cursor.getString(3));
                list.add(column);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
