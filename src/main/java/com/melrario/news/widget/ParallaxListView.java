/*
 * ListView that turns overscroll into stretchy header and footer gestures. Pulling down past the
 * top grows the header image and time view given to setParallaxImage. Pulling up past the end
 * grows a footer built by setIv_footer. On ACTION_UP the header and time view spring back, and the
 * listener gets onPullRefresh when the header was stretched near its limit and onDownMore when the
 * footer reached maxfooterHeight. iv_header, time_view, footer and listener are used without null
 * checks, so the two-view setParallaxImage, setIv_footer and setOnRefreshListener must run before
 * touches arrive.
 */
package com.melrario.news.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

/**
 * 自定义listview
 * 功能
 * 1.实现头部背景图下拉，回弹效果。
 * 2.实现下拉刷新、上拉加载更多功能
 */
public class ParallaxListView extends ListView {

    private ImageView iv_header;//背景图
    private View time_view;
    private int orignalHeight;//背景图原始高度
    private int orignalHeight_view;//播报时间view原始高度
    /**
     * Upper limit in px for the stretched header; a step that would pass it is not applied.
     */
    private int drawableHeight;//背景图要放大多少
    private int drawableHeight_view;//时间播报要放大多少
    /**
     * Set while a pull-up holds the footer at or above maxfooterHeight; read on release to start
     * loading.
     */
    boolean isLoading = false;//底部加载更多是否出现的标识
    private int maxfooterHeight;//底部加载区域显示的最大高度
    /**
     * Footer height from the latest pull-up; the load animation on release starts from it.
     */
    private int newfooterHeight;//底部加载区域当前高度
    private Context mContext;

    OnPullRefreshDownListener listener = null;

