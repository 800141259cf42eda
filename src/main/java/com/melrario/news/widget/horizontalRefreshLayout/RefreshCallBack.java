package com.melrario.news.widget.horizontalRefreshLayout;

/**
 * Told when a HorizontalRefreshLayout is released past its start or end header.
 */
public interface RefreshCallBack {

    void onLeftRefreshing();

    void onRightRefreshing();
}
