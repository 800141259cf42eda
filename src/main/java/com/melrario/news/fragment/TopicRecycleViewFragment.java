/*
 * Shows one news channel as a pull-to-refresh RecyclerView list with a search header, an optional
 * image slider banner and inline video playback. Pull-down refresh and load-more each build a
 * MelrarioCloudQueryIndexListRequest, run it on a new thread, and receive the result in mHandler.
 * The handler compares the message object with mRefreshRequest and mLoadMoreRequest, then either
 * replaces the list through handleRefresh or appends older items. EventBus strings drive the
 * back-to-top button and scroll commands. Video state lives in mVideoPlayer, mVideoPosition and
 * the two player containers, and stopPlayVideo is the shared teardown called from pause,
 * visibility changes, scrolling and refresh.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.melrario.news.activity.BaseCtrlActivity.BackGroundType;
import com.melrario.news.activity.TopicSearchActivity;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.activity.VideoRecommendListActivity;
import com.melrario.news.adapter.NewsMultipleItem;
import com.melrario.news.adapter.NewsRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.bean.FragmentChangeByVideoPlayerEventBusModel;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant.ActionType;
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
 * Implements VideoPlayer.OnPlayerListener so that each player created in StartVideoPlayer, or
 * re-attached in onResume, reports its finish and rotation back to this fragment.
 */
public class TopicRecycleViewFragment extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {
    private static final String TAG = "TopicRecycleViewFragment";
    /**
     * Bundle key under which onSaveInstanceState stores mChannel and from which onCreateView reads
     * it back.
     */
    private static final String NEWS_CHANNEL = "news_channel";
    AppContext appContext;
    View headBanner;
    PtrClockRecycleViewHeader mPtrClockHeader;
    /**
     * Inline container for the player. StartVideoPlayer and setSmallVideo add the player into it,
     * so it must be set before either is called; stopPlayVideo empties it.
     */
    RelativeLayout video_player_tx;
    /**
     * Full-screen container found in onCreateView. setFullVideo moves the player here and
     * stopPlayVideo empties it.
     */
    public RelativeLayout mVideo_player_view_full;
    MainTabNewsFragment parentFragment;
    public NewsRecycleViewAdapter newsRecycleViewAdapter;
    private List<ContentDigestVo> bannerList;
    private List<ContentDigestVo> mBannerList;//热点图List
    private RecyclerView ChildrecyclerView;
    private RelativeLayout mSearchLayout;
    private ImageSliderLayout mImageSliderLayout;
    private LinearLayout mFooter;
    private RecyclerView newsRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private SmoothScrollLayoutManager mRecycleManager;
    private boolean mIsLandscapeMode = false;
    /**
     * Gate against overlapping load-more requests. The scroll listener sets it to false before
     * loading, and the handler sets it back to true on every load-more result: success, empty or
     * failure.
     */
    private boolean LOADING_MORE_INDEX = true;
    /**
     * Set to "new" for a refresh and "old" for a load-more. loadData reads it to choose which
     * request field keeps the new request.
     */
    private String mCurrentOperator = "none";
    private MelrarioCloudQueryIndexListRequest mRefreshRequest;
    private MelrarioCloudQueryIndexListRequest mLoadMoreRequest;
    /**
     * Set to PULL_DOWN_TO_REFRESH only for a manual pull. handleRefresh shows the new-item toast
     * only in that case and then resets it to ACTION_NONE.
     */
    private ActionType mActionType = ActionType.ACTION_NONE;
    private boolean mIsFirst = true;
    private NewsChannel mChannel;
    private View mToast;
    private TextView mToastMsg;
    private long mRefreshStartTime = -1;
    private View mRootView;
    private boolean isNight;//判断是否夜间模式
    /**
     * When false, onPause keeps the player alive. IntentToNewsDetail sets it false when it hands
     * the playing video to the detail page; onResume and setUserVisibleHint set it back to true.
     */
    public Boolean isClosePlayer = true;
    public VideoPlayer mVideoPlayer;
    /**
     * Adapter position of the playing item, counted with header views; -1 means nothing is
     * playing. The scroll listener stops playback once this position leaves the visible range.
     */
    public int mVideoPosition = -1;
    /**
     * Updated by setUserVisibleHint. onResume and the EventBus video handler act only while it is
     * true.
     */
    public Boolean mVisibleToUser = true;

