/*
 * Carousel view built on a ViewPager. initBanner inflates one of four template layouts, looks up
 * the child views and starts a flip loop on vpHandler. addSliders then supplies the adapter, the
 * indicator dots and the first title. Each START_FLIPPING message advances the pager by one and
 * queues the next flip after mTime. Dragging posts STOP_FLIPPING to clear pending flips, and
 * returning to idle restarts them. Page selection maps the pager position back to a list index to
 * update the title and the selected dot. initBanner must run before any other method that touches
 * child views.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.List;

public class ConfigBannerImageView extends RelativeLayout {

    private static final String TAG = "ConfigBannerImageView";
    private View rootView;
    private ViewPager mViewPager;
    private TextView mDescription;
    public RadioGroup mIndicator;
    private View mAreaSwitch;
    private TextView area_text_v;
    private ImageView ic_area_change;
    private PagerAdapter mAdapter;
    private List<AppConfigVo> mDigestList;
    /**
     * The two message codes understood by vpHandler; only what values are sent, so the numbers
     * carry no further meaning.
     */
    private final int START_FLIPPING = 0;//开始轮播
    private final int STOP_FLIPPING = 1;//停止轮播
    private View.OnClickListener mAreaSwitchClickListener;
    private Context mContext;
    private View news_banner_img_mask;
    private boolean isNight;
    /**
     * Delay between automatic flips in milliseconds. It is replaced only by an initBanner time of
     * 1000 or more.
     */
    private long mTime = 3000;

    public ConfigBannerImageView(Context context) {
        this(context, null);
    }

    public ConfigBannerImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
        this.mContext = context;
    }

    public ConfigBannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Day or night mode is read from the "isNight" preference, defaulting to day when the key
        // is absent.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    /**
     * @param type 滚动图模板 1-4 四个模板
     * @param time 滚动图切换时间
     */
    public void initBanner(String type, long time) {
        // Precondition: type must be one of "1" to "4". A null type throws NullPointerException,
        // and any other value leaves rootView unset for the lookups below. Each template layout
        // must contain every id looked up after this switch.
        switch (type) {
            case "1":
                rootView = LayoutInflater.from(mContext).inflate(R.layout.config_banner_img_type1, this, true);
                break;
            case "2":
                rootView = LayoutInflater.from(mContext).inflate(R.layout.config_banner_img_type2, this, true);
                break;
            case "3":
                rootView = LayoutInflater.from(mContext).inflate(R.layout.config_banner_img_type3, this, true);
                break;
            case "4":
                rootView = LayoutInflater.from(mContext).inflate(R.layout.config_banner_img_type4, this, true);
                break;
        }
        mViewPager = rootView.findViewById(R.id.viewpager);
        mIndicator = rootView.findViewById(R.id.indicator);
        mDescription = rootView.findViewById(R.id.description);
        mDescription.setTypeface(AppUtils.getTypeface(mContext, Typeface.BOLD));
        mViewPager.setOnPageChangeListener(new InternalPageChangeListener());
        news_banner_img_mask = rootView.findViewById(R.id.news_banner_img_mask);
        mAreaSwitch = rootView.findViewById(R.id.area_change);
        area_text_v = rootView.findViewById(R.id.area_text_v);
        ic_area_change = rootView.findViewById(R.id.ic_area_change);
        mAreaSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAreaSwitchClickListener != null) {
                    mAreaSwitchClickListener.onClick(v);
                }
            }
        });
        // For example, a time of 500 keeps the 3000 ms default, while 5000 flips every five
        // seconds.
        if (time >= 1000) {
            mTime = time;
        }
        // Queues the first flip as soon as the template is inflated, even before addSliders
        // supplies data.
        vpHandler.sendEmptyMessageDelayed(START_FLIPPING, mTime);

    }

    public void setTextNightColor(int textNightColor) {
        mDescription.setTextColor(textNightColor);
    }

    public void setUpDataDayOrNight() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setAreaSwitchVisibility(int visibility) {
        mAreaSwitch.setVisibility(View.GONE);

    }

    public void setDayAndNight() {
        // area_text_v is set only by initBanner, so this returns without effect until the template
        // has been inflated.
        if (area_text_v == null) return;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        if (isNight) {
            area_text_v.setTextColor(0xFF999999);
            mDescription.setTextColor(0xFF999999);
            ic_area_change.setImageResource(R.drawable.area_change_night);
            news_banner_img_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            mAreaSwitch.setBackgroundResource(R.drawable.bg_area_change_night);
        } else {
            area_text_v.setTextColor(0xFFffffff);
            mDescription.setTextColor(0xFFffffff);
            ic_area_change.setImageResource(R.drawable.area_change);
            news_banner_img_mask.setBackgroundResource(R.color.mask_view_coclor);
            mAreaSwitch.setBackgroundResource(R.drawable.bg_area_change);
        }
    }

    public void setAreaSwitchClickListener(OnClickListener l) {
        this.mAreaSwitchClickListener = l;
    }

    public void addSliders(List<AppConfigVo> data, ConfigBannerInterface observer) {
        // A null or empty list is only logged, leaving any previous adapter, dots and title in
        // place.
        if (data == null || data.isEmpty()) {
            L.e("ConfigBannerImageView empty digest list");
            return;
        }
        mDigestList = data;
        // The observer goes to ConfigBannerAdapter, which is how slide taps reach the owning
        // widget.
        mAdapter = new ConfigBannerAdapter(mContext,
                data, observer);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mIndicator.removeAllViews();
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // Dots are built only for more than one item; a single slide shows no indicator.
        if (data.size() > 1) {
            for (int i = 0; i < data.size(); i++) {
                RadioButton radioButton =
                        (RadioButton) LayoutInflater.from(
                                mContext).inflate(
                                R.layout.news_banner_indicator_item, null);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dp2px(mContext,
                                mContext.getResources().getInteger(R.integer.slider_text_size)));
                params.setMargins(DensityUtils.dp2px(mContext,
                        mContext.getResources().getInteger(R.integer.slider_text_margin)),
                        0, 0, 0);
                radioButton.setEnabled(false);
                radioButton.setId(i);
                mIndicator.addView(radioButton, params);
            }
        }

        if (data.size() > 1) {
            mViewPager.setOffscreenPageLimit(1);
            // Starting far from zero lets the user swipe in both directions. With 5 items the
            // pager starts at 500, which onPageSelected reduces to index 0 because 500 % 5 = 0.
            mViewPager.setCurrentItem(data.size() * 100, false);// 设定一个中间值，使VP可以左右滑动
        } else {
            mViewPager.setCurrentItem(0, false);
        }

        // Sets the first title directly, which also covers the single-item case where the pager
        // stays at position 0.
        AppConfigVo sliderDigest = data.get(0);
        mDescription.setText(sliderDigest.getTitle());
    }

    //控制幻灯轮播：START_FLIPPING 翻到下一页，STOP_FLIPPING 停止
    private Handler vpHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_FLIPPING:
                    // Advances one page and queues the next flip, so the loop continues until
                    // STOP_FLIPPING or detachment removes the pending message.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    vpHandler.sendEmptyMessageDelayed(START_FLIPPING,
                            mTime);
                    break;
                case STOP_FLIPPING:
                    vpHandler.removeMessages(START_FLIPPING);
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts flipping when the view is attached again. The hasMessages check stops a second
        // loop from running alongside the first, which would double the flip rate. A null
        // mViewPager means initBanner has not run yet.
        if (mViewPager != null && !vpHandler.hasMessages(START_FLIPPING)) {
            vpHandler.sendEmptyMessageDelayed(START_FLIPPING, mTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears every pending message so the handler stops driving the pager while the view is
        // off screen; onAttachedToWindow restarts the loop.
        vpHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int pPosition,
                                   float pPositionOffset, int pPositionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:// 空闲状态
                    // Resumes after a fixed 3000 ms rather than mTime. The guard prevents a flip
                    // from being stacked on top of one that is still pending.
                    if (!vpHandler.hasMessages(START_FLIPPING)) {
						vpHandler.sendEmptyMessageDelayed(START_FLIPPING,
								3000);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:// 拖动状态
                    // Sent rather than handled inline, so the pending flip is removed on the
                    // handler's next turn.
                    vpHandler.sendEmptyMessage(STOP_FLIPPING);
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position < 0) {
                return;
            }

            // Maps the large pager position back to a list index. For example, with 5 items
            // position 502 becomes 2, while positions below the list size are used as they are.
            if (position >= mDigestList.size()) {
                position = position % mDigestList.size();
            }
            AppConfigVo data = mDigestList.get(position);
            // A missing title clears the text, so the previous slide's title does not stay on
            // screen.
            if (data.getTitle() != null) {
                mDescription.setText(data.getTitle());
            } else {
                mDescription.setText("");
            }

            int childCount = mIndicator.getChildCount();
            // Dots have ids 0 to n-1, so the reduced position selects exactly one dot and clears
            // the rest.
            if (childCount > 1 && position < childCount) {
                for (int i = 0; i < childCount; i++) {
                    if (i == position) {
                        mIndicator.getChildAt(i).setSelected(true);
                        mIndicator.getChildAt(i).requestLayout();
                    } else {
                        mIndicator.getChildAt(i).setSelected(false);
                        mIndicator.getChildAt(i).requestLayout();
                    }
                }
            }
        }
    }
}
