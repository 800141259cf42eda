package com.melrario.news;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the stack of open activities, so that one can be finished by reference and the whole app
 * can be closed at once. Activities add themselves in onCreate and are removed in onDestroy.
 */
public class AppManager {

    private static AppManager mInstance;

    private final Stack<Activity> mActivityStack = new Stack<Activity>();

    private AppManager() {
    }

    /**
     * @return the single instance
     */
    public static synchronized AppManager getAppManager() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    /**
     * Puts an activity on top of the stack.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /**
     * Removes an activity from the stack and finishes it unless it is already finishing.
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity on the stack and empties it.
     */
    private synchronized void finishAllActivity() {
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }

    /**
     * Leaves the app: every open activity is finished. The callers end the process themselves
     * afterwards.
     *
     * @param context the calling context
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
