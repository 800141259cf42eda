/*
 * Builds a page of widgets from a server-side module list inside a pull-to-refresh layout.
 * initConfig starts two request runnables on their own threads, and each reports back through
 * mConfigHandler as a message. The site-module reply goes to initConfigView. That method adds one
 * widget per recognised module key to config_base_view, in list order, with divider lines between
 * them. The other reply loads an image into mWaterImg. A failed module reply shows an error view,
 * and clicking it starts a fresh refresh that clears the container and runs both requests again.
 */
package com.melrario.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.melrario.redcloud.common.model.site.AppSiteModule;

import com.melrario.news.activity.NewsLookBackActivity;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppConfigInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSiteModuleConfigRequest;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.data.RequestManager;
import com.melrario.news.widget.FlowLayout;
import com.melrario.news.widget.PageconfigWidget.ConfigArrayImage;
import com.melrario.news.widget.PageconfigWidget.ConfigBannerImage;
import com.melrario.news.widget.PageconfigWidget.ConfigBigImage;
import com.melrario.news.widget.PageconfigWidget.ConfigGridView;
import com.melrario.news.widget.PageconfigWidget.ConfigLine;
import com.melrario.news.widget.PageconfigWidget.ConfigNewsList;
import com.melrario.news.widget.PageconfigWidget.ConfigRollingNews;
import com.melrario.news.widget.PageconfigWidget.ConfigText;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PageConfigFragment extends BaseCtrlFragment {
    public View mView;
    public FlowLayout config_base_view;
    private ImageView mSearch;
    private RelativeLayout mNews_back;
    /**
     * Reassigned by every initConfig call; the handler also reads its success flag and module list
     * from this field.
     */
    MelrarioCloudSiteModuleConfigRequest configRequest;
    private ImageView mWaterImg;
    private SmartRefreshLayout mRefreshableView;
    private View findError;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once, so a later onCreateView call returns the same
        // mView with its listeners and loaded modules instead of requesting them again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_app_config_base, container, false);
            initView();
        }
        return mView;
    }

    public void initView() {
        initView(mView);
        config_base_view = mView.findViewById(R.id.config_base_view);
        mWaterImg = mView.findViewById(R.id.water_img);
        mNews_back = mView.findViewById(R.id.news_back);
        mSearch = mView.findViewById(R.id.search);
        findError = mView.findViewById(R.id.find_error);
        mRefreshableView = mView.findViewById(R.id.config_refresh_layout);
        // Only pull-down refresh is used, and each pull reruns initConfig, which clears the
        // container before requesting.
        mRefreshableView.setEnableLoadMore(false);
        mRefreshableView.setOnRefreshListener(refreshLayout -> initConfig());
        // The retry hides the error view and lets autoRefresh fire the refresh listener, so the
        // reload takes the same initConfig path as a manual pull.
        findError.setOnClickListener(v -> {
            mRefreshableView.autoRefresh();
            findError.setVisibility(View.GONE);
        });

        //获取网站模块配置
        initConfig();
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                MobclickAgent.onEvent(getActivity(), "news_search");
                IntentSelector.openActivity(getActivity(), NewsSearchActivity1.class, null, 0, 2);

            }
        });
        //往期回顾
        mNews_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "news_review");
                IntentSelector.openActivity(getActivity(), NewsLookBackActivity.class, null, 0, 2);
            }
        });
    }

    /**
     * Appends one widget per module whose key matches one of the seven handled strings. Null
     * modules, unknown keys and modules with a null config add nothing. Widgets are only appended,
     * never replaced, so this relies on initConfig having emptied the container first.
     */
    public void initConfigView(List<AppSiteModule> items) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < items.size(); i++) {
            AppSiteModule module = items.get(i);
            if (module == null) {
                continue;
            }
            // Banner and rolling-news modules get no divider before them; the other five types
            // call addLine first.
            if (items.get(i).getModuleKey().equals("focus")) {
                if (module.getModuleConfig() == null) {
                    continue;
                }
                ConfigBannerImage configBannerImage = new ConfigBannerImage(getActivity(), module.getModuleConfig(), module.getId());
                config_base_view.addView(configBannerImage, layoutParams);

            } else if (items.get(i).getModuleKey().equals("rolling_news")) {
                if (module.getModuleConfig() == null) {
                    continue;
                }
                ConfigRollingNews configRollingNews = new ConfigRollingNews(getActivity(), getActivity(), module.getModuleConfig(), module.getId());
                configRollingNews.setLayoutParams(layoutParams);
                config_base_view.addView(configRollingNews, layoutParams);

            } else if (items.get(i).getModuleKey().equals("word")) {
                if (module.getModuleConfig() == null) {
                    continue;
                }
                // addLine receives the list index, not the number of widgets already added. For
                // modules [null, word], the word module at index 1 gets a divider even though it
                // is the first widget shown.
                addLine(i, layoutParams);
                ConfigText configText = new ConfigText(getActivity(), getActivity(), module.getModuleConfig(), module.getId());
                configText.setLayoutParams(layoutParams);
                config_base_view.addView(configText, layoutParams);

            } else if (items.get(i).getModuleKey().equals("big_picture")) {
                if (module.getModuleConfig() == null) {
                    continue;
                }
                addLine(i, layoutParams);
                ConfigBigImage configBigImage = new ConfigBigImage(getActivity(), getActivity(), module.getModuleConfig(), module.getId());
                configBigImage.setLayoutParams(layoutParams);
                config_base_view.addView(configBigImage, layoutParams);

            } else if (items.get(i).getModuleKey().equals("combination_picture_list")) {
                if (module.getModuleConfig() == null) {
                    continue;
                }
                addLine(i, layoutParams);
                ConfigArrayImage configArrayImage = new ConfigArrayImage(getActivity(), getActivity(), module.getModuleConfig(), module.getId());
                configArrayImage.setLayoutParams(layoutParams);
                config_base_view.addView(configArrayImage, layoutParams);

            } else if (items.get(i).getModuleKey().equals("grid")) {
                if (module.getModuleConfig() == null) {
                    continue;
                }
                addLine(i, layoutParams);
                ConfigGridView configGridView = new ConfigGridView(getActivity(), module.getModuleConfig(), module.getId());
                config_base_view.addView(configGridView, layoutParams);
            } else if (items.get(i).getModuleKey().equals("content_list")) {
                if (module.getModuleConfig() == null) {
                    continue;
                }
                addLine(i, layoutParams);
                ConfigNewsList configNewsList = new ConfigNewsList(getActivity(), getActivity(), module.getModuleConfig(),
                        module.getId());
                configNewsList.setLayoutParams(layoutParams);
                config_base_view.addView(configNewsList, layoutParams);
            }
        }
    }

    /**
     * Adds a ConfigLine divider unless i is 0, so the module at the first list position never gets
     * one.
     */
    public void addLine(int i, LinearLayout.LayoutParams layoutParams) {
        if (i != 0) {
            ConfigLine configLine = new ConfigLine(getActivity());
            configLine.setLayoutParams(layoutParams);
            config_base_view.addView(configLine, layoutParams);
        }
    }

    /**
     * Both request types report to this one handler. msg.what tells the two replies apart, and
     * msg.obj carries the request instance itself, from which the results are read.
     */
    private Handler mConfigHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4119:
                    MelrarioCloudServiceGetAppConfigInfoRequest melraRioCloudConfigRequest = (MelrarioCloudServiceGetAppConfigInfoRequest) msg.obj;
                    handleInfoService(melraRioCloudConfigRequest);
                    break;
                // This is the case that builds the page. Only the reply whose msg.obj is the
                // request started by the latest initConfig() is used.
                case 4199:
                    // A null activity means the fragment is detached, so the reply is dropped
                    // before any view or dialog is touched. A stale reply also skips
                    // dismissLoadingDlg and finishRefresh, which are left for the latest request's
                    // reply.
                    if (msg.obj != configRequest || getActivity() == null) {
                        break;
                    }
                    dismissLoadingDlg();
                    // The old widgets were already removed by initConfig, so a failed reply leaves
                    // an empty page with only the error view visible.
                    if (configRequest == null || !configRequest.isOperationSuccess()) {
                        findError.setVisibility(View.VISIBLE);
                    } else {
                        L.d("SITE_MODULE_CONFIG", configRequest.getAppConfig() + "");
                        // A successful reply with a null module list leaves the container empty
                        // and the error view as it was.
                        if (configRequest.getAppConfig() != null) {
                            initConfigView(configRequest.getAppConfig());
                            findError.setVisibility(View.GONE);
                        }
                    }
                    // Stops the refresh animation whether the current request succeeded or failed.
                    mRefreshableView.finishRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    private void handleInfoService(MelrarioCloudServiceGetAppConfigInfoRequest melraRioCloudConfigRequest) {
        // A null or failed info reply changes nothing, and the previously loaded image stays.
        if (melraRioCloudConfigRequest == null || !melraRioCloudConfigRequest.isOperationSuccess() || mWaterImg == null) {
            return;
        }
        melraRioCloudConfigRequest.getCommentState();//评论开关
        melraRioCloudConfigRequest.getCommentHttps();
        melraRioCloudConfigRequest.getNickAndAvatarState();//网友昵称和头像开关
        // The top image URL passes through getValidImageUrl before RequestManager loads it into
        // mWaterImg through its image listener.
        RequestManager.loadImage(ImageUrlUtils.getValidImageUrl(melraRioCloudConfigRequest.getTopImgResult().getImgUrl()), RequestManager.getImageListener(mWaterImg, null, null));
    }

    //初始化评论相关判断
    private void initConfig() {
        // The dialog opened here is closed only in the 4199 branch, and only for the reply to the
        // latest site-module request.
        showLoadingDlg("正在加载");
        // Old widgets are removed before the new reply arrives, so during a refresh the page shows
        // only the loading dialog.
        config_base_view.removeAllViews();
        // The handler does not compare this reply with a latest request, so each refresh reloads
        // the top image when its reply arrives.
        MelrarioCloudServiceGetAppConfigInfoRequest req = new MelrarioCloudServiceGetAppConfigInfoRequest();
        req.setHandler(mConfigHandler);
        new Thread(req).start();

        // This replaces the request the handler reads. A reply from an earlier refresh no longer
        // matches it and is ignored.
        configRequest = new MelrarioCloudSiteModuleConfigRequest();
        configRequest.setHandler(mConfigHandler);
        // Each request runs on a new Thread, and its result reaches the fragment only through the
        // handler message.
        new Thread(configRequest).start();
    }

}
