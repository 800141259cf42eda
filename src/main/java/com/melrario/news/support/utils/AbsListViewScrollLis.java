package com.melrario.news.support.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * List scroll listener that reports the direction of each move: onScrollUp when the list moves
 * towards its end (the finger goes up), onScrollDown when it moves back towards its top.
 */
public abstract class AbsListViewScrollLis implements AbsListView.OnScrollListener {

    private int mLastFirstVisibleItem = 0;
    private int mLastFirstTop = 0;

    public abstract void onScrollUp();

    public abstract void onScrollDown();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstChild = view.getChildAt(0);
        int top = firstChild == null ? 0 : firstChild.getTop();
        if (firstVisibleItem > mLastFirstVisibleItem
                || (firstVisibleItem == mLastFirstVisibleItem && top < mLastFirstTop)) {
            onScrollUp();
        } else if (firstVisibleItem < mLastFirstVisibleItem
                || (firstVisibleItem == mLastFirstVisibleItem && top > mLastFirstTop)) {
            onScrollDown();
        }
        mLastFirstVisibleItem = firstVisibleItem;
        mLastFirstTop = top;
    }
}
