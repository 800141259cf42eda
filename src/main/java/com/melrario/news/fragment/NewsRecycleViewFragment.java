/*
 * Displays one news channel as a pull-to-refresh list with optional headers (a banner slider,
 * rotating topic headlines and two link tiles) and inline video playback. Both refresh and
 * load-more go through loadData, which starts a query request on its own thread. The request
 * reports back to mHandler, which tells the two apart by whether the request is in
 * mLoadMoreRequests. A load-more result appends a page; any other result goes to handleRefresh,
 * which rebuilds the list and headers and caches digests and banners by channel so an empty or
 * offline list can show them. EventBus carries scroll and back-to-top signals out and back-to-top
 * and video commands in, registered from onCreate to onDestroy. A single VideoPlayer moves between
 * the item container, the full-screen container and the application context.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.activity.AreaSubscribeActivity;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.H5FindDetailActivity;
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
import com.melrario.news.support.utils.GlideUtils;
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
 * Implements the player callbacks so the inline VideoPlayer can report rotation and finish events
 * back to this list.
 */
public class NewsRecycleViewFragment extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {

    /**
     * Key under which onSaveInstanceState stores mChannel and onCreateView reads it back; a
     * channel serialized in the arguments bundle under "arguments" still overrides it.
     */
    private static final String NEWS_CHANNEL = "news_channel";
    private static final String TAG = "NewsRecycleViewFragment";

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView newsRecyclerView;
    public NewsRecycleViewAdapter newsRecycleViewAdapter;
    private LinearLayout mFooter; //尾部内容布局

    /**
     * Channel whose list is shown; it supplies the request id and area code, the cache keys and
     * the refresh-header key, and many log lines dereference it, so it must be set before initView
     * runs.
     */
    private NewsChannel mChannel;

    /**
     * Inflated once and kept across view recreation; onCreateView reuses it and onDestroyView
     * detaches it from its old parent.
     */
    private View mRootView;
    /**
     * 是否横屏模式
     */
    private boolean mIsLandscapeMode = false;

    //图片下头条布局
    private View mTopInfoLayout;
    //成都热线 和 娃地图 布局
    private LinearLayout mWeather_layout;
    private LinearLayout mChildren_layout;

    private TextView mWeather_Text;
    private TextView mChildren_Text;
    private ImageView mWeather_img;
    private ImageView mChildren_img;

    private ImageSliderLayout mImageSliderLayout;
    /**
     * Gate for load-more: the scroll trigger clears it before sending a request, and every
     * load-more result branch in mHandler sets it back to true; onLoadMore only reads it.
     */
    private boolean LOADING_MORE_INDEX = true;

    /**
     * Set by loadData on each call; it decides whether the new request is recorded in
     * mLoadMoreRequests.
     */
    private String mCurrentOperator = "none"; // new 表示下拉刷新；old 表示上拉加载
    /**
     * Requests started for load-more; mHandler removes the request it receives, and a successful
     * removal is what marks the result as a page to append.
     */
    private final Set<Object> mLoadMoreRequests = new HashSet<Object>();
    /**
     * Set only for a user pull-down refresh, so handleRefresh shows the update-count toast for
     * that case alone and then resets it.
     */
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;

    private boolean mIsFirst = true;

    /**
     * Time the latest refresh started, set in onRefresh; mHandler uses it so handleRefresh runs no
     * sooner than 1000 ms after that moment.
     */
    private long mRefreshStartTime = -1;

    /**
     * When false, onPause leaves the player running; IntentToNewsDetail clears it while handing
     * the playing video to the detail screen, and setUserVisibleHint and onResume set it back to
     * true.
     */
    public Boolean isClosePlayer = true;

    /**
     * List position of the item whose container holds the inline player, or -1 when none; the
     * scroll listener stops playback once this position leaves the visible range.
     */
    public int mVideoPosition = -1;

    /**
     * Mirrors the last setUserVisibleHint value; onResume and the player event handler act on the
     * video only while it is true.
     */
    public Boolean mVisibleToUser = true;

    RelativeLayout video_player_tx;
    public RelativeLayout mVideo_player_view_full;
    //视频列表界面的播放器
    public VideoPlayer mVideoPlayer;
    AppContext appContext;
    private RecyclerView ChildrecyclerView;
    private View mToast;
    private TextView mToastMsg;
    private List<ContentDigestVo> bannerList;
    private List<ContentDigestVo> mBannerList;
    View headBanner;
    private View headTopicLayout;
    private ImageView topicImageView;
    private RecommendNewsDetailVo recommendNewsDetailVo;
    private List<RecommendNewsDetailVo> recommendNewsDetailVos;
    private TextViewSwitcher viewFlipper;
    private SmoothScrollLayoutManager mRecycleManager;
    /**
     * Set when a video title opens the detail page, so the next stopPlayVideo keeps mVideoPosition
     * once instead of resetting it to -1.
     */
    private Boolean isVideoToNewsDetail;

    MainTabNewsFragment parentFragment;

    PtrClockRecycleViewHeader mPtrClockHeader;

