/*
 * LinearLayout that keeps default touch handling and offers a static hit test in screen
 * coordinates.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melrario.ylwr.R;

public class MyLinearLayout extends LinearLayout {

    private ViewPager mViewPager = (ViewPager) getRootView().findViewById(R.id.viewpager);


    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 判断是否在区域内
     *
     * @param x
     * @param y
     * @param view
     * @return
     */
    public static boolean isPointInsideView(float x, float y, View view) {
        // getLocationOnScreen fills location with the view's left and top in screen pixels, so x
        // and y must be screen coordinates such as MotionEvent.getRawX and getRawY.
        int location[] = new int[2];
        //获取控件在屏幕上的坐标
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        //判断点击点是不是在控件之中
        if (x > viewX && x < (viewX + view.getWidth()) &&
                y > viewY && y < (viewY + view.getHeight())) {
            return true;
        } else {
            return false;
        }
    }
    

}
