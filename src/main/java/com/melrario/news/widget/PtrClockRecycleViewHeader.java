/*
 * Header view for a SmartRefresh RefreshLayout that inflates a clock view and a text label,
 * forwards drag and finish events to the clock when the clock implements RefreshHeader, and fills
 * the label. While dragging, the label shows a pull or release prompt if no refresh time is known;
 * otherwise it shows how long ago the last refresh was. setLastUpdateTime supplies that time and
 * keeps it in SPUtils storage under the caller's key, so it must be called before the drag for the
 * elapsed-time text to appear. Channel name and enable/disable calls pass straight through to the
 * clock.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 表头下拉刷新
 */
public class PtrClockRecycleViewHeader extends InternalAbstract implements RefreshHeader{

    /**
     * -1 means no known refresh time, which makes onMoving show the pull/release prompts instead
     * of the elapsed time.
     */
    private long mLastUpateTime = -1;
    private PtrClockRecycleView mClock;
    private TextView mPtrLabel;
    /**
     * Set only when the inflated clock view implements RefreshHeader; otherwise it stays null and
     * onMoving skips forwarding.
     */
    RefreshHeader refreshHeader;

    public PtrClockRecycleViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public PtrClockRecycleViewHeader(Context context) {
        this(context, null);
    }

    public PtrClockRecycleViewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passing this as the root attaches the layout's views as children of the header, so the
        // lookups below search inside the header itself.
        View ptr_clock_recycleview_header = LayoutInflater.from(context).inflate(R.layout.ptr_clock_recycleview_header, this);
        mClock = (PtrClockRecycleView) ptr_clock_recycleview_header.findViewById(R.id.ptr_clock_view);
        mPtrLabel = (TextView) ptr_clock_recycleview_header.findViewById(R.id.ptr_label);
        mPtrLabel.setText("");
        final int day_color = mPtrLabel.getCurrentTextColor();
        System.out.println("color:"+day_color);
        if (mClock instanceof RefreshHeader){
            refreshHeader = (RefreshHeader)mClock;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

        if (refreshHeader != null){
            refreshHeader.onMoving(isDragging, percent, offset,headerHeight,extendHeight);
        }

        // A percent of 1 means the pull has reached the full header height. For example, percent
        // 0.6 shows "下拉刷新", and 1.2 shows "释放刷新".
        if (-1 == mLastUpateTime && percent < 1){
            mPtrLabel.setText("下拉刷新");
        } else if (-1 == mLastUpateTime && percent >= 1) {
            mPtrLabel.setText("释放刷新");
        } else {
            updateRefreshLabel(mLastUpateTime);
        }

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        refreshHeader.onReleased(refreshLayout, headHeight, extendHeight);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        refreshHeader.onFinish(layout, success);
        // After the clock is told, the base class result is returned to the layout unchanged.
        return super.onFinish(layout, success);
    }

    public void setChannelName(String name){
        if (mClock != null){
            mClock.setChannelName(name);
        }
    }

    /**
     * Integer division truncates within each band. For example, 90 minutes (5,400,000 ms) ago
     * falls in the hour band and gives 5400000/3600000 = 1, so the label reads "1小时前更新". A time of
     * -1, or one later than now, shows "暂未更新".
     */
    private void updateRefreshLabel(long time) {
        String lastRefreshTime = "暂未更新";
        long currentTime = System.currentTimeMillis();
        if (-1 != time && currentTime >= time) {
            long intervalTime = currentTime - time;

            if (intervalTime < 60 * 1000) {
                lastRefreshTime = "刚刚更新";
            } else if (intervalTime >= 60*1000 && intervalTime < 60*60*1000) {
                lastRefreshTime = intervalTime/(60*1000)+"分钟前更新";
            } else if (intervalTime >= 60*60*1000 && intervalTime < 24*60*60*1000) {
                lastRefreshTime = intervalTime/(60*60*1000)+"小时前更新";
            } else if (intervalTime >= 24*60*60*1000){
                lastRefreshTime = intervalTime/(24*60*60*1000)+"天前更新";
            }
        } else {
            lastRefreshTime = "暂未更新";
        }
        mPtrLabel.setText(lastRefreshTime);
    }

    /**
     * Returns false and changes nothing for a null or empty key. A time of -1 means "use the
     * stored value": the value read under key (default -1L) becomes the label's time. Any other
     * time replaces it and is saved under key for the next call.
     */
    public boolean setLastUpdateTime(String key, long time){
        if (null == key || TextUtils.isEmpty(key)){
            return false;
        }
        // 读取上次刷新时间
        long lastTime = (long) SPUtils.get(getContext(), key, -1L);
        mLastUpateTime = time;
        if (-1 == mLastUpateTime){
            mLastUpateTime = lastTime;
        }
        long currentTime = System.currentTimeMillis();
        int compareRet = 0;
        if (-1 < lastTime){
            compareRet = -1;
        } else if (-1 == lastTime) {
            compareRet = 0;
        }else {
            compareRet = 1;
        }

        if (-1 != time){
            // 记录上次刷新时间
            SPUtils.put(getContext(), key, time);
        }

        return true;
    }

    /**
     * Both toggles only reach the clock when it was found in the inflated layout.
     */
    public void enableRefreshing(){
        if (null != mClock){
            mClock.enableRefreshing();
        }
    }

    public void disableRefreshing(){
        if (null != mClock){
            mClock.disableRefreshing();
        }
    }
}
