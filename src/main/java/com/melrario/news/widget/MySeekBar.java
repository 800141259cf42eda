package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The captcha slider: a SeekBar that ignores touches while setTouch(false) is in force (after the
 * captcha was solved).
 */
public class MySeekBar extends SeekBar {

    private boolean mTouch = true;

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouch(boolean touch) {
        mTouch = touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouch) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
