/*
 * Counts the activities that have started but not yet stopped, through the Application's lifecycle
 * callbacks. register stores the listener and hooks the callbacks. The count going from 0 to 1
 * fires onFront, and going back to 0 fires onBack. Only the start and stop callbacks change
 * anything, and activities started before register are not counted.
 */
package com.melrario.news.support.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground or goes to the background, by counting started
 * activities: the first start means front, the last stop means back.
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;

    private int mActivityStartCount = 0;

    /**
     * Starts watching the application's activities.
     */
    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityStartCount++;
            // Moving from screen A to screen B starts B (count 2) before A stops (count 1), so no
            // front or back event fires during the switch.
            if (mActivityStartCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityStartCount--;
            // With no listener the count still changes, so a later register sees the right
            // numbers.
            if (mActivityStartCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
