/*
 * A full-screen touch layer for the video player that tells single taps from double taps and
 * floats a heart for each repeated tap. onTouchEvent counts ACTION_DOWN events in clickCount and
 * posts a 400 ms check on mHandler. A second down inside that window adds a heart through
 * addLikeView and reports onVideoHeart. A lone tap instead reports onVideoResume or onVideoPaush,
 * based on the player held by AppContext. Each heart is an ImageView placed at the touch point; it
 * runs a short fade-and-grow set, then a 2.5 s cubic Bezier flight toward a random point on the
 * top edge, and is removed when that sequence ends.
 */
package com.melrario.news.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.OnVideoCtrlListener;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.support.utils.ScreenUtil;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 播放器点赞ui
 */
public class FlyHeartView extends FrameLayout {
    /**
     * 点击次数
     */
    private int clickCount = 0;
    /**
     * Reloaded from AppContext each time a single tap is resolved, so it holds whichever player
     * was current at the last single tap.
     */
    public VideoPlayer mVideoPlayer;
    AppContext appContext;
    /**
     * 图片
     */
    private List<Drawable> mLikeDrawables;
    /**
     * 图片资源的宽高
     */
    private int mPicWidth, mPicHeight;
    /**
     * 布局变量
     */
    private LayoutParams mLayoutParams;
    /**
     * 屏幕的宽高
     */
    private int mViewWidth, mViewHeight;
    /**
     * 生成随机数的类
     */
    private Random mRandom;

    /**
     * Gets onVideoHeart on each repeated tap and onVideoResume or onVideoPaush on a single tap;
     * each call is skipped while this is null.
     */
    private OnVideoCtrlListener listener;

    public void setOnVideoCtrlListener(OnVideoCtrlListener listener) {
        this.listener = listener;
    }

    public FlyHeartView(Context context) {
        this(context, null);
    }


