/*
 * Builds a home-page news block: a header image and title above a RecyclerView of entries fetched
 * for one module id. The constructor starts the background request first, then reads the display
 * flags from mModel, inflates one of three layouts chosen by topType, and fills the header. When
 * mHandler gets message 4200 from a successful request, initListData wraps each result in a
 * ConfigListMultipleItem together with the flags and hands them to ConfigNewsListAdapter. A tap on
 * a row opens that row's model through ConfigIntentSelector.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.common.ConfigIntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetSiteModuleDataRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.widget.MyTextView;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页 三种新闻列表的构造类
 */

public class ConfigNewsList extends RelativeLayout {

    /**
     * 标题类型，影响布局文件的加载
     */
    public int topType = 1;

    /**
     * 标签配置
     */
    public String roundFlag="1";    //---是否显示圆角
    /**
     * Each flag is compared with "1" in the adapter, so any other value hides that part of a row.
     */
    public String moreFlag="0";     //---是否显示更多新闻
    public String publishTimeFlag="0"; //---是否显示发布时间
    public String tagFlag="0";         //---是否显示标签
    public String totalFlag="0";       //---是否显示评论数
    public String sourceFlag="0";      //---是否显示来源

    /**
     * 根据配置加载不同的尺寸
     */
    public String channelName;      //----标题
    public Map<String,String> mModel;    //----配置文件项
    public String topImg,width,height;  //----图片

    /**
     * 普通资讯上下文
     */
    public Context context;
    public Activity activity;
    public RecyclerView newsRecyclerView;
    private SmoothScrollLayoutManager mRecycleManager; //---控制列表的布局的滚动
    private MelrarioCloudGetSiteModuleDataRequest infoService;
    private ConfigNewsListAdapter configNewsListAdapter;    //---Json列表的适配器
    private List<AppConfigVo> appConfigVos; //---json列表资讯的集合
    public View rootView;
    public ImageView head_image;
    public MyTextView head_title;
    //模块ID
    private Integer id;
    /**
     * 资讯构造器
     */
    public ConfigNewsList(Context context, Activity activity, Map<String,String> mModel, Integer id){
        // The request starts before the views exist. When this is built on the handler's looper
        // thread, its reply is handled only after the constructor returns, so the adapter from
        // initView is ready by then.
        super(context);
        this.context = context;
        this.id=id;
        this.mModel=mModel;
        this.activity=activity;
        loadData();
        getData();
        initView();
        initData();
    }

    //数据请求
    public void loadData(){
        infoService=new MelrarioCloudGetSiteModuleDataRequest(id);
        infoService.setHandler(mHandler);
        new Thread(infoService).start();
    }

    /**
     * 获取配置
     */
    public void getData(){
        // "topType" is the only required key: Integer.parseInt throws NumberFormatException when
        // it is missing or not numeric. Every other key falls back to a default.
        if(mModel!=null){
            //获取显示类型
            topType=Integer.parseInt(mModel.get("topType"));
            //是否显示圆角
            if(mModel.get("roundFlag")!=null){
                roundFlag=mModel.get("roundFlag");
            }else{
                roundFlag="1";
            }
            //是否显示更多新闻
            if(mModel.get("moreFlag")!=null){
                moreFlag=mModel.get("moreFlag");
            }else{
                moreFlag="0";
            }
            //是否显示发布时间
            if(mModel.get("publishTimeFlag")!=null){
                publishTimeFlag=mModel.get("publishTimeFlag");
            }else{
                // A missing key gives "1" here, while the field initializer is "0"; the
                // initializer values are kept only when mModel is null.
                publishTimeFlag="1";
            }
            //是否显示标签
            if(mModel.get("tagFlag")!=null){
                tagFlag=mModel.get("tagFlag");
            }else{
                tagFlag="1";
            }
            //是否显示评论数
            if(mModel.get("totalFlag")!=null){
                totalFlag=mModel.get("totalFlag");
            }else{
                totalFlag="0";
            }
            //是否显示来源
            if(mModel.get("sourceFlag")!=null){
                sourceFlag=mModel.get("sourceFlag");
            }else{
                sourceFlag="0";
            }
            //获取配置文件的栏目名称
            if(mModel.get("channelName")!=null){
                channelName=mModel.get("channelName");
            }else{
                channelName="";
            }

            if(mModel.get("topImg")!=null){
                topImg=mModel.get("topImg");
            }else{
                topImg="";
            }
            if(mModel.get("width")!=null){
                width=mModel.get("width");
            }else{
                width="";
            }
            if(mModel.get("height")!=null){
                height=mModel.get("height");
            }else{
                height="";
            }
        }
    }

