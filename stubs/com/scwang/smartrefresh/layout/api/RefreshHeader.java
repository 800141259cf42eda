// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the header contract the
// app's clock headers implement.
package com.scwang.smartrefresh.layout.api;

/**
 * A view placed above the content of a SmartRefreshLayout that follows the pull.
 */
public interface RefreshHeader {

    /**
     * Called while the header moves.
     *
     * @param isDragging    true while the finger drags, false while the layout moves it
     * @param percent       offset divided by the header height (1 is the refresh threshold)
     * @param offset        current pull offset in pixels
     * @param height        header height in pixels
     * @param maxDragHeight greatest offset a drag can reach
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Called when the pull is released past the threshold and the refresh starts.
     */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Called when the refresh ends.
     *
     * @return delay in ms before the header closes
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
