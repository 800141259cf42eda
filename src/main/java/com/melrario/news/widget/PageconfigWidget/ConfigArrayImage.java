/*
 * Builds a configurable grid of up to four images. Its layout variant comes from the model's
 * "number" and "bigNumber" entries, and its corner rounding and picture URLs also come from the
 * model. The constructor calls setModelDate, initView and loadData in that order: the type must
 * exist before inflating, and inflating must come before binding the image views. loadData starts
 * a background request for the module's link targets. Its result comes back through mHandler on
 * message 4200 and is stored in appConfigVos, which onClick reads to open the target for the
 * tapped image.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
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

public class ConfigArrayImage extends RelativeLayout implements View.OnClickListener{
    public Context context;
    public Activity activity;
    public View rootView;
    public int type;
    public Map<String, String> mModel;
    /**
     * "1" (also the default when the entry is absent) gives 4 dp rounded corners; any other value
     * gives square corners.
     */
    public String roundFlag = "1";
    /**
     * Module id handed to the site module data request in loadData.
     */
    private Integer id;

    /**
     * constructor
     * @param context
     * @param activity
     * @param model
     * @param id
     */
    public ConfigArrayImage(Context context, Activity activity, Map<String, String> model ,Integer id) {

        super(context);
        this.mModel = model;
        this.context = context;
        this.activity = activity;
        this.id=id;
        setModelDate();
        initView();
        loadData();
    }

    private MelrarioCloudGetSiteModuleDataRequest infoService;
    /**
     * Stays null until the request reports success; until then onClick ignores taps.
     */
    private List<AppConfigVo> appConfigVos;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 4200:
                    // Only a successful request replaces the list; a failed one leaves any earlier
                    // list in place.
                    if (infoService != null && infoService.isOperationSuccess()) {
                        appConfigVos = infoService.getResult();
                    }
                    break;
            }
        }
    };
    /**
     * Network Request
     */
    public void loadData() {
        // Each call creates a fresh request on a new thread. The handler is attached before start
        // so the result can be posted back to the UI thread.
        infoService = new MelrarioCloudGetSiteModuleDataRequest(id);
        infoService.setHandler(mHandler);
        new Thread(infoService).start();
    }

    @Override
    public void onClick(View v) {
        // Each case also checks the list is long enough, so when there are fewer targets than
        // images the extra images do nothing when tapped.
        if (appConfigVos==null)
            return;
        switch (v.getId()){
            case R.id.item_image_0:
                if (appConfigVos.size()>0){
                    AppConfigVo ap=appConfigVos.get(0);
                    ConfigIntentSelector.openActivity(activity, ap, 2);
                }
                break;
            case R.id.item_image_1:
                if (appConfigVos.size()>1){
                    AppConfigVo ap=appConfigVos.get(1);
                    ConfigIntentSelector.openActivity(activity, ap, 2);
                }
                break;
            case R.id.item_image_2:
                if (appConfigVos.size()>2){
                    AppConfigVo ap=appConfigVos.get(2);
                    ConfigIntentSelector.openActivity(activity, ap, 2);
                }
                break;
            case R.id.item_image_3:
                if (appConfigVos.size()>3){
                    AppConfigVo ap=appConfigVos.get(3);
                    ConfigIntentSelector.openActivity(activity, ap, 2);
                }
                break;
        }
    }


    /**
     * Glide load picture
     *
     * @param imageView
     * @param url
     */
    public void initImageView(final ImageView imageView, String url) {
        // A null or empty URL gets the small placeholder. When images are allowed, the URL is
        // loaded and remembered in imageSmallCookie. When they are not, only URLs remembered from
        // an earlier load are fetched, and the rest get the placeholder.
        if (url == null || url.equals("")) {
            imageView.setImageResource(AppUtils.getImageForbg_moment_small());
        } else {
            if (AppUtils.isShowImg(context)) {
                GlideUtils.loadImageViewLoding(context, url, imageView, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
                AppContext.getInstance();
                AppContext.imageSmallCookie.edit().putString(url, url).commit();
            } else {
                AppContext.getInstance();
                if (AppContext.imageSmallCookie.getString(url, "").equals("")) {
                    imageView.setImageResource(AppUtils.getImageForbg_moment_small());
                } else
                    GlideUtils.loadImageViewLoding(context, url, imageView, AppUtils.getImageForbg_moment_small_logo(), AppUtils.getImageForbg_moment_small_logo());
            }
        }
    }


    /**
     * model data
     */
    public void setModelDate() {
        String number = mModel.get("number");
        final String bigNumber = mModel.get("bigNumber");
        // A missing roundFlag entry falls back to "1", so corners are rounded unless the model
        // says otherwise.
        roundFlag = mModel.get("roundFlag") != null ? mModel.get("roundFlag") : "1";

        // The strings are joined, not added: number "3" and bigNumber "2" give "32", so type is
        // 32. A non-numeric result makes parseInt throw NumberFormatException out of the
        // constructor.
        String numberType = number + bigNumber;
        if (numberType != null && !numberType.equals("")) {
            type = Integer.parseInt(numberType);
        }
    }

    /**
     * 初始化view
     */
    public void initView() {
        // Each type code picks one layout, and the codes do not line up with layout names in
        // order, e.g. 21 gives type2_3 and 22 gives type2_2. A code not listed leaves rootView
        // unset.
        switch (type) {
            case 20:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type2_1, this, true);
                break;
            case 22:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type2_2, this, true);
                break;
            case 21:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type2_3, this, true);
                break;


            case 30:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type3_1, this, true);
                break;

            case 31:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type3_3, this, true);
                break;

            case 32:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type3_4, this, true);
                break;

            case 33:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type3_2, this, true);
                break;

            case 40:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type4_1, this, true);
                break;
            case 41:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type4_5, this, true);
                break;
            case 42:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type4_4, this, true);
                break;
            case 43:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type4_3, this, true);
                break;
            case 44:
                rootView = LayoutInflater.from(context).inflate(R.layout.config_arrayimg_type4_2, this, true);
                break;

        }
        initArrayStyleView();
    }

    /**
     * The comment and topic-logo views are hidden in every variant and are not null-checked, so
     * each layout must contain them. Image and card views are null-checked, so a layout may omit
     * any of them.
     */
    public void initArrayStyleView() {
        TextView commentView = (TextView) rootView.findViewById(R.id.item_image_comment);
        ImageView topicLogo = (ImageView) rootView.findViewById(R.id.topic_logo);
        commentView.setVisibility(View.GONE);
        topicLogo.setVisibility(View.GONE);
        ImageView imageview0 = (ImageView) rootView.findViewById(R.id.item_image_0);
        ImageView imageview1 = (ImageView) rootView.findViewById(R.id.item_image_1);
        ImageView imageview2 = (ImageView) rootView.findViewById(R.id.item_image_2);
        ImageView imageview3 = (ImageView) rootView.findViewById(R.id.item_image_3);

        if (imageview0 != null)
            imageview0.setOnClickListener(ConfigArrayImage.this);
        if (imageview1 != null)
            imageview1.setOnClickListener(ConfigArrayImage.this);
        if (imageview2 != null)
            imageview2.setOnClickListener(ConfigArrayImage.this);
        if (imageview3 != null)
            imageview3.setOnClickListener(ConfigArrayImage.this);
        CardView cardView_1 = (CardView) rootView.findViewById(R.id.cardView_1);
        CardView cardView_2 = (CardView) rootView.findViewById(R.id.cardView_2);
        CardView cardView_3 = (CardView) rootView.findViewById(R.id.cardView_3);
        CardView cardView_4 = (CardView) rootView.findViewById(R.id.cardView_4);
        // Any value other than "1" sets a zero radius, which gives square corners.
        if (!roundFlag.equals("1")) {
            if (cardView_1 != null)
                cardView_1.setRadius(0);
            if (cardView_2 != null)
                cardView_2.setRadius(0);
            if (cardView_3 != null)
                cardView_3.setRadius(0);
            if (cardView_4 != null)
                cardView_4.setRadius(0);
        } else {
            // Rounded corners use a 4 dp radius, converted to pixels for the current screen
            // density.
            if (cardView_1 != null)
                cardView_1.setRadius(DensityUtils.dp2px(context, 4.0F));
            if (cardView_2 != null)
                cardView_2.setRadius(DensityUtils.dp2px(context, 4.0F));
            if (cardView_3 != null)
                cardView_3.setRadius(DensityUtils.dp2px(context, 4.0F));
            if (cardView_4 != null)
                cardView_4.setRadius(DensityUtils.dp2px(context, 4.0F));
        }

        // Image ids are zero-based but model keys are one-based: item_image_0 reads picUrl1 and
        // item_image_3 reads picUrl4.
        if (imageview0 != null)
            initImageView(imageview0, mModel.get("picUrl" + 1));
        if (imageview1 != null)
            initImageView(imageview1, mModel.get("picUrl" + 2));
        if (imageview2 != null)
            initImageView(imageview2, mModel.get("picUrl" + 3));
        if (imageview3 != null)
            initImageView(imageview3, mModel.get("picUrl" + 4));
    }
}
