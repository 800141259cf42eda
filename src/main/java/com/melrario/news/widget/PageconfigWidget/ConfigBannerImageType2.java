/*
 * Shows a carousel of site-module entries using the com.ms.banner Banner view instead of
 * ConfigBannerImageView, configured from a string map. The constructor inflates the layout, reads
 * "pointType" and "rollingTime", and starts a request for the module id on a new thread. When
 * mBannerHandler receives a non-null list, initBanner registers page and click listeners and
 * converts each entry to a CustomData for the Banner. It then starts the Banner and builds its own
 * row of RadioButton dots, which the page listener keeps in sync. mList is shared by the handler,
 * the click listener and the dot builder, so the banner positions must stay in the same order as
 * mList.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.melrario.news.adapter.CustomViewHolder;
import com.melrario.news.bean.CustomData;
import com.melrario.news.common.ConfigIntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetSiteModuleDataRequest;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigBannerImageType2 extends RelativeLayout {
    public Context context;
    public String type = "1";//滚动图模板  默认：1
    public boolean round = true;//四角圆角 是否使用
    public RadioGroup mIndicator;
    private View rootView;
    public Map<String, String> mModel;
    private Banner mBannerView;
    private Integer id;
    private int rollingTime = 3000;
    public List<AppConfigVo> mList;
    private Activity activity;

    /**
     * Field initializers, including mBannerHandler, run before this body, so the handler exists
     * when initDate hands it to the request.
     */
    public ConfigBannerImageType2(Activity context, Map<String, String> map, Integer id) {
        super(context);
        this.mModel = map;
        this.context = context;
        this.activity = context;
        this.id = id;
        initView();
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.config_banner_layout_type2, this, true);
        mBannerView = rootView.findViewById(R.id.config_banner_view);
        mIndicator = rootView.findViewById(R.id.indicator);
        if (mModel.get("pointType") != null) {
            type = mModel.get("pointType");
        }
        if (mModel.get("rollingTime") != null) {
            // A missing key keeps 3000 and a non-numeric string throws NumberFormatException. A
            // configured value under 1000, such as "500", is replaced by 3000.
            rollingTime = Integer.valueOf(mModel.get("rollingTime"));
            if(rollingTime<1000){
                rollingTime = 3000;
            }
        }
        initDate();
    }

    public void initDate() {
        MelrarioCloudGetSiteModuleDataRequest cloudGetCarouselImageRequest = new MelrarioCloudGetSiteModuleDataRequest(id);
        cloudGetCarouselImageRequest.setHandler(mBannerHandler);
        new Thread(cloudGetCarouselImageRequest).start();
    }

    ConfigBannerInterface bannerInterface = new ConfigBannerInterface() {

        @Override
        public void onImageSliderClick(AppConfigVo sliderDigest) {

            if (sliderDigest != null) {
                if (null != activity) {
                    MobclickAgent.onEvent(context, "focus_news");
                    ConfigIntentSelector.openActivity(activity,sliderDigest,2);
                }
            } else {
                L.e("ConfigBannerImageType2, null digest");
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view. It expects msg.obj to be the request object that was started in initDate.
     */
    private Handler mBannerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            MelrarioCloudGetSiteModuleDataRequest carouselImageRequest = (MelrarioCloudGetSiteModuleDataRequest) msg.obj;
            mList = carouselImageRequest.getResult();
            if (mList != null) {
                initBanner();
            }
        }
    };

    public void initBanner() {
        mBannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dots exist only when there is more than one item, so with a single item
                // childCount is 0 and nothing is highlighted. A position at or beyond the dot
                // count is ignored.
                int childCount = mIndicator.getChildCount();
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

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mBannerView.setOnBannerClickListener(new OnBannerClickListener() {

            @Override
            public void onBannerClick(List list, int position) {
                // The position is used directly as an index into mList, which works because
                // listBeans below is built from mList in the same order.
                if (mList == null || mList.get(position) == null) {
                    L.e("mBannerView, null digest");
                    return;
                }
                if (null != activity) {
                    MobclickAgent.onEvent(activity, "focus_news");
                    ConfigIntentSelector.openActivity(activity,mList.get(position),2);
                }
            }
        });
        // Each entry becomes a CustomData holding its image URL and title, in mList order. For
        // example, the third CustomData shows mList.get(2), which the click listener opens.
        List listBeans = new ArrayList();
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            AppConfigVo appConfigVo = mList.get(i);
            listBeans.add(new CustomData(appConfigVo.getUrlCloud(), appConfigVo.getTitle(), false));
        }
        mBannerView
                .setPages(listBeans, new CustomViewHolder())
                .setBannerStyle(0)
                .setBannerAnimation(Transformer.Scale)
                .setDelayTime(rollingTime)
                .start();

        // Removes the existing dots first, so a second result replaces them instead of adding a
        // duplicate row.
        mIndicator.removeAllViews();
        if (listBeans.size() > 1) {
            for (int i = 0; i < listBeans.size(); i++) {
                RadioButton radioButton =
                        (RadioButton) LayoutInflater.from(
                                context).inflate(
                                R.layout.news_banner_indicator_item, null);
                // Dot height comes from the slider_text_size resource and the left margin from
                // slider_text_margin; both are read as dp and converted to pixels through
                // DensityUtils.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dp2px(context,
                                context.getResources().getInteger(R.integer.slider_text_size)));
                params.setMargins(DensityUtils.dp2px(context,
                        context.getResources().getInteger(R.integer.slider_text_margin)),
                        0, 0, 0);
                // Disabled so tapping a dot cannot change its state, and given an id equal to its
                // index so it matches the positions used in onPageSelected.
                radioButton.setEnabled(false);
                radioButton.setId(i);
                mIndicator.addView(radioButton, params);
            }
            // Marks the first dot directly, so the initial page shows a highlighted dot before any
            // page change is reported.
            mIndicator.getChildAt(0).setSelected(true);
            mIndicator.getChildAt(0).requestLayout();
        }
    }

}
