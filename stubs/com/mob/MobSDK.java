// Stand-in for the MobSDK entry point MobSDK (base of ShareSDK).
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the context, the privacy-policy grant and the dialog switch the app gives it.
 */
public class MobSDK {

    private static Context sContext;
    /** The last grant passed to submitPolicyGrantResult, or null before any. */
    public static volatile Boolean sPolicyGranted;
    /** The last value passed to setAllowDialog. */
    public static volatile boolean sAllowDialog = true;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Records the grant and reports success on the main thread.
     */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(null);
                }
            });
        }
    }

    public static void setAllowDialog(boolean allow) {
        sAllowDialog = allow;
    }
}
