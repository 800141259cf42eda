/*
 * Caches, per recommendation class, the columns listed under it in the column_subscribe_by_class
 * table. insertSubscribeColumns adds or replaces one column and never removes a column, so
 * refreshing a class needs deleteTable for that class first. getSubscribeColumns reads a class
 * back as UserChannel wrappers. Every method is synchronized on the single instance.
 */
package com.melrario.news.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.bean.UserChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns listed under each class of the recommendation screen, cached per class for when
 * the server cannot be reached.
 */
public class ColumnSubscribeByClassManager {

    private static ColumnSubscribeByClassManager mInstance;

    private final DatabaseHelper mHelper;

    private ColumnSubscribeByClassManager(DatabaseHelper helper) {
        mHelper = helper;
    }

    /**
     * The helper passed on the first call is kept, and later arguments are ignored.
     */
    public static synchronized ColumnSubscribeByClassManager getInstance(DatabaseHelper helper) {
        if (mInstance == null) {
            mInstance = new ColumnSubscribeByClassManager(helper);
        }
        return mInstance;
    }

    /**
     * Stores a column under the class, replacing an earlier copy of it in that class.
     */
    public synchronized void insertSubscribeColumns(UserChannelVo column, String classId) {
        if (column == null || classId == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("class_id", classId);
        cv.put("channel_id", column.getChannelId());
        cv.put("channel_name", column.getChannelName());
        cv.put("channel_desc", column.getChannelDesc());
        cv.put("channel_img", column.getChannelImg());
        cv.put("group_id", column.getGroupId());
        cv.put("status", column.getStatus());
        cv.put("user_id", column.getUserId());
        // The table is unique on (class_id, channel_id). On a conflict, replace deletes the
        // earlier row and inserts a new one with a larger _id, so a column stored again moves to
        // the end of its class. Rows with a null channel id never conflict, because SQLite treats
        // NULLs as distinct.
        mHelper.getWritableDatabase().replace(DatabaseHelper.TABLE_COLUMN_BY_CLASS, null, cv);
    }

    /**
     * Removes the columns stored under the class.
     */
    public synchronized void deleteTable(String classId) {
        mHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_COLUMN_BY_CLASS, "class_id = ?",
                new String[]{classId});
    }

    /**
     * @return the columns stored under the class, in the order they were stored
     */
    public synchronized List<UserChannel> getSubscribeColumns(String classId) {
        List<UserChannel> list = new ArrayList<UserChannel>();
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT channel_id, channel_name, channel_desc, "
                + "channel_img, group_id, status, user_id FROM " + DatabaseHelper.TABLE_COLUMN_BY_CLASS
                + " WHERE class_id = ? ORDER BY _id", new String[]{classId});
        try {
            while (cursor.moveToNext()) {
                UserChannelVo vo = new UserChannelVo();
                // Cursor.getInt returns 0 for NULL. The isNull checks keep an unset channel id,
                // group id or user id as null rather than 0.
                vo.setChannelId(cursor.isNull(0) ? null : cursor.getInt(0));
                vo.setChannelName(cursor.getString(1));
                vo.setChannelDesc(cursor.getString(2));
                vo.setChannelImg(cursor.getString(3));
                vo.setGroupId(cursor.isNull(4) ? null : cursor.getInt(4));
                vo.setStatus(cursor.getString(5));
                vo.setUserId(cursor.isNull(6) ? null : cursor.getInt(6));
                list.add(new UserChannel(vo));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
