package com.melrario.news.widget.galleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title line of a GalleryView; GalleryView writes the shown entry's title into it.
 */
public class TitleView extends TextView {

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