    /**
     * Opens the tapped banner digest with an analytics event; a null digest is only logged.
     */
    ImageSliderLayout.ImageSliderClickListener mSliderClickListener =
            new ImageSliderLayout.ImageSliderClickListener() {
                @Override
                public void onImageSliderClick(ContentDigestVo digest) {
                    if (digest != null) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            MobclickAgent.onEvent(getActivity(), "focus_news");
                            IntentSelector.openActivity(activity, digest, 2);
                        }
                    } else {
                        L.e(TAG + ".imageSliderClickListener, null digest");
                    }
                }
            };


    /**
     * First visible position last read by postBackToTopButtonState; both scroll-to-top methods
     * reset it to 0.
     */
    private int posIndex = 0;

    public NewsRecycleViewFragment() {
        isVideoToNewsDetail = false;
    }

    /**
     * Reads the night-mode preference here as well as in onCreateView, onPause and onResume, so
     * the flag is set before any view exists.
     */
    public NewsRecycleViewFragment(NewsChannel channel) {
        isVideoToNewsDetail = false;
        this.mChannel = channel;
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    // 刷新操作的处理器
    private Handler mHandler = new Handler() {
        // Receives request results; only what 4098 carries a MelrarioCloudQueryIndexListRequest in
        // obj, and any message arriving after the activity is gone or finishing is dropped before
        // it touches views.
        @Override
        public void handleMessage(Message msg) {
            final Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Both the refresh and the load-more indicators end here, whichever kind of request
            // completed.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            if (msg.what == 4098) {
                L.e("channel name:" + mChannel.getName() + " 获取新闻列表");
                // The request object itself is the payload and the lookup key into
                // mLoadMoreRequests.
                final MelrarioCloudQueryIndexListRequest service = (MelrarioCloudQueryIndexListRequest) msg.obj;
                // loadData records each load-more request. Its result appends the next page; any
                // other result replaces the list.
                boolean isLoadMore = mLoadMoreRequests.remove(service);
                if (!isLoadMore) {
                    L.e("channel name:" + mChannel.getName() + " 刷新结束");
                    // Holds the list update until at least 1000 ms after the refresh started: a
                    // refresh begun 400 ms ago gives delta = 400 - 1000 = -600, so handleRefresh
                    // is posted 600 ms later; at 1500 ms delta is 500 and it runs at once.
                    long delay = 1000;
                    long delta = System.currentTimeMillis() - mRefreshStartTime - delay;
                    if (delta < 0) {
                        mRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleRefresh(service);
                            }
                        }, -delta);
                    } else {
                        handleRefresh(service);
                    }
                } else {
                    // Every outcome of a load-more result re-enables LOADING_MORE_INDEX; a
                    // non-empty page is converted to list items and appended, while an empty one
                    // shows the no-more-news toast.
                    if (service.isOperationSuccess()) {
                        List<ContentDigestVo> digestVos = service.getDigestListResponse();
                        if (digestVos != null && !digestVos.isEmpty()) {
                            List<NewsMultipleItem> mulitpleItems = NewsDataUtils.setNewsMulitpleItemData(digestVos);
                            newsRecycleViewAdapter.addData(mulitpleItems);
                            LOADING_MORE_INDEX = true;
                        } else {
                            T.showShort(AppContext.getInstance(),
                                    getString(R.string.no_more_news),
                                    2);
                            LOADING_MORE_INDEX = true;
                        }
                    } else {
                        L.i(TAG, "加载新闻列表失败，channelId：" + mChannel.getId());
                        LOADING_MORE_INDEX = true;
                    }
                }
            }
        }
    };

    /**
     * Applies a refresh response: stamps the header's update time, replaces the list when the
     * deduplicated items are non-empty, counts new items for the toast, rebuilds the banner, topic
     * and top-info headers, and writes the channel caches. The content view is shown whether or
     * not the request succeeded.
     */
    private void handleRefresh(MelrarioCloudQueryIndexListRequest service) {
        L.e("channel name:" + mChannel.getName() + " handleRefresh, onRefreshComplete();");
        mRefreshLayout.finishRefresh();
        if (service.isOperationSuccess()) {
            // The key is the channel id concatenated with its area code, so id 71 and code 1018
            // give 711018, matching the key set in initView.
            mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), //结束下拉刷新
                    System.currentTimeMillis());
            List<ContentDigestVo> list = service.getDigestListResponse();
            int size = list == null ? 0 : list.size();
            // The first result decides whether the list is replaced and the count computed; the
            // second, when non-null, is set as the list before that.
            List<NewsMultipleItem> multipleItems = NewsDataUtils.removeDuplicateNewData(list, newsRecycleViewAdapter.getData());
            List<NewsMultipleItem> mulitpleData = NewsDataUtils.cancel(null, newsRecycleViewAdapter.getData());

            if (mulitpleData != null) {
                newsRecycleViewAdapter.setNewData(mulitpleData);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }

            int moreCount = 0;
            if (multipleItems != null && !multipleItems.isEmpty()) {
                // 视频停止播放
                stopPlayVideo();

                // Reads the cache before it is overwritten further down, so the count compares
                // against the previous response, and only when that cache exists and is at least
                // as long as the new items.
                List<ContentDigestVo> tmp = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                if (list != null && list.size() > 0 && tmp != null) {
                    // The raw response converted to items, used only to collect content ids.
                    List<NewsMultipleItem> mulitpleItems = NewsDataUtils.setNewsMulitpleItemData(list);

                    // moreCount is the number of distinct content ids in the raw response that are
                    // missing from the deduplicated items; items with ids 1, 2, 3 and a response
                    // with ids 1 to 5 give 2.
                    if (tmp.size() >= multipleItems.size()) {
                        Set<Object> ids = new HashSet<Object>();
                        for (NewsMultipleItem item : multipleItems) {
                            ids.add(item.getDigestVo().getContentId());
                        }

                        for (NewsMultipleItem item : mulitpleItems) {
                            if (ids.add(item.getDigestVo().getContentId())) {
                                moreCount++;
                            }
                        }
                    }
                }

                RecommendNewsVo recommendNewsVo = service.getRecommendNews();
                if (recommendNewsVo != null && recommendNewsVo.getRecommendPosition() != null) {
                    Integer notifyPosition = recommendNewsVo.getRecommendPosition();
                    // The recommend position counts from 1 and must fall within the item count;
                    // with 10 items, position 3 inserts the recommendation at index 2 and position
                    // 11 is ignored.
                    if (notifyPosition != null && notifyPosition > 0 && notifyPosition <= multipleItems.size()) {
                        // 推荐位置从1开始计数
                        int notifyIndex = notifyPosition - 1;
                        multipleItems.add(notifyIndex < 0 ? 0 : notifyIndex, new NewsMultipleItem(recommendNewsVo));
                    }
                }

                newsRecycleViewAdapter.setNewData(multipleItems);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }

            // The raw banner list is kept in bannerList so onResume can rebuild the slider from
            // it.
            bannerList = service.getBannerListResponse();
            refreshImageSlider(bannerList);

            recommendNewsDetailVo = service.getRecommendNewsDetailVo();
            recommendNewsDetailVos = service.getRecommendNewsDetailVos();
            // The topic header is shown only with a headline detail and a non-empty list of
            // details; otherwise an attached topic header is removed.
            if (recommendNewsDetailVo != null && recommendNewsDetailVos != null && recommendNewsDetailVos.size() != 0) {
                initTopicHead(recommendNewsDetailVo, recommendNewsDetailVos);
            } else {
                if (newsRecycleViewAdapter != null && headTopicLayout != null) {
                    newsRecycleViewAdapter.removeHeaderView(headTopicLayout);
                }
            }
            //初始化头条 有数据就显示 没数据就不显示
            ChannelExtAttrVo weatherInfo = service.getWeatherInfo(); //成都热线
            ChannelExtAttrVo childrenInfo = service.getChildrenInfo();//娃地图

            initTopInfo(weatherInfo, childrenInfo);

            // This write has no null or empty check, unlike the banner write below, which keeps
            // the previous banner cache when the response has no banners.
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), list);

            if (bannerList != null && !bannerList.isEmpty()) {
                CacheUtils.putContentDigestList(CacheUtils.getBannerCacheKey(mChannel), bannerList);
            }

            // The update toast belongs to user pull-down refreshes; mActionType is reset only when
            // this branch is taken.
            if (Constant.ActionType.PULL_DOWN_TO_REFRESH == mActionType) {
                if (moreCount > 0) {
                    showToast("有" + moreCount + "条更新");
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

        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
    }

    /**
     * 处于夜间模式
     */
    private boolean isNight;

    /**
     * Shows the topic header: attaches it after any existing headers, loads its title image and
     * fills the flipper with one clickable title row per detail. Removing before adding keeps a
     * repeated refresh from attaching it twice.
     */
    public void initTopicHead(RecommendNewsDetailVo recommendNewsDetailVo, List<RecommendNewsDetailVo> recommendNewsDetailVos) {
        newsRecycleViewAdapter.removeHeaderView(headTopicLayout);
        newsRecycleViewAdapter.addHeaderView(headTopicLayout);
        topicImageView = headTopicLayout.findViewById(R.id.topic_img);

        topicImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the recommendNewsDetailVo parameter captured when the header was built, not
                // the field of the same name.
                IntentSelector.recommendOpenActivity(getActivity(), recommendNewsDetailVo, 2);
            }
        });
        //加载头条图片
        String titleImgUrl = recommendNewsDetailVo.getTitleImg();
        if (titleImgUrl != null) {
            GlideUtils.loadImageView(getActivity(), titleImgUrl, topicImageView);
        }

        // Clears the rows from the previous refresh so titles don't pile up in the flipper.
        viewFlipper.removeAllViews();
        for (int i = 0; i < recommendNewsDetailVos.size(); i++) {
            RecommendNewsDetailVo detailVo = recommendNewsDetailVos.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_type_topic_top_item, null);//实例化布局文件
            TextView textView = view.findViewById(R.id.item_title);
            textView.setTypeface(AppUtils.getTypeface(getActivity(), 2));
            textView.setText(detailVo.getTitle());//将标题插入到文字切换控件
            viewFlipper.addView(view);
            //点击头条进入详情
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentSelector.recommendOpenActivity(getActivity(), detailVo, 2);
                }
            });
            // 有多条头条就轮播 单条不轮播
            if (recommendNewsDetailVos.size() > 1) {
                // This runs on every loop pass; with three titles the interval is set and flipping
                // started three times, with the same end state as once.
                viewFlipper.setFlipInterval(3000);//设置自动轮播的时间间隔
                viewFlipper.startFlipping();//开启轮播
            } else {
                viewFlipper.stopFlipping();//关闭轮播
                viewFlipper.clearAnimation();//清除动画

            }

        }


    }

    /**
     * Fills and attaches the top info tiles only when both infos exist and both have a non-empty
     * title and link; otherwise the header is left as it was, neither added nor removed.
     */
    private void initTopInfo(ChannelExtAttrVo weatherInfo, ChannelExtAttrVo childrenInfo) {
        if (mTopInfoLayout != null) {
            if (weatherInfo != null && childrenInfo != null) {
                mWeather_layout = mTopInfoLayout.findViewById(R.id.weather_layout);
                mWeather_img = mTopInfoLayout.findViewById(R.id.weather_img);
                mWeather_Text = mTopInfoLayout.findViewById(R.id.weather_text);

                mChildren_layout = mTopInfoLayout.findViewById(R.id.children_layout);
                mChildren_img = mTopInfoLayout.findViewById(R.id.children_img);
                mChildren_Text = mTopInfoLayout.findViewById(R.id.children_text);
                if (weatherInfo.getTitle() != null && !weatherInfo.getTitle().isEmpty()
                        && childrenInfo.getTitle() != null && !childrenInfo.getTitle().isEmpty()
                        && weatherInfo.getLink() != null && !weatherInfo.getLink().isEmpty()
                        && childrenInfo.getLink() != null && !childrenInfo.getLink().isEmpty()) {

                    GlideUtils.loadImageView(getActivity(), weatherInfo.getLogoUrl(), mWeather_img);
                    GlideUtils.loadImageView(getActivity(), childrenInfo.getLogoUrl(), mChildren_img);

                    mWeather_Text.setText(weatherInfo.getTitle());
                    mChildren_Text.setText(childrenInfo.getTitle());

                    // Each tile opens its own link in H5FindDetailActivity; the blank userid,
                    // version and h5link extras and shareFlag "1" are fixed values.
                    mWeather_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), H5FindDetailActivity.class);
                            intent.putExtra("url", weatherInfo.getLink());
                            intent.putExtra("userid", "");
                            intent.putExtra("version", "");
                            intent.putExtra("h5link", "");
                            intent.putExtra("shareFlag", "1");
                            if (getActivity() != null) {
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    mChildren_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), H5FindDetailActivity.class);
                            intent.putExtra("url", childrenInfo.getLink());
                            intent.putExtra("userid", "");
                            intent.putExtra("version", "");
                            intent.putExtra("h5link", "");
                            intent.putExtra("shareFlag", "1");
                            if (getActivity() != null) {
                                getActivity().startActivity(intent);
                            }
                        }
                    });

                    // Remove-then-add keeps a single copy at header index 0; since handleRefresh
                    // attaches the banner before this, an already attached banner ends up below
                    // these tiles.
                    newsRecycleViewAdapter.removeHeaderView(mTopInfoLayout);
                    newsRecycleViewAdapter.addHeaderView(mTopInfoLayout, 0);
                }
            }

        }
    }

    /**
     * getHeaderLayoutCount() counts every header, not just the banner. The banner is added as the
     * first header whenever it is not attached, and removed whenever any header exists.
     */
    private void refreshImageSlider(List<ContentDigestVo> imageSliderData) {
        if (imageSliderData != null && !imageSliderData.isEmpty()) {
            mImageSliderLayout.setVisibility(View.VISIBLE);
            // Checks the view's parent rather than the header count, so the banner is never
            // attached twice.
            if (headBanner.getParent() == null) {
                newsRecycleViewAdapter.addHeaderView(headBanner, 0);
            }
            // mBannerList keeps the list handed to the slider; onResume passes back bannerList,
            // the raw response field.
            mBannerList = imageSliderData;
            mImageSliderLayout.addSliders(mBannerList, mSliderClickListener);

        } else {
            if (newsRecycleViewAdapter.getHeaderLayoutCount() != 0) {
                newsRecycleViewAdapter.removeHeaderView(headBanner);
            }
            mImageSliderLayout.setVisibility(View.GONE);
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
        // Registers the onEventMainThread handlers; onDestroy unregisters, so events still arrive
        // while the view is destroyed.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // The parent must be a MainTabNewsFragment, or the cast fails; setFullVideo, setSmallVideo
        // and onPlayerFinished depend on this reference.
        parentFragment = (MainTabNewsFragment) getParentFragment();
        parentFragment.setMainNewsTitleHideOrShow(1);

        appContext = (AppContext) getActivity().getApplicationContext();

        // Saved state is read first and the arguments second, so a channel in the arguments wins
        // when both exist.
        if (savedInstanceState != null) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (NewsChannel) bundle.getSerializable("arguments");
        }

        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        // The first creation inflates and builds everything, which also starts an auto refresh
        // from initView; later creations reuse the cached root and refresh only when stale.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_news_recycleview, container, false);
            mVideo_player_view_full = (RelativeLayout) mRootView.findViewById(R.id.video_player_tx_full);
            initView(mRootView);
            updateDayAndNight();
            L.e("channel name:" + mChannel.getName() + " onCreateView, initView;");
        } else {
            // Thirty minutes is 1,800,000 ms; a timestamp saved 31 minutes earlier gives 1,860,000
            // and triggers a refresh, and a missing value reads as 0 and triggers one too.
            // loadDataByTime and the posted refresh below write this timestamp.
            long lastSaveTime = (long) SPUtils.get(getActivity(), "oldCurrentTime", (long) 0);//默认为0
            long currentTimeMillis = System.currentTimeMillis();
            // 从未记录或距上次自动刷新超过30分钟时自动刷新
            if (lastSaveTime == 0 || currentTimeMillis - lastSaveTime > 30 * 60 * 1000) {
                // Posted so the scroll and refresh run from the view's message queue after
                // onCreateView has returned the reused root.
                newsRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        newsRecyclerView.scrollToPosition(0);
                        mRefreshLayout.autoRefresh();
                        L.e("channel name:" + mChannel.getName() + " channel id:" + mChannel.getId() + "onCreateView, setRefreshing(true);");
                        SPUtils.put(getActivity(), "oldCurrentTime", System.currentTimeMillis());//记录自动刷新的时间
                    }
                });


            }


        }

        return mRootView;
    }

    /**
     * 更新新闻页面的白天夜间模式改变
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

    /**
     * 回到顶部
     */
    public void smoothToTop() {
        // Jumps when the last visible position is above 35 and animates otherwise, so a last
        // visible position of 40 jumps and 20 animates; the back-to-top button is hidden either
        // way.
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

    /**
     * 回到第一条新闻的位置
     */
    public void smoothToOne() {
        // Same steps as smoothToTop; both scroll to position 0.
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

    /**
     * 动态设置按钮的显示状态
     */
    public void postBackToTopButtonState() {
        // Shows the back-to-top button from the fifth position on: first visible 5 posts
        // show_button, 4 posts gone_button. Needs mRecycleManager, which initView sets.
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

    /**
     * The in-list message starts hidden; showToast reveals it.
     */
    private void initToast(View view) {
        mToast = view.findViewById(R.id.toast);
        mToastMsg = (TextView) view.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * Shows msg after 300 ms, then 500 ms later fades it from full to 0.1 opacity over 1000 ms and
     * hides it when the fade ends. Does nothing until initToast has found both views.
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
                            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.1f);
                            anim.setDuration(1000);
                            mToast.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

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

    @Override
    protected void initView(View view) {
        // Builds the list screen: header views, adapter and click handlers, refresh and load-more
        // listeners, the scroll listener and the banner's area switch, then starts the first
        // automatic refresh. onCreateView calls it only when the root view is first inflated.
        super.initView(view);
        initToast(view);

        // Header views are inflated without a parent and attached to the adapter later, as
        // responses call for them.
        mTopInfoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.head_top_info_layout, null);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.new_list_layout);
        /**
         * 初始化头条布局 item_news_type_topic_top
         */
        headTopicLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_type_topic_top, null);
        viewFlipper = headTopicLayout.findViewById(R.id.view_flipper);

        mRefreshLayout.setEnableHeaderTranslationContent(true); //下拉时内容跟随Header移动

        newsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        newsRecyclerView.setLayoutManager(mRecycleManager);

        newsRecycleViewAdapter = new NewsRecycleViewAdapter(getActivity());
        newsRecycleViewAdapter.openLoadAnimation(1);//设置Item的加载动画

        newsRecyclerView.setAdapter(newsRecycleViewAdapter);//给RecyclerView设置Adapter

        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsMultipleItem item = (NewsMultipleItem) adapter.getItem(position);
                ContentDigestVo digest = item.getDigestVo();
                enterDetailActivity(digest);
            }
        });

        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //通过view 的id 判断点击了Item中的哪个控件
                NewsMultipleItem mutipleItem = (NewsMultipleItem) adapter.getItem(position);
                ContentDigestVo digestVo = mutipleItem.getDigestVo();


                // Each branch opens a different screen; the first two also mark the item read in
                // AppContext.newsRead, the topic one under the content id with a topic suffix.
                switch (view.getId()) {
                    case R.id.title_layout:
                        IntentSelector.openActivity(getActivity(), digestVo, 2, 1);
                        AppContext.newsRead.edit().putBoolean(String.valueOf(digestVo.getContentId()), true).commit();
                        break;
                    case R.id.title_layout_zt: //专题直接点击
                        IntentSelector.openTopicDetail(getActivity(), digestVo, 2);
                        AppContext.newsRead.edit().putBoolean(digestVo.getContentId() + "topic", true).commit();
                        break;
                    case R.id.item_abstract_title: //视频直接点击
                        // The flag makes the next stopPlayVideo keep mVideoPosition; the header
                        // count is added so the index is in the same layout positions the scroll
                        // listener compares mVideoPosition against.
                        isVideoToNewsDetail = true;

                        IntentToNewsDetail(position + adapter.getHeaderLayoutCount(), digestVo);

                        mVideoPosition = position + adapter.getHeaderLayoutCount();
                        enterDetailActivity(digestVo); //跳转到详情页
                        break;
                    case R.id.item_video_image:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news_detail", mutipleItem.getDigestVo());
                        IntentSelector.openActivity(getActivity(), VideoRecommendListActivity.class, bundle, 0, 4);
                        break;
                }
            }
        });

        mRefreshLayout.setEnableAutoLoadMore(true);   //上拉加载

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                newsRecyclerView.scrollToPosition(0);//立即滚动到第一个item的起始位置
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);

            }

        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Unlike the scroll trigger, this path does not clear the flag before loading.
                if (LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }

            }
        });

        //滚动时控制回顶部按钮，并在接近底部时加载更多
        newsRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            // Both values belong to this listener instance and are recomputed on each upward
            // scroll.
            int pos;
            int loadMorePosition = 0;

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                } else if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }

                //列表较长时提前4条触发加载更多
                if (newsRecycleViewAdapter.getData().size() > 14) {
                    // With 20 items the trigger position is 16 and with 10 it is 9; loading starts
                    // only when the last visible position equals it exactly and LOADING_MORE_INDEX
                    // is true.
                    loadMorePosition = newsRecycleViewAdapter.getData().size() - 4;
                } else {
                    loadMorePosition = newsRecycleViewAdapter.getData().size() - 1;
                }

                if (mRecycleManager.findLastVisibleItemPosition() == loadMorePosition && LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    // Cleared before the request so further scrolling cannot send a second
                    // load-more until mHandler resets it.
                    LOADING_MORE_INDEX = false;
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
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

        mFooter = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.listview_footer, null);

        headBanner = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        mImageSliderLayout = (ImageSliderLayout) headBanner.findViewById(R.id.image_slider);
        // The slider height comes from ScreenUtils; the cast assumes the slider sits in a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSliderLayout.getLayoutParams();
        layoutParams.height = ScreenUtils.getImageSliderLayoutHeight(getActivity());
        mImageSliderLayout.setLayoutParams(layoutParams);

        // The area switch shows for channel 71 with an area code other than 1018, or for any
        // channel with isLocal 1; channel 71 with code 1018 and isLocal 0 hides it.
        if (mChannel != null && 71 == mChannel.getId()
                && mChannel.getAreaCode() != null && !"1018".equals(mChannel.getAreaCode())) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
        } else if (mChannel != null && 1 == mChannel.getIsLocal()) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
        } else {
            mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
        }
        mImageSliderLayout.setAreaSwitchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exceptions from switchArea are printed and swallowed so a failed open does not
                // end the click with a crash.
                try {
                    switchArea();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mRefreshLayout.autoRefresh();

        mPtrClockHeader = (PtrClockRecycleViewHeader) view.findViewById(R.id.ptr_clock_header);
        // -1 is passed as the update time for this channel's key before any refresh has completed.
        mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1L);
        mPtrClockHeader.setChannelName(mChannel.getName());

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes true for portrait and false for landscape to both the window helper and the top
        // bars; other orientation values change nothing.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), true, isNight);
            updateTopBarStatus(true);
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), false, isNight);
            updateTopBarStatus(false);
        }
    }

    /**
     * Forwards the orientation to the activity and the parent fragment, each only if it implements
     * IUpdateTopBarStatus, and only when both are present.
     */
    private void updateTopBarStatus(boolean isPortrait) {
        FragmentActivity activity = getActivity();
        Fragment parentFragment = getParentFragment();
        if (activity != null && parentFragment != null) {
            if (activity instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) activity).updateTopBarStatus(isPortrait);
            }

            if (parentFragment instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) parentFragment).updateTopBarStatus(isPortrait);
            }
        }
    }

    /**
     * 在Activity创建完成时需要执行的动作
     *
     * @param savedInstanceState 保存状态
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 卸载Fragment时通过反射清空子FragmentManager的引用
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If Fragment has no field by that name, or access is refused, the checked exception
            // is rethrown as a RuntimeException and detaching fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 进入新闻详情
     *
     * @param detail
     */
    public void enterDetailActivity(ContentDigestVo detail) {
        // Does nothing once detached; otherwise opens the detail screen and records the content id
        // as read, the same key the title_layout click writes.
        final Activity activity = getActivity();
        if (activity != null) {
            IntentSelector.openActivity(activity, detail,
                    2);
            //加入已读标识
            AppContext.newsRead.edit().putBoolean(String.valueOf(detail.getContentId()), true).commit();
        }
    }

    /**
     * 暂停时结束刷新，同步夜间模式，并按需停止视频
     */
    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // Keeps the adapter's own night flag in step with the fragment's.
        newsRecycleViewAdapter.isNight = isNight;
        //视频停止播放
        if (isClosePlayer) {
            stopPlayVideo();
        }

    }

    /**
     * 下拉刷新或上拉加载更多时请求新闻列表，必要时先显示缓存
     *
     * @param actionType
     */
    private void loadData(Constant.ActionType actionType) {
        ContentDigestVo fitstOrLastDigest = null; // 第一条或者最后一条索引位置
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:
            case AUTO_PULL_DOWN_TO_REFRESH: {
                mCurrentOperator = "new";

                // getRefreshDigest returns null, so refreshes send no sort date and transportType
                // is 1.
                fitstOrLastDigest = getRefreshDigest();
                int transportType = fitstOrLastDigest == null ? 1 : 0;

                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == actionType) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }

                boolean connected = NetUtils.isConnected(AppContext.getInstance());
                // Being offline does not return here; the request below is still built and
                // started.
                if (!connected) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishRefresh(); //结束下拉刷新
                }

                // Cached digests fill the list when offline (with transportType 1) or when the
                // list is empty, and cached banners refresh the slider; an empty list with an
                // empty cache shows nothing yet.
                int dataCount = newsRecycleViewAdapter.getData().size();
                //无网络或列表为空时先显示缓存数据
                if ((transportType != 0 && !connected) || dataCount == 0) {
                    List<ContentDigestVo> digestVos = CacheUtils.getContentDigestList(CacheUtils
                            .getDigestCacheKey(mChannel));
                    if (digestVos != null && digestVos.size() > 0) {
                        List<NewsMultipleItem> mulitpleItems = NewsDataUtils.setNewsMulitpleItemData(digestVos);
                        newsRecycleViewAdapter.setNewData(mulitpleItems);
                        newsRecycleViewAdapter.notifyDataSetChanged();
                    } else if (dataCount == 0 && (digestVos == null || digestVos.isEmpty())) {
                        // break leaves only the switch, so the request below is still sent.
                        break;//跳出switch
                    }
                    List<ContentDigestVo> mBanner = CacheUtils.getContentDigestList(CacheUtils.getBannerCacheKey(mChannel));
                    refreshImageSlider(mBanner);
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                }
            }
            break;
            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = "old";
                boolean connected = NetUtils.isConnected(AppContext.getInstance());
                if (!connected) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishLoadMore(); //结束上拉加载更多
                }

                // An empty list has no last item to page from, so load-more stops here without
                // sending a request.
                if (newsRecycleViewAdapter.getData().size() == 0) {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    return;
                }

                if (newsRecycleViewAdapter.getData() != null && newsRecycleViewAdapter.getData().size() > 0) {
                    // The last item's sort date becomes the paging cursor for older news.
                    fitstOrLastDigest = newsRecycleViewAdapter.getItem(newsRecycleViewAdapter.getData().size() - 1).getDigestVo(); //加载历史数据取最后一条
                }
                break;

            default:
                return;
        }

        // The cursor is formatted as yyyy-MM-dd HH:mm:ss, or null when there is no digest or it
        // has no sort date.
        String sortDate = fitstOrLastDigest == null ? null : (fitstOrLastDigest
                .getSortDate() == null ? null : new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss")
                .format(fitstOrLastDigest.getSortDate()));
        L.e("当前新闻频道：" + mChannel.getName() + " 当前频道地域code：" + mChannel.getAreaCode());
        // Arguments are the channel id as text, the area code with empty turned into null, the
        // cursor and a page size of 20.
        MelrarioCloudQueryIndexListRequest request = new MelrarioCloudQueryIndexListRequest(
                Integer.valueOf(mChannel.getId()).toString(),
                mChannel.getAreaCode() == null ? null
                        : (TextUtils
                        .isEmpty(mChannel.getAreaCode()) ? null
                        : mChannel.getAreaCode()),
                sortDate,
                20
        );

        Log.d("时间  StartTime", String.format("%010d", System.currentTimeMillis()));

        // The handler is attached before the thread starts, and only load-more requests are
        // recorded, so membership in mLoadMoreRequests tells mHandler which action a result
        // answers.
        request.setHandler(mHandler);
        if ("old".equals(mCurrentOperator)) {
            mLoadMoreRequests.add(request);
        }
        (new Thread(request)).start();
    }

    /**
     * 收到视频切换事件时停止播放
     *
     * @param startOrStop
     */
    public void onEventMainThread(FragmentChangeByVideoPlayerEventBusModel startOrStop) {
        // Stops inline playback when the event's video type is false and this page is visible.
        if (startOrStop != null) {
            if (!startOrStop.getVideoType() && mVisibleToUser && newsRecycleViewAdapter != null) {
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
        L.i(TAG, "onResume");

        newsRecycleViewAdapter.notifyDataSetChanged();

        // The root view takes focus so its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On release of back in landscape mode, the player returns to small size and the
                // event is consumed. In portrait, back is consumed here. All other keys and
                // actions pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsLandscapeMode) {
                        mIsLandscapeMode = false;
                        if (mVideoPlayer != null) {
                            setSmallVideo();
                            return true; //返回键在此被消费
                        }
                    } else {
                        return true; //返回键在此被消费
                    }
                }
                return false;
            }
        });

        // Applies the isNight value from the previous read; the preference is re-read just after,
        // and updateDayAndNight sees that value only on its next call.
        updateDayAndNight();
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;


        if (mVisibleToUser) {
            newsRecycleViewAdapter.notifyDataSetChanged();

            isClosePlayer = true;

            mVideoPlayer = null;

            if (mVideoPlayer != null) {
                removeVideoParentView();
                video_player_tx = (RelativeLayout) newsRecycleViewAdapter
                        .getViewByPosition(newsRecyclerView, mVideoPosition, R.id.video_player_tx);
                mVideoPlayer.setPlayerListener(NewsRecycleViewFragment.this);
                video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                //去除视频相关的引用与资源
                stopPlayVideo();
            }


        }

        // Rebuilds the banner from the last refresh's bannerList; null or empty hides the slider.
        refreshImageSlider(bannerList);

        ImageSliderLayout imageSliderLayout = mImageSliderLayout;
        if (imageSliderLayout != null) {
            imageSliderLayout.setDayAndNight();
        }

        loadDataByTime();

    }

    //列表为空时记录当前时间
    private void loadDataByTime() {
        // Only an empty list records the time, which onCreateView later compares against its
        // 30-minute limit.
        if (newsRecycleViewAdapter.getData().size() <= 0) {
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

        // The cached root must leave its old parent before onCreateView hands it out again.
        if (mRootView != null && mRootView.getParent() != null) {
            final ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        }

        if (mHandler != null) {
            // Drops pending request results so none are applied after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page stops scrolling and playback; showing it changes only the flags.
        mVisibleToUser = isVisibleToUser;
        isClosePlayer = true;
        if (!isVisibleToUser) {

            if (newsRecyclerView != null) {
                //切换到了其他的页面 滚动的状态应该停止
                newsRecyclerView.stopScroll();
            }

            if (newsRecycleViewAdapter != null && isClosePlayer) {
                //视频停止播放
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
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    @Override
    public void onInvisible() {
        // Refreshing is disabled on the header while the page is hidden; onVisible re-enables it.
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
     * Opens the area subscription screen with request code 257; the analytics event is sent even
     * when there is no activity.
     */
    public void switchArea() {
        Bundle bundle = new Bundle();
        bundle.putString("news_detail", "subscribe_choice");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            IntentSelector.openActivity(activity, AreaSubscribeActivity.class, bundle,
                    257, 2);
        }
        MobclickAgent.onEvent(activity, "area_change");
    }

    /**
     * back_top and back_one both scroll to position 0; a message equal to this channel's name asks
     * for the back-to-top button state.
     */
    public void onEventMainThread(String msg) {
        if (msg != null) {
            //回到顶部
            if (msg.equals("back_top")) {
                smoothToTop();
                //回到第一条
            } else if (msg.equals("back_one")) {
                smoothToOne();
            }
            //是否显示回顶部按钮
            if (mChannel != null && msg.equals(mChannel.getName())) {
                postBackToTopButtonState();
            }
        }
    }

    /**
     * Prepares the player handoff before the detail screen opens: for a content type 3 item at the
     * playing position, the player is detached, stored in AppContext, and isClosePlayer cleared so
     * onPause leaves it running. Another content type, or no player, clears the stored player; a
     * type 3 item at another position leaves it untouched.
     */
    public void IntentToNewsDetail(int index, ContentDigestVo recycleViewNewsInfo) {
        boolean isCurrentVideo = mVideoPosition == index;
        if (recycleViewNewsInfo.getContentType() == 3 && mVideoPlayer != null) {
            //点击的是正在播放的视频时，把播放器交给详情页继续使用
            if (isCurrentVideo) {
                isClosePlayer = false;
                removeVideoParentView(); //将播放器移除
                appContext.setPlayer(mVideoPlayer);

            }
        } else {
            appContext.setPlayer(null);
        }
    }


    //把播放器从所在容器上移除
    public void removeVideoParentView() {
        // Empties the whole container holding the player, not just the player view; mVideoPlayer
        // must be non-null and its parent, if any, a RelativeLayout.
        RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
    }

    /**
     * Plays an item inline: any existing player is destroyed and detached first, then a new one is
     * built from the digest's title image, media path, file id and app id, added to
     * video_player_tx and started, and position becomes mVideoPosition.
     */
    public void StartVideoPlayer(NewsMultipleItem recycleViewNewsInfo, int position) {
        ContentDigestVo digestVo = recycleViewNewsInfo.getDigestVo();
        String imageUrl = digestVo.getTitleImg();
        if (imageUrl != null) {
            imageUrl = ImageUrlUtils.getValidImageUrl(imageUrl);
        }
        String videoUrl = digestVo.getMediaPath();
        String tencentFileId = digestVo.getTencentFileId();
        String subAppId = digestVo.getSubAppId();
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        mVideoPlayer = new VideoPlayer(getActivity());

        mVideoPlayer.setVideoUrl(subAppId, tencentFileId, imageUrl, videoUrl, digestVo.getVideoType());
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));


        mVideoPlayer.setPlayerListener(this);
        mVideoPlayer.startPlay();

        mVideoPosition = position;


    }

    /**
     * Empties the player's container and destroys it, then clears both containers even when no
     * player existed. mVideoPosition is reset to -1 unless isVideoToNewsDetail is set, in which
     * case the flag is consumed instead.
     */
    public void stopPlayVideo() {
        if (mVideoPlayer != null) {
            //移除播放器
            RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
            //重置视频位置
            if (!isVideoToNewsDetail) {
                mVideoPosition = -1;
            } else {
                isVideoToNewsDetail = false;
            }

        }

        if (video_player_tx != null) {
            video_player_tx.removeAllViews();
        }
        if (mVideo_player_view_full != null) {
            mVideo_player_view_full.removeAllViews();
        }

    }

    /**
     * 设置全屏
     */
    public void setFullVideo() {
        // Moves the player into the full-size container: parent chrome hidden, window set
        // fullscreen, and landscape requested only for video type 1.
        parentFragment.setRedPacketImageStatu(false);
        parentFragment.setTitleHide();
        mVideoPlayer.setFullVideo();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (null != mVideoPlayer) {
            if (mVideoPlayer.getVideoType() == 1) { //横屏
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        removeVideoParentView();
        mVideo_player_view_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * 设置为小屏
     */
    public void setSmallVideo() {
        // Reverses setFullVideo, always requesting portrait; video_player_tx must still be the
        // item's container.
        parentFragment.setRedPacketImageStatu(true);
        parentFragment.setTitleShow();
        mVideoPlayer.setSmallVideo();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        removeVideoParentView();
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * 播放结束：退出横屏并停止视频
     */
    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // Leaves landscape only if it was entered; the parent's title and image are restored in
        // either case before playback stops.
        if (mIsLandscapeMode) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLandscapeMode = false;
        }
        parentFragment.setRedPacketImageStatu(true);
        parentFragment.setTitleShow();

        //视频停止播放
        this.stopPlayVideo();
    }

    @Override
    public void onPlayerRenderRotation(int player) {
        // 1 enlarges the player and enters landscape mode; any other value returns it to the small
        // player.
        if (player == 1) { //全屏放大
            setFullVideo();
            mIsLandscapeMode = true;
        } else { //全屏缩小
            setSmallVideo();
            mIsLandscapeMode = false;
        }
    }

    /**
     * Returns null, so every refresh starts without a cursor.
     */
    private ContentDigestVo getRefreshDigest() {
        return null;
    }

    @Override
    public void onEndVideo() {

    }

    /**
     * Splits vertical scroll events into top, bottom, down and up hooks, drives the horizontal
     * recommend list, and stops a video scrolled out of view. onScrolled is final, so subclasses
     * override only the four hooks.
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // The first callback only fetches the recommend RecyclerView from the adapter; later
            // ones scroll it sideways by dy while the recommend row is fully visible.
            if (ChildrecyclerView == null) {
                ChildrecyclerView = newsRecycleViewAdapter.getRecommendRecycleView();
            } else {
                Integer recommendViewPos = newsRecycleViewAdapter.getRecommendViewPos();
                if (null != recommendViewPos) {
                    // 获取完全可见的第一个view
                    int firstPosition = mRecycleManager.findFirstCompletelyVisibleItemPosition();
                    // 获取完全可见的最后一个view
                    int lastPosition = mRecycleManager.findLastCompletelyVisibleItemPosition();
                    if (recommendViewPos >= firstPosition && recommendViewPos <= lastPosition) {
                        // 推荐列表随纵向滚动横向移动
                        ChildrecyclerView.scrollBy(dy, 0);
                    }

                }
            }


            // Top and bottom take precedence, so at either edge neither up nor down fires; dy
            // above 0, moving toward later items, calls onScrolledUp.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }

            //正在播放的视频滚出屏幕时停止播放
            if (mVideoPosition != -1) {
                int fistPosition = mRecycleManager.findFirstVisibleItemPosition();
                int lastPosition = mRecycleManager.findLastVisibleItemPosition();

                if (mVideoPosition < fistPosition || mVideoPosition > lastPosition) {
                    stopPlayVideo();
                }

            }


        }

        public void onScrolledUp() {

        }

        public void onScrolledDown() {

        }

        public void onScrolledToTop() {

        }

        public void onScrolledToBottom() {

        }

    }

    @Override
    public void onPlayerStart(boolean b) {

    }
}