    public void initView(){
        // topType 1, 2 and 3 pick among three layouts, and each must contain the recyclerView,
        // head_image and head_title ids that are looked up below.
        if(topType==1){
            rootView = LayoutInflater.from(context).inflate(R.layout.config_newslist_type1,this,true);
        }else if(topType==2){
            rootView = LayoutInflater.from(context).inflate(R.layout.config_newslist_type2,this,true);
        }else if(topType==3){
            rootView = LayoutInflater.from(context).inflate(R.layout.config_newslist_type3,this,true);
        }
        newsRecyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerView);
        head_image=(ImageView)rootView.findViewById(R.id.head_image);
        head_title=(MyTextView) rootView.findViewById(R.id.head_title);
        mRecycleManager=new SmoothScrollLayoutManager(context);
        newsRecyclerView.setLayoutManager(mRecycleManager);
        configNewsListAdapter = new ConfigNewsListAdapter(context);
        configNewsListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        newsRecyclerView.setAdapter(configNewsListAdapter);
        // Nested scrolling is turned off so the list scrolls together with whatever page contains
        // this block.
        newsRecyclerView.setNestedScrollingEnabled(false);
        //替换ItemAnimator
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());


        //列表事件
        configNewsListAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The position is turned back into its ConfigListMultipleItem, and the target is
            // opened from that item's AppConfigVo.
            if(baseQuickAdapter == null){
                return ;
            }
            ConfigListMultipleItem item = (ConfigListMultipleItem) baseQuickAdapter.getItem(position);
            if(null != item){
                AppConfigVo  appConfigVo = item.getModel();
                ConfigIntentSelector.openActivity(activity,appConfigVo,2);
            }
        });
    }


    public void initData(){
            //设置样式
            if(head_image!=null&&!topImg.equals("")){
                // The header is drawn at full screen width, so only the height depends on the
                // configured size.
                int screenWidthPx = DensityUtils.getScreenWidthPx(context);// 屏幕宽（px，如：480px）
                // Without a configured size, the image is loaded with the banner placeholder and
                // its height is left to the layout.
                if(width.equals("")||height.equals("")){
                    GlideUtils.loadImageViewLoding(context,topImg,head_image,AppUtils.getImageForbg_moment_banner(),AppUtils.getImageForbg_moment_banner());
                }else{
                    Integer cfgWidth=Integer.parseInt(width);
                    Integer cfgHeight=Integer.parseInt(height);
                    // For example, width 750, height 300 and a 1080px screen give
                    // 300*1080/750 = 432px tall.
                    Integer scaledHeight=cfgHeight*screenWidthPx/cfgWidth;
                    GlideUtils.loadImageViewSize(context,topImg,screenWidthPx,scaledHeight,head_image);
                }

            }

            if(head_title!=null&&!channelName.equals("")){
                head_title.setText(channelName);
            }
    }

    public void initListData(){
        // An empty or missing result leaves the adapter's current data as it is.
        if(appConfigVos!=null&&appConfigVos.size()>0) {
            List<ConfigListMultipleItem> configListMultipleItems=new ArrayList<ConfigListMultipleItem>();
            for(int i=0;i<appConfigVos.size();i++) {
                // Each item carries its own copy of the display flags, because the adapter reads
                // them per row instead of from this view.
                ConfigListMultipleItem configListMultipleItem = new ConfigListMultipleItem(appConfigVos.get(i),publishTimeFlag,roundFlag,tagFlag,totalFlag,sourceFlag);
                configListMultipleItems.add(configListMultipleItem);
            }
            configNewsListAdapter.setNewData(configListMultipleItems);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 4200 from a request that reports success fills the list; any other
            // message is ignored.
            if(msg.what == 4200){
                if(infoService !=null && infoService.isOperationSuccess()){
                    appConfigVos=infoService.getResult();
                    initListData();
                }
            }
        }
    };

}
