/*
 * Shows one configured image and opens the module's first entry when it is tapped. The constructor
 * starts a background request for the module id and inflates the layout. It then reads the string
 * map to set the CardView corner radius and to size the image to the screen width at the
 * configured aspect ratio. mHandler stores the request's result only on success, and until it
 * arrives taps do nothing. Image loading goes through GlideUtils, depending on AppUtils.isShowImg
 * and on the URLs already recorded in AppContext.imageSmallCookie.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.melrario.news.AppContext;
import com.melrario.news.common.ConfigIntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetSiteModuleDataRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.ylwr.R;

import java.util.List;
import java.util.Map;

public class ConfigBigImage extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public String roundFlag = "1";
    public ImageView mImg;
    public View rootView;
    public Activity activity;
    public Map<String, String> mModel;
    public CardView cardView;
    private MelrarioCloudGetSiteModuleDataRequest infoService;
    private Integer id;
    private List<AppConfigVo> appConfigVos;

    public ConfigBigImage(Context context, Activity activity, Map<String, String> map, Integer id) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.mModel = map;
        this.id = id;
        // The request starts before the views exist; mHandler is a field initializer and so
        // already set. The handler only stores the list, so its result is safe to receive before
        // initView has run.
        loadData();
        initView();
        initData();
    }

    public void loadData() {
        infoService = new MelrarioCloudGetSiteModuleDataRequest(id);
        infoService.setHandler(mHandler);
        new Thread(infoService).start();
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.config_bigimage, this, true);
        TextView mComment = rootView.findViewById(R.id.item_image_comment);
        ImageView mTypeLogo = rootView.findViewById(R.id.type_logo);
        mComment.setVisibility(GONE);
        mTypeLogo.setVisibility(GONE);
        mImg = rootView.findViewById(R.id.item_image);
        cardView = rootView.findViewById(R.id.cardView);
        mImg.setOnClickListener(this);
    }

    public void initData() {
        String urlCloud = mModel.get("urlCloud");
        String widthStr = mModel.get("width");
        String heightStr = mModel.get("height");
        String action = mModel.get("action");
        String contentId = mModel.get("contentId");
        String topicId = mModel.get("topicId");
        String h5url = mModel.get("h5Url");
        //1-四角都有圆角  其他-无圆角  默认值：1
        roundFlag = mModel.get("roundFlag") != null ? mModel.get("roundFlag") : "1";
        if (!roundFlag.equals("1")) {
            if (cardView != null) {
                cardView.setRadius(0);
            }
        } else {
            if (cardView != null) {
                cardView.setRadius(DensityUtils.dp2px(context, 4));
            }
        }

        // Without a URL, the image is neither sized nor loaded.
        if (urlCloud == null || TextUtils.isEmpty(urlCloud)) {
            return;
        }
        // The image spans the screen width minus 20 dp.
        int width = DensityUtils.getScreenWidthPx(context) - DensityUtils.dp2px(context, 20);
        if (widthStr == null || heightStr == null) {
            return;
        }
        Integer widthint = Integer.parseInt(widthStr);
        Integer heightint = Integer.parseInt(heightStr);
        // Keeps the configured aspect ratio using integer division. For example, a width of 1020
        // px with a configured size of 750 by 300 gives 1020 * 300 / 750 = 408 px. Non-numeric
        // width or height strings throw NumberFormatException.
        Integer heightIntnew = width * heightint / widthint;
        initImageView(mImg, urlCloud, width, heightIntnew);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only messages whose what is 4200 are acted on, and the list is stored only when
                // the request reports success.
                case 4200:
                    if (null != infoService) {
                        if (infoService.isOperationSuccess()) {
                            appConfigVos = infoService.getResult();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void initImageView(ImageView imageView, String pic_url, Integer width, Integer height) {
        if (pic_url == null || pic_url.equals("")) {
            imageView.setImageResource(AppUtils.getImageForbg_moment_small());
            return;
        }

        // When images are allowed, the image is loaded and its URL recorded. Otherwise only URLs
        // recorded earlier are loaded, and any other URL shows the large logo placeholder.
        if (AppUtils.isShowImg(context)) {
            GlideUtils.loadImageViewSize(context, pic_url, width, height, imageView);
            AppContext.getInstance();
            AppContext.imageSmallCookie.edit().putString(pic_url, pic_url).commit();
        } else {
            AppContext.getInstance();
            if (!AppContext.imageSmallCookie.getString(pic_url, "").equals("")) {
                GlideUtils.loadImageViewSize(context, pic_url, width, height, imageView);
            } else {
                imageView.setImageResource(AppUtils.getImageForbg_moment_large_logo());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_image:
                // Only the first entry of the result is opened, with the same 2 argument the
                // banner widgets pass.
                if (appConfigVos != null && appConfigVos.size() > 0) {
                    AppConfigVo vo = appConfigVos.get(0);
                    ConfigIntentSelector.openActivity(activity, vo, 2);
                }
                break;
        }
    }

}
