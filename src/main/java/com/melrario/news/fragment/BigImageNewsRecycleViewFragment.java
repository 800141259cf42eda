/*
 * Shows one news channel as a RecyclerView list with a banner slider header, an optional rotating
 * topic header, pull-to-refresh, load-more and one inline video player. A pull-down, an automatic
 * refresh or a near-bottom scroll calls loadData, which builds a
 * MelrarioCloudQueryIndexListRequest, runs it on a new thread and hands it mHandler. The handler
 * expects msg.obj to be that request, so membership in mLoadMoreRequests tells it whether to
 * append older items or pass the request to handleRefresh. handleRefresh replaces the list and
 * rewrites the channel's digest and banner caches, which loadData and refreshImageSlider fall back
 * on when offline. EventBus strings drive the back-to-top button and scroll-to-top, and the player
 * moves between a row container, the full-screen container and AppContext.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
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
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.ImageSlider.ImageSliderBigImgLayout;
import com.melrario.news.widget.PtrClockRecycleViewHeader;
import com.melrario.news.widget.TextViewSwitcher;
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
 * RecycleView形式新闻广场
 *
 */
public class BigImageNewsRecycleViewFragment extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {

    private static final String TAG = "BigImageNewsRecycleViewFragment";


    public NewsRecycleViewAdapter newsRecycleViewAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private View mRootView;
    private boolean isNight;
    /**
     * Bundle key for the channel in onSaveInstanceState; onCreateView reads it back, but a
     * non-null arguments bundle is read afterwards and its "arguments" entry then overwrites it.
     */
    private static final String BIGIMAGE_NEWS_CHANNEL = "bigimage_news_channel";

    /**
     * True while the player renders full screen; set only in onPlayerRenderRotation, and cleared
     * there, on a Back release and at playback end, so the Back key listener knows whether to
     * shrink the player.
     */
    private boolean mIsLandscapeMode = false;
    private ImageSliderBigImgLayout mImageSliderLayout;
    /**
     * Last list given to the slider, which is the server banners or, when those are empty, the
     * cached ones.
     */
    private List<ContentDigestVo> mBannerList;
    private View mToast;
    private TextView mToastMsg;


    /**
     * 刷新开始的时间
     */
    private long mRefreshStartTime = -1L;
    private RecyclerView newsRecyclerView;
    /**
     * 当前频道
     */
    private NewsChannel mChannel;
    /**
     * 记录刷新的状态，包括 {@code mCurrentOperator} 和 {@code mActionType} 两类操作状态。代表当前
     * 正在进行的操作和操作的类型
     */
    private static final String LOADING_MORE = "old";
    /**
     * Gate for load-more: the scroll trigger closes it before requesting and every load-more
     * outcome in mHandler reopens it. While it is false, both the scroll trigger and the refresh
     * layout's onLoadMore skip loading.
     */
    private boolean LOADING_MORE_INDEX = true;
    private static final String REFRESH = "new";
    /**
     * Set by loadData to REFRESH or LOADING_MORE; it only decides whether the new request is
     * recorded in mLoadMoreRequests.
     */
    private String mCurrentOperator = "none";
    /**
     * Load-more requests still in flight, matched by object identity; mHandler treats any returned
     * request it cannot remove from here as a refresh result.
     */
    private final Set<Object> mLoadMoreRequests = new HashSet<Object>();
    /**
     * 当 {@code mCurrentOperator} 为载入操作之一时才有效。用以记录导致操作的动作
     */
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;

    private LinearLayout mFooter;
    private boolean mIsFirst = true;

    private SmoothScrollLayoutManager mRecycleManager;

    /**
     * When false, onPause leaves the player running; IntentToNewsDetail clears it when handing the
     * player to a detail screen, and onResume and setUserVisibleHint set it back to true.
     */
    public Boolean isClosePlayer = true;
    private PtrClockRecycleViewHeader mPtrClockHeader;
    /**
     * 父Fragment
     */
    MainTabNewsFragment parentFragment;
    AppContext appContext;
    private String logoPosition;

    /**
     * Adapter position of the row owning the player, header views included, or -1 when none; the
     * scroll listener stops playback once this position leaves the visible range.
     */
    public int mVideoPosition = -1;
    private View headTopicLayout;
    private ImageView topicImageView;
    private TextViewSwitcher viewFlipper;
    /**
     * Mirrors setUserVisibleHint; header hiding, scroll tracking and the video event handler act
     * only while it is true.
     */
    public Boolean mVisibleToUser = true;
    RelativeLayout video_player_tx;
    View headBanner;
    /**
     * The one inline player; StartVideoPlayer destroys any previous instance before creating a new
     * one, and stopPlayVideo destroys it and sets it back to null.
     */
    public VideoPlayer mVideoPlayer;
    /**
     * Full-screen container that setFullVideo moves the player into; stopPlayVideo empties it.
     */
    public RelativeLayout mVideo_player_view_full;


    public BigImageNewsRecycleViewFragment() {
    }


