// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the refresh layout as its
// headers and listeners see it, with the calls the app makes.
package com.scwang.smartrefresh.layout.api;

/**
 * A layout that can be pulled down to refresh and up to load more.
 */
public interface RefreshLayout {

    /**
     * Opens the header and starts a refresh as if the user had pulled.
     *
     * @return true when the refresh was scheduled
     */
    boolean autoRefresh();

    /**
     * Ends the running refresh and closes the header.
     */
    RefreshLayout finishRefresh();

    /**
     * Ends the running load-more.
     */
    RefreshLayout finishLoadMore();
}
