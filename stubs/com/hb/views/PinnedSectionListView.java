// Stand-in for PinnedSectionListView (com.hb.views.PinnedSectionListView): a ListView whose adapter
// tells which item view types are section headers.
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for adapters that mark some view types as pinned section headers.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter that says which of its view types are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
