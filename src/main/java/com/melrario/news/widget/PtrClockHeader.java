/*
 * Pull-to-refresh header that inflates a clock view and a text label into itself. It relays each
 * IPullListener state callback to the clock when the clock implements that interface. The label
 * shows pull or release prompts until a last-update time is known, and after that the time elapsed
 * since that update, in minutes, hours or days. setLastUpdateTime reads and writes that time in
 * shared preferences under a key chosen by the caller.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.IPullListener;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

/**
 * Pull-to-refresh header showing a clock and a label with the last update time.
 */
public class PtrClockHeader extends FrameLayout implements IPullListener {
    private PtrClockView mClock;
    private TextView mPtrLabel;
    private IPullListener mInternalListener;
    /**
     * Milliseconds since the epoch of the last update, or -1 when unknown. A value of -1 selects
     * the prompt labels instead of the age text.
     */
    private long mLastUpateTime = -1;

    /**
     * Constructor for use when instantiating views programatically.
     *
     * @param context - Context
     */
    public PtrClockHeader(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Constructor for use when instantiating views from XML.
     *
     * @param context - Context
     * @param attrs   - Attributes from XML
     */
    public PtrClockHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PtrClockHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Initialization of layout
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Inflating with this as root attaches the layout directly, so the two lookups search the
        // header's own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ptr_clock_header, this);
        mClock = (PtrClockView) rootView.findViewById(R.id.ptr_clock_view);
        mPtrLabel = (TextView) rootView.findViewById(R.id.ptr_label);
        mPtrLabel.setText("");
        int labelTextColor = mPtrLabel.getCurrentTextColor();
        System.out.println("color:" + labelTextColor);

        // Callbacks are forwarded only when the clock implements IPullListener. Otherwise
        // mInternalListener stays null and each forwarding step is skipped.
        if(mClock instanceof IPullListener) {
            mInternalListener = (IPullListener)mClock;
        }
    }

    @Override
    public void onPullImpl(float scaleOfLayout) {
        if(null != mInternalListener) {
            mInternalListener.onPullImpl(scaleOfLayout);
        }

        // A scale below 1 means the pull has not yet reached the trigger distance. A scale of 1 or
        // more means releasing now would refresh.
        if(-1 == mLastUpateTime && scaleOfLayout < 1) {
            mPtrLabel.setText("下拉刷新");
        } else if(-1 == mLastUpateTime && scaleOfLayout >= 1) {
            mPtrLabel.setText("释放刷新");
        } else {
            updateRefreshLabel(mLastUpateTime);
        }
    }

    @Override
    public void pullToRefreshImpl() {
        if(null != mInternalListener) {
            mInternalListener.pullToRefreshImpl();
        }
    }

    /**
     * The label is updated only when a clock listener exists, since both steps sit inside the same
     * null check.
     */
    @Override
    public void refreshingImpl() {
        if(null != mInternalListener) {
            if(-1 == mLastUpateTime) {
                mPtrLabel.setText("正在刷新");
            } else {
                updateRefreshLabel(mLastUpateTime);
            }
            mInternalListener.refreshingImpl();
        }
    }

    @Override
    public void releaseToRefreshImpl() {
        if(null != mInternalListener) {
            mInternalListener.releaseToRefreshImpl();
        }
    }

    @Override
    public void resetImpl() {
        if(null != mInternalListener) {
            mInternalListener.resetImpl();
        }
    }

    @Override
    public void reset() {
        if(null != mInternalListener) {
            mInternalListener.reset();
        }
    }

    /**
     * Returns false for a null or empty key. Otherwise it reads the previously stored time,
     * defaulting to -1. A time of -1 keeps that stored value, and any other time becomes current
     * and is saved. For example, with 5000 stored, a call with -1 sets mLastUpateTime to 5000 and
     * writes nothing.
     */
    public boolean setLastUpdateTime(String preferenceKey,long time) {
        if(null != preferenceKey && !TextUtils.isEmpty(preferenceKey)) {
            long previous = (Long) SPUtils.get(getContext(), preferenceKey, (long)-1);
            mLastUpateTime = time;
            if(mLastUpateTime == -1) {
                mLastUpateTime = previous;
            }
            long current = System.currentTimeMillis();
            int status = -1 < previous ? -1 : -1 == previous ? 0 : 1;
            if(-1 != time) {
                SPUtils.put(getContext(), preferenceKey, time);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Ages use integer division: 150 000 ms reads as 2 minutes, 90 minutes as 1 hour, and 30 hours
     * as 1 day. A time of -1, or one later than now, shows the not-yet-updated text.
     */
    private void updateRefreshLabel(long time) {
        long curtime = System.currentTimeMillis();
        String message = null;
        if(-1 == time || curtime < time) {
            message = "暂未更新";
        } else {
            long delta = curtime - time;
            if(delta < 1000 * 60 * 1) {
                message = "刚刚更新";
            } else if(delta >= 1000 * 60 * 1 && delta < 1000 * 60 * 60 * 1) {
                long minuteDelta = delta / (1000 * 60 * 1);
                message = minuteDelta + "分钟前更新";
            } else if(delta >= 1000 * 60 * 60 * 1 && delta < 1000 * 60 * 60 * 24 * 1) {
                long hourDelta = delta / (1000 * 60 * 60 * 1);
                message = hourDelta + "小时前更新";
            } else if(delta >= 1000 * 60 * 60 * 24 * 1){
                long dayDelta = delta / (1000 * 60 * 60 * 24 * 1);
                message = dayDelta + "天前更新";
            } else {
                message = "暂未更新";
            }
        }
        mPtrLabel.setText(message);
    }

    /**
     * These three methods forward to the clock, and are skipped if the inflated layout produced no
     * clock view.
     */
    public void enableRefreshing() {
        if(null != mClock) {
            mClock.enableRefreshing();
        }
    }

    public void disableRefreshing() {
        if(null != mClock) {
            mClock.disableRefreshing();
        }
    }

    public void setChannelName(String channel) {
        if(null != mClock) {
            mClock.setChannelName(channel);
        }
    }
}
