/*
 * Shows one news channel as a pull-to-refresh list inside a tab, with a banner slider as the list
 * header and inline video playback. Refresh and load-more both go through loadData, which builds a
 * MelrarioCloudQueryIndexListRequest, runs it on a new thread and gets the result back in mHandler
 * on the main thread. Load-more results are appended to the list. Every other result goes to
 * handleRefresh, which drops items already shown, inserts the recommended item, updates the banner
 * and caches the lists. A single VideoPlayer is moved between a row's container, the full-screen
 * container and AppContext, which holds it while a detail screen is open. EventBus strings keep
 * scroll-to-top and the back-to-top button in step with the parent screens.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.activity.AreaSubscribeActivity;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.activity.VideoRecommendListActivity;
import com.melrario.news.adapter.NewsMultipleItem;
import com.melrario.news.adapter.NewsRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.bean.FragmentChangeByVideoPlayerEventBusModel;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndexListRequest;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ScreenUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.ImageSlider.ImageSliderLayout;
import com.melrario.news.widget.PtrClockRecycleViewHeader;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements VideoPlayer.OnPlayerListener so the player can report rotation and finish events back
 * to this fragment, which then switches between the row and full-screen containers.
 */
public class TabNewsRecycleViewFragment extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {

    private static final String TAG = "TabNewsRecycleViewFragment";

    /**
     * Key under which onSaveInstanceState stores the channel and onCreateView reads it back; the
     * "arguments" bundle entry is read afterwards, so it wins when both exist.
     */
    private static final String NEWS_CHANNEL = "news_channel";

    AppContext appContext;

    private View mRootView;
    private RecyclerView newsRecyclerView;

    RelativeLayout video_player_tx;
    public RelativeLayout mVideo_player_view_full;

    /**
     * Used by nearly every method for logging, cache keys and request ids, so it must be set by
     * the constructor, the arguments or saved state before onCreateView runs.
     */
    private NewsChannel mChannel;
    private SmoothScrollLayoutManager mRecycleManager;
    public NewsRecycleViewAdapter newsRecycleViewAdapter;
    private LinearLayout mFooter;
    PtrClockRecycleViewHeader mPtrClockHeader;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * True while the player is full screen after onPlayerRenderRotation; the back-key listener and
     * onPlayerFinished read it to return to portrait.
     */
    private boolean mIsLandscapeMode = false;

    /**
     * False only while a scroll-triggered load-more is in flight, which stops the scroll listener
     * and onLoadMore from starting another; the handler sets it back to true for every load-more
     * result, whether it succeeded, failed or was empty.
     */
    private boolean LOADING_MORE_INDEX = true;
    /**
     * Set by loadData before the request is built; only "old" causes the request to be recorded in
     * mLoadMoreRequests.
     */
    private String mCurrentOperator = "none"; // {"new", "old", "none"} none为初始标识
    /**
     * Pending load-more requests. The handler removes a request when its result arrives, and
     * whether that removal succeeds decides between appending and a full refresh.
     */
    private final Set<Object> mLoadMoreRequests = new HashSet<Object>();
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    private boolean mIsFirst = true;
    /**
     * Time the last refresh started; the handler uses it to keep the refresh header open for at
     * least one second.
     */
    private long mRefreshStartTime = -1;
    private TextView mToastMsg;
    private View mToast;
    public VideoPlayer mVideoPlayer;
    /**
     * When true, onPause stops the video. IntentToNewsDetail sets it to false so the player
     * survives while a detail screen holds it.
     */
    public Boolean isClosePlayer = true;
    private boolean isNight;
    /**
     * Adapter position of the row holding the player, with header views counted, or -1 when there
     * is none. The scroll listener stops playback once this position leaves the visible range.
     */
    public int mVideoPosition = -1;
    /**
     * Mirrors setUserVisibleHint; onResume and the video-player event only touch the player while
     * this is true.
     */
    public Boolean mVisibleToUser = true;

    /**
     * Banner list from the last successful refresh. onResume applies it again, while mBannerList
     * holds what was last handed to the slider.
     */
    private List<ContentDigestVo> bannerList;
    MainTabNewsFragment parentFragment;

    /**
     * Leaves mChannel null, so the channel has to come from the "arguments" bundle entry or from
     * saved state.
     */
    public TabNewsRecycleViewFragment() {

    }

    /**
     * Reads the night-mode flag from preferences, with false as the default.
     */
    public TabNewsRecycleViewFragment(NewsChannel channel) {
        mChannel = channel;
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
    }

