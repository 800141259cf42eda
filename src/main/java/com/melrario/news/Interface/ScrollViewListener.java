package com.melrario.news.Interface;

import com.melrario.news.widget.ObservableScrollView;

/**
 * Scroll callback of {@link ObservableScrollView}.
 */
public interface ScrollViewListener {

    /**
     * Called whenever the scroll position changes.
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
