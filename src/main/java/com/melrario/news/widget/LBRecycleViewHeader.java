/*
 * A SmartRefreshLayout header that only shows the inflated lb_recycleview_header layout and does
 * not react to dragging or release. The constructors chain to the three-argument form, which
 * inflates the layout into this view. The move and release callbacks are empty, onFinish returns
 * the base class's value, and the refresh toggles and channel-name setter do nothing.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class LBRecycleViewHeader extends InternalAbstract implements RefreshHeader {


    public LBRecycleViewHeader(Context context) {
        this(context, null);
    }

    public LBRecycleViewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LBRecycleViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){

        // Passing this as root attaches the inflated layout as the header's child.
        LayoutInflater.from(context).inflate(R.layout.lb_recycleview_header, this);

    }

    /**
     * Returns true for every input and stores nothing.
     */
    public boolean setLastUpdateTime(String time, long current) {
        return true;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int scrollableViewHight, int scrollableMax) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int value, int maxValue) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return super.onFinish(layout, success);
    }


    public void disableRefreshing() {

    }

    public void enableRefreshing() {

    }

    public void setChannelName(String name) {

    }

}
