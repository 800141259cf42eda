// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): base view of the app's
// refresh headers.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * A RelativeLayout whose header callbacks do nothing; subclasses override the ones they need.
 */
public abstract class InternalAbstract extends RelativeLayout {

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * @return 0: the header closes at once
     */
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
