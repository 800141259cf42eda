package com.melrario.news.adapter;

import android.content.Context;

/**
 * The news list of a column (ColumnDetailActivity); its rows are those of NewsListAdapter.
 */
public class ColumnDetailAdapter extends NewsListAdapter {

    /**
     * @param context   the column screen
     * @param backImage the column's background image, shown by the screen's own header
     */
    public ColumnDetailAdapter(Context context, String backImage) {
        super(context);
    }
}
