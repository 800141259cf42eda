/*
 * Shows one topic as a scrolling list. initData reads the topic id from the intent, and loadData
 * runs a MelrarioCloudQueryListByTopicRequest on a new thread; nHandler then hands the finished
 * request to handleTopicDetail on the main thread. handleTopicDetail flattens the topic's
 * categories into one list, where each TopicCategory header row is followed by its ContentDigestVo
 * rows, and records the header positions in mCategoryId2Pos and mPos2CategoryId. From the same
 * data it rebuilds the picker grid, the guide header and the SmartTabLayout strip, and picker
 * taps, tab taps and list scrolling all navigate through those two maps. updateContent copies the
 * topic into the inherited mContent that share() reads, and onCreate must run initView before
 * initData because the result handler writes into views that initView creates.
 */
package com.melrario.news.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.TopicCategoryVo;
import cn.melrario.redcloud.common.model.app.TopicInfoVo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hb.views.PinnedSectionListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.TopicDetailAdapter;
import com.melrario.news.bean.TopicCategory;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByTopicRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DateTimeUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题详情
 */
public class TopicDetailActivity extends BaseNewsActivity implements View.OnClickListener {

    private static final String TAG = "TopicDetailActivity";
    /**
     * Topic id taken from the "news_detail" intent extra; loadData passes it through
     * Integer.valueOf, so it must hold a decimal integer, and null or any other text throws
     * NumberFormatException.
     */
    private String mTopicId = null;
    private PtrClockHeader mPtrClockHeader;
    private PullToRefreshListView mRefreshableListView = null;
    private ListView listview;

    private ImageView mShare = null;
    private ImageView mBack = null;
    private ImageView mTitle_bg = null;
    private TextView mTitle = null;
    private LinearLayout mHeaderPicker = null;// 栏目的目录
    private LinearLayout mFootView = null;// 底部view
    private TextView mFootText = null;// 底部返回首页
    private View mHeaderGuide = null;// 栏目导读的view
    /**
     * Set from the topic's descTap on each successful load: 0 hides the guide and any other value
     * shows it, while a null descTap leaves the previous value, which starts as true.
     */
    private boolean isShowGuide = true;// 是否展示导读

    // 导读文本
    private TextView mGuideText = null;
    private ImageView mHeaderImg = null;
    private TextView mTopic_title;

    private TopicDetailAdapter mAdapter = null;
    private String mShareUrl = null;
    /**
     * Last guide text shown, already trimmed; updateHeadGuide only ever assigns a non-empty string
     * here, so share() can treat non-null as usable. updateHeadGuide compares against it to skip
     * rebuilding the same text, and it keeps its previous value when a later load hides the guide.
     */
    private String mGuide = null;
    /**
     * Topic from the last successful load; updateContent dereferences it, and category rows
     * flagged mMore pass it on to TopicCategoryDetailActivity.
     */
    private TopicInfoVo mTopic;

    // 分类标题id索引
    private SparseArray<Integer> mCategoryId2Pos = new SparseArray<>();
    /**
     * Inverse of mCategoryId2Pos, mapping header row index to category index ({0:0, 4:1} in the
     * same example), read by the list scroll listener to move the pager; it is only overwritten
     * key by key, never cleared.
     */
    private SparseArray<Integer> mPos2CategoryId = new SparseArray<>();

    /**
     * Used by nHandler to hold results for at least a second after a pull-to-refresh starts; with
     * the initial -1, or with a refresh that began long ago, results are shown at once.
     */
    private long mRefreshStartTime = -1;// 下拉刷新开始的时间, 未刷新过时为-1

