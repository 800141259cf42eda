// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase): wraps a
// refreshable view (ListView, WebView) with a pull-down header and a pull-up footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the refreshable view returned by getRefreshableView(), a header above it and a footer
 * below it. Dragging down while the view is at its start (or up while at its end), as far as the
 * Mode allows, pulls the header (footer) in; releasing past its height starts a refresh and calls
 * the listener until onRefreshComplete(). A child given in XML (such as the app's clock header)
 * becomes the header; otherwise a text header is used.
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

    /**
     * Which directions may be pulled.
     */
    public enum Mode {
        /**
         * Only these four modes exist here; the public library also has MANUAL_REFRESH_ONLY and
         * the deprecated PULL_DOWN_TO_REFRESH and PULL_UP_TO_REFRESH aliases.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Told of a refresh from either direction.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told of a refresh, with the direction it was pulled from.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLoadingLayout;
    private final LoadingLayout mFooterLoadingLayout;
    private View mHeaderView;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private IPullListener mPullListener;

    private final int mTouchSlop;
    private float mTouchY;
    /** 1 while pulling from the start, -1 from the end, 0 otherwise. */
    private int mPullDirection;
    private boolean mReleaseReady;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderLoadingLayout = new LoadingLayout(context, "下拉刷新");
        mFooterLoadingLayout = new LoadingLayout(context, "上拉加载更多");
        mHeaderView = mHeaderLoadingLayout;
        addView(mHeaderLoadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooterLoadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates the wrapped view; attrs are those of this layout's XML tag.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return true when the wrapped view shows its very start
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * @return true when the wrapped view shows its very end
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * A child declared in XML replaces the text header.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first extra child becomes the header in this stub; in the public library,
            // addView hands such children to the refreshable view instead.
            if (child != mRefreshableView && child != mHeaderLoadingLayout && child != mFooterLoadingLayout) {
                removeView(mHeaderLoadingLayout);
                mHeaderView = child;
                break;
            }
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Sets the listener that follows the pull from the start (the app's clock header).
     */
    public void setPullListener(IPullListener listener) {
        mPullListener = listener;
    }

    /**
     * Returns the labels of the header and/or the footer.
     */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) {
                    mHeaderLoadingLayout.setPullLabel(pullLabel);
                }
                if (includeEnd) {
                    mFooterLoadingLayout.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) {
                    mHeaderLoadingLayout.setLastUpdatedLabel(label);
                }
                if (includeEnd) {
                    mFooterLoadingLayout.setLastUpdatedLabel(label);
                }
            }
        };
    }

    /**
     * @return true from the release that starts a refresh until onRefreshComplete()
     */
    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Ends the running refresh and hides the header or footer.
     */
    public final void onRefreshComplete() {
        // This resets the pull even when no refresh is running, unlike the public library, which
        // only resets while refreshing.
        mRefreshing = false;
        resetPull();
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mRefreshableView, widthMeasureSpec, heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshableView) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                        getChildMeasureSpec(unspecified, 0, child.getLayoutParams().height));
            }
        }
        setMeasuredDimension(resolveSize(mRefreshableView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(mRefreshableView.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mRefreshableView.layout(0, 0, width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mFooterLoadingLayout) {
                child.layout(0, height, width, height + child.getMeasuredHeight());
            } else if (child == mHeaderView) {
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            } else if (child != mRefreshableView) {
                child.layout(0, 0, 0, 0);
            }
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartPull(ev.getY() - mTouchY);
                break;
            default:
                break;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return !mRefreshing && mMode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mTouchY;
                checkStartPull(dy);
                if (mPullDirection > 0) {
                    onPull(Math.max(0, dy / FRICTION));
                } else if (mPullDirection < 0) {
                    onPull(Math.min(0, dy / FRICTION));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection != 0) {
                    if (mReleaseReady) {
                        startRefresh();
                    } else {
                        resetPull();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void checkStartPull(float dy) {
        if (mPullDirection != 0 || mRefreshing) {
            return;
        }
        if (dy > mTouchSlop && mMode.showHeader() && isReadyForPullStart()) {
            mPullDirection = 1;
        } else if (dy < -mTouchSlop && mMode.showFooter() && isReadyForPullEnd()) {
            mPullDirection = -1;
        }
    }

    /**
     * Shows the pull: positive distances pull the header in, negative ones the footer.
     */
    private void onPull(float distance) {
        scrollTo(0, (int) -distance);
        if (mPullDirection > 0) {
            int headerHeight = Math.max(1, mHeaderView.getHeight());
            float scale = distance / headerHeight;
            if (mPullListener != null) {
                mPullListener.onPullImpl(scale);
            }
            setReleaseReady(scale >= 1, mHeaderLoadingLayout);
        } else {
            int footerHeight = Math.max(1, mFooterLoadingLayout.getHeight());
            setReleaseReady(-distance >= footerHeight, mFooterLoadingLayout);
        }
    }

    private void setReleaseReady(boolean ready, LoadingLayout layout) {
        if (ready == mReleaseReady) {
            return;
        }
        mReleaseReady = ready;
        if (ready) {
            layout.showReleaseLabel();
            if (mPullDirection > 0 && mPullListener != null) {
                mPullListener.releaseToRefreshImpl();
            }
        } else {
            layout.showPullLabel();
            if (mPullDirection > 0 && mPullListener != null) {
                mPullListener.pullToRefreshImpl();
            }
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mPullDirection > 0) {
            // The header or footer jumps straight into place here; the public library scrolls it
            // there with a smooth animation.
            scrollTo(0, -mHeaderView.getHeight());
            mHeaderLoadingLayout.showRefreshingLabel();
            if (mPullListener != null) {
                mPullListener.refreshingImpl();
            }
            if (mOnRefreshListener2 != null) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        } else {
            scrollTo(0, mFooterLoadingLayout.getHeight());
            mFooterLoadingLayout.showRefreshingLabel();
            if (mOnRefreshListener2 != null) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void resetPull() {
        boolean fromStart = mPullDirection > 0 || getScrollY() < 0;
        mPullDirection = 0;
        mReleaseReady = false;
        // The return to rest is an instant jump, where the public library animates it.
        scrollTo(0, 0);
        mHeaderLoadingLayout.showPullLabel();
        mFooterLoadingLayout.showPullLabel();
        if (fromStart && mPullListener != null) {
            mPullListener.reset();
            mPullListener.resetImpl();
        }
    }

    /**
     * Text header/footer: the state label, and below it the last-updated label when set.
     */
    private static class LoadingLayout extends TextView implements ILoadingLayout {
        private CharSequence mPullLabel;
        private CharSequence mLastUpdatedLabel;
        private CharSequence mStateLabel;

        /**
         * One TextView stands in for the public library's loading layout, which has an icon, a
         * progress bar and two text lines.
         */
        LoadingLayout(Context context, CharSequence pullLabel) {
            super(context);
            mPullLabel = pullLabel;
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);   // reads on the light and the night list backgrounds
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            setPadding(padding, padding, padding, padding);
            showPullLabel();
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            showPullLabel();
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
            show(mStateLabel);
        }

        void showPullLabel() {
            show(mPullLabel);
        }

        void showReleaseLabel() {
            // The release and refreshing texts are fixed in this stub, while the public library
            // lets ILoadingLayout change them through setReleaseLabel and setRefreshingLabel.
            show("释放刷新");
        }

        void showRefreshingLabel() {
            show("正在刷新");
        }

        private void show(CharSequence stateLabel) {
            mStateLabel = stateLabel;
            setText(TextUtils.isEmpty(mLastUpdatedLabel) ? stateLabel
                    : TextUtils.concat(stateLabel, "\n", mLastUpdatedLabel));
        }
    }
}
