package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that is as tall as all its rows, so it can sit inside a ScrollView
 * (the area list of the channel screen) without a scroll of its own.
 */
public class AreaExpandableListView extends ExpandableListView {

    public AreaExpandableListView(Context context) {
        super(context);
    }

    public AreaExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height makes the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
