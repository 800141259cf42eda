/*
 * Shows an auto-advancing, looping banner of content digests with a title line, a row of dot
 * indicators and an area-switch button, and recolours itself for a night mode read from shared
 * preferences. The constructor inflates the layout, wires the page listener and queues the first
 * auto-advance. addSliders then supplies the items and builds the dots. vpHandler drives the
 * auto-advance by re-posting one delayed START_FLIPPING message every three seconds. The page
 * listener and the attach/detach callbacks start and stop that loop, and most of them check for a
 * pending message first so a second loop is not started.
 */
package com.melrario.news.widget.ImageSlider;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.List;

public class ImageSliderLayout extends RelativeLayout {
    private static final String TAG = "ImageSliderLayout";

    /**
     * Passed unchanged to the adapter that addSliders builds, together with the digest list.
     */
    public interface ImageSliderClickListener {
        void onImageSliderClick(ContentDigestVo item);
    }

    private Context mContext;
    private ViewPager mViewPager;
    public RadioGroup mIndicator;
    private TextView mDescription;
    private View news_banner_img_mask;

    /**
     * Items of the current banner, set only when addSliders gets a non-empty list; onPageSelected
     * folds page positions onto indices of this list.
     */
    private List<ContentDigestVo> mDigestList;
    private PagerAdapter mAdapter;
    private View mAreaSwitch;
    private TextView area_text_v;
    private ImageView ic_area_change;
    /**
     * Cached copy of the "isNight" preference, re-read in the constructor, setDayAndNight and
     * addSliders instead of being trusted between calls.
     */
    private boolean isNight;

    public ImageSliderLayout(Context context) {
        this(context, null);
    }

