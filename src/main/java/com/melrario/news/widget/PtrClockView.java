/*
 * Custom view that draws a clock dial bitmap with hour and minute hands and animates them through
 * the pull-to-refresh callbacks of IPullListener. onPullImpl maps the pull fraction to the dial's
 * vertical offset and the minute-hand angle. refreshingImpl then posts one of two self-repeating
 * runnables. MenuRefreshingRunnable slides the dial to the bottom over 400 ms and calls
 * refreshingImpl again, which starts RefreshingRuannable to spin both hands every 16 ms until
 * reset stops it. onSizeChanged must run before a pull so mSpareHeight and
 * mSearchViewScaleOfHeight hold real values. The disable flag only suppresses redraws; the
 * animations keep changing the angles and position.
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
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.handmark.pulltorefresh.library.IPullListener;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;

import java.lang.ref.WeakReference;

public class PtrClockView extends View implements IPullListener {

    /**
     * 16 ms between frames gives roughly 60 frames per second.
     */
    private static final int ANIMATION_REFRESHING_INTERVAL = 16; // 动画刷新间隔时间16ms

    // 下拉区域整个下拉刷新内容的高度
    private float TOTAL_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105,
            getResources().getDisplayMetrics());
    /**
     * These sizes are converted from dp to pixels at the current screen density, and the int casts
     * drop any fraction. The ratio TOTAL_HEIGHT/TOTAL_CLOCK_HEADER_HEIGHT (105/70 = 1.5) scales
     * the pull in onPullImpl.
     */
    private float TOTAL_CLOCK_HEADER_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
            getResources().getDisplayMetrics());
    private float CLOCK_DIAL_DIAMETER = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                getResources().getDisplayMetrics());
    private int SEARCH_VIEW_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
            getResources().getDisplayMetrics());
    private float CIRCLE_STROKE_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f,
            getResources().getDisplayMetrics());
    private float HANDLE_STROK_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.8f,
            getResources().getDisplayMetrics());

    /**
     * Set in onSizeChanged to 36dp/105dp ≈ 0.343. onPullImpl subtracts it, so the clock does not
     * move during that first part of the pull.
     */
    private float mSearchViewScaleOfHeight = 0.0f;  // 在高度上占整个下拉刷新头的比例
    private boolean mDisableRefreshing = false; // 是否禁止刷新

    /**
     * Vertical travel left for the dial: view height minus dial diameter. Only onSizeChanged
     * computes it from the laid-out height.
     */
    private float mSpareHeight = -1; // 钟表剩余的可滚动的长度

    private BitmapDrawable mClockDial;
    /**
     * x centres the dial horizontally; y is moved by pulls and by MenuRefreshingRunnable.
     */
    private float mDialLeftX = -1; // 钟表左边起始位置
    private float mDialLeftY = -1; // 钟表上方起始位置
    /**
     * Angles are in degrees, clockwise, as passed to canvas.rotate. Both hands are drawn pointing
     * up from the centre, so 0 points to 12.
     */
    private float mHourHandAngle = 0;
    private float mMinuteHandAngle = 0;
    private Paint mCirclePaint;
    private Paint mHandPaint;
    private Paint mRoundCapPaint;
    private Paint mCircleStrokePaint;

    private float mHourHandLen = 0;
    private float mMinuteHandLen = 0;

    private LinearInterpolator mInterpolator;
    private RefreshingRuannable mRefreshingRunnable; // 刷新 动画
    private MenuRefreshingRunnable mMenuRefreshingRunnable; // 刷新后菜单复位动画
    private String mChannelName;
    private boolean isNight;

    public PtrClockView(Context context) {
        super(context);
        init(null, 0);
    }

    public PtrClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PtrClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mClockDial = (BitmapDrawable) getResources().getDrawable(R.drawable.clock_dial);
        mSpareHeight = getHeight() - CLOCK_DIAL_DIAMETER;

        // 初始化画笔
        mCirclePaint = new Paint();
        mCirclePaint.setColor(getResources().getColor(R.color.red_reply));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        // 初始化表盘圆圈画笔
        mCircleStrokePaint = new Paint();
        mCircleStrokePaint.setColor(getResources().getColor(R.color.red_reply));
        mCircleStrokePaint.setAntiAlias(true);
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mCircleStrokePaint.setStrokeWidth(CIRCLE_STROKE_WIDTH);

        // 初始化画时间的指针
        mHandPaint = new Paint();
        mHandPaint.setColor(getResources().getColor(R.color.red_reply));
        mHandPaint.setDither(true);
        mHandPaint.setStrokeJoin(Paint.Join.ROUND);
        mHandPaint.setStyle(Paint.Style.STROKE);
        mHandPaint.setStrokeWidth(HANDLE_STROK_WIDTH);
        mHandPaint.setStrokeCap(Paint.Cap.ROUND);
        mHandPaint.setAntiAlias(true);

        // 初始化时分指针顶部的小点
        mRoundCapPaint = new Paint();
        mRoundCapPaint.setColor(getResources().getColor(R.color.red_reply));
        mRoundCapPaint.setDither(true);
        mRoundCapPaint.setStyle(Paint.Style.FILL);
        mRoundCapPaint.setStrokeWidth(0);
        mRoundCapPaint.setPathEffect(new CornerPathEffect(10));
        mRoundCapPaint.setAntiAlias(true);

        // Each hand stops short of the dial edge, 6dp for the hour hand and 4.5dp for the minute
        // hand, so the minute hand is longer. At density 1 with a 25px dial, the hour hand is
        // 6.5px and the minute hand is 8px.
        float hourHanderButtomInterval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f,
                getResources().getDisplayMetrics());
        mHourHandLen = CLOCK_DIAL_DIAMETER/2 - hourHanderButtomInterval;
        float minuteHanderButtomInterval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f,
                getResources().getDisplayMetrics());
        mMinuteHandLen = CLOCK_DIAL_DIAMETER/2 - minuteHanderButtomInterval;

        // 插值器
        mInterpolator = new LinearInterpolator();
    }

    @Override
    final protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 修改钟表的起始位置
        mDialLeftX = (float)(w - CLOCK_DIAL_DIAMETER)/2;
        mDialLeftY = 0;

        // 钟表可以滑动的剩余的长度
        mSpareHeight = h - CLOCK_DIAL_DIAMETER;

        // 搜索框高度占整个下拉刷新头的比例
        mSearchViewScaleOfHeight = (float)SEARCH_VIEW_HEIGHT/TOTAL_HEIGHT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float dialRadius = CLOCK_DIAL_DIAMETER/2;
        L.e("channel name:" + mChannelName + "clock width:"+getWidth()+" height:"+getHeight()+" mDialLeftX:"+mDialLeftX+" mDialLeftY:"+mDialLeftY+" mClockWidth:"
        +CLOCK_DIAL_DIAMETER+" mClockHeight:"+CLOCK_DIAL_DIAMETER);


