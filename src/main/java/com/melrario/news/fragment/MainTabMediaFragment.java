/*
 * Builds the video tab screen: a pull-to-refresh scroll view holds a banner of top stories, eight
 * animated word links over a background image, and a pager of channel pages. The pager has two tab
 * strips, one inside the page and a pinned copy under the title bar. onCreateView finds and wires
 * the views, fills the tabs from the cached channel list, and then starts two network requests on
 * background threads. Their replies come back through mHandler and rebuild either the tabs and
 * banner or the words and background. Both tab strips share one pager and the filtered list
 * nChannelList, whose order matches the pages. A scroll listener fades in the title bar and
 * switches between the two strips as the page scrolls.
 */
package com.melrario.news.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;
import cn.melrario.redcloud.common.model.site.ChannelWords;

import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.melrario.news.AppContext;
import com.melrario.news.activity.RedVideoListActivity;
import com.melrario.news.adapter.CustomViewHolder;
import com.melrario.news.bean.CustomData;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryChannelWordsRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryVideoChannelRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ScreenUtil;
import com.melrario.news.widget.JudgeNestedScrollView;
import com.melrario.news.widget.MediaViewPage;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Clicks on the eight word views arrive at onClick because initRedText registers the fragment
 * itself as their listener.
 */
public class MainTabMediaFragment extends BaseCtrlFragment implements View.OnClickListener {
    private static final String TAG = "MainTabMediaFragment";
    private RelativeLayout little_video;
    private View log_hsp_layout;
    private MediaViewPage mViewPager;
    /**
     * Set to the current time in milliseconds when a pull-down refresh starts, and -1 before any
     * refresh.
     */
    private long mRefreshStartTime = -1;
    private View mRootView;

    private JudgeNestedScrollView scrollView;
    private SmartRefreshLayout mRefreshableView;

    private Banner mBanner;
    private List<ContentDigestVo> toplist;
    private RelativeLayout top_head_layout;
    private TextView red_text_1;
    private TextView red_text_2;
    private TextView red_text_3;
    private TextView red_text_4;
    private TextView red_text_5;
    private TextView red_text_6;
    private TextView red_text_7;
    private TextView red_text_8;

    /**
     * Words from the latest successful words reply, in the order the eight word views show them;
     * onClick reads an entry by the position of the clicked view.
     */
    private List<ChannelWords> mWordsList;
    /** The word animations of the current view; onDestroyView cancels them. */
    private List<AnimatorSet> mTextAnimators = new ArrayList<>();

    private RelativeLayout new_tab_linear;
    private RelativeLayout new_tab_linear_title;

    private TextView meidia_title_bg_tv;
    public RadioGroup mIndicator;

    private RelativeLayout tab_recycleview_root;

    /**
     * Screen width in pixels, read once in onCreate; initTabLayout divides it among the tabs when
     * they fit.
     */
    private int w_screen;
    /**
     * Width of each tab when five or fewer channels have a page; both tab providers read it, so
     * initTabLayout must set it before the tab views are created.
     */
    private int tab_screen;

    private SmartTabLayout smartTabLayout;
    private SmartTabLayout smartTabLayout_title;
    /**
     * Channel list before filtering, taken from the cache at first and replaced by each successful
     * channel reply; initTabLayout sorts it by priority and writes it back to the cache.
     */
    private List<ChannelInfoVo> mChannelList;
    /**
     * Only the channels that got a page, in page order; position i here is page i, tab i and the
     * adapter item id of page i.
     */
    private List<ChannelInfoVo> nChannelList;

    private TextView word_title;
    private View meidia_title_bg;
    private View mTitleBar;
    private ImageView top_bg_img;
    private RelativeLayout ptr_clock_header;

