package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.melrario.news.adapter.DragAdapter;

/**
 * The "my channels" grid. It is as tall as all its rows, and while setLongOrNo(true) is in force
 * (edit mode) a long press picks up a channel: moving over another cell swaps them through
 * DragAdapter.exchange, and lifting the finger drops it there.
 */
public class DragGrid extends GridView {

    /** Whether a long press starts a drag. */
    private boolean mLongOrNo = false;
    /** Position of the dragged channel, or INVALID_POSITION when nothing is dragged. */
    private int mDragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mLongOrNo || !(getAdapter() instanceof DragAdapter)) {
                    return false;
                }
                mDragPosition = position;
                ((DragAdapter) getAdapter()).setShowDropItem(false);
                view.setVisibility(View.INVISIBLE);
                return true;
            }
        });
    }

    /**
     * Turns dragging on (edit mode) or off; turning it off drops a channel being dragged.
     */
    public void setLongOrNo(boolean longOrNo) {
        mLongOrNo = longOrNo;
        if (!longOrNo) {
            stopDrag();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragPosition != INVALID_POSITION) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                ListAdapter adapter = getAdapter();
                if (position != INVALID_POSITION && position != mDragPosition && adapter instanceof DragAdapter) {
                    ((DragAdapter) adapter).exchange(mDragPosition, position);
                    mDragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        if (mDragPosition == INVALID_POSITION) {
            return;
        }
        mDragPosition = INVALID_POSITION;
        if (getAdapter() instanceof DragAdapter) {
            DragAdapter adapter = (DragAdapter) getAdapter();
            adapter.setShowDropItem(true);
            adapter.notifyDataSetChanged();
        }
    }
}
