/*
 * Caches the recommendation screen's column classes in the column_subscribe_class table.
 * insertSubscribeColumns adds one class at a time, and getAllSubscribeColumns returns the classes
 * in insertion order. A full refresh is therefore deleteTable, then one insert per class in the
 * order they should be shown.
 */
package com.melrario.news.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.melrario.redcloud.common.model.sys.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * The column classes of the recommendation screen, cached for when the server cannot be reached.
 */
public class ColumnSubscribeClassManager {

    private static ColumnSubscribeClassManager mInstance;

    private final DatabaseHelper mHelper;

    private ColumnSubscribeClassManager(DatabaseHelper helper) {
        mHelper = helper;
    }

    public static synchronized ColumnSubscribeClassManager getInstance(DatabaseHelper helper) {
        if (mInstance == null) {
            mInstance = new ColumnSubscribeClassManager(helper);
        }
        return mInstance;
    }

    /**
     * Stores a class after those already stored, replacing an earlier copy.
     */
    public synchronized void insertSubscribeColumns(Dictionary dictionary) {
        // Entries without a key are skipped, so every stored row has a dic_key.
        if (dictionary == null || dictionary.getDicKey() == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        // The key is stored as text, and getAllSubscribeColumns reads it back as text, whatever
        // type it had here.
        cv.put("dic_key", dictionary.getDicKey().toString());
        cv.put("dic_value", dictionary.getDicValue());
        // dic_key is UNIQUE. Storing a key again removes its old row and gives the new row a
        // larger _id, which moves that class to the end of the list.
        mHelper.getWritableDatabase().replace(DatabaseHelper.TABLE_COLUMN_CLASS, null, cv);
    }

    /**
     * Removes every stored class.
     */
    public synchronized void deleteTable() {
        mHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_COLUMN_CLASS, null, null);
    }

    /**
     * @return the stored classes in the order they were stored
     */
    public synchronized List<Dictionary> getAllSubscribeColumns() {
        List<Dictionary> list = new ArrayList<Dictionary>();
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT dic_key, dic_value FROM "
                + DatabaseHelper.TABLE_COLUMN_CLASS + " ORDER BY _id", null);
        try {
            while (cursor.moveToNext()) {
                Dictionary dictionary = new Dictionary();
                dictionary.setDicKey(cursor.getString(0));
                dictionary.setDicValue(cursor.getString(1));
                list.add(dictionary);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