// 绘制表盘
        mClockDial.setBounds((int)mDialLeftX, (int)mDialLeftY, (int)(mDialLeftX+CLOCK_DIAL_DIAMETER), (int)(mDialLeftY+CLOCK_DIAL_DIAMETER));
        mClockDial.draw(canvas);

        // 绘制时间指针
        canvas.save();
        // 画时针
        canvas.rotate(mHourHandAngle, getWidth()/2, mDialLeftY + dialRadius);
        // The rotation pivot is the horizontal centre of the view at the dial's centre height.
        // Because mDialLeftX centres the dial, this matches the path's start point up to rounding.
        // Save/restore keeps the hour rotation from adding onto the minute rotation.
        Path hourPath = new Path();
        hourPath.moveTo(mDialLeftX+dialRadius, mDialLeftY + dialRadius);
        hourPath.lineTo(mDialLeftX+dialRadius, mDialLeftY + dialRadius - mHourHandLen);
        canvas.drawPath(hourPath, mHandPaint);
        canvas.restore();
        canvas.save();
        // 画分针
        canvas.rotate(mMinuteHandAngle, getWidth()/2, mDialLeftY + dialRadius);
        Path minutePath = new Path();
        minutePath.moveTo(mDialLeftX + dialRadius, mDialLeftY + dialRadius);
        minutePath.lineTo(mDialLeftX + dialRadius, mDialLeftY + dialRadius - mMinuteHandLen);
        canvas.drawPath(minutePath, mHandPaint);
        canvas.restore();
    }

    @Override
    public void onPullImpl(float pullDownY) {
        // pullDownY is a fraction of the header height. Starting a pull cancels any view
        // animation, re-enables redraws and resets the hour hand.
        clearAnimation();
        enableRefreshing();
        mHourHandAngle = 0;
        pullDownY = (pullDownY - mSearchViewScaleOfHeight < 0.0f ? 0.0f : pullDownY - mSearchViewScaleOfHeight);
        // Example: a pull of 0.8 minus 0.343 gives 0.457, and times 1.5 gives 0.686. That puts the
        // minute hand at about 247° and the dial at 0.686 of its travel. A pull of about 1.0
        // reaches a full turn and the bottom.
        float scale = TOTAL_HEIGHT/TOTAL_CLOCK_HEADER_HEIGHT;
        pullDownY = pullDownY * scale;
        mMinuteHandAngle = pullDownY * 360;
        if (mMinuteHandAngle > 360) {
            mMinuteHandAngle = 360;
        }
        // The value is truncated to whole pixels and clamped so the dial never drops below its
        // travel limit.
        mDialLeftY = (int) (pullDownY * mSpareHeight);
        if (mDialLeftY > mSpareHeight) {
            mDialLeftY = mSpareHeight;
        }
        postInvalidate();
    }

    @Override
    public void refreshingImpl() {
        // If the dial is not yet at the bottom, it is first slid down, and that runnable calls
        // back here on arrival. At the bottom, the spin starts. Any earlier instance is stopped
        // first so two runnables never move the same state.
        if (mDialLeftY != mSpareHeight){
            if (mMenuRefreshingRunnable != null) {
                mMenuRefreshingRunnable.stop();
            }
            mMenuRefreshingRunnable = new MenuRefreshingRunnable(this);
            post(mMenuRefreshingRunnable);
        } else {
            if (mRefreshingRunnable != null) {
                mRefreshingRunnable.stop();
            }
            mRefreshingRunnable = new RefreshingRuannable(this);
            post(mRefreshingRunnable);
        }
    }

    /**
     * These three state callbacks do nothing here.
     */
    @Override
    public void pullToRefreshImpl() {

    }

    @Override
    public void releaseToRefreshImpl() {

    }

    @Override
    public void resetImpl() {

    }

    @Override
    public void reset() {
        L.e("channel name:"+mChannelName+" reset");
        // Both animations are stopped and dropped; angles and dial position stay as they are until
        // the next pull.
        if (mRefreshingRunnable != null) {
            mRefreshingRunnable.stop();
            mRefreshingRunnable = null;
            L.e("channel name:"+mChannelName+" mRefreshingRunnable.stop()");
        }

        if (mMenuRefreshingRunnable != null) {
            mMenuRefreshingRunnable.stop();
            mMenuRefreshingRunnable = null;
        }
    }

    public void disableRefreshing()
    {
        // Only the runnables' postInvalidate calls check this flag; the hand angles keep advancing
        // while it is set.
        mDisableRefreshing = true;
    }

    public void enableRefreshing()
    {
        mDisableRefreshing = false;
    }

    private boolean getDisableRefreshing()
    {
        return mDisableRefreshing;
    }

    public void setChannelName(String name){
        mChannelName = name;
    }

    // 更新表针位置
    private static class RefreshingRuannable implements Runnable {

        /**
         * Holds the view weakly; once the view is gone, run returns without posting another frame.
         */
        private WeakReference<PtrClockView> mClock;
        /**
         * Cleared by stop, so any later run exits without posting another frame.
         */
        private boolean mContinueRunning = true;

        RefreshingRuannable(PtrClockView clock)
        {
            mClock = new WeakReference<PtrClockView>(clock);
        }

        @Override
        public void run() {
            if (null == mClock || null == mClock.get()){
                return;
            }
            if (!mContinueRunning){
                return;
            }

            if (null == mClock || null == mClock.get()){
                return;
            }

            // Angles wrap to 0 once they reach 360. At 9° per frame the minute hand turns once in
            // 40 frames (about 640 ms). At 1.8° per frame the hour hand takes 200 frames, one
            // fifth of the minute hand's speed.
            if (mClock.get().mHourHandAngle >= 360){
                mClock.get().mHourHandAngle = 0;
            }

            if (mClock.get().mMinuteHandAngle >= 360){
                mClock.get().mMinuteHandAngle = 0;
            }

            mClock.get().mMinuteHandAngle += 9;
            mClock.get().mHourHandAngle += 1.8;

            if (!mClock.get().getDisableRefreshing())
            {
                mClock.get().postInvalidate();
            }

            // Reposting itself keeps the loop going until stop removes it or the view is gone.
            mClock.get().postDelayed(RefreshingRuannable.this, ANIMATION_REFRESHING_INTERVAL);
        }

        public void stop(){
            mContinueRunning = false;
            if (null != mClock && null != mClock.get()){
                mClock.get().removeCallbacks(this);
            }
        }
    }

    // 下拉刷新后，复位 菜单
    private static class MenuRefreshingRunnable implements Runnable {

        private PtrClockView mClock;

        /**
         * -1 marks the first run, which only records the start time and starting position and then
         * redraws.
         */
        long mStartTime = -1;
        float mStartDialY = 0;
        boolean mContinueRunning = true;

        public MenuRefreshingRunnable(PtrClockView clock){
            mClock = clock;
        }

        @Override
        public void run() {
            if (!mContinueRunning){
                return;
            }
            if (-1 == mStartTime){
                mStartTime = System.currentTimeMillis();
                mStartDialY = mClock.mDialLeftY;
            } else {
                // 动画的位置占整体位置的比例
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / (long) 400;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

                // 更新滑动位置
                int deltaY = Math.round(mClock.mSpareHeight * mClock.mInterpolator.getInterpolation(normalizedTime / 1000f));
                // deltaY is added to the starting position, so a dial that starts partway reaches
                // the bottom early and the clamp holds it there. The minute angle follows deltaY
                // alone.
                mClock.mDialLeftY = mStartDialY + deltaY;
                if (mClock.mDialLeftY > mClock.mSpareHeight){mClock.mDialLeftY = mClock.mSpareHeight;}
                mClock.mHourHandAngle = 0;
                mClock.mMinuteHandAngle = ((float)deltaY / mClock.mSpareHeight ) * 360;
                if (mClock.mMinuteHandAngle > 360){
                    mClock.mMinuteHandAngle = 360;
                }
            }

            if (!mClock.getDisableRefreshing())
            {
                mClock.postInvalidate();
                L.e("channel name:"+mClock.mChannelName+" MenuRefreshingRunnable.postInvalidate");
            } else {
                L.e("channel name:"+mClock.mChannelName+" MenuRefreshingRunnable, disable postInvalidate");
            }

            // Frames continue until the dial is at the bottom or the minute hand finishes a turn.
            // Then refreshingImpl is called, and with the dial at the bottom it starts the spin.
            if (mClock.mDialLeftY != mClock.mSpareHeight && !(mClock.mMinuteHandAngle >= 360)) {
                mClock.postDelayed(this, ANIMATION_REFRESHING_INTERVAL);
            } else {
                L.e("channel name:"+mClock.mChannelName+" call refreshingImpl()");
                mClock.refreshingImpl();
            }
        }

        public void stop(){
            // Stops the loop even if a frame is already queued, because the flag is checked at the
            // start of run.
            mContinueRunning = false;
            if (null != mClock){
                mClock.removeCallbacks(this);
            }
        }
    }


}
