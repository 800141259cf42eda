package com.melrario.news.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.L;

/**
 * Runs a cloud request in a service, off the main thread, and broadcasts the finished request
 * back inside the app (LocalBroadcastManager) under the key
 * {@link #REMOTE_INTENT_SERVICE_BROADCAST_RESULT}. Requests are run one after another.
 */
public class RemoteIntentService extends IntentService {

    private static final String TAG = "RemoteIntentService";

    /** Extra of the broadcast that holds the finished request. */
    public static final String REMOTE_INTENT_SERVICE_BROADCAST_RESULT = "REMOTE_INTENT_SERVICE_BROADCAST_RESULT";

    private static final String EXTRA_REQUEST = "remote_intent_service_request";
    private static final String EXTRA_BROADCAST_ACTION = "remote_intent_service_broadcast_action";

    public RemoteIntentService() {
        super(TAG);
    }

    /**
     * @param prefix  action prefix, e.g. "action_user_login:"
     * @param context any context of the app
     * @return a broadcast action private to this app
     */
    public static String getBroadcastFilter(String prefix, Context context) {
        // Activities build their filters in field initialisers, before they have a base context;
        // every context of the app has the application's package name.
        return prefix + AppContext.getInstance().getPackageName();
    }

    /**
     * Starts the service on the request.
     *
     * @param context         the caller
     * @param action          action of the service intent, or null
     * @param request         the request to run
     * @param broadcastAction action of the broadcast that returns the finished request
     */
    public static void startService(Context context, String action, BaseMelrarioCloud request,
                                    String broadcastAction) {
        Intent intent = new Intent(context, RemoteIntentService.class);
        if (action != null) {
            intent.setAction(action);
        }
        intent.putExtra(EXTRA_REQUEST, request);
        intent.putExtra(EXTRA_BROADCAST_ACTION, broadcastAction);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        BaseMelrarioCloud request = (BaseMelrarioCloud) intent.getSerializableExtra(EXTRA_REQUEST);
        String broadcastAction = intent.getStringExtra(EXTRA_BROADCAST_ACTION);
        if (request == null) {
            L.e(TAG, "no request to run");
            return;
        }
        request.run();
        if (broadcastAction != null) {
            Intent result = new Intent(broadcastAction);
            result.putExtra(REMOTE_INTENT_SERVICE_BROADCAST_RESULT, request);
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        }
    }
}
