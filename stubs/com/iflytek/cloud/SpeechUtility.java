// Stand-in for the iFlytek MSC SDK SpeechUtility (SDK start-up with the app id).
package com.iflytek.cloud;

import android.content.Context;

/**
 * Keeps the parameters the SDK was started with.
 */
public class SpeechUtility {

    private static SpeechUtility sUtility;
    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }

    public static SpeechUtility getUtility() {
        return sUtility;
    }

    /** The parameters given to createUtility, e.g. "appid=...". */
    public String getParams() {
        return mParams;
    }
}
