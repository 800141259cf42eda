/*
 * Shows one news channel as a RecyclerView feed inside a SmartRefreshLayout, with a banner slider
 * header, two floating sub-column headers and inline video cells. Pull-down, auto-refresh and
 * load-more all go through loadData. It builds a MelrarioCloudQueryIndividuationRequest, runs it
 * on a new Thread and gets the reply back on mHandler. Replies whose request object was put in
 * mLoadMoreRequests are appended to the list; every other reply goes to handleRefresh, which
 * rebuilds the list, banners and sub-columns and writes the channel cache. A scroll listener posts
 * EventBus strings for the back-to-top button, starts load-more near the end, stops a video
 * scrolled out of view and toggles the sub-column headers. The VideoPlayer is handed to AppContext
 * when a detail page opens, and onResume takes it back.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.RecommendNewsVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.Interface.SubColumnClickListener;
import com.melrario.news.activity.AreaSubscribeActivity;
import com.melrario.news.activity.BaseCtrlActivity;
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
import com.melrario.news.widget.SubColumnCustomLayout;
import com.melrario.news.widget.SubColumnOnlyTextLayout;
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

public class TabCustomNewsRecycleViewFragment extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {
    private static final String TAG = "CustomNewsRecycleViewFragment";
    //热点栏目条目的类型
    public static final int SECTION_VIEW_TYPE = 616;
    /**
     * Bundle key that onSaveInstanceState writes mChannel under and onCreateView reads it back
     * from.
     */
    private static final String NEWS_CHANNEL = "news_channel";
    /**
     * Kept across view destruction. When it is non-null, onCreateView returns it again instead of
     * inflating. onDestroyView detaches it from its old parent so it can be attached again.
     */
    private View mRootView;
    private RecyclerView newsRecyclerView;
    private FrameLayout new_list_layout;
    private LinearLayout mFooter;
    public CustomRecycleViewAdapter newsRecycleViewAdapter;
    private SmoothScrollLayoutManager mRecycleManager;
    private List<ChannelInfoVo> mSubColumnList;

    private SmartRefreshLayout mRefreshLayout;
    private PtrClockRecycleViewHeader mPtrClockHeader;

    private NewsChannel mChannel;
    private View mToast;         //弹出Toast的布局
    private TextView mToastMsg;  //Toast消息
    private boolean isNight;    //判断是否是夜间模式

    //焦点
    private ImageSliderLayout mImageSliderLayout;
    //顶部图片header
    private View mImageSliderHeader;
    private List<ContentDigestVo> mBannerList;
    private boolean mIsLandscapeMode = false;
    private View mSubColumnWithIconHeader;
    private View mSubColumnOnlyTextHeader;
    //热点栏目图标样式
    private SubColumnCustomLayout mSubColumnWithIconLayout;
    //热点栏目纯文字样式
    private SubColumnOnlyTextLayout mSubColumnOnlyTextLayout;
    //热点栏目纯文字列表id
    private String mSubColumnOnlyTextLayoutId;
    /**
     * Set to the first visible position by postBackToTopButtonState and reset to 0 by smoothToTop.
     */
    private int posIndex = 0;   //标志位，标志已经滚动到的位置。
    /**
     * Gate for load-more. The scroll trigger in onScrolledUp clears it before calling loadData,
     * and mHandler sets it back to true when a load-more reply arrives, whether that reply is
     * empty, filled or failed. The pull-up listener only reads it and does not clear it.
     */
    private boolean LOADING_MORE_INDEX = true;
    private RelativeLayout collapse_bar_layout;
    private ImageView subcolumn_with_icon_seperator_line;

    private ImageView subcolumn_only_text_seperator_line;
    AppContext appContext;
    /**
     * loadData sets this to "new" or "old". Only "old" causes the request to be registered in
     * mLoadMoreRequests.
     */
    private String mCurrentOperator = "none"; // 当前操作状态：new：请求较新的数据， old：请求较旧的数据， none：无网络操作
    /**
     * Load-more requests whose replies have not arrived yet. mHandler removes each request when
     * its reply comes. A reply whose request is not in the set is handled as a refresh, so the
     * routing depends on the request object and not on mCurrentOperator at reply time.
     */
    private final Set<Object> mLoadMoreRequests = new HashSet<Object>();
    /**
     * Set to PULL_DOWN_TO_REFRESH only by a manual pull-down in loadData, not by auto-refresh.
     * handleRefresh shows the "N updates" toast only in that case and then resets this to
     * ACTION_NONE.
     */
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    private boolean mIsFirst = true;
    /**
     * Set when the title of a video item is clicked. The next stopPlayVideo consumes it and keeps
     * mVideoPosition, so onResume can still find the cell to put the returned player back into.
     */
    private Boolean isVideoToNewsDetail = false;
    private long mRefreshStartTime = -1;
    /**
     * Sub-column list from the last successful refresh. onResume passes it back to
     * refreshSubColumns so both sub-column layouts pick up the current night mode.
     */
    private List<ChannelInfoVo> channelList;
    /**
     * When true, onPause stops the video. IntentToNewsDetail sets it to false to keep the player
     * alive while a detail page shows the same video. onResume and setUserVisibleHint set it back
     * to true.
     */
    public Boolean isClosePlayer = true;
    /**
     * RecyclerView position of the cell hosting the player, with header views counted, or -1 when
     * there is none. The scroll listener stops the video once this position leaves the visible
     * range.
     */
    public int mVideoPosition = -1;
    public VideoPlayer mVideoPlayer;
    MainTabNewsFragment parentFragment;
    /**
     * Player container inside a list cell. StartVideoPlayer and setSmallVideo add the player to
     * it, and onResume looks it up again with getViewByPosition at mVideoPosition.
     */
    RelativeLayout video_player_tx;
    /**
     * Full-screen container found in the root layout. setFullVideo moves the player here, and
     * stopPlayVideo empties it.
     */
    public RelativeLayout mVideo_player_view_full;
    private RelativeLayout sub_icon_banner_layout;
    private RelativeLayout sub_text_banner_layout;
    /**
     * Mirrors setUserVisibleHint. onResume restores the shared player, and the video EventBus
     * handler stops playback, only while this is true.
     */
    public Boolean mVisibleToUser = true;

    /**
     * Opens the detail page for a banner through IntentSelector with mode 2 and logs a
     * "focus_news" MobclickAgent event. A null digest is only logged, and nothing opens when the
     * fragment is detached.
     */
    ImageSliderLayout.ImageSliderClickListener mSliderClickListener = new ImageSliderLayout.ImageSliderClickListener() {
        @Override
        public void onImageSliderClick(ContentDigestVo digest) {
            if (digest != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MobclickAgent.onEvent(getActivity(), "focus_news");
                    IntentSelector.openActivity(activity, digest, 2);
                }
            }
            else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    /**
     * Shared by the adapter and both sub-column layouts. It opens the chosen sub-column only while
     * the fragment has an activity; a null channel is logged.
     */
    SubColumnClickListener mSubColumnClickListener = new SubColumnClickListener() {
        @Override
        public void onSubColumnClick(ChannelInfoVo channel) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (channel != null) {
                IntentSelector.openSubColumn(activity, channel);
            }
            else {
                L.e("NewsRecycleViewFragment.imageSliderClickListener, null digest");
            }
        }
    };

    /**
     * 构造方法
     * @param tabChannel
     */
    public TabCustomNewsRecycleViewFragment(NewsChannel tabChannel) {
        mChannel = tabChannel;
        // Reads the night-mode flag from the "isNight" preference, defaulting to false.
        // onCreateView, onPause and onResume read the same preference again.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    }

    /**
     * Used when the framework recreates the fragment. mChannel stays null until onCreateView reads
     * it from the saved state or from the "arguments" bundle entry.
     */
    public TabCustomNewsRecycleViewFragment() {}


    @Override
    public void onPlayerStart(boolean isUserClickStart) {

    }

    @Override
    public void onEndVideo() {

    }

    /**
     * 滚动到顶部
     */
    public void smoothToTop() {
        // When the last visible position is above 35 (for example 40), the list jumps to 0 without
        // animation; at 35 or below it scrolls smoothly. The "gone_button" event is the same one
        // the scroll listener posts when the first visible position is under 5, so the back-to-top
        // button hides either way.
        if (newsRecyclerView != null) {
            if (mRecycleManager != null) {
                if (mRecycleManager.findLastVisibleItemPosition() > 35) {
                    newsRecyclerView.scrollToPosition(0);
                } else {
                    newsRecyclerView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button"); //事件总线
            posIndex = 0;
        }
    }

    /**
     * 根据昼夜模式更新界面
     */
    public void updateDayAndNight() {
        // Dereferences every view field without null checks, so it must run after initView. It
        // uses whatever isNight was last read. onResume calls this before it re-reads the
        // preference, so the value applied there is the one read in onPause or onCreateView.
        if (isNight){ //夜间模式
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
        }else {     //日间模式
            mImageSliderLayout.setTextNightColor(0xffffffff);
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
            mImageSliderLayout.setTextNightColor(0xffffffff);
            mImageSliderLayout.setBackgroundResource(R.drawable.image_holder_vision_background);
            mImageSliderLayout.setUpDataDayOrNight();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG,"onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus事件
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // A MainTabNewsFragment parent is kept for the title, red-packet and orientation calls in
        // the video code. Without such a parent, those calls are skipped.
        if (getParentFragment() != null && getParentFragment() instanceof MainTabNewsFragment) {
            parentFragment = (MainTabNewsFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.setMainNewsTitleHideOrShow(1);
            }
        }
        // Kept because AppContext carries the VideoPlayer between this list and a detail page,
        // through setPlayer and getPlayer.
        appContext = (AppContext) getActivity().getApplicationContext();
        // The saved state is read first and the "arguments" entry second. When both exist, the
        // arguments value wins.
        if(savedInstanceState != null) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (NewsChannel) bundle.getSerializable("arguments");
        }

        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // On the first call, the view is inflated and wired by initView. On later calls, the kept
        // view is reused, and the posted runnable scrolls to the top, starts an auto-refresh and
        // hides the sub-column headers on a later pass of the UI thread.
        if(mRootView == null) { //第一次没有加载过
            mRootView = inflater.inflate(R.layout.fragment_custom_news_recycle_tab, container, false);
            mVideo_player_view_full = (RelativeLayout) mRootView.findViewById(R.id.video_player_tx_full);
            initView(mRootView);
        } else { //从别的页面跳转回来的重画
            newsRecyclerView.post(new Runnable(){
                @Override
                public void run() {
                    newsRecyclerView.scrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                    hideSubColumnLayout();
                }
            });
        }

        updateDayAndNight();
        return mRootView;
    }//onCreateView

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化弹出Toast布局
     * @param view
     */
    private void initToast(View view) {
        // The toast view starts hidden, and showToast does nothing until this has run.
        mToast = view.findViewById(R.id.toast);
        mToastMsg = (TextView) view.findViewById(R.id.new_data_toast_message);
        //设置mToast为初始隐藏状态
        mToast.setVisibility(View.GONE);
    }

    /**
     * 显示Toast
     */
    private void showToast(final String msg) {
        // After 300 ms the message shows. After another 500 ms it fades from alpha 1 to 0.1 over
        // 1000 ms and is then set to GONE, so one message stays visible for about 1.5 s.
        if(null == mToast || null == mToastMsg) {
            return;
        }
        mToast.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.setVisibility(View.VISIBLE);
                mToastMsg.setText(msg);
                mToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation anim = new AlphaAnimation(1f, 0.1f);
                        anim.setDuration(1000);
                        mToast.startAnimation(anim);

                        anim.setAnimationListener(new Animation.AnimationListener() {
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

    @Override
    protected void initView(View view) {
        // Order matters here. The adapter must exist before refreshImageSlider, which calls its
        // header methods. autoRefresh only starts a background request whose reply arrives later
        // through mHandler, and by then mPtrClockHeader, which is assigned below, is set for
        // handleRefresh.
        super.initView(view);
        initToast(view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        /**
         * 若主页显示异常则显示此处错误监听
         */
        this.setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.new_list_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setEnableRefresh(true);
        newsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        mFooter = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
        mImageSliderHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_banner, null);
        mImageSliderLayout = (ImageSliderLayout) mImageSliderHeader.findViewById(R.id.image_slider);
        RelativeLayout.LayoutParams imageSliserLp = (RelativeLayout.LayoutParams) mImageSliderLayout.getLayoutParams();
        // Sets the banner height from ScreenUtils instead of the layout file value.
        imageSliserLp.height = ScreenUtils.getImageSliderLayoutHeight(getActivity());
        mImageSliderLayout.setLayoutParams(imageSliserLp);
        /**
         * sub column area code
         */
        if (null != mChannel && 71 == mChannel.getId()
                && null != mChannel.getAreaCode() && !"1018".equals(mChannel.getAreaCode())) {
            mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
            mSubColumnOnlyTextLayoutId = mChannel.getAreaCode();
        }else {
            if (null != mChannel && 1 == mChannel.getIsLocal()) {
                mImageSliderLayout.setAreaSwitchVisibility(View.VISIBLE);
                mSubColumnOnlyTextLayoutId = mChannel.getAreaCode();
            }else {
                mImageSliderLayout.setAreaSwitchVisibility(View.GONE);
                mSubColumnOnlyTextLayoutId = mChannel.getId() + "";
            }
        }
        mImageSliderLayout.setAreaSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AreaSubscribeActivity with "news_detail" set to "subscribe_choice", passes
                // 257 and 2 to IntentSelector as given, and logs "area_change". Any exception is
                // printed and swallowed.
                try {
                    Bundle bundle = new Bundle();
                    String type = "news_detail";
                    bundle.putString(type, "subscribe_choice");

                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        IntentSelector.openActivity(activity, AreaSubscribeActivity.class, bundle,
                                257, 2);
                        MobclickAgent.onEvent(activity, "area_change");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        L.i("channel id:" + mChannel.getId() + " listview child count:" + newsRecyclerView.getChildCount());
        mSubColumnWithIconHeader = view.findViewById(R.id.subcolumn_with_icon_banner);
        mSubColumnWithIconLayout = (SubColumnCustomLayout) view.findViewById(R.id.subColumnWithIcon);
        subcolumn_with_icon_seperator_line = (ImageView) view.findViewById(R.id.subcolumn_with_icon_seperator_line);
        sub_icon_banner_layout = (RelativeLayout) view.findViewById(R.id.sub_icon_banner_layout);
        subcolumn_with_icon_seperator_line.setVisibility(View.VISIBLE);

        mSubColumnOnlyTextHeader = view.findViewById(R.id.subcolumn_only_text_banner);
        //幸福杏雨 热点目录
        mSubColumnOnlyTextLayout = (SubColumnOnlyTextLayout) view.findViewById(R.id.subColumnOnlyText);
        collapse_bar_layout = (RelativeLayout) mSubColumnOnlyTextHeader.findViewById(R.id.collapse_bar_layout);
         /**
         * 用于撑开 分割线
         */
        subcolumn_only_text_seperator_line = (ImageView) view.findViewById(R.id.subcolumn_only_text_seperator_line);
        sub_text_banner_layout = (RelativeLayout) view.findViewById(R.id.sub_text_banner_layout);
        subcolumn_only_text_seperator_line.setVisibility(View.VISIBLE);
        // Both sub-column headers start hidden. The scroll listener shows them once a sub-column
        // row reaches the top.
        hideSubColumnLayout();
        //热点栏目的显示样式
        Constant.ChannelDisplayType style = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;
        if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
            style = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1;
        }
        else if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {
            style = Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2;
        }
        newsRecyclerView.setLayoutManager(mRecycleManager);
        FragmentActivity activity = getActivity();
        // The adapter receives the same click listener and text-layout id as the floating headers,
        // so list rows and headers open the same sub-columns.
        newsRecycleViewAdapter = new CustomRecycleViewAdapter(activity, mChannel, mSubColumnClickListener, mSubColumnOnlyTextLayoutId);
        newsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        newsRecyclerView.setAdapter(newsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        /**
         * item 点击事件
         */
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomNewsMultipleItem item = (CustomNewsMultipleItem) adapter.getItem(position);
                if (item.getDigestVo() instanceof  ContentDigestVo) {
                    ContentDigestVo vo = (ContentDigestVo)item.getDigestVo();
                    enterDetailActivity(vo);
                }
            }
        });
        /**
         * child item 点击事件
         */
        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CustomNewsMultipleItem item = (CustomNewsMultipleItem) adapter.getItem(position);
                ContentDigestVo vo = (ContentDigestVo)item.getDigestVo();
                switch (view.getId()){
                    case R.id.item_abstract_title:
                        isVideoToNewsDetail = true;
                        IntentToNewsDetail(position + adapter.getHeaderLayoutCount(),vo);
                        mVideoPosition = position + adapter.getHeaderLayoutCount();
                        enterDetailActivity(vo);
                        break;
                    // Marks the item as read under its content id. The topic variant below uses
                    // the id plus "topic", so both states are kept apart in newsRead.
                    case R.id.title_layout:
                        IntentSelector.openActivity(getActivity(), vo, 2, 1);
                        AppContext.newsRead.edit().putBoolean(String.valueOf(vo.getContentId()), true).commit();
                        break;
                    case R.id.title_layout_zt:
                        IntentSelector.openActivity(getActivity(), vo, 2);
                        AppContext.newsRead.edit().putBoolean(vo.getContentId() + "topic", true).commit();
                        break;
                    // Opens the video recommendation list with the clicked digest under
                    // "news_detail". The cast assumes the payload is Serializable.
                    case R.id.item_video_image:
                        // 启动视频页面
                        Bundle bundle = new Bundle();
                        String type = "news_detail";
                        bundle.putSerializable(type, (Serializable) item.getDigestVo());
                        IntentSelector.openActivity(getActivity(), VideoRecommendListActivity.class, bundle,
                                0, 4);
                        break;
                }
            }
        });

        mRefreshLayout.setEnableAutoLoadMore(true);

        /**
         * 顶部下拉刷新事件
         */
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH); //加载新的数据
            }
        });
        /**
         * 底部上拉加载更多事件
         */
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if(LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE); //加载旧的数据
                }
            }
        });

        newsRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            int pos;
            int triggerPosition;

            /**
             * 向上滑动，到达触发位置时加载更多
             */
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

                if(newsRecycleViewAdapter.getData().size() > 14) {
                    triggerPosition = newsRecycleViewAdapter.getData().size() - 4;
                }else{
                    triggerPosition = newsRecycleViewAdapter.getData().size() - 1;
                }
                if(mRecycleManager.findLastVisibleItemPosition() == triggerPosition && LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    LOADING_MORE_INDEX = false;
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE); //加载旧的数据
                }
            }


            /**
             * 向下滑动
             */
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
        // Starts with no banner and no sub-columns. The autoRefresh that follows fires the refresh
        // listener, and its reply fills both.
        refreshImageSlider(null); // 刷新滚动焦点
        refreshSubColumns(null); // 刷新热点栏目
        mRefreshLayout.autoRefresh();
        mPtrClockHeader = (PtrClockRecycleViewHeader) view.findViewById(R.id.ptr_clock_header);
        if(null != mChannel) {
            // The key is the same one handleRefresh uses to record the time of each successful
            // refresh. The -1 here is passed before any refresh has been made.
            mPtrClockHeader.setLastUpdateTime("CustomNewsRecycleViewFragment" + mChannel.getId(), -1);
        }

    }
    public void StartVideoPlayer(CustomNewsMultipleItem item , int position) {
        // video_player_tx must already point at the cell's container. Any existing player is
        // destroyed and detached first, so only one player exists. The cover image URL is derived
        // from the title image only when one is present.
        ContentDigestVo vo = (ContentDigestVo)item.getDigestVo();
        String civPlayUrl = null;
        String titleImg = vo.getTitleImg();
        String mediaPath = vo.getMediaPath();
        String tencentFileId = vo.getTencentFileId();
        String subAppId = vo.getSubAppId();
        if (null != titleImg) {
            civPlayUrl = ImageUrlUtils.getValidImageUrl(titleImg);
        }
        if (null != mVideoPlayer) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        mVideoPlayer = new VideoPlayer(getActivity());
        mVideoPlayer.setVideoUrl(subAppId, tencentFileId, civPlayUrl, mediaPath, vo.getVideoType());
        video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));// 全屏 横屏 使用
        mVideoPlayer.setPlayerListener(this);
        mVideoPlayer.startPlay();
        mVideoPosition = position;
        }

    public void IntentToNewsDetail(int position, ContentDigestVo digest) {
        //点击的是否是正在播放的视频
        boolean isCurrentVideo = mVideoPosition == position;
        if (digest.getContentType().intValue() == 3 && null != mVideoPlayer) {
            if (isCurrentVideo) {//跳转到详情页时，点击的是正在播放的视频，视频不销毁
                isClosePlayer = false;
                removeVideoParentView();
                appContext.setPlayer(mVideoPlayer);
            }
        } else {
            appContext.setPlayer(null);
        }
    }

    public void removeVideoParentView (){
        // mVideoPlayer must be non-null. The parent is cast to RelativeLayout, and all of its
        // children are removed, not only the player.
        RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
        if (null != parent) {
            parent.removeAllViews();
        }
    }

    @SuppressLint("WrongConstant")
    public void setFullVideo(){
        // Hides the parent's red-packet image and title, sets the window to full screen and
        // landscape, then moves the player from its cell into mVideo_player_view_full.
        // mVideoPlayer must be non-null.
        if(null != parentFragment) {
            parentFragment.setRedPacketImageStatu(false);
            parentFragment.setTitleHide();
        }
        mVideoPlayer.setFullVideo();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //查看源码发现,此处为运用此属性让视频全屏才起的作用
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        removeVideoParentView();
        //全屏
        mVideo_player_view_full.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));// 全屏 横屏 使用
    }

    public void setSmallVideo(){
        // Reverses setFullVideo. It shows the parent UI again, clears full screen, forces portrait
        // and puts the player back into the cell container video_player_tx.
        if(null != parentFragment) {
            parentFragment.setRedPacketImageStatu(true);
            parentFragment.setTitleShow();
        }
        mVideoPlayer.setSmallVideo();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//查看源码发现,此处为运用此属性让视频全屏才起的作用
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        removeVideoParentView();
        video_player_tx.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // A landscape flag set by onPlayerRenderRotation means full screen was entered, so the
        // window is restored before the player is destroyed.
        if (mIsLandscapeMode){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLandscapeMode = false;
        }
        if(null != parentFragment) {
            parentFragment.setRedPacketImageStatu(true);
            parentFragment.setTitleShow();
        }
        stopPlayVideo();
    }

    @Override
    public void onPlayerRenderRotation(int rotation) {
        // A rotation of 1 selects full screen, and any other value selects the small view.
        // mIsLandscapeMode follows the choice, and the back key and onPlayerFinished read it.
        if (rotation == 1) {    //全屏
            setFullVideo();
            mIsLandscapeMode = true;
        } else {
            setSmallVideo();    //小屏
            mIsLandscapeMode = false;
        }
    }

    private void updateTopBarStatus(boolean visible) {
        // Returns when the fragment is detached or has no parent fragment. Otherwise both the
        // activity and the parent are told, each only if it implements IUpdateTopBarStatus.
        Activity activity = getActivity();
        Fragment fragment = getParentFragment();
        if (activity == null || fragment == null) {
            return;
        }
        if (activity instanceof IUpdateTopBarStatus) {
            ((IUpdateTopBarStatus)activity).updateTopBarStatus(visible);
        }
        if (fragment instanceof IUpdateTopBarStatus) {
            ((IUpdateTopBarStatus)fragment).updateTopBarStatus(visible);
        }
    }
    /**
     * 在config改变时隐藏/显示status bar，Tab按钮
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the main window setup and the top bars, and landscape removes them.
        // Other orientation values change nothing.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), true, isNight);
            updateTopBarStatus(true);
        }
        else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation){
            UIHelper.initWindowByMainActivityWithFragment(getActivity(), false, isNight);
            updateTopBarStatus(false);
        }
    }
    /**
     * 刷新子栏目
     */
    private void refreshSubColumns(List<ChannelInfoVo> subColumns) {
        // A null or empty list only hides the headers and keeps the previous mSubColumnList.
        if (subColumns == null || subColumns.isEmpty()) {
            hideSubColumnLayout();
        }
        else {
            // When the current list has the same size, each incoming entry is looked up by channel
            // id and name, and needUpdate becomes true at the first entry with no match.
            if (mSubColumnList != null && !mSubColumnList.isEmpty()
                    && mSubColumnList.size() == subColumns.size()) {
                boolean needUpdate = false;
                for (ChannelInfoVo subColumn : subColumns) {
                    boolean currentSubColumnExist = false;
                    for (ChannelInfoVo exitsSubColumn : mSubColumnList) {
                        if (exitsSubColumn.getChannelId() == subColumn.getChannelId()
                                && exitsSubColumn.getChannelName().equals(subColumn.getChannelName())) {
                            currentSubColumnExist = true;
                            break;
                        }
                    }
                    if (!currentSubColumnExist) {
                        needUpdate = true;
                        break;
                    }
                }
            }
            // The new list replaces the stored one and is pushed to both layouts with the current
            // isNight value. The text layout is keyed by mSubColumnOnlyTextLayoutId and is re-laid
            // out.
            mSubColumnList = subColumns;
            L.i("update111","刷新了"+isNight);
            if (mSubColumnWithIconHeader != null && null != mSubColumnWithIconLayout) {
                mSubColumnWithIconLayout.isNight = isNight;
                mSubColumnWithIconLayout.addColumns(mSubColumnList, mSubColumnClickListener);
            }
            /**
             * 设置 幸福杏雨热点栏目
             */
            if (null != mSubColumnOnlyTextLayout) {
                mSubColumnOnlyTextLayout.isNight = isNight;
                mSubColumnOnlyTextLayout.addColumns(mSubColumnOnlyTextLayoutId, mSubColumnList,mSubColumnClickListener);
                mSubColumnOnlyTextLayout.requestLayout();
            }
        }
    }
    /**
     * 隐藏子栏目标题
     */
    private void hideSubColumnLayout() {
        // The text header becomes INVISIBLE and keeps its space, while the icon header becomes
        // GONE.
        if (mSubColumnOnlyTextHeader != null){
            mSubColumnOnlyTextHeader.setVisibility(View.INVISIBLE);
        }

        if (mSubColumnWithIconHeader != null){
            mSubColumnWithIconHeader.setVisibility(View.GONE);
        }

    }
    /**
     * 显示子栏目
     */
    private void showSubColumnLayout() {
        // Display type 1 shows the icon header, and type 2 restores the text layout's column state
        // and shows the text header. Other display types leave both headers unchanged. With no
        // sub-columns, both become INVISIBLE.
        if (mChannel == null){
            return;
        }
        /**
         * 对 子栏目List 判空处理
         */
        if (null != mSubColumnList && !mSubColumnList.isEmpty()) {
            if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE1.getType() == mChannel.getDisplayType()) {
                mSubColumnWithIconHeader.setVisibility(View.VISIBLE);
                mSubColumnOnlyTextHeader.setVisibility(View.GONE);
            } else if (mChannel != null && Constant.ChannelDisplayType.CHANNEL_DISPLAY_TYPE2.getType() == mChannel.getDisplayType()) {
                mSubColumnWithIconHeader.setVisibility(View.GONE);
                mSubColumnOnlyTextLayout.restoreColumnsState();
                mSubColumnOnlyTextHeader.setVisibility(View.VISIBLE);
            }
        } else {
            mSubColumnWithIconHeader.setVisibility(View.INVISIBLE);
            mSubColumnOnlyTextHeader.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新滑动栏
     */
    private void refreshImageSlider(List<ContentDigestVo> banners) {
        // The adapter's header count marks whether the banner header is attached, since it is the
        // only header added here. Removing or adding it shifts every RecyclerView position by one,
        // which the mVideoPosition arithmetic depends on.
        if (banners == null || banners.isEmpty()) {
            if (newsRecycleViewAdapter.getHeaderLayoutCount() != 0) {
                newsRecycleViewAdapter.removeAllHeaderView();
            }
            mImageSliderLayout.setVisibility(View.GONE);
        }
        else {
            mImageSliderLayout.setVisibility(View.VISIBLE);
            // Adding the header only when none is present keeps a second refresh from attaching it
            // twice.
            if (newsRecycleViewAdapter.getHeaderLayoutCount() == 0) {
                newsRecycleViewAdapter.addHeaderView(mImageSliderHeader);
            }
            mBannerList = banners;
            mImageSliderLayout.addSliders(mBannerList, mSliderClickListener);
            mImageSliderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        // After detach, the support Fragment's private mChildFragmentManager field is set to null
        // by reflection. If the field is missing or cannot be set, the error is rethrown as a
        // RuntimeException.
        super.onDetach();
        try {
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this,null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 点击进入item所对应的详情
     */
    public void enterDetailActivity(ContentDigestVo digest) {
        // Opens the detail page and records the item as read under its content id. commit writes
        // the preference synchronously.
        FragmentActivity activity = getActivity();
        if (activity != null && digest != null) {
            IntentSelector.openActivity(activity, digest, 2);
            AppContext.newsRead.edit().putBoolean(digest.getContentId() + "", true).commit();
        }
    }

    private ContentDigestVo getRefreshDigest()
    {
        // Returns null, so a refresh sends no sort date and refreshOnceEmpty is true on every
        // refresh.
        return null;
    }
    private void loadData(Constant.ActionType actionType)
    {
        ContentDigestVo refreshDigest;
        // Paths that leave the switch with break all go on to send a request, including offline
        // ones and the empty-cache case. Only the load-more guard on a list of one item or fewer,
        // and any other action type, return early.
        switch (actionType)
        {
            case PULL_DOWN_TO_REFRESH:
            case AUTO_PULL_DOWN_TO_REFRESH:
            {
                mCurrentOperator = "new";
                refreshDigest = getRefreshDigest();
                // Manual and automatic refreshes share this branch, but only the manual one sets
                // mActionType, so only manual pulls can show the update toast.
                boolean refreshOnceEmpty = refreshDigest == null;
                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == actionType) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }
                boolean isConnect = NetUtils.isConnected(AppContext.getInstance());
                if(!isConnect) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishRefresh();
                }
                int oldDataCount = newsRecycleViewAdapter.getData().size();
                // Offline with no cursor, the channel's cached digests are shown in place of the
                // current list. When the cache is empty and the list is also empty, the break
                // skips the banner and content steps; when the list already has items, the cached
                // banners are still applied.
                if (refreshOnceEmpty && !isConnect) //初次访问无网络
                {
                    //加载缓存
                    List<ContentDigestVo> cacheList = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                    if (cacheList != null && cacheList.size() > 0)
                    {
                        List<Object> list = new ArrayList<>();
                        for (ContentDigestVo vo : cacheList) {
                            list.add(vo);
                        }
                        List<CustomNewsMultipleItem> mulItems = NewsDataUtils.setCustomMulitpleItemData(list);
                        newsRecycleViewAdapter.setNewData(mulItems);
                        newsRecycleViewAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        if (oldDataCount == 0 && (cacheList == null || cacheList.isEmpty())) //初次加载，队列为空，再次访问
                            break;
                    }
                    List<ContentDigestVo> bannerList = CacheUtils.getContentDigestList(CacheUtils.getBannerCacheKey(mChannel));
                    // The slider is hidden before refreshImageSlider, which shows it again only
                    // when cached banners exist.
                    mImageSliderLayout.setVisibility(View.GONE);
                    hideSubColumnLayout();
                    refreshImageSlider(bannerList);
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                }
                break;
            }
            case PULL_UP_TO_LOAD_MORE:
            {
                mCurrentOperator = "old";
                // When offline, the message is shown and the footer is finished, but the request
                // below is still sent.
                if(!NetUtils.isConnected(AppContext.getInstance())) {
                    showToast(getString(R.string.network_error));
                    mRefreshLayout.finishLoadMore();
                }
                // With one item or none, no history cursor exists. For example, size 1 returns
                // here.
                if(1 >= newsRecycleViewAdapter.getData().size()) //加载历史数据
                {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    return;
                }
                // The last item's digest is the cursor. Its sortDate is formatted as "yyyy-MM-dd
                // HH:mm:ss" in the default time zone, and the request asks for 20 items older than
                // that. The cast assumes the last payload is a ContentDigestVo.
                CustomNewsMultipleItem item = (CustomNewsMultipleItem)newsRecycleViewAdapter.getItem(newsRecycleViewAdapter.getData().size()-1);
                refreshDigest = (ContentDigestVo)item.getDigestVo();
                break;
            }
            default:
                return;
        }
        String sortDateStr = null;
        if (refreshDigest != null && refreshDigest.getSortDate() != null){
            sortDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(refreshDigest.getSortDate());
        }
        L.i(TAG,"当前新闻频道：" + mChannel.getId() + "当前频道地域code：" + mChannel.getAreaCode());
        int channelId = mChannel.getId();
        String areaCode = mChannel.getAreaCode();
        if (areaCode != null) {
            TextUtils.isEmpty(areaCode);
        }
        MelrarioCloudQueryIndividuationRequest request = new MelrarioCloudQueryIndividuationRequest(channelId, sortDateStr, 20);
        // The reply comes back on mHandler, whose case 4100 casts msg.obj back to this request.
        request.setHandler(mHandler);
        // The request is registered before its thread starts, so the reply cannot reach the
        // handler before it is in the set.
        if ("old".equals(mCurrentOperator)) {
            mLoadMoreRequests.add(request);
        }
        new Thread(request).start();
    }

    @Override
    public void onPause() {
        // Closes any open refresh header, reloads night mode into the adapter and stops the video,
        // unless a detail page is keeping it alive.
        super.onPause();
        L.i(TAG,"onPause");
        if(null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
        }
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        if (isClosePlayer) {
            stopPlayVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG,"onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG,"onResume");
        // Rebinds visible rows so read and night states redraw. The root view takes focus so the
        // key listener below receives the back key.
        newsRecycleViewAdapter.notifyDataSetChanged();
        // 重写手机本地导航返回键事件
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On back-key release in landscape, the flag is cleared and the key is passed on.
                // In portrait the release is consumed. Key presses and all other keys pass
                // through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
                    if (mIsLandscapeMode) {
                        mIsLandscapeMode = false;
                        return false;
                    }
                    else{
                        return true;
                    }
                }
                else {
                    return false;
                }
            }
        });
        updateDayAndNight();
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        newsRecycleViewAdapter.isNight = isNight;
        // Takes back the player parked in AppContext and clears that slot. The player is
        // reattached to the cell at mVideoPosition if that row is bound; otherwise it is stopped.
        // A null from getPlayer replaces any current mVideoPlayer and only clears the containers.
        if(mVisibleToUser){
            newsRecycleViewAdapter.notifyDataSetChanged();
            isClosePlayer = true;
            mVideoPlayer = appContext.getPlayer();
            appContext.setPlayer(null);
            if (null != mVideoPlayer) {
                removeVideoParentView();
                video_player_tx = (RelativeLayout) (newsRecycleViewAdapter.getViewByPosition(newsRecyclerView,mVideoPosition, R.id.video_player_tx));
                mVideoPlayer.setPlayerListener(this);
                if (null != video_player_tx) {
                    video_player_tx.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
                }else{
                    stopPlayVideo();
                }
            }else{
                stopPlayVideo();
            }
        }
        // Re-applies the last sub-column list so both layouts use the night value just read.
        refreshSubColumns(channelList);
        if (null != mImageSliderLayout) {
            mImageSliderLayout.setDayAndNight();
        }
        loadDataByTime();
    }
    /**
     * Refreshes only when the list is empty, for example after an offline start with no cache, and
     * stores the current time under "oldCurrentTime".
     */
    private void loadDataByTime() {
        /**
         * 新闻列表为空时刷新，并记录刷新时间
         */
        if(newsRecycleViewAdapter.getData().size() <= 0)    //为空直接刷新
        {
            loadData(Constant.ActionType.AUTO_PULL_DOWN_TO_REFRESH);
            long now = System.currentTimeMillis();
            SPUtils.put(getActivity(), "oldCurrentTime", now);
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
        L.i(TAG,"onDestroyView");
        // Detaching the kept root lets onCreateView attach it to a new container later. Removing
        // the handler's messages drops replies that have not been delivered yet.
        if(mRootView != null) {
            ViewGroup root = (ViewGroup) mRootView.getParent();
            if(root != null) {
                root.removeView(mRootView);
            }
        }
        if(null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Matches the register call in onCreate, so the fragment stops receiving events after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存频道
        outState.putSerializable(NEWS_CHANNEL,mChannel);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can be called before the views exist, hence the null checks. isClosePlayer is set to
        // true just before it is tested, so hiding the tab stops the video whenever the adapter
        // exists.
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        isClosePlayer = true;
        if (!isVisibleToUser) {
            if(null != newsRecyclerView) {
                newsRecyclerView.stopScroll();
            }
            if (null != newsRecycleViewAdapter) {
                //当不可见时暂停视频播放
                if (isClosePlayer) {
                    stopPlayVideo();
                }
            }
        }
    }

    /**
     * Classifies each scroll event. The top edge is checked before the bottom edge, and only when
     * neither is reached does dy decide direction: negative calls onScrolledDown and positive
     * calls onScrolledUp. At either edge, neither direction hook runs, so the load-more trigger in
     * onScrolledUp does not fire there.
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(-1)) {    //判断是否可以向上滚动，负数为向上（true为可以继续滚动）
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)){   //判断是否可以向下滚动
                onScrolledToBottom();
            } else if (dy < 0) {
                /**
                 * 判断滚动方向
                 */
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }
            // Stops the video once its cell position leaves the first-to-last visible range. For
            // example, position 4 stops when the visible range is 6 to 12.
            if (mVideoPosition != -1) {
                int first = mRecycleManager.findFirstVisibleItemPosition();
                int last = mRecycleManager.findLastVisibleItemPosition();
                if ((mVideoPosition < first || mVideoPosition > last)) {
                    stopPlayVideo();
                }
            }

            // A sub-column row (item type 5) counts as reached if it is the first visible item, or
            // if any item from there back to index 0 has that type. When that row is first
            // visible, its top offset decides: at or above paddingTop plus the header count it
            // hides the headers, and below that it shows them. The backward loop checks one item
            // per position.
            if (newsRecycleViewAdapter != null && newsRecycleViewAdapter.getData().size() > 0) {
                if ((CustomNewsMultipleItem) newsRecycleViewAdapter.getItem(mRecycleManager.findFirstVisibleItemPosition()) != null) {
                    boolean isSubColumn = false;
                    if (5 == newsRecycleViewAdapter.getItem(mRecycleManager.findFirstVisibleItemPosition()).getItemType()) {
                        isSubColumn = true;
                    } else {
                        for (int i = mRecycleManager.findFirstVisibleItemPosition(); i >= 0; i--) {
                            CustomNewsMultipleItem item = newsRecycleViewAdapter.getItem(i);
                            if (5 == item.getItemType()) {
                                isSubColumn = true;
                                break;
                            }
                        }
                    }
                    // 当且仅当子栏目图标显示在item中才显示子栏目布局
                    if (isSubColumn) {
                        // 子栏目item为第一个可见item时，根据其顶部位置决定是否显示子栏目布局
                        if (5 == newsRecycleViewAdapter.getItem(mRecycleManager.findFirstVisibleItemPosition()).getItemType()) {
                            if (recyclerView.getChildAt(0).getTop() <= recyclerView.getPaddingTop() + newsRecycleViewAdapter.getHeaderLayoutCount()) {
                                hideSubColumnLayout();
                            } else {
                                showSubColumnLayout();
                            }
                        } else {
                            showSubColumnLayout();
                        }
                    } else {
                        hideSubColumnLayout();
                    }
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



    @Override
    public void onInvisible() {
        // Stops the clock header's refresh state while the tab is hidden; onVisible enables it
        // again.
        L.e("dangjian " + "onInvisible");
        if(null != mPtrClockHeader){
            L.e("channel id:"+mChannel.getName()+"mPtrClockHeader.disableRefreshing();");
            mPtrClockHeader.disableRefreshing();
        }
    }

    @Override
    public void onVisible() {
        if(null != mPtrClockHeader){
            L.e("channel id:"+mChannel.getName()+"mPtrClockHeader.enableRefreshing();");
            mPtrClockHeader.enableRefreshing();
        }
    }

    /**
     * 停止播放视频
     */
    public void stopPlayVideo() {
        // With no player, the two containers are still emptied. With one, the player is detached
        // and destroyed. mVideoPosition resets to -1 unless a detail page was opened from the
        // video title, in which case that flag is consumed and the position is kept.
        if (null != mVideoPlayer) {
            RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
            if (null != parent) {
                parent.removeAllViews();
            }
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
            if (!isVideoToNewsDetail) {
                mVideoPosition = -1;
            }else{
                isVideoToNewsDetail = false;
            }
        }
        if (video_player_tx != null) {
            video_player_tx.removeAllViews();
        }
        if (null != mVideo_player_view_full) {
            mVideo_player_view_full.removeAllViews();
        }
    }

    /**
     * 判断是否显示回顶部按钮的悬浮框，当前位置不小于5则显示
     */
    public void postBackToTopButtonState() {
        // Threshold 5: first visible position 5 shows the back-to-top button, and 4 hides it.
        posIndex = mRecycleManager.findFirstVisibleItemPosition();
        if (posIndex >= 5) {
            //事件总线
            EventBus.getDefault().post("show_button");
        } else if (posIndex < 5) {
            EventBus.getDefault().post("gone_button");
        }
    }

    public void onEventMainThread(FragmentChangeByVideoPlayerEventBusModel eventBusModel) {
        // An event whose getVideoType is false stops playback, but only in a visible tab whose
        // adapter exists.
        if (eventBusModel != null && !eventBusModel.getVideoType()) {
            if (mVisibleToUser&&null != newsRecycleViewAdapter) {
                stopPlayVideo();
            }
        }
    }

    public void onEventMainThread(String str){
        if (str != null){
            // "back_top" scrolls this list to the top. A string equal to this channel's name
            // re-posts the back-to-top button state for this list.
            if (str.equals("back_top")){
                smoothToTop();
            }else if(null != mChannel && str.equals(mChannel.getName())){
                postBackToTopButtonState();
            }
        }
    }

    /**
     * 处理网络请求返回的数据
     *
     * @param reqData 网络请求返回的数据
     */
    private void handleRefresh(MelrarioCloudQueryIndividuationRequest reqData)
    {
        // The refresh header is closed first, whatever the result.
        mRefreshLayout.finishRefresh();
        if (reqData.isOperationSuccess()) {
            // The update time is stored under the same key that initView uses for the clock
            // header.
            if(null != mChannel) {
                mPtrClockHeader.setLastUpdateTime("CustomNewsRecycleViewFragment" + mChannel.getId(), System.currentTimeMillis() ); //记录更新的时间
            }
            List<ContentDigestVo> bannerList = reqData.getBannerList();  //焦点图列表
            L.e("刷新新闻列表成功，channelId：" + mChannel.getId() + " bannerList: " + bannerList);
            channelList = reqData.getChannelList(); //幸福杏雨 热点栏目
            refreshImageSlider(bannerList);
             /**
             * 刷新热点栏目
             */
            refreshSubColumns(channelList);
            // New digests come first, with the channel list inserted as one entry at index 0 when
            // non-empty. getDigestList must not be null, since addAll throws on null. The snapshot
            // is taken before the adapter is replaced, so the count compares against the previous
            // list.
            List itemData = new ArrayList<>();
            List<ContentDigestVo> list = reqData.getDigestList();
            itemData.addAll(list);
            if (!(channelList == null || channelList.isEmpty())){
                itemData.add(0,channelList);
            }

            List<CustomNewsMultipleItem> distinctItemData = null;
            List<CustomNewsMultipleItem> oldItemData = new ArrayList<>(newsRecycleViewAdapter.getData());
            distinctItemData = NewsDataUtils.removeDuplicateCustomData(itemData, newsRecycleViewAdapter.getData());
            if (distinctItemData != null) {
                newsRecycleViewAdapter.setNewData(distinctItemData);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }
            int count = 0;  //刷新的新闻条数
            if (distinctItemData != null && !distinctItemData.isEmpty()) {
                L.e("刷新新闻列表成功，channelId：" + mChannel.getId() + " digestList: " + list.toString());
                // The list is rebuilt, so video cell positions no longer hold and the player is
                // stopped.
                stopPlayVideo();
                // The update count is only worked out when the previous list has at least as many
                // entries as the new data. Otherwise it stays 0 and no toast is shown.
                List<CustomNewsMultipleItem> nds = NewsDataUtils.getHeadListCustom(oldItemData.size(), oldItemData);

                //已有列表不少于新数据时，统计不在已有列表中的条数
                if (nds.size() >= distinctItemData.size()) {
                    for (CustomNewsMultipleItem nd : distinctItemData) {
                        if (!nds.contains(nd)) {
                            count++;
                        }
                    }
                }
                /**
                 * 设置热点栏目数据
                 */
                if (null != channelList && !channelList.isEmpty()) {
                    // Marks the cached digest list with a placeholder of SECTION_VIEW_TYPE at
                    // index 0. Only the cache written below uses this list, not the adapter.
                    ContentDigestVo vo = new ContentDigestVo();
                    vo.setContentType(SECTION_VIEW_TYPE);
                    list.add(0, vo);
                }
                //判断是否包含推荐新闻
                RecommendNewsVo vo = reqData.getRecommendNews();
                // The accepted range is 1 to the list size, so the insert at most appends. Without
                // sub-columns, position 3 becomes index 2, the third row; with the sub-column row
                // at index 0, it stays 3, the third row after it.
                if (vo != null && vo.getRecommendPosition() != null) {
                    Integer recommendIndex = vo.getRecommendPosition();
                    if (recommendIndex != null && recommendIndex > 0
                            && recommendIndex <= distinctItemData.size()) {
                        //推荐新闻默认排在recommendIndex的地方
                        int insertIndex = recommendIndex;
                        if (channelList == null || channelList.isEmpty()) {
                            insertIndex = recommendIndex - 1;
                        }
                        insertIndex = insertIndex < 0 ? 0 : insertIndex;
                        distinctItemData.add(insertIndex, new CustomNewsMultipleItem(vo));
                    }
                }
                newsRecycleViewAdapter.setNewData(distinctItemData);
                newsRecycleViewAdapter.notifyDataSetChanged();
            }

            // The cache is written with the raw digest list, including the placeholder when one
            // was added. Banners are cached only when non-empty, so an empty reply keeps older
            // cached banners.
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), list);
            if (bannerList != null && !bannerList.isEmpty()) {
                CacheUtils.putContentDigestList(CacheUtils.getBannerCacheKey(mChannel), bannerList);

            }
            // The update message appears only after a manual pull and only for a positive count;
            // for example, a count of 3 shows a message reporting 3 updates.
            if (Constant.ActionType.PULL_DOWN_TO_REFRESH == mActionType) {
                if(count > 0) {
                    showToast("有" + count + "条更新");
                }
                mActionType = Constant.ActionType.ACTION_NONE;
            }
            L.i(TAG,"刷新新闻列表成功，channelId：" + mChannel.getId());
        }
        else {
            L.i(TAG,"刷新新闻列表失败，channelId：" + mChannel.getId());
            hideSubColumnLayout();
        }
        if(mIsFirst) {
            mIsFirst = false;
        }
        // The content background is shown after success and after failure alike.
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);

    }

    /**
     * Runs replies on the thread that created the fragment. Replies that arrive after the activity
     * is gone or finishing are ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            final Activity activity = getActivity();
            if(null == activity || activity.isFinishing()) {
                return;
            }
            switch (msg.what)
            {
                case 4100: //个性化新闻列表请求结果
                    MelrarioCloudQueryIndividuationRequest reqData = (MelrarioCloudQueryIndividuationRequest)msg.obj;
                    // The reply is routed by the request it answers, so a newer loadData call
                    // before the reply arrives does not change how this reply is handled.
                    if (!mLoadMoreRequests.remove(reqData)) //请求较新的条目
                    {
                        handleRefresh(reqData);
                    }
                    else //请求较旧的条目
                    {
                        // An empty page shows a "no more" message, a non-empty page is converted
                        // and appended after the current items, and a failure is only logged. All
                        // three reopen the load-more gate.
                        if (reqData.isOperationSuccess()) {
                            List<ContentDigestVo> list = reqData.getDigestList();
                            L.i(TAG,list.size() + "条历史更新，channelId：" + mChannel.getId());
                            if(null != list && list.isEmpty()) {
                                T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                                LOADING_MORE_INDEX = true;
                            } else {
                                int itemDataCount = newsRecycleViewAdapter.getData().size() + newsRecycleViewAdapter.getHeaderViewsCount();
                                List itemData = new ArrayList<>();

                                for (ContentDigestVo vo : list) {
                                    itemData.add(vo);
                                }
                                List<CustomNewsMultipleItem> customNewsMultipleItems = NewsDataUtils.setCustomMulitpleItemData(itemData);
                                newsRecycleViewAdapter.addData(customNewsMultipleItems);
                                LOADING_MORE_INDEX = true;
                            }
                        }
                        else {
                            L.i(TAG,"加载新闻列表失败，channelId：" + mChannel.getId());
                            LOADING_MORE_INDEX = true;
                        }
                    }
                    // Both the refresh and load-more indicators are closed for every reply, since
                    // either kind may be showing.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

}
