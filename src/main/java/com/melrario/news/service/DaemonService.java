package com.melrario.news.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melrario.news.support.utils.L;

/**
 * Background service started by the main screen. It only keeps the app's process alive while it
 * runs in the background (so pushes and playback are not cut off) and asks to be restarted if the
 * system stops it.
 */
public class DaemonService extends Service {

    private static final String TAG = "DaemonService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "daemon service started");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
