/*
 * Lets a horizontally scrolling content view be pulled past its start or end edge to reveal a
 * refresh header and, on release, start a refresh. onInterceptTouchEvent and onTouchEvent both use
 * startDragIfNeeded to decide when a drag toward a header begins, then turn finger travel into
 * mOffset. applyOffset moves the content and both headers from that one shared value. On release
 * the layout either holds the header fully shown and blocks all touches until onRefreshComplete,
 * or animates mOffset back to 0. mDragSide, mOffset and mRefreshing carry the state between these
 * steps.
 */
package com.melrario.news.widget.horizontalRefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a horizontally scrolling view (its first child). Pulling past the content's start or end
 * drags the content aside and reveals that side's RefreshHeader; releasing once the header is
 * fully shown calls the RefreshCallBack, otherwise the content slides back. onRefreshComplete
 * slides it back after a refresh.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    /** The header at the start (left). */
    public static final int START = 0;
    /** The header at the end (right). */
    public static final int END = 1;

    /**
     * Marks "no side", kept apart from START (0) and END (1).
     */
    private static final int NONE = -1;
    /**
     * Content moves half as far as the finger: a header 80 px wide needs 160 px of finger travel
     * past the point where the drag was recognised.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Milliseconds for both the slide back to 0 and the slide to the refreshing position.
     */
    private static final int BACK_DURATION = 250;

    /**
     * Minimum horizontal finger travel, in pixels, before a drag can be recognised.
     */
    private final int mTouchSlop;
    private RefreshHeader mLeftHeader;
    private RefreshHeader mRightHeader;
    private View mLeftHeaderView;
    private View mRightHeaderView;
    private RefreshCallBack mRefreshCallback;

    /** Which side is pulled, or NONE. */
    private int mDragSide = NONE;
    /**
     * Set at most once per drag so onReadyToRelease fires only once; cleared when a new drag
     * starts.
     */
    private boolean mReadyToRelease;
    /**
     * While true, both touch methods swallow every event, so the content gets no touches until
     * onRefreshComplete.
     */
    private boolean mRefreshing;
    private float mDownX;
    private float mDownY;
    /** Horizontal offset of the content: positive pulls the start header in, negative the end. */
    private float mOffset;
    private ValueAnimator mAnimator;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Puts the header at the start (START, 0) or the end (END, 1).
     */
    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        // Any value other than START is treated as END; a header already on that side is removed
        // and replaced.
        View view = header.getView(this);
        // WRAP_CONTENT width makes the header's measured width the pull distance needed to
        // refresh.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        if (startOrEnd == START) {
            if (mLeftHeaderView != null) {
                removeView(mLeftHeaderView);
            }
            lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mLeftHeader = header;
            mLeftHeaderView = view;
        } else {
            if (mRightHeaderView != null) {
                removeView(mRightHeaderView);
            }
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mRightHeader = header;
            mRightHeaderView = view;
        }
        addView(view, lp);
        // Places the new header just off screen; its width is 0 until layout, so onLayout applies
        // the offset again.
        applyOffset();
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        mRefreshCallback = callback;
    }

    /** Ends a refresh and slides the content back. */
    public void onRefreshComplete() {
        // Clearing mRefreshing first lets touches reach the content again while the slide back is
        // still running.
        mRefreshing = false;
        mDragSide = NONE;
        animateOffsetTo(0);
    }

    /**
     * Content is the first child that is neither header view; null when only headers are present.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mLeftHeaderView && child != mRightHeaderView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Header widths are known only after layout, so the hidden positions are recomputed here.
        applyOffset();
    }

    /**
     * Example: a start header 80 px wide sits at translation -80 when mOffset is 0 (just off the
     * left edge); at mOffset 40 the content moves +40 and the header sits at -40, half visible.
     * The end header mirrors this with +width.
     */
    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationX(mOffset);
        }
        if (mLeftHeaderView != null) {
            mLeftHeaderView.setTranslationX(mOffset - mLeftHeaderView.getWidth());
        }
        if (mRightHeaderView != null) {
            mRightHeaderView.setTranslationX(mRightHeaderView.getWidth() + mOffset);
        }
    }

    /**
     * Which side a horizontal drag of dx would pull, or NONE when the content can still scroll
     * that way or has no header there.
     */
    private int sideFor(float dx) {
        // No content means nothing to pull.
        View content = getContentView();
        if (content == null) {
            return NONE;
        }
        // A finger moving left (dx < 0) pulls the end header, but only once the content can no
        // longer scroll toward its end.
        if (dx < 0 && mRightHeader != null && !content.canScrollHorizontally(1)) {
            return END;
        }
        if (dx > 0 && mLeftHeader != null && !content.canScrollHorizontally(-1)) {
            return START;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh every gesture is taken from the children.
        if (mRefreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each new gesture starts with no side chosen.
                mDragSide = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        // Until a drag toward a header is recognised, the content keeps the events.
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Needs no side yet, travel beyond the slop, and more horizontal than vertical movement;
        // dx 20 and dy 5 with a slop of 8 qualifies.
        if (mDragSide == NONE && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            int side = sideFor(dx);
            if (side != NONE) {
                mDragSide = side;
                mReadyToRelease = false;
                // The drag is measured from where it was recognised.
                mDownX = ev.getX();
                // Stops a running slide so its updates don't overwrite mOffset while the finger
                // drives it.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                if (side == START) {
                    mLeftHeader.onStart(START, mLeftHeaderView);
                } else {
                    mRightHeader.onStart(END, mRightHeaderView);
                }
                // Keeps ancestors, such as a vertical list, from taking the rest of the gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the rest of the
                // gesture coming here.
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Without a recognised side this move only tries to start a drag and leaves the
                // offset unchanged.
                if (mDragSide == NONE) {
                    startDragIfNeeded(ev);
                    return true;
                }
                // Example: mDownX 100 and x 260 give an offset of 80. The clamp stops a start pull
                // at 0 when the finger goes back past where it started, so the other header never
                // shows.
                float offset = (ev.getX() - mDownX) * DRAG_RATE;
                mOffset = mDragSide == START ? Math.max(0, offset) : Math.min(0, offset);
                applyOffset();
                reportDragging();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the pull.
                release();
                return true;
            default:
                return true;
        }
    }

    private void reportDragging() {
        RefreshHeader header = mDragSide == START ? mLeftHeader : mRightHeader;
        View headerView = mDragSide == START ? mLeftHeaderView : mRightHeaderView;
        if (header == null) {
            return;
        }
        // Example: header width 80 and offset 100 give 1.25, which is above 1, so onReadyToRelease
        // fires.
        float distance = Math.abs(mOffset);
        int width = headerView.getWidth();
        // A header that has not been laid out (width 0) reports 0.
        float percent = width > 0 ? distance / width : 0;
        header.onDragging(distance, percent, headerView);
        if (percent > 1 && !mReadyToRelease) {
            mReadyToRelease = true;
            header.onReadyToRelease(headerView);
        }
    }

    private void release() {
        int side = mDragSide;
        if (side == NONE) {
            return;
        }
        RefreshHeader header = side == START ? mLeftHeader : mRightHeader;
        View headerView = side == START ? mLeftHeaderView : mRightHeaderView;
        // A pull of at least the header width commits the refresh. mDragSide stays set while
        // refreshing.
        int width = headerView.getWidth();
        if (width > 0 && Math.abs(mOffset) >= width) {
            mRefreshing = true;
            // Settles the content exactly one header width aside, so the header stays fully shown
            // until onRefreshComplete.
            animateOffsetTo(side == START ? width : -width);
            header.onRefreshing(headerView);
            if (mRefreshCallback != null) {
                if (side == START) {
                    mRefreshCallback.onLeftRefreshing();
                } else {
                    mRefreshCallback.onRightRefreshing();
                }
            }
        } else {
            // A short pull is abandoned and the content slides back.
            mDragSide = NONE;
            animateOffsetTo(0);
        }
    }

    /**
     * Starts from the current mOffset, so an interrupted slide continues without a jump; each
     * frame goes through applyOffset.
     */
    private void animateOffsetTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(BACK_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        mAnimator.start();
    }
}
