/*
 * Builds a home-page rolling headline block for one module id: the first fetched entry becomes a
 * clickable header image, and each later entry becomes a title line in a TextViewSwitcher. The
 * constructor inflates the views and then starts a background
 * MelrarioCloudGetSiteModuleDataRequest. mHandler checks for message 4200 from a successful
 * request before handing the results to initData. Every image or title opens its own entry through
 * ConfigIntentSelector.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.melrario.news.common.ConfigIntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetSiteModuleDataRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.widget.TextViewSwitcher;
import com.melrario.ylwr.R;

import java.util.List;
import java.util.Map;

/**
 * 首页 轮播资讯的构造类
 */

public class ConfigRollingNews extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public Activity activity;
    private MelrarioCloudGetSiteModuleDataRequest infoService;
    private List<AppConfigVo> appConfigVos; //---json列表资讯的集合
    private View rootView;
    public Map<String,String> mModel;
    private ImageView topicImageView;//头图片
    private TextViewSwitcher viewFlipper;//轮播图
    private View bottom_view;//下方边框影响
    //模块ID
    private Integer id;
    /**
     * Views are created before the request starts, so initData always has topicImageView and
     * viewFlipper to fill.
     */
    public ConfigRollingNews(Context context, Activity activity, Map<String,String> mModel, Integer id){
        super(context);
        this.context=context;
        this.activity=activity;
        this.mModel=mModel;
        this.id=id;
        initView();
        loadData();
    }

    //数据请求
    public void loadData(){
        infoService=new MelrarioCloudGetSiteModuleDataRequest(id);
        infoService.setHandler(mHandler);
        new Thread(infoService).start();
    }

    public void initView(){
        rootView=LayoutInflater.from(context).inflate(R.layout.item_news_type_topic_top,this,true);
        topicImageView = (ImageView) rootView.findViewById(R.id.topic_img);
        // This listener is replaced in initData once the first entry arrives, so the empty onClick
        // below only runs before data loads.
        topicImageView.setOnClickListener(this);
        viewFlipper = (TextViewSwitcher) rootView.findViewById(R.id.view_flipper);
        bottom_view = rootView.findViewById(R.id.bottom_view);
        // The bottom border is always hidden in this block.
        bottom_view.setVisibility(View.GONE);
    }

    public void initData(){
        // Entries that are null are skipped; a list holding only one entry fills the header image
        // and adds no title lines.
        if(appConfigVos!=null&&appConfigVos.size()>0){
            for(int i=0;i<appConfigVos.size();i++) {
                if(appConfigVos.get(i)!=null){
                    AppConfigVo model=appConfigVos.get(i);
                    //初始化头图片位置
                    if(i==0){
                        if(model==null){
                            return;
                        }
                        // A null image URL leaves the header image unloaded, but the click handler
                        // is still attached.
                        String url=model.getUrlCloud();
                        if (url != null)
                            GlideUtils.loadImageView(context, url, topicImageView);
                        // The lambda captures this entry's model, so each view opens its own
                        // entry.
                        topicImageView.setOnClickListener(item-> {
                            ConfigIntentSelector.openActivity(activity,model,2);
                        });
                    }else{
                        // Each title row is inflated without a parent and then added to the
                        // switcher.
                        View views=LayoutInflater.from(context).inflate(R.layout.item_news_type_topic_top_item,null);
                        TextView title=(TextView)views.findViewById(R.id.item_title);
                        title.setTypeface(AppUtils.getTypeface(context, 2));
                        title.setText(model.getTitle());
                        viewFlipper.addView(views);
                        views.setOnClickListener(item-> {
                            ConfigIntentSelector.openActivity(activity,model,2);
                        });
                        //如果只有一条，则不进行翻页
                        if (appConfigVos.size() > 1) {
                            // Runs for every title added, restarting the 3-second interval each
                            // time; for example, four entries give three title lines that rotate
                            // upward.
                            viewFlipper.setFlipInterval(3000);
                            viewFlipper.startFlipping();//3秒向上滚动一次
                        } else {
                            viewFlipper.stopFlipping();
                            viewFlipper.clearAnimation();
                        }
                    }

                }
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 4200 with a successful request is the only case that fills the block.
            if(msg.what == 4200){
                if(infoService !=null && infoService.isOperationSuccess()){
                    appConfigVos=infoService.getResult();
                    initData();
                }
            }
        }
    };

    /**
     * The header image is registered with this listener in initView.
     */
    @Override
    public void onClick(View v) {

    }
}
