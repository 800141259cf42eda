/*
 * Clock-style refresh header for SmartRefreshLayout that draws a dial bitmap with hour and minute
 * hands. While the user drags, onMoving turns the pull percent into a minute-hand angle and slides
 * the dial down through the header's spare height. On release, a Runnable that reposts itself
 * spins both hands until onFinish stops it. Sizes are fixed in dp and converted to pixels once per
 * instance, and onSizeChanged sets the dial's horizontal position from the measured width.
 */
package com.melrario.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import java.lang.ref.WeakReference;

/**
 * 时钟样式的下拉刷新头部
 */

public class PtrClockRecycleView extends InternalAbstract implements RefreshHeader {
    /**
     * Delay in milliseconds between spin frames, roughly 60 frames per second.
     */
    private static final int ANIMATION_REFRESHING_INTERVAL = 16;

    private Paint mCirclePaint;
    private Paint mCircleStrokePaint;
    private Paint mHandPaint;

    private Paint mRoundCapPaint;

    private BitmapDrawable mClockDial;

    /**
     * The 105 to 70 dp ratio, which is 1.5, scales the drag percent into clock progress in
     * onMoving. The minute hand therefore completes its turn at a percent of about 0.67.
     */
    private float TOTAL_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105f, getResources().getDisplayMetrics());
    private float TOTAL_CLOCK_HEADER_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, getResources().getDisplayMetrics());
    private float CLOCK_DIAL_DIAMETER = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, getResources().getDisplayMetrics());
    private int SEARCH_VIEW_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, getResources().getDisplayMetrics());
    private float CIRCLE_STROKE_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
    private float HANDLE_STROK_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.8f, getResources().getDisplayMetrics());

    private float mHourHandLen;
    private float mMinuteHandLen;

    /**
     * Vertical room the dial can travel: the view height minus the dial diameter. getHeight() is
     * still 0 during init, so the usable value arrives with onSizeChanged.
     */
    private float mSpareHeight = -1;
    private float mDialLeftX = -1;
    private float mDialLeftY = -1;

    private float mHourHandAngle = 0;
    private float mMinuteHandAngle = 0;

    private RefreshingRuannable mRefreshingRunnable;

    private LinearInterpolator mInterpolator = new LinearInterpolator();

    private String mChannelName;

    private boolean mDisableRefreshing = false;

    public PtrClockRecycleView(Context context) {
        this(context, null);
    }

    public PtrClockRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClockRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Hand lengths are the dial radius minus 6 dp for the hour hand and minus 4.5 dp for the
     * minute hand. With the 25 dp dial that gives 6.5 dp and 8 dp.
     */
    private void init(AttributeSet attrs, int defStyle) {
        mClockDial = (BitmapDrawable) getResources().getDrawable(R.drawable.clock_dial);
        mSpareHeight = getHeight() - CLOCK_DIAL_DIAMETER;

        mCirclePaint = new Paint();
        mCirclePaint.setColor(getResources().getColor(R.color.red_reply));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mCircleStrokePaint = new Paint();
        mCircleStrokePaint.setColor(getResources().getColor(R.color.red_reply));
        mCircleStrokePaint.setAntiAlias(true);
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mCircleStrokePaint.setStrokeWidth(CIRCLE_STROKE_WIDTH);

        mHandPaint = new Paint();
        mHandPaint.setColor(getResources().getColor(R.color.red_reply));
        mHandPaint.setDither(true);
        mHandPaint.setStrokeJoin(Paint.Join.ROUND);
        mHandPaint.setStyle(Paint.Style.STROKE);
        mHandPaint.setStrokeWidth(HANDLE_STROK_WIDTH);
        mHandPaint.setStrokeCap(Paint.Cap.ROUND);
        mHandPaint.setAntiAlias(true);

        mRoundCapPaint = new Paint();
        mRoundCapPaint.setColor(getResources().getColor(R.color.red_reply));
        mRoundCapPaint.setDither(true);
        mRoundCapPaint.setStyle(Paint.Style.FILL);
        mRoundCapPaint.setStrokeWidth(0);
        mRoundCapPaint.setPathEffect(new CornerPathEffect(10));
        mRoundCapPaint.setAntiAlias(true);

        float pointerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        mHourHandLen = CLOCK_DIAL_DIAMETER / 2f - pointerRadius;
        pointerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
        mMinuteHandLen = CLOCK_DIAL_DIAMETER / 2f - pointerRadius;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centers the dial horizontally and puts it back at the top; onMoving moves it down from
        // there.
        mDialLeftX = (w - CLOCK_DIAL_DIAMETER) / 2.0f;
        mDialLeftY = 0;
        mSpareHeight = h - CLOCK_DIAL_DIAMETER;
    }

    /**
     * Drawn after the children so the clock sits on top. Each hand is a vertical line from the
     * dial center upward, drawn on a canvas rotated by its angle about the dial center. Save and
     * restore keep one hand's rotation from carrying over to the next.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        float radius = CLOCK_DIAL_DIAMETER / 2f;

        mClockDial.setBounds((int) mDialLeftX, (int) mDialLeftY, (int) (mDialLeftX + CLOCK_DIAL_DIAMETER), (int) (mDialLeftY + CLOCK_DIAL_DIAMETER));
        mClockDial.draw(canvas);

        {
            canvas.save();

            canvas.rotate(mHourHandAngle, getWidth() / 2, mDialLeftY + radius);
            Path path = new Path();
            path.moveTo(mDialLeftX + radius, mDialLeftY + radius);
            path.lineTo(mDialLeftX + radius, mDialLeftY + radius - mHourHandLen);
            canvas.drawPath(path, mHandPaint);

            canvas.restore();
        }

        {
            canvas.save();

            canvas.rotate(mMinuteHandAngle, getWidth() / 2, mDialLeftY + radius);
            Path path = new Path();
            path.moveTo(mDialLeftX + radius, mDialLeftY + radius);
            path.lineTo(mDialLeftX + radius, mDialLeftY + radius - mMinuteHandLen);
            canvas.drawPath(path, mHandPaint);

            canvas.restore();
        }
    }

    /**
     * clearAnimation and enableRefreshing run on every move, even when not dragging, so redraws
     * resume. Only drag moves reposition the clock. A percent below 0 counts as 0, and progress =
     * percent × 1.5 sets the minute angle (capped at 360) and the dial top (capped at
     * mSpareHeight), while the hour hand resets. For example, percent 0.5 gives progress 0.75,
     * which means 270 degrees and the dial at three quarters of its travel.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        clearAnimation();

        enableRefreshing();

        if (isDragging) {
            float clampedPercent = 0;
            mHourHandAngle = 0;
            if (percent < 0) {
                mMinuteHandAngle = 0;
            } else {
                clampedPercent = percent;
            }
            float progress = clampedPercent * TOTAL_HEIGHT / TOTAL_CLOCK_HEADER_HEIGHT;
            mMinuteHandAngle = progress * 360;
            if (mMinuteHandAngle > 360) {
                mMinuteHandAngle = 360;
            }

            mDialLeftY = (int) (progress * mSpareHeight);
            if (mDialLeftY > mSpareHeight) {
                mDialLeftY = mSpareHeight;
            }

            postInvalidate();
        }
    }

    /**
     * Stops any earlier spinner first, so at most one loop reposts itself.
     */
    public void refreshingImpl() {
        if (null != mRefreshingRunnable) {
            mRefreshingRunnable.stop();
        }
        mRefreshingRunnable = new RefreshingRuannable(this);
        post(mRefreshingRunnable);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        refreshingImpl();
    }

    /**
     * Stopping removes the pending frame, and the flag ends a frame that is already running. The
     * hands keep their last angles, and the return value comes from the base class.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (null != mRefreshingRunnable) {
            mRefreshingRunnable.stop();
            mRefreshingRunnable = null;
        }
        return super.onFinish(refreshLayout, success);
    }

    public void disableRefreshing() {
        mDisableRefreshing = true;
    }

    public void enableRefreshing() {
        mDisableRefreshing = false;
    }

    private boolean getDisableRefreshing() {
        return mDisableRefreshing;
    }

    public void setChannelName(String channel) {
        this.mChannelName = channel;
    }

    /**
     * Spin loop that reposts itself every 16 ms. The weak reference lets the header be
     * garbage-collected while a frame is queued, and a collected view ends the loop.
     */
    private static class RefreshingRuannable implements Runnable {
        private WeakReference<PtrClockRecycleView> mClock;
        private boolean mContinueRunning = true;

        RefreshingRuannable(PtrClockRecycleView clock) {
            mClock = new WeakReference<PtrClockRecycleView>(clock);
        }

        @Override
        public void run() {
            if (null == mClock || null == mClock.get()) {
                return;
            }
            if (!mContinueRunning) {
                return;
            }
            if (null != mClock && null != mClock.get()) {
                // Each angle wraps to 0 once it reaches 360, before the next step. Each frame adds
                // 9 degrees to the minute hand and 1.8 to the hour hand. The minute hand therefore
                // turns once every 40 frames, about 640 ms, and the hour hand once every 200
                // frames.
                if (mClock.get().mHourHandAngle >= 360) {
                    mClock.get().mHourHandAngle = 0;
                }
                if (mClock.get().mMinuteHandAngle >= 360) {
                    mClock.get().mMinuteHandAngle = 0;
                }
                mClock.get().mMinuteHandAngle += 9.0f;
                mClock.get().mHourHandAngle += 1.8;
                // Disabled refreshing suppresses only the redraw; the angles keep advancing and
                // the loop keeps reposting.
                if (!mClock.get().getDisableRefreshing()) {
                    mClock.get().postInvalidate();
                }
                mClock.get().postDelayed(this, ANIMATION_REFRESHING_INTERVAL);
            }
        }

        /**
         * The flag also stops a run that was already dequeued when removeCallbacks is called.
         */
        public void stop() {
            mContinueRunning = false;
            if (null != mClock && null != mClock.get()) {
                mClock.get().removeCallbacks(this);
            }
        }
    }
}