    /**
     * All view setup happens in the three-argument constructor this delegates to.
     */
    public ImageSliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;

    }

    /**
     * Message codes for vpHandler: START_FLIPPING moves one page forward and re-posts itself, and
     * STOP_FLIPPING cancels any pending advance.
     */
    private final int START_FLIPPING = 0;
    private final int STOP_FLIPPING = 1;
    private Handler vpHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_FLIPPING:
                    // Always moves to the next index; the title and dots still match because
                    // onPageSelected maps large positions back with a modulo.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    // Re-posting here keeps the loop alive every 3000 ms until STOP_FLIPPING or
                    // detaching removes the pending message.
                    sendEmptyMessageDelayed(START_FLIPPING, 3000);
                    break;
                case STOP_FLIPPING:
                    this.removeMessages(START_FLIPPING);
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a second parallel loop from starting, e.g. when the message queued by
        // the constructor is still pending at first attach.
        if (!vpHandler.hasMessages(START_FLIPPING)) {
            vpHandler.sendEmptyMessageDelayed(START_FLIPPING, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing every message ends the self re-posting loop, so it does not keep paging a
        // detached view.
        vpHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setTextNightColor(int color) {
        mDescription.setTextColor(color);
    }

    /**
     * Asks the current adapter to refresh its pages so they can pick up a day/night change; it
     * does nothing before addSliders.
     */
    public void setUpDataDayOrNight() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setAreaSwitchVisibility(int visibility) {
        mAreaSwitch.setVisibility(View.GONE);
    }

    public void setDayAndNight() {
        // Reloads the preference and swaps text colours, icon, mask colour and button background
        // together, so the five views never show mixed modes.
        if (area_text_v == null)
            return;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        if (isNight) {
            area_text_v.setTextColor(0xff999999);
            mDescription.setTextColor(0xff999999);
            ic_area_change.setImageResource(R.drawable.area_change_night);
            news_banner_img_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            mAreaSwitch.setBackgroundResource(R.drawable.bg_area_change_night);
        } else {
            area_text_v.setTextColor(Color.WHITE);
            mDescription.setTextColor(Color.WHITE);
            ic_area_change.setImageResource(R.drawable.area_change);
            news_banner_img_mask.setBackgroundResource(R.color.mask_view_coclor);
            mAreaSwitch.setBackgroundResource(R.drawable.bg_area_change);
        }
    }

    public void setAreaSwitchClickListener(OnClickListener mAreaSwitchClickListener) {
        this.mAreaSwitchClickListener = mAreaSwitchClickListener;
    }

    private OnClickListener mAreaSwitchClickListener;


    /**
     * Order matters: the layout must be inflated before any findViewById, and the listeners can
     * only be attached to views found this way. The first auto-advance is queued here, before any
     * adapter has been set.
     */
    public ImageSliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;

        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        LayoutInflater.from(context).inflate(R.layout.image_slider_layout, this, true);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mIndicator = (RadioGroup) findViewById(R.id.indicator);

        mDescription = (TextView) findViewById(R.id.description);


        mDescription.setTypeface(AppUtils.getTypeface(mContext, 1));

        mViewPager.setOnPageChangeListener(new InternalPageChangeListener());
        news_banner_img_mask = (View) findViewById(R.id.news_banner_img_mask);

        mAreaSwitch = findViewById(R.id.area_change);
        area_text_v = (TextView) findViewById(R.id.area_text_v);
        ic_area_change = (ImageView) findViewById(R.id.ic_area_change);
        // Forwards through the field instead of a fixed listener, so setAreaSwitchClickListener
        // can replace or clear it later; while it is null, taps do nothing.
        mAreaSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAreaSwitchClickListener != null) {
                    mAreaSwitchClickListener.onClick(v);
                }

            }
        });

        vpHandler.sendEmptyMessageDelayed(START_FLIPPING, 3000);
    }

    /**
     * Null or empty input only logs and keeps the previous adapter, dots and title.
     */
    public void addSliders(List<ContentDigestVo> digestList, ImageSliderClickListener listener) {
        if (digestList == null || digestList.isEmpty()) {
            L.e("ImageSliderLayout empty digest list");
            return;
        }
        mDigestList = digestList;

        mAdapter = new ImageSliderAdapter(mContext, mDigestList, listener);

        mViewPager.setAdapter(mAdapter);
        // Old dots are removed first, then one dot is added per item; a single item gets no dots.
        mIndicator.removeAllViews();
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        if (digestList.size() > 1) {
            for (int i = 0; i < digestList.size(); i++) {
                // Inflated without a parent, so explicit LayoutParams are supplied: the height
                // comes from slider_text_size and the left margin from slider_text_margin, both in
                // dp.
                RadioButton indicatorBtn = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.news_banner_indicator_item, null);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.slider_text_size)));
                lp.setMargins(DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.slider_text_margin)), 0, 0, 0);
                // Disabled dots only mirror the current page, and the id equals the item index.
                indicatorBtn.setEnabled(false);
                indicatorBtn.setId(i);
                mIndicator.addView(indicatorBtn, lp);
            }
        }
        if (digestList.size() > 1) {
            mViewPager.setOffscreenPageLimit(1);
            // Starting at size*100 lands on the first item with room to swipe backwards, e.g. 5
            // items gives page 500, and 500 % 5 = 0.
            mViewPager.setCurrentItem(mDigestList.size() * 100, false);
        } else {
            mViewPager.setCurrentItem(0, false);
        }

        // Shows the first item's title; later titles are set by onPageSelected.
        mDescription.setText(digestList.get(0).getTitle());
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

            // Dragging stops the loop so it does not fight the finger. Idle restarts it only if
            // nothing is pending, which avoids a double loop. Settling is ignored.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (!vpHandler.hasMessages(START_FLIPPING)) {
                        vpHandler.sendEmptyMessageDelayed(START_FLIPPING, 3000);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    vpHandler.sendEmptyMessage(STOP_FLIPPING);
                    break;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Large positions are folded to an item index, e.g. page 503 with 5 items gives 3.
            if (position < 0) {
                return;
            }
            if (position >= mDigestList.size()) {
                position = position % mDigestList.size();
            }
            ContentDigestVo item = mDigestList.get(position);
            // A null title clears the text so the previous page's title does not stay.
            if (item.getTitle() != null) {
                mDescription.setText(item.getTitle());
            } else {
                mDescription.setText("");
            }
            // Dots are updated only when they exist (more than one item) and the folded position
            // has one; requestLayout makes each dot redraw its new state.
            int count = mIndicator.getChildCount();
            if (count > 1 && position < count) {
                for (int i = 0; i < count; i++) {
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
