package com.melrario.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The news pages' ScrollView: it reports the vertical scroll offset and the start and end of each
 * touch to its Callbacks.
 */
public class ObservableScrollViewByNews extends ScrollView {

    private Callbacks mCallbacks;

    public ObservableScrollViewByNews(Context context) {
        super(context);
    }

    public ObservableScrollViewByNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollViewByNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            mCallbacks.onScrollchanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCallbacks.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mCallbacks.onTouchUp();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Told the scroll offset and the touches of the scroll view.
     */
    public interface Callbacks {

        /** The vertical scroll offset changed to t. */
        void onScrollchanged(int t);

        void onTouchDown();

        void onTouchUp();
    }
}
