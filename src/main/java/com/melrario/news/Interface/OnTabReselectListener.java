package com.melrario.news.Interface;

/**
 * Implemented by tab fragments that react when their tab is tapped again.
 */
public interface OnTabReselectListener {

    /**
     * Called when the current tab is selected again.
     */
    void onTabReselect();
}
