package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that takes every touch away from its children while the intercept flag is set
 * (the video list's content layout).
 */
public class MyRelativeLayout extends RelativeLayout {

    private boolean mInterceptFlag = false;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptFlag(boolean interceptFlag) {
        mInterceptFlag = interceptFlag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mInterceptFlag) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
