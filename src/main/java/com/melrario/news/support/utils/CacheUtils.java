package com.melrario.news.support.utils;

import android.content.Context;

import com.melrario.news.bean.NewsChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

/**
 * Offline cache of news lists, video channels and recent search words. Each key is one file of
 * serialized Java objects in the app's cache folder. {@link #init(Context)} must run first.
 */
public class CacheUtils {

    private static final String CACHE_DIR = "news_cache";

    private static File sCacheDir;

    private CacheUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Sets up the cache folder; called once from AppContext.
     */
    public static void init(Context context) {
        sCacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
        if (!sCacheDir.exists()) {
            sCacheDir.mkdirs();
        }
    }

    /**
     * Key of a channel's news list, per channel and area.
     */
    public static String getDigestCacheKey(NewsChannel channel) {
        return "digest_" + channel.getId() + "_" + channel.getAreaCode();
    }

    /**
     * Key of a channel's banner list, per channel and area.
     */
    public static String getBannerCacheKey(NewsChannel channel) {
        return "banner_" + channel.getId() + "_" + channel.getAreaCode();
    }

    /**
     * Key of a video channel's list.
     */
    public static String getChannelInfoCacheKey(ChannelInfoVo channel) {
        return "channel_info_" + channel.getChannelId();
    }

    /**
     * The cached list, or null when nothing is cached under the key.
     */
    @SuppressWarnings("unchecked")
    public static List<ContentDigestVo> getContentDigestList(String key) {
        return (List<ContentDigestVo>) read(key);
    }

    public static void putContentDigestList(String key, List<ContentDigestVo> list) {
        write(key, list);
    }

    /**
     * The cached list, or null when nothing is cached under the key.
     */
    @SuppressWarnings("unchecked")
    public static List<ChannelInfoVo> getChannelInfoDigestList(String key) {
        return (List<ChannelInfoVo>) read(key);
    }

    public static void putChannelInfoDigestList(String key, List<ChannelInfoVo> list) {
        write(key, list);
    }

    /**
     * The saved search words, newest first, or null when none are saved.
     */
    @SuppressWarnings("unchecked")
    public static List<String> getMostRecentlySearchWords(String key) {
        return (List<String>) read(key);
    }

    public static void putMostRecentlySearchWords(String key, List<String> list) {
        write(key, list);
    }

    public static void clearMostRecentlySearchWords(String key) {
        File file = getFile(key);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * The file of a key; characters other than letters, digits, '_' and '-' become '_'.
     */
    private static File getFile(String key) {
        if (sCacheDir == null || key == null) {
            return null;
        }
        return new File(sCacheDir, key.replaceAll("[^A-Za-z0-9_\\-]", "_"));
    }

    /**
     * Saves a copy of the list; a null list removes the entry.
     */
    private static synchronized void write(String key, List<?> list) {
        File file = getFile(key);
        if (file == null) {
            return;
        }
        if (list == null) {
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(new ArrayList<Object>(list));
        } catch (Exception e) {
            L.e("CacheUtils", "write " + key + " failed: " + e.getMessage());
            file.delete();
        } finally {
            close(out);
        }
    }

    private static synchronized Serializable read(String key) {
        File file = getFile(key);
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (Serializable) in.readObject();
        } catch (Exception e) {
            L.e("CacheUtils", "read " + key + " failed: " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
