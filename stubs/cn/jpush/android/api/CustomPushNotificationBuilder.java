// Stand-in for the JPush CustomPushNotificationBuilder (a notification drawn from a layout).
package cn.jpush.android.api;

import android.content.Context;

/**
 * The layout and view ids a push notification is drawn with, and its icons.
 */
public class CustomPushNotificationBuilder {

    public final int layoutId;
    public final int iconViewId;
    public final int titleViewId;
    public final int textViewId;
    public int statusBarDrawable;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
