/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager and reports page events to a
 * listener. A PagerSnapHelper, bound to the RecyclerView in onAttachedToWindow, snaps each fling
 * to a single item, and when scrolling goes idle the snapped view's position is reported as
 * selected. The two scroll overrides store the latest scroll delta in mDrift, which the
 * child-detach listener reads to tell which way a page left. The attach listener is registered
 * only while the view is attached, and the layout report fires at most once per instance.
 */
package com.melrario.news.support.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrario.news.Interface.OnViewPagerListener;

/**
 * Linear layout manager that snaps one full-screen item at a time, like a pager, and reports
 * pages to an {@link OnViewPagerListener}: the first attached page, each page that settles, each
 * page that leaves the screen and the first layout with items.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Created in the constructor but inactive until onAttachedToWindow binds it to the
     * RecyclerView.
     */
    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;

    /**
     * Last scroll distance: positive towards the next page.
     */
    private int mDrift;

    /**
     * Set on the first completed layout that has items, so onLayoutComplete is sent at most once.
     * A layout with zero items, or with no listener, leaves it false so a later layout can still
     * report.
     */
    private boolean mLayoutReported = false;

    public ViewPagerLayoutManager(Context context, int orientation) {
        // false keeps items in adapter order rather than reversed.
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!mLayoutReported && state.getItemCount() > 0 && mOnViewPagerListener != null) {
            mLayoutReported = true;
            mOnViewPagerListener.onLayoutComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            // findSnapView returns the child nearest the snap point, or null when no children are
            // laid out, such as with an empty adapter.
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            // The flag marks the last item: with 10 items, settling on position 9 passes true.
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before the scroll runs so that a page detached by this scroll sees its
        // direction. This is the requested delta, not the amount actually consumed.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // True when the newly attached child is the only one laid out, such as the
                    // first page after the list fills, so onInitComplete follows that page.
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener != null) {
                        // A last delta of zero counts as moving forward. getPosition reads the
                        // adapter position of the view that is leaving.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };
}
