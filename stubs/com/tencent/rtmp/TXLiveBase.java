// Stand-in for the Tencent LiteAVSDK TXLiveBase (global SDK log switches).
package com.tencent.rtmp;

/**
 * Keeps the log settings the app asks for; nothing is logged.
 */
public class TXLiveBase {

    /** The last value passed to setConsoleEnabled. */
    public static boolean sConsoleEnabled;
    /** The last value passed to setLogLevel. */
    public static int sLogLevel;

    public static void setConsoleEnabled(boolean enabled) {
        sConsoleEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
