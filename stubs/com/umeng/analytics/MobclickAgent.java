// Stand-in for the Umeng analytics MobclickAgent. Nothing is sent: the calls are recorded.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the events and page resumes/pauses the app reports.
 */
public class MobclickAgent {

    /** Every event id given to onEvent, in order. */
    public static final List<String> sEvents = Collections.synchronizedList(new ArrayList<String>());
    /** Number of onResume calls. */
    public static volatile int sResumeCount;
    /** Number of onPause calls. */
    public static volatile int sPauseCount;
    /** The last value passed to setDebugMode. */
    public static volatile boolean sDebugMode;
    /** Number of updateOnlineConfig calls. */
    public static volatile int sOnlineConfigUpdates;

    public static void onEvent(Context context, String eventId) {
        sEvents.add(eventId);
    }

    public static void onResume(Context context) {
        sResumeCount++;
    }

    public static void onPause(Context context) {
        sPauseCount++;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void updateOnlineConfig(Context context) {
        sOnlineConfigUpdates++;
    }
}
