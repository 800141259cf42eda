// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull-up / end-of-list
// callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when a load-more starts, by pulling up at the end or by scrolling to the end.
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
