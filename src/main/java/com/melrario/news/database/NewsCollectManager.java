/*
 * Removes favourites from the collect table by content id through one shared instance, deleting a
 * whole list inside a single transaction and returning how many rows went.
 */
package com.melrario.news.database;

import android.database.sqlite.SQLiteDatabase;

import com.melrario.news.bean.NewsCollect;

import java.util.List;

/**
 * The user's favourites kept in the local database.
 */
public class NewsCollectManager {

    private static NewsCollectManager mInstance;

    private final DatabaseHelper mHelper;

    private NewsCollectManager(DatabaseHelper helper) {
        mHelper = helper;
    }

    /**
     * The first call creates the instance; later calls return it and ignore their helper argument.
     */
    public static synchronized NewsCollectManager getInstance(DatabaseHelper helper) {
        if (mInstance == null) {
            mInstance = new NewsCollectManager(helper);
        }
        return mInstance;
    }

    /**
     * Removes the given favourites, matched by content id.
     *
     * @return the number of rows removed
     */
    public synchronized int deleteNewsCollect(List<NewsCollect> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int count = 0;
        // If a delete throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the earlier deletes, so the exception reaches the caller instead of a count.
        db.beginTransaction();
        try {
            for (NewsCollect collect : list) {
                // Null entries and entries without a content id are skipped and add nothing to the
                // count.
                if (collect == null || collect.getContentId() == null) {
                    continue;
                }
                // A repeated id finds nothing the second time, so a list [a, a, b] with one row
                // each returns 2.
                count += db.delete(DatabaseHelper.TABLE_COLLECT, "content_id = ?",
                        new String[]{collect.getContentId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }
}
