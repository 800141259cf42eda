package com.melrario.news;

import com.bumptech.glide.request.target.ViewTarget;
import com.melrario.news.database.AreaInfoManager;
import com.melrario.news.database.ColumnSubscribeByClassManager;
import com.melrario.news.database.ColumnSubscribeClassManager;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.database.DatabaseHelper;
import com.melrario.news.database.NewsChannelManager;
import com.melrario.news.database.NewsCollectManager;
import com.melrario.news.database.SysConfigManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.jpush.JPushHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import cn.melrario.redcloud.app.sdk.server.ServerData;
import cn.melrario.redcloud.app.sdk.server.UploadServer;
import cn.melrario.redcloud.app.sdk.server.UserServer;

/**
 * The app as Robolectric starts it for each test (it picks the Test-prefixed Application). The JVM
 * outlives one test, so what a process keeps in statics is cleared first, as on a fresh install:
 * Glide's tag id, which may be set once per process, the database singletons and AppContext's helper, which hold
 * the previous test's database, and the push helper. The news-server stand-in starts anew too, from its seed, so that no test
 * sees what another stored. The upload host's stand-in is started once, on this machine, and the
 * app's setting upload.url points at it.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        clear(ViewTarget.class, "tagId", null);
        clear(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        for (Class<?> type : new Class<?>[]{DatabaseHelper.class, UserManager.class, NewsChannelManager.class,
                NewsCollectManager.class, SysConfigManager.class, ColumnSubscribeManager.class,
                ColumnSubscribeClassManager.class, ColumnSubscribeByClassManager.class, AreaInfoManager.class,
                JPushHelper.class}) {
            clear(type, "mInstance", null);
        }
        clear(AppContext.class, "mHelper", null);
        clear(ServerData.class, "sInstance", null);
        for (Field field : UserServer.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && (Map.class.isAssignableFrom(field.getType())
                    || Collection.class.isAssignableFrom(field.getType()))) {
                try {
                    field.setAccessible(true);
                    Object state = field.get(null);
                    if (state instanceof Map) {
                        ((Map<?, ?>) state).clear();
                    } else {
                        ((Collection<?>) state).clear();
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        UploadServer.start();
        super.onCreate();
    }

    private static void clear(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
