package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for the recommended news inside the news page's
 * ScrollView.
 */
public class MyRecommendListView extends ListView {

    public MyRecommendListView(Context context) {
        super(context);
    }

    public MyRecommendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecommendListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