    // 取夜间模式的参数
    private boolean isNight;
    // 配图的遮罩，夜间模式下设置背景
    private View topic_mask_img;
    /**
     * A ViewPager that is never attached to the layout; initTab creates a new one per successful
     * load only to give SmartTabLayout a page count and a current page. Null until the first load
     * with a non-empty category list.
     */
    private android.support.v4.view.ViewPager mViewPager;
    private int tab_screen;
    private int w_screen;
    /**
     * Holds the tab strip; the list scroll listener shows it only while the header image row is
     * scrolled off.
     */
    private RelativeLayout new_tab_linear;
    // topic_detail_frame   夜间模式和日间模式表头颜色
    private View topic_detail_frame;
    private LinearLayout root_view;
    private LinearLayout top_layout;
    private SmartTabLayout smartTabLayout;
    private RelativeLayout title_layout;// 顶部标题栏
    private RelativeLayout title_layout_white;// 顶部标题栏
    private FrameLayout topic_detail_layout;
    /**
     * Categories of the last loaded topic; the tab provider and the pager adapter's getCount read
     * this field at call time rather than a copy.
     */
    private List<TopicCategoryVo> typeList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);
        UIHelper.initWindowByDrawble(this);
        // Night mode is read once here from SPUtils with a default of false; the same value drives
        // initView's header colours, the inherited field set below and updateDayAndNight.
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        topic_detail_layout = (FrameLayout) findViewById(R.id.topic_detail_layout);
        root_view = (LinearLayout) findViewById(R.id.root_view);
        smartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        new_tab_linear = (RelativeLayout) findViewById(R.id.new_tab_linear);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);// 顶部标题栏
        title_layout_white = (RelativeLayout) findViewById(R.id.title_layout_white);// 顶部标题栏
        AppUtils.setViewHeight(title_layout, this);
        AppUtils.setViewHeight(title_layout_white, this);
        // initView creates the list, headers and title bar that handleTopicDetail writes to, so it
        // has to come before initData starts the request.
        initView();
        topic_detail_frame = findViewById(R.id.topic_detail_frame);// topic_detail_frame
        initData();

        // Runs after initData because it keys the stored refresh time by mTopicId. The request
        // result is delivered through nHandler on this thread's looper, so it cannot be handled
        // before onCreate returns and mPtrClockHeader is set.
        initPtrClockHeader();

        super.isNight = isNight;
        updateDayAndNight();
    }

    /**
     * Empty override without a super call, so the base class's gesture setup does not run for this
     * screen.
     */
    @Override
    protected void initFinishGesture() {
    }

    /**
     * Night mode darkens the frame, root and list backgrounds; day mode only resets the frame,
     * leaving the others as laid out.
     */
    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {
            topic_detail_frame.setBackgroundResource(R.drawable.bg_fragment_news_night);
            root_view.setBackgroundResource(R.color.white_night);
            mRefreshableListView.getRefreshableView().setBackgroundResource(R.color.white_night);
        } else {
            topic_detail_frame.setBackgroundResource(R.color.news_digest_background_color);
        }
    }

    /**
     * 导读刷新时间的视图
     */
    private void initPtrClockHeader() {
        // The first call stores -1 under "topicId:<id>", and handleTopicDetail later stores the
        // current time under the same key; skipped when the intent carried no id.
        mPtrClockHeader = (PtrClockHeader) findViewById(R.id.ptr_clock_header);
        if (mTopicId != null) {
            mPtrClockHeader.setLastUpdateTime("topicId:" + mTopicId, -1);
        }
        mRefreshableListView.setPullListener(mPtrClockHeader);
    }

    /**
     * Returns before touching mViewPager when there are no categories, so an earlier pager, or
     * null, stays in place.
     */
    private void initTab() {
        w_screen = getResources().getDisplayMetrics().widthPixels;
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        int size = typeList.size();
        // tab_screen is set only for 1 to 5 tabs, e.g. 1080 px / 4 = 270 px.
        if (size != 0 && size <= 5) {
            tab_screen = w_screen / size;
        }

        // The provider must be installed before setViewPager, which builds one tab per page
        // through it.
        smartTabLayout.setCustomTabView(mProvider);
        // A fresh pager per load; its anonymous adapter only has to report typeList.size() pages,
        // because nothing displays the pager itself.
        mViewPager = new android.support.v4.view.ViewPager(this);
        mViewPager.setAdapter(new android.support.v4.view.PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return false;
            }

            @Override
            public int getCount() {
                return typeList.size();
            }
        });

        smartTabLayout.setViewPager(mViewPager);
        // Tab taps go through goItem with the tab index, which equals the category index used as
        // key in mCategoryId2Pos.
        smartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {

            @Override
            public void onTabClicked(int position) {
                goItem(position);
            }
        });
        smartTabLayout.setOnPageChangeListener(mPageChangeListener);
        // Called by hand because no page-change event fires for the initial page, so tab 0 is
        // highlighted from the start.
        mPageChangeListener.onPageSelected(0);
    }

    /**
     * Tab position to its TextView, filled as SmartTabLayout builds tabs; onPageSelected walks
     * keys 0 to size()-1, so it relies on tabs existing for consecutive positions from 0.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<>();
    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {

        @Override
        public View createTabView(ViewGroup container, final int position, final PagerAdapter adapter) {
            // Inflated without a parent, so layout params are set explicitly: wrap width, full
            // height and 5 dp margins on both sides; the text stays empty when position is beyond
            // typeList.
            TextView mTextView = (TextView) LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.main_news_tab_item_text, null);
            if (typeList != null && typeList.size() > position) {
                mTextView.setText(typeList.get(position).getTypeName());
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int padding = DensityUtils.dp2px(TopicDetailActivity.this, 5f);
            layoutParams.setMargins(padding, 0, padding, 0);
            mTextView.setLayoutParams(layoutParams);
            mTabTexts.put(position, mTextView);
            return mTextView;
        }
    };
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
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
            for (int i = 0; i < mTabTexts.size(); i++) {
                if (position != i) {
                    mTabTexts.get(i).setTypeface(Typeface.DEFAULT);
                    mTabTexts.get(i).setTextColor(0xff545454);

                    mTabTexts.get(i).postInvalidate();
                }
            }
        }
    };

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mShare = (ImageView) findViewById(R.id.icon_share);
        mBack = (ImageView) findViewById(R.id.icon_back);
        mTitle_bg = (ImageView) findViewById(R.id.title_bg);

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // An empty click listener makes top_layout clickable, so taps on it are consumed by the
        // bar rather than passed to views behind it.
        top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        /*
         * 标题顶部的分割线
		 */
        View topline = findViewById(R.id.news_title_bar_mask);

        if (isNight) {
            topline.setBackgroundResource(R.color.separator_line_color_night);
        }

        mTitle = (TextView) findViewById(R.id.text_title);

        if (isNight) {
            mTitle.setTextColor(0xff898989);
        } else {
            mTitle.setTextColor(0xff0c0c0c);
        }
        // The title starts hidden; the list scroll listener shows it once the first visible row is
        // past position 0.
        mTitle.setVisibility(View.GONE);
    }

    /**
     * Sets up the pull-to-refresh list with three header views in a fixed order (image, guide,
     * category picker) and a footer, and installs the click and scroll listeners that map rows
     * back to categories.
     */
    private void initContentListView() {
        mRefreshableListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        mRefreshableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The start time lets nHandler hold the result until the refresh indicator has
                // been visible for at least a second.
                mRefreshStartTime = System.currentTimeMillis();
                loadData();
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        View view_img = inflater.inflate(R.layout.item_img, null);
        mHeaderImg = (ImageView) view_img.findViewById(R.id.header_img);
        /*
		 * 配图区域
		 */
        topic_mask_img = view_img.findViewById(R.id.topic_mask_img);
        if (isNight) {
            topic_mask_img.setBackgroundResource(R.color.mask_view_coclor_night);
        }

        listview = mRefreshableListView.getRefreshableView();
        // Headers are added before any adapter is set on the list; the order here (image, then
        // guide, then picker) fixes their positions at the top.
        listview.addHeaderView(view_img);

        View view_guide = inflater.inflate(R.layout.topic_head_guide, null);
        mHeaderGuide = view_guide.findViewById(R.id.guide_layout);
        /**
         * 导读区域
         */
        FrameLayout topic_guide_layout = (FrameLayout) view_guide.findViewById(R.id.topic_guide_layout);
        if (isNight) {
            topic_guide_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
        }
        listview.addHeaderView(view_guide);
        mGuideText = (TextView) view_guide.findViewById(R.id.guide);
        mTopic_title = ((TextView) view_guide.findViewById(R.id.topic_title));
        mTopic_title.setTypeface(AppUtils.getTypeface(this, 1));

        // 栏目目录区域
        View view_banner = inflater.inflate(R.layout.topic_head_banner, null);
        mHeaderPicker = (LinearLayout) view_banner.findViewById(R.id.head_picker);
        if (isNight) {
            mHeaderPicker.setBackgroundResource(R.color.coclor_f8f8f8_night);
        }
        listview.addHeaderView(view_banner);

        // 进入首页按钮
        View footView = inflater.inflate(R.layout.topic_foot_view, null);
        listview.addFooterView(footView);
        mFootText = (TextView) footView.findViewById(R.id.foot_text);
        if (mFootText != null) {
            mFootText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the two string events "show_main_activity" and "openTopic" on the
                    // default EventBus, then closes this screen; what follows depends on their
                    // subscribers.
                    EventBus.getDefault().post("show_main_activity");
                    EventBus.getDefault().post("openTopic");
                    finish();
                }
            });
        }

        mRefreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 转发到详情查看
                if (id < 0) return;

                Object o = mAdapter.getItem((int) id);
                if (o instanceof ContentDigestVo) {
                    ContentDigestVo content = (ContentDigestVo) o;
                    IntentSelector.openActivity(TopicDetailActivity.this, content, 2);
                    // Marks the digest as read in AppContext.newsRead under its content id;
                    // onResume re-notifies the adapter when the user comes back.
                    AppContext.newsRead.edit().putBoolean(String.valueOf(content.getContentId()), true).commit();
                } else if (o instanceof TopicCategory) {
                    TopicCategory tc = (TopicCategory) mAdapter.getItem((int) id);
                    // Only category header rows flagged mMore open the secondary list; taps on
                    // other header rows do nothing.
                    if (tc.mMore) {
                        if (mTopic == null || tc == null) {
                            // Without a loaded topic the bundle for the secondary list cannot be
                            // built, so an error toast is shown and the screen closes.
                            T.showShort(TopicDetailActivity.this, "数据异常", 2);
                            TopicDetailActivity.this.finish();
                        } else {
                            // 转发到次级列表
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("news_detail", mTopic);
                            bundle.putString("topic_category_name", tc.mTitle);
                            bundle.putString("topic_category_id", tc.mCategoryId);
                            bundle.putInt("topic_category_count", tc.mCount);
                            IntentSelector.openActivity(TopicDetailActivity.this, TopicCategoryDetailActivity.class, bundle, 0, 2);
                        }
                    }
                }
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header image row at position 0 decides the title bar style: once it has
                // scrolled off (first > 0), the tab strip, title and opaque bar are shown with the
                // dark icons; otherwise the transparent style with the background image returns.
                // This runs on every scroll callback, so the setters repeat while scrolling.
                int first = listview.getFirstVisiblePosition();
                if (first > 0) {
                    new_tab_linear.setVisibility(View.VISIBLE);// 显示Tab分类
                    mTitle.setVisibility(View.VISIBLE);// 显示标题
                    top_layout.setVisibility(View.VISIBLE);// 显示标题栏的遮罩
                    mShare.setImageResource(R.drawable.icon_share2_normal);
                    mBack.setImageResource(R.drawable.btn_home_b_normal);
                    mTitle_bg.setVisibility(View.GONE);// 隐藏背景
                } else {
                    new_tab_linear.setVisibility(View.GONE);
                    mTitle.setVisibility(View.GONE);// 隐藏标题
                    top_layout.setVisibility(View.GONE);// 隐藏标题栏遮罩
                    mShare.setImageResource(R.drawable.icon_share3_normal);
                    mBack.setImageResource(R.drawable.btn_home_normal);
                    mTitle_bg.setVisibility(View.VISIBLE);// 显示背景
                }
                // Looks up first - 1 in mPos2CategoryId, where the -1 default means that row is
                // not a category header and the pager stays put. In the {0:0, 4:1} example, first
                // = 5 looks up 4 and moves the pager to page 1.
                Integer position = mPos2CategoryId.get(first - 1, -1);
                if (position != -1 && mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
    }

    /**
     * Unwraps a HeaderViewListAdapter and asks the inner adapter, which must implement
     * PinnedSectionListView.PinnedSectionListAdapter or the cast throws ClassCastException.
     */
    public static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((PinnedSectionListView.PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
    }

    /**
     * Each call runs a new request on its own thread; nothing is returned here, and nHandler later
     * receives the finished request as msg.obj with what 4169.
     */
    private void loadData() {
        // 获取专题详情
        MelrarioCloudQueryListByTopicRequest service = new MelrarioCloudQueryListByTopicRequest(Integer.valueOf(mTopicId), null, 20);
        service.setHandler(nHandler);
        new Thread(service).start();
    }

    @Override
    protected void initView() {
        // initTitleBar runs before initContentListView so that mTitle, mShare, mBack and mTitle_bg
        // exist before the scroll listener can fire. The error listener resets the background to
        // DEFAULT and calls initData again, which rereads the intent id and repeats the request.
        super.initView();
        initTitleBar();
        initContentListView();
        setOnLoadDataErrorListener(new BaseCtrlActivity.OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        // Rebinds visible rows after returning from a detail screen; mAdapter is null until the
        // first successful load.
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    // 加载数据
    @Override
    protected void initData() {
        // Reads the id again on every call, so an error retry uses the same intent extra.
        super.initData();
        mTopicId = getIntent().getStringExtra("news_detail");// 获取专题id
        loadData();
    }

    /**
     * Created with the activity on the main thread, so its messages run on the main looper, which
     * lets handleTopicDetail touch views; messages with any other what are ignored.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 4169) {
                final MelrarioCloudQueryListByTopicRequest service = (MelrarioCloudQueryListByTopicRequest) msg.obj;

                // Holds the result until a pull-to-refresh has been visible for at least one
                // second. A refresh started at 10,000 ms whose result arrives at 10,400 ms gives
                // passed = -600, so handleTopicDetail is posted 600 ms later. With
                // mRefreshStartTime at -1, passed is large and positive and the result is handled
                // at once.
                long passed = System.currentTimeMillis() - mRefreshStartTime - 1000;
                if (passed < 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleTopicDetail(service);
                        }
                    }, -passed);// 此处，判断如果刷新时间小于一秒，将进行延迟刷新显示
                    return;
                }

                handleTopicDetail(service);
            }
        }
    };

    /**
     * Applies a finished request. The refresh indicator is ended first on every path; then either
     * the error background is shown (request failed or no topic info), or the list, headers, tabs
     * and share data are rebuilt and the content is shown.
     */
    private void handleTopicDetail(MelrarioCloudQueryListByTopicRequest service) {
        mRefreshableListView.onRefreshComplete();
        if (!service.isOperationSuccess()) {
            L.e(TAG, "获取专题详情失败, id: " + mTopicId);
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
        } else {
            // Cleared here because the loop below rebuilds the index from scratch.
            mCategoryId2Pos.clear();
            // 先设置刷新的时间
            mPtrClockHeader.setLastUpdateTime("topicId:" + mTopicId, System.currentTimeMillis());
            mRefreshableListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(DateTimeUtils.getRefreshTime());
            TopicInfoVo topicVo = service.getTopicInfo();
            if (topicVo != null) {
                if (topicVo.getDescTap() != null) {
                    if (topicVo.getDescTap().intValue() == 0) {// 0的时候为不显示
                        isShowGuide = false;
                    } else {
                        isShowGuide = true;
                    }
                }
                mShareUrl = topicVo.getShareUrl();
                mTitle.setText(topicVo.getTopicName());
                if (mTopic_title != null) {
                    mTopic_title.setVisibility(View.GONE);// 标题隐藏掉
                }

                updateTitleBar();
                L.e("TopicDetailActivity, title:" + topicVo.getTopicName());
                String guide = topicVo.getDescription();

                // mTopic has to be set before updateContent, which reads every share field from it
                // and calls toString on its topic id.
                mTopic = topicVo;// 保存专题
                // 更新内容, 设置分享的内容
                updateContent();

                // Reads night mode again into a local that shadows the field, so the placeholder
                // background follows the current preference even if it changed after onCreate.
                boolean isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
                //夜间模式背景替换
                if (isNight) {
                    mHeaderImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
                } else {
                    mHeaderImg.setBackgroundResource(R.drawable.image_holder_vision_background);
                }
                final String imgURL = topicVo.getTitleImg();
                if (imgURL != null && TextUtils.isEmpty(imgURL) == false) {
                    // When AppUtils.isShowImg returns false and imageSmallCookie has no entry for
                    // the URL, only the placeholder is set. Otherwise Picasso loads the URL with
                    // that placeholder, and on success the URL is stored in imageSmallCookie, so
                    // later loads of the same image take the Picasso branch whatever isShowImg
                    // returns. A null or empty URL leaves the image untouched.
                    String smallPic = AppContext.getInstance().imageSmallCookie.getString(imgURL, "");
                    if (!AppUtils.isShowImg(this) && smallPic.equals("")) {
                        mHeaderImg.setImageResource(AppUtils.getImageForbg_moment_medium());

                    } else {// 看是否保存有缓存
                        PicassoUtils.loadImage(TopicDetailActivity.this, mHeaderImg, imgURL, AppUtils.getImageForbg_moment_medium(), AppUtils.getImageForbg_moment_medium(),
                                new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        SharedPreferences.Editor editor = AppContext.getInstance().imageSmallCookie.edit();
                                        editor.putString(imgURL, imgURL).commit();

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                }

                List<Object> dataList = new ArrayList<>();
                typeList = topicVo.getCategoryList();
                if (typeList != null) {
                    int size = typeList.size();
                    int count = 1;
                    for (TopicCategoryVo type : typeList) {
                        // 生成栏目信息
                        TopicCategory tc = new TopicCategory();
                        tc.mTitle = type.getTypeName();
                        tc.mMore = type.isMore();// 是否展示剩余
                        tc.mCount = type.getTypeShowNum();// 显示数量
                        // count is incremented here, so the descriptions read "1/3", "2/3", "3/3"
                        // and count - 2 below is this category's zero-based index.
                        tc.mDescription = count++ + "/" + size;
                        if (type.getTypeId() != null) {
                            tc.mCategoryId = type.getTypeId().toString();
                        }

                        // Digests are fetched from the request by category name and appended right
                        // after their header row; a null list leaves the header with no rows.
                        List<ContentDigestVo> digest = service.getTopicNewsList(type.getTypeName());
                        dataList.add(tc);// 将类型信息存起来
                        // dataList.size() - 1 is the header just added: with a first category of
                        // three digests, its header is index 0 and the second category's header is
                        // index 4.
                        mCategoryId2Pos.put(count - 2, dataList.size() - 1);
                        mPos2CategoryId.put(dataList.size() - 1, count - 2);
                        if (digest != null) {
                            // 将内容添加到列表
                            for (ContentDigestVo cont : digest) {
                                dataList.add(cont);
                            }
                            L.d(TAG, "type size: " + (Integer) digest.size());
                        }
                    }
                }

                // 更新数据
                mAdapter = new TopicDetailAdapter(this);
                mRefreshableListView.setAdapter(mAdapter);

                mAdapter.appendDataList(dataList, true);

                // 更新目录
                updateHeadPicker(typeList);// 内容摘要区域
                // 设置导读
                updateHeadGuide(guide);

                initTab();
                showContent(BaseCtrlActivity.BackGroundType.CONTENT);
            } else {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            }
        }
    }

    /**
     * Copies the topic's share URL, title, title image and share icon into the inherited mContent,
     * creating it on first use, and sets the per-platform share texts that share() reads back;
     * mTopic and its topic id must be non-null.
     */
    private void updateContent() {
        if (mContent == null) {
            mContent = new ContentDetailVo();
        }
        mContent.setShareUrl(mTopic.getShareUrl());
        mContent.setTitle(mTopic.getTopicName());
        mContent.setTitleImg(mTopic.getTitleImg());
        mContent.setShareIco(mTopic.getShareIco());
        setContentId(mTopic.getTopicId().toString());

        setShareMode("TOPIC");
        // 设置朋友圈标题
        setShareToWXCircleTitle(mTopic.getTopicName());
        // 设置微信好友
        setShareToWXFriendTitle(mTopic.getTopicName());
        setShareToWXFriendDescr(mTopic.getDescription());

        // 设置新浪描述
        setShareToSinaDescr(mTopic.getTopicName() + mTopic.getShareUrl());
        // 设置QQ标题
        setShareToQQTitle(mTopic.getTopicName());
    }

    /**
     * Rebuilds the category picker as rows of equal-width tiles. perWeight is the number of tiles
     * per row; it starts at min(count, 4) and is lowered by long tip texts: a tip of 5 or 6
     * characters caps it at 3, and one of 7 or more caps it at 2 and ends the scan. Each tile's id
     * is its category index, which onClick passes to goItem.
     */
    public void updateHeadPicker(List<TopicCategoryVo> typeList) {

        if (typeList == null || typeList.isEmpty()) {
            mHeaderPicker.setVisibility(View.GONE);
            return;
        }
        mHeaderPicker.setVisibility(View.VISIBLE);
        mHeaderPicker.removeAllViews();
        int num = typeList.size();
        int perWeight = num < 4 ? num : 4;

        // Every tip must be non-null, since length() is called on it. Example: five categories
        // whose first three tips have lengths 2, 5 and 8: perWeight goes from 4 to 3 at the second
        // tip, then to 2 at the third, where the scan stops.
        for (int i = 0; i < num; i++) {
            int size = typeList.get(i).getTypeTip().length();
            if (size > 4 && size < 7 & perWeight >= 3) {
                perWeight = 3;
                continue;
            }
            if (size >= 7 & perWeight >= 2) {
                perWeight = 2;
                break;
            }
            if (size >= 7 & perWeight < 2) {
                break;
            }
        }

        // Ceiling division: 5 categories at 2 per row give 5/2 + 1 = 3 rows, while 4 categories at
        // 2 per row give exactly 2.
        int numLayouts = num / perWeight + (num % perWeight > 0 ? 1 : 0);// 需要多少行来显示

        for (int i = 0; i < numLayouts; i++) {
            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (i > 0) {
                // Rows after the first get a 10 dp gap above.
                layoutParams.topMargin = DensityUtils.dp2px(this, 10);
            }
            layout.setLayoutParams(layoutParams);

            int startId = i * perWeight;
            int endId = startId + perWeight;
            // endId is clamped so the last row's subList stops at the list end, giving rows [0,1],
            // [2,3], [4] in the example.
            if (endId > typeList.size()) {
                endId = typeList.size();
            }

            List<TopicCategoryVo> subList = typeList.subList(startId, endId);
            for (int j = 0; j < subList.size(); j++) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_topic_picker, null);
                if (isNight) {
                    tv.setBackgroundResource(R.drawable.topic_picker_item_bg_night);
                    tv.setTextColor(0xff898989);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                if (j > 0) {
                    params.leftMargin = DensityUtils.dp2px(this, 10);
                }
                tv.setLayoutParams(params);
                tv.setId(startId + j);
                tv.setText(subList.get(j).getTypeTip());
                tv.setOnClickListener(this);
                layout.addView(tv);
            }
            // Short last rows are padded with empty weight-1 views so their tiles keep the width
            // of tiles in full rows; in the example the third row gets one filler beside tile 4.
            if (subList.size() < perWeight) {
                for (int j = subList.size(); j < perWeight; j++) {
                    LinearLayout halfLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams halfParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    halfParams.weight = 1;
                    halfParams.leftMargin = DensityUtils.dp2px(this, 10);
                    halfLayout.setLayoutParams(halfParams);
                    layout.addView(halfLayout);
                }
            }
            mHeaderPicker.addView(layout);
        }
    }

    /**
     * Shows the guide header only when isShowGuide is set and the text is non-empty after
     * trimming; otherwise the header is hidden and mGuide keeps its old value.
     */
    private void updateHeadGuide(String guide) {

        if (!isShowGuide) {
            mHeaderGuide.setVisibility(View.GONE);
            return;
        }
        if (guide == null || TextUtils.isEmpty(guide)) {
            mHeaderGuide.setVisibility(View.GONE);
        } else {
            guide = guide.trim();
            if (TextUtils.isEmpty(guide)) {
                mHeaderGuide.setVisibility(View.GONE);
            } else {
                mHeaderGuide.setVisibility(View.VISIBLE);
                if (mGuide != null && mGuide.equals(guide)) {// 已经处理过,不再处理
                    return;
                }
                mGuide = guide;
                // The displayed text is the topic_text string followed by the guide, and a
                // ForegroundColorSpan with colour value 0 covers its first two characters; setSpan
                // needs the combined text to be at least two characters long.
                guide = getResources().getString(R.string.topic_text) + mGuide;
                SpannableStringBuilder style = new SpannableStringBuilder(
                        guide);
                style.setSpan(new ForegroundColorSpan(0), 0, 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mGuideText.setText(style);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the back icon, the data error path and the footer link, plays the
        // left-to-right slide.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void share() {
        if (mContent == null) {
            return;
        } else {
            ShareDialog dialog = new ShareDialog(this);
            dialog.setOnCallBack(new ShareDialog.CallBack() {

                @Override
                public void onCallBack(int flag) {
                    MobclickAgent.onEvent(TopicDetailActivity.this, "news_share");
                    String titleString = AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name);
                    // The app name and an empty image path are only defaults, overridden by
                    // mContent's title and share icon.
                    String imagePath = "";
                    if (mContent != null) {
                        titleString = mContent.getTitle();
                        imagePath = mContent.getShareIco();
                    }

                    // Without a share URL nothing is shared on any platform and a retry hint is
                    // shown.
                    if (mContent == null || mContent.getShareUrl() == null || mContent.getShareUrl().isEmpty()) {
                        T.show(AppContext.getInstance(), getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                        return;
                    }
                    //设置分享的托底图
                    String saveImgPath = getCacheDir() + File.separator + "moment_logo_v3.png";
                    switch (flag) {
                        case ShareDialog.CMD_SHARE_TO_SINA: {
                            // 设置text有点特殊, 要将分享信息放到这个位置 ...
                            String text = getShareToSinaDescr();
                            if (text == null) {
                                text = "【" + mContent.getTitle() + mContent.getShareUrl()
                                        + "】(分享自@" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "客户端)";
                            }
                            if (mGuide != null && !mGuide.isEmpty())
                                text = "【" + mGuide + mContent.getShareUrl() + "】(分享自@" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "客户端)";

                            if (TextUtils.isEmpty(mContent.getShareIco())) {// 当没有图片的时候,展示系统的图片
                                MomnetShare.noImgShare(SinaWeibo.NAME, TopicDetailActivity.this, titleString, text, saveImgPath, mContent.getShareUrl());
                            } else {
                                MomnetShare.showShare(SinaWeibo.NAME, TopicDetailActivity.this, titleString, text, imagePath, mContent.getShareUrl());
                            }

                            break;
                        }

                        case ShareDialog.CMD_SHARE_TO_WECHAT: {
                            // descr prefers the stored friend description over the title, and
                            // title prefers the stored friend title over descr; the shared text is
                            // the guide when there is one, else descr.
                            String descr = titleString;
                            if (getShareToWXFriendDescr() != null)
                                descr = getShareToWXFriendDescr();
                            String title;
                            if (getShareToWXFriendTitle() != null) {
                                title = getShareToWXFriendTitle();
                            } else {
                                title = descr;
                            }
                            String text = descr;
                            if (mGuide != null && !mGuide.isEmpty()) {
                                text = mGuide;
                            }
                            String url = mContent.getShareUrl();
                            if (TextUtils.isEmpty(mContent.getShareIco())) {// 没有图片的时候
                                MomnetShare.noImgShare(Wechat.NAME, TopicDetailActivity.this, title, text, saveImgPath, url);
                            } else {
                                MomnetShare.showShare(Wechat.NAME, TopicDetailActivity.this, title, text, imagePath, url);
                            }

                            break;
                        }

                        case ShareDialog.CMD_SHARE_TO_FRIENDS: {
                            // The Moments title is the plain content title; the text is the guide
                            // if present, else the stored circle title, else the content title.
                            String title = titleString;
                            String shareTitle = getShareToWXCircleTitle();
                            if (shareTitle == null) {
                                shareTitle = mContent.getTitle();
                            }

                            String text = shareTitle;

                            String url = mContent.getShareUrl();
                            if (mGuide != null && !mGuide.isEmpty()) {
                                text = mGuide;
                            }

                            if (TextUtils.isEmpty(mContent.getShareIco())) {
                                MomnetShare.noImgShare(WechatMoments.NAME, TopicDetailActivity.this, title, text, saveImgPath, url);
                            } else {
                                MomnetShare.showShare(WechatMoments.NAME, TopicDetailActivity.this, title, text, imagePath, url);
                            }
                            break;
                        }
                        case ShareDialog.CMD_SHARE_TO_QQ: {
                            Resources res = getResources();
                            // Copies the logo resource into the cache file in 1 KB chunks after
                            // deleting any old copy; a failure to open or write shows a toast and
                            // aborts the share.
                            InputStream fis = res.openRawResource(R.drawable.logo_v6);
                            try {
                                File file = new File(getCacheDir() + File.separator + "moment_logo_v3.png");
                                if (file.exists()) {
                                    file.delete();
                                }// 存储一下图片,为分享做托底
                                OutputStream outfis = new FileOutputStream(getCacheDir() + File.separator + "moment_logo_v3.png");
                                byte[] buffer = new byte[1024];
                                int r = fis.read(buffer);
                                while (r > 0) {
                                    outfis.write(buffer, 0, r);
                                    r = fis.read(buffer);
                                }
                                outfis.flush();
                                outfis.close();
                                fis.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                T.showShort(AppContext.getInstance(), "分享失败", 0);
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                T.showShort(AppContext.getInstance(), "分享失败", 0);
                                return;
                            }

                            // The QQ summary is the guide whenever mGuide is non-null, which by
                            // updateHeadGuide also means non-empty; otherwise it is the stored QQ
                            // title or the content title.
                            String title = titleString;
                            if (getShareToQQTile() != null)
                                title = getShareToQQTile();
                            String text = mContent.getShareUrl();
                            if (TextUtils.isEmpty(mContent.getShareIco())) {// 没有图片的时候
                                if (mGuide == null)
                                    MomnetShare.noImgShare(QQ.NAME, TopicDetailActivity.this, titleString, title, saveImgPath, mContent.getShareUrl());
                                else// 有导读时分享导读
                                    MomnetShare.noImgShare(QQ.NAME, TopicDetailActivity.this, titleString, mGuide, saveImgPath, mContent.getShareUrl());
                            } else {// 分享带图片
                                if (mGuide == null)
                                    MomnetShare.showShare(QQ.NAME, TopicDetailActivity.this, titleString, title, imagePath, mContent.getShareUrl());
                                else// 有导读时分享导读
                                    MomnetShare.showShare(QQ.NAME, TopicDetailActivity.this, titleString, mGuide, imagePath, mContent.getShareUrl());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Picker tiles carry their category index as view id, so a tap jumps to that category.
        goItem(v.getId());
    }

    /**
     * Scrolls the list to a category's header row. The data-list index from mCategoryId2Pos is
     * shifted by the list's header count minus one: with h headers and the header row at index 4,
     * the list selects h + 3. Indexes with no entry are only logged.
     */
    private void goItem(int categoryId) {
        // 跳转到分类所在的位置
        Integer position = mCategoryId2Pos.get(categoryId);
        if (position != null) {
            listview.setSelection(listview.getHeaderViewsCount() + position - 1);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        } else {
            L.e("can't find the position with category id: " + categoryId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateTitleBar() {
    }
}
