package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The rolling headline strip: a ViewFlipper whose pages are the headline rows the lists add.
 */
public class TextViewSwitcher extends ViewFlipper {

    public TextViewSwitcher(Context context) {
        super(context);
    }

    public TextViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
