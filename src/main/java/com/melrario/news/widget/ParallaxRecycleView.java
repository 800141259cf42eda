/*
 * A RecyclerView that stretches a header image and a companion view when the list is pulled down
 * past its top, then springs both back on release. The scroll and over-scroll callbacks grow the
 * two views' layout heights by a third of each movement, up to the caps read by setParallaxImage.
 * On finger-up, onTouchEvent fires the refresh callback if the image came within 10 dp of its cap,
 * then animates both heights back to their rest values. Footer state methods swap the loading
 * arrow, progress bar and label text. The two-argument setParallaxImage must run before the user
 * touches the list, because the handlers resize both views.
 */
package com.melrario.news.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;

/**
 * 可视区域图片缩放
 */

public class ParallaxRecycleView extends RecyclerView {


    /**
     * Kept to resolve integer resources and convert dp to pixels in setParallaxImage and
     * onTouchEvent.
     */
    private Context mContext;

    /**
     * 是否在加载中
     */
    boolean isLoading = false;

    /**
     * 监听向上滑动滑动事件
     */
    OnPullRefreshDownListener listener = null;

    //原始高度
    private int orignalHeight;
    //缩放之后的高度
    private int drawableHeight;
    //原始高度
    private int orignalHeight_view;
    //缩放之后的高度
    private int drawableHeight_view;

    /**
     * 底部layout
     */
    private View footer;

    /**
     * 监听向上滑动探测loading的高度
     */
    private int maxfooterHeight;

    /**
     * layout加载进度条部分高度
     */
    private int newfooterHeight;

    /**
     * 需要缩放的图片
     */
    private ImageView iv_header;

    /**
     * 随图片一起缩放的视图
     */
    private View time_view;


    /**
     * 加载的layout图片
     */
    private LinearLayout load_more;
    /**
     * 加载Layout图片
     */
    private ImageView imageView;

    /**
     * 加载的layout字段
     */
    private TextView textView;

    /**
     * 加载Layout进度条
     */
    private ProgressBar progressBar;

    public ParallaxRecycleView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ParallaxRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ParallaxRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Converts the image's rest and maximum heights from dp integer resources into pixels. The
     * companion view and its heights are left as they are, and the handlers below also resize
     * time_view, so those handlers need the two-argument overload.
     */
    public void setParallaxImage(ImageView imageView) {
        iv_header=imageView;
        orignalHeight=DensityUtils.dp2px(mContext,mContext.getResources().getInteger(R.integer.back_look_img_height1));
        drawableHeight=DensityUtils.dp2px(mContext,mContext.getResources().getInteger(R.integer.back_look_img_height2));

    }

    /**
     * Stores both views and converts four dp integer resources to pixels: the rest and maximum
     * heights of the image, then the same pair for the companion view.
     */
    public void setParallaxImage(ImageView imageView,View view) {
        iv_header=imageView;
        time_view=view;
        orignalHeight=DensityUtils.dp2px(mContext,mContext.getResources().getInteger(R.integer.back_look_img_height1));
        orignalHeight_view=DensityUtils.dp2px(mContext,mContext.getResources().getInteger(R.integer.back_look_line_height1));
        drawableHeight=DensityUtils.dp2px(mContext,mContext.getResources().getInteger(R.integer.back_look_img_height2));
        drawableHeight_view=DensityUtils.dp2px(mContext,mContext.getResources().getInteger(R.integer.back_look_line_height2));

    }


    public void setOnRefreshListener(OnPullRefreshDownListener listener) {
        this.listener = listener;
    }

