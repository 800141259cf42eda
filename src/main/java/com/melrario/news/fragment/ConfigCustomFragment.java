/*
 * Shows one news channel as a pull-to-refresh RecyclerView with optional header views (banner
 * slider, topic flipper, top info strip) and two floating sub-column bars that appear as the list
 * scrolls. A refresh or load-more builds a query request, runs it on a new thread and gets the
 * reply on mHandler; refresh replies replace the list and are cached, while load-more replies are
 * appended. mLoadMoreRequests is how the handler tells the two kinds of reply apart, and
 * LOADING_MORE_INDEX stops the scroll trigger from starting a second load-more before the first
 * reply arrives. An inline VideoPlayer lives inside a list item's container; it is stopped when it
 * scrolls out of view, on pause or when the page is hidden, unless it was handed to AppContext for
 * the detail page, in which case onResume puts it back. Scrolling posts string events on the
 * default EventBus, and string events from the bus scroll the list to the top or re-post the
 * back-to-top button state.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.melrario.news.widget.SubColumnOnlyTextLayout;
import com.melrario.news.widget.SubColumnWithIconLayout;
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
 * Implements the player listener so that the inline VideoPlayer reports finish and rotation back
 * here, which switches between the item container and the full-screen container.
 */
public class ConfigCustomFragment extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {
    private View mRootView;
    private static final String TAG = "CustomNewsRecycleViewFragment";
    /**
     * Content type given to the placeholder digest that handleRefresh puts at the head of the
     * cached digest list when the reply carries sub-columns.
     */
    public static final int SECTION_VIEW_TYPE = 616;
    /**
     * Set when the player rotates to full screen and cleared on rotation back, on play finish or
     * by the back key in onResume's key listener.
     */
    private boolean mIsLandscapeMode = false;
    private RecyclerView newsRecyclerView;
    /**
     * Holds the area code for area or local channels and the channel id as text otherwise; the
     * adapter and the text-only sub-column layout both receive it.
     */
    private String mSubColumnOnlyTextLayoutId;
    private boolean mIsFirst = true;
    private View mToast;
    private TextView mToastMsg;
    /**
     * Only a manual pull-down is recorded here; handleRefresh shows the update-count toast for it
     * alone and then resets it to ACTION_NONE.
     */
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    private static final String NEWS_CHANNEL = "news_channel";
    private NewsChannel mChannel;
    private ImageView mWeather_img, mChildren_img;
    private TextView mWeather_Text, mChildren_Text;
    private View headTopicLayout;
    private LinearLayout mWeather_layout, mChildren_layout;
    private View mTopInfoLayout;
    private View mImageSliderHeader, mSubColumnOnlyTextHeader, mSubColumnWithIconHeader;
    private RelativeLayout collapse_bar_layout, sub_text_banner_layout, sub_icon_banner_layout;
    private ImageSliderLayout mImageSliderLayout;
    private SubColumnOnlyTextLayout mSubColumnOnlyTextLayout;
    private SubColumnWithIconLayout mSubColumnWithIconLayout;
    private PtrClockRecycleViewHeader mPtrClockHeader;
    private LinearLayout mFooter;
    private SmoothScrollLayoutManager mRecycleManager;
    public CustomRecycleViewAdapter newsRecycleViewAdapter;
    private long mRefreshStartTime = -1L;
    MainTabNewsFragment parentFragment;
    private int posIndex = 0; //第一个可见条目的位置
    /**
     * Container inside the playing item's view. onResume looks it up again by mVideoPosition, and
     * StartVideoPlayer and setSmallVideo add the player to whatever container it holds at that
     * moment.
     */
    RelativeLayout video_player_tx;
    private List<ContentDigestVo> mBannerList;
    private List<ChannelInfoVo> mSubColumnList;
    /**
     * Becomes false only when the playing video is handed to the detail page, so onPause leaves
     * the player alive; onResume and setUserVisibleHint set it back to true.
     */
    public Boolean isClosePlayer = true; //是否关闭视频播放器
    public VideoPlayer mVideoPlayer;
    public Boolean mVisibleToUser = true;
    public RelativeLayout mVideo_player_view_full;
    /**
     * Adapter position of the playing item, header views included when set from a child click; -1
     * means no item. The scroll listener stops playback once this position leaves the visible
     * range.
     */
    public int mVideoPosition = -1; //要播放视频的位置
    private boolean isNight;
    private TextViewSwitcher viewFlipper;
    private ImageView topicImageView, subcolumn_with_icon_seperator_line, subcolumn_only_text_seperator_line;
    private List<RecommendNewsDetailVo> recommendNewsDetailVos;
    private RecommendNewsDetailVo recommendNewsDetailVo;
    private List<ChannelInfoVo> channelList;

    /**
     * Opens the tapped banner's digest; a null digest opens nothing.
     */
    ImageSliderLayout.ImageSliderClickListener mSliderClickListener = new ImageSliderLayout.ImageSliderClickListener() {
        @Override
        public void onImageSliderClick(ContentDigestVo digest) {
            if (null != digest) {
                FragmentActivity activity = getActivity();
                if (null != activity) {
                    MobclickAgent.onEvent(getActivity(), "focus_news");
                    IntentSelector.openActivity(activity, digest, 2);
                }
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    private SmartRefreshLayout mRefreshLayout;

    /**
     * The scroll trigger clears this before it starts a load-more, and every load-more reply sets
     * it back. The pull-up listener only reads it.
     */
    private boolean LOADING_MORE_INDEX = true; //上拉加载更多锁，防止用户多次触发

    private FrameLayout new_list_layout;
    AppContext appContext;
    /**
     * Set when a video title is tapped. The next stopPlayVideo then keeps mVideoPosition, so
     * onResume can find the item's container again, and clears this flag.
     */
    private Boolean isVideoToNewsDetail = false;
    /**
     * Requests started as load-more are kept here by identity. The handler removes each reply's
     * request, and any reply whose request was not in the set is handled as a refresh.
     */
    private final Set<Object> mLoadMoreRequests = new HashSet<Object>();

    /**
     * @param channel 专栏信息
     */
    public ConfigCustomFragment(NewsChannel channel) {
        // The night flag is read from preferences again in onCreateView, onPause and onResume, so
        // this value only covers the time before the view exists.
        this.mChannel = channel;
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    /**
     * The framework recreates fragments through the no-argument constructor; mChannel then comes
     * from the arguments or the saved state in onCreateView.
     */
    public ConfigCustomFragment() {
    }

    /**
     * 加载数据的操作类型
     */
    private String mCurrentOperator = "none";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers at the end of the class; onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // The cast requires the parent fragment to be a MainTabNewsFragment; any other parent type
        // throws ClassCastException.
        parentFragment = (MainTabNewsFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setMainNewsTitleHideOrShow(1);
        }
        appContext = (AppContext) getActivity().getApplicationContext();
        // The saved channel is read first, and the "arguments" entry then overrides it whenever
        // arguments exist.
        if (savedInstanceState != null) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }
        Bundle args = getArguments();
        if (args != null) {
            mChannel = (NewsChannel) args.getSerializable("arguments");
        }
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        // Inflate the custom_layout for this fragment
        if (null == mRootView) {
            // The root view is inflated and wired once. When the view is recreated later, the kept
            // mRootView is returned and only a scroll-to-top and refresh are queued.
            mRootView = inflater.inflate(R.layout.fragment_custom_activity, container, false);
            mVideo_player_view_full = mRootView.findViewById(R.id.video_player_tx_full);
            initView(mRootView);
        } else {
            // Posting runs the scroll, auto refresh and bar hiding after the current main-thread
            // message, when the reused view is back in the hierarchy.
            newsRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    newsRecyclerView.scrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                    hideSubColumnLayout();
                }
            });
        }
        //设置是否是夜间模式
        updateDayAndNight();

