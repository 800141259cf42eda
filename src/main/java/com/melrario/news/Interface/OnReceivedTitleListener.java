package com.melrario.news.Interface;

import android.webkit.WebView;

/**
 * Implemented by web screens that show the title of the loaded page.
 */
public interface OnReceivedTitleListener {

    /**
     * Called with the page title reported by the web view.
     */
    void onReceivedTitle(WebView view, String title);
}
