package com.melrario.news.widget;

import com.melrario.news.AppContext;
import com.melrario.news.widget.slidingmenu.SlidingMenu;

/**
 * Holds the one SlidingMenu of the app, so the menu content (LeftView) can close it.
 */
public class SlidingMenuView {

    private static SlidingMenuView sInstance;

    /** The app's sliding menu. */
    public SlidingMenu slidingMenu;

    private SlidingMenuView() {
        slidingMenu = new SlidingMenu(AppContext.getInstance());
    }

    public static synchronized SlidingMenuView instance() {
        if (sInstance == null) {
            sInstance = new SlidingMenuView();
        }
        return sInstance;
    }
}
