// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the labels of a
// pull-to-refresh loading layout.
package com.handmark.pulltorefresh.library;

/**
 * Texts shown by the header or footer of a PullToRefreshBase.
 */
public interface ILoadingLayout {

    /**
     * Sets the text shown while pulling, before the release threshold.
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * Sets the second line telling when the list was last updated.
     */
    void setLastUpdatedLabel(CharSequence label);
}
