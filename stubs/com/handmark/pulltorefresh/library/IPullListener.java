// Stand-in for the app's copy of Android-PullToRefresh (com.handmark.pulltorefresh.library): the
// hook through which a custom header (the app's PtrClockHeader) follows the pull.
package com.handmark.pulltorefresh.library;

/**
 * Follows the pull-from-start of a PullToRefreshBase.
 */
public interface IPullListener {

    /**
     * Called while pulling.
     *
     * @param scaleOfLayout pull distance divided by the header height; 1 is the release threshold
     */
    void onPullImpl(float scaleOfLayout);

    /**
     * Called when the pull drops back below the release threshold.
     */
    void pullToRefreshImpl();

    /**
     * Called when the refresh starts.
     */
    void refreshingImpl();

    /**
     * Called when the pull passes the release threshold.
     */
    void releaseToRefreshImpl();

    /**
     * Called after reset() when the layout returns to rest.
     */
    void resetImpl();

    /**
     * Called when the refresh completes or the pull is abandoned.
     */
    void reset();
}
