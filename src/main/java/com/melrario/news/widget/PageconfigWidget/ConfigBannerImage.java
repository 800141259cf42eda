/*
 * Shows a carousel of site-module entries inside a ConfigBannerImageView, configured from a string
 * map. The constructor reads "pointType" and "rollingTime" and has the child view inflate the
 * matching template and start its flip timer. It then fetches data for the module id on a new
 * thread. The request comes back through mBannerHandler as msg.obj, and a non-null result list is
 * handed to addSliders. Taps on a slide are routed through bannerInterface to
 * ConfigIntentSelector.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.melrario.news.common.ConfigIntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetSiteModuleDataRequest;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class ConfigBannerImage extends RelativeLayout {
    public Context context;
    /**
     * Passed to ConfigBannerImageView.initBanner, which handles only "1" to "4"; the map's
     * "pointType" replaces this default.
     */
    public String type = "1";//滚动图模板  默认：1
    public boolean round = true;//四角圆角 是否使用
    private View rootView;
    public Map<String, String> mModel;
    private ConfigBannerImageView mBannerView;
    private Integer id;
    private long rollingTime = 3000;
    public List<AppConfigVo> mList;
    private Activity activity;

    /**
     * Field initializers such as mBannerHandler and bannerInterface run before this body, so they
     * already exist when initView and initDate start the request.
     */
    public ConfigBannerImage(Activity context, Map<String, String> map, Integer id) {
        super(context);
        this.mModel = map;
        this.context = context;
        this.activity = context;
        this.id = id;
        initView();
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.config_banner_layout, this, true);
        mBannerView = rootView.findViewById(R.id.config_banner_view);
        if (mModel.get("pointType") != null) {
            type = mModel.get("pointType");
        }
        if (mModel.get("rollingTime") != null) {
            // Parsed as a long, so a non-numeric string throws NumberFormatException. The view
            // ignores values under 1000 and keeps its own 3000 ms default.
            rollingTime = Long.valueOf(mModel.get("rollingTime"));
        }
        mBannerView.initBanner(type, rollingTime);
        mBannerView.setAreaSwitchVisibility(View.GONE);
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
                    // Records an analytics event before opening the page; the 2 is passed
                    // unchanged to ConfigIntentSelector, as in the other config widgets.
                    MobclickAgent.onEvent(context, "focus_news");
                    ConfigIntentSelector.openActivity(activity,sliderDigest,2);
                }
            } else {
                L.e("ConfigBannerImage, null digest");
            }
        }
    };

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
        mBannerView.addSliders(mList, bannerInterface);
    }

}