    /**
     * Tab text views of the in-page strip keyed by position, filled by mProvider and restyled by
     * mPageChangeListener; mTabTexts2 does the same for the pinned strip.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<>();
    private HashMap<Integer, TextView> mTabTexts2 = new HashMap<>();

    private boolean isNight;
    private List<CustomData> mList;
    private ImageView click_img;

    private int top_height;

    public static MainTabMediaFragment newInstance() {
        return new MainTabMediaFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannelList = new ArrayList<>();
        DisplayMetrics dm_screen = getResources().getDisplayMetrics();
        w_screen = dm_screen.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_main_media, container, false);
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        // initView must run first because initTabLayout needs the pager and tab strips it finds.
        // The cached channels then give tabs right away, before loadData asks the network for
        // fresh ones.
        initView(mRootView);
        initChannel();
        initTabLayout();
        loadData();
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_text_1:
                // Every branch requires at least eight words, so with seven or fewer words no word
                // view opens anything, even one that shows text.
                if (mWordsList != null && mWordsList.size() >= 8) {
                    ChannelWords now = mWordsList.get(0);
                    UserChannelVo nowDetail = new UserChannelVo();
                    nowDetail.setChannelId(now.getId());
                    nowDetail.setChannelName(now.getWordsName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", nowDetail);
                    IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, bundle, 0, 4);

                }
                break;
            case R.id.red_text_2:
                if (mWordsList != null && mWordsList.size() >= 8) {
                    ChannelWords now = mWordsList.get(1);
                    UserChannelVo nowDetail = new UserChannelVo();
                    nowDetail.setChannelId(now.getId());
                    nowDetail.setChannelName(now.getWordsName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", nowDetail);
                    IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, bundle, 0, 4);
                }
                break;
            case R.id.red_text_3:
                if (mWordsList != null && mWordsList.size() >= 8) {
                    ChannelWords now = mWordsList.get(2);
                    UserChannelVo nowDetail = new UserChannelVo();
                    nowDetail.setChannelId(now.getId());
                    nowDetail.setChannelName(now.getWordsName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", nowDetail);
                    IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, bundle, 0, 4);
                }
                break;
            case R.id.red_text_4:
                if (mWordsList != null && mWordsList.size() >= 8) {
                    ChannelWords now = mWordsList.get(3);
                    UserChannelVo nowDetail = new UserChannelVo();
                    nowDetail.setChannelId(now.getId());
                    nowDetail.setChannelName(now.getWordsName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", nowDetail);
                    IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, bundle, 0, 4);
                }
                break;
            case R.id.red_text_5:
                if (mWordsList != null && mWordsList.size() >= 8) {
                    ChannelWords now = mWordsList.get(4);
                    UserChannelVo nowDetail = new UserChannelVo();
                    nowDetail.setChannelId(now.getId());
                    nowDetail.setChannelName(now.getWordsName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", nowDetail);
                    IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, bundle, 0, 4);
                }
                break;
            case R.id.red_text_6:
                if (mWordsList != null && mWordsList.size() >= 8) {
                    ChannelWords now = mWordsList.get(5);
                    UserChannelVo nowDetail = new UserChannelVo();
                    nowDetail.setChannelId(now.getId());
                    nowDetail.setChannelName(now.getWordsName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", nowDetail);
                    IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, bundle, 0, 4);
                }
                break;
            case R.id.red_text_7:
                if (mWordsList != null && mWordsList.size() >= 8) {
                    ChannelWords now = mWordsList.get(6);
                    UserChannelVo nowDetail = new UserChannelVo();
                    nowDetail.setChannelId(now.getId());
                    nowDetail.setChannelName(now.getWordsName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", nowDetail);
                    IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, bundle, 0, 4);
                }
                break;
            case R.id.red_text_8:
                if (mWordsList != null && mWordsList.size() >= 8) {
                    ChannelWords now = mWordsList.get(7);
                    UserChannelVo nowDetail = new UserChannelVo();
                    nowDetail.setChannelId(now.getId());
                    nowDetail.setChannelName(now.getWordsName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", nowDetail);
                    IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, bundle, 0, 4);

                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the handler's thread after a successful words reply. The words are placed into the
     * eight views in order; any word past the eighth is dropped. If fewer than eight arrive, the
     * remaining views keep the text they had.
     */
    private void initWordsAndBg(MelrarioCloudQueryChannelWordsRequest channelWordsRequest) {
        mWordsList = channelWordsRequest.getChannelWordsResponse();

        if (mWordsList != null) {
            int size = mWordsList.size();
            List<TextView> mWordTextViews = new ArrayList<>();
            mWordTextViews.add(red_text_1);
            mWordTextViews.add(red_text_2);
            mWordTextViews.add(red_text_3);
            mWordTextViews.add(red_text_4);
            mWordTextViews.add(red_text_5);
            mWordTextViews.add(red_text_6);
            mWordTextViews.add(red_text_7);
            mWordTextViews.add(red_text_8);
            int textViewSize = mWordTextViews.size();
            for (int i = 0; i < size; i++) {
                if (i < textViewSize) {
                    mWordTextViews.get(i).setText(mWordsList.get(i).getWordsName());
                    // The text size depends on the slot and on the name's length. For example,
                    // slot 0 with a seven-character name gets cy_text_size_15 instead of
                    // cy_text_size_19, and slots 2, 3, 5 and 6 drop from size 16 to 14. The
                    // integer resource is passed to setTextSize, which reads it as sp.
                    switch (i) {
                        case 0:
                            if (mWordsList.get(i).getWordsName().length() <= 6) {
                                mWordTextViews.get(i).setTextSize(getResources().getInteger(R.integer.cy_text_size_19));
                            } else {
                                mWordTextViews.get(i).setTextSize(getResources().getInteger(R.integer.cy_text_size_15));
                            }
                            break;
                        case 1:
                        case 4:
                        case 7:
                            if (mWordsList.get(i).getWordsName().length() <= 6) {
                                mWordTextViews.get(i).setTextSize(getResources().getInteger(R.integer.cy_text_size_15));
                            } else {
                                mWordTextViews.get(i).setTextSize(getResources().getInteger(R.integer.cy_text_size_14));
                            }
                            break;
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                            if (mWordsList.get(i).getWordsName().length() <= 6) {
                                mWordTextViews.get(i).setTextSize(getResources().getInteger(R.integer.cy_text_size_16));
                            } else {
                                mWordTextViews.get(i).setTextSize(getResources().getInteger(R.integer.cy_text_size_14));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The top background image is loaded even when the word list is null, with background_hsp
        // used both while loading and on error.
        String image = channelWordsRequest.getChannelTopImg();
        GlideUtils.loadImageViewLoding(getActivity(), image, top_bg_img, R.drawable.background_hsp
                , R.drawable.background_hsp);

    }


    /**
     * Starts the channel request and the words request for mChannelId, each on its own thread. The
     * two replies can reach mHandler in either order, and each one updates only its own part of
     * the screen.
     */
    public void loadData() {
        MelrarioCloudQueryVideoChannelRequest request = new MelrarioCloudQueryVideoChannelRequest(mChannelId);
        request.setHandler(mHandler);
        new Thread(request).start();

        MelrarioCloudQueryChannelWordsRequest channelWordsRequest = new MelrarioCloudQueryChannelWordsRequest(mChannelId);
        channelWordsRequest.setHandler(mHandler);
        new Thread(channelWordsRequest).start();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Configuration c = getResources().getConfiguration();
        // In landscape the pager's paging is turned off through MediaViewPage.setPagingEnabled;
        // any other orientation turns it back on.
        if (c.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewPager.setPagingEnabled(false);
        } else {
            mViewPager.setPagingEnabled(true);
        }
    }

    private void loadData(Constant.ActionType actionType) {

    }

    private void dealWithViewPager() {
        // Needs real view heights, so it runs only from the post in initView. It also stores the
        // title bar height in toolBarPositionY for the scroll listener.
        top_height = top_head_layout.getHeight();
        toolBarPositionY = mTitleBar.getHeight();
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // The pager height is the screen height minus the title bar and 88 dp, plus one pixel. For
        // example, at density 3 on a 1920 px screen with a 150 px title bar: 1920 - 150 - 264 + 1
        // = 1507 px.
        layoutParams.height = ScreenUtil.getScreenHeightPx(getActivity().getApplicationContext()) - toolBarPositionY - DensityUtils.dp2px(getActivity(), 88) + 1;
        mViewPager.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        new_tab_linear = (RelativeLayout) view.findViewById(R.id.new_tab_linear);
        tab_recycleview_root = (RelativeLayout) view.findViewById(R.id.tab_recycleview_root);

        mTitleBar = view.findViewById(R.id.meidia_title_bar);

        log_hsp_layout = view.findViewById(R.id.log_hsp_layout);
        if (log_hsp_layout != null) {
            AppUtils.setViewHeight(log_hsp_layout, getActivity());
        }
        if (mTitleBar != null) {
            AppUtils.setViewHeight(mTitleBar, getActivity());
        }
        new_tab_linear_title = (RelativeLayout) view.findViewById(R.id.new_tab_linear_title);

        meidia_title_bg = view.findViewById(R.id.meidia_title_bg);
        meidia_title_bg_tv = (TextView) view.findViewById(R.id.meidia_title_bg_tv);

        word_title = (TextView) view.findViewById(R.id.word_title);

        mViewPager = (MediaViewPage) view.findViewById(R.id.view_pager);
        mRefreshableView = (SmartRefreshLayout) view.findViewById(R.id.red_media_layout);
        scrollView = (JudgeNestedScrollView) view.findViewById(com.ms.banner.R.id.scrollView);
        smartTabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        smartTabLayout_title = (SmartTabLayout) view.findViewById(R.id.viewpagertab_title);
        little_video = (RelativeLayout) view.findViewById(R.id.little_video);

        red_text_1 = (TextView) view.findViewById(R.id.red_text_1);
        red_text_2 = (TextView) view.findViewById(R.id.red_text_2);
        red_text_3 = (TextView) view.findViewById(R.id.red_text_3);
        red_text_4 = (TextView) view.findViewById(R.id.red_text_4);
        red_text_5 = (TextView) view.findViewById(R.id.red_text_5);
        red_text_6 = (TextView) view.findViewById(R.id.red_text_6);
        red_text_7 = (TextView) view.findViewById(R.id.red_text_7);
        red_text_8 = (TextView) view.findViewById(R.id.red_text_8);
        mIndicator = (RadioGroup) view.findViewById(R.id.indicator);

        top_head_layout = (RelativeLayout) view.findViewById(R.id.top_head_layout);
        ptr_clock_header = (RelativeLayout) view.findViewById(R.id.ptr_clock_header);

        top_bg_img = (ImageView) view.findViewById(R.id.top_bg_img);
        click_img = (ImageView) view.findViewById(R.id.click_img);

        // The word title uses the bold typeface from AppUtils; the header background switches to
        // the black drawable only when the stored main_color_type is 1.
        word_title.setTypeface(AppUtils.getTypeface(getActivity(), Typeface.BOLD));
        int color_main_type = (int) SPUtils.get(AppContext.getInstance(), "main_color_type", 0);
        if (color_main_type == 1) {
            meidia_title_bg.setBackgroundResource(R.drawable.main_news_header_bg_black);
        }

        // Load-more is off. A pull-down rebuilds the tabs from the current channel list and then
        // refetches both requests; the refresh indicator ends in mHandler when the channel reply
        // arrives, whether or not it succeeded.
        mRefreshableView.setEnableLoadMore(false);
        mRefreshableView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshStartTime = System.currentTimeMillis();
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
                initTabLayout();
                loadData();
            }
        });
        new_tab_linear_title.setVisibility(View.GONE);
        // Up to ten pages on each side of the current one stay alive, so switching between
        // channels does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(10);

        mBanner = (Banner) view.findViewById(R.id.banner);
        // Heights are zero until the first layout pass, so posting to the title bar delays the
        // measurements in dealWithViewPager until the views are laid out. Until then
        // toolBarPositionY stays 0, and the pinned-tab check in the scroll listener compares
        // against 0. The measurements are skipped when the fragment has left its activity
        // before that.
        mTitleBar.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    dealWithViewPager();
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Fade distance for the title bar, 170 dp in pixels; for example 510 px at density 3.
            int scrollThreshold = DensityUtil.dp2px(170);
            int lastScrollY = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                // The on-screen y of the in-page tab strip is compared with the title bar height.
                // Once the strip's top passes under the bar, the pinned strip appears and the
                // scroll view gets setNeedScroll(false).
                new_tab_linear.getLocationOnScreen(location);
                // show the pinned tab bar once the in-page tabs scroll under the title bar
                if (location[1] < toolBarPositionY) {
                    new_tab_linear_title.setVisibility(View.VISIBLE);
                    scrollView.setNeedScroll(false);
                } else {
                    new_tab_linear_title.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }
                // The check uses the previous event's position. While that is below the threshold,
                // alpha is min(scrollY, threshold) / threshold; for example, 255 px of a 510 px
                // threshold gives 0.5. Past the threshold the alpha keeps its last value until an
                // event follows one that was back below it.
                if (lastScrollY < DensityUtil.dp2px(170)) {
                    scrollY = Math.min(DensityUtil.dp2px(170), scrollY);
                    mScrollY = scrollY > DensityUtil.dp2px(170) ? DensityUtil.dp2px(170) : scrollY;
                    mTitleBar.setAlpha(mScrollY * 1.0f / scrollThreshold);
                }
                lastScrollY = scrollY;
            }
        });
        // The title bar starts fully transparent and only becomes visible as the scroll listener
        // fades it in.
        mTitleBar.setAlpha(0f);
        initBannerView();
        initRedText();
    }

    /**
     * Lets callers toggle the scroll view's setNeedScroll flag; before initView has found the
     * scroll view, the call does nothing.
     */
    public void setScrollView(boolean needScroll) {
        if (scrollView != null) {
            scrollView.setNeedScroll(needScroll);
        }
    }

    /**
     * Title bar height in pixels, set by dealWithViewPager and read by the scroll listener as the
     * y where the in-page tabs count as covered.
     */
    int toolBarPositionY = 0;
    private int mScrollY = 0;

    /**
     * Wires the banner's page changes to the indicator dots, banner clicks to the matching top
     * digest, and the click image to the video list activity with no arguments.
     */
    private void initBannerView() {
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                int childCount = mIndicator.getChildCount();
                // Indicators exist only when the banner has more than one item, so one or zero
                // children means there is nothing to move; a position past the last dot is ignored
                // as well.
                if (childCount <= 1 || position >= childCount) return;
                for (int i = 0; i < childCount; i++) {
                    if (i == position) {
                        mIndicator.getChildAt(i).setSelected(true);
                        mIndicator.getChildAt(i).requestLayout();
                    } else {
                        mIndicator.getChildAt(i).setSelected(false);
                        mIndicator.getChildAt(i).requestLayout();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                // The clicked position indexes toplist directly because initBannel builds the
                // banner pages one-for-one from it. The click is logged as the "focus_news" event
                // before the digest is opened.
                if (toplist == null || toplist.get(position) == null) {
                    L.e(TAG + " banner, null digest");
                    return;
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        MobclickAgent.onEvent(getActivity(), "focus_news");
                        IntentSelector.openActivity(activity, toplist.get(position), 2);
                    }
                }

            }
        });
        click_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentSelector.openActivity(getActivity(), RedVideoListActivity.class, null, 0, 4);
            }
        });
    }

    /**
     * Styles the in-page tabs: the selected one gets a bold face and the red_reply color, and
     * every other key from 0 up to the map size gets the default face and a fixed gray value.
     */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mTabTexts == null) {
                return;
            }
            if (mTabTexts.get(position) == null) {
                return;
            }
            mTabTexts.get(position).setTypeface(Typeface.DEFAULT_BOLD);
            mTabTexts.get(position).setTextColor(getResources().getColor(R.color.red_reply));
            mTabTexts.get(position).postInvalidate();
            // Looping over keys 0 to size-1 relies on mProvider having stored one view per
            // position starting at 0.
            for (int i = 0; i < mTabTexts.size(); i++) {
                if (position != i) {
                    mTabTexts.get(i).setTypeface(Typeface.DEFAULT);
                    mTabTexts.get(i).setTextColor(-11250604);
                    mTabTexts.get(i).postInvalidate();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Same styling as mPageChangeListener for the pinned strip's views in mTabTexts2, except that
     * the selected tab gets its own fixed color value instead of a resource.
     */
    ViewPager.OnPageChangeListener mPageChangeListener2 = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mTabTexts2 == null) {
                return;
            }
            if (mTabTexts2.get(position) == null) {
                return;
            }
            mTabTexts2.get(position).setTypeface(Typeface.DEFAULT_BOLD);
            mTabTexts2.get(position).setTextColor(-52452);
            mTabTexts2.get(position).postInvalidate();
            for (int i = 0; i < mTabTexts2.size(); i++) {
                if (position != i) {
                    mTabTexts2.get(i).setTypeface(Typeface.DEFAULT);
                    mTabTexts2.get(i).setTextColor(-11250604);
                    mTabTexts2.get(i).postInvalidate();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Builds the banner from the channel reply's top list, one CustomData per digest with its
     * title image and title, and rebuilds the indicator dots. A null top list leaves the banner
     * and dots as they were, but mList is still reset.
     */
    protected void initBannel(MelrarioCloudQueryVideoChannelRequest request) {

        toplist = request.getTopList();
        mList = new ArrayList<>();
        if (toplist == null) {
            return;
        } else {
            for (int i = 0; i < toplist.size(); i++) {
                ContentDigestVo contentDigestVoTop = toplist.get(i);
                CustomData customData = new CustomData(contentDigestVoTop.getTitleImg(), contentDigestVoTop.getTitle(), false);
                mList.add(customData);
            }
            // Banner style 0 with the Scale page transformer; start begins the banner's own
            // paging.
            mBanner.setPages(mList, new CustomViewHolder())
                    .setBannerStyle(0)
                    .setBannerAnimation(Transformer.Scale).start();
            mIndicator.removeAllViews();
            // One disabled radio button per banner item, with its id set to the item's index;
            // disabling keeps taps from selecting dots, so only page changes do. The first dot
            // starts selected to match banner position 0.
            if (mList.size() > 1) {
                for (int i = 0; i < mList.size(); i++) {
                    RadioButton button = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.red_media_indicator_item, null);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dp2px(getActivity(), getActivity().getResources().getInteger(R.integer.slider_text_size)));
                    params.setMargins(DensityUtils.dp2px(getActivity(), getActivity().getResources().getInteger(R.integer.slider_text_margin)), 0, 0, 0);
                    button.setEnabled(false);
                    button.setId(i);
                    mIndicator.addView(button, params);
                }
                mIndicator.getChildAt(0).setSelected(true);
                mIndicator.getChildAt(0).requestLayout();
            }
        }
    }


    /**
     * Receives both request replies on the looper of the thread that built the fragment. Each
     * reply carries its request object in msg.obj, cast according to msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            // A successful channel reply with at least one channel replaces the channel list and
            // rebuilds the tabs; an empty or null list keeps the current tabs. The banner is
            // rebuilt on any success.
            if (msg.what == 4104) {
                MelrarioCloudQueryVideoChannelRequest request = (MelrarioCloudQueryVideoChannelRequest) msg.obj;
                if (request.isOperationSuccess()) {
                    mChannelList = request.getResult();
                    if (mChannelList != null && mChannelList.size() > 0) {
                        initTabLayout();
                    }
                    initBannel(request);
                }
                // Ends the pull-down indicator for this reply whether or not the request
                // succeeded; the words reply never ends it.
                mRefreshableView.finishRefresh();
            } else if (msg.what == 4192) {
                MelrarioCloudQueryChannelWordsRequest request = (MelrarioCloudQueryChannelWordsRequest) msg.obj;
                if (request.isOperationSuccess()) {
                    initWordsAndBg(request);
                }
            }
        }
    };

    /**
     * Channel id passed to both requests in loadData.
     */
    private int mChannelId = 15825;

    /**
     * Random.nextInt(10) gives 0 to 9, so the result ranges from -5 to 4 and is used as a dp
     * offset for the floating words.
     */
    public static int getNum() {
        Random random = new Random();
        return random.nextInt(10) - 5;
    }

    private void initRedText() {
        red_text_1.setOnClickListener(this);
        red_text_2.setOnClickListener(this);
        red_text_3.setOnClickListener(this);
        red_text_4.setOnClickListener(this);
        red_text_5.setOnClickListener(this);
        red_text_6.setOnClickListener(this);
        red_text_7.setOnClickListener(this);
        red_text_8.setOnClickListener(this);

        // Each word gets its own duration and alpha keyframes; for example, red_text_5 fades from
        // fully opaque to invisible and back over 8000 ms, repeating.
        setTextAlphaAnimation(red_text_1, 8500, 1.0f, 0.4f, 1.0f);
        setTextAlphaAnimation(red_text_2, 8000, 0.3f, 1.0f, 0.3f);
        setTextAlphaAnimation(red_text_3, 8200, 1.0f, 0.4f, 0.8f, 0.4f, 1.0f);
        setTextAlphaAnimation(red_text_4, 8000, 0.4f, 1.0f, 0.4f, 1.0f, 0.4f);
        setTextAlphaAnimation(red_text_5, 8000, 1.0f, 0.0f, 1.0f);
        setTextAlphaAnimation(red_text_6, 8500, 1.0f, 0.3f, 1.0f, 0.3f, 1.0f);
        setTextAlphaAnimation(red_text_7, 8500, 0.3f, 0.8f, 0.3f, 0.8f, 0.3f);
        setTextAlphaAnimation(red_text_8, 8000, 1.0f, 0.3f, 1.0f);
    }

    /**
     * Plays three repeating animators together on the view: alpha through the given values, and x
     * and y translations that drift through three random offsets. The duration set on the set
     * applies to each of the three.
     */
    public void setTextAlphaAnimation(TextView view, int duration, float... values) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", values);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Each path starts and ends at the current translation, so every loop returns the view to
        // where it began; the offsets are getNum values converted from dp, each between -5 and 4
        // dp.
        float top = view.getTranslationY();
        float left = view.getTranslationX();
        float topOfY = DensityUtils.dp2px(getActivity(), getNum());
        float topOfY2 = DensityUtils.dp2px(getActivity(), getNum());
        float topOfY3 = DensityUtils.dp2px(getActivity(), getNum());
        float leftOfX = DensityUtils.dp2px(getActivity(), getNum());
        float leftOfX2 = DensityUtils.dp2px(getActivity(), getNum());
        float leftOfX3 = DensityUtils.dp2px(getActivity(), getNum());
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY", top, top
                + topOfY, top + topOfY2, top + topOfY3, top);
        objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "translationX", left, left
                + leftOfX, left + leftOfX2, left + leftOfX3, left);
        objectAnimator3.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator).with(objectAnimator2).with(objectAnimator3);
        animatorSet.setDuration(duration);
        animatorSet.start();
        // Kept so onDestroyView can cancel the infinite animations, which would otherwise keep
        // running on views that are gone.
        mTextAnimators.add(animatorSet);
    }

    public void initChannel() {
        // Replaces the list made in onCreate with the cached channels; initTabLayout returns early
        // if this yields null or an empty list.
        mChannelList = CacheUtils.getChannelInfoDigestList("video_tabname");
    }

    /**
     * Rebuilds the pager and both tab strips from mChannelList. It needs initView to have found
     * the strips and pager, and it does nothing when the list is null or empty.
     */
    private void initTabLayout() {
        if (smartTabLayout == null || mViewPager == null || mChannelList == null || mChannelList.isEmpty()) {
            return;
        }
        mViewPager.removeAllViews();
        // Sorted by ascending priority, and the sorted list is cached, so the next start shows the
        // tabs in this order.
        Collections.sort(mChannelList, new Comparator<ChannelInfoVo>() {
            public int compare(ChannelInfoVo a, ChannelInfoVo b) {
                return a.getPriority() - b.getPriority();
            }
        });
        CacheUtils.putChannelInfoDigestList("video_tabname", mChannelList);
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        nChannelList = new ArrayList<>();
        for (int i = 0; i < mChannelList.size(); i++) {
            Class<? extends Fragment> aClass = null;
            ChannelInfoVo channelInfoVo = mChannelList.get(i);
            int channelType = channelInfoVo.getChannelType();
            // Channel type 2 gets an H5 video page and types 5 and 6 get a recycler video page;
            // any other type gets no page. Only channels with a page enter nChannelList, which
            // keeps it aligned with the pages.
            switch (channelType) {
                case 2:
                    aClass = H5VideoNewsFragment.class;
                    nChannelList.add(channelInfoVo);
                    break;

                case 5:
                    aClass = VideoFragmentRecycleView.class;
                    nChannelList.add(channelInfoVo);
                    break;
                case 6:
                    aClass = VideoFragmentRecycleView.class;
                    nChannelList.add(channelInfoVo);
                    break;
                default:
                    break;

            }
            if (aClass != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("arguments", channelInfoVo);
                pages.add(FragmentPagerItem.of(mChannelList.get(i).getChannelName(), aClass, bundle));
            }
        }
        int size = nChannelList.size();
        // With five channels with a page or fewer, each tab gets an equal share of the screen
        // width, for example 1080 px / 4 = 270 px. With more, tab_screen keeps its previous value.
        boolean tabsFitScreen = size <= 5;
        if (size != 0 & tabsFitScreen) {
            tab_screen = w_screen / size;
        }
        // Pages are known to the child fragment manager by channel id, so a rebuilt list does not
        // reuse the page of another channel that stood at the same position.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages) {
            @Override
            public long getItemId(int position) {
                return nChannelList.get(position).getChannelId();
            }
        };
        mViewPager.setAdapter(adapter);
        // The custom tab providers are set before the pager is attached, so the tab views built on
        // attaching come from them and fill the two text maps.
        smartTabLayout.setCustomTabView(mProvider);
        smartTabLayout_title.setCustomTabView(mProvider2);
        smartTabLayout.setViewPager(mViewPager);
        smartTabLayout_title.setViewPager(mViewPager);
        smartTabLayout.setOnPageChangeListener(mPageChangeListener);
        smartTabLayout_title.setOnPageChangeListener(mPageChangeListener2);
        // Page 0 is selected without animation, and both styling listeners are called directly so
        // the first tab is highlighted even though no page change event fires.
        mViewPager.setCurrentItem(0, false);
        mPageChangeListener.onPageSelected(0);
        mPageChangeListener2.onPageSelected(0);
        // Selecting a page whose channel has type 2 gives the scroll view setNeedScroll(true);
        // other types leave the flag unchanged.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                if (nChannelList != null && nChannelList.size() > position
                        && nChannelList.get(position).getChannelType() == 2) {
                    scrollView.setNeedScroll(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Creates each in-page tab as a text view with the channel name at that position and records
     * it in mTabTexts for later styling.
     */
    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            TextView tab_tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.main_news_tab_item_text, null);
            if (nChannelList != null && nChannelList.size() > position) {
                tab_tv.setText(nChannelList.get(position).getChannelName());
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            /*判断是否能铺满屏幕*/
            if (nChannelList != null && nChannelList.size() <= 5) {
                // With five or fewer channels, every tab is set to tab_screen wide, for example
                // 1080 / 3 = 360 px for three channels. With more, tabs wrap their text with 5 dp
                // margins on each side.
                layoutParams.width = tab_screen;
                tab_tv.setLayoutParams(layoutParams);
            } else {
                int dp5 = DensityUtils.dp2px(getActivity(), 5);
                layoutParams.setMargins(dp5, 0, dp5, 0);
                tab_tv.setLayoutParams(layoutParams);
            }
            // A rebuild puts new views over the old ones at the same positions.
            mTabTexts.put(position, tab_tv);
            return tab_tv;
        }
    };

    /**
     * Builds the pinned strip's tabs exactly as mProvider does, but records them in mTabTexts2 so
     * mPageChangeListener2 can style them.
     */
    SmartTabLayout.TabProvider mProvider2 = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            TextView tab_tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.main_news_tab_item_text, null);
            if (nChannelList != null && nChannelList.size() > position) {
                tab_tv.setText(nChannelList.get(position).getChannelName());
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            if (nChannelList != null && nChannelList.size() <= 5) {
                layoutParams.width = tab_screen;
                tab_tv.setLayoutParams(layoutParams);
            } else {
                int dp5 = DensityUtils.dp2px(getActivity(), 5);
                layoutParams.setMargins(dp5, 0, dp5, 0);
                tab_tv.setLayoutParams(layoutParams);
            }
            mTabTexts2.put(position, tab_tv);
            return tab_tv;
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The night-mode flag is reread on every resume, because it may have changed while the
        // fragment was paused.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        L.i(TAG, "onResume");
        // Posts the string "close_button" on the default EventBus each time the fragment resumes.
        EventBus.getDefault().post("close_button");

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
        // Cancels every word animation from this view, then clears the list so the next view
        // starts with an empty one.
        for (AnimatorSet animatorSet : mTextAnimators) {
            animatorSet.cancel();
        }
        mTextAnimators.clear();
        // Removes the root view from any parent that still holds it.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the watcher returned by AppContext.getRefWatcher.
        AppContext.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private mChildFragmentManager field to null through
        // reflection. If the field is missing or cannot be written, the reflection error is
        // rethrown as a RuntimeException.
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


}
