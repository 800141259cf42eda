// Stand-in for the JPush SDK JPushInterface. No push server is reached: it keeps the registration
// id, the stop/resume state, the alias and tags and the notification builders it was given.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The registration id comes from the system property jpush.registration.id (default
 * "170976fa8a8620c3b5e") and is known once init has run. setAliasAndTags succeeds (code 0) and
 * calls back on the calling thread.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean sInitialized;
    private static boolean sDebugMode;
    private static boolean sStopped;
    private static boolean sResumed;
    private static String sAlias;
    private static Set<String> sTags = new HashSet<>();
    private static final Map<Integer, CustomPushNotificationBuilder> sBuilders = new HashMap<>();
    /** Ids given to clearNotificationById, in order. */
    public static final List<Integer> sClearedNotificationIds = Collections.synchronizedList(new ArrayList<Integer>());

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static synchronized void init(Context context) {
        sInitialized = true;
    }

    /** The registration id, or "" before init. */
    public static String getRegistrationID(Context context) {
        if (!sInitialized) {
            return "";
        }
        return System.getProperty("jpush.registration.id", "170976fa8a8620c3b5e");
    }

    public static synchronized void stopPush(Context context) {
        sStopped = true;
    }

    public static synchronized void resumePush(Context context) {
        sStopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return sStopped;
    }

    /** Marks the app's screen as shown (statistics only). */
    public static void onResume(Context context) {
        sResumed = true;
    }

    /** Marks the app's screen as hidden (statistics only). */
    public static void onPause(Context context) {
        sResumed = false;
    }

    public static boolean isResumed() {
        return sResumed;
    }

    /**
     * Stores the alias and tags and reports code 0 to the callback.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            sAlias = alias;
            sTags = tags == null ? new HashSet<String>() : new LinkedHashSet<>(tags);
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static synchronized String getAlias() {
        return sAlias;
    }

    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<>(sTags);
    }

    public static synchronized void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
        sBuilders.put(id, builder);
    }

    public static synchronized CustomPushNotificationBuilder getPushNotificationBuilder(int id) {
        return sBuilders.get(id);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        sClearedNotificationIds.add(notificationId);
    }
}