    /**
     * Opens the detail screen for a tapped banner item and sends a "focus_news" analytics event; a
     * null digest is only logged.
     */
    ImageSliderLayout.ImageSliderClickListener mSliderClickListener = new ImageSliderLayout.ImageSliderClickListener() {
        @Override
        public void onImageSliderClick(ContentDigestVo contentDigestVo) {
            if(contentDigestVo != null) {
                FragmentActivity context = getActivity();
                if(context != null) {
                	MobclickAgent.onEvent(getActivity(),"focus_news");
                    IntentSelector.openActivity(context, contentDigestVo, 2);
                }
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    /**
     * Handles only message code 4098, which carries the query result. Everything is ignored once
     * the activity is gone or finishing, so results that arrive after the screen closes touch no
     * views.
     */
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg) {
            FragmentActivity context = getActivity();
            if(context == null || context.isFinishing())
                return;

            switch (msg.what) {
                case 4098: {
                    L.e("channel name:" + mChannel.getName() + " 获取新闻列表");
                    final MelrarioCloudQueryIndexListRequest request = (MelrarioCloudQueryIndexListRequest) msg.obj;
                    // loadData records each load-more request. Its result appends the next page;
                    // any other result replaces the list.
                    if (!mLoadMoreRequests.remove(request)) {
                        L.e("channel name:" + mChannel.getName() + " 刷新结束");
                        // Shows a refresh result no sooner than one second after the refresh
                        // began. Example: a reply 400 ms after the start gives delay = 400 - 1000
                        // = -600, so handleRefresh is posted 600 ms later; a reply after 1500 ms
                        // gives 500 and runs at once.
                        final long delay = System.currentTimeMillis() - mRefreshStartTime - 1000;
                        if (delay < 0) {
                            mRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleRefresh(request);
                                }
                            }, -delay);
                        } else {
                            handleRefresh(request);
                        }
                    } else {
                        if (request.isOperationSuccess()) {
                            List<ContentDigestVo> list = request.getDigestListResponse();
                            // An empty page leaves the list unchanged and shows the "no more news"
                            // message; the flag is set back to true in all three outcomes so the
                            // next scroll can try again.
                            if (list == null || list.isEmpty()) {
                                T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                                LOADING_MORE_INDEX = true;
                            } else {
                                List<NewsMultipleItem> mItems = NewsDataUtils.setNewsMulitpleItemData(list);
                                newsRecycleViewAdapter.addData(mItems);
                                LOADING_MORE_INDEX = true;
                            }
                        } else {
                            L.i(TAG, "加载新闻列表失败，channelId：" + mChannel.getId());
                            LOADING_MORE_INDEX = true;
                        }
                    }
                    // These run at once in every branch, even when handleRefresh was postponed
                    // above. handleRefresh closes the refresh header again on its own.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    break;
                }
            }
        }

    };
    /**
     * First visible position recorded by postBackToTopButtonState; both scroll-to-top methods
     * reset it to 0.
     */
    private int posIndex = 0;

    /**
     * Applies a refresh result on the main thread. On success it stamps the header's last-update
     * time under the key channel id plus area code, shows only the items not already listed,
     * updates the banner and caches the response; on failure the list is left as it was. In both
     * cases the content view is shown at the end.
     */
    private void handleRefresh(MelrarioCloudQueryIndexListRequest request) {
        L.e("channel name:" + mChannel.getName() + " handleRefresh, onRefreshComplete();");

        mRefreshLayout.finishRefresh();

        if(request.isOperationSuccess()){

            mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), System.currentTimeMillis());

            List<ContentDigestVo> list = request.getDigestListResponse();
            int size = 0;
            if(list != null) {
                size = list.size();
            }

            // 不显示重复数据
            List<NewsMultipleItem> newList = NewsDataUtils.removeDuplicateNewData(list, newsRecycleViewAdapter.getData());
            int num = 0;
            // When NewsDataUtils.cancel returns a list, that list replaces the adapter data before
            // the head of the list is compared with the new items below.
            List<NewsMultipleItem> cancelList = NewsDataUtils.cancel(null, newsRecycleViewAdapter.getData());
            if ( cancelList != null){
                newsRecycleViewAdapter.setNewData(cancelList);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            // newList holds only the response items that were absent from the adapter data; when
            // it is null or empty the adapter keeps its current items and the count stays 0.
            if(newList != null && !newList.isEmpty()) {
                // The list is about to be replaced, so any inline video is stopped before its row
                // view goes away.
                stopPlayVideo();
                List<NewsMultipleItem> oldList = NewsDataUtils.getHeadList(newsRecycleViewAdapter.getData().size(),newsRecycleViewAdapter.getData());
                // num counts new items missing from the head of the old list. It is only computed
                // when the old list is at least as long as the new one; otherwise it stays 0 and
                // no update message appears.
                if (oldList.size()>=newList.size()){
                    for (NewsMultipleItem item : newList) {
                        if (!oldList.contains(item)) {
                            num++;
                        }
                    }
                }
                // 添加推荐新闻到新闻列表
                RecommendNewsVo recommendNews = request.getRecommendNews();
                if(recommendNews != null && recommendNews.getRecommendPosition() != null) {
                    // 新闻列表位置从1开始
                    Integer pos = recommendNews.getRecommendPosition();
                    // Example: pos 3 with 20 new items inserts at index 2, so the recommendation
                    // becomes the third row; pos 0 or pos 21 is skipped.
                    if(pos != null && pos > 0 && pos <= newList.size()) {
                        newList.add(pos - 1 < 0 ? 0 : pos - 1, new NewsMultipleItem(recommendNews));
                    }
                }
                newsRecycleViewAdapter.setNewData(newList);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }

            // 更新轮播图
            bannerList  = request.getBannerListResponse();
            refreshImageSlider(bannerList);

            // The raw response list is cached even when null or empty. The banner cache is only
            // overwritten with a non-empty list, so an empty banner reply keeps the older cached
            // banner.
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), list);
            if(bannerList != null && !bannerList.isEmpty()) {
                CacheUtils.putContentDigestList(CacheUtils.getBannerCacheKey(mChannel), bannerList);
            }

            // Only a PULL_DOWN_TO_REFRESH load shows the count. The action type is then reset so
            // the message appears once per refresh.
            if(Constant.ActionType.PULL_DOWN_TO_REFRESH == mActionType) {
                String msg = "";
                if(num > 0){
                    msg = "有" + num + "条更新";
                    showToast(msg);
                }
                mActionType = Constant.ActionType.ACTION_NONE;
            }

            L.i(TAG, "刷新新闻列表成功，channelId：" + mChannel.getId());
        } else {
            L.i(TAG, "刷新新闻列表失败，channelId：" + mChannel.getId());
        }

        if(mIsFirst) {
            mIsFirst = false;
        }

        // 设置显示
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
    }

    /**
     * Keeps the adapter header in step with the banner. With no banners the header is removed and
     * the slider hidden; otherwise headBanner is added only when the header count is 0, so it is
     * never added twice, and the slider is refilled. Needs headBanner and mImageSliderLayout from
     * initView.
     */
    private void refreshImageSlider(List<ContentDigestVo> bannerList) {
        if(bannerList == null || bannerList.isEmpty()) {
            if(newsRecycleViewAdapter.getHeaderLayoutCount() != 0) {
                newsRecycleViewAdapter.removeAllHeaderView();
            }
            mImageSliderLayout.setVisibility(View.GONE);
        } else {
            mImageSliderLayout.setVisibility(View.VISIBLE);
            if(newsRecycleViewAdapter.getHeaderLayoutCount() == 0) {
                newsRecycleViewAdapter.addHeaderView(headBanner);
            }
            mBannerList = bannerList;
            mImageSliderLayout.addSliders(mBannerList, mSliderClickListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Registered here and unregistered in onDestroy, so both onEventMainThread overloads
    	// receive events for the whole fragment lifetime.
    	EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       L.i(TAG, "onCreateView");
        // Tells a MainTabNewsFragment parent to set its title state with the value 1, and keeps
        // the reference for the full-screen and player-finished calls.
        if(getParentFragment() != null)
            if (getParentFragment() instanceof MainTabNewsFragment){
                parentFragment = (MainTabNewsFragment) getParentFragment();
                parentFragment.setMainNewsTitleHideOrShow(1);
            }

        appContext = (AppContext) getActivity().getApplicationContext();

        if(savedInstanceState != null) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }

        // The arguments are read after saved state, so when both are present the "arguments"
        // channel replaces the restored one.
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            mChannel = (NewsChannel) bundle.getSerializable("arguments");
        }
        isNight= (Boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        // The root view is created once and reused by later onCreateView calls; onDestroyView
        // detaches it from its old parent so it can be returned again.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_news_recycleview_tab, container, false);
            mVideo_player_view_full = (RelativeLayout) mRootView.findViewById(R.id.video_player_tx_full);
            initView(mRootView);
            updateDayAndNight();

            L.e("channel name:" + mChannel.getName() + " onCreateView, initView;");
        } else {
            // 获得上一次缓存的时间
            long oldTime = (Long) SPUtils.get(getActivity(),"oldCurrentTime",0l);
            // 获得当前的时间
            long nowTime =System.currentTimeMillis();
            // 默认oldTime为0，如果oldTime是默认值或者与当前时间差大于1800000毫秒，则加载数据
            if(oldTime == 0 || nowTime - oldTime>1800000L){
                // 1800000 ms is 30 minutes. The refresh is posted to run on a later main-thread
                // pass, and it stores the new time so returning within another 30 minutes does not
                // refresh again.
                newsRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        newsRecyclerView.scrollToPosition(0);
                        mRefreshLayout.autoRefresh();
                        L.e("channel name:" + mChannel.getName() + " channel id:" + mChannel.getId() + "onCreateView, setRefreshing(true);");
                        SPUtils.put(getActivity(),"oldCurrentTime",System.currentTimeMillis());
                    }
                });
            }

        }

        return mRootView;
    }

    /**
     * Applies the current isNight field to the refresh layout background and the slider colors; it
     * needs the views created in initView.
     */
    public void updateDayAndNight(){
        if (isNight) {
            mRefreshLayout.setBackgroundResource(R.drawable.bg_fragment_news_night);
            mImageSliderLayout.setTextNightColor(0xFF999999);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            mImageSliderLayout.setUpDataDayOrNight();
        } else {
            mRefreshLayout.setBackgroundResource(R.color.news_digest_background_color);
            mImageSliderLayout.setTextNightColor(0xFFFFFFFF);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImageSliderLayout.setUpDataDayOrNight();
        }
    }

    /**
     * Jumps straight to the top when the last visible position is beyond 35, and animates
     * otherwise so a long way back is not scrolled row by row. It then asks listeners to hide the
     * back-to-top button.
     */
    public void smoothToTop() {
        if(newsRecyclerView != null) {
            if (mRecycleManager != null) {
                int lastId = mRecycleManager.findLastVisibleItemPosition();
                if (lastId > 35){
                    newsRecyclerView.scrollToPosition(0);
                }else {
                    newsRecyclerView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button");
            posIndex = 0;
        }
    }

    /**
     * Same steps as smoothToTop, reached through the "back_one" event.
     */
    public void smoothToOne(){
        if(newsRecyclerView != null) {
            if (mRecycleManager != null) {
                int lastId = mRecycleManager.findLastVisibleItemPosition();
                if (lastId > 35){
                    newsRecyclerView.scrollToPosition(0);
                }else {
                    newsRecyclerView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button");
            posIndex = 0;
        }
    }

    /**
     * Posts "show_button" once the first visible position is 5 or more and "gone_button" below
     * that. It uses mRecycleManager, so it must not run before initView.
     */
    public void postBackToTopButtonState() {
        posIndex=mRecycleManager.findFirstVisibleItemPosition();
        if (posIndex >=5) {
            EventBus.getDefault().post("show_button");
        }else if (posIndex <5){
            EventBus.getDefault().post("gone_button");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Finds the in-list message banner and starts it hidden; showToast does nothing until this has
     * run.
     */
    private void initToast(View layout) {
        mToast = layout.findViewById(R.id.toast);
        mToastMsg = (TextView) layout.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * Shows the message after 300 ms, starts a one-second fade to 10% opacity 500 ms later, and
     * hides the view when the fade ends, so a message stays on screen for about 1.8 s.
     */
    private void showToast(final String msg) {
        if(mToast != null && mToastMsg != null) {
            mToast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToast.setVisibility(View.VISIBLE);
                    mToastMsg.setText(msg);

                    mToast.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.1f);
                            fadeOut.setDuration(1000);
                            mToast.startAnimation(fadeOut);
                            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {}

                                @Override
                                public void onAnimationRepeat(Animation animation) {}

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mToast.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 500);
                }
            }, 300);
        }
    }



    View headBanner;
    private ImageSliderLayout mImageSliderLayout;
    private List<ContentDigestVo> mBannerList;

    /**
     * Builds the list, the refresh callbacks and the banner header, then starts an automatic
     * refresh. The clock header is assigned after autoRefresh; handleRefresh only runs from the
     * handler once the current main-thread work is done, so the header is in place by then.
     */
    @Override
    protected void initView(View layout) {
        super.initView(layout);

        initToast(layout);
        // 下拉刷新
        mRefreshLayout = (SmartRefreshLayout) layout.findViewById(R.id.new_list_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        // 新闻列表
        newsRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        newsRecyclerView.setLayoutManager(mRecycleManager);
        newsRecycleViewAdapter = new NewsRecycleViewAdapter(getActivity());
        newsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        newsRecyclerView.setAdapter(newsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A row tap opens the detail screen and marks the item read; every adapter item is assumed
        // to be a NewsMultipleItem.
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // 获取新闻数据
                ContentDigestVo contentDigestVo = ((NewsMultipleItem) adapter.getItem(i)).getDigestVo();
                    //跳转新闻详情
                    enterDetailActivity(contentDigestVo);
            }
        });
        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {

                NewsMultipleItem newsMultipleItem = (NewsMultipleItem) adapter.getItem(i);
                // 获取新闻数据
                ContentDigestVo contentDigestVo = newsMultipleItem.getDigestVo();
                // The video image opens the video recommendation list. title_layout and
                // title_layout_zt open the item and mark it read, keyed by the content id or by
                // the content id plus "topic".
                switch (view.getId()) {
                    case R.id.item_video_image:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news_detail", newsMultipleItem.getDigestVo());
                        IntentSelector.openActivity(getActivity(), VideoRecommendListActivity.class, bundle, 0, 4);

                        break;
                    case R.id.title_layout:
                        IntentSelector.openActivity(getActivity(), contentDigestVo, 2, 1);

                        AppContext.newsRead.edit().putBoolean(String.valueOf(contentDigestVo.getContentId()), true).commit();
                        break;
                    case R.id.title_layout_zt: {
                        // 跳转到专题
                        IntentSelector.openActivity(getActivity(), contentDigestVo, 2);
                        AppContext.newsRead.edit().putBoolean(contentDigestVo.getContentId() + "topic", true).commit();
                        break;
                    }
                    case R.id.item_abstract_title:
                        // The header count is added because RecyclerView positions include header
                        // views while i indexes the data. isVideoToNewsDetail makes the next
                        // stopPlayVideo keep mVideoPosition, so onResume can put the player back
                        // in this row.
                        isVideoToNewsDetail = true;
                        IntentToNewsDetail(i+adapter.getHeaderLayoutCount(),contentDigestVo);
                        mVideoPosition= i+adapter.getHeaderLayoutCount();
                        enterDetailActivity(contentDigestVo);
                        break;
                }
            }
        });

        mRefreshLayout.setEnableAutoLoadMore(true);

        // Scrolls to the top and records the start time used by the handler's one-second minimum
        // before asking for fresh items.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(),"news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }

        });


        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only starts a load when no scroll-triggered load is pending; this path does not
                // clear the flag itself.
                if(LOADING_MORE_INDEX) {
					MobclickAgent.onEvent(getActivity(),"news_list_old");
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }
        });

        newsRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            // threshold is recomputed on each scroll toward later items; pos is the first visible
            // position used for the button events.
            int threshold = 0;
            int pos =0;
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                pos=mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                if (pos >=5) {
                    EventBus.getDefault().post("show_button");
                }else if (pos <5){
                    EventBus.getDefault().post("gone_button");
                }
                // Prefetch point: with more than 14 items the load starts when the last visible
                // position equals size - 4, otherwise at size - 1. Example: 20 items give
                // threshold 16 and 10 items give 9. The check is an exact match, so the load only
                // fires when that position is the last visible one at the moment of a callback.
                if(newsRecycleViewAdapter.getData().size() > 14){
                    threshold = newsRecycleViewAdapter.getData().size() -4;
                }else{
                    threshold = newsRecycleViewAdapter.getData().size() -1;
                }
                if(mRecycleManager.findLastVisibleItemPosition() == threshold && LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(),"news_list_old");
                    LOADING_MORE_INDEX = false;
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                pos=mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("down");
                if (pos <5) {
                    EventBus.getDefault().post("gone_button");
                }else if (pos >=5){
                    EventBus.getDefault().post("show_button");
                }
            }


        });

        mFooter = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.listview_footer, null);

        // The banner header is inflated without a parent and only attached to the adapter by
        // refreshImageSlider; its height comes from ScreenUtils.
        headBanner = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        mImageSliderLayout = (ImageSliderLayout) headBanner.findViewById(R.id.image_slider);
        //重新设置布局
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageSliderLayout.getLayoutParams();
        params.height = ScreenUtils.getImageSliderLayoutHeight(getActivity());
        mImageSliderLayout.setLayoutParams(params);

        // The area switch shows for channel id 71 with a non-null area code other than "1018", or
        // for any channel whose isLocal value is 1, and is hidden in every other case.
        if(mChannel != null && 71 == mChannel.getId() && mChannel.getAreaCode() != null && !"1018".equals(mChannel.getAreaCode())) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
        } else if (mChannel != null && 1 == mChannel.getIsLocal()) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
        } else {
            mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
        }

        mImageSliderLayout.setAreaSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from switchArea are caught and printed, so a failed launch does not
                // propagate out of the click handler.
                try {
                    switchArea();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 主动刷新，显示ProgressBar动画，加载新闻列表
        mRefreshLayout.autoRefresh();

            mPtrClockHeader = (PtrClockRecycleViewHeader) layout.findViewById(R.id.ptr_clock_header);
            // -1 is passed as the time because no load has finished yet; the key matches the one
            // handleRefresh stamps.
            mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1l);
            mPtrClockHeader.setChannelName(mChannel.getName());

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait restores the window setup and shows the top bar; landscape hides it. Other
        // orientation values change nothing.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), true, isNight);
            // 显示title
            updateTopBarStatus(true);
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), false, isNight);
            // 隐藏title
            updateTopBarStatus(false);
        }
    }

    /**
     * Both the activity and the parent fragment are told, but only when both exist, and each only
     * if it implements IUpdateTopBarStatus.
     */
    private void updateTopBarStatus(boolean isShownTopBar) {
        Activity parent = getActivity();
        Fragment parentFragment = getParentFragment();
        if(parent != null && parentFragment != null) {
            if(parent instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) parent).updateTopBarStatus(isShownTopBar);
            }
            if(parentFragment instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) parentFragment).updateTopBarStatus(isShownTopBar);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, clears the support Fragment's private mChildFragmentManager field by
        // reflection. If that field name does not exist, the NoSuchFieldException is rethrown as a
        // RuntimeException.
        try {
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Marks the item read by committing to the newsRead preferences, keyed by the content id
     * string; nothing happens once the fragment is detached.
     */
    public void enterDetailActivity(ContentDigestVo contentDigestVo) {
        FragmentActivity context = getActivity();
        if(context != null) {
            IntentSelector.openActivity(context, contentDigestVo, 2);
            AppContext.newsRead.edit().putBoolean(String.valueOf(contentDigestVo.getContentId()), true).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        // Closes any open refresh header, rereads the night flag for the adapter, and stops the
        // video unless IntentToNewsDetail has handed the player to AppContext.
        if(mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        isNight =  (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
       newsRecycleViewAdapter.isNight=isNight;
        if (isClosePlayer) {
            stopPlayVideo();
        }
    }

    /**
     * Returns null, so refresh requests carry no sort time and isEmpty in loadData is always true.
     */
    private ContentDigestVo getRefreshDigest() {
        return null;
    }

    /******************************* 加载数据  *******************************/
    private void loadData(Constant.ActionType type) {
        // Builds one query for 20 items and runs it on a new thread; the handler receives the
        // result. A refresh sends no sort time, while a load-more sends the sort date of the last
        // adapter item, formatted as yyyy-MM-dd HH:mm:ss.
        String sortTime = null;
        ContentDigestVo contentDigestVo = null;
        switch (type) {
            case AUTO_PULL_DOWN_TO_REFRESH:
            case PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";
                contentDigestVo = getRefreshDigest();
                boolean isEmpty = false;
                if(contentDigestVo == null)
                    isEmpty = true;
                if(Constant.ActionType.PULL_DOWN_TO_REFRESH == type) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }
                boolean isConnected = NetUtils.isConnected(AppContext.getInstance());
                // When offline, the user is warned and the header closed, but the request below is
                // still sent.
                if(!isConnected) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishRefresh();
                }
                int dataSize = newsRecycleViewAdapter.getData().size();
                // The cache fills the list when offline or when the list is empty. The break on an
                // empty cache only leaves the switch, so a request is still sent in that case too.
                if((isEmpty && !isConnected) || dataSize == 0) {
                    List<ContentDigestVo> list = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                    if(list != null && list.size() > 0) {
                        List<NewsMultipleItem> mItems = NewsDataUtils.setNewsMulitpleItemData(list);
                        newsRecycleViewAdapter.setNewData(mItems);
                        newsRecycleViewAdapter.notifyDataSetChanged();
                    }else if(dataSize == 0 && (list == null || list.isEmpty())) {
                        break;
                    }
                    List<ContentDigestVo> bannerList = CacheUtils.getContentDigestList(CacheUtils.getBannerCacheKey(mChannel));
                    refreshImageSlider(bannerList);
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                }
                break;
            case PULL_UP_TO_LOAD_MORE:
                // 上拉加载较旧数据
                mCurrentOperator = "old";

                // As with refresh, being offline only warns the user and closes the footer; the
                // request is still sent unless the list is empty.
                if(!NetUtils.isConnected(AppContext.getInstance())) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishLoadMore();
                }

                // With no items there is no last sort date to page from, so no request is made.
                if(newsRecycleViewAdapter.getData().size() == 0) {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    return;
                }
                contentDigestVo = newsRecycleViewAdapter.getItem(newsRecycleViewAdapter.getData().size() - 1).getDigestVo();
                break;

            default:
                return;
        }

        if(contentDigestVo != null) {
            if(contentDigestVo.getSortDate() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sortTime = sdf.format(contentDigestVo.getSortDate());
            }
        }

        L.e("当前新闻频道：" + mChannel.getName() + " 当前频道地域code：" + mChannel.getAreaCode());
        // An empty area code is sent as null, and a non-empty one is sent unchanged.
        String channelId = Integer.valueOf(mChannel.getId()).toString();
        String channelAreaCode = mChannel.getAreaCode();
        if(channelAreaCode != null && TextUtils.isEmpty(channelAreaCode)){
                channelAreaCode=null;
        }

        MelrarioCloudQueryIndexListRequest request = new MelrarioCloudQueryIndexListRequest(channelId, channelAreaCode, sortTime, 20);
        Log.d("时间  StartTime", String.format("%010d", System.currentTimeMillis()));
        request.setHandler(mHandler);
        // Recorded before the thread starts, so the handler always finds it no matter how fast the
        // request completes.
        if ("old".equals(mCurrentOperator)) {
            mLoadMoreRequests.add(request);
        }
        new Thread(request).start();
    }

    /**
     * Stops the inline video when the event's video type is false, this tab is visible and the
     * adapter exists.
     */
    public void onEventMainThread(FragmentChangeByVideoPlayerEventBusModel event ){
        if (event==null) {
            return;
        }
        if (!event.getVideoType() && mVisibleToUser && null != newsRecycleViewAdapter) {
            stopPlayVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");

    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        newsRecycleViewAdapter.notifyDataSetChanged();
        // The root view takes focus so its key listener sees the back key. On key-up of back it
        // lets the event pass only in landscape mode, clearing that mode; otherwise it returns
        // true and consumes the key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event)
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (mIsLandscapeMode) {
                        mIsLandscapeMode = false;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        } );
        updateDayAndNight();
        isNight= (Boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        newsRecycleViewAdapter.isNight=isNight;
        // When visible, takes back the player a detail screen left in AppContext and clears it
        // there, then puts it back into the row at mVideoPosition. If that row's container is not
        // laid out, or no player was handed back, playback is stopped.
        if (mVisibleToUser) {
            newsRecycleViewAdapter.notifyDataSetChanged();
            isClosePlayer = true;
            mVideoPlayer = appContext.getPlayer();
            appContext.setPlayer(null);
            if (mVideoPlayer != null) {
                removeVideoParentView();
                video_player_tx = (RelativeLayout) newsRecycleViewAdapter.getViewByPosition(newsRecyclerView, mVideoPosition, R.id.video_player_tx);
                mVideoPlayer.setPlayerListener(this);
                if (video_player_tx != null) {
                    video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }else{
                    stopPlayVideo();
                }
            }else{
                stopPlayVideo();
            }
        }
        // Applies the banner from the last refresh again, then stamps oldCurrentTime if the list
        // is still empty.
        refreshImageSlider(bannerList);
        if(mImageSliderLayout!=null){
            mImageSliderLayout.setDayAndNight();
        }
        loadDataByTime();
    }

    /**
     * Set by a title tap on a video row, so the next stopPlayVideo that finds a player keeps
     * mVideoPosition.
     */
    private Boolean isVideoToNewsDetail = false;

    /**
     * For content type 3 with a live player at the same position i, keeps the player alive:
     * isClosePlayer is cleared so onPause will not stop it, and the detached player is put in
     * AppContext. For other content types the AppContext player is cleared. With content type 3
     * but a different position or no player, nothing changes.
     */
    public void IntentToNewsDetail(int i, ContentDigestVo contentDigestVo) {
        boolean isSamePosition = mVideoPosition == i;
        if ((contentDigestVo.getContentType())==3 && mVideoPlayer!=null) {
            if(isSamePosition) {
                isClosePlayer = false;
                removeVideoParentView();
                appContext.setPlayer(mVideoPlayer);
            }
        }else {
            appContext.setPlayer(null);
        }
    }


    /**
     * Empties the player's whole parent container, not only the player. It needs mVideoPlayer to
     * be non-null and its parent to be a RelativeLayout.
     */
    public void removeVideoParentView() {
        RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
        if(parent != null) {
            parent.removeAllViews();
        }
    }

    /**
     * Stamps oldCurrentTime while the list is empty; onCreateView compares that time with its
     * 30-minute limit.
     */
    private void loadDataByTime() {
        if (newsRecycleViewAdapter.getData().size() <= 0) {
            //获取当前时间
            long currTime = System.currentTimeMillis();
            SPUtils.put(getActivity(),"oldCurrentTime",currTime);
        }
    }

    /**
     * Destroys any previous player, then creates a new one for the item and plays it in
     * video_player_tx, which must already point at that item's container. The position is recorded
     * for the scroll listener's visibility check.
     */
    public void StartVideoPlayer(NewsMultipleItem newsMultipleItem, int position) {
        ContentDigestVo contentDigestVo = newsMultipleItem.getDigestVo();
 	    //播放视频
        String imageUrl = contentDigestVo.getTitleImg();
        if (imageUrl != null) {
            imageUrl = ImageUrlUtils.getValidImageUrl(imageUrl);
        }
        String videoUrl = contentDigestVo.getMediaPath();
        String videoFileID = contentDigestVo.getTencentFileId();
        String subAppId = contentDigestVo.getSubAppId();
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        mVideoPlayer = new VideoPlayer(getActivity());
        mVideoPlayer.setVideoUrl(subAppId, videoFileID, imageUrl, videoUrl,contentDigestVo.getVideoType());
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mVideoPlayer.setPlayerListener(this);
        mVideoPlayer.startPlay();
        mVideoPosition = position;
    }

    /**
     * Detaches and destroys the player and empties both the row and full-screen containers.
     * mVideoPosition becomes -1 unless isVideoToNewsDetail is set, in which case only that flag is
     * cleared, so the position survives exactly one stop that finds a player.
     */
    public void stopPlayVideo() {
        if(null != mVideoPlayer) {
            RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
            if(parent != null) {
                parent.removeAllViews();
            }
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
            if(!isVideoToNewsDetail){
                mVideoPosition = -1;
            }else{isVideoToNewsDetail=false;}

        }

        if(video_player_tx != null) {
            video_player_tx.removeAllViews();
        }

        if(mVideo_player_view_full != null) {
            mVideo_player_view_full.removeAllViews();
        }
    }

    /**
     * Moves the live player from its row into mVideo_player_view_full, sets full screen and
     * landscape, and calls setRedPacketImageStatu(false) and setTitleHide on the parent. It needs
     * a non-null mVideoPlayer.
     */
    public void setFullVideo() {
        if (parentFragment != null){
            parentFragment.setRedPacketImageStatu(false);
            parentFragment.setTitleHide();
        }
        mVideoPlayer.setFullVideo();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        removeVideoParentView();
        mVideo_player_view_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reverses setFullVideo: the player goes back into video_player_tx, which must still be set,
     * and the window returns to portrait without full screen.
     */
    public void setSmallVideo() {
        if (parentFragment != null){
            parentFragment.setRedPacketImageStatu(true);
            parentFragment.setTitleShow();
        }
        mVideoPlayer.setSmallVideo();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        removeVideoParentView();
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        // The root view is detached so the cached mRootView can be returned by the next
        // onCreateView. Handler messages already queued are dropped, so their results are never
        // applied.
        if(mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        // isClosePlayer is forced to true first, so hiding the tab stops any fling and always
        // stops the video once the adapter exists.
        isClosePlayer = true;
        if (!isVisibleToUser) {
            if(newsRecyclerView != null) {
                newsRecyclerView.stopScroll();
            }
            if (newsRecycleViewAdapter != null && isClosePlayer) {
                stopPlayVideo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under NEWS_CHANNEL so onCreateView can restore the channel.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    /**
     * Turns the clock header's refreshing off while the tab is hidden; onVisible turns it back on.
     */
    @Override
    public void onInvisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.disableRefreshing();");
            mPtrClockHeader.disableRefreshing();
        }
    }

    @Override
    public void onVisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.enableRefreshing();");
            mPtrClockHeader.enableRefreshing();
        }
    }

    /**
     * Opens area subscription with "subscribe_choice" stored under "news_detail" and request code
     * 257; the analytics event is sent even when no activity is attached.
     */
    public void switchArea() {
        Bundle bundle = new Bundle();
        bundle.putString("news_detail", "subscribe_choice");
        FragmentActivity context = getActivity();
        if (context != null) {
            IntentSelector.openActivity(context, AreaSubscribeActivity.class, bundle, 257, 2);
        }
        MobclickAgent.onEvent(context, "area_change");
    }

    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equals("back_top")) {
                smoothToTop();
            } else if (event.equals("back_one")) {
                smoothToOne();
            }
            // An event equal to this channel's name asks this tab to post its back-to-top button
            // state again.
            if (mChannel != null && event.equals(mChannel.getName())) {
                postBackToTopButtonState();
            }
        }
    }

    @Override
    public void onEndVideo() {

    }

    @Override
    public void onPlayerStart(boolean bfullScreen) {

    }

    /**
     * Leaves full screen if it was on, restores the parent's title and image state, and releases
     * the player.
     */
    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        if (mIsLandscapeMode) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLandscapeMode = false;
        }
        if (parentFragment != null){
            parentFragment.setRedPacketImageStatu(true);
            parentFragment.setTitleShow();
        }
        stopPlayVideo();
    }

    @Override
    public void onPlayerRenderRotation(int rotation) {
        // A rotation value of 1 switches to full screen; any other value returns the player to its
        // row.
        if(rotation == 1 ) {
            setFullVideo();
            mIsLandscapeMode = true;
        } else {
            setSmallVideo();
            mIsLandscapeMode = false;
        }
    }

    /**
     * Splits onScrolled into edge callbacks and direction callbacks and, after every scroll, stops
     * the inline video once its row leaves the visible range.
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Override for scrolling logic instead of {@link #onScrolled(RecyclerView, int, int)}
         *
         * This method will be called only when there is some vertical movement
         */
        public void onScrolledUp(){
        }

        public void onScrolledDown(){
        }

        /**
         * Called when a scroll action has reached the very top of the view
         */
        public void onScrolledToTop(){

        }
        public void onScrolledToBottom(){

        }
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Edges come first: at the top or bottom only the edge callback runs, so neither
            // direction callback fires there. dy > 0, which moves toward later items, is reported
            // as onScrolledUp.
            if(!recyclerView.canScrollVertically(-1)){
                onScrolledToTop();
            }else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }
            // Example: with the player at position 7 and rows 10 to 15 visible, 7 is less than 10,
            // so the video is stopped.
            if(mVideoPosition!=-1){
                int firstPosition = mRecycleManager.findFirstVisibleItemPosition();
                int lastPosition = mRecycleManager.findLastVisibleItemPosition();
                if(mVideoPosition<firstPosition||mVideoPosition>lastPosition){
                    stopPlayVideo();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

    }
}
