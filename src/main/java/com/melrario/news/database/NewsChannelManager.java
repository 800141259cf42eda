package com.melrario.news.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The news channels kept in the local database. A channel's status says whether the user
 * subscribed to it: 1 subscribed (shown as a home tab, in channel_order), 3 removed by the server,
 * anything else (0, 2) optional.
 */
public class NewsChannelManager {

    private static final int STATUS_SELECTED = 1;
    private static final int STATUS_OPTIONAL = 2;
    private static final int STATUS_DELETED = 3;

    private static final String COLUMNS = "channel_id, site_id, name, channel_order, status, area_code, type, "
            + "display_type, group_id, is_local, force_sort_flag, h5_link, is_big_focus, logo_position, "
            + "topic_show_flag";

    private static NewsChannelManager mInstance;

    private final DatabaseHelper mHelper;

    private NewsChannelManager(DatabaseHelper helper) {
        mHelper = helper;
    }

    public static synchronized NewsChannelManager getInstance(DatabaseHelper helper) {
        if (mInstance == null) {
            mInstance = new NewsChannelManager(helper);
        }
        return mInstance;
    }

    /**
     * @param status channel status, e.g. "1" for the subscribed channels
     * @return the channels with that status in their order
     */
    public synchronized List<NewsChannel> getChannelList(String status) {
        return query("status = ?", new String[]{status});
    }

    /**
     * @return the area (local) channels
     */
    public synchronized List<NewsChannel> getAreaChannelList() {
        return query("is_local = ?", new String[]{"1"});
    }

    /**
     * @return every channel of the group, whatever its status
     */
    public synchronized List<NewsChannel> getChannelByGroup(String groupId) {
        return query("group_id = ?", new String[]{groupId});
    }

    /**
     * @param groupId    the group
     * @param subscribed the channels already subscribed, which are left out
     * @return the channels of the group that can still be added
     */
    public synchronized List<NewsChannel> getOptionalChannelByGroup(String groupId, List<NewsChannel> subscribed) {
        List<NewsChannel> list = query("group_id = ? AND status <> ? AND status <> ?",
                new String[]{groupId, String.valueOf(STATUS_SELECTED), String.valueOf(STATUS_DELETED)});
        if (subscribed == null || subscribed.isEmpty()) {
            return list;
        }
        Set<Integer> ids = new HashSet<Integer>();
        for (NewsChannel channel : subscribed) {
            ids.add(channel.getId());
        }
        List<NewsChannel> optional = new ArrayList<NewsChannel>();
        for (NewsChannel channel : list) {
            if (!ids.contains(channel.getId())) {
                optional.add(channel);
            }
        }
        return optional;
    }

