/*
 * Shows one news channel as a pull-to-refresh RecyclerView with optional headers (banner slider,
 * topic flipper, weather strip), a sticky sub-column bar and inline video. Pull-down refresh,
 * automatic refresh and load-more all go through loadData, which starts a background request whose
 * result returns on mHandler and either replaces the list through handleRefresh or appends a page.
 * Refresh results are cached per channel and shown from the cache when offline. One VideoPlayer
 * moves between a list cell, a full-screen container and the application context, which holds it
 * while a detail screen is open.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelExtAttrVo;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.activity.AreaSubscribeActivity;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.activity.VideoRecommendListActivity;
import com.melrario.news.adapter.CustomNewsMultipleItem;
import com.melrario.news.adapter.CustomRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.bean.FragmentChangeByVideoPlayerEventBusModel;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndividuationRequest;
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
import com.melrario.news.widget.SubColumnCustomLayout;
import com.melrario.news.widget.SubColumnOnlyTextLayout;
import com.melrario.news.widget.TextViewSwitcher;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用首页新闻列表
 */
public class CustomNewsRecycleViewFragment extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {

    //调试标识
    private static final String TAG = "CustomNewsRecycleViewFragment";
    //主tab标签页保存bundle参数名
    private static final String NEWS_CHANNEL = "news_channel";
    //自定义子模块新闻类型
    public static final int SECTION_VIEW_TYPE = 616;
    //新闻列表，显示的所有视图列表
    private RecyclerView newsRecyclerView;
    //列表布局管理器
    private SmoothScrollLayoutManager mRecycleManager;
    //根目录视图
    private View mRootView;
    //新闻摘要数据适配器
    public CustomRecycleViewAdapter newsRecycleViewAdapter;
    //父Fragment
    MainTabNewsFragment parentFragment;
    //上次滑动的位置
    private int posIndex = 0;
    //频道信息
    private NewsChannel mChannel;
    //专题头部图片
    private ImageView topicImageView;
    //专题头部布局
    private View headTopicLayout;

