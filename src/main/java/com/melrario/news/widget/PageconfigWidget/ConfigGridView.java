/*
 * Builds a paged grid of configured entries whose row and column counts come from the mModel map.
 * The constructor inflates the layout through initView, which sizes the pager from the row count
 * and then starts a background MelrarioCloudGetSiteModuleDataRequest. mHandler receives the
 * finished request and passes its result list to initColumnLayout. initColumnLayout builds the
 * ConfigColumnAdapter, works out the page count and adds one dot per page to the RadioGroup
 * indicator. A tap on a grid entry reaches the shared listener, which opens the entry through
 * ConfigIntentSelector. The field initializers for mHandler and listener run before the
 * constructor body, so both exist when initView starts the request.
 */
package com.melrario.news.widget.PageconfigWidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.melrario.news.common.ConfigIntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetSiteModuleDataRequest;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 九宫格+ 图片 界面
 */

public class ConfigGridView extends RelativeLayout {
    //配置文件
    public String type="1";
    public boolean round=true;
    public Map<String,String> mModel;
    //数据
    public List<AppConfigVo> mList;
    private View rootView;
    private ViewPager mViewPager;
    public Context context;
    private Activity activity;
    public RadioGroup mIndicator;
    //行数、列数
    private Integer row,column;
    /**
     * Page count from the last initColumnLayout call; it is also the number of indicator buttons.
     */
    private int number;
    private Integer id;
    /**
     * 构造器
     */
    public ConfigGridView(Activity context, Map<String,String> mModel, Integer id) {
        super(context);
        this.mModel=mModel;
        this.context = context;
        this.activity=context;
        this.id=id;
        initView();
    }

    /**
     * 布局初始化
     */
    @SuppressLint("ResourceType")
    public void initView(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.config_grid_view, this,true);
        mViewPager =  rootView.findViewById(R.id.config_pager);
        mIndicator =  rootView.findViewById(R.id.indicator);
        // Without both keys the view keeps its inflated size, and no data request starts, so the
        // grid stays empty.
        if(mModel.get("row")!=null&&mModel.get("column")!=null){
            //行数
            row=Integer.valueOf(mModel.get("row"));
            //列数
            column=Integer.valueOf(mModel.get("column"));
        }else{
            return;
        }

        //首先判断显示多少行
        int pagerHeigh = DensityUtils.dp2px(context,86)*row;
        //控件的高度计算为  多数据行加上指示器
        int rootHeigh = pagerHeigh + DensityUtils.dp2px(context,15);
        // Each row is 86dp tall and the indicator gets 15dp more, so 2 rows give a 172dp pager
        // inside a 187dp root.
        RelativeLayout.LayoutParams root_ll  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,rootHeigh);
        RelativeLayout.LayoutParams pager_ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,pagerHeigh);
        rootView.setLayoutParams(root_ll);
        mViewPager.setLayoutParams(pager_ll);
        rootView.requestLayout();
        mViewPager.requestLayout();
        //初始化数据列
        initDate();
    }

    //初始化数据
    @SuppressLint("HandlerLeak")
    public void initDate(){
        // The request runs on a new thread and reports back through mHandler; this method returns
        // at once.
        MelrarioCloudGetSiteModuleDataRequest service = new MelrarioCloudGetSiteModuleDataRequest(id);
        service.setHandler(mHandler);
        new Thread(service).start();

    }


    //初始化数据列
    public void initColumnLayout(){
        //若当前数据列可全显示（指示器不会显示）
        if((row*column)==mList.size()){
            // The indicator is hidden only when the entry count equals row*column exactly; a
            // shorter list still shows a single dot.
            mIndicator.setVisibility(GONE);
        }
        //配置适配器
        ConfigColumnAdapter configColumnAdapter = new ConfigColumnAdapter(context,mList,listener,row,column);

        mViewPager.setAdapter(configColumnAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            //选中碎片
            @Override
            public void onPageSelected(int i) {
                // The guard skips lists of one page and page indexes that have no matching dot.
                int count = mIndicator.getChildCount();
                if(count <=1 || i >=count){
                    return;
                }
                for(int j=0;j<count ;j++){
                    if(j == i){
                        mIndicator.getChildAt(j).setSelected(true);
                        mIndicator.getChildAt(j).requestLayout();
                    }else{
                        mIndicator.getChildAt(j).setSelected(false);
                        mIndicator.getChildAt(j).requestLayout();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mIndicator.removeAllViews();
        // The page count is the ceiling of size/(row*column): with 2x4 cells, 10 entries give
        // 10/8+1 = 2 pages, 16 give exactly 2, and 5 give 1.
        if(mList.size()>row*column){
            //如果刚好可以分割整数，则不加一
            if((mList.size()%(row*column))==0){
                number=mList.size()/(row*column);

            }else {
                number=mList.size()/(row*column)+1;
            }
        }else {
            number=1;
        }

        //如果小于1则不让显示
        if(number>=1) {
            for (int i = 0; i < number; i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.config_grid_indicator_item, null);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, context.getResources().getInteger(R.integer.slider_text_size)));
                //指定按钮间隔
                params.setMargins(DensityUtils.dp2px(context, context.getResources().getInteger(R.integer.slider_text_margin)), 0, 0, 0);
                // The dots are disabled so they only show position; the pages are changed by
                // swiping.
                radioButton.setEnabled(false);
                // Each dot's id is its page index, which matches the index that onPageSelected
                // receives.
                radioButton.setId(i);
                mIndicator.addView(radioButton, params);
            }
                // The first dot is marked by hand because onPageSelected does not fire for the
                // initial page.
                mIndicator.getChildAt(0).setSelected(true);
                mIndicator.getChildAt(0).requestLayout();
        }
        mIndicator.requestLayout();
        mViewPager.requestLayout();
    }

    /**
     * Handed to the adapter; a null item is only logged, and a missing activity makes the click do
     * nothing.
     */
    ConfigColumnClickListener listener = new ConfigColumnClickListener() {

        @Override
        public void onSubColumnClick(AppConfigVo item) {

            if(item != null){
                //连接跳转界面
                if(activity == null ){
                    return;
                }
                // The analytics event is logged before the target screen is opened.
                MobclickAgent.onEvent(context,"focus_news");
                ConfigIntentSelector.openActivity(activity,item,2);
            }else {
                L.e("ConfigGridView, null digest");
            }
        }
    };

    //耗时操作返回handle
    private Handler mHandler = new Handler() {
        // Created without a Looper argument, so it handles messages on the looper of the thread
        // that builds this view.
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is expected to be the request object itself, and a null result leaves the
            // grid unfilled.
            MelrarioCloudGetSiteModuleDataRequest request= (MelrarioCloudGetSiteModuleDataRequest) msg.obj;
            mList=request.getResult();
            if(mList!=null){
                //耗时操作结束，刷新列
                initColumnLayout();
            }
        }
    };


}