    /**
     * @return the status of the channel as a string ("1" subscribed), or null when it is unknown
     */
    public synchronized String getChannelStatus(Integer channelId) {
        if (channelId == null) {
            return null;
        }
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT status FROM " + DatabaseHelper.TABLE_CHANNEL
                + " WHERE channel_id = ?", new String[]{String.valueOf(channelId)});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Subscribes to a stored channel and puts it at the given order.
     *
     * @return true when the channel was found and updated
     */
    public synchronized boolean updataStatus(Integer channelId, int order) {
        if (channelId == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("status", STATUS_SELECTED);
        cv.put("channel_order", order);
        return mHelper.getWritableDatabase().update(DatabaseHelper.TABLE_CHANNEL, cv, "channel_id = ?",
                new String[]{String.valueOf(channelId)}) > 0;
    }

    /**
     * Writes the channels as they are (name, area code, status, order ...), adding unknown ones.
     *
     * @return true when all were written
     */
    public synchronized boolean updateChannelInfo(List<NewsChannel> list) {
        if (list == null) {
            return false;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (NewsChannel channel : list) {
                save(db, channel, channel.getmStatus());
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the channels with the given status (1 subscribed, 0 or 2 optional) and their
     * current order, adding unknown ones.
     */
    public synchronized void updateChannelInfoV2(List<NewsChannel> list, Integer status) {
        if (list == null) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (NewsChannel channel : list) {
                save(db, channel, status);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the stored channels with the server's layout: the selected channels become
     * subscribed (keeping the order the user gave those already subscribed, new ones appended),
     * the optional ones optional, and the deleted ones, like every channel the server no longer
     * lists, are removed.
     *
     * @param selected channels with status 1
     * @param optional channels with status 2
     * @param deleted  channels with status 3
     */
    public synchronized void initChannelInfoByGroupV3(List<ChannelInfoVo> selected, List<ChannelInfoVo> optional,
                                                      List<ChannelInfoVo> deleted) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            List<NewsChannel> old = query(db, null, null);
            Set<Integer> kept = new HashSet<Integer>();
            int maxOrder = 0;
            for (NewsChannel channel : old) {
                if (channel.getmStatus() != null && channel.getmStatus() == STATUS_SELECTED) {
                    maxOrder = Math.max(maxOrder, channel.getOrder());
                }
            }
            if (selected != null) {
                for (ChannelInfoVo vo : selected) {
                    if (vo == null || !kept.add(vo.getChannelId())) {
                        continue;
                    }
                    NewsChannel stored = find(old, vo.getChannelId());
                    int order;
                    if (stored != null && stored.getmStatus() != null && stored.getmStatus() == STATUS_SELECTED) {
                        order = stored.getOrder();
                    } else {
                        order = ++maxOrder;
                    }
                    save(db, toChannel(vo, order, STATUS_SELECTED), STATUS_SELECTED);
                }
            }
            if (optional != null) {
                for (ChannelInfoVo vo : optional) {
                    if (vo == null || !kept.add(vo.getChannelId())) {
                        continue;
                    }
                    save(db, toChannel(vo, vo.getPriority(), STATUS_OPTIONAL), STATUS_OPTIONAL);
                }
            }
            if (deleted != null) {
                for (ChannelInfoVo vo : deleted) {
                    if (vo != null && !kept.contains(vo.getChannelId())) {
                        db.delete(DatabaseHelper.TABLE_CHANNEL, "channel_id = ?",
                                new String[]{String.valueOf(vo.getChannelId())});
                    }
                }
            }
            for (NewsChannel channel : old) {
                if (!kept.contains(channel.getId())) {
                    db.delete(DatabaseHelper.TABLE_CHANNEL, "channel_id = ?",
                            new String[]{String.valueOf(channel.getId())});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private NewsChannel find(List<NewsChannel> list, int id) {
        for (NewsChannel channel : list) {
            if (channel.getId() == id) {
                return channel;
            }
        }
        return null;
    }

    private NewsChannel toChannel(ChannelInfoVo vo, int order, int status) {
        NewsChannel channel = new NewsChannel("60", vo.getChannelId(), vo.getChannelName(), order, status,
                vo.getAreaCode());
        channel.setType(vo.getChannelType());
        if (vo.getDisplayType() != null) {
            channel.setDisplayType(vo.getDisplayType());
        }
        channel.setGroupId(vo.getGroupId());
        channel.setH5Link(vo.getH5Link());
        channel.setIsLocal(vo.getAreaCode() != null && !TextUtils.isEmpty(vo.getAreaCode()) ? 1 : 0);
        channel.setTopicShowFlag(Constant.TOPIC_CHANNEL_ID.intValue() == vo.getChannelId() ? 1 : 0);
        return channel;
    }

    /**
     * Writes the channel's row with the given status, inserting it when it is not stored yet.
     */
    private void save(SQLiteDatabase db, NewsChannel channel, Integer status) {
        if (channel == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("site_id", channel.getSiteId());
        cv.put("name", channel.getName());
        cv.put("channel_order", channel.getOrder());
        cv.put("status", status);
        cv.put("area_code", channel.getAreaCode());
        cv.put("type", channel.getType());
        cv.put("display_type", channel.getDisplayType());
        cv.put("group_id", channel.getGroupId());
        cv.put("is_local", channel.getIsLocal());
        cv.put("force_sort_flag", channel.getForceSortFlag());
        cv.put("h5_link", channel.getH5Link());
        cv.put("is_big_focus", channel.getIsBigFocus());
        cv.put("logo_position", channel.getLogoPosition());
        cv.put("topic_show_flag", channel.getTopicShowFlag());
        if (db.update(DatabaseHelper.TABLE_CHANNEL, cv, "channel_id = ?",
                new String[]{String.valueOf(channel.getId())}) > 0) {
            return;
        }
        cv.put("channel_id", channel.getId());
        db.insert(DatabaseHelper.TABLE_CHANNEL, null, cv);
    }

    private List<NewsChannel> query(String selection, String[] args) {
        return query(mHelper.getReadableDatabase(), selection, args);
    }

    private List<NewsChannel> query(SQLiteDatabase db, String selection, String[] args) {
        List<NewsChannel> list = new ArrayList<NewsChannel>();
        Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + DatabaseHelper.TABLE_CHANNEL
                + (selection == null ? "" : " WHERE " + selection) + " ORDER BY channel_order ASC, channel_id ASC", args);
        try {
            while (cursor.moveToNext()) {
                NewsChannel channel = new NewsChannel(cursor.getString(1), cursor.getInt(0), cursor.getString(2),
                        cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
                channel.setType(cursor.getInt(6));
                if (!cursor.isNull(7)) {
                    channel.setDisplayType(cursor.getInt(7));
                }
                channel.setGroupId(cursor.getInt(8));
                channel.setIsLocal(cursor.getInt(9));
                channel.setForceSortFlag(cursor.getString(10));
                channel.setH5Link(cursor.getString(11));
                if (!cursor.isNull(12)) {
                    channel.setIsBigFocus(cursor.getString(12));
                }
                if (!cursor.isNull(13)) {
                    channel.setLogoPosition(cursor.getString(13));
                }
                channel.setTopicShowFlag(cursor.getInt(14));
                list.add(channel);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