    /**
     * The channel passed here is the default. onCreateView replaces it with the saved-state value
     * and then with the "arguments" value, so the last one present wins; with the no-arg
     * constructor one of those must supply it.
     */
    public TopicRecycleViewFragment(NewsChannel mChannel) {
        this.mChannel = mChannel;
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(),"isNight", false);
    }

    public TopicRecycleViewFragment() {
    }

    /**
     * Banner click handler: it records an analytics event and opens the digest through
     * IntentSelector. A null digest is only logged.
     */
    ImageSliderLayout.ImageSliderClickListener mSliderClickListener = new ImageSliderLayout.ImageSliderClickListener() {

        @Override
        public void onImageSliderClick(ContentDigestVo digestVo) {
            if (digestVo != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MobclickAgent.onEvent(getActivity(), "focus_news");
                    IntentSelector.openActivity(activity, digestVo, 2);
                }
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread methods receive
        // posts for the fragment's whole lifetime, even while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        // Ends any running refresh animation so it does not stay on screen when the fragment is
        // left.
        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
        }
        // Re-reads night mode and passes it to the adapter so the next bind uses the current
        // theme.
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(),"isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        // Keeps the player when it was handed to the detail page; otherwise the player is
        // destroyed on pause.
        if (isClosePlayer) {
            stopPlayVideo();
        }
    }

    /**
     * Builds one request for the given action and starts it on a new thread; the result returns
     * through mHandler. Action types other than the three handled ones return without sending
     * anything.
     */
    private void loadData(ActionType type) {
        ContentDigestVo findDigestVo = null;
        switch (type) {
            case AUTO_PULL_DOWN_TO_REFRESH:
            case PULL_DOWN_TO_REFRESH:
                // The handler routes each result by the request that produced it: the latest
                // refresh request goes to handleRefresh and the latest load-more request appends.
                mCurrentOperator = "new";
                // getRefreshDigest returns null, so flag always ends up true in this branch.
                boolean flag = false;// 是否取缓存
                findDigestVo = getRefreshDigest();
                if (null == findDigestVo) {
                    flag = true;
                }
                if (ActionType.PULL_DOWN_TO_REFRESH == type) {
                    mActionType = ActionType.PULL_DOWN_TO_REFRESH;
                }
                // When offline, a toast is shown and the spinner stopped, but the method still
                // goes on to build and send the request below.
                boolean isConnected = NetUtils.isConnected(AppContext.getInstance());
                if (!isConnected) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishRefresh();
                }
                int visibleItemCount = newsRecycleViewAdapter.getData().size();
                // && binds tighter than ||, so this means (flag && !isConnected) || list empty.
                // For example, being offline with items shown, or online with an empty list, both
                // reload the list from the channel cache.
                if (flag && !isConnected || visibleItemCount == 0) {
                    // 判断如果没有网络，从缓存拿数据
                    List<ContentDigestVo> allCacheDigest = CacheUtils.getContentDigestList(
                            CacheUtils.getDigestCacheKey(mChannel));
                    if (null != allCacheDigest && allCacheDigest.size() > 0) {
                        List<NewsMultipleItem> datas = NewsDataUtils.setNewsMulitpleItemData(allCacheDigest);
                        newsRecycleViewAdapter.setNewData(datas);
                        newsRecycleViewAdapter.notifyDataSetChanged();
                    } else if (visibleItemCount == 0 && (null == allCacheDigest || allCacheDigest.isEmpty())) {
                        break;
                    }
                    showContent(BackGroundType.CONTENT);
                }
                break;
            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = "old";
                // Offline load-more also shows a toast and stops the footer animation, then
                // continues.
                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishLoadMore();
                }
                visibleItemCount = newsRecycleViewAdapter.getData().size();
                // Load-more needs a last item to page from; with an empty list no request is
                // built.
                if (visibleItemCount == 0) {
                    L.i(TAG, "\u5f53\u524d\u65b0\u95fb\u5217\u8868\u4e3a\u7a7a\uff0c\u4e0d\u5141\u8bb8\u53d6\u5386\u53f2\u64cd\u4f5c");
                    return;
                }
                // The last item in the data list is the reference; its sortDate becomes the
                // request's date parameter.
                findDigestVo = newsRecycleViewAdapter.getItem(newsRecycleViewAdapter
                        .getData().size() - 1).getDigestVo();
                break;
            default:
                return;
        }

        // Stays null on refresh, because the reference digest is null there, so refresh requests
        // carry no date.
        String sortDateStr = null;
        if (null != findDigestVo && null != findDigestVo.getSortDate()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sortDateStr = sdf.format(findDigestVo.getSortDate());
        }

        L.e("\u5f53\u524d\u65b0\u95fb\u9891\u9053\uff1a" + mChannel.getName() + " \u5f53\u524d\u9891\u9053\u5730\u57dfcode\uff1a" + mChannel.getAreaCode());
        String ChannelId = Integer.valueOf(mChannel.getId()).toString();
        String areaCode = mChannel.getAreaCode();
        // 空的地域code按null传
        if (areaCode != null && TextUtils.isEmpty(areaCode)) {
            areaCode = null;
        }
        // Each request asks for 20 items.
        MelrarioCloudQueryIndexListRequest request = new MelrarioCloudQueryIndexListRequest(ChannelId, areaCode, sortDateStr, 20);
        Log.d("\u65f6\u95f4  StartTime",String.format("%010d",System.currentTimeMillis()));
        request.setHandler(mHandler);
        // Keeping the request lets the handler match results by identity. A newer refresh replaces
        // mRefreshRequest, so an older refresh result matches neither field and only stops the
        // spinners.
        if ("new".equals(mCurrentOperator)) {
            mRefreshRequest = request;
        } else {
            mLoadMoreRequest = request;
        }
        // The request posts to mHandler. mHandler was created with the fragment and uses the
        // Looper of the thread that constructed it, so results are handled there.
        new Thread(request).start();
    }
    /**
     * First visible position recorded by postBackToTopButtonState; the scroll-to-top methods reset
     * it to 0.
     */
    private int posIndex;
    /**
     * Jumps instantly when the last visible position is past 35, to avoid a long animated scroll;
     * otherwise it scrolls smoothly. It then posts "gone_button" to hide the back-to-top button.
     */
    public void smoothToTop() {
        if (null != newsRecyclerView) {
            if (mRecycleManager != null) {
                if (mRecycleManager.findLastVisibleItemPosition() > 35) {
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
     * Behaves exactly like smoothToTop: it goes to position 0 and hides the button.
     */
    public void smoothToOne() {
        if (null != newsRecyclerView) {
            if (mRecycleManager != null) {
                if (mRecycleManager.findLastVisibleItemPosition()>35){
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
     * Needs mRecycleManager, so it must run after initView. With 5 as the threshold, a first
     * visible position of 7 shows the button and 3 hides it.
     */
    public void postBackToTopButtonState(){
        posIndex = mRecycleManager.findFirstVisibleItemPosition();
        if (posIndex >= 5) {
            EventBus.getDefault().post("show_button");
        }else if (posIndex < 5){
            EventBus.getDefault().post("gone_button");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // Assumes the parent is a MainTabNewsFragment; any other parent makes this cast throw.
        parentFragment = (MainTabNewsFragment) getParentFragment();
        parentFragment.setMainNewsTitleHideOrShow(1);
        appContext = (AppContext) getActivity().getApplicationContext();
        if (null != savedInstanceState) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }
        Bundle args = getArguments();
        if (null != args) {
            mChannel = (NewsChannel) args.getSerializable("arguments");
        }
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(),"isNight", false);
        // The root view is inflated only once and reused after onDestroyView detaches it. On
        // reuse, an automatic refresh runs when no stamp was saved or the stamp is older than 30
        // minutes (1,800,000 ms). For example, a stamp 40 minutes old triggers it.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_news_recycleview, container, false);
            mVideo_player_view_full = (RelativeLayout) mRootView.findViewById(R.id.video_player_tx_full);
            initView(mRootView);
            updateDayAndNight();

            L.e("channel name:" + mChannel.getName() + " onCreateView, initView;");
        } else {
            // The stamp is written after each automatic refresh here and by loadDataByTime
            // whenever the list is empty.
            long oldCurrentTime = (long) SPUtils.get(getActivity(), "oldCurrentTime", (long) 0);
            long nowCurrentTime = System.currentTimeMillis();
            if (oldCurrentTime == 0 || 30 * 60 * 1000 < nowCurrentTime - oldCurrentTime) {
                // Posted so that the scroll and the refresh run once the reused view is attached
                // again.
                newsRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        newsRecyclerView.scrollToPosition(0);
                        mRefreshLayout.autoRefresh();
                        L.e("channel name:" + mChannel.getName() + " channel id:" + mChannel.getId() + "onCreateView, setRefreshing(true);");
                        SPUtils.put(getActivity(), "oldCurrentTime", System.currentTimeMillis());
                    }
                });
            }
        }
        return mRootView;
    }

    /**
     * Depends on initView having set mRefreshLayout and mImageSliderLayout. Night mode uses gray
     * slider text (0xff999999) and day mode uses white.
     */
    public void updateDayAndNight() {
        if (isNight) {
            mRefreshLayout.setBackgroundResource(R.drawable.bg_fragment_news_night);
            mImageSliderLayout.setTextNightColor(0xff999999);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            mImageSliderLayout.setUpDataDayOrNight();
        } else {
            mRefreshLayout.setBackgroundResource(R.color.news_digest_background_color);
            mImageSliderLayout.setTextNightColor(0xffffffff);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImageSliderLayout.setUpDataDayOrNight();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The in-layout toast starts hidden; showToast makes it visible only for each message.
     */
    private void initToast(View view) {
        mToast = view.findViewById(R.id.toast);
        mToastMsg = (TextView) view.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * After 300 ms the message is shown; 500 ms later it fades from alpha 1 to 0.1 over 1000 ms
     * and is then hidden, about 1.8 s in all. Nothing happens if initToast has not run yet.
     */
    private void showToast(final String msg) {
        if (mToast != null&&mToastMsg!=null) {
            mToast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToast.setVisibility(View.VISIBLE);
                    mToastMsg.setText(msg);
                    mToast.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
                            alphaAnimation.setDuration(1000);
                            mToast.startAnimation(alphaAnimation);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mToast.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 500);


                }
            }, 300);

        }
    }

    /**
     * Order matters: the adapter must exist before addSearchLayout adds its header, and the slider
     * must be found before updateDayAndNight runs from onCreateView. The automatic refresh near
     * the end sends a request whose result reaches handleRefresh through mHandler, and
     * handleRefresh uses mPtrClockHeader.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initToast(view);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.new_list_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);//拉伸的时候是否插件主页面
        newsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //设置管理器
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        newsRecyclerView.setLayoutManager(mRecycleManager);
        //获取的是NewsRecycleViewAdapter的实例
        newsRecycleViewAdapter = new NewsRecycleViewAdapter(getActivity());
        newsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//alpha动画；
        newsRecyclerView.setAdapter(newsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());//加入条目间的动画效果；例如增删改的动画；
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An item tap opens the digest's detail page and marks it read.
                NewsMultipleItem newsMultipleItem = (NewsMultipleItem) adapter.getItem(position);
                ContentDigestVo contentDigestVo = newsMultipleItem.getDigestVo();
                enterDetailActivity(contentDigestVo);
            }
        });

        //点击子条目
        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NewsMultipleItem item = (NewsMultipleItem) adapter.getItem(position);
                ContentDigestVo contentDigestVo = item.getDigestVo();

                switch (view.getId()) {
                    //点击条目图片
                    case R.id.item_video_image: {
                        Bundle args = new Bundle();
                        args.putSerializable("news_detail", item.getDigestVo());
                        IntentSelector.openActivity(
                                getActivity(),
                                VideoRecommendListActivity.class, args,
                                0, 4);
                        break;
                    }

                    //点击视频的标题
                    case R.id.item_abstract_title: {
                        // The flag makes the next stopPlayVideo keep mVideoPosition. The
                        // header-adjusted position lets IntentToNewsDetail see whether the tapped
                        // item is the one playing.
                        isVideoToNewsDetail=true;
                        IntentToNewsDetail(adapter.getHeaderLayoutCount()+position,contentDigestVo);
                        mVideoPosition = position+adapter.getHeaderLayoutCount();
                        //进入视频详情
                        enterDetailActivity(contentDigestVo);
                        break;

                    }
                    case R.id.title_layout_zt: {
                        IntentSelector.openTopicDetail(getActivity(), contentDigestVo, 2);

                        // Topic items are marked read under the content id plus "topic"; normal
                        // items in the next case use the bare content id.
                        AppContext.newsRead.edit().putBoolean(
                                contentDigestVo.getContentId() + "topic", true)
                                .commit();
                        break;
                    }
                    case R.id.title_layout: {
                        IntentSelector.openActivity(getActivity(), contentDigestVo, 2,1);

                        AppContext.newsRead.edit().putBoolean(
                                String.valueOf(contentDigestVo.getContentId()), true)
                                .commit();
                        break;
                    }

                    default:
                        break;
                }
            }
        });
        //设置下拉刷新监听
        mRefreshLayout.setEnableAutoLoadMore(true);//滚动到底部时自动加载更多
        // A manual pull scrolls to the top, redraws, records the start time and an analytics
        // event, then starts a refresh request.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(),"news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(ActionType.PULL_DOWN_TO_REFRESH);
            }
        });

        //设置上拉加载监听
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Unlike the scroll path, this path does not clear the gate before loading, so it
                // does not block a second load-more from the scroll listener.
                if (LOADING_MORE_INDEX){
                    MobclickAgent.onEvent(getActivity(),"news_list_old");
                    loadData(ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }
        });

        // The "up" and "down" strings and the back-to-top state are posted for listeners outside
        // this fragment. The button is shown once the first visible position reaches 5.
        newsRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            int pos;
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                }else if (pos < 5){
                    EventBus.getDefault().post("gone_button");
                }
                // Prefetch point: with more than 14 items it is size-4, otherwise size-1. For
                // example, 20 items give 16 and 10 items give 9. The last visible position must
                // equal it exactly for the load to start.
                int threshold = (newsRecycleViewAdapter.getData().size() > 14) ? newsRecycleViewAdapter.getData().size() - 4 : newsRecycleViewAdapter.getData().size() - 1;
                if (mRecycleManager.findLastVisibleItemPosition() == threshold) {
                    if (LOADING_MORE_INDEX) {
                        MobclickAgent.onEvent(getActivity(), "news_list_old");
                        LOADING_MORE_INDEX = false;
                        loadData(ActionType.PULL_UP_TO_LOAD_MORE);
                    }
                }
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("down");
                if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }else if (pos >= 5){
                    EventBus.getDefault().post("show_button");
                }
            }
        });
        mFooter = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
        // The banner header is inflated here but added to the adapter only by refreshImageSlider.
        // Its slider height comes from ScreenUtils.
        headBanner = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        addSearchLayout();
        mImageSliderLayout = (ImageSliderLayout) headBanner.findViewById(R.id.image_slider);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSliderLayout.getLayoutParams();
        layoutParams.height = ScreenUtils.getImageSliderLayoutHeight(getActivity());
        mImageSliderLayout.setLayoutParams(layoutParams);

        // 频道71且地域code不为1018时，或本地频道，显示地域切换
        if (mChannel != null && 71 == mChannel.getId() && mChannel.getAreaCode() != null
                && !"1018".equals(mChannel.getAreaCode())) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
        } else if (mChannel != null && 1 == mChannel.getIsLocal()) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
        } else {
            mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
        }

        mImageSliderLayout.setAreaSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from switchArea is printed and swallowed, so a failed switch
                // leaves the page unchanged.
                try {
                    switchArea();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //首次进入自动刷新
        mRefreshLayout.autoRefresh();
        mPtrClockHeader = (PtrClockRecycleViewHeader) view.findViewById(R.id.ptr_clock_header);
        // The header keeps its last-update time under channel id plus area code; handleRefresh
        // writes the same key on success. For example, id 71 with area "1018" gives "711018". -1
        // is the starting value.
        mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1);
        mPtrClockHeader.setChannelName(mChannel.getName());
    }

    /**
     * Always null, so every refresh has no reference item and sends no date.
     */
    private ContentDigestVo getRefreshDigest() {
        return null;
    }

    /**
     * The search bar is the first header view; tapping it opens TopicSearchActivity.
     */
    private void addSearchLayout() {
        mSearchLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_search, null);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getContext(), TopicSearchActivity.class));
            }
        });
        newsRecycleViewAdapter.addHeaderView(mSearchLayout);
    }

    /**
     * Portrait restores the window for the main activity and shows the top bar; landscape hides
     * the bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            // 设置竖屏
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), true, isNight);
            updateTopBarStatus(true);
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            // 设置横屏
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), false, isNight);
            updateTopBarStatus(false);
        }
    }

    /**
     * Notifies the activity and the parent fragment, each only if it implements
     * IUpdateTopBarStatus; it does nothing unless both are present.
     */
    private void updateTopBarStatus(boolean show) {
        FragmentActivity activity = getActivity();
        Fragment parentFragment = getParentFragment();
        if (null != activity && null != parentFragment) {
            if (activity instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) activity).updateTopBarStatus(show);
            }
            if (parentFragment instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) parentFragment).updateTopBarStatus(show);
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

        // Clears the support Fragment's private mChildFragmentManager by reflection, so a later
        // attach does not reuse the child manager from the old host. If the field is missing or
        // inaccessible, detaching fails with a RuntimeException.
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the detail page and stores a read flag keyed by content id. When detached, nothing is
     * opened or recorded. digestVo must not be null.
     */
    public void enterDetailActivity(ContentDigestVo digestVo) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            IntentSelector.openActivity(activity, digestVo, 2);
            AppContext.newsRead.edit().putBoolean(
                    String.valueOf(digestVo.getContentId()), true)
                    .commit();
        }

    }

    /**
     * Stamps the current time only while the list is empty, so the 30-minute check in onCreateView
     * counts from this moment.
     */
    private void loadDataByTime(){
        if (newsRecycleViewAdapter.getData().size() <= 0) {
            long nowCurrentTime = System.currentTimeMillis();
            SPUtils.put(getActivity(), "oldCurrentTime", nowCurrentTime);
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
        // The view takes focus so that its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On back-key release, landscape mode only clears the flag and returns false,
                // leaving the event unconsumed. In portrait it returns true, which consumes the
                // event at this view.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsLandscapeMode) {// 横屏模式
                        mIsLandscapeMode = false;
                    } else {
                        // 竖屏模式
                        return true;
                    }
                }
                return false;
            }
        });
        updateDayAndNight();
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(),"isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        // While visible, the adapter redraws and isClosePlayer goes back to true, so a later pause
        // tears the player down again.
        if (mVisibleToUser) {
            newsRecycleViewAdapter.notifyDataSetChanged();
            isClosePlayer = true;
            mVideoPlayer = null;

            if (null != mVideoPlayer) {
                removeVideoParentView();
                video_player_tx = (RelativeLayout) newsRecycleViewAdapter.getViewByPosition(newsRecyclerView, mVideoPosition, R.id.video_player_tx);
                mVideoPlayer.setPlayerListener(this);
                video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                stopPlayVideo();
            }
        }

        if (null != mImageSliderLayout) {
            mImageSliderLayout.setDayAndNight();
        }
        // Refreshes the reuse stamp when the list is still empty.
        loadDataByTime();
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
        // Detaching the cached root from its old parent lets the next onCreateView return it
        // again. Pending handler messages are dropped, so results already posted are discarded.
        if (null != mRootView && null != mRootView.getParent()) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // May run before the view exists, hence the null checks. Hiding the page stops any fling
        // and the video.
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        isClosePlayer = true;
        if (!isVisibleToUser) {
            if (null != newsRecyclerView) {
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
        // Clears pending handler messages and unregisters from EventBus, balancing the
        // registration made in onCreate.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the channel so onCreateView can restore it after recreation.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    @Override
    public void onEndVideo() {

    }

    @Override
    public void onPlayerStart(boolean fullScreen) {

    }

    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // Leaves full screen and portrait only if the player was in landscape, then restores the
        // parent's title and red-packet image and tears the player down.
        if (mIsLandscapeMode) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLandscapeMode = false;
        }
        parentFragment.setRedPacketImageStatu(true);
        parentFragment.setTitleShow();
        stopPlayVideo();
    }

    @Override
    public void onPlayerRenderRotation(int rotation) {
        // Rotation value 1 switches to the full-screen container; any other value returns the
        // player to the inline container.
        if (rotation == 1) {
            setFullVideo();
            mIsLandscapeMode = true;
        } else {
            setSmallVideo();
            mIsLandscapeMode = false;
        }
    }

    /**
     * Final onScrolled dispatches to exactly one hook, checking in this order: top, bottom, scroll
     * up (dy<0, onScrolledDown), scroll down (dy>0, onScrolledUp). So at the bottom edge,
     * onScrolledUp and its load-more check do not fire.
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The first scroll only looks up the recommend row's inner RecyclerView. Later scrolls
            // move it sideways by dy, for example 30 px, but only while that row is fully visible.
            if (ChildrecyclerView == null) {
                ChildrecyclerView = newsRecycleViewAdapter.getRecommendRecycleView();

            } else {
                Integer posIndex = newsRecycleViewAdapter.getRecommendViewPos();
                if (posIndex != null) {
                    int firstPos = mRecycleManager.findFirstCompletelyVisibleItemPosition();
                    int lastPos = mRecycleManager.findLastCompletelyVisibleItemPosition();
                    if (posIndex >= firstPos && posIndex <= lastPos) {
                        ChildrecyclerView.scrollBy(dy, 0);
                    }

                }
            }
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }
            //正在播放的视频滑出可见区域时停止播放
            if(mVideoPosition!=-1) {
                int firstPos = mRecycleManager.findFirstVisibleItemPosition();
                int lastPos = mRecycleManager.findLastVisibleItemPosition();
                // Stops playback once the playing position is outside the visible range from first
                // to last.
                if (mVideoPosition < firstPos || mVideoPosition > lastPos) {
                    stopPlayVideo();
                }
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolledToTop() {

        }

        public void onScrolledToBottom() {

        }

        public void onScrolledUp() {

        }

        public void onScrolledDown() {

        }
    }

    /*
     * 处理刷新请求的结果
     */

    private void handleRefresh(MelrarioCloudQueryIndexListRequest request) {
        L.e("channel name:" + mChannel.getName() + " handleRefresh, onRefreshComplete();");
        mRefreshLayout.finishRefresh();
        int newCount = 0;
        if (request.isOperationSuccess()) {
            String channelId = mChannel.getId() + mChannel.getAreaCode();
            mPtrClockHeader.setLastUpdateTime(channelId, System.currentTimeMillis());
            List<ContentDigestVo> digestVoList = request.getDigestListResponse();
            int nCount = 0;
            if (digestVoList != null) {
                nCount = digestVoList.size();
            }

            // Only when this derived list is non-empty is the adapter list replaced; otherwise the
            // current items stay.
            List<NewsMultipleItem> newVoList =
                    NewsDataUtils.removeDuplicateNewData(
                            digestVoList,
                            newsRecycleViewAdapter.getData());
            // A non-null result from NewsDataUtils.cancel replaces the adapter list before the new
            // items are considered.
            List<NewsMultipleItem> cancelTop = NewsDataUtils.cancel(null, newsRecycleViewAdapter.getData());
            if (null != cancelTop) {
                newsRecycleViewAdapter.setNewData(cancelTop);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            if (null != newVoList && !newVoList.isEmpty()) {
                // Replacing the list shifts positions, so the playing video is stopped first.
                stopPlayVideo();
                List<ContentDigestVo> contentDigestList = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                if (null != digestVoList && digestVoList.size() > 0 && contentDigestList != null) {

                    //数据作为新数据传入
                    List<NewsMultipleItem> digestVoList1 = NewsDataUtils.setNewsMulitpleItemData(digestVoList);
                    //缓存数量不少于新数据数量时，统计本次返回中不在新数据集合里的条数
                    if (contentDigestList.size() >= newVoList.size()) {
                        // The set starts with the ids of newVoList; each response id not already
                        // in it counts. For example, ids {1,2,3} against a response {1,2,3,4,5}
                        // give newCount 2. This runs only when the cache exists and holds at least
                        // as many items as newVoList.
                        Set<Object> newsIds = new HashSet<>();
                        for (NewsMultipleItem digestVo : newVoList) {
                            newsIds.add(digestVo.getDigestVo().getContentId());
                        }
                        for (NewsMultipleItem digestVo : digestVoList1) {
                            if (newsIds.add(digestVo.getDigestVo().getContentId())) {
                                newCount++;
                            }
                        }
                    }
                }
                //判断是否有推荐的新闻
                RecommendNewsVo recommendNewsVo = request.getRecommendNews();
                //推荐位置有效时，在该位置插入推荐新闻
                if (null != recommendNewsVo && null != recommendNewsVo.getRecommendPosition()) {
                    Integer recommendPosition = recommendNewsVo.getRecommendPosition();
                    // The recommend position is 1-based and must lie between 1 and
                    // newVoList.size(). For example, 3 with 10 items inserts at index 2.
                    if (null != recommendPosition
                            && recommendPosition > 0 && recommendPosition <= newVoList.size()) {
                        //  集合的索引开始值为0，所以减一
                        int nIndex = recommendPosition - 1;
                        if (nIndex < 0) {
                            nIndex = 0;
                        }
                        newVoList.add(nIndex, new NewsMultipleItem(recommendNewsVo));
                    }
                }
                // The whole list becomes the response-derived items; older items are not kept
                // after them.
                newsRecycleViewAdapter.setNewData(newVoList);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            // 更新缓存
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), digestVoList);

            if (ActionType.PULL_DOWN_TO_REFRESH == mActionType) {
                if (newCount > 0) {
                    showToast("\u6709" + newCount + "\u6761\u66f4\u65b0");
                }
                mActionType = ActionType.ACTION_NONE;

            }
            L.i(TAG, "\u5237\u65b0\u65b0\u95fb\u5217\u8868\u6210\u529f\uff0cchannelId\uff1a" + mChannel.getId());
        } else {
            L.i(TAG, "\u5237\u65b0\u65b0\u95fb\u5217\u8868\u5931\u8d25\uff0cchannelId\uff1a" + mChannel.getId());
        }
        // mIsFirst is cleared after the first result, whatever the outcome.
        if (mIsFirst)
            mIsFirst = false;
        showContent(BackGroundType.CONTENT);
    }


    /**
     * 轮播图的设置
     *
     * @param mBannerList
     */
    private void refreshImageSlider(List<ContentDigestVo> mBannerList) {
        // A null or empty banner hides the slider and removes every header view, the search bar
        // included. A non-empty banner adds headBanner only when there are no headers, so with the
        // search bar present the slider is filled but not added.
        if (null == mBannerList || mBannerList.isEmpty()) {
            if (newsRecycleViewAdapter.getHeaderLayoutCount() != 0) {
                newsRecycleViewAdapter.removeAllHeaderView();
            }
            mImageSliderLayout.setVisibility(View.GONE);
            return;
        } else {
            // 找到ImageSliderLayout，更新数据
            mImageSliderLayout.setVisibility(View.VISIBLE);
            if (newsRecycleViewAdapter.getHeaderLayoutCount() == 0) {
                newsRecycleViewAdapter.addHeaderView(headBanner);
            }
            this.mBannerList = mBannerList;
            mImageSliderLayout.addSliders(mBannerList, mSliderClickListener);
        }
    }

    @Override
    public void onInvisible() {
        if (null != mPtrClockHeader) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.disableRefreshing();");
            // Refreshing is disabled while the page is hidden; onVisible enables it again.
            mPtrClockHeader.disableRefreshing();
        }
    }

    @Override
    public void onVisible() {
        if (null != mPtrClockHeader) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.enableRefreshing();");
            mPtrClockHeader.enableRefreshing();
        }
    }

    public void switchArea() {
        Bundle args = new Bundle();
        args.putString("news_detail", "subscribe_choice");
        FragmentActivity activity = getActivity();
        if (null != activity) {
            // Opens area subscription with "news_detail" set to "subscribe_choice". The analytics
            // event is sent even when there is no activity.
            IntentSelector.openActivity(activity, AreaSubscribeActivity.class, args,
                    257, 2);
        }
        MobclickAgent.onEvent(activity, "area_change");
    }
    /**
     * 发送给频道fragment的一般消息
     *
     * @param str
     */

    public void onEventMainThread(String str) {
        if (null != str) {
            if (str.equals("back_top")) {
                smoothToTop();
            }else if (str.equals("back_one")) {
                smoothToOne();
            }
            if (mChannel != null && str.equals(mChannel.getName())){
                postBackToTopButtonState();
            }
        }
    }
    public void onEventMainThread(FragmentChangeByVideoPlayerEventBusModel model) {
        // A model whose getVideoType is false stops this page's video, but only while the page is
        // visible.
        if (model != null && !model.getVideoType()) {
            //判断fragment是否活跃，并且关闭
            if (mVisibleToUser && newsRecycleViewAdapter != null) {
                stopPlayVideo();
            }
        }
    }

    /**
     * Set by a video-title tap; the next stopPlayVideo consumes it once and keeps mVideoPosition.
     */
    private Boolean isVideoToNewsDetail = false;


    /**
     * For content type 3 with a live player, the player goes to AppContext only when the tapped
     * position equals mVideoPosition, and isClosePlayer is cleared so onPause keeps it. For
     * example, with mVideoPosition 4 and a tap at 4, the player is handed off. Any other content
     * type, or no player, clears the shared player.
     */
    public void IntentToNewsDetail(int position, ContentDigestVo digestVo) {

        boolean isCurrentVideo = mVideoPosition == position;
        //点击的是正在播放的视频时，把播放器交给详情页
        if (digestVo.getContentType() == 3 && mVideoPlayer != null) {
            if (isCurrentVideo) {
                isClosePlayer = false;
                removeVideoParentView();
                appContext.setPlayer(mVideoPlayer);
            }

        }else {
            appContext.setPlayer(null);
        }
    }

    /**
     * Requires a non-null mVideoPlayer. It removes every child of the player's parent, not only
     * the player, and assumes that parent is a RelativeLayout.
     */
    public void removeVideoParentView() {
        //先切断之前的连接
        RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
        if (parent !=null) {
            parent.removeAllViews();
        }
    }

    /**
     * Destroys and detaches any previous player before creating a new one, so at most one player
     * exists. A non-null cover URL is first passed through ImageUrlUtils. The player goes into
     * video_player_tx, and position is recorded for the visibility check in the scroll listener.
     */
    public void StartVideoPlayer(NewsMultipleItem item , int position){
        ContentDigestVo contentDigestVo = item.getDigestVo();
        String imgUrl = contentDigestVo.getTitleImg();

        if (imgUrl != null) {
            imgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
        }
        final String coverImgUrl = imgUrl;
        String videoUrl = contentDigestVo.getMediaPath();
        String fileId = contentDigestVo.getTencentFileId();
        String appId = contentDigestVo.getSubAppId();
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        mVideoPlayer = new VideoPlayer(getActivity());
        mVideoPlayer.setVideoUrl(appId, fileId, coverImgUrl, videoUrl, contentDigestVo.getVideoType());
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mVideoPlayer.setPlayerListener(this);
        mVideoPlayer.startPlay();
        mVideoPosition = position;
    }

    //删除视频和监听事件
    public void stopPlayVideo()
    {
        // With no player there is nothing to destroy, but both containers are still emptied.
        // mVideoPosition resets to -1 unless a title tap set isVideoToNewsDetail, which is then
        // cleared.
        if(mVideoPlayer!=null)
        {
            RelativeLayout viewGroup = (RelativeLayout) mVideoPlayer.getParent();
            if (viewGroup!=null)
                viewGroup.removeAllViews();

            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;

            if (!isVideoToNewsDetail) {
                mVideoPosition = -1;
            }else {
                isVideoToNewsDetail =false;
            }
        }
        if (video_player_tx !=null) {
            video_player_tx.removeAllViews();
        }
        if (mVideo_player_view_full != null) {
            mVideo_player_view_full.removeAllViews();
        }

    }
    /**
     * Requires a live player. It hides the parent's title and red-packet image and sets the
     * full-screen window flag, switches to landscape only for video type 1, then moves the player
     * into the full-screen container.
     */
    public void setFullVideo() {
        parentFragment.setRedPacketImageStatu(false);
        parentFragment.setTitleHide();
        mVideoPlayer.setFullVideo();//把视频播放器设置成全屏

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏顶部的电池等状态栏,
        //横屏视频时切换为横屏
        if (mVideoPlayer != null && mVideoPlayer.getVideoType() == 1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        removeVideoParentView();
        mVideo_player_view_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reverses setFullVideo: it restores the parent's title, clears the full-screen flag, forces
     * portrait and moves the player back into video_player_tx.
     */
    public void setSmallVideo() {
        parentFragment.setRedPacketImageStatu(true);
        parentFragment.setTitleShow();
        mVideoPlayer.setSmallVideo();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 清除全屏标志
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        removeVideoParentView();
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            // With no activity, or one that is finishing, the result is dropped and the spinners
            // are not finished.
            if (null == activity || activity.isFinishing()) {
                return;
            }

            // 新闻列表请求结果
            if (4098 == msg.what) {
                L.e("channel name:" + mChannel.getName() + " \u83b7\u53d6\u65b0\u95fb\u5217\u8868");
                MelrarioCloudQueryIndexListRequest request = (MelrarioCloudQueryIndexListRequest) msg.obj;

                if (request == mRefreshRequest) {// 刷新
                    L.e("channel name:" + mChannel.getName() + " \u5237\u65b0\u7ed3\u675f");
                    handleRefresh(request);
                } else if (request == mLoadMoreRequest) {
                    // Every outcome sets the gate back to true. An empty result shows a
                    // no-more-news toast; otherwise the items are appended.
                    if (request.isOperationSuccess()) {
                        List<ContentDigestVo> allCacheDigest = request.getDigestListResponse();
                        //如果本次获取数据为空，则没有更多新闻
                        if (allCacheDigest == null || allCacheDigest.isEmpty()) {
                            T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                            LOADING_MORE_INDEX = true;
                        } else {
                            List<NewsMultipleItem> datas = NewsDataUtils.setNewsMulitpleItemData(allCacheDigest);
                            newsRecycleViewAdapter.addData(datas);
                            LOADING_MORE_INDEX = true;
                        }
                    } else {
                        L.i(TAG, "\u52a0\u8f7d\u65b0\u95fb\u5217\u8868\u5931\u8d25\uff0cchannelId\uff1a" + mChannel.getId());
                        LOADING_MORE_INDEX = true;
                    }

                }
                // Both spinners finish for any 4098 message, including a stale request that
                // matched neither field.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }
    };

}