    public FlyHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The flight bounds come from the full screen size, not the view's measured size, so
        // random end and control x values span the whole screen width.
        mViewWidth = ScreenUtil.getScreenWidthPx(context.getApplicationContext());
        mViewHeight = ScreenUtil.getScreenHeightPx(context.getApplicationContext());
        // The cast requires the application object to be an AppContext; getPlayer is read from it
        // when a single tap is resolved.
        appContext = (AppContext) context.getApplicationContext();
        // Bound to the looper of the thread that builds the view; the tap-resolution runnables run
        // there.
        mHandler = new Handler();
        initParams();
    }

    /**
     * 初始化
     */
    private void initParams() {
        mLikeDrawables = new ArrayList<Drawable>();
        // Only one drawable is loaded, so addLikeView always uses index 0.
        mLikeDrawables.add(generateDrawable(R.drawable.icon_heart_video_press));


        // 40 goes through dp2px, so a scaledDensity of 3.0 gives 120 px for both width and height.
        mPicWidth = dp2px(40);
        mPicHeight = dp2px(40);
        // One LayoutParams object is shared by every heart; addLikeView overwrites its margins
        // before each addView.
        mLayoutParams = new LayoutParams(mPicWidth, mPicHeight);
        mRandom = new Random();
    }

    /**
     * dp转px
     *
     * @param dpVal
     * @return int:返回px值
     */
    public int dp2px(float dpVal) {
        // Uses scaledDensity, which includes the user's font scale, and adds 0.5 to round to
        // nearest: 40 at scaledDensity 2.75 gives 110.5, truncated to 110.
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 将资源文件转化为Drawable
     *
     * @param resId
     * @return
     */
    private Drawable generateDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private Handler mHandler;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN counts as a tap; moves and ups are ignored but still consumed by the
        // true return.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            // The second and every later down inside the window each add a heart, so three quick
            // taps give two hearts.
            if (clickCount >= 2) {
                PointF pointF = new PointF();
                pointF.x = event.getX();
                pointF.y = event.getY();
                addLikeView(pointF);
                if (listener != null) {
                    listener.onVideoHeart();
                }
            }

            // Every down posts its own 400 ms check. On a double tap, the first check runs while
            // clickCount is 2, so it neither resumes nor pauses, and its
            // removeCallbacksAndMessages call drops the second tap's pending check before the
            // count is reset.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Only a lone tap reaches here: when the player exists and isVideoPlay is
                    // true, getPlayingStatu returning true calls onVideoResume and false calls
                    // onVideoPaush.
                    if (clickCount == 1) {
                        mVideoPlayer = appContext.getPlayer();

                        if (mVideoPlayer != null && mVideoPlayer.isVideoPlay()) {
                            if (mVideoPlayer.getPlayingStatu()) {
                                if (listener != null) {
                                    listener.onVideoResume();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onVideoPaush();
                                }
                            }
                        }

                    }
                    // Dropping every pending check, including a later tap's, means a tap after the
                    // reset starts a fresh 400 ms window instead of being resolved early by a
                    // leftover check.
                    mHandler.removeCallbacksAndMessages(null); // 移除你传入的所有任务
                    //单击和双击时间间隔400ms
                    clickCount = 0;
                }
            }, 400);
        }
        // Returning true claims the gesture so later events keep arriving here.
        return true;
    }

    /**
     * 添加一个点赞的view
     */
    public void addLikeView(PointF pointF) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(mLikeDrawables.get(0));
        // Centres the picture on the touch: a touch at (300, 500) with a 120 px picture gives
        // margins 240 and 440.
        mLayoutParams.leftMargin = (int) (pointF.x - mPicWidth / 2);
        mLayoutParams.topMargin = (int) (pointF.y - mPicHeight / 2);
        imageView.setLayoutParams(mLayoutParams);
        //添加view
        addView(imageView);
        //启动动画
        startAnimation(imageView, pointF);
    }

    /**
     * 开启view的动画
     *
     * @param target 对应的view
     */
    private void startAnimation(View target, PointF pointF) {
        //透明动画和放大动画
        AnimatorSet enterAnimatorSet = generateEnterAnimation(target);
        //贝塞尔曲线动画
        ValueAnimator curveAnimator = generateCurveAnimation(target, pointF);

        //封装动画类
        AnimatorSet set = new AnimatorSet();
        // The entry set finishes before the curve starts, so the heart grows in place for 150 ms
        // and then flies for 2500 ms; the end listener then removes it.
        set.setTarget(target);
        //按序列执行动画
        set.playSequentially(enterAnimatorSet, curveAnimator);
        //添加动画监听
        set.addListener(new AnimationEndListener(target));
        //开启动画
        set.start();
    }

    /**
     * 透明，放大动画
     *
     * @param target 动画view
     * @return
     */
    private AnimatorSet generateEnterAnimation(View target) {
        //透明动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(
                target, "alpha", 0.2f, 1f);
        //x轴放大动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                target, "scaleX", 0.5f, 1f);
        //y放大动画
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                target, "scaleY", 0.5f, 1f);
        //组合动画
        AnimatorSet enterSet = new AnimatorSet();
        // Alpha runs from 0.2 to 1 and both scales from 0.5 to 1 over 150 ms.
        enterSet.playTogether(alpha, scaleX, scaleY);
        enterSet.play(alpha);
        enterSet.setDuration(150);
        enterSet.setTarget(target);
        return enterSet;
    }


    /**
     * 产生贝塞尔曲线动画效果
     *
     * @param target 目标view
     * @return 曲线动画
     */
    private ValueAnimator generateCurveAnimation(final View target, PointF pointF) {
        //起始点
        PointF startF = new PointF();
        // The curve starts at the same top-left corner the margins gave, so setX and setY in
        // CurveUpdateLister continue from where the heart was placed.
        startF.x = pointF.x - mPicWidth / 2;
        startF.y = pointF.y - mPicHeight / 2;
        //第一个控制点
        PointF ctrlPointF0 = generateCTRLPoint(1, pointF);
        //第二个控制点
        PointF ctrlPointF1 = generateCTRLPoint(2, pointF);
        //目标点
        PointF endF = new PointF(mRandom.nextInt(mViewWidth), 0);
        //动画
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new BezierCurveEvaluator(ctrlPointF0, ctrlPointF1),
                startF, endF);
        // The end point is a random x on the top edge at y 0, and both control points lie above
        // the touch, so each heart drifts upward to a different spot.
        valueAnimator.setDuration(2500);
        // The update listener writes each evaluated point to the view and fades it linearly with
        // the fraction.
        valueAnimator.addUpdateListener(new CurveUpdateLister(target));
        valueAnimator.setTarget(target);
        return valueAnimator;
    }

    /**
     * 生成控制点
     *
     * @param index
     * @return 生成的控制点
     */
    private PointF generateCTRLPoint(int index, PointF pointF) {
        PointF ctrlPointF = new PointF();
        // Each control point gets its own random x across the screen width, which bends the path
        // sideways.
        ctrlPointF.x = mRandom.nextInt(mViewWidth);
        if (index == 1) {
            // The first control point falls in [y/3, 2y/3) of the touch height and the second in
            // [0, y/3), so the curve climbs toward the top. For a touch at y = 600 these are [200,
            // 400) and [0, 200). Random.nextInt needs a positive bound, so the bound is at least 1
            // for a touch less than 3 px from the top.
            ctrlPointF.y = (int) (pointF.y / 3) + mRandom.nextInt(Math.max(1, (int) (pointF.y / 3)));
        } else if (index == 2) {
            ctrlPointF.y = mRandom.nextInt(Math.max(1, (int) (pointF.y / 3)));
        }

        return ctrlPointF;
    }

    class Point {
        public float x, y;
        public float rotation;

        Point() {
        }

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }


    /**
     * 动画过程中更新view
     */
    private class CurveUpdateLister implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public CurveUpdateLister(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value is the PointF from BezierCurveEvaluator; alpha restarts at 1 when the
            // fraction is 0 and reaches 0 at the end.
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }


    /**
     * 动画结束移除view
     */
    private class AnimationEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimationEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removes the heart once both animations finish, so finished hearts do not pile up as
            // children.
            FlyHeartView.this.removeView(target);

        }
    }

    /**
     * 自定义贝塞尔曲线路径，两个控制点的情况
     */
    private class BezierCurveEvaluator implements TypeEvaluator<PointF> {
        /**
         * Control points stay fixed for one flight; start and end come from the animator.
         */
        private PointF ctrlPoint1, ctrlPoint2;

        public BezierCurveEvaluator(PointF ctrlPoint1, PointF ctrlPoint2) {
            this.ctrlPoint1 = ctrlPoint1;
            this.ctrlPoint2 = ctrlPoint2;
        }

        @Override
        public PointF evaluate(float time, PointF startPoint, PointF endPoint) {
            //按照贝塞尔曲线规则生成中间的点
            PointF point = new PointF();
            // Cubic Bezier weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3 sum to 1. At t = 0.5
            // they are 0.125, 0.375, 0.375 and 0.125, so start x 100, controls 200 and 400, and
            // end 500 give 12.5 + 75 + 150 + 62.5 = 300.
            point.x = startPoint.x * (1 - time) * (1 - time) * (1 - time)
                    + 3 * ctrlPoint1.x * (1 - time) * (1 - time)
                    * time + 3 * ctrlPoint2.x * time * time * (1 - time)
                    + endPoint.x * time * time * time;
            // y uses the same weights; t 0 yields the start and t 1 the end exactly.
            point.y = startPoint.y * (1 - time) * (1 - time) * (1 - time)
                    + 3 * ctrlPoint1.y * (1 - time) * (1 - time)
                    * time + 3 * ctrlPoint2.y * time * time * (1 - time)
                    + endPoint.y * time * time * time;
            return point;
        }

    }


}