    /**
     * When the list cannot scroll further up, each scroll step adds a third of |dy| to both views,
     * skipping a view whose new height would pass its cap. Integer division drops small steps: dy
     * = -2 adds nothing, while dy = -30 turns a 200 px image into 210 px.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (!canScrollVertically(-1)) {
            int newHeight = iv_header.getHeight() + Math.abs(dy / 3);
            if (newHeight <= drawableHeight) {
                System.out.println("newHeight: " + newHeight);
                iv_header.getLayoutParams().height = newHeight;
                iv_header.requestLayout();
            }
            int newHeight2 = time_view.getHeight() + Math.abs(dy / 3);
            if (newHeight2 <= drawableHeight_view) {
                System.out.println("newHeight: " + newHeight2);
                time_view.getLayoutParams().height = newHeight2;
                time_view.requestLayout();
            }
        } else {
            canScrollVertically(1);
        }

        super.onScrolled(dx, dy);
    }

    /**
     * Only a touch-driven over-scroll upward past the top (negative deltaY) grows the views, with
     * the same one-third rule and caps as onScrolled. The framework's own over-scroll handling
     * still runs afterwards with the original arguments.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        if (deltaY < 0 && isTouchEvent) {
            int newHeight = iv_header.getHeight() + Math.abs(deltaY / 3);
            if (newHeight <= drawableHeight) {
                System.out.println("newHeight: " + newHeight);
                iv_header.getLayoutParams().height = newHeight;
                iv_header.requestLayout();
            }
            int newHeight2 = time_view.getHeight() + Math.abs(deltaY / 3);
            if (newHeight2 <= drawableHeight_view) {
                System.out.println("newHeight: " + newHeight2);
                time_view.getLayoutParams().height = newHeight2;
                time_view.requestLayout();
            }
        }

        int newDeltaY = deltaY + scrollY;
        int bottom = maxOverScrollY + scrollRangeY;

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Footer state while the user is pulling up but not yet far enough: the arrow_bottom drawable
     * is shown, the spinner is hidden, and the label prompts a pull-up refresh.
     */
    public void setLoadImageDown() {
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_bottom));
        progressBar.setVisibility(GONE);
        textView.setText("上拉刷新");

    }

    /**
     * Footer state once the pull is far enough to trigger: the other arrow drawable and a
     * release-to-refresh label.
     */
    public void setLoadImageUp(){
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow));
        progressBar.setVisibility(GONE);
        textView.setText("放开刷新数据");
    }

    /**
     * Footer state during loading: the arrow is hidden, the spinner is visible, and a loading
     * label is shown.
     */
    public void setLoading(){
        imageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载");
    }

    /**
     * Clears the loading flag before the footer collapse animation starts, so a later finger-up
     * does not start another load.
     */
    public void onLoadComplete(){
        isLoading = false;
        //把刷新的头完全隐藏
        onLoadAnimator(maxfooterHeight, 0);

    }

    /**
     * Runs a 500 ms integer animation from a to b with the same overshoot interpolator that the
     * header release uses.
     */
    public void onLoadAnimator(int a, int b){
        ValueAnimator animator = ValueAnimator.ofInt(a, b);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
            }
        });

        //给属性动画设置插值器，弹起的过程就可以像弹簧一样
        OvershootInterpolator interpolator = new OvershootInterpolator(2);
        animator.setInterpolator(interpolator);

        //设置执行时间
        animator.setDuration(500);
        //启动属性动画
        animator.start();

    }

    /**
     * Only ACTION_UP is handled here. Every event, including that one, is still passed to
     * RecyclerView so normal scrolling and flinging keep working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){

            case MotionEvent.ACTION_UP:
                final int imgHeight = iv_header.getHeight();
                final int viewHeight = time_view.getHeight();

                //刷新
                if(imgHeight > DensityUtils.dp2px(mContext,mContext.getResources().getInteger(R.integer.back_look_img_height2)-10)){
                    listener.onPullRefresh();
                }

                // A pending load switches the footer to its spinner, animates between the two
                // footer heights, clears the flag and asks the listener for more data. Because the
                // flag is cleared before the callback, this runs once per load.
                if(isLoading) {
                    setLoading();
                    onLoadAnimator(newfooterHeight, maxfooterHeight);
                    isLoading=false;
                    listener.onDownMore();
                }

                // Springs the image from whatever height the pull left back to its rest height,
                // for example from 260 px to 200 px over 500 ms. With tension 2 the value swings
                // slightly past the rest height before settling, and each frame writes it into the
                // layout params.
                final ValueAnimator animator = ValueAnimator.ofInt(imgHeight, orignalHeight);
                //添加事件执行的监听
                //1.让ofInt所产生的数据由属性动画自动添加到ViewGroup.LayoutParams当中
                //2.让imageview所在item界面重新展现
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        //获取活动的百分比:当前的数值/最大的数值
                        float fraction = animation.getAnimatedFraction();
                        Integer animatedValue = (Integer) animation.getAnimatedValue();
                        L.i("ParallaxListView_animator", "fraction: " + fraction + " " + "animatedValue: " + animatedValue);

                        //设置imageview高度
                        iv_header.getLayoutParams().height = animatedValue;
                        iv_header.requestLayout();
                    }
                });

                //给属性动画设置插值器，弹起的过程就可以像弹簧一样
                OvershootInterpolator interpolator = new OvershootInterpolator(2);
                animator.setInterpolator(interpolator);

                //设置执行时间
                animator.setDuration(500);
                //启动属性动画
                animator.start();

                // Same spring for the companion view, started alongside the image's so both reach
                // their rest heights together.
                final ValueAnimator animator1 = ValueAnimator.ofInt(viewHeight, orignalHeight_view);
                //添加事件执行的监听
                //1.让ofInt所产生的数据由属性动画自动添加到ViewGroup.LayoutParams当中
                //2.让time_view所在界面重新展现
                animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        //获取活动的百分比:当前的数值/最大的数值
                        float fraction = animation.getAnimatedFraction();
                        Integer animatedValue = (Integer) animation.getAnimatedValue();
                        L.i("ParallaxListView_animator", "fraction: " + fraction + " " + "animatedValue: " + animatedValue);

                        //设置time_view高度
                        time_view.getLayoutParams().height = animatedValue;
                        time_view.requestLayout();
                    }
                });

                //给属性动画设置插值器，弹起的过程就可以像弹簧一样
                OvershootInterpolator interpolator1 = new OvershootInterpolator(2);
                animator1.setInterpolator(interpolator1);

                //设置执行时间
                animator1.setDuration(500);
                //启动属性动画
                animator1.start();
                break;

        }

        return super.onTouchEvent(ev);
    }

    /**
     * Linear interpolation between two integers, truncated to int. A fraction of 0.25 from 100 to
     * 200 gives 125, and a fraction above 1 gives a result beyond endValue.
     */
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        return (int)(startInt + fraction * (endValue - startInt));
    }

    /**
     * Callbacks raised from onTouchEvent on finger-up. onPullRefresh fires when the header image
     * was pulled near its cap, and onDownMore fires when a footer load was pending.
     */
    public interface OnPullRefreshDownListener{

        public void onPullRefresh();

        public void onDownMore();
    }
}