        // The views styled by updateDayAndNight come from initView, which has already run for the
        // first inflation at this point.
        return mRootView;
    }

    //将列表滚动到第一条
    public void smoothToTop() {
        // Without a RecyclerView nothing happens; without a layout manager the scroll is skipped
        // but the button-hide event and posIndex reset still happen.
        if (newsRecyclerView != null) {
            if (mRecycleManager != null) {
                // Far down the list the view jumps instead of animating. For example, with item 40
                // the last visible one it jumps straight to 0, and with item 20 it scrolls
                // smoothly.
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

    //更新夜间模式
    public void updateDayAndNight() {
        // Restyles the slider, refresh layout, both sub-column bars and their separators from
        // isNight. This needs every view set up in initView, or it throws NullPointerException.
        if (isNight) {
            //设置背景颜色
            mImageSliderLayout.setTextNightColor(0xff999999);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            mImageSliderLayout.setUpDataDayOrNight();

            mRefreshLayout.setBackgroundResource(R.drawable.bg_fragment_news_night);
            mSubColumnWithIconLayout.setBackgroundResource(R.color.news_digest_background_color_night);
            mSubColumnOnlyTextLayout.setBackgroundResource(R.color.news_digest_background_color_night);
            mSubColumnOnlyTextHeader.setBackgroundResource(R.color.news_digest_background_color_night);
            mSubColumnWithIconHeader.setBackgroundResource(R.color.news_digest_background_color_night);
            collapse_bar_layout.setBackgroundResource(R.color.news_digest_background_color_night);
            subcolumn_with_icon_seperator_line.setBackgroundResource(R.color.coclor_dddddd_night);
            subcolumn_only_text_seperator_line.setBackgroundResource(R.color.coclor_dddddd_night);

            mImageSliderLayout.setTextNightColor(0xff999999);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            mImageSliderLayout.setUpDataDayOrNight();
        } else {
            //设置背景颜色
            mImageSliderLayout.setTextNightColor(Color.WHITE);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImageSliderLayout.setUpDataDayOrNight();

            mRefreshLayout.setBackgroundResource(R.color.news_digest_background_color);
            mSubColumnWithIconLayout.setBackgroundResource(R.color.news_digest_background_color);
            mSubColumnOnlyTextLayout.setBackgroundResource(R.color.news_digest_background_color);
            mSubColumnOnlyTextHeader.setBackgroundResource(R.color.news_digest_background_color);
            mSubColumnWithIconHeader.setBackgroundResource(R.color.news_digest_background_color);
            collapse_bar_layout.setBackgroundResource(R.color.news_digest_background_color);
            subcolumn_with_icon_seperator_line.setBackgroundResource(R.color.coclor_dddddd);
            subcolumn_only_text_seperator_line.setBackgroundResource(R.color.coclor_dddddd);
            mImageSliderLayout.setTextNightColor(Color.WHITE);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImageSliderLayout.setUpDataDayOrNight();

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化toast
     */
    private void initToast(View view) {
        mToast = view.findViewById(R.id.toast);
        mToastMsg = (TextView) view.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * 展示toast
     *
     * @param msg
     */
    private void showToast(final String msg) {
        // Nothing is shown until both toast views exist. The message appears 300 ms after the
        // call, stays fully visible for 500 ms, fades from 1.0 to 0.1 alpha over 1000 ms and is
        // then set to GONE, about 1.8 s in all.
        if (null != mToast && null != mToastMsg) {
            mToast.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToast.setVisibility(View.VISIBLE);
                    mToastMsg.setText(msg);
                    mToast.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation mShowAlpha = new AlphaAnimation(1.0f,
                                    0.1f);
                            mShowAlpha.setDuration(1000);
                            mToast.startAnimation(mShowAlpha);
                            mShowAlpha.setAnimationListener(new Animation.AnimationListener() {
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
    protected void initView(View view) {
        // Builds the whole screen in order: toast, refresh layout, header views, sub-column bars,
        // adapter, click and scroll listeners, initial slider and bar state. It ends by starting
        // an automatic refresh.
        super.initView(view);
        initToast(view);

        // The root view must be focusable in touch mode for onResume to give it focus, so that its
        // key listener gets the back key.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        // On a load error the default background is shown and a pull-down refresh is tried again.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);

            }
        });

        mRefreshLayout = view.findViewById(R.id.new_list_layout);
        // 刷新时头部带动内容一起移动
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setEnableRefresh(true);//是否启用刷新功能
        // These header views are inflated without a parent. The adapter attaches them later only
        // when the refresh reply carries their data.
        headTopicLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_type_topic_top, null);
        viewFlipper = headTopicLayout.findViewById(R.id.view_flipper);
        newsRecyclerView = view.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        mFooter = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
        mTopInfoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.head_top_info_layout, null);

        mImageSliderHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        mImageSliderLayout = mImageSliderHeader.findViewById(R.id.image_slider);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageSliderLayout
                .getLayoutParams();
        // The banner height comes from the screen helper rather than from the layout file.
        layoutParams.height = ScreenUtils.getImageSliderLayoutHeight(getActivity());
        mImageSliderLayout.setLayoutParams(layoutParams);
        // 根据频道决定是否显示地区切换
        if (null != mChannel && 71 == mChannel.getId() && null != mChannel.getAreaCode()
                && !"1018".equals(mChannel.getAreaCode())) {
            // 用于设置轮播图地区的开关显示
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
            // Channel 71 with an area code other than "1018", or any local channel, shows the area
            // switch, and its area code becomes the sub-column layout id.
            mSubColumnOnlyTextLayoutId = mChannel.getAreaCode();
        } else if (null != mChannel && 1 == mChannel.getIsLocal()) {
            // 用于设置轮播图地区的开关显示
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
            mSubColumnOnlyTextLayoutId = mChannel.getAreaCode();
        } else {
            // 用于设置轮播图地区的开关显示
            mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
            // Any other channel hides the area switch and uses its own id as text for the
            // sub-column layout id.
            mSubColumnOnlyTextLayoutId = mChannel.getId() + "";//用频道id作为子栏目布局的id
        }
        // 设置地区切换点击事件
        mImageSliderLayout.setAreaSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens area selection with request code 257. Any exception is printed and
                // otherwise ignored, so the click then does nothing.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("news_detail", "subscribe_choice");

                    FragmentActivity activity = getActivity();
                    if (null != activity) {
                        IntentSelector.openActivity(activity, AreaSubscribeActivity.class, bundle, 257, 2);
                        MobclickAgent.onEvent(activity, "area_change");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        L.i("channel id:" + mChannel.getId() + " listview child count:" + newsRecyclerView.getChildCount());
        //子栏目UI layout 带ICON
        mSubColumnWithIconHeader = view.findViewById(R.id.subcolumn_with_icon_banner);
        mSubColumnWithIconLayout = (SubColumnWithIconLayout) view.findViewById(R.id.subColumnWithIcon);

        subcolumn_with_icon_seperator_line = (ImageView) view.findViewById(R.id.subcolumn_with_icon_seperator_line);
        sub_icon_banner_layout = (RelativeLayout) view.findViewById(R.id.sub_icon_banner_layout);
        // Both separator lines start visible, and updateDayAndNight later recolours them.
        subcolumn_with_icon_seperator_line.setVisibility(View.VISIBLE);
        //子栏目UI layout 不带ICON
        mSubColumnOnlyTextHeader = view.findViewById(R.id.subcolumn_only_text_banner);
        mSubColumnOnlyTextLayout = (SubColumnOnlyTextLayout) view.findViewById(R.id.subColumnOnlyText);
        collapse_bar_layout = (RelativeLayout) mSubColumnOnlyTextHeader.findViewById(R.id.collapse_bar_layout);
        subcolumn_only_text_seperator_line = (ImageView) view.findViewById(R.id.subcolumn_only_text_seperator_line);
        sub_text_banner_layout = (RelativeLayout) view.findViewById(R.id.sub_text_banner_layout);

        subcolumn_only_text_seperator_line.setVisibility(View.VISIBLE);
        // Both floating bars start hidden; the scroll listener shows them once the list passes a
        // section item.
        hideSubColumnLayout();
        Constant.ChannelDisplayType displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;

        if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
            displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;
        } else if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {
            displayType = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2;
        }
        newsRecyclerView.setLayoutManager(mRecycleManager);
        // The adapter gets the same click listener and layout id as the floating bars, so section
        // items inside the list behave like the bars.
        newsRecycleViewAdapter = new CustomRecycleViewAdapter(getActivity(), mChannel, mSubColumnClickListener, mSubColumnOnlyTextLayoutId);
        newsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//动画效果
        newsRecyclerView.setAdapter(newsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * item的点击事件
         */
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items whose digest is a ContentDigestVo open a detail page; other item
                // types ignore a whole-item click.
                CustomNewsMultipleItem multipleItem = (CustomNewsMultipleItem) adapter.getItem(position);
                if (multipleItem.getDigestVo() instanceof ContentDigestVo) {
                    ContentDigestVo contentDigestVo = (ContentDigestVo) multipleItem.getDigestVo();
                    enterDetailActivity(contentDigestVo);
                }
            }
        });

        /**
         * 条目里面的view点击事件
         */
        //进入新闻详情
        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CustomNewsMultipleItem multipleItem = (CustomNewsMultipleItem) adapter.getItem(position);
                // The cast assumes every item with clickable child views carries a ContentDigestVo
                // or null.
                ContentDigestVo contentDigestVo = (ContentDigestVo) multipleItem.getDigestVo();
                switch (view.getId()) {
                    case R.id.item_abstract_title:
                        // Order matters here. The flag must be set before any stopPlayVideo, the
                        // player is handed over if this item is the one playing, and the position
                        // is stored with the header offset before the detail page opens. Example:
                        // data position 3 with 2 header views gives 5.
                        isVideoToNewsDetail = true;
                        IntentToNewsDetail(position + adapter.getHeaderLayoutCount(), contentDigestVo);
                        mVideoPosition = position + adapter.getHeaderLayoutCount();
                        enterDetailActivity(contentDigestVo);
                        break;
                    // The video image opens the recommended video list with the digest and does
                    // not start inline playback.
                    case R.id.item_video_image:  //进入视频列表界
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("news_detail", (Serializable) multipleItem.getDigestVo());
                        IntentSelector.openActivity(getActivity(), VideoRecommendListActivity.class, bundle2,
                                0, 4);
                        break;

                    case R.id.title_layout:
                        IntentSelector.openActivity(getActivity(), contentDigestVo, 2, 1);
                        // Marks the item read under its content id, the same key
                        // enterDetailActivity writes.
                        AppContext.newsRead.edit().putBoolean(String.valueOf(contentDigestVo.getContentId()), true).commit();
                        break;
                    case R.id.title_layout_zt:
                        IntentSelector.openActivity(getActivity(), contentDigestVo, 2);
                        // Topic items are marked read under the content id followed by "topic",
                        // separate from the plain read mark.
                        AppContext.newsRead.edit().putBoolean(contentDigestVo.getContentId() + "topic", true).commit();
                }
            }
        });

        //滑到底部时自动加载更多
        mRefreshLayout.setEnableAutoLoadMore(true);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Jumps to the top and redraws before the request starts, so a refresh always
                // begins at position 0.
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();

                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }

        });
        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Here the flag is only checked and not cleared, unlike in the scroll trigger
                // below.
                if (LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }
        });

        newsRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            // Kept between callbacks; both values are recomputed on every scroll event.
            int pos, loadMorePosition;

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                // Called for dy > 0, that is, while moving toward later items. From first visible
                // position 5 on, the back-to-top button is requested; below 5 it is hidden.
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                } else if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }

                // The trigger point is 4 before the end for more than 14 items, and the last item
                // otherwise. Example: 20 items gives 16 and 10 items gives 9. Load-more starts
                // only when the last visible position equals it exactly.
                loadMorePosition = newsRecycleViewAdapter.getData().size() > 14 ? newsRecycleViewAdapter.getData().size()
                        - 4
                        : newsRecycleViewAdapter
                        .getData().size() - 1;
                if (mRecycleManager.findLastVisibleItemPosition() == loadMorePosition) {
                    if (LOADING_MORE_INDEX) {
                        MobclickAgent.onEvent(getActivity(), "news_list_old");
                        // Cleared before loadData so that later scroll events do not start a
                        // second load-more; the handler sets it again when the reply arrives.
                        LOADING_MORE_INDEX = false;
                        loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                    }
                }
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                // Called for dy < 0, moving back toward the top, with the same threshold of 5 for
                // the button.
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("down");
                if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                } else if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                }
            }
        });
        // 刷新轮播图和子栏目
        refreshImageSlider(null);
        refreshSubColumns(null);
        mRefreshLayout.autoRefresh();
        mPtrClockHeader = view.findViewById(R.id.ptr_clock_header);
        if (mChannel != null) {
            mPtrClockHeader.setLastUpdateTime("CustomNewsRecycleViewFragment" + mChannel.getId(), -1l);
        }
    }

    /**
     * Turns each scroll event into exactly one of four callbacks. Being at the top wins over being
     * at the bottom, so a list too short to scroll only reports top. The same event also stops
     * off-screen video and decides whether the floating sub-column bar shows.
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(-1) is false only when the content cannot move further down,
            // that is, when the list is at its top.
            boolean toTop = !recyclerView.canScrollVertically(-1);
            if (toTop) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }

            // 正在播放的视频滑出屏幕时停止播放
            if (mVideoPosition != -1) {
                // Playback stops as soon as the playing position is outside the first-to-last
                // visible range. Example: video at 6 with 8 to 14 visible stops it.
                int firstPosition = mRecycleManager.findFirstVisibleItemPosition();
                int lastPosition = mRecycleManager.findLastVisibleItemPosition();
                if (mVideoPosition >= firstPosition && mVideoPosition <= lastPosition) {
                } else {
                    stopPlayVideo();
                }
            }
            if (newsRecycleViewAdapter != null && newsRecycleViewAdapter.getData().size() > 0 &&
                    newsRecycleViewAdapter.getItem(mRecycleManager.findFirstVisibleItemPosition()) != null) {
                // When the first visible item is of type 5, the bar is hidden if that item's top
                // is at or above the top padding plus the header count, and shown otherwise. The
                // rest of the method is then skipped.
                if (5 == newsRecycleViewAdapter.getItem(mRecycleManager.findFirstVisibleItemPosition())
                        .getItemType()) {
                    if (recyclerView.getChildAt(0).getTop() <= recyclerView.getPaddingTop() + newsRecycleViewAdapter.getHeaderLayoutCount()) {
                        hideSubColumnLayout();
                    } else {
                        showSubColumnLayout();
                    }
                    return;
                }
                boolean flag = false;
                // Otherwise the list is scanned from the first visible position back to 0. The bar
                // shows if any item of type 5 lies at or above it, and hides if none does.
                for (int i = mRecycleManager.findFirstVisibleItemPosition(); i >= 0; i--) {
                    if (5 == newsRecycleViewAdapter.getItem(i)
                            .getItemType()) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    showSubColumnLayout();
                } else {
                    hideSubColumnLayout();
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

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    public void StartVideoPlayer(CustomNewsMultipleItem multipleItem, int position) {
        // The digest cast must hold, or this throws ClassCastException. A null title image is
        // passed on as null, and other values go through the URL helper first.
        ContentDigestVo mContentDigestVo = (ContentDigestVo) multipleItem.getDigestVo();
        String videoImages = mContentDigestVo.getTitleImg();
        final String coverImgUrl;
        if (null != videoImages) {
            coverImgUrl = ImageUrlUtils.getValidImageUrl(videoImages);
        } else {
            coverImgUrl = videoImages;
        }
        String videoPath = null;
        videoPath = mContentDigestVo.getMediaPath();
        String fileId = mContentDigestVo.getTencentFileId();
        String APPID = mContentDigestVo.getSubAppId();

        // Only one player exists at a time. The old one is destroyed and its container emptied
        // before the new one is built.
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }

        mVideoPlayer = new VideoPlayer(getActivity());
        mVideoPlayer.setVideoUrl(APPID, fileId, coverImgUrl, videoPath, mContentDigestVo.getVideoType());
        // Requires video_player_tx to have been assigned already; the player fills it completely.
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mVideoPlayer.setPlayerListener(this);
        mVideoPlayer.startPlay();

        mVideoPosition = position;
    }

    public void IntentToNewsDetail(int postion, ContentDigestVo digestVo) {
        // The player is handed over only for content type 3, an existing player and a matching
        // position. It is then taken out of its container, kept alive by clearing isClosePlayer,
        // and stored in AppContext for the detail page.
        boolean isCurrentVideo = false;
        if (mVideoPosition == postion) {
            isCurrentVideo = true;
        }
        if (digestVo.getContentType() == 3 && mVideoPlayer != null) {
            if (isCurrentVideo) {
                isClosePlayer = false;
                removeVideoParentView();
                appContext.setPlayer(mVideoPlayer);
            }
        } else {
            // For any other content type the stored player is cleared. Type 3 at a position that
            // is not playing leaves AppContext unchanged.
            appContext.setPlayer(null);
        }

    }

    public void removeVideoParentView() {
        // Requires mVideoPlayer to be non-null. All children of the player's parent are removed,
        // not just the player.
        RelativeLayout parentView = (RelativeLayout) mVideoPlayer.getParent();
        if (null != parentView) {
            parentView.removeAllViews();
        }
    }

    //视频全屏
    public void setFullVideo() {
        // Hides the parent's title and red-packet image, switches the window to full screen and
        // landscape, then moves the player into the full-screen container.
        parentFragment.setRedPacketImageStatu(false);
        parentFragment.setTitleHide();
        mVideoPlayer.setFullVideo();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        removeVideoParentView();
        mVideo_player_view_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    //取消视频全屏
    public void setSmallVideo() {
        // Reverses setFullVideo: restores the parent's chrome, full-screen flag and portrait
        // orientation, then moves the player back into the item container.
        parentFragment.setRedPacketImageStatu(true);
        parentFragment.setTitleShow();
        mVideoPlayer.setSmallVideo();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        removeVideoParentView();
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPlayerStart(boolean isStart) {

    }

    @Override
    public void onEndVideo() {

    }

    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // Leaves landscape only if the player had entered it. The parent's chrome is restored and
        // the player destroyed in every case.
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
        // Rotation value 1 goes full screen; any other value goes back to the small player.
        if (rotation == 1) {
            setFullVideo();
            mIsLandscapeMode = true;

        } else {
            setSmallVideo();
            mIsLandscapeMode = false;
        }
    }

    /**
     * 更新标题栏的状态
     *
     * @param isShow 标题栏的状态
     */
    private void updateTopBarStatus(boolean isShow) {
        // Does nothing unless both the activity and a parent fragment exist. Each of the two is
        // told only if it implements IUpdateTopBarStatus.
        FragmentActivity activity = getActivity();
        Fragment parentFragment = null;
        if (null != activity && null != getParentFragment()) {
            parentFragment = getParentFragment();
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

        //  根据横竖屏更新窗口和标题栏
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), true, isNight);
            updateTopBarStatus(true);
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), false, isNight);
            updateTopBarStatus(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 通过反射清空子FragmentManager
     */
    @Override
    public void onDetach() {
        // The field name belongs to the support Fragment class. A missing field or refused access
        // is rethrown as RuntimeException from onDetach.
        super.onDetach();
        try {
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
     * 进入详情页
     *
     * @param contentDigestVo
     */
    public void enterDetailActivity(final ContentDigestVo contentDigestVo) {
        // Nothing opens when detached or given null. The read mark uses the content id text as
        // key, matching the title_layout click.
        FragmentActivity activity = getActivity();
        if (null != activity && null != contentDigestVo) {
            IntentSelector.openActivity(activity, contentDigestVo, 2);
            AppContext.newsRead.edit().putBoolean(String.valueOf(contentDigestVo.getContentId()), true).commit();
        }

    }

    /**
     * 根据请求类型加载数据
     *
     * @param actionType 请求类型 下拉刷新 或 上拉加载
     */

    private void loadData(Constant.ActionType actionType) {
        // Sets up a paging cursor per action type, may fill the list from cache while offline,
        // then always sends a request for 20 items on a new thread unless it returned early. The
        // reply arrives at mHandler.
        ContentDigestVo reSortDigest = null;
        boolean needShowRefresh = false;
        // 没网络时加载本地缓存
        switch (actionType) {

            // Load-more uses the sort date of the last list item as the cursor for older news.
            case PULL_UP_TO_LOAD_MORE: //以列表最后一条新闻的排序时间加载历史新闻
                mCurrentOperator = "old";
                // Offline, a toast is shown and the footer closed, and the method still goes on to
                // send the request.
                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishLoadMore();
                }
                // With one item or none there is no usable cursor, so the method returns without a
                // request and without touching LOADING_MORE_INDEX.
                if (this.newsRecycleViewAdapter.getData().size() <= 1) {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    return;
                }
                reSortDigest = (ContentDigestVo) newsRecycleViewAdapter.getItem(this.newsRecycleViewAdapter.getData().size() - 1).getDigestVo();
                break;
            case AUTO_PULL_DOWN_TO_REFRESH:
            case PULL_DOWN_TO_REFRESH:

                // Refresh has no cursor because getRefreshDigest returns null, so needShowRefresh
                // is always true here and the request asks for the latest items.
                mCurrentOperator = "new";
                reSortDigest = getRefreshDigest();
                if (reSortDigest == null) {
                    needShowRefresh = true;
                }

                // Automatic refreshes are not recorded, so they never show the update-count toast.
                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == actionType) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }

                boolean connected = NetUtils.isConnected(AppContext.getInstance());
                if (!connected) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishRefresh();
                }


                int size = newsRecycleViewAdapter.getData().size();
                // Offline, the cached digests for this channel replace the list. With no cache and
                // an empty list, the break leaves only the switch, and the request below is still
                // sent.
                if (needShowRefresh && !connected) {
                    List<ContentDigestVo> cacheLatestList = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                    if (null != cacheLatestList && cacheLatestList.size() > 0) {
                        List<Object> content1 = new ArrayList<Object>();
                        for (ContentDigestVo configMulti : cacheLatestList) {
                            content1.add(configMulti);
                        }
                        List<CustomNewsMultipleItem> item = NewsDataUtils.setCustomMulitpleItemData(content1);
                        newsRecycleViewAdapter.setNewData(item);
                        newsRecycleViewAdapter.notifyDataSetChanged();
                    } else {
                        if (size == 0 && (cacheLatestList == null || cacheLatestList.isEmpty())) {
                            break;
                        }

                    }
                    //如果轮播图缓存不为空更新并显示轮播图
                    List<ContentDigestVo> cacheBannerList = CacheUtils.getContentDigestList(CacheUtils.getBannerCacheKey(mChannel));
                    // The slider is hidden first. refreshImageSlider shows it again only if the
                    // banner cache is non-empty; an empty cache also removes all header views.
                    mImageSliderLayout.setVisibility(View.GONE);
                    hideSubColumnLayout();
                    refreshImageSlider(cacheBannerList);
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                }

                break;
            default:
                // 请求类型有误时，不做处理
                return;
        }
        //根据加载不同类型的数据，动态生成ContentDigst的参数
        String sortDate = null;
        // The cursor is text in "yyyy-MM-dd HH:mm:ss" form, for example 2000-01-31 08:05:00. A
        // digest without a sort date sends no cursor.
        if (null != reSortDigest) {
            if (null != reSortDigest.getSortDate()) {
                sortDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reSortDigest.getSortDate());
            }
        }

        L.i(TAG, "当前新闻频道：" + mChannel.getId() + "当前频道地域code：" + mChannel.getAreaCode());

        MelrarioCloudQueryIndividuationRequest request;
        String areaCode = null;
        int channelId;
        channelId = mChannel.getId();

        areaCode = mChannel.getAreaCode();
        // Each branch builds the request from the channel id, the cursor and a page size of 20.
        if (null != areaCode) {
            if (!TextUtils.isEmpty(areaCode)) {
                request = new MelrarioCloudQueryIndividuationRequest(channelId, sortDate, 20);
            } else {
                request = new MelrarioCloudQueryIndividuationRequest(channelId, sortDate, 20);
            }
        } else {
            request = new MelrarioCloudQueryIndividuationRequest(channelId, sortDate, 20);
        }
        request.setHandler(mHandler);
        if (Constant.ActionType.PULL_UP_TO_LOAD_MORE == actionType) {
            // Registered before the thread starts, so the reply cannot reach the handler before
            // its request is in the set.
            mLoadMoreRequests.add(request);
        }
        new Thread(request).start();
    }

    /**
     * 刷新时不使用本地的参照新闻，始终返回null
     *
     * @return
     */
    private ContentDigestVo getRefreshDigest() {
        return null;
    }

    private Handler mHandler = new Handler() {
        // Replies are dropped while the fragment is detached or its activity is finishing; any
        // pending refresh or load-more indicator then stays as it was.
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            if (null == activity) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 4100:
                    final MelrarioCloudQueryIndividuationRequest result = (MelrarioCloudQueryIndividuationRequest) msg.obj;
                    // remove succeeds only for a request started as load-more, which also takes it
                    // out of the set. Every other reply goes to handleRefresh.
                    if (!mLoadMoreRequests.remove(result)) {
                        handleRefresh(result);
                    } else {
                        if (result.isOperationSuccess()) {
                            List<ContentDigestVo> contentDigestVos = result.getDigestList();
                            L.i(TAG, contentDigestVos.size() + "条历史更新，channelId：" + mChannel.getId());
                            // An empty page shows the no-more toast and allows the next load-more.
                            // A non-empty page is converted to list items and appended after the
                            // current data.
                            if (contentDigestVos != null && contentDigestVos.isEmpty()) {
                                T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                                LOADING_MORE_INDEX = true;
                            } else {
                                int position = newsRecycleViewAdapter.getData().size();
                                int offSet = newsRecycleViewAdapter.getHeaderViewsCount();
                                List<Object> content1 = new ArrayList<Object>();
                                for (ContentDigestVo configMulti : contentDigestVos) {
                                    content1.add(configMulti);
                                }
                                List<CustomNewsMultipleItem> item = NewsDataUtils.setCustomMulitpleItemData(content1);
                                newsRecycleViewAdapter.addData(item);
                                LOADING_MORE_INDEX = true;
                            }

                        } else {
                            L.i(TAG, "加载新闻列表失败，channelId：" + mChannel.getId());
                            // A failed page also allows the next load-more, so scrolling to the
                            // trigger point retries it.
                            LOADING_MORE_INDEX = true;
                        }
                    }
                    // Both indicators are closed for every reply, whichever kind it was.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    //专题切换
    public void initTopicHead(final RecommendNewsDetailVo recommendNewsDetailVo, List<RecommendNewsDetailVo> recommendNewsDetailVos) {
        // Removing first stops the header from being added twice when the topic reply repeats; the
        // header is then appended after any other headers.
        newsRecycleViewAdapter.removeHeaderView(headTopicLayout);
        newsRecycleViewAdapter.addHeaderView(headTopicLayout);
        topicImageView = headTopicLayout.findViewById(R.id.topic_img);
        topicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentSelector.recommendOpenActivity(ConfigCustomFragment.this.getActivity(), recommendNewsDetailVo, 2);
            }
        });
        String titleImg = recommendNewsDetailVo.getTitleImg();
        if (titleImg != null) {
            GlideUtils.loadImageView(getActivity(), titleImg, topicImageView);
        }
        // The flipper is rebuilt from scratch each time. It flips every 3000 ms when more than one
        // title exists and stays still otherwise.
        viewFlipper.removeAllViews();
        for (int i = 0; i < recommendNewsDetailVos.size(); i++) {
            final RecommendNewsDetailVo recommendNewsDetail = recommendNewsDetailVos.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_type_topic_top_item, null);
            TextView titleView = (TextView) view.findViewById(R.id.item_title);
            titleView.setTypeface(AppUtils.getTypeface(getActivity(), 2));
            titleView.setText(recommendNewsDetail.getTitle());
            viewFlipper.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentSelector.recommendOpenActivity(ConfigCustomFragment.this.getActivity(), recommendNewsDetail, 2);
                }
            });
            if (recommendNewsDetailVos.size() > 1) {
                viewFlipper.setFlipInterval(3000);
                viewFlipper.startFlipping();
            } else {
                viewFlipper.stopFlipping();
                viewFlipper.clearAnimation();
            }

        }
    }

    //刷新实景和儿童足迹信息
    private void initTopInfo(ChannelExtAttrVo weatherInfo, ChannelExtAttrVo childrenInfo) {
        if (mTopInfoLayout != null) {
            // The strip is added only when both entries exist and both have a non-empty title and
            // link; otherwise any strip already attached stays as it was.
            if (weatherInfo == null || childrenInfo == null) {
                return;
            }
            mWeather_layout = (LinearLayout) mTopInfoLayout.findViewById(R.id.weather_layout);
            mWeather_img = (ImageView) mTopInfoLayout.findViewById(R.id.weather_img);
            mWeather_Text = (TextView) mTopInfoLayout.findViewById(R.id.weather_text);
            mChildren_layout = (LinearLayout) mTopInfoLayout.findViewById(R.id.children_layout);
            mChildren_img = (ImageView) mTopInfoLayout.findViewById(R.id.children_img);
            mChildren_Text = (TextView) mTopInfoLayout.findViewById(R.id.children_text);
            if (weatherInfo.getTitle() == null || weatherInfo.getTitle().isEmpty()
                    || childrenInfo.getTitle() == null || childrenInfo.getTitle().isEmpty()
                    || weatherInfo.getLink() == null || weatherInfo.getLink().isEmpty()
                    || childrenInfo.getLink() == null || childrenInfo.getLink().isEmpty()) {
                return;
            }
            GlideUtils.loadImageView(getActivity(), weatherInfo.getLogoUrl(), mWeather_img);
            GlideUtils.loadImageView(getActivity(), childrenInfo.getLogoUrl(), mChildren_img);
            mWeather_Text.setText(weatherInfo.getTitle());
            mChildren_Text.setText(childrenInfo.getTitle());
            mWeather_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the link in the H5 detail page with empty user, version and h5link
                    // extras and sharing flag "1"; the children entry below does the same with its
                    // own link.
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
                public void onClick(View view) {
                    Intent intent1 = new Intent(getContext(), H5FindDetailActivity.class);
                    intent1.putExtra("url", childrenInfo.getLink());
                    intent1.putExtra("userid", "");
                    intent1.putExtra("version", "");
                    intent1.putExtra("h5link", "");
                    intent1.putExtra("shareFlag", "1");
                    if (getActivity() != null) {
                        getActivity().startActivity(intent1);
                    }
                }
            });
            // Removed and added again at header index 0, so the strip always sits ahead of the
            // slider and topic headers.
            newsRecycleViewAdapter.removeHeaderView(mTopInfoLayout);
            newsRecycleViewAdapter.addHeaderView(mTopInfoLayout, 0);
        }

    }

    /**
     * 处理刷新操作返回的数据结果
     */
    private void handleRefresh(MelrarioCloudQueryIndividuationRequest result) {
        //结束下拉刷新
        mRefreshLayout.finishRefresh();

        // A successful reply updates, in this order: the clock, slider, sub-columns, topic header,
        // top strip and list, then the caches and the toast. A failed reply only hides the
        // floating bars.
        if (result.isOperationSuccess()) {
            // 时钟记录
            if (mChannel != null) {
                mPtrClockHeader.setLastUpdateTime("CustomNewsRecycleViewFragment" + mChannel.getId(), System.currentTimeMillis());
            }
            List<ContentDigestVo> bannerList = result.getBannerList();
            L.e("刷新新闻列表成功，channelId：" + mChannel.getId() + " bannerList: " + bannerList);
            channelList = result.getChannelList();
            //图片轮播
            refreshImageSlider(bannerList);
            //子栏目
            refreshSubColumns(channelList);
            //获取单个专题
            recommendNewsDetailVo = result.getRecommendNewsDetailVo();
            //获取专题列表
            recommendNewsDetailVos = result.getRecommendNewsDetailVos();
            //专题切换
            if (recommendNewsDetailVo == null || recommendNewsDetailVos == null || recommendNewsDetailVos.size() == 0) {
                // Without a topic, or with an empty topic list, the topic header is removed
                // instead of shown.
                if ((newsRecycleViewAdapter != null) && (headTopicLayout != null)) {
                    newsRecycleViewAdapter.removeHeaderView(headTopicLayout);
                }
            } else {
                initTopicHead(recommendNewsDetailVo, recommendNewsDetailVos);
            }
            //实景和儿童足迹

            initTopInfo(result.getWeatherInfo(), result.getChildrenInfo());

            // The channel list goes in as the first element ahead of the digests, and the merge
            // helper is given this list together with the current adapter data.
            List<Object> configlist = new ArrayList<>();
            List<ContentDigestVo> digstlist = result.getDigestList();
            configlist.addAll(digstlist);
            if (null != channelList && !channelList.isEmpty()) {
                configlist.add(0, channelList);
            }
            // A copy of the data before replacement, used below to count which merged items are
            // new.
            List<CustomNewsMultipleItem> oldItemData = new ArrayList<>(newsRecycleViewAdapter.getData());
            List<CustomNewsMultipleItem> baseQuickAdapterList = NewsDataUtils.removeDuplicateCustomData(configlist, newsRecycleViewAdapter.getData());

            //刷新列表加入配置的栏目位置
            if (baseQuickAdapterList != null) {
                // A null merge result leaves the current list unchanged, and then nothing further
                // is counted or inserted.
                newsRecycleViewAdapter.setNewData(baseQuickAdapterList);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }

            int newlistsize = 0;
            if (null != baseQuickAdapterList && !baseQuickAdapterList.isEmpty()) {
                L.e("刷新新闻列表成功，channelId：" + mChannel.getId() + " digestList: " + digstlist.toString());
                // Any playing video is stopped because the list contents are about to change under
                // it.
                stopPlayVideo();
                List<CustomNewsMultipleItem> headListCustomContent = NewsDataUtils.getHeadListCustom(oldItemData.size(), oldItemData);
                // New items are counted only when the previous head list is at least as long as
                // the merged list. An item counts when it is not already in the head list. The
                // count feeds the "有N条更新" toast.
                if (headListCustomContent.size() >= baseQuickAdapterList.size()) {
                    for (CustomNewsMultipleItem configMulti : baseQuickAdapterList) {
                        if (!headListCustomContent.contains(configMulti)) {
                            newlistsize += 1;
                        }
                    }
                }
                if (null != channelList && !channelList.isEmpty()) {
                    // The placeholder goes into digstlist, which is what gets cached below, so the
                    // cached list starts with an item of SECTION_VIEW_TYPE whenever sub-columns
                    // came back.
                    ContentDigestVo contentDigestVo = new ContentDigestVo();
                    contentDigestVo.setContentType(SECTION_VIEW_TYPE);
                    digstlist.add(0, contentDigestVo);
                }
                RecommendNewsVo recommendNews = result.getRecommendNews();
                if (null != recommendNews) {
                    if (null != recommendNews.getRecommendPosition()) {
                        Integer recommendPosition = recommendNews.getRecommendPosition();
                        // The recommended item is placed only for a position from 1 to the merged
                        // size. Without sub-columns the position is moved down by one. Example: 3
                        // gives index 2 without sub-columns and index 3 with them.
                        if (null != recommendPosition && recommendPosition.intValue() > 0 && recommendPosition.intValue() <= baseQuickAdapterList.size()) {
                            if (null != channelList && !channelList.isEmpty()) {
                            } else {
                                recommendPosition = Integer.valueOf(recommendPosition.intValue() - 1);
                            }
                            if (recommendPosition.intValue() < 0) {
                                recommendPosition = 0;
                            }

                            baseQuickAdapterList.add(recommendPosition.intValue(), new CustomNewsMultipleItem(recommendNews));
                        }
                    }
                }

                newsRecycleViewAdapter.setNewData(baseQuickAdapterList);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            // The digest cache is overwritten on every successful refresh; the banner cache only
            // when banners came back, so older banners stay cached otherwise.
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), digstlist);
            if (null != bannerList && !bannerList.isEmpty()) {
                CacheUtils.putContentDigestList(CacheUtils.getBannerCacheKey(mChannel), bannerList);
            }
            // The toast appears only after a manual pull-down that found at least one new item,
            // for example "有3条更新".
            if (Constant.ActionType.PULL_DOWN_TO_REFRESH == mActionType) {
                if (newlistsize > 0) {
                    showToast("有" + newlistsize + "条更新");
                }
                mActionType = Constant.ActionType.ACTION_NONE;

            }
            L.i(TAG, "刷新新闻列表成功，channelId：" + mChannel.getId());

        } else {
            L.i(TAG, "刷新新闻列表失败，channelId：" + mChannel.getId());
            hideSubColumnLayout();
        }

        if (mIsFirst) {
            mIsFirst = false;
        }
        // The content background is shown after success and after failure alike.
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
    }

    /**
     * The text bar becomes INVISIBLE and keeps its space, while the icon bar becomes GONE and
     * gives its space up.
     */
    private void hideSubColumnLayout() {
        if (mSubColumnOnlyTextHeader != null) {
            mSubColumnOnlyTextHeader.setVisibility(View.INVISIBLE);
        }
        if (mSubColumnWithIconHeader != null) {
            mSubColumnWithIconHeader.setVisibility(View.GONE);
        }

    }

    private void showSubColumnLayout() {
        if (null == mChannel) {
            return;
        }

        // Without sub-columns both bars are made invisible, whatever display type the channel has.
        if (mSubColumnList == null || mSubColumnList.isEmpty()) {
            mSubColumnWithIconHeader.setVisibility(View.INVISIBLE);
            mSubColumnOnlyTextHeader.setVisibility(View.INVISIBLE);
            return;
        }

        // Display type 1 shows the icon bar and type 2 the text bar, restoring its column state
        // first. Any other display type leaves both bars as they were.
        if (Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
            mSubColumnWithIconHeader.setVisibility(View.VISIBLE);
            mSubColumnOnlyTextHeader.setVisibility(View.GONE);
        } else if (Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {
            mSubColumnWithIconHeader.setVisibility(View.GONE);
            mSubColumnOnlyTextLayout.restoreColumnsState();
            mSubColumnOnlyTextHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新子栏目Layout
     */
    private void refreshSubColumns(List<ChannelInfoVo> subColumns) {
        // An empty or null list hides the bars but keeps the previous mSubColumnList, so
        // showSubColumnLayout still sees the old columns.
        if (subColumns == null || subColumns.isEmpty()) {
            hideSubColumnLayout();
            return;
        }

        // 判断子栏目信息是否已经发生变化
        boolean isNeedToUpdate = false;
        CustomRecycleViewAdapter recycleViewAdapter = newsRecycleViewAdapter;
        // The old and new lists are compared by channel id and name, size first.
        if (mSubColumnList == null || mSubColumnList.isEmpty() || mSubColumnList.size() != subColumns.size()) {
            isNeedToUpdate = true;
        } else {
            for (ChannelInfoVo thisInfo : subColumns) {
                boolean isSame = false;
                for (ChannelInfoVo preInfo : mSubColumnList) {
                    if (preInfo.getChannelId() == thisInfo.getChannelId() && preInfo.getChannelName().equals(thisInfo.getChannelName())) {
                        isSame = true;
                        break;
                    }
                }

                if (!isSame) {
                    isNeedToUpdate = true;
                    break;
                }
            }
        }

        // 更新子栏目
        mSubColumnList = subColumns;
        L.i("update111", "刷新了" + isNight);
        if (mSubColumnWithIconHeader != null && mSubColumnWithIconLayout != null) {
            mSubColumnWithIconLayout.isNight = isNight;
            mSubColumnWithIconLayout.addColumns(mSubColumnList, mSubColumnClickListener);
        }

        if (mSubColumnOnlyTextLayout != null) {
            mSubColumnOnlyTextLayout.isNight = isNight;
            mSubColumnOnlyTextLayout.addColumns(mSubColumnOnlyTextLayoutId, mSubColumnList, mSubColumnClickListener);
            mSubColumnOnlyTextLayout.requestLayout();
        }
    }

    SubColumnClickListener mSubColumnClickListener = new SubColumnClickListener() {
        @Override
        public void onSubColumnClick(ChannelInfoVo subColumn) {
            // Clicks after detach are ignored, and a null sub-column opens nothing.
            FragmentActivity activity = getActivity();
            if (null == activity) {
                return;
            }

            if (null != subColumn) {
                IntentSelector.openSubColumn(activity, subColumn);
            } else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    /**
     * The parameter shadows the field of the same name. An empty or null list hides the slider and
     * removes all header views, not only the slider header. A slider header that is not attached
     * is added as the first header, ahead of any others present at that time.
     */
    private void refreshImageSlider(List<ContentDigestVo> mBannerList) {
        if (mBannerList == null || mBannerList.isEmpty()) {
            mImageSliderLayout.setVisibility(View.GONE);
            if (newsRecycleViewAdapter.getHeaderLayoutCount() != 0) {

                newsRecycleViewAdapter.removeAllHeaderView();
            }
            return;
        }
        mImageSliderLayout.setVisibility(View.VISIBLE);

        // removeAllHeaderView detaches this header when banners are missing, and getParent then
        // returns null, so the next non-empty banner list attaches it again.
        if (mImageSliderHeader.getParent() == null) {
            newsRecycleViewAdapter.addHeaderView(mImageSliderHeader, 0);
        }

        this.mBannerList = mBannerList;
        mImageSliderLayout.addSliders(this.mBannerList, mSliderClickListener);
        mImageSliderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        if (null != mRefreshLayout) {
            // An unfinished refresh animation is closed when the page pauses.
            mRefreshLayout.finishRefresh();
        }
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        // Playback stops on pause unless the player was handed to the detail page.
        if (isClosePlayer) {
            stopPlayVideo();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The back key's ACTION_UP is consumed when not in landscape. In landscape it clears the flag;
     * with a player it returns the player to small size and is consumed, otherwise it passes
     * through.
     */
    @Override
    public void onResume() {
        super.onResume();

        L.i(TAG, "onResume");
        // Redrawn on every resume so that read marks set while away show up.
        newsRecycleViewAdapter.notifyDataSetChanged();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsLandscapeMode) {
                        mIsLandscapeMode = false;
                        if (mVideoPlayer != null) {
                            setSmallVideo();
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
        updateDayAndNight();
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        if (mVisibleToUser) {
            newsRecycleViewAdapter.notifyDataSetChanged();
            isClosePlayer = true;
            // A player handed to AppContext before the detail page is taken back (and cleared
            // there) and re-parented into the container at mVideoPosition. If that item's view is
            // not laid out, the container lookup returns null and the player is stopped instead.
            // Without a handed-over player, any leftover playback is stopped.
            mVideoPlayer = appContext.getPlayer();
            appContext.setPlayer(null);
            if (mVideoPlayer != null) {
                removeVideoParentView();
                video_player_tx = (RelativeLayout) newsRecycleViewAdapter.getViewByPosition(newsRecyclerView, mVideoPosition, R.id.video_player_tx);
                mVideoPlayer.setPlayerListener(this);
                if (video_player_tx != null) {
                    video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                } else {
                    stopPlayVideo();
                }
            } else {
                stopPlayVideo();
            }
        }
        // Rebuilds the bars from the last reply's channels so that a changed night flag reaches
        // them; a null list just hides the bars.
        refreshSubColumns(channelList);
        if (mImageSliderLayout != null) {
            mImageSliderLayout.setDayAndNight();
        }
        //列表为空时自动加载
        loadDataByTime();

    }

    private void loadDataByTime() {
        // Only an empty list triggers an automatic refresh, and the time of that load is stored
        // under "oldCurrentTime".
        if (newsRecycleViewAdapter.getData().size() <= 0) {
            loadData(Constant.ActionType.AUTO_PULL_DOWN_TO_REFRESH);
            //获取当前的时间：
            long oldCurrentTime = System.currentTimeMillis();
            //将当前时间存入本地
            SPUtils.put(getActivity(), "oldCurrentTime", oldCurrentTime);
        }
    }

    @Override
    public void onInvisible() {
        // Switches the pull-down clock header off while the page is hidden and on again when it
        // shows.
        L.e("dangjian onInvisible");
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
        // Detaches and destroys the player. mVideoPosition is reset to -1 unless a video title was
        // just tapped, in which case it is kept once and that flag is cleared.
        if (mVideoPlayer != null) {
            RelativeLayout parent = ((RelativeLayout) mVideoPlayer.getParent());
            if (null != parent) {
                parent.removeAllViews();
            }
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
            if (!isVideoToNewsDetail) {
                mVideoPosition = -1;
            } else {
                isVideoToNewsDetail = false;
            }
        }
        // Both containers are emptied even when no player exists.
        if (video_player_tx != null) {
            video_player_tx.removeAllViews();
        }
        if (mVideo_player_view_full != null) {
            mVideo_player_view_full.removeAllViews();
        }
    }

    public void postBackToTopButtonState() {
        // Uses the same threshold as the scroll listener. Example: first visible position 7 shows
        // the button and 3 hides it.
        posIndex = mRecycleManager.findFirstVisibleItemPosition();
        if (posIndex >= 5) {
            EventBus.getDefault().post("show_button");
        } else if (posIndex < 5) {
            EventBus.getDefault().post("gone_button");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the channel is saved; the list, banners and player state are not.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isClosePlayer is set to true just before the check below, so hiding the page stops
        // playback whenever the adapter exists.
        mVisibleToUser = isVisibleToUser;
        isClosePlayer = true;
        if (!isVisibleToUser) {
            if (newsRecyclerView != null) {
                newsRecyclerView.stopScroll();
            }
            if (newsRecycleViewAdapter != null && isClosePlayer) {
                stopPlayVideo();
            }
        }
    }

    public void onEventMainThread(FragmentChangeByVideoPlayerEventBusModel fragmentChangeByVideoPlayerEventBusModel) {
        // A change event whose video type is false stops playback only while this page is visible.
        if (fragmentChangeByVideoPlayerEventBusModel != null) {
            if (!fragmentChangeByVideoPlayerEventBusModel.getVideoType()
                    && mVisibleToUser && newsRecycleViewAdapter != null) {
                stopPlayVideo();
            }
        }
    }

    public void onEventMainThread(String str) {
        // The scroll listener's own "up", "down", "show_button" and "gone_button" posts also
        // arrive here. They match neither branch unless the channel name equals one of them.
        if (str != null) {
            //置顶
            if (str.equals("back_top")) {
                smoothToTop();
            } else {
                //根据频道刷新
                if (mChannel != null && str.equals(mChannel.getName())) {
                    postBackToTopButtonState();
                }
            }
        }
    }
}
