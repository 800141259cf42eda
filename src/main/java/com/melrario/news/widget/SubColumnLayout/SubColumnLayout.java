/*
 * A frame that holds a ViewPager of channel pages and a RadioGroup of dots mirroring the current
 * page. addColumns installs a new SubColumnAdapter, rebuilds the dots and sets the frame height.
 * That height is 205 dp, or 105 dp when there is a single page of at most three channels.
 * InternalPageChangeListener checks the dot whose id equals the selected page index.
 */
package com.melrario.news.widget.SubColumnLayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;

import java.util.List;

/**
 * 子栏目
 */
public class SubColumnLayout extends FrameLayout {

    private static final String TAG = "SubColumnLayout";
    private ViewPager mViewPager;
    private RadioGroup mIndicator;
    private Context mContext;
    private List<ChannelInfoVo> mChannelList;

    private SubColumnAdapter mAdapter;

    public SubColumnLayout(Context context) {
        super(context);

    }

    public SubColumnLayout(Context context, AttributeSet attrs) {
        // The layout is inflated only in the three-argument constructor, which this one delegates
        // to.
        this(context, attrs, 0);
        mContext = context;

    }

    public SubColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.sub_column_layout, this, true);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mIndicator = (RadioGroup) view.findViewById(R.id.indicator);
        mViewPager.setOnPageChangeListener(new InternalPageChangeListener());

    }

    /**
     * 添加栏目
     */
    public void addColumns(List<ChannelInfoVo> cl, SubColumnClickListener listener) {
        // A null or empty list is logged and leaves the current adapter, dots and height
        // unchanged.
        if(cl == null|| cl.isEmpty()) {
            L.e(TAG+" empty digest list");
            return;
        }
        this.mChannelList = cl;

        mAdapter = new SubColumnAdapter(mContext, cl, listener);
        mViewPager.setAdapter(mAdapter);
        mIndicator.removeAllViews();
        // getLayoutParams is dereferenced here, so the view must already have layout params, for
        // example from being placed in a parent, before this is called.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = DensityUtils.dp2px(getContext(),205);

        // 初始化Radio组
        int size = cl.size()/SubColumnAdapter.CHANNEL_AMOUNT_PER_PAGE + (cl.size()% SubColumnAdapter.CHANNEL_AMOUNT_PER_PAGE>0?1:0);
        // Dots are added only for two or more pages. A single page with at most three channels is
        // one row, so the height is cut to 105 dp; 4 to 6 channels keep 205 dp.
        if(size>1) {
            for (int i = 0; i < size; i++) {
                // The dot is inflated without a parent, and its 6 dp size and 5 dp left margin are
                // supplied when it is added.
                RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.subcolumn_indicator_item, null);

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtils.dp2px(mContext, 6), DensityUtils.dp2px(mContext, 6));
                layoutParams.setMargins(DensityUtils.dp2px(mContext, 5), 0, 0, 0);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                // Each dot's id is its page index, so mIndicator.check(position) in the listener
                // selects the matching dot.
                radioButton.setId(i);


                mIndicator.addView(radioButton, layoutParams);

            }
        }else if(mChannelList.size() <= 3){
            params.height = DensityUtils.dp2px(getContext(),105);
        }

        // requestLayout makes the changed height take effect.
        requestLayout();

        if(size>0)
            mViewPager.setCurrentItem(0);
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            if(position<0)
                return;

            // With a single page there are no dots, so nothing is checked.
            if(mIndicator.getChildCount()>1)
                mIndicator.check(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }


}
