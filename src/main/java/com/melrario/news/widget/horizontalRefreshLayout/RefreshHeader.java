package com.melrario.news.widget.horizontalRefreshLayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view shown at the start or end of a HorizontalRefreshLayout while it is pulled, and told
 * each stage of the pull.
 */
public interface RefreshHeader {

    /** A pull has started. */
    void onStart(int startOrEnd, View refreshView);

    /**
     * The pull moved: distance in pixels, percent of the header width (above 1 means releasing
     * now refreshes).
     */
    void onDragging(float distance, float percent, View refreshView);

    /** The pull has passed the header width. */
    void onReadyToRelease(View refreshView);

    /** Released past the header width: refreshing. */
    void onRefreshing(View refreshView);

    /** Builds the header view; the layout adds it itself. */
    View getView(ViewGroup parent);
}