    //是否横屏模式
    private boolean mIsLandscapeMode = false;
    //全局application
    AppContext appContext;
    //是否允许加载更多
    private boolean LOADING_MORE_INDEX = true;
    //当前操作
    private String mCurrentOperator = "none";
    /**
     * Load-more requests still waiting for their answer. loadData adds a request only when the
     * operator is "old", and the handler removes it when its result arrives, so membership tells
     * the two kinds of result apart. Lookup goes through the request object's equals and hashCode.
     */
    private final Set<Object> mLoadMoreRequests = new HashSet<Object>();
    //动作类型
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    //是否首次加载
    private boolean mIsFirst = true;
    //处理网络请求结果
    private Handler mHandler = new Handler() {
        // Handles results posted back by the background request thread; the no-argument Handler is
        // bound to the looper of the thread that constructs the fragment.
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            // Results are dropped when the fragment has no activity or it is finishing, and any
            // message code other than 4100 is ignored.
            if (activity != null && !activity.isFinishing() && msg.what == 4100) {
                MelrarioCloudQueryIndividuationRequest request = (MelrarioCloudQueryIndividuationRequest) msg.obj;
                // loadData records each load-more request. Its result appends the next page; any
                // other result replaces the list.
                if (!mLoadMoreRequests.remove(request)) {
                    handleRefresh(request);
                } else {
                    // Every load-more outcome sets LOADING_MORE_INDEX back to true: an empty page
                    // also tells the user there is nothing more, and a failure is only logged. So
                    // neither case blocks the next load-more attempt.
                    if (request.isOperationSuccess()) {
                        List<ContentDigestVo> digestList = request.getDigestList();
                        L.i(TAG, digestList.size() + "条历史更新，channelId：" + mChannel.getId());
                        if (digestList != null && digestList.isEmpty()) {
                            T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                            LOADING_MORE_INDEX = true;
                        } else {
                            newsRecycleViewAdapter.getData().size();
                            newsRecycleViewAdapter.getHeaderViewsCount();
                            List<Object> list = new ArrayList<>();
                            // Each digest is turned into a multi-type list item by NewsDataUtils
                            // and appended after the current data, so rows already shown keep
                            // their positions.
                            for (ContentDigestVo digestVo : digestList) {
                                list.add(digestVo);
                            }
                            List<CustomNewsMultipleItem> items = NewsDataUtils.setCustomMulitpleItemData(list);
                            newsRecycleViewAdapter.addData(items);
                            LOADING_MORE_INDEX = true;
                        }
                    } else {
                        L.i(TAG, "加载新闻列表失败，channelId：" + mChannel.getId());
                        LOADING_MORE_INDEX = true;
                    }
                }
                // Both indicators are finished for either kind of result, so whichever one started
                // the request stops spinning.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }
    };
    //刷新列表
    private SmartRefreshLayout mRefreshLayout;
    //口播列表
    private RecyclerView ChildrecyclerView;
    //刷新回调
    private PtrClockRecycleViewHeader mPtrClockHeader;

    //Toast相关
    private View mToast;
    private TextView mToastMsg;

    //Banner相关
    private ImageSliderLayout mImageSliderLayout;
    private View mImageSliderHeader;
    private List<ContentDigestVo> mBannerList;

    /**
     * Sub-columns from the last successful refresh; onResume passes them to refreshSubColumns
     * again.
     */
    private List<ChannelInfoVo> channelList;
    private RecommendNewsDetailVo recommendNewsDetailVo;
    private List<RecommendNewsDetailVo> recommendNewsDetailVos;

    //子栏目相关
    private View mSubColumnWithIconHeader;

    private TextViewSwitcher viewFlipper ;

    private SubColumnCustomLayout mSubColumnWithIconLayout;

    private View mSubColumnOnlyTextHeader;
    private SubColumnOnlyTextLayout mSubColumnOnlyTextLayout;
    /**
     * Sub-columns last pushed to the layouts; showSubColumnLayout checks it before showing either
     * bar.
     */
    private List<ChannelInfoVo> mSubColumnList;
    /**
     * Passed to the adapter and both sub-column layouts; set in initView to the channel's area
     * code for area channels, otherwise the channel id as text.
     */
    private String mSubColumnOnlyTextLayoutId;

    private ImageView subcolumn_with_icon_seperator_line;
    private ImageView subcolumn_only_text_seperator_line;
    private RelativeLayout sub_icon_banner_layout;
    private RelativeLayout sub_text_banner_layout;

    //是否开启夜间模式
    private boolean isNight;

    //滚动后悬停的部分
    private RelativeLayout collapse_bar_layout;

    //前往视频详情页参数
    private Boolean isVideoToNewsDetail = false;

    //刷新开始计时时间
    private long mRefreshStartTime = -1;

    //视频相关
    //播放器
    public VideoPlayer mVideoPlayer;
    //关闭播放器
    public Boolean isClosePlayer = true;
    //播放器位置
    public int mVideoPosition = -1;

    //视频全屏处理
    public RelativeLayout mVideo_player_view_full;
    /**
     * Container of the player while it plays at small size; onResume sets it from the row at
     * mVideoPosition, and StartVideoPlayer and setSmallVideo add the player to it, so it must be
     * non-null there.
     */
    RelativeLayout video_player_tx;

    //是否可见
    public Boolean mVisibleToUser = true;

    //天气相关
    private LinearLayout mWeather_layout;
    private ImageView mWeather_img;
    private TextView mWeather_Text;

    //亲子相关
    private LinearLayout mChildren_layout;
    private ImageView mChildren_img;
    private TextView mChildren_Text;
    private LinearLayout mFooter;
    private View mTopInfoLayout;
    private FrameLayout new_list_layout;


    /*********************************************************************************************
     *
     *                                【1】生命周期回调相关函数
     *
     *********************************************************************************************/

    public CustomNewsRecycleViewFragment() {
    }

    /**
     * Keeps the channel and night flag directly. When the framework recreates the fragment it uses
     * the no-argument constructor, and onCreateView then reads the channel from saved state or
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public CustomNewsRecycleViewFragment(NewsChannel newsChannel) {
        this.mChannel = newsChannel;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    /**
     * 处理下拉刷新的请求结果
     */
    private void handleRefresh(MelrarioCloudQueryIndividuationRequest request) {
        // The refresh indicator is stopped first so it ends even when the request failed. On
        // success the headers are rebuilt before the list, and the list is replaced, not appended
        // to.
        mRefreshLayout.finishRefresh();
        if (request.isOperationSuccess()) {
            if (mChannel != null) {
                // The update time is stored under TAG plus the channel id, so each channel's
                // header shows its own time; initView uses the same key.
                mPtrClockHeader.setLastUpdateTime(TAG + mChannel.getId(), System.currentTimeMillis());
            }
            List<ContentDigestVo> bannerList = request.getBannerList();
            L.e("刷新新闻列表成功，channelId：" + mChannel.getId() + " bannerList: " + bannerList);
            channelList = request.getChannelList();
            // An empty or null banner list makes refreshImageSlider remove every header, so the
            // topic header and weather strip must be re-added after it, which is why those calls
            // follow this one.
            refreshImageSlider(bannerList);
            refreshSubColumns(channelList);
            recommendNewsDetailVo = request.getRecommendNewsDetailVo();
            recommendNewsDetailVos = request.getRecommendNewsDetailVos();
            // The topic header needs the main recommendation and a non-empty entry list; otherwise
            // any topic header already attached is removed.
            if (recommendNewsDetailVo != null && recommendNewsDetailVos != null && recommendNewsDetailVos.size() != 0) {
                initTopicHead(recommendNewsDetailVo, recommendNewsDetailVos);
            } else if (newsRecycleViewAdapter != null && headTopicLayout != null) {
                newsRecycleViewAdapter.removeHeaderView(headTopicLayout);
            }
            initTopInfo(request.getWeatherInfo(), request.getChildrenInfo());
            List<Object> list = new ArrayList<>();
            List<ContentDigestVo> digestList = request.getDigestList();
            list.addAll(digestList);
            // The sub-column list itself becomes the first element, ahead of the digests, before
            // the list is converted to items.
            if (channelList != null && !channelList.isEmpty()) {
                list.add(0, channelList);
            }
            // The new entries are turned into items with the adapter's current data passed in; a
            // null result leaves the list as it was, and the update count and recommendation below
            // also need a non-empty result.
            List<CustomNewsMultipleItem> items = NewsDataUtils.removeDuplicateCustomData(list, newsRecycleViewAdapter.getData());
            if (items != null) {
                newsRecycleViewAdapter.setNewData(items);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            int updateCount = 0;
            if (items != null && !items.isEmpty()) {
                L.e("刷新新闻列表成功，channelId：" + mChannel.getId() + " digestList: " + digestList.toString());
                // Any inline video is stopped because mVideoPosition no longer points at the same
                // item once the list is replaced.
                stopPlayVideo();
                List<CustomNewsMultipleItem> cache;
                // Counts cached items whose content id is absent from the new list; each id counts
                // once, since adding it to the set marks it as seen. Example: new ids {A, B, C}
                // and cached ids {A, D, D, E} give 2, for D and E. The count stays 0 when
                // digestList is empty, nothing is cached, or the cache holds fewer items than the
                // new list.
                if (digestList != null && digestList.size() > 0 && (cache = getCache()) != null && cache.size() >= items.size()) {
                    //统计缓存中不在新列表里的条目数
                    Set<Object> contentIds = new HashSet<>();
                    for (CustomNewsMultipleItem item : items) {
                        if (item.getDigestVo() instanceof ContentDigestVo) {
                            contentIds.add(((ContentDigestVo) item.getDigestVo()).getContentId());
                        }
                    }
                    for (CustomNewsMultipleItem item : cache) {
                        if (item.getDigestVo() instanceof ContentDigestVo) {
                            ContentDigestVo digestVo = (ContentDigestVo) item.getDigestVo();
                            if (digestVo.getContentId() != null && contentIds.add(digestVo.getContentId())) {
                                updateCount++;
                            }
                        }
                    }
                }
                // The placeholder is prepended to digestList, not to items, so it reaches the
                // cache written below but not the list shown now.
                if (channelList != null && !channelList.isEmpty()) {
                    //子栏目占位条目
                    ContentDigestVo sectionDigest = new ContentDigestVo();
                    sectionDigest.setContentType(SECTION_VIEW_TYPE);
                    digestList.add(0, sectionDigest);
                }
                RecommendNewsVo recommendNews = request.getRecommendNews();
                if (recommendNews != null && recommendNews.getRecommendPosition() != null) {
                    Integer recommendPosition = recommendNews.getRecommendPosition();
                    // recommendPosition is 1-based and must lie in 1..items.size(). With a
                    // sub-column entry at index 0 it is used as the index directly; without one it
                    // becomes recommendPosition - 1. Example: position 3 gives index 3 with
                    // sub-columns and index 2 without, so either way two news items precede it.
                    if (recommendPosition != null && recommendPosition.intValue() > 0 && recommendPosition.intValue() <= items.size()) {
                        recommendPosition.intValue();
                        int insertIndex;
                        if (channelList != null && !channelList.isEmpty()) {
                            insertIndex = recommendPosition;
                        } else {
                            insertIndex = recommendPosition.intValue() - 1;
                        }
                        items.add(insertIndex < 0 ? 0 : insertIndex, new CustomNewsMultipleItem(recommendNews));
                    }
                }
                newsRecycleViewAdapter.setNewData(items);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            // The digest list is cached on every successful refresh, even when empty, while
            // banners are cached only when there are some, so an empty banner response keeps the
            // older cached banners.
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), digestList);
            if (bannerList != null && !bannerList.isEmpty()) {
                CacheUtils.putContentDigestList(CacheUtils.getBannerCacheKey(mChannel), bannerList);
            }
            // loadData sets mActionType only for a user pull-down, and it is reset here once a
            // successful result has used it.
            if (Constant.ActionType.PULL_DOWN_TO_REFRESH == mActionType) {
                if (updateCount > 0) {
                    showToast("有" + updateCount + "条更新");
                }
                mActionType = Constant.ActionType.ACTION_NONE;
            }
            L.i(TAG, "刷新新闻列表成功，channelId：" + mChannel.getId());
        } else {
            L.i(TAG, "刷新新闻列表失败，channelId：" + mChannel.getId());
            // A failed refresh keeps the current list and headers and only hides the sub-column
            // bars.
            hideSubColumnLayout();
        }
        if (mIsFirst) {
            mIsFirst = false;
        }
        // The content view is shown after success and failure alike.
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
    }

    /**
     * 读取缓存的新闻列表
     */
    private List<CustomNewsMultipleItem> getCache() {
        // Returns null when nothing is cached or the cached list is empty; callers treat null as
        // having no cache.
        List<ContentDigestVo> cachedDigests = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
        if (cachedDigests != null && cachedDigests.size() > 0) {
            List<Object> list = new ArrayList<>();
            for (ContentDigestVo digestVo : cachedDigests) {
                list.add(digestVo);
            }
            return NewsDataUtils.setCustomMulitpleItemData(list);
        }
        return null;
    }

    /**
     * 初始化专题头部
     */
    public void initTopicHead(final RecommendNewsDetailVo recommendNewsDetailVo, List<RecommendNewsDetailVo> list) {
        // Removing before adding keeps repeated refreshes from attaching the topic header twice;
        // it is appended after the headers already present.
        newsRecycleViewAdapter.removeHeaderView(headTopicLayout);
        newsRecycleViewAdapter.addHeaderView(headTopicLayout);
        topicImageView = (ImageView) headTopicLayout.findViewById(R.id.topic_img);
        topicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentSelector.recommendOpenActivity(getActivity(), recommendNewsDetailVo, 2);
            }
        });
        String titleImg = recommendNewsDetailVo.getTitleImg();
        if (titleImg != null) {
            GlideUtils.loadImageView(getActivity(), titleImg, topicImageView);
        }
        // The flipper is rebuilt on every call and each entry opens its own detail. It flips every
        // 3000 ms only when there is more than one entry, otherwise flipping and animation stop;
        // the check sits inside the loop but depends only on the list size.
        viewFlipper.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final RecommendNewsDetailVo detailVo = list.get(i);
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_type_topic_top_item, null);
            TextView titleView = (TextView) itemView.findViewById(R.id.item_title);
            titleView.setTypeface(AppUtils.getTypeface(getActivity(), 2));
            titleView.setText(detailVo.getTitle());
            viewFlipper.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentSelector.recommendOpenActivity(getActivity(), detailVo, 2);
                }
            });
            if (list.size() > 1) {
                viewFlipper.setFlipInterval(3000);
                viewFlipper.startFlipping();
            } else {
                viewFlipper.stopFlipping();
                viewFlipper.clearAnimation();
            }
        }
    }

    /**
     * 初始化天气等顶部信息
     */
    private void initTopInfo(final ChannelExtAttrVo weatherInfo, ChannelExtAttrVo childrenInfo) {
        // The weather strip is set up only when its layout exists and weatherInfo has a non-empty
        // title and link; otherwise this method leaves the headers alone.
        if (mTopInfoLayout != null && weatherInfo != null) {
            mWeather_layout = (LinearLayout) mTopInfoLayout.findViewById(R.id.weather_layout);
            mWeather_img = (ImageView) mTopInfoLayout.findViewById(R.id.weather_img);
            mWeather_Text = (TextView) mTopInfoLayout.findViewById(R.id.weather_text);
            mChildren_layout = (LinearLayout) mTopInfoLayout.findViewById(R.id.children_layout);
            mChildren_img = (ImageView) mTopInfoLayout.findViewById(R.id.children_img);
            mChildren_Text = (TextView) mTopInfoLayout.findViewById(R.id.children_text);
            if (weatherInfo.getTitle() != null && !weatherInfo.getTitle().isEmpty() && weatherInfo.getLink() != null
                    && !weatherInfo.getLink().isEmpty()) {
                GlideUtils.loadImageView(getActivity(), weatherInfo.getLogoUrl(), mWeather_img);
                mWeather_Text.setText(weatherInfo.getTitle());
                mWeather_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link in H5FindDetailActivity with empty user, version and
                        // h5link extras and shareFlag "1".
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
                // Removed and re-added at index 0 so the strip sits above every other header,
                // including the banner that refreshImageSlider put at index 0 earlier in
                // handleRefresh.
                newsRecycleViewAdapter.removeHeaderView(mTopInfoLayout);
                newsRecycleViewAdapter.addHeaderView(mTopInfoLayout, 0);
            }
        }
    }


    /**
     * 创建fragment
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive
        // posts on the default bus, including the strings this fragment posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //1、创建布局
        L.i(TAG, "onCreateView");
        // The parent must be a MainTabNewsFragment; any other parent fails the cast and a null
        // parent fails on the next call.
        parentFragment = (MainTabNewsFragment) getParentFragment();
        parentFragment.setMainNewsTitleHideOrShow(1);
        appContext = (AppContext) getActivity().getApplicationContext();

        //2、设置频道
        //2.1、从保存的状态中恢复频道信息
        if (savedInstanceState != null) {
            // Saved state is read first and the "arguments" entry second, so arguments win when
            // both exist; with neither, the channel from the constructor stays.
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }

        //2.2、从参数中读取频道信息
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (NewsChannel) bundle.getSerializable("arguments");
        }
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        //3、返回当前布局
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_custom_news_recycle, container, false);
            mVideo_player_view_full = (RelativeLayout) mRootView.findViewById(R.id.video_player_tx_full);
            initView(mRootView);
        } else {
            newsRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    newsRecyclerView.scrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                    //刷新数据后，直到重新滑动，头部数据不更新
                    hideSubColumnLayout();
                }
            });
        }
        return mRootView;
    }

    /**
     * 滑到顶部
     */
    public void smoothToTop() {
        if (newsRecyclerView != null){
            if (mRecycleManager != null) {
                // Beyond last-visible index 35 the list jumps straight to the top instead of
                // animating through every row. Either way the back-to-top button is told to hide
                // and posIndex resets to 0.
                if (mRecycleManager.findLastVisibleItemPosition() > 35) {
                    //离顶部较远时直接置顶
                    newsRecyclerView.scrollToPosition(0);
                } else {
                    newsRecyclerView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button");
            posIndex = 0;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initToast(View view){
        //获取弹出栏控件
        mToast = view.findViewById(R.id.toast);
        mToastMsg = (TextView) view.findViewById(R.id.new_data_toast_message);
        //将信息载体先隐藏
        mToast.setVisibility(View.GONE);
    }

    /**
     * The message appears 300 ms after the call, stays fully visible for 500 ms, then fades from
     * alpha 1 to 0.1 over 1000 ms and is hidden, about 1.8 s in all. Nothing happens before
     * initToast has found the views.
     */
    private void showToast(final String msg){
        if (mToast != null && mToastMsg != null){
            mToast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //设置弹出栏显示状态
                    mToast.setVisibility(View.VISIBLE);
                    //设置信息内容
                    mToastMsg.setText(msg);
                    mToast.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //淡出效果
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
                            //动画时长
                            alphaAnimation.setDuration(1000);
                            //启动动画
                            mToast.startAnimation(alphaAnimation);
                            //设置动画监听
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    //动画结束后隐藏
                                    mToast.setVisibility(View.GONE);
                                }
                            });
                        }
                    },500);

                }
            }, 300);
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        //初始化Toast
        initToast(view);

        //给view设置焦点
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        //界面错误处理回调
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                //刷新数据
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });

        //界面刷新控件
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.new_list_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setEnableRefresh(true);

        //专题头部控件
        headTopicLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_type_topic_top, null);
        viewFlipper = (TextViewSwitcher) headTopicLayout.findViewById(R.id.view_flipper);
        //新闻列表控件
        newsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());

        //页脚
        mFooter = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
        //加载天气相关
        mTopInfoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.head_top_info_layout,null);

        // 新闻列表中的幻灯片
        mImageSliderHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        mImageSliderLayout = (ImageSliderLayout) mImageSliderHeader.findViewById(R.id.image_slider);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageSliderLayout.getLayoutParams();
        // The slider height is computed by ScreenUtils from the screen instead of taken from the
        // layout file.
        params.height = ScreenUtils.getImageSliderLayoutHeight(getActivity());
        mImageSliderLayout.setLayoutParams(params);
        //特定频道且带地域code时显示地域切换
        if (mChannel != null && 71 == mChannel.getId() && mChannel.getAreaCode() != null && !"1018".equals(mChannel.getAreaCode())) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
            mSubColumnOnlyTextLayoutId = mChannel.getAreaCode();
        } else if (mChannel != null && 1 == mChannel.getIsLocal()) {
            //对于地方频道进行地方切换
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
            mSubColumnOnlyTextLayoutId = mChannel.getAreaCode();
        } else {
            mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
            mSubColumnOnlyTextLayoutId = mChannel.getId() + "";
        }
        mImageSliderLayout.setAreaSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", "subscribe_choice");
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // Opens area subscription with request code 0x101; any exception from
                        // starting it is caught and printed so it does not propagate out of the
                        // click.
                        IntentSelector.openActivity(activity, AreaSubscribeActivity.class, bundle, 0x101, 2);
                         MobclickAgent.onEvent(activity, "area_change");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        L.i("channel id:" + mChannel.getId() + " listview child count:" + newsRecyclerView.getChildCount());

        //加载带图标的子模块头部
        mSubColumnWithIconHeader = view.findViewById(R.id.subcolumn_with_icon_banner);
        mSubColumnWithIconLayout = (SubColumnCustomLayout) view.findViewById(R.id.subColumnWithIcon);
        subcolumn_with_icon_seperator_line = (ImageView) view.findViewById(R.id.subcolumn_with_icon_seperator_line);
        //获取子模块整体外层
        sub_icon_banner_layout = (RelativeLayout) view.findViewById(R.id.sub_icon_banner_layout);
        subcolumn_with_icon_seperator_line.setVisibility(View.VISIBLE);

        //加载仅文字的子模块头部
        mSubColumnOnlyTextHeader = view.findViewById(R.id.subcolumn_only_text_banner);
        mSubColumnOnlyTextLayout = (SubColumnOnlyTextLayout) view.findViewById(R.id.subColumnOnlyText);
        //获取固定的子模块头部
        collapse_bar_layout = (RelativeLayout) mSubColumnOnlyTextHeader.findViewById(R.id.collapse_bar_layout);
        subcolumn_only_text_seperator_line = (ImageView) view.findViewById(R.id.subcolumn_only_text_seperator_line);
        sub_text_banner_layout = (RelativeLayout) view.findViewById(R.id.sub_text_banner_layout);
        subcolumn_only_text_seperator_line.setVisibility(View.VISIBLE);

        //首先隐藏，在刷新下方新闻列表的时候再进行显示
        hideSubColumnLayout();

        Constant.ChannelDisplayType displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;
        if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
            displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;
        } else if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {
            displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2;
        }
        newsRecyclerView.setLayoutManager(mRecycleManager);
        newsRecycleViewAdapter = new CustomRecycleViewAdapter(getActivity(), mChannel, mSubColumnClickListener, mSubColumnOnlyTextLayoutId);
        newsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        newsRecyclerView.setAdapter(newsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 点击进入详情界面
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomNewsMultipleItem item = (CustomNewsMultipleItem) adapter.getItem(position);

                // Items of type 12 ignore taps; others open a detail only when they hold a
                // ContentDigestVo.
                if (item.getItemType() == 12) {
                    return;
                }
                if (item.getDigestVo() instanceof ContentDigestVo) {
                    ContentDigestVo digestVo = (ContentDigestVo) item.getDigestVo();
                    enterDetailActivity(digestVo);
                }
            }
        });
        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final CustomNewsMultipleItem item = (CustomNewsMultipleItem) adapter.getItem(position);
                final ContentDigestVo digestVo = (ContentDigestVo) item.getDigestVo();
                // Assumes the tapped item holds a ContentDigestVo. Title clicks mark the item read
                // in AppContext.newsRead: topic titles under the content id plus "topic", plain
                // titles under the bare id, so the two read states are stored apart.
                switch (view.getId()) {
                    case R.id.title_layout_zt:
                        IntentSelector.openActivity(getActivity(), digestVo, 2);
                        //添加已读
                        AppContext.newsRead.edit().putBoolean(digestVo.getContentId() + "topic", true).commit();
                        break;
                    case R.id.title_layout:
                        IntentSelector.openActivity(getActivity(), digestVo, 2, 1);
                        //添加已读
                        AppContext.newsRead.edit().putBoolean(String.valueOf(digestVo.getContentId()), true).commit();
                        break;
                    case R.id.item_video_image:
                        //视频图片被点击，打开视频推荐列表
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("news_detail", (Serializable) item.getDigestVo());
                        IntentSelector.openActivity(getActivity(), VideoRecommendListActivity.class, bundle1, 0, 4);
                        break;
                    case R.id.item_abstract_title:
                        //点击标题的跳转
                        isVideoToNewsDetail = true;
                        IntentToNewsDetail(adapter.getHeaderLayoutCount()+position, digestVo);
                        mVideoPosition = position +adapter.getHeaderLayoutCount();
                        enterDetailActivity(digestVo);
                        break;
                }
            }


        });


        //新闻摘要列表分页加载处理
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新被触发
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();
                //记录刷新时间
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // This trigger runs only while LOADING_MORE_INDEX is true and, unlike the scroll
                // trigger below, does not clear the flag itself.
                if (LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }
        });
        newsRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            int pos;
            int loadMorePosition;

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                // Here "up" means dy > 0, the content moving up. From first visible index 5 on,
                // the back-to-top button is requested.
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                //第一个可见条目位置不小于5时显示回到顶部按钮
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                } else if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }
                // Load-more fires when the last visible index equals loadMorePosition: four rows
                // before the end for lists longer than 14 items, else the last row. Example: 20
                // items give 16, 10 items give 9. The flag is cleared before loading, and the
                // handler sets it again when the page arrives.
                if (newsRecycleViewAdapter.getData().size() > 14) {
                    loadMorePosition = newsRecycleViewAdapter.getData().size() - 4;
                } else {
                    loadMorePosition = newsRecycleViewAdapter.getData().size() - 1;
                }
                if (mRecycleManager.findLastVisibleItemPosition() == loadMorePosition) {
                    if (LOADING_MORE_INDEX) {
                        MobclickAgent.onEvent(getActivity(), "news_list_old");
                        LOADING_MORE_INDEX = false;
                        loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                    }
                }
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                //向下滑动时发送通知
                EventBus.getDefault().post("down");
                //判断是否显示回到顶部
                if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                } else if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                }
            }
        });

        // Called with null so the list starts with no headers and hidden sub-column bars before
        // any data arrives.
        refreshImageSlider(null);
        refreshSubColumns(null);

        //自动刷新
        mRefreshLayout.autoRefresh();

        //下拉刷新头部
        mPtrClockHeader = (PtrClockRecycleViewHeader) view.findViewById(R.id.ptr_clock_header);

        if (mChannel != null) {
            mPtrClockHeader.setLastUpdateTime(TAG + mChannel.getId(), -1);
        }


    }

    //开始播放视频
    public void StartVideoPlayer(CustomNewsMultipleItem para, int position) {

        // The item must hold a ContentDigestVo. Any current player is destroyed and detached
        // first, so mVideoPlayer only ever refers to one player; the new one records its row in
        // mVideoPosition.
        ContentDigestVo digestVo = (ContentDigestVo) para.getDigestVo();

        String imageUrl = digestVo.getTitleImg();
        if (imageUrl != null) {
            imageUrl = ImageUrlUtils.getValidImageUrl(imageUrl);
        }
        String videoUrl = digestVo.getMediaPath();
        String videoId = digestVo.getTencentFileId();
        String appId = digestVo.getSubAppId();
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        mVideoPlayer = new VideoPlayer(getActivity());
        mVideoPlayer.setVideoUrl(appId, videoId, imageUrl, videoUrl, digestVo.getVideoType());//设置视频链接
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mVideoPlayer.setPlayerListener(this);//设置播放器监听
        mVideoPlayer.startPlay();
        mVideoPosition = position;
    }

    //进入新闻详情处理播放器
    public void IntentToNewsDetail(int pos, ContentDigestVo digestVo) {
        // The player is handed over only for content type 3 at the row that is playing.
        // isClosePlayer false keeps onPause from stopping it, and appContext holds it until
        // onResume takes it back. For other content types the app-level player is cleared; type 3
        // without a current player changes nothing.
        Boolean canPlayer = mVideoPosition == pos;
        if (digestVo.getContentType() == 3 && mVideoPlayer != null) {
            if (canPlayer) {
                isClosePlayer = false;//进入新闻详情不要关闭播放器
                removeVideoParentView();
                appContext.setPlayer(mVideoPlayer);
            }
        } else {
            appContext.setPlayer(null);
        }
    }

    //移除父控件
    public void removeVideoParentView(){
        // Requires mVideoPlayer to be non-null. Every child of the player's parent is removed,
        // which detaches the player from it.
        RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
    }
    //设置全屏
    public void setFullVideo() {
        //全屏播放时，不显示红包
        parentFragment.setRedPacketImageStatu(false);
        //隐藏标题栏
        parentFragment.setTitleHide();
        // Full screen also hides the parent's red packet and title and sets the window full-screen
        // flag; landscape is forced only when the player's video type is 1, other types keep the
        // current orientation. The player then moves into mVideo_player_view_full.
        mVideoPlayer.setFullVideo();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mVideoPlayer.getVideoType() == 1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
        removeVideoParentView();
        mVideo_player_view_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    //设置小屏
    public void setSmallVideo() {
        //小屏幕播放时，显示红包
        parentFragment.setRedPacketImageStatu(true);
        //显示标题栏
        parentFragment.setTitleShow();
        // Undoes setFullVideo, always requesting portrait, and puts the player back into
        // video_player_tx.
        mVideoPlayer.setSmallVideo();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置切换为竖屏
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        removeVideoParentView();
        //放回列表中的播放位置
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // Landscape is undone before the parent's red packet and title return; stopPlayVideo then
        // destroys the player.
        if (mIsLandscapeMode) {
            //设置切换为竖屏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLandscapeMode = false;
        }
        parentFragment.setRedPacketImageStatu(true);
        parentFragment.setTitleShow();
        stopPlayVideo();
    }
    @Override
    public void onEndVideo() {

    }

    @Override
    public void onPlayerStart(boolean isLive) {

    }

    @Override
    public void onPlayerRenderRotation(int renderRotation) {
        // Rotation value 1 switches to full screen and sets landscape mode; any other value
        // returns to small size. The Back key handler in onResume reads mIsLandscapeMode.
        if (renderRotation == 1) {
            setFullVideo();
            mIsLandscapeMode = true;
        } else {
            setSmallVideo();
            mIsLandscapeMode = false;
        }
    }

    /**
     * 更新最上层的宿主Activity中Top信息条的状态
     *
     * @param isShow
     */
    private void updateTopBarStatus(boolean isShow) {
        FragmentActivity activity = getActivity();
        Fragment parentFragment = getParentFragment();
        // Both the host activity and the parent fragment are told when they implement
        // IUpdateTopBarStatus; nothing happens unless both exist.
        if (activity != null && parentFragment != null) {
            if (activity instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) activity).updateTopBarStatus(isShow);
            }
            if (parentFragment instanceof IUpdateTopBarStatus) {
                ((IUpdateTopBarStatus) parentFragment).updateTopBarStatus(isShow);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientations other than portrait and landscape leave the window as it is; the current
        // night flag is passed along with the visibility.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            //当前为垂直模式，需要显示系统状态栏
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), true, isNight);
            //进入该界面直接显示系统状态栏
            updateTopBarStatus(true);
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            //当前为横屏模式，需要隐藏系统状态栏
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), false, isNight);
            //进入该界面直接隐藏系统状态栏
            updateTopBarStatus(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();

        //清空子Fragment管理器
        try {
            // Reflection sets the support Fragment's private mChildFragmentManager to null after
            // detach, so this instance no longer holds the old child manager; a missing or
            // inaccessible field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void enterDetailActivity(ContentDigestVo digestVo) {
        FragmentActivity activity = getActivity();
        // Does nothing without an activity or digest; otherwise opens the detail and stores the
        // read mark under the bare content id, the same key plain title clicks use.
        if (activity != null && digestVo != null) {
            IntentSelector.openActivity(activity, digestVo, 2);
            //添加已读
            AppContext.newsRead.edit().putBoolean(String.valueOf(digestVo.getContentId()), true).commit();
        }
    }

    /**
     * 加载新闻列表数据
     *
     * @param actionType 本次操作方法
     */
    private void loadData(Constant.ActionType actionType) {
        ContentDigestVo currentDigest = null;
        // Refresh and load-more differ in the reference digest and the operator string; any other
        // action type returns without sending a request.
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:
            case AUTO_PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";
                // getRefreshDigest returns null, so isAutoRefresh is true and a refresh request
                // carries no reference time.
                currentDigest = getRefreshDigest();
                //上次更新数据对象为null时视为自动刷新
                boolean isAutoRefresh = currentDigest == null;

                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == actionType) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }

                // Offline, the user sees a network error and the refresh indicator stops, but the
                // request below is still sent; only the cache fallback depends on being offline.
                boolean isConnected = NetUtils.isConnected(AppContext.getInstance());

                if (!isConnected) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishRefresh();
                }

                int oldListSize = newsRecycleViewAdapter.getData().size();
                //无网络时展示缓存数据
                if (isAutoRefresh && !isConnected) {
                    List<CustomNewsMultipleItem> datas = getCache();
                    if (datas != null) {
                        //如果有缓存的新闻列表数据，则先展示缓存数据
                        newsRecycleViewAdapter.setNewData(datas);
                        newsRecycleViewAdapter.notifyDataSetChanged();
                    } else if (!(oldListSize != 0 || (datas != null && !datas.isEmpty()))) {
                        //没有任何可展示的数据
                        break;
                    }

                    //对广告也做和上面一样的处理
                    final List<ContentDigestVo> bannerList = CacheUtils.getContentDigestList(CacheUtils.getBannerCacheKey(mChannel));
                    // The slider is hidden first; refreshImageSlider shows it again only when
                    // cached banners exist, and with none it removes every header.
                    mImageSliderLayout.setVisibility(View.GONE);
                    hideSubColumnLayout();
                    refreshImageSlider(bannerList);
                    if (true){
                        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                    }

                }
                break;
            case PULL_UP_TO_LOAD_MORE:
                //----根据列表最后一条的日期加载历史----
                mCurrentOperator = "old";
                // Offline only warns and stops the load-more indicator; the request is still sent.
                // An empty list returns before any request.
                if (!NetUtils.isConnected(AppContext.getInstance())){
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishLoadMore();
                }
                if (newsRecycleViewAdapter.getData().size() == 0) {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    return;
                }
                // If the last item is not a ContentDigestVo, or has no sort date, the request goes
                // out without a reference time.
                if (newsRecycleViewAdapter.getItem(newsRecycleViewAdapter.getData().size() - 1).getDigestVo() instanceof ContentDigestVo) {
                    currentDigest = (ContentDigestVo) newsRecycleViewAdapter.getItem(newsRecycleViewAdapter.getData().size() - 1).getDigestVo();
                } else {
                    currentDigest = null;
                }
                break;
            default:
                return;
        }
        String refreshTime = null;
        if (currentDigest != null && currentDigest.getSortDate() != null) {
            // The reference time uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time
            // zone.
            refreshTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDigest.getSortDate());
        }
        L.i(TAG, "当前新闻频道：" + mChannel.getId() + "当前频道地域code：" + mChannel.getAreaCode());
        int siteId = mChannel.getId();
        String areaCode = mChannel.getAreaCode();
        String channelTypeCode = null;
        if (areaCode != null && !TextUtils.isEmpty(areaCode)) {
            channelTypeCode = areaCode;
        }

        // Requests pages of 20 for the channel id. The request runs on its own thread and reports
        // back through mHandler, which routes the result by the request it answers.
        MelrarioCloudQueryIndividuationRequest melrarioCloudQueryDigestRequest = new MelrarioCloudQueryIndividuationRequest(siteId, refreshTime,20);
        melrarioCloudQueryDigestRequest.setHandler(mHandler);
        if ("old".equals(mCurrentOperator)) {
            // Only load-more requests are recorded, so the handler treats every unrecorded result
            // as a refresh.
            mLoadMoreRequests.add(melrarioCloudQueryDigestRequest);
        }
        new Thread(melrarioCloudQueryDigestRequest).start();
    }

   //获取刷新基准的新闻对象，目前固定返回null
    private ContentDigestVo getRefreshDigest() {


        return null;
    }

    /**
     * 生命周期回调函数：fragment不可见时回调
     */
    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        // Stops any refresh indicator, re-reads the night flag into the adapter, and stops the
        // video unless IntentToNewsDetail handed it to the application context.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        //是否夜间模式
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        if (isClosePlayer) {
            stopPlayVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    /**
     * 生命周期回调函数：fragment显示时回调
     */
    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        newsRecycleViewAdapter.notifyDataSetChanged();
        // The root view takes focus so the key listener set below receives the Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ){
                // On release of Back the key is consumed unless the landscape flag is set. In that
                // case the flag is cleared; with a player it returns to small size and the key is
                // consumed, otherwise the key passes on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ){
                    if (mIsLandscapeMode){
                        mIsLandscapeMode = false;
                        if (mVideoPlayer != null) {
                            setSmallVideo();
                            return true;
                        }
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        if (mVisibleToUser) {
            newsRecycleViewAdapter.notifyDataSetChanged();
            isClosePlayer = true;
            //有播放器进行播放
            mVideoPlayer = appContext.getPlayer();
            appContext.setPlayer(null);
            if (mVideoPlayer != null) {
                removeVideoParentView();
                video_player_tx = (RelativeLayout) newsRecycleViewAdapter.getViewByPosition(newsRecyclerView, mVideoPosition, R.id.video_player_tx);
                mVideoPlayer.setPlayerListener(this);
                if (video_player_tx != null) {
                    video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                } else {
                    stopPlayVideo();
                }
            } else {
                stopPlayVideo();
            }
        }
        // Sub-columns are re-applied from the last response so they pick up the current night
        // flag, the slider updates its own theme, and loadDataByTime reloads if the list is empty.
        refreshSubColumns(channelList);

        //刷新ImageSliderLayout
        if (mImageSliderLayout != null){
            mImageSliderLayout.setDayAndNight();
        }
        loadDataByTime();
    }

    @Override
    public void onInvisible() {
        L.e("dangjian onInvisible");
        // While hidden, the pull header stops refreshing; onVisible enables it again.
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

    public void stopPlayVideo() {
        // Detaches and destroys the player. mVideoPosition returns to -1 unless a title click led
        // to the detail screen; then the flag is consumed once and the position kept for onResume.
        // Both containers are cleared even when there is no player.
        if (mVideoPlayer != null) {
            RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
            if (!isVideoToNewsDetail){
                mVideoPosition = -1;
            } else {
                isVideoToNewsDetail = false;
            }
        }
        if (video_player_tx != null) {
            video_player_tx.removeAllViews();
        }
        if (mVideo_player_view_full != null){
            mVideo_player_view_full.removeAllViews();
        }
    }

    private void loadDataByTime() {
        //列表为空时重新加载数据
        if (newsRecycleViewAdapter.getData().size() <= 0) {
            loadData(Constant.ActionType.AUTO_PULL_DOWN_TO_REFRESH);
            long currentTime = System.currentTimeMillis();
            SPUtils.put(getActivity(), "oldCurrentTime", currentTime);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
    }

    /**
     * 生命周期回调函数：fragment视图被销毁时回调
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        //将要重复创建的View进行父类移除
        if (mRootView != null) {
            // The kept root view must leave its old parent, since a view that still has a parent
            // cannot be added to another; onCreateView returns it again. Pending handler messages
            // are then dropped so a late result is not applied after the view is gone.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);//需要将根布局进行移除；
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 生命周期回调函数：fragment销毁时回调
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is cleared again and the EventBus registration from onCreate is released, so
        // no bus event reaches the fragment after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 横竖屏切换或按下Home键时回调该方法
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView, where the "arguments" entry still takes precedence.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    //头部子模块的点击事件
    SubColumnClickListener mSubColumnClickListener = new SubColumnClickListener() {
        @Override
        public void onSubColumnClick(ChannelInfoVo subColumn) {
            FragmentActivity activity = getActivity();
            // Taps are ignored without an activity; a null column is only logged.
            if (activity == null) {
                return;
            }
            if (subColumn != null) {
                IntentSelector.openSubColumn(activity, subColumn);
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };


    //轮播图列表的点击事件
    ImageSliderLayout.ImageSliderClickListener mSliderClickListener = new ImageSliderLayout.ImageSliderClickListener() {
        @Override
        public void onImageSliderClick(ContentDigestVo digest) {
            if (digest != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MobclickAgent.onEvent(getActivity(), "focus_news");
                    IntentSelector.openActivity(activity, digest, 2);
                }
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    private void refreshImageSlider(List<ContentDigestVo> bannerList) {
        // A non-empty list shows the slider and attaches its header at index 0 unless already
        // attached. An empty or null list removes every header, not only the banner, so callers
        // re-add other headers after calling this.
        if (bannerList != null && !bannerList.isEmpty()) {
            mImageSliderLayout.setVisibility(View.VISIBLE);
            // The banner header is added at the top only when it is not already attached.
            if (mImageSliderHeader.getParent() == null) {
                newsRecycleViewAdapter.addHeaderView(mImageSliderHeader, 0);
            }
            mBannerList = bannerList;
            mImageSliderLayout.addSliders(mBannerList, mSliderClickListener);
            mImageSliderLayout.setVisibility(View.VISIBLE);
        } else {
            //删除Banner
            if (newsRecycleViewAdapter.getHeaderLayoutCount() != 0) {
                newsRecycleViewAdapter.removeAllHeaderView();
            }
            mImageSliderLayout.setVisibility(View.GONE);
        }
    }

    private void refreshSubColumns(List<ChannelInfoVo> subColumns) {
        if (subColumns != null && !subColumns.isEmpty()) {
            CustomRecycleViewAdapter md = newsRecycleViewAdapter;
            //判断与上次保存的子栏目是否等同
            if (mSubColumnList != null && !mSubColumnList.isEmpty() && mSubColumnList.size() == subColumns.size()) {
                for (ChannelInfoVo newColumn : subColumns) {
                    boolean exists = false;
                    for (ChannelInfoVo oldColumn : mSubColumnList) {
                        if (oldColumn.getChannelId() == newColumn.getChannelId() && oldColumn.getChannelName().equals(newColumn.getChannelName())) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        break;
                    }
                }
            }
            // The list is stored and pushed to both layouts on each call, with the current night
            // flag and the id chosen in initView; an empty or null list hides both bars instead.
            mSubColumnList = subColumns;
            L.i("update111", "刷新了" + isNight);
            if (mSubColumnWithIconHeader != null && mSubColumnWithIconLayout != null) {
                mSubColumnWithIconLayout.isNight = isNight;
                mSubColumnWithIconLayout.addColumns(mSubColumnOnlyTextLayoutId, mSubColumnList, mSubColumnClickListener);
                mSubColumnWithIconLayout.requestLayout();
            }
            if (mSubColumnOnlyTextLayout != null) {
                mSubColumnOnlyTextLayout.isNight = isNight;
                mSubColumnOnlyTextLayout.addColumns(mSubColumnOnlyTextLayoutId, mSubColumnList, mSubColumnClickListener);
                mSubColumnOnlyTextLayout.requestLayout();
            }
        } else {
            hideSubColumnLayout();
        }
    }

    private void hideSubColumnLayout() {
        // The text bar becomes INVISIBLE, keeping its space, while the icon bar becomes GONE.
        if (mSubColumnOnlyTextHeader != null) {
            mSubColumnOnlyTextHeader.setVisibility(View.INVISIBLE);
        }
        if (mSubColumnWithIconHeader != null) {
            mSubColumnWithIconHeader.setVisibility(View.GONE);
        }
    }

    private void showSubColumnLayout() {
        if (mChannel == null) {
            return;
        }
        // Without sub-columns both bars turn invisible. Otherwise the channel's display type picks
        // one bar: CHANNEL_DISPLAY_TYPE1 the icon bar, CHANNEL_DISPLAY_TYPE2 the text bar after
        // restoring its column state; any other type leaves both as they were.
        if (mSubColumnList == null || mSubColumnList.isEmpty()) {
            mSubColumnWithIconHeader.setVisibility(View.INVISIBLE);
            mSubColumnOnlyTextHeader.setVisibility(View.INVISIBLE);
            return;
        }

        if (Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
            mSubColumnWithIconHeader.setVisibility(View.VISIBLE);
            mSubColumnOnlyTextHeader.setVisibility(View.GONE);
        } else if (Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {
            mSubColumnWithIconHeader.setVisibility(View.GONE);
            mSubColumnOnlyTextLayout.restoreColumnsState();
            mSubColumnOnlyTextHeader.setVisibility(View.VISIBLE);

        }
    }


    //区分滑动方向的滚动监听
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

        public void onScrolledToTop() {
        }

        public void onScrolledToBottom() {
        }

        public void onScrolledUp() {
        }

        public void onScrolledDown() {
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Edge checks come first, so a scroll that reaches the top or bottom reports only that
            // edge and no direction. dy > 0 calls onScrolledUp and dy < 0 onScrolledDown; the
            // listener in initView uses only these two hooks.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }
            //口播列表随主列表滑动联动
            if (ChildrecyclerView == null) {
                ChildrecyclerView = newsRecycleViewAdapter.getRecommendRecycleView();
            } else {
                //只有存在口播时才处理
                Integer recommendViewPos = newsRecycleViewAdapter.getRecommendViewPos();
                //当且仅当口播存在并且在可视区域内才进行与主页面联动事件处理
                if (recommendViewPos != null) {
                    int firstVisibleItemPosition = mRecycleManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = mRecycleManager.findLastCompletelyVisibleItemPosition();
                    if (recommendViewPos >= firstVisibleItemPosition && recommendViewPos <= lastVisibleItemPosition) {
                        ChildrecyclerView.scrollBy(dy, 0);
                    }
                }
            }

            //控制视频播放器在移出可视区域之后停止播放
            if (mVideoPosition != -1) {
                int firstVisiblePostion = mRecycleManager.findFirstVisibleItemPosition();
                int lastVisiblePostion = mRecycleManager.findLastVisibleItemPosition();
                if (mVideoPosition < firstVisiblePostion || mVideoPosition > lastVisiblePostion) {
                    stopPlayVideo();
                }
            }
            // 如果数据不是空
            boolean isShow = false;
            // Rows of item type 5 are sub-column rows. If the first visible row is not one, the
            // list is searched backwards from it: a sub-column row at or above shows the bar, none
            // hides it.
            if (!(null == newsRecycleViewAdapter || newsRecycleViewAdapter.getData().size() <= 0 || newsRecycleViewAdapter.getItem(mRecycleManager.findFirstVisibleItemPosition()) == null)) {
                // 判断第一个可见条目是不是子栏目
                boolean isSubColumnItemType = 5 == newsRecycleViewAdapter.getItem(mRecycleManager.findFirstVisibleItemPosition()).getItemType();
                if (!isSubColumnItemType) {
                    // 向前查找子栏目条目，找到则显示子栏目
                    int i = mRecycleManager.findFirstVisibleItemPosition();
                    while (i >= 0) {
                        if (5 == newsRecycleViewAdapter.getItem(i).getItemType()) {
                            isShow = true;
                            break;
                        }
                        i--;
                    }
                    if (isShow) {
                        showSubColumnLayout();
                    } else {
                        hideSubColumnLayout();
                    }
                } else {
                    // 第一个条目是子栏目且已滑出顶部，就隐藏
                    if (recyclerView.getChildAt(0).getTop() <= recyclerView.getPaddingTop() + newsRecycleViewAdapter.getHeaderLayoutCount()) {
                        hideSubColumnLayout();
                    }
                    // 否则显示
                    else {
                        showSubColumnLayout();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    public void onEventMainThread(FragmentChangeByVideoPlayerEventBusModel model) {
        // Stops playback when the event's video type is false while this fragment is visible and
        // its adapter exists.
        if (model != null) {
            if (!model.getVideoType() && mVisibleToUser&&newsRecycleViewAdapter!=null) {
                //停止播放
                stopPlayVideo();
            }
        }
    }

    /**
     * Besides "back_top", a string equal to this channel's name re-sends the back-to-top state.
     * Strings this fragment posts itself, such as "up" or "show_button", also arrive here and
     * match only a channel with that name.
     */
    public void onEventMainThread(String nowSetpoint) {
        //点击之后返回置顶状态
        if (nowSetpoint != null) {
            if (nowSetpoint.equals("back_top")) {
                smoothToTop();
            } else if (mChannel != null){
                if (nowSetpoint.equals(mChannel.getName())){
                    postBackToTopButtonState();
                }
            }
        }
    }
    public void postBackToTopButtonState() {
        //判断是否显示回到顶部
        posIndex = mRecycleManager.findFirstVisibleItemPosition();
        if (posIndex >=5){
            EventBus.getDefault().post("show_button");
        } else if (posIndex < 5){
            EventBus.getDefault().post("gone_button");
        }
    }

    //设置fragment可见状态
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is recorded for onResume and the event handlers. isClosePlayer is reset to
        // true first, so becoming hidden stops scrolling and always stops the video once the
        // adapter exists; becoming visible does nothing more here.
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        isClosePlayer = true;
        //判断是否可见
        if (!isVisibleToUser) {
            if (newsRecyclerView != null) {
                newsRecyclerView.stopScroll();
            }
            if (newsRecycleViewAdapter != null) {
                if (isClosePlayer) {
                    stopPlayVideo();
                }
            }
        }

    }

    public void updateDayAndNight() {

    }

}
