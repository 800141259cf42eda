/*
 * Custom RelativeLayout hosting a ViewPager carousel of big digest images, with a title line, a
 * RadioGroup page indicator, three logo images and an area-switch button. addSliders installs a
 * BigImageSliderAdapter, builds one indicator button per digest and starts deep inside the
 * adapter's large page range. InternalPageChangeListener then maps each selected position back to
 * a digest to update the title and indicator. A Handler flips one page every 3000 ms: construction
 * and attaching queue a tick, dragging cancels it, returning to idle requeues it and detaching
 * removes it. setLogoLayoutXY moves, shrinks and fades the logos from a scroll offset, and
 * setDayAndNight recolors parts from the stored "isNight" preference.
 */
package com.melrario.news.widget.ImageSlider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class ImageSliderBigImgLayout extends RelativeLayout {
    private static final String TAG = "ImageSliderBigImgLayout";
    /**
     * Message codes understood by vpHandler: START_FLIPPING advances a page and STOP_FLIPPING
     * cancels the pending advance.
     */
    private final int START_FLIPPING = 0;
    private final int STOP_FLIPPING = 1;
    private View.OnClickListener mAreaSwitchClickListener;
    private ViewPager mViewPager;
    public RadioGroup mIndicator;
    private TextView mDescription;
    private RelativeLayout logo_layout;
    private ImageView big_img_logo1,big_img_logo2,big_img_logo3;
    /**
     * max_y is the offset in pixels at which setLogoLayoutXY has the logo layout fully faded out.
     */
    private float max_y, alphaY;
    /**
     * Pixel positions of the logos; the constructor fills logo_y1, logo_x1 and logo_x3 from dp
     * resources.
     */
    private int logo_y1,logo_x1,logo_y2,logo_y3,logo_x2,logo_x3;

    private View mAreaSwitch, news_banner_img_mask;
    private TextView area_text_v;
    private ImageView ic_area_change;
    private boolean isNight;

    private List<ContentDigestVo> mDigestList;
    private PagerAdapter mAdapter;
    private Context mContext;
    private boolean autoFlipEnabled = true;

    private String logoPos;

    /**
     * Each START_FLIPPING tick moves one page forward and queues the next, so flipping runs until
     * the tick is removed. The no-argument Handler runs on the looper of the thread that builds
     * the view.
     */
    private Handler vpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case START_FLIPPING:
                    // Moving to the next index relies on the adapter's large page count; the
                    // listener maps the new index back to a digest.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    vpHandler.sendEmptyMessageDelayed(START_FLIPPING, 3000);
                    break;
                case STOP_FLIPPING:
                    vpHandler.removeMessages(START_FLIPPING);
                    break;
            }
        }
    };

    /**
     * Adds nothing to the ImageSliderLayout listener, so a listener of this type can be handed
     * straight to BigImageSliderAdapter, as addSliders does.
     */
    public interface ImageSliderClickListener extends ImageSliderLayout.ImageSliderClickListener{
    }

    public ImageSliderBigImgLayout(Context context) {
        this(context, null);
    }

    public ImageSliderBigImgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Inflates the layout into this view, looks up the children and converts dp integer resources
     * to pixel positions for the logos. The first auto-flip tick is queued here, before any
     * adapter is set.
     */
    public ImageSliderBigImgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.image_slider_bigimg_layout, this, true);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (RadioGroup) findViewById(R.id.indicator);
        mDescription = (TextView) findViewById(R.id.description);
        mDescription.setTypeface(AppUtils.getTypeface(mContext, Typeface.BOLD));
        logo_layout = (RelativeLayout) findViewById(R.id.logo_layout);
        big_img_logo1= (ImageView) findViewById(R.id.big_img_logo1);
        big_img_logo2= (ImageView) findViewById(R.id.big_img_logo2);
        big_img_logo3= (ImageView) findViewById(R.id.big_img_logo3);

        max_y = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.logo_max_y));
        logo_y1 = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.logo_magin_top));
        logo_x1 = DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.logo_padding));
        // Screen width in pixels minus the padding-and-width amount puts the third logo at the
        // right edge.
        logo_x3 = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.logo_padding_and_width));
        mViewPager.setOnPageChangeListener(new InternalPageChangeListener());

        news_banner_img_mask = findViewById(R.id.news_banner_img_mask);
        mAreaSwitch = findViewById(R.id.area_change);
        area_text_v = (TextView) findViewById(R.id.area_text_v);
        ic_area_change = (ImageView) findViewById(R.id.ic_area_change);
        mAreaSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAreaSwitchClickListener != null) {
                    mAreaSwitchClickListener.onClick(v);
                }
            }
        });

        initDayAndNight();
        // onAttachedToWindow checks for this pending tick before queueing its own, so the two do
        // not stack.
        vpHandler.sendEmptyMessageDelayed(START_FLIPPING, 3000);
    }


    public void initDayAndNight(){
        isNight = (boolean)SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeping at most one pending tick matters: two would flip pages twice as often.
        if (!vpHandler.hasMessages(START_FLIPPING)) {
            vpHandler.sendEmptyMessageDelayed(START_FLIPPING, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending tick stops the handler from paging a view that is no longer shown.
        vpHandler.removeMessages(START_FLIPPING);
        super.onDetachedFromWindow();
    }

    /**
     * "0" hides all three logos and "1" to "3" show just the matching one; any other string leaves
     * visibility as it was.
     */
    public void setLayoutVisibility(String whichLogo){
        logoPos = whichLogo;
        switch (logoPos){
            case "0":
                big_img_logo1.setVisibility(View.INVISIBLE);
                big_img_logo2.setVisibility(View.INVISIBLE);
                big_img_logo3.setVisibility(View.INVISIBLE);
                break;
            case "1":
                big_img_logo1.setVisibility(View.VISIBLE);
                big_img_logo2.setVisibility(View.INVISIBLE);
                big_img_logo3.setVisibility(View.INVISIBLE);
                break;
            case "2":
                big_img_logo1.setVisibility(View.INVISIBLE);
                big_img_logo2.setVisibility(View.VISIBLE);
                big_img_logo3.setVisibility(View.INVISIBLE);
                break;
            case "3":
                big_img_logo1.setVisibility(View.INVISIBLE);
                big_img_logo2.setVisibility(View.INVISIBLE);
                big_img_logo3.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setBlackLogo(){
        big_img_logo1.setBackgroundResource(R.drawable.logo_big_banner_black);
        big_img_logo2.setBackgroundResource(R.drawable.logo_big_banner_black);
        big_img_logo3.setBackgroundResource(R.drawable.logo_big_banner_black);
    }

    /**
     * The offset is capped at logo_y1, so the layout rises at most to Y zero while the first and
     * third logos slide toward each other by the same amount. Alpha falls and scale shrinks
     * linearly, e.g. max_y 100 px and offset 50 give alpha 0.5 and scale 0.75. Because of the cap,
     * the fully faded branch runs only when logo_y1 exceeds max_y.
     */
    public void setLogoLayoutXY(int verticalOffset){
        verticalOffset = verticalOffset > logo_y1 ? logo_y1 : verticalOffset;
        logo_layout.setY(logo_y1 - verticalOffset);
        big_img_logo1.setX(logo_x1 + verticalOffset);
        big_img_logo3.setX(logo_x3 - verticalOffset);
        if ((float) verticalOffset <= max_y){
            logo_layout.setAlpha(1.0f - ((float) verticalOffset / max_y));
            big_img_logo1.setScaleY(1.0f - ((float) verticalOffset / max_y / 2));
            big_img_logo1.setScaleX(1.0f - ((float) verticalOffset / max_y / 2));
            big_img_logo2.setScaleY(1.0f - ((float) verticalOffset / max_y / 2));
            big_img_logo2.setScaleX(1.0f - ((float) verticalOffset / max_y / 2));
            big_img_logo3.setScaleY(1.0f - ((float) verticalOffset / max_y / 2));
            big_img_logo3.setScaleX(1.0f - ((float) verticalOffset / max_y / 2));
        }else {
            logo_layout.setAlpha(0f);
        }
    }

    public void setTextNightColor(int color) {
        mDescription.setTextColor(color);
    }

    /**
     * The adapter answers POSITION_NONE, so this rebuilds every page and reloads its image.
     */
    public void setUpDataDayOrNight() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setAreaSwitchVisibility(int vis) {
        mAreaSwitch.setVisibility(GONE);
    }

    /**
     * Returns early when the area label is absent. Otherwise it reads "isNight" again and picks
     * grey text and night drawables or white text and day drawables.
     */
    public void setDayAndNight() {
        if (area_text_v == null) return;
        initDayAndNight();

        isNight = (boolean)SPUtils.get(AppContext.getInstance(), "isNight", false);
        if (isNight){
            area_text_v.setTextColor(0xFF999999);
            mDescription.setTextColor(0xFF999999);
            ic_area_change.setImageResource(R.drawable.area_change_night);
            news_banner_img_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            mAreaSwitch.setBackgroundResource(R.drawable.bg_area_change_night);
        }else {
            area_text_v.setTextColor(Color.WHITE);
            mDescription.setTextColor(Color.WHITE);
            ic_area_change.setImageResource(R.drawable.area_change);
            news_banner_img_mask.setBackgroundResource(R.color.mask_view_coclor);
            mAreaSwitch.setBackgroundResource(R.drawable.bg_area_change);
        }

    }


    public void setAreaSwitchClickListener(OnClickListener listener) {
        mAreaSwitchClickListener = listener;
    }

    /**
     * A null or empty list is ignored and the previous adapter stays. Otherwise each call builds a
     * fresh adapter and indicator.
     */
    public void addSliders(List<ContentDigestVo> slidingList, ImageSliderBigImgLayout.ImageSliderClickListener listener) {
        if (slidingList == null || slidingList.isEmpty()) {
            L.e(TAG + " empty digest list");
            return;
        }
        mDigestList = slidingList;
        mAdapter = new BigImageSliderAdapter(mContext, slidingList, listener);
        mViewPager.setAdapter(mAdapter);

        mIndicator.removeAllViews();

        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        int mode = (int) SPUtils.get(AppContext.getInstance(), "main_color_type", 0);

        // Indicator buttons exist only for two or more digests, one per digest, matching the
        // adapter's endless mode.
        if (slidingList.size() > 1) {
            for (int i = 0; i < slidingList.size(); i++) {
                RadioButton radioButton;
                // A stored "main_color_type" of 1 picks the red indicator layout; every other
                // value uses the default one.
                if (mode == 1){
                    radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.red_media_indicator_item, null);
                }else {
                    radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.news_banner_indicator_item, null);
                }
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.slider_text_size)));
                params.setMargins(DensityUtils.dp2px(mContext, mContext.getResources().getInteger(R.integer.slider_text_margin)), 0, 0, 0);
                // Disabled buttons ignore taps, so only onPageSelected changes the selection; the
                // id equals the digest index that onPageSelected compares against.
                radioButton.setEnabled(false);
                radioButton.setId(i);
                mIndicator.addView(radioButton, params);
            }
        }

        if (slidingList.size() > 1) {
            mViewPager.setOffscreenPageLimit(1);
            // Starting at size times 100, e.g. page 500 for five digests, lands on digest 0 (500 %
            // 5) and leaves many pages for swiping backwards.
            mViewPager.setCurrentItem(slidingList.size() * 100, false);
        } else {
            mViewPager.setCurrentItem(0, false);
        }

        // Both start pages map to digest 0, so its title is shown straight away.
        mDescription.setText(slidingList.get(0).getTitle());
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Dragging cancels the pending flip so auto paging does not fight the user; idle queues a
         * new tick only if none is pending.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    vpHandler.sendEmptyMessage(STOP_FLIPPING);
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    if (!vpHandler.hasMessages(START_FLIPPING)) {
                        vpHandler.sendEmptyMessageDelayed(START_FLIPPING, 3000);
                    }
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Reduces the position modulo the list size, e.g. position 502 with five digests gives
         * digest 2. It then sets the title, using an empty string when the title is null, and
         * marks only the matching indicator button selected.
         */
        @Override
        public void onPageSelected(int position) {

            if (position < 0) {
                return;
            }

            if (position >= mDigestList.size()) {
                position = position % mDigestList.size();
            }

            ContentDigestVo digest = mDigestList.get(position);

            if (digest.getTitle() != null) {
                mDescription.setText(digest.getTitle());
            } else {
                mDescription.setText("");
            }

            int count = mIndicator.getChildCount();
            // With one digest there are no indicator buttons, so nothing is left to update.
            if (count <= 1 || position>=count){
                return;
            }

            for (int i = 0; i < count; i++) {
                if (position == i) {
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
