/*
 * Creates all seven tables when the database file is first made and rebuilds them from scratch on
 * a version change. The table names are package-private constants, so the managers of this package
 * build their SQL from them. Each manager keeps the first helper it is given. getInstance opens
 * the helper on the application context, so the single helper never holds a screen's context for
 * the life of the process.
 */
package com.melrario.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the local user, the news channels, favourites, key-value
 * configuration and the column subscriptions. One instance serves the whole process and is handed
 * to every manager of this package.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "moment.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which erases every
     * table.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_USER = "user_info";
    static final String TABLE_CHANNEL = "news_channel";
    static final String TABLE_COLLECT = "news_collect";
    static final String TABLE_SYS_CONFIG = "sys_config";
    static final String TABLE_COLUMN = "column_subscribe";
    static final String TABLE_COLUMN_CLASS = "column_subscribe_class";
    static final String TABLE_COLUMN_BY_CLASS = "column_subscribe_by_class";

    private static DatabaseHelper mInstance;

    private DatabaseHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * @return the single helper, opened on the application context
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when SQLiteOpenHelper first creates the file. The user table's only key is an
        // autoincrement _id, so the table itself allows more than one user row.
        db.execSQL("CREATE TABLE " + TABLE_USER + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT, "
                + "tourist_id TEXT, "
                + "user_name TEXT, "
                + "nick_name TEXT, "
                + "phone TEXT, "
                + "icon TEXT, "
                + "area_code TEXT, "
                + "unit_code TEXT, "
                + "device_id TEXT, "
                + "guid TEXT, "
                + "qq_bangd TEXT, "
                + "wx_bangd TEXT, "
                + "wb_bangd TEXT)");
        // channel_id INTEGER PRIMARY KEY makes the channel id the rowid, so there is one row per
        // channel id.
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " ("
                + "channel_id INTEGER PRIMARY KEY, "
                + "site_id TEXT, "
                + "name TEXT, "
                + "channel_order INTEGER, "
                + "status INTEGER, "
                + "area_code TEXT, "
                + "type INTEGER, "
                + "display_type INTEGER, "
                + "group_id INTEGER, "
                + "is_local INTEGER, "
                + "force_sort_flag TEXT, "
                + "h5_link TEXT, "
                + "is_big_focus TEXT, "
                + "logo_position TEXT, "
                + "topic_show_flag INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_COLLECT + " ("
                + "content_id TEXT PRIMARY KEY, "
                + "content_type INTEGER, "
                + "title TEXT, "
                + "title_img TEXT, "
                + "h5_url TEXT)");
        // cfg_code is the primary key, so each configuration code has at most one row.
        db.execSQL("CREATE TABLE " + TABLE_SYS_CONFIG + " ("
                + "cfg_code TEXT PRIMARY KEY, "
                + "cfg_value TEXT, "
                + "flag TEXT)");
        // Keyed by channel_id as text, which matches ColumnSubscribeManager storing the id with
        // toString(). There is no _id column, so ColumnSubscribeManager orders rows by the
        // implicit rowid.
        db.execSQL("CREATE TABLE " + TABLE_COLUMN + " ("
                + "channel_id TEXT PRIMARY KEY, "
                + "channel_name TEXT, "
                + "channel_desc TEXT, "
                + "channel_img TEXT, "
                + "group_id INTEGER, "
                + "status TEXT, "
                + "user_id INTEGER)");
        // AUTOINCREMENT never reuses an _id, so ordering by _id stays in insertion order even
        // after deletes.
        db.execSQL("CREATE TABLE " + TABLE_COLUMN_CLASS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "dic_key TEXT UNIQUE, "
                + "dic_value TEXT)");
        // The pair (class_id, channel_id) is unique. A column appears at most once per class but
        // may appear under several classes.
        db.execSQL("CREATE TABLE " + TABLE_COLUMN_BY_CLASS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "class_id TEXT, "
                + "channel_id INTEGER, "
                + "channel_name TEXT, "
                + "channel_desc TEXT, "
                + "channel_img TEXT, "
                + "group_id INTEGER, "
                + "status TEXT, "
                + "user_id INTEGER, "
                + "UNIQUE (class_id, channel_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLLECT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYS_CONFIG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLUMN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLUMN_CLASS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLUMN_BY_CLASS);
        // The tables are dropped before onCreate so they are rebuilt from the current schema. All
        // local data is lost, including the user row, favourites and configuration.
        onCreate(db);
    }
}
