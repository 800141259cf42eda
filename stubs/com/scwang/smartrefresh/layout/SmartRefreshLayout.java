// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a pull to
// refresh / load more layout holding a RefreshHeader child and one content child.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its RefreshHeader child (from XML) just above the top edge and the other child as the
 * content filling the layout. Dragging down while the content is at its top pulls the header in;
 * releasing past the header height starts a refresh, which calls the OnRefreshListener until
 * finishRefresh(). Dragging up at the end of the content, or scrolling a RecyclerView content to
 * its end with auto load-more on, calls the OnLoadMoreListener until finishLoadMore(). "At its
 * top/end" is asked of the content, or of the first list or scroll view inside it.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Share of the finger movement that moves the header. */
    private static final float DRAG_RATE = 0.5f;
    /** Greatest pull, as a multiple of the header height. */
    private static final float MAX_DRAG_RATE = 2.5f;

    private View mHeaderView;
    private RefreshHeader mRefreshHeader;
    private View mContentView;
    /** The content itself, or the first list or scroll view inside it. */
    private View mScrollableView;

    /** Current pull: above 0 the header is pulled in, below 0 the content is pulled up. */
    private int mSpinner;
    private boolean mRefreshing;
    private boolean mLoading;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableHeaderTranslationContent = true;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeaderView == null && child instanceof RefreshHeader) {
                mHeaderView = child;
                mRefreshHeader = (RefreshHeader) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
        mScrollableView = findScrollableView(mContentView);
        if (mScrollableView instanceof RecyclerView) {
            ((RecyclerView) mScrollableView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * Returns the view, or its first descendant (breadth first), that scrolls vertically by
     * itself; the view itself when none does.
     */
    private static View findScrollableView(View content) {
        if (content == null) {
            return null;
        }
        List<View> queue = new ArrayList<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.remove(0);
            if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof WebView || view instanceof ScrollingView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView) {
                LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), heightSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView) {
                child.layout(0, -child.getMeasuredHeight(), child.getMeasuredWidth(), 0);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(lp.leftMargin, lp.topMargin,
                        lp.leftMargin + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY() - mTouchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return canRefresh() || canLoadMore();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mTouchY;
                if (!mDragging) {
                    checkStartDrag(dy);
                }
                if (mDragging) {
                    if (dy > 0 && canRefresh()) {
                        moveSpinner((int) Math.min(dy * DRAG_RATE, getHeaderHeight() * MAX_DRAG_RATE), true);
                    } else if (dy < 0 && canLoadMore()) {
                        moveSpinner((int) Math.max(dy * DRAG_RATE, -getHeaderHeight() * MAX_DRAG_RATE), true);
                    } else {
                        moveSpinner(0, true);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a drag once the finger moved past the touch slop toward a side the content cannot
     * scroll to.
     */
    private void checkStartDrag(float dy) {
        if (mDragging) {
            return;
        }
        if (dy > mTouchSlop && canRefresh() && !canContentScroll(-1)) {
            mDragging = true;
        } else if (dy < -mTouchSlop && canLoadMore() && !canContentScroll(1)) {
            mDragging = true;
        }
    }

    private boolean canContentScroll(int direction) {
        return mScrollableView != null && mScrollableView.canScrollVertically(direction);
    }

    private boolean canRefresh() {
        return mEnableRefresh && !mRefreshing && !mLoading;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mLoadMoreListener != null && !mRefreshing && !mLoading;
    }

    private void onRelease() {
        int headerHeight = getHeaderHeight();
        if (mSpinner >= headerHeight) {
            startRefresh();
        } else if (mSpinner <= -headerHeight) {
            moveSpinner(0, false);
            startLoadMore();
        } else {
            moveSpinner(0, false);
        }
    }

    // ---------------------------------------------------------------- state

    private int getHeaderHeight() {
        int height = mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
        return height > 0 ? height : DensityUtil.dp2px(60);
    }

    /**
     * Moves the header (and the content when header translation is on) to the given pull.
     */
    private void moveSpinner(int spinner, boolean isDragging) {
        // The translations are set in one step, so a release, a refresh start or a finish snaps
        // the header and content to their new offset in a single frame, where the library animates
        // them there over time.
        mSpinner = spinner;
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(Math.max(spinner, 0));
        }
        if (mContentView != null) {
            mContentView.setTranslationY(spinner < 0 || mEnableHeaderTranslationContent ? spinner : 0);
        }
        if (mRefreshHeader != null && spinner >= 0) {
            int height = getHeaderHeight();
            mRefreshHeader.onMoving(isDragging, spinner / (float) height, spinner, height,
                    (int) (height * MAX_DRAG_RATE));
        }
    }

    private void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        int height = getHeaderHeight();
        moveSpinner(height, false);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, height, (int) (height * MAX_DRAG_RATE));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
    }

    // ---------------------------------------------------------------- RefreshLayout

    /**
     * Starts a refresh on the next main-loop turn, so listeners set right after this call are
     * the ones told.
     */
    @Override
    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (canRefresh()) {
                    startRefresh();
                }
            }
        });
        // This stub always returns true, even when canRefresh() is false or a refresh is already
        // running; the library returns false when it cannot start a refresh.
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0;
            if (delay > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mRefreshing) {
                            moveSpinner(0, false);
                        }
                    }
                }, delay);
            } else {
                moveSpinner(0, false);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            moveSpinner(0, false);
        }
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * Whether scrolling a RecyclerView content to its end starts a load-more by itself.
     */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Whether the content moves down with the header while pulling.
     */
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }
}