    public ParallaxListView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }


    public void setParallaxImage(ImageView iv_header) {
        this.iv_header = iv_header;
        //获取原始高度，放大后自动还原效果
        orignalHeight = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.back_look_img_height1));
        drawableHeight = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.back_look_img_height2));
    }

    public void setParallaxImage(ImageView iv_header, View time_view) {
        this.iv_header = iv_header;
        this.time_view = time_view;
        //获取原始高度，放大后自动还原效果
        orignalHeight = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.back_look_img_height1));
        orignalHeight_view = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.back_look_line_height1));
        drawableHeight = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.back_look_img_height2));
        drawableHeight_view = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.back_look_line_height2));
    }


    public void setOnRefreshListener(OnPullRefreshDownListener listener) {
        this.listener = listener;
    }

    /**
     * 根据返回值确定是否重置偏移量
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int maxScrollX, int maxScrollY, int scrollRangeX, int scrollRangeY, boolean isTouchEvent) {

        // Negative deltaY with isTouchEvent means a finger drag at the top edge; fling overscroll
        // has isTouchEvent false and is ignored.
        if (deltaY < 0 && isTouchEvent) {
            //获取现在背景图高度
            int newHeight = iv_header.getHeight() + Math.abs(deltaY / 3);
            if (newHeight <= drawableHeight) {
                System.out.println("newHeight: " + newHeight);
                //修改背景图高度
                iv_header.getLayoutParams().height = newHeight;
                iv_header.requestLayout();//重新绘制
            }
            int newHeightView = time_view.getHeight() + Math.abs(deltaY / 3);
            if (newHeightView <= drawableHeight_view) {
                System.out.println("newHeight: " + newHeightView);
                //修改时间播报view高度
                time_view.getLayoutParams().height = newHeightView;
                time_view.requestLayout();//重新绘制
            }
        }

        // 上拉加载更多
        if (scrollY + deltaY > scrollRangeY + maxScrollY && isTouchEvent) {
            //显示底部加载区域
            footer.setPadding(0, 0, 0, 0);
            // Reached when the drag would go past the end of the scroll range: the footer is shown
            // with zero padding and grows by half the drag, so deltaY 20 adds 10 px.
            footer.setVisibility(View.VISIBLE);
            //获取底部加载区域新高度
            newfooterHeight = footer.getHeight() + Math.abs(deltaY / 2);
            //修改底部加载区域高度
            footer.getLayoutParams().height = newfooterHeight;
            footer.requestLayout();//重新绘制
            // Reaching maxfooterHeight arms loading and shows the release prompt; dropping below
            // it disarms loading and shows the pull prompt.
            if (newfooterHeight >= maxfooterHeight) {//向上拉加载更多
                isLoading = true;
                setLoadImageUp();
            } else {
                isLoading = false;
                setLoadImageDown();
            }
        }

        // The base call still runs, so the list's own overscroll handling happens alongside the
        // resizing.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, maxScrollX,
                maxScrollY, scrollRangeX, scrollRangeY, isTouchEvent);
    }

    /**
     * Pull-prompt state: down arrow, spinner hidden, text asking the user to pull up.
     */
    public void setLoadImageDown() {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(
                R.drawable.arrow_bottom));
        progressBar.setVisibility(View.GONE);
        textView.setText("上拉刷新");
    }

    /**
     * Release-prompt state: arrow icon, spinner hidden, text asking the user to let go.
     */
    public void setLoadImageUp() {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow));
        progressBar.setVisibility(View.GONE);
        textView.setText("放开刷新数据");
    }

    public void setLoading() {
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在加载");
    }

    private View footer;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;
    private LinearLayout load_more;

    public void setIv_footer() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Height in px that a pull-up must reach to arm loading.
        maxfooterHeight = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.back_look_maxfooterHeight));
        footer = inflater.inflate(R.layout.listview_footer, null);
        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        load_more = (LinearLayout) footer.findViewById(R.id.load_more);
        imageView = (ImageView) footer.findViewById(R.id.arrow_footer);
        textView = (TextView) footer.findViewById(R.id.text_footer);
        // Night mode stored in preferences under isNight switches the footer background and text
        // colour.
        if ((Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false)) {
            load_more.setBackgroundResource(R.color.coclor_f8f8f8_night);
            textView.setTextColor(0xff898989);
        }
        // Starts hidden; overScrollBy makes it visible on the first pull past the end.
        footer.setVisibility(View.GONE);
        addFooterView(footer);  //这样就将自定义的视图加到listview底部
        footer.setPadding(0, -footer.getHeight(), 0, 0);  //隐藏此视图
    }

    /**
     * Called by the owner after loading ends: shrinks the footer from maxfooterHeight to 0 and
     * hides it.
     */
    public void onLoadComplete() {
        isLoading = false;
        onLoadAnimator(maxfooterHeight, 0);
        footer.setVisibility(View.GONE);
        footer.setPadding(0, -footer.getHeight(), 0, 0);
    }

    public void onLoadAnimator(int start, int end) {
        // Each frame writes the animated int to the footer's layout height and requests layout,
        // over 500 ms.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                footer.getLayoutParams().height = animatedValue;
                footer.requestLayout();//重新绘制

            }
        });
        animator.setInterpolator(new OvershootInterpolator(2f));
        animator.setDuration(500);
        animator.start();
    }



    /**
     * 设置回弹动画效果
     */
    @Override
    public boolean onTouchEvent(MotionEvent eve) {

        // All rebound and trigger logic runs on finger lift; other actions go straight to the base
        // handler.
        if (eve.getAction() == MotionEvent.ACTION_UP) {

            int intrinsicHeight = iv_header.getHeight();
            int lookHeight = time_view.getHeight();
            int footHeight = footer.getHeight();
            //实现下拉刷新功能
            if (intrinsicHeight > DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.back_look_img_height2) - 10)) {
                // Refresh fires when the header is taller than the height resource minus 10 dp, so
                // a pull that stops within 10 dp of the limit still counts.
                listener.onPullRefresh();
            }

            // An armed footer shows the loading state, animates from its dragged height to
            // maxfooterHeight and calls onDownMore; the owner ends this with onLoadComplete.
            if (isLoading) {
                setLoading();
                //上拉加载更多
                onLoadAnimator(newfooterHeight, maxfooterHeight);
                isLoading = false;
                listener.onDownMore();
            } else if (footHeight != 0) {
                onLoadAnimator(footHeight, 0);
                footer.setVisibility(View.GONE);
                footer.setPadding(0, -footer.getHeight(), 0, 0);
            }

            // The header animates from its current height back to orignalHeight even when it was
            // not stretched; the time view does the same toward orignalHeight_view.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(intrinsicHeight, orignalHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float fraction = animator.getAnimatedFraction();
                    Integer animatedValue = (Integer) animator.getAnimatedValue();
                    L.i("ParallaxListView_animator", "fraction: " + fraction + " animatedValue: " + animatedValue);
                    iv_header.getLayoutParams().height = animatedValue;
                    iv_header.requestLayout();//重新绘制
                }
            });
            valueAnimator.setInterpolator(new OvershootInterpolator(2f));
            valueAnimator.setDuration(500);
            valueAnimator.start();

            ValueAnimator valueAnimator2 = ValueAnimator.ofInt(lookHeight, orignalHeight_view);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float fraction = animator.getAnimatedFraction();
                    Integer animatedValue = (Integer) animator.getAnimatedValue();
                    L.i("ParallaxListView_animator", "fraction: " + fraction + " animatedValue: " + animatedValue);
                    time_view.getLayoutParams().height = animatedValue;
                    time_view.requestLayout();//重新绘制
                }
            });
            valueAnimator2.setInterpolator(new OvershootInterpolator(2f));
            valueAnimator2.setDuration(500);
            valueAnimator2.start();
        }
        // The event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(eve);
    }

    public Integer evaluate(float fraction, Integer startValue,
                            Integer endValue) {
        // Linear interpolation, truncated to int: from 100 to 200 at fraction 0.25 gives 125.
        Integer startInt = startValue;
        return (int) (startInt + fraction * (endValue - startInt));
    }

    /**
     * Fired on ACTION_UP: onPullRefresh for a header pulled past the threshold, onDownMore for an
     * armed footer.
     */
    public interface OnPullRefreshDownListener {
        public void onPullRefresh();

        public void onDownMore();

    }

}
