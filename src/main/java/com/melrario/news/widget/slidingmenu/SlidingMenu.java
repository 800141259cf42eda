package com.melrario.news.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A side menu behind the content: the first child is the menu, the last child the content.
 * showMenu slides the content right by the menu's width and tells the OnOpenListener;
 * showContent slides it back.
 */
public class SlidingMenu extends FrameLayout {

    private boolean mMenuShowing = false;
    private OnOpenListener mOnOpenListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        mOnOpenListener = onOpenListener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        if (mMenuShowing) {
            return;
        }
        mMenuShowing = true;
        if (getChildCount() > 1) {
            View menu = getChildAt(0);
            getChildAt(getChildCount() - 1).animate().translationX(menu.getWidth()).start();
        }
        if (mOnOpenListener != null) {
            mOnOpenListener.onOpen();
        }
    }

    public void showContent() {
        mMenuShowing = false;
        if (getChildCount() > 1) {
            getChildAt(getChildCount() - 1).animate().translationX(0).start();
        }
    }

    /**
     * Told when the menu opens.
     */
    public interface OnOpenListener {

        void onOpen();
    }
}
