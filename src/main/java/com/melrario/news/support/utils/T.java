/*
 * Shows toasts in two styles, each backed by its own reused Toast and view. The plain style
 * inflates default_toastview once and changes only the text and duration on later calls. The icon
 * style inflates toast_view once, picks an icon from a numeric type code and centres the toast on
 * screen. The showShort, showLong and show wrappers check the isShow switch and a non-null
 * context, then fix the duration and pass the call on. The views and the Toasts are built from the
 * first context that reaches them and kept in static fields from then on.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.ylwr.R;

public class T {

    /**
     * The plain toast's view and its text view are inflated together on first use and shared by
     * every later plain toast.
     */
    private static TextView defaultText;
    private static View defaultView;

    private T() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Global switch: when false, every showShort/showLong/show call does nothing, but direct
     * showToast calls still display.
     */
    public static boolean isShow = true;
    /**
     * Reused so that a new plain message replaces the one on screen instead of queueing behind it.
     */
    private static Toast mToast;

    private static View toastView;
    private static Toast toast;

    public static void showToast(Context context, int resId, int duration) {
        if (defaultView == null) {
            defaultView = LayoutInflater.from(context).inflate(R.layout.default_toastview, null);
            defaultText = (TextView) defaultView.findViewById(R.id.tv_defaulttoast);
        }
        // Created only once; later calls change just the duration. The custom view replaces the
        // one makeText filled in, so the text is always set through defaultText.
        if (mToast == null) {
            mToast = Toast.makeText(context, resId, duration);
            mToast.setView(defaultView);
        } else {
            mToast.setDuration(duration);
        }
        // Runs on every call, the first included, because the makeText text went into the view
        // that setView discarded.
        defaultText.setText(resId);
        mToast.show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (defaultView == null) {
            defaultView = LayoutInflater.from(context).inflate(R.layout.default_toastview, null);
            defaultText = (TextView) defaultView.findViewById(R.id.tv_defaulttoast);
        }
        if (mToast == null) {
            mToast = Toast.makeText(context, text, duration);
            mToast.setView(defaultView);
        } else {
            mToast.setDuration(duration);
        }
        defaultText.setText(text);
        mToast.show();
    }

    /**
     * Built lazily with the first context given and reused by every icon toast.
     */
    public static Toast getToast(Context mContext) {
        if (toast == null) {
            toast = new Toast(mContext);
        }
        return toast;
    }

    /**
     * Inflated once; both icon-toast overloads rewrite its icon and text before each show.
     */
    public static View getToastView(Context mContext) {
        if (toastView == null) {
            toastView = LayoutInflater.from(mContext).inflate(R.layout.toast_view, null);
        }
        return toastView;
    }

    /**
     * Type codes: 1 right, 2 info, 3 font; any other value, such as 0, gets the fail icon. The
     * same Toast is recentred and given the same view on each call.
     */
    public static void showToast(Context context, CharSequence text, int duration, int mType) {
        View mView = getToastView(context);
        ImageView ivToast = (ImageView) mView.findViewById(R.id.iv_toast_new);
        TextView tvToast = (TextView) mView.findViewById(R.id.tv_toast_new);
        if (mType == 1) {
            ivToast.setImageResource(R.drawable.icon_tips_right);
        } else if (mType == 2) {
            ivToast.setImageResource(R.drawable.icon_tips_info);
        } else if (mType == 3) {
            ivToast.setImageResource(R.drawable.icon_tips_font);
        } else {
            ivToast.setImageResource(R.drawable.icon_tips_fail);
        }
        tvToast.setText(text);

        toast = T.getToast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(mView);
        toast.show();
    }

    /**
     * Same as the CharSequence version above, with the text read from a string resource.
     */
    public static void showToast(Context context, int resId, int duration, int mType) {
        View mView = getToastView(context);
        ImageView ivToast = (ImageView) mView.findViewById(R.id.iv_toast_new);
        TextView tvToast = (TextView) mView.findViewById(R.id.tv_toast_new);
        if (mType == 1) {
            ivToast.setImageResource(R.drawable.icon_tips_right);
        } else if (mType == 2) {
            ivToast.setImageResource(R.drawable.icon_tips_info);
        } else if (mType == 3) {
            ivToast.setImageResource(R.drawable.icon_tips_font);
        } else {
            ivToast.setImageResource(R.drawable.icon_tips_fail);
        }
        tvToast.setText(resId);

        toast = T.getToast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(mView);
        toast.show();
    }

    /**
     * Skips the toast when toasts are switched off or the context is null, since the view
     * inflation needs a context.
     */
    public static void showShort(Context context, CharSequence msg) {
        if (isShow && context != null)
            T.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @Tips 自定义带有图标的toast
     * @param mContext
     * @param msg
     * @param mType
     */
    public static void showShort(Context mContext, CharSequence msg, int mType) {
        if (isShow && mContext != null)
            T.showToast(mContext, msg, Toast.LENGTH_SHORT, mType);
    }

    public static void showShort(Context context, int resId) {
        if (isShow && context != null)
            T.showToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * @Tips 自定义带有图标的toast
     * @param mContext
     * @param resId
     * @param mType
     */
    public static void showShort(Context mContext, int resId, int mType) {
        if (isShow && mContext != null)
            T.showToast(mContext, resId, Toast.LENGTH_SHORT, mType);
    }

    public static void showLong(Context context, CharSequence msg) {
        if (isShow && context != null)
            T.showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * @Tips 自定义带有图标的toast
     * @param mContext
     * @param msg
     * @param mType
     */
    public static void showLong(Context mContext, CharSequence msg, int mType) {
        if (isShow && mContext != null)
            T.showToast(mContext, msg, Toast.LENGTH_LONG, mType);
    }

    public static void showLong(Context context, int resId) {
        if (isShow && context != null)
            T.showToast(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * @Tips 自定义带有图标的toast
     * @param mContext
     * @param resId
     * @param mType
     */
    public static void showLong(Context mContext, int resId, int mType) {
        if (isShow && mContext != null)
            T.showToast(mContext, resId, Toast.LENGTH_LONG, mType);
    }

    /**
     * duration is passed straight to the Toast, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, CharSequence msg, int duration) {
        if (isShow && context != null)
            T.showToast(context, msg, duration);
    }

    /**
     * @Tips 自定义带有图标的toast
     * @param mContext
     * @param msg
     * @param duration
     * @param mType
     */
    public static void show(Context mContext, CharSequence msg, int duration, int mType) {
        if (isShow && mContext != null)
            T.showToast(mContext, msg, duration, mType);
    }

    public static void show(Context context, int resId, int duration) {
        if (isShow && context != null)
            T.showToast(context, resId, duration);
    }

    /**
     * @Tips 自定义带有图标的toast
     * @param mContext
     * @param resId
     * @param duration
     * @param mType
     */
    public static void show(Context mContext, int resId, int duration, int mType) {
        if (isShow && mContext != null)
            T.showToast(mContext, resId, duration, mType);
    }
}