    /**
     * 轮播的监听事件点击
     */
    ImageSliderBigImgLayout.ImageSliderClickListener mSliderClickListener = new ImageSliderBigImgLayout.ImageSliderClickListener() {
        @Override
        public void onImageSliderClick(ContentDigestVo contentDigestVo) {
            // A null digest is only logged, and a detached fragment ignores the click; otherwise
            // the click is counted and the banner item is opened.
            if (contentDigestVo != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MobclickAgent.onEvent(getActivity(), "focus_news");
                    IntentSelector.openActivity(activity, contentDigestVo, 2);
                }
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }

        }
    };


    /**
     * 处理线程(UI线程)发过来的信息
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

//			一旦当前 Fragment 对应的 Activity 不存在，则 handler 不对消息进行相应处理
            Activity activity = getActivity();
            // Results arrive here from request threads; when the activity is gone or finishing the
            // message is dropped, else both refresh and load-more indicators are stopped before
            // the result is looked at.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            // 当UI线程收到新闻块
            if (msg.what == 4098) {
                L.e("channel name:" + mChannel.getName() + " 获取新闻列表");
                final MelrarioCloudQueryIndexListRequest request = (MelrarioCloudQueryIndexListRequest) msg.obj;
                // 刷新
                if (!mLoadMoreRequests.remove(request)) {
                    L.e("channel name:" + mChannel.getName() + " 刷新结束");
                    // Keeps the refresh header visible for at least one second. Example: started
                    // at t, answered at t+300 ms gives delay 300-1000 = -700, so handleRefresh
                    // runs 700 ms later; answered at t+1500 ms gives 500 and it runs at once.
                    long delay = System.currentTimeMillis() - mRefreshStartTime - 1000;
                    // delay 有两种情况，一种是大于0，另外一种是小于零，前一种是不需要延时，后面一种需要延时
                    if (delay < 0) {
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                handleRefresh(request);
                            }

                        }, -delay);
                    } else {
                        handleRefresh(request);
                    }
                }
                // 加载历史新闻列表
                else {

                    // 加载出数据
                    if (request.isOperationSuccess()) {
                        List<ContentDigestVo> list = request.getDigestListResponse();
                        L.i(TAG, (list != null ? list.size() : 0) + "条历史更新，channelId：" + mChannel.getId());
                        // Non-empty pages are appended to the end of the adapter; an empty page
                        // shows the no-more-news toast. Either way the gate reopens so the user
                        // can try again.
                        if (list != null && !list.isEmpty()) {
                            List<NewsMultipleItem> newsMultipleItemList = NewsDataUtils.setNewsMulitpleItemData(list);
                            newsRecycleViewAdapter.addData(newsMultipleItemList);
                            LOADING_MORE_INDEX = true;
                        }
                        else {
                            T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                            LOADING_MORE_INDEX = true;
                        }
                    }
                    // 加载失败
                    else {
                        // A failed page leaves the list unchanged and only reopens the load-more
                        // gate.
                        L.i(TAG, "加载新闻列表失败，channelId：" + mChannel.getId());
                        LOADING_MORE_INDEX = true;
                    }

                }

            }
        }
    };

    /*
     * 接口请求参数
     */
    private RecommendNewsDetailVo recommendNewsDetailVo;
    /**
     * Topic data from the last successful refresh; non-null data with a non-empty list rebuilds
     * the topic header, otherwise the header is removed.
     */
    private List<RecommendNewsDetailVo> recommendNewsDetailVos;
    /**
     * Kept so onResume can re-apply the banners from the last refresh without a new request.
     */
    private List<ContentDigestVo> bannerList;

    /**
     * 处理刷新列表的请求
     *
     * @param request
     */
    private void handleRefresh(MelrarioCloudQueryIndexListRequest request) {
        // Runs on the handler's thread, possibly delayed by the one-second minimum, and ends by
        // showing the content area whether or not the request succeeded.
        L.e("channel name:" + mChannel.getName() + " handleRefresh, onRefreshComplete();");
        mRefreshLayout.finishRefresh();
        List<ContentDigestVo> refreshList = null;
        // 如果加载成功了
        if (request.isOperationSuccess()) {
            // The last-update key is the int channel id joined to the area code as a string, the
            // same key initView sets with -1.
            mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), System.currentTimeMillis());
            // 事件装载
            refreshList = request.getDigestListResponse();

            int len = 0;
            if (refreshList != null) {
                len = refreshList.size();
            }
            // 去除与当前列表重复的新闻
            List<NewsMultipleItem> newsMultipleItemList = NewsDataUtils.removeDuplicateNewData(refreshList, newsRecycleViewAdapter.getData());
            int newCount = 0;
            // The adapter data is replaced, and any playing video stopped, only when the
            // de-duplicated list has items; otherwise the current list and player are left as they
            // are.
            if (newsMultipleItemList != null && !newsMultipleItemList.isEmpty()) {
                // 关掉正在播放的视频
                stopPlayVideo();
                //计算上次的缓存总条数
                List<ContentDigestVo> contentDigestList = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                // newCount counts refreshList ids absent from the merged list, with repeated ids
                // counted once. Example: merged ids {1,2,3} and refreshed ids {3,4,5} give
                // newCount 2.
                if (refreshList != null && refreshList.size() > 0) {
                    List<NewsMultipleItem> digestList = NewsDataUtils.setNewsMulitpleItemData(refreshList);
                    // The count is only taken when the previous digest cache holds at least as
                    // many items as the merged list; otherwise newCount stays 0 and no toast
                    // appears.
                    if (contentDigestList != null && contentDigestList.size() >= newsMultipleItemList.size()) {
                        Set<Object> set = new HashSet<>();
                        for (NewsMultipleItem data : newsMultipleItemList) {
                            set.add(data.getDigestVo().getContentId());
                        }
                        for (NewsMultipleItem bean : digestList) {
                            Object elem = bean.getDigestVo().getContentId();
                            if (set.add(elem)) {
                                newCount++;
                            }
                        }
                    }
                }
                // 设置顶部推荐内容
                RecommendNewsVo recommendNews = request.getRecommendNews();
                // The server position is 1-based and is made 0-based, with negatives clamped to 0.
                // Example: position 3 inserts at index 2, and position 0 becomes -1 and then 0.
                if (recommendNews != null && recommendNews.getRecommendPosition() != null) {
                    final Integer recommendPosition = recommendNews.getRecommendPosition() - 1;
                    Integer curRecommendPos = recommendPosition;
                    if (curRecommendPos < 0) {
                        curRecommendPos = 0;
                    }
                    // 判断推荐游标是否越界
                    if (curRecommendPos != null && (curRecommendPos >= 0) && (curRecommendPos < newsMultipleItemList.size())) {
                        NewsMultipleItem newsMultipleItem = new NewsMultipleItem(recommendNews);
                        newsMultipleItemList.add(curRecommendPos, newsMultipleItem);
                    }
                }
                // setNewData replaces the whole list, which is why the old video was stopped
                // first.
                newsRecycleViewAdapter.setNewData(newsMultipleItemList);
            }
            //拿到轮播图
            bannerList = request.getBannerListResponse();
            // Empty or null banners fall back to the banner cache inside refreshImageSlider.
            refreshImageSlider(bannerList);
            //话题的getter使用
            recommendNewsDetailVo = request.getRecommendNewsDetailVo();
            recommendNewsDetailVos = request.getRecommendNewsDetailVos();
            // The topic header needs both the main item and a non-empty list of entries; a missing
            // part removes any header shown earlier.
            if (recommendNewsDetailVo == null || recommendNewsDetailVos == null || recommendNewsDetailVos.size() == 0) {
                if (newsRecycleViewAdapter != null && headTopicLayout != null) {
                    newsRecycleViewAdapter.removeHeaderView(headTopicLayout);
                }
            } else {
                initTopicHead(recommendNewsDetailVo, recommendNewsDetailVos);
            }
            //缓存资讯列表
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), refreshList);
            //缓存轮播图片
            if (bannerList != null && !bannerList.isEmpty()) {
                // The digest cache is overwritten with refreshList just as the request returned
                // it, but the banner cache only with a non-empty list, so an empty banner response
                // keeps the cached fallback.
                CacheUtils.putContentDigestList(CacheUtils.getBannerCacheKey(mChannel), bannerList);
            }
            //判断如果当前是下拉刷新操作，计算大于当前屏幕数量的最新资讯数量
            if (Constant.ActionType.PULL_DOWN_TO_REFRESH == mActionType) {
                // The update toast only follows a manual pull-down. The reset stops a later
                // automatic refresh from showing it, since loadData sets mActionType only for
                // PULL_DOWN_TO_REFRESH.
                if (newCount > 0) {
                    showToast("有" + newCount + "条更新");
                }
                mActionType = Constant.ActionType.ACTION_NONE;
            }
            L.i(TAG, "刷新新闻列表成功，channelId：" + mChannel.getId());

        } else {
            L.i(TAG, "刷新新闻列表失败，channelId：" + mChannel.getId());

        }

        if (mIsFirst) {
            mIsFirst = false;
        }
        // 显示新闻contentLayout
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);

    }


    /**
     * 设置广告栏的新闻数据，并刷新显示
     *
     * @param contentDigestVoList 新闻列表
     */
    private void refreshImageSlider(List<ContentDigestVo> contentDigestVoList) {
        // 从服务器得到的新闻为空
        if (contentDigestVoList == null || contentDigestVoList.isEmpty()) {
            // 读取Slider缓存的新闻
            contentDigestVoList = CacheUtils.getContentDigestList(CacheUtils.getBannerCacheKey(mChannel));
            // 如果当前没有缓存，或者缓存为空
            if (contentDigestVoList == null || contentDigestVoList.size() <= 0) {
                // 移除轮播图
                if (newsRecycleViewAdapter.getHeaderLayoutCount() != 0) {
                    // Any header present causes headBanner to be removed, and the slider is hidden
                    // so an empty banner area takes no space.
                    newsRecycleViewAdapter.removeHeaderView(headBanner);
                }
                mImageSliderLayout.setVisibility(View.GONE);
                return;
            }
        }
        // 有数据或有缓存时显示轮播图，未添加过头布局时添加
        mImageSliderLayout.setVisibility(View.VISIBLE);
        // headBanner is added at index 0 only when it has no parent, so repeated calls never
        // insert it twice.
        if (headBanner.getParent() == null) {
            newsRecycleViewAdapter.addHeaderView(headBanner, 0);
        }

        mBannerList = contentDigestVoList;
        // The slider is filled again on every call, including calls from onResume and each
        // loadData refresh.
        mImageSliderLayout.addSliders(mBannerList, mSliderClickListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus calls the two onEventMainThread
        // methods on the main thread by that naming rule.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // The parent must be a MainTabNewsFragment or this cast throws; it is used later for title
        // and red-packet visibility.
        parentFragment = (MainTabNewsFragment) getParentFragment();
        parentFragment.setMainNewsTitleHideOrShow(1);
        appContext = (AppContext) getActivity().getApplicationContext();
        if (savedInstanceState != null) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(BIGIMAGE_NEWS_CHANNEL);
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Arguments are read after the saved state, so a non-null arguments bundle decides
            // mChannel. mChannel must end up non-null, since initView and the handler read it
            // without checks.
            mChannel = (NewsChannel) bundle.getSerializable("arguments");
            logoPosition = (String) bundle.getSerializable("BigImgLogo");
        }
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // 保存并复用MainView，避免重复加载
        if (mRootView == null) {
            // The root view is inflated and initialised once and returned again on later calls;
            // onDestroyView detaches it from its old parent so it can be attached again.
            mRootView = inflater.inflate(R.layout.fragment_news_recycleview_bigimg, container, false);
            mVideo_player_view_full = (RelativeLayout) mRootView.findViewById(R.id.video_player_tx_full);
            initView(mRootView);
            L.e("channel name:" + mChannel.getName() + " onCreateView, initView;");
        }
        return mRootView;
    }


    /**
     * 滚动回列表顶部
     */
    public void smoothToTop() {
        if (newsRecyclerView != null) {
            if (mRecycleManager != null) {
                // Beyond 35 rows the list jumps instead of animating so the scroll does not take
                // long; either way the button is hidden and posIndex reset.
                if (mRecycleManager.findLastVisibleItemPosition() > 35) {
                    newsRecyclerView.scrollToPosition(0);
                } else {
                    newsRecyclerView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button");
            posIndex = 0;
        }
    }

    /**
     * 一键返回最新一条
     */
    public void smoothToOne() {
        // Acts the same as smoothToTop; the two are reached through the "back_one" and "back_top"
        // events.
        if (newsRecyclerView != null) {
            if (mRecycleManager != null) {
                if (mRecycleManager.findLastVisibleItemPosition() > 35) {
                    newsRecyclerView.scrollToPosition(0);
                } else {
                    newsRecyclerView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button");
            posIndex = 0;
        }
    }

    public void postBackToTopButtonState() {
        // The back-to-top button shows once the first visible position is 5 or more, the same
        // threshold the scroll listener uses.
        posIndex = mRecycleManager.findFirstVisibleItemPosition();
        if (posIndex >= 5) {
            EventBus.getDefault().post("show_button");
        } else if (posIndex < 5) {
            EventBus.getDefault().post("gone_button");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initToast(View view) {
        mToast = view.findViewById(R.id.toast);
        mToastMsg = (TextView) view.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * Timeline: after 300 ms the banner shows msg; 500 ms later it fades from alpha 1.0 to 0.1
     * over 1000 ms, and it is set GONE when the fade ends. Nothing happens before initToast has
     * found the views.
     */
    private void showToast(final String msg) {
        if (mToast != null && mToastMsg != null) {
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

    @Override
    protected void initView(View rootView) {
        L.i(TAG, "initView");

        super.initView(rootView);
        // 初始化Toast
        initToast(rootView);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.new_list_layout);
        // The topic header is inflated once here with no parent, and initTopicHead attaches or
        // detaches this same view.
        headTopicLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_news_type_topic_top, null);
        viewFlipper = (TextViewSwitcher) headTopicLayout.findViewById(R.id.view_flipper);
        // 初始化Recycle
        newsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        newsRecyclerView.setLayoutManager(mRecycleManager);
        newsRecycleViewAdapter = new NewsRecycleViewAdapter(getActivity());
        // Load animation type 1 of the adapter library is used; each row animates as it first
        // appears.
        newsRecycleViewAdapter.openLoadAnimation(1);
        newsRecyclerView.setAdapter(newsRecycleViewAdapter);

        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());//否则刷新不会出现动画
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsMultipleItem item = (NewsMultipleItem) adapter.getItem(position);
                // Items of type 12, the recommend channel row, are not opened.
                if (item.getItemType() == 12) {
                    //不处理推荐频道的点击
                    return;
                }
                //设置为已读
                ContentDigestVo contentDigestVo = item.getDigestVo();
                enterDetailActivity(contentDigestVo);
            }
        });
        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks open different screens by the clicked view id. The title clicks
                // also record a read flag in AppContext.newsRead keyed by content id, with "topic"
                // appended for topic items.
                NewsMultipleItem item = (NewsMultipleItem) adapter.getItem(position);
                ContentDigestVo contentDigestVo = item.getDigestVo();
                switch (view.getId()) {
                    case R.id.title_layout:
                        IntentSelector.openActivity(getActivity(), contentDigestVo, 2, 1);
                        //设置为已读
                        AppContext.newsRead.edit().putBoolean(String.valueOf(contentDigestVo.getContentId()), true).commit();
                        break;
                    case R.id.title_layout_zt:
                        IntentSelector.openTopicDetail(getActivity(), contentDigestVo, 2);
                        //设置为已读
                        AppContext.newsRead.edit().putBoolean(String.valueOf(contentDigestVo.getContentId()) + "topic", true).commit();
                        break;
                    case R.id.item_video_image:
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("news_detail", item.getDigestVo());
                        IntentSelector.openActivity(getActivity(), VideoRecommendListActivity.class, mBundle, 0, 4);
                        break;
                    case R.id.item_abstract_title:
                        // Set before the hand-off so the next stopPlayVideo keeps mVideoPosition
                        // once instead of resetting it to -1.
                        isVideoToNewsDetail = true;
                        // Header count is added because mVideoPosition is an adapter position that
                        // includes headers, while position counts data items only.
                        IntentToNewsDetail(adapter.getHeaderLayoutCount() + position, contentDigestVo);
                        mVideoPosition = position + adapter.getHeaderLayoutCount();
                        enterDetailActivity(contentDigestVo);
                        break;
                }
            }
        });
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh scrolls to the top and stores the start time that mHandler uses for the
                // one-second minimum display.
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();
                // 设置刷新开始时间
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
                setHeadHide();
            }


        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The refresh layout's own load-more requests only when the gate is open, but it
                // does not close the gate itself.
                if (LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }
        });

        newsRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            int loadMorePosition;
            int pos;

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                // The button is shown or hidden on every upward or downward callback, with a
                // threshold of 5 on the first visible position.
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                } else if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }

                // Trigger position is 4 from the end for more than 14 items, else the last item.
                // Example: 20 items give 16 and 10 items give 9.
                if (newsRecycleViewAdapter.getData().size() > 14) {
                    loadMorePosition = newsRecycleViewAdapter.getData().size() - 4;
                } else {
                    loadMorePosition = newsRecycleViewAdapter.getData().size() - 1;
                }
                //接近底部时开始加载数据
                if (mRecycleManager.findLastVisibleItemPosition() == loadMorePosition) {
                    if (LOADING_MORE_INDEX) {
                        MobclickAgent.onEvent(getActivity(), "news_list_old");
                        // The gate is closed before loadData so further scroll events during the
                        // request cannot start a second page.
                        LOADING_MORE_INDEX = false;
                        loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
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
                } else if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                }
            }

        });
        mFooter = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_footer,
            null);
        headBanner = LayoutInflater.from(getActivity()).inflate(
                R.layout.head_banner_bigimg, null);
        mImageSliderLayout = (ImageSliderBigImgLayout) headBanner.findViewById(R.id.image_slider);
        //切换到黑色模式
        int mainColorType = (int) SPUtils.get(AppContext.getInstance(), "main_color_type", 0);
        if (mainColorType == 1) {
            mImageSliderLayout.setBlackLogo();
        }
        mImageSliderLayout.setLayoutVisibility(logoPosition);
        // The area switch is hidden for channel 71 with a non-null area code other than "1018",
        // and for channels whose isLocal is 1; all others show it.
        if (mChannel != null && 71 == mChannel.getId() && mChannel.getAreaCode() != null && !"1018".equals(mChannel.getAreaCode())) {
            mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
        } else if (mChannel != null && 1 == mChannel.getIsLocal()) {
            mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
        } else {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
        }
        mImageSliderLayout.setAreaSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from switchArea are caught and printed, so a failed launch does not
                // crash the click.
                try {
                    switchArea();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //自动刷新
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableAutoLoadMore(true);
        // autoRefresh has already been called here; the header lookup still comes first in
        // practice because handleRefresh, which uses mPtrClockHeader, only runs later from the
        // handler.
        mPtrClockHeader = (PtrClockRecycleViewHeader) rootView.findViewById(R.id.ptr_clock_header);
        // -1 is passed as the time for the same id-plus-area key that handleRefresh updates with
        // the current time.
        mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1);
        mPtrClockHeader.setChannelName(mChannel.getName());
    }


    public void setHeadHide() {
        // Only the visible page updates the shared title and logo, since the parent fragment
        // serves all channels.
        if (mVisibleToUser) {
            int scrollY = getScrollY();
            parentFragment.setNewsTitleHideOrShowByScroll(scrollY);
            mImageSliderLayout.setLogoLayoutXY(scrollY);
        }
    }

    public void initTopicHead(final RecommendNewsDetailVo recommendNewsDetailVo,
                              final List<RecommendNewsDetailVo> recommendNewsDetailVos) {

        // Removing before adding keeps exactly one topic header however many refreshes rebuild it.
        newsRecycleViewAdapter.removeHeaderView(headTopicLayout);
        newsRecycleViewAdapter.addHeaderView(headTopicLayout);
        topicImageView = (ImageView) headTopicLayout.findViewById(R.id.topic_img);
        topicImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentSelector.recommendOpenActivity(getActivity(), recommendNewsDetailVo, 2);
            }
        });
        if (viewFlipper != null) {
            // Old entries and animations are cleared so entries from an earlier refresh do not
            // accumulate in the flipper.
            viewFlipper.removeAllViews();
            viewFlipper.clearAnimation();
        }
        if (recommendNewsDetailVo.getTitleImg() != null) {
            GlideUtils.loadImageView(getActivity(), recommendNewsDetailVo.getTitleImg(),
                    topicImageView);
        }
        for (int i = 0; i < recommendNewsDetailVos.size(); i++) {

            final RecommendNewsDetailVo detailVo = recommendNewsDetailVos.get(i);

            View itemView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_news_type_topic_top_item, null);

            TextView title = (TextView) itemView.findViewById(R.id.item_title);
            title.setTypeface(AppUtils.getTypeface(getActivity(), 2));
            title.setText(detailVo.getTitle());

            viewFlipper.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentSelector.recommendOpenActivity(getActivity(), detailVo, 2);

                }
            });
            // Flipping every 3 seconds starts only with more than one entry; a single entry is
            // stopped and left static. It is re-evaluated on each pass of the loop, with the same
            // outcome.
            if (recommendNewsDetailVos.size() > 1) {
                viewFlipper.setFlipInterval(3 * 1000);
                viewFlipper.startFlipping();
            } else {
                viewFlipper.stopFlipping();
                viewFlipper.clearAnimation();
            }
        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait passes true and landscape false to both the window setup and
        // updateTopBarStatus, as that method's parameter comment states.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), true, isNight);
            updateTopBarStatus(true);
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), false, isNight);
            updateTopBarStatus(false);
        }
    }

    /**
     * 屏幕方向切换时，更新 Activity 和父 Fragment 顶部控制栏的状态
     *
     * @param landscape 切换至竖屏，传入参数为true；切换至横屏，传入参数为false。
     */
    private void updateTopBarStatus(boolean landscape) {
        FragmentActivity activity = getActivity();
        Fragment parentFragment = getParentFragment();
        // Both the activity and the parent must be present, and each is told only if it implements
        // IUpdateTopBarStatus.
        if (activity != null && parentFragment != null) {
            if (activity instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) activity).updateTopBarStatus(landscape);
            }
            if (parentFragment instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) parentFragment).updateTopBarStatus(landscape);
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
        // 通过反射将 mChildFragmentManager 置空
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection; if the library renames it, detach throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    public void enterDetailActivity(ContentDigestVo contentDigestVo) {
        FragmentActivity activity = getActivity();
        // A null digest or a detached fragment opens nothing and records no read flag.
        if (activity == null || contentDigestVo == null) {
            return;
        }
        IntentSelector.openActivity(activity, contentDigestVo, 2);
        //设置为已读
        AppContext.newsRead.edit().putBoolean(String.valueOf(contentDigestVo.getContentId()), true).commit();
    }


    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        // The refresh indicator is stopped and the night flag read again so the adapter matches
        // the stored setting on return.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        // Playback stops on pause unless IntentToNewsDetail cleared isClosePlayer to hand the
        // player on.
        if (isClosePlayer) {
            stopPlayVideo();
        }
    }

    /**
     * 加载数据
     *
     * @param type 操作类型(刷新或载入更多)
     */
    private void loadData(Constant.ActionType type) {
        // lastDigestVo is the paging cursor: its sort date becomes the request's date string, and
        // null sends no date.
        ContentDigestVo lastDigestVo = null;
        switch (type) {
            case AUTO_PULL_DOWN_TO_REFRESH:
            case PULL_DOWN_TO_REFRESH:
                mCurrentOperator = REFRESH;
                // getRefreshDigest returns null, so noRefreshDigest is true here and the offline
                // test below turns on connectivity alone.
                lastDigestVo = getRefreshDigest();
                boolean noRefreshDigest = (lastDigestVo == null);
                // 保存引起刷新的动作，在成功刷新列表后会使用到
                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == type) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }

                //先判断下有网络么，没有网络就提示没有网络，然后将轮播图和新闻资讯从缓存内取出来显示
                boolean networkConnected = NetUtils.isConnected(AppContext.getInstance());
                // Offline only shows a toast and stops the indicator; the method goes on to cached
                // data and may still build a request.
                if (!networkConnected) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishRefresh();
                }
                int size = newsRecycleViewAdapter.getData().size();
                // Cached banners are re-applied on every refresh before any request is made.
                List<ContentDigestVo> bannerCacheList = CacheUtils.getContentDigestList(CacheUtils.getBannerCacheKey(mChannel));
                refreshImageSlider(bannerCacheList);
                //判断当前是否需要加载新闻条目数据 （当前retDigest为空 && 网络未连接 ）
                if ((noRefreshDigest && !networkConnected) || size == 0) {
                    List<ContentDigestVo> contentDigestList = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                    if (contentDigestList != null && contentDigestList.size() > 0) {
                        List<NewsMultipleItem> digestList = NewsDataUtils.setNewsMulitpleItemData(contentDigestList);
                        newsRecycleViewAdapter.setNewData(digestList);
                    }
                    //列表为空且没有缓存时，继续请求网络数据
                    else
                    {
                        // Only an empty list with an empty cache breaks out to the network
                        // request.
                        if (size == 0 && (contentDigestList == null || contentDigestList.isEmpty())) {
                            break;
                        }
                    }
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                    return;
                }
                break;
            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = LOADING_MORE;
                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishLoadMore();
                }
                // An empty list cannot give a cursor, so load-more returns here, after the offline
                // toast if one was shown.
                if (newsRecycleViewAdapter.getData().size() == 0) {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    return;
                } else {
                    // The last item's digest is the cursor for the next, older page.
                    lastDigestVo = newsRecycleViewAdapter.getItem(newsRecycleViewAdapter.getData().size()
                            - 1).getDigestVo();
                }

                break;
            default:
                return;
        }

        String sortDateStr = null;
        // The sort date is formatted as yyyy-MM-dd HH:mm:ss; a missing date sends null.
        if (lastDigestVo != null && lastDigestVo.getSortDate() != null) {
            sortDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(lastDigestVo.getSortDate());
        }

        // 根据频道ID和频道地域获得数据
        L.e("当前新闻频道：" + mChannel.getName() + " 当前频道地域code：" + mChannel.getAreaCode());
        String channelId = (Integer.valueOf(mChannel.getId())).toString();
        String areaCode = mChannel.getAreaCode();
        // An empty area code is sent as null.
        if (areaCode != null && TextUtils.isEmpty(areaCode)) {
            areaCode = null;
        }
        // Pages are requested 20 items at a time.
        MelrarioCloudQueryIndexListRequest queryIndexListRequest = new MelrarioCloudQueryIndexListRequest(channelId, areaCode, sortDateStr, 20);
        Log.d("时间  StartTime", String.format("%010d", System.currentTimeMillis()));
        queryIndexListRequest.setHandler(mHandler);
        // The request must be in the set before its thread starts, so the handler recognises it as
        // load-more however fast it returns.
        if (LOADING_MORE.equals(mCurrentOperator)) {
            mLoadMoreRequests.add(queryIndexListRequest);
        }
        // The request runs on a new thread per call and reports back through the handler set
        // above.
        new Thread(queryIndexListRequest).start();
    }

    public void onEventMainThread(FragmentChangeByVideoPlayerEventBusModel fragmentChangeByVideoPlayerEventBusModel) {
        if (fragmentChangeByVideoPlayerEventBusModel != null) {
            // An event whose video type is false stops the inline player, but only on the visible
            // page with an adapter in place.
            if (!fragmentChangeByVideoPlayerEventBusModel.getVideoType() && mVisibleToUser && newsRecycleViewAdapter != null) {
                stopPlayVideo();
            }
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
        setHeadHide();
        // Resume redraws the list, takes key focus so the Back listener below receives keys, and
        // ends with an automatic refresh when the list is empty.
        newsRecycleViewAdapter.notifyDataSetChanged();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On release, Back is consumed unless landscape mode is on. In landscape the flag
                // is cleared; with a player it returns to small size and the key is consumed,
                // otherwise the key is passed on.
                if (event.getAction() == KeyEvent.ACTION_UP)

                {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mIsLandscapeMode) {
                            mIsLandscapeMode = false;
                            if (mVideoPlayer != null) {
                                setSmallVideo();
                                return true;
                            }
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }

                } else {

                    return false;

                }

            }

        });
        L.i(TAG, "onResume");
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        // On the visible page the adapter is redrawn, isClosePlayer reset, and the player
        // reference and row containers cleared through stopPlayVideo.
        if (mVisibleToUser) {
            newsRecycleViewAdapter.notifyDataSetChanged();
            isClosePlayer = true;
            mVideoPlayer = null;
            if (mVideoPlayer != null) {
                View view = mRecycleManager.getChildAt(mVideoPosition);
                video_player_tx = (RelativeLayout) newsRecycleViewAdapter.getViewByPosition(newsRecyclerView, mVideoPosition, R.id.video_player_tx);
                removeVideoParentView();
                mVideoPlayer.setPlayerListener(this);
                if (video_player_tx != null) {
                    video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(

                            RelativeLayout.LayoutParams.MATCH_PARENT,

                            RelativeLayout.LayoutParams.MATCH_PARENT));
                } else {
                    stopPlayVideo();
                }
            } else {
                stopPlayVideo();
            }
        }
        // Re-applies the last refreshed banners, or the banner cache when none are held, then the
        // slider's day or night look.
        refreshImageSlider(bannerList);
        if (mImageSliderLayout != null) {
            mImageSliderLayout.setDayAndNight();
        }

        loadDataByTime();

    }

    /**
     * 列表为空时自动刷新页面数据
     */
    private void loadDataByTime() {
        // Refreshes only an empty list; the refresh time is saved under "oldCurrentTime".
        if (newsRecycleViewAdapter.getData().size() <= 0) {
            loadData(Constant.ActionType.AUTO_PULL_DOWN_TO_REFRESH);
            //保存当前点击刷新时间
            long currentTimeMillis = System.currentTimeMillis();
            SPUtils.put(getActivity(), "oldCurrentTime", currentTimeMillis);
        }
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

        // The root view is detached here because onCreateView reuses it and a view cannot be added
        // to a second parent.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (mHandler != null) {
            // Clearing pending messages drops any delayed handleRefresh runnable so it cannot
            // touch views after they are gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        L.i(TAG, "setUserVisibleHint:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.mVisibleToUser = isVisibleToUser;
        isClosePlayer = true;
        // Hiding the page stops any fling and the inline player; showing it updates the header
        // only when the list already has a visible row.
        if (!isVisibleToUser) {
            if (newsRecyclerView != null) {
                newsRecyclerView.stopScroll();
            }
            if (newsRecycleViewAdapter != null) {
                if (isClosePlayer) {
                    stopPlayVideo();
                }
            }
        } else {
            if (newsRecyclerView != null && mVisibleToUser != null && mVisibleToUser && mRecycleManager.findFirstVisibleItemPosition() != -1) {
                setHeadHide();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the channel is saved; list contents come back from the cache or a new request.
        outState.putSerializable(BIGIMAGE_NEWS_CHANNEL, mChannel);
    }

    @Override
    public void onInvisible() {
        // Refresh is disabled on the clock header while this page is hidden, and enabled again in
        // onVisible.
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
     * 切换地域
     */
    public void switchArea() {
        Bundle bundle = new Bundle();
        bundle.putString("news_detail", "subscribe_choice");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The area screen opens only while attached, but the analytics event is sent either
            // way.
            IntentSelector.openActivity(activity, AreaSubscribeActivity.class, bundle, 257, 2);
        }
        MobclickAgent.onEvent(activity, "area_change");
    }

    /**
     * 获取列表的滚动距离
     *
     * @return
     */
    public int getScrollY() {
        // With row 0 on screen, scrollY is how far it has moved up: a top of -120 px gives 120.
        // Otherwise, or when no child exists, it is the banner height integer plus 10 dp converted
        // to pixels.
        if (mRecycleManager.findFirstVisibleItemPosition() == 0) {
            View c = newsRecyclerView.getChildAt(0);
            if (c == null) {
                int sliderHeight = DensityUtils.dp2px(getActivity(), getResources().getInteger(R.integer.mine_title_bar_banner_height) + 10);
                return sliderHeight;
            }
            return -c.getTop();
        } else {
            int sliderHeight = DensityUtils.dp2px(getActivity(), getResources().getInteger(R.integer.mine_title_bar_banner_height) + 10);
            return sliderHeight;
        }
    }

    /**
     * First visible position last recorded by postBackToTopButtonState, reset to 0 by the
     * scroll-to-top methods.
     */
    private int posIndex = 0;

    /**
     * 处理其他fragment发过来的信息
     *
     * @param event
     */
    public void onEventMainThread(String event) {
        if (event != null) {
            // "back_top" and "back_one" scroll to the top; an event equal to this channel's name
            // re-posts the back-to-top button state for it.
            if (event.equals("back_top")) {
                smoothToTop();
            } else if (event.equals("back_one")) {
                smoothToOne();
            }
            if (mChannel != null) {
                if (event.equals(mChannel.getName())) {
                    postBackToTopButtonState();

                }
            }
        }
    }

    private Boolean isVideoToNewsDetail = false;

    private int mScrollY = 0;

    public void IntentToNewsDetail(int position, ContentDigestVo contentBeen) {
        // Only a video item (content type 3) at the playing position passes the live player to
        // AppContext and keeps it running; any other item clears the shared player.
        boolean isCurrentVideo = mVideoPosition == position;
        if (contentBeen.getContentType() == 3 && mVideoPlayer != null) {
            if (isCurrentVideo) {
                isClosePlayer = false;
                removeVideoParentView();
                appContext.setPlayer(mVideoPlayer);
            }
        } else {
            appContext.setPlayer(null);
        }
    }

    public void removeVideoParentView() {
        // mVideoPlayer must be non-null here. All children of its current parent are removed, not
        // only the player.
        RelativeLayout vp = (RelativeLayout) mVideoPlayer.getParent();
        if (vp != null) {
            vp.removeAllViews();
        }
    }

    public void StartVideoPlayer(NewsMultipleItem newsMultipleItem, final int position) {
        final ContentDigestVo contentBeen = newsMultipleItem.getDigestVo();
        String cover = contentBeen.getTitleImg();
        if (cover != null) {
            cover = ImageUrlUtils.getValidImageUrl(cover);
        }
        String mediaPath = contentBeen.getMediaPath();
        String fileId = contentBeen.getTencentFileId();
        String appId = contentBeen.getSubAppId();
        // Any previous player is destroyed and detached before the new one is built, so only one
        // plays at a time.
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        mVideoPlayer = new VideoPlayer(getActivity());
        mVideoPlayer.setVideoUrl(appId, fileId, cover, mediaPath, contentBeen.getVideoType());
        // video_player_tx must already hold the target row's container, or this call throws.
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mVideoPlayer.setPlayerListener(this);
        mVideoPlayer.startPlay();
        mVideoPosition = position;
    }

    /**
     * From {@link VideoPlayer.OnPlayerListener}
     *
     * @param isPlaying
     */
    @Override
    public void onPlayerStart(boolean isPlaying) {

    }

    public void stopPlayVideo() {
        if (mVideoPlayer != null) {
            // Detaches, destroys and drops the player; mVideoPosition resets to -1 unless a detail
            // hand-off is pending, which consumes the flag once.
            RelativeLayout vp = (RelativeLayout) mVideoPlayer.getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
            if (!isVideoToNewsDetail)
                mVideoPosition = -1;
            else
                isVideoToNewsDetail = false;
        }
        // Both containers are emptied even with no player, clearing any leftover views.
        if (video_player_tx != null) {
            video_player_tx.removeAllViews();
        }
        if (mVideo_player_view_full != null)
            mVideo_player_view_full.removeAllViews();

    }

    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Every scroll updates the title and logo position from getScrollY while the page is
            // visible and has rows.
            if (mVisibleToUser != null && mVisibleToUser && mRecycleManager.findFirstVisibleItemPosition() != -1) {
                setHeadHide();
            }
            // The first callback only caches the adapter's recommend RecyclerView; later ones
            // scroll it sideways by the vertical dy once its row is fully on screen.
            if (ChildrecyclerView == null) {
                ChildrecyclerView = newsRecycleViewAdapter.getRecommendRecycleView();
            } else {
                Integer pos = newsRecycleViewAdapter.getRecommendViewPos();
                if (pos != null) {
                    int index = mRecycleManager.findLastCompletelyVisibleItemPosition();
                    if (pos <= index) {
                        ChildrecyclerView.scrollBy(dy, 0);
                    }
                }
            }

            // Top and bottom checks come first, so at either edge neither onScrolledUp nor
            // onScrolledDown fires. dy > 0 maps to onScrolledUp and dy < 0 to onScrolledDown.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }
            // Playback stops once the playing row leaves the range between the first and last
            // visible positions.
            if (mVideoPosition != -1) {
                int firstVisibleItemPosition = mRecycleManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mRecycleManager.findLastVisibleItemPosition();
                if (mVideoPosition < firstVisibleItemPosition || mVideoPosition > lastVisibleItemPosition) {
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


    /**
     * 播放全屏
     */
    public void setFullVideo() {
        // mVideoPlayer is used before the null check below, so this method needs a player. Only
        // video type 1 also forces landscape.
        parentFragment.setRedPacketImageStatu(false);
        parentFragment.setTitleHide();
        mVideoPlayer.setFullVideo();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (mVideoPlayer != null) {
            if (mVideoPlayer.getVideoType() == 1) {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // The player is moved from its row into the full-screen container.
        removeVideoParentView();
        mVideo_player_view_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setSmallVideo() {

        parentFragment.setRedPacketImageStatu(true);
        parentFragment.setTitleShow();
        // Restores the title, red-packet image and portrait orientation, and moves the player back
        // into video_player_tx, which must be set.
        mVideoPlayer.setSmallVideo();
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        removeVideoParentView();
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(

                RelativeLayout.LayoutParams.MATCH_PARENT,

                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 当视讯结束后，调用此方法。。。。OnPlayerListener
     */
    @Override
    public void onEndVideo() {

    }

    /**
     * From {@link VideoPlayer.OnPlayerListener}
     * <p/>
     * 在播放结束后，调用此方法停止播放
     */
    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // Leaving landscape restores the window and orientation before the player is destroyed by
        // stopPlayVideo.
        if (mIsLandscapeMode) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLandscapeMode = false;
        }
        parentFragment.setRedPacketImageStatu(true);
        parentFragment.setTitleShow();
        stopPlayVideo();
    }

    /**
     * From {@link VideoPlayer.OnPlayerListener}
     *
     * @param isVideoFull
     */
    @Override
    public void onPlayerRenderRotation(int isVideoFull) {
        // 1 means full screen; any other value returns to the small view, and the flag follows so
        // the Back listener acts on it.
        if (isVideoFull == 1) {
            setFullVideo();
            mIsLandscapeMode = true;
        } else {
            setSmallVideo();
            mIsLandscapeMode = false;
        }
    }

    /**
     * Cached by the scroll listener from the adapter on the first scroll callback.
     */
    private RecyclerView ChildrecyclerView;

    /**
     * 获取刷新时参照的资讯，目前始终返回null
     *
     * @return
     */
    private ContentDigestVo getRefreshDigest() {
        // Returns null, so a refresh sends no cursor date and loadData's offline check depends on
        // connectivity alone.
        return null;
    }
}
