/*
 * Shows a topic's article list in a pull-to-refresh list with an image, guide text and banner
 * above it, and lets the user share the topic. onCreate builds the title bar and list, then
 * initData reads the topic id from the intent and calls loadData, which runs a paging request on a
 * new thread. The request posts its result to nHandler on the UI thread, and handleTopicDetail
 * then fills the adapter, header image, guide text and share fields. mActionType, set by loadData
 * and read in handleTopicDetail, decides whether a page replaces the list or is appended to it.
 * share later builds per-platform share text from mContent and mGuide, both filled by that result.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.TopicInfoVo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.TopicDetailAdapter;
import com.melrario.news.bean.TopicCategory;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByTopicRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DateTimeUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Topic detail screen; relies on BaseNewsActivity for mContent, mHandler, showContent and the
 * share-field setters and getters used below.
 */
public class TopicDetailActivity1 extends BaseNewsActivity {

    private static final String TAG = "TopicDetailActivity";

    private PullToRefreshListView mRefreshableListView;
    private TopicDetailAdapter mAdapter;

    private ListView listview;
    private PtrClockHeader mPtrClockHeader;

    private LinearLayout mHeaderPicker = null;
    private LinearLayout mFootView = null;
    private View topic_head_guide = null;
    private View topic_head_banner = null;
    private ImageView mHeaderImg;
    private TextView mFootText = null;
    private View mHeaderGuide = null;
    /**
     * Set from the topic's descTap on each result: 0 hides the guide header, any other value shows
     * it, and null keeps the previous value.
     */
    private boolean isShowGuide = true;
    private TextView mGuideText = null;
    private TextView mTopic_title = null;
    private String mTopicId;
    private TopicInfoVo mTopic;
    private String mShareUrl = null;
    /**
     * Last guide text shown by updateHeadGuide; share also prefers it over other descriptions when
     * it is non-empty.
     */
    private String mGuide = null;
    private ImageView mBack, mShare, mTitle_bg;
    private TextView mTitle;
    /**
     * Time of the last user pull, or -1 before any pull; the result handler uses it to keep the
     * refresh indicator up for at least one second.
     */
    private long mRefreshStartTime = -1;
    /**
     * Action of the request in flight; read when its result arrives to decide whether to replace
     * or append rows.
     */
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    private RelativeLayout title_layout, title_layout_white;
    private LinearLayout top_layout;
    private View topic_mask_img;
    /**
     * Read once from the "isNight" preference; every night-mode branch in this class checks it, so
     * it must be set before initView runs.
     */
    private boolean isNight;
    private View topic_detail_frame;
    private LinearLayout root_view;
    private HashMap<Integer, TextView> mTabTexts = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters below: the title layouts must be found before initView, which uses
        // top_layout; initView creates the list and adapter that loadData and initPtrClockHeader
        // need; initData sets mTopicId before initPtrClockHeader keys its time on it; and
        // topic_detail_frame must be found before updateDayAndNight uses it.
        setContentView(R.layout.activity_topic_details1);
        // set window background
        UIHelper.initWindowByDrawble(this);
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        root_view = (LinearLayout) findViewById(R.id.root_view);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_layout_white = (RelativeLayout) findViewById(R.id.title_layout_white);
        AppUtils.setViewHeight(title_layout, this);
        AppUtils.setViewHeight(title_layout_white, this);
        initView();

        topic_detail_frame = findViewById(R.id.topic_detail_frame);
        initData();
        initPtrClockHeader();
        // Copied into the base class before updateDayAndNight so super.updateDayAndNight sees the
        // same mode.
        super.isNight = isNight;
        updateDayAndNight();

    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // Day mode only changes the frame background; the root view and list keep their layout
        // backgrounds.
        if (isNight) {
            topic_detail_frame.setBackgroundResource(R.drawable.bg_fragment_news_night);
            root_view.setBackgroundResource(R.color.white_night);
            mRefreshableListView.getRefreshableView().setBackgroundResource(R.color.white_night);
        } else {
            topic_detail_frame.setBackgroundResource(R.color.news_digest_background_color);
        }
    }

    private void initPtrClockHeader() {
        mPtrClockHeader = (PtrClockHeader) findViewById(R.id.ptr_clock_header);
        // Keys the header's last-update time by topic, for example "topicId:12", so each topic
        // keeps its own time; -1 is passed here and the real time is written after a successful
        // load.
        if (mTopicId != null) {
            mPtrClockHeader.setLastUpdateTime("topicId:" + mTopicId, -1);
        }
        mRefreshableListView.setPullListener(mPtrClockHeader);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mShare = (ImageView) findViewById(R.id.icon_share);
        mBack = (ImageView) findViewById(R.id.icon_back);
        mTitle_bg = (ImageView) findViewById(R.id.title_bg);
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                share();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Setting a listener makes the layout clickable, so touches on the bar are consumed by it.
        top_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        View news_title_bar_mask = findViewById(R.id.news_title_bar_mask);
        if (isNight) {
            news_title_bar_mask.setBackgroundResource(R.color.separator_line_color_night);
        }
        mTitle = (TextView) findViewById(R.id.text_title);
        if (isNight) {
            // Title text is hidden until the list scrolls past its first row; see the scroll
            // listener.
            mTitle.setTextColor(0xFF898989);
        } else {
            mTitle.setTextColor(0xFF0C0C0C);
        }
        mTitle.setVisibility(View.GONE);
    }

    private void initContentListView() {
        mRefreshableListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        mRefreshableListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshableListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多···");
        mRefreshableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mRefreshStartTime = System.currentTimeMillis();
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mRefreshStartTime = System.currentTimeMillis();
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Three header views are added in this order: the topic image, the guide block and the
        // banner. updateHeadGuide may later remove the banner.
        View head = inflater.inflate(R.layout.item_img, null);
        mHeaderImg = (ImageView) head.findViewById(R.id.header_img);
        topic_mask_img = head.findViewById(R.id.topic_mask_img);
        if (isNight) {
            topic_mask_img.setBackgroundResource(R.color.mask_view_coclor_night);
        }

        listview = mRefreshableListView.getRefreshableView();
        listview.addHeaderView(head);
        topic_head_guide = inflater.inflate(R.layout.topic_head_guide, null);
        mHeaderGuide = topic_head_guide.findViewById(R.id.guide_layout);
        FrameLayout topic_guide_layout = (FrameLayout) topic_head_guide.findViewById(R.id.topic_guide_layout);
        if (isNight) {
            topic_guide_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
        }
        listview.addHeaderView(topic_head_guide);
        mGuideText = (TextView) topic_head_guide.findViewById(R.id.guide);
        mTopic_title = (TextView) topic_head_guide.findViewById(R.id.topic_title);
        mTopic_title.setTypeface(AppUtils.getTypeface(this, 1));
        topic_head_banner = inflater.inflate(R.layout.topic_head_banner, null);
        mHeaderPicker = (LinearLayout) topic_head_banner.findViewById(R.id.head_picker);
        // The picker inside the banner starts hidden and nothing in this class shows it.
        mHeaderPicker.setVisibility(View.GONE);
        if (isNight) {
            mHeaderPicker.setBackgroundResource(R.color.coclor_f8f8f8_night);
        }
        listview.addHeaderView(topic_head_banner);
        // The footer is only inflated here; handleTopicDetail adds it when a page comes back empty
        // and removes it when rows arrive.
        mFootView = (LinearLayout) inflater.inflate(R.layout.topic_foot_view, null);
        mFootText = (TextView) mFootView.findViewById(R.id.foot_text);
        if (mFootText != null) {
            mFootText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Two events go to the EventBus, then this screen closes.
                    EventBus.getDefault().post("show_main_activity");
                    EventBus.getDefault().post("openTopic");
                    TopicDetailActivity1.this.finish();
                }
            });
        }

        mRefreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report a negative id, so taps on them are ignored; for
                // other rows the id is used as the adapter index instead of position, which also
                // counts the headers.
                if (id < 0) {
                    return;
                }

                Object object = mAdapter.getItem((int) id);
                if (object instanceof ContentDigestVo) {
                    ContentDigestVo vo = (ContentDigestVo) object;
                    IntentSelector.openActivity(TopicDetailActivity1.this, vo, 2);
                    // Records the article as read in the newsRead preferences, keyed by its
                    // content id.
                    AppContext.newsRead.edit().putBoolean(String.valueOf(vo.getContentId()), true).commit();
                } else if (object instanceof TopicCategory) {
                    TopicCategory category = (TopicCategory) mAdapter.getItem((int) id);
                    // Only category rows flagged mMore open the category screen; other category
                    // rows do nothing on tap.
                    if (category.mMore) {
                        if (null == mTopic || null == category) {
                            T.showShort(TopicDetailActivity1.this, "数据异常", 2);
                            TopicDetailActivity1.this.finish();
                        } else {
                            Bundle args = new Bundle();
                            // The category screen gets the whole topic plus the category's name,
                            // id and count.
                            args.putSerializable("news_detail", mTopic);
                            args.putString("topic_category_name", category.mTitle);
                            args.putString("topic_category_id", category.mCategoryId);
                            args.putInt("topic_category_count", category.mCount);
                            IntentSelector.openActivity(TopicDetailActivity1.this, TopicCategoryDetailActivity.class, args, 0, 2);
                        }
                    }
                }
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // Once the first list row has scrolled out of view, the solid title bar with title
                // and dark icons is shown; back at the top, the bar is hidden and light icons sit
                // over the title background image.
                if (listview.getFirstVisiblePosition() > 0) {
                    mTitle.setVisibility(View.VISIBLE);
                    top_layout.setVisibility(View.VISIBLE);
                    mShare.setImageResource(R.drawable.icon_share2_normal);
                    mBack.setImageResource(R.drawable.btn_home_b_normal);
                    mTitle_bg.setVisibility(View.GONE);
                } else {
                    mTitle.setVisibility(View.GONE);
                    top_layout.setVisibility(View.GONE);
                    mShare.setImageResource(R.drawable.icon_share3_normal);
                    mBack.setImageResource(R.drawable.btn_home_normal);
                    mTitle_bg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts a request for one page of up to 20 digests of the current topic, and the result comes
     * back through nHandler. mTopicId must be a decimal integer string, since Integer.valueOf
     * parses it.
     */
    private void loadData(final Constant.ActionType actionType) {
        mActionType = actionType;

        // When offline, a toast is shown and the refresh indicator stopped; mActionType has still
        // been changed.
        if (!NetUtils.isConnected(AppContext.getInstance())) {
            T.show(this, getString(R.string.network_error), Toast.LENGTH_LONG);
            mRefreshableListView.onRefreshComplete();
            return;
        }
        String strLastDate = null;
        ContentDigestVo lastDigestDate = null;
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:
                break;
            // For paging, the last adapter item is the cursor: its sort date, formatted like
            // "2020-01-31 08:05:09", tells the server where the next page starts. This cast
            // assumes the last adapter item is a ContentDigestVo.
            case PULL_UP_TO_LOAD_MORE:
                if (mAdapter.mList != null) {
                    int size = mAdapter.getCount();
                    if (size > 0) {
                        lastDigestDate = (ContentDigestVo) mAdapter.getItem(size - 1);
                    }
                }
                break;
            default:
                break;
        }
        // A pull-down, or an empty list, leaves strLastDate null, which requests the first page.
        if (lastDigestDate != null) {
            if (lastDigestDate.getSortDate() != null) {
                strLastDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastDigestDate.getSortDate());
            }
        }

        MelrarioCloudQueryListByTopicRequest request = new MelrarioCloudQueryListByTopicRequest(Integer.valueOf(mTopicId), strLastDate, 20);
        request.setHandler(nHandler);
        // The request runs off the UI thread; it is given nHandler to deliver its result.
        Thread requestThread = new Thread(request);
        requestThread.start();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleBar();
        initContentListView(); // 初始化列表view
        // The adapter is created after initContentListView, so the list's listeners exist before
        // any data does.
        mAdapter = new TopicDetailAdapter(this);

        mRefreshableListView.setAdapter(mAdapter);

        // On load error, the default background is shown again and the topic id is reread and the
        // first page reloaded.
        setOnLoadDataErrorListener(new BaseCtrlActivity.OnLoadDataErrorListener() {

            @Override
            public void onError() {
                TopicDetailActivity1.this.showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                TopicDetailActivity1.this.initData(); // 重新加载数据
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Rebinds the rows each time the screen returns to the foreground, such as after an
            // opened article is closed.
            mAdapter.notifyDataSetChanged(); // 刷新adapter
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // The "news_detail" extra holds the topic id as a string; loadData parses it.
        String param = getIntent().getStringExtra("news_detail"); // 取得传递过来的topicId
        mTopicId = param;
        // This first load happens without a user pull, so mRefreshStartTime is still -1 and its
        // result is shown at once.
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
    }

    /**
     * 处理专题详情Handler回调.
     */
    private Handler nHandler = new Handler() {

        // The Handler is created with the activity on the main thread, so this runs on the UI
        // thread and may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what is 4169 are handled; they carry the finished request as
            // obj.
            if (msg.what == 4169) {
                final MelrarioCloudQueryListByTopicRequest request = (MelrarioCloudQueryListByTopicRequest) msg.obj;
                // Ensures the refresh indicator stays at least 1000 ms. Example: a result 300 ms
                // after the pull gives 300 - 1000 = -700, so handling is posted 700 ms later; a
                // result after 1500 ms gives 500 and is handled now.
                long lTimedelay = (System.currentTimeMillis() - mRefreshStartTime) - 1000;
                if (lTimedelay < 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleTopicDetail(request);
                        }

                    }, -lTimedelay);
                } else {
                    handleTopicDetail(request);
                }
            }
        }
    };

    /**
     * Applies one finished request to the screen. The refresh indicator is stopped first in every
     * case, so a failed request does not leave it spinning.
     */
    private void handleTopicDetail(MelrarioCloudQueryListByTopicRequest request) {
        mRefreshableListView.onRefreshComplete();
        if (!request.isOperationSuccess()) {
            L.e(TAG, "获取专题详情失败, id: " + mTopicId);
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            return;
        }
        // Only a successful load updates the per-topic last-update time and the pull-down label.
        mPtrClockHeader.setLastUpdateTime("topicId:" + mTopicId, System.currentTimeMillis());
        mRefreshableListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(DateTimeUtils.getRefreshTime());

        // 处理专题列表为空的情况
        TopicInfoVo topicInfo = request.getTopicInfo();
        if (topicInfo != null) {
            if (topicInfo.getDescTap() != null) {
                if (topicInfo.getDescTap() == 0) {
                    isShowGuide = false;
                } else {
                    isShowGuide = true;
                }
            }
            mShareUrl = topicInfo.getShareUrl();
            // The topic name goes to the collapsed title bar, while the title inside the guide
            // header is hidden.
            mTitle.setText(topicInfo.getTopicName());
            if (mTopic_title != null) {
                mTopic_title.setVisibility(View.GONE);
            }
            L.e(TAG + ", title:" + topicInfo.getTopicName());
            // This local description is what updateHeadGuide receives; that method is where the
            // mGuide field is assigned.
            String mGuide = topicInfo.getDescription();
            mTopic = topicInfo;
            // updateContent needs mTopic, so mTopic must be assigned just before it.
            updateContent();
            // Night mode is reread from preferences here to pick the placeholder background behind
            // the header image.
            boolean isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
            if (isNight) {
                mHeaderImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
            } else {
                mHeaderImg.setBackgroundResource(R.drawable.image_holder_vision_background);
            }
            final String imgURL = topicInfo.getTitleImg();
            if (imgURL != null && !TextUtils.isEmpty(imgURL)) {
                String imageURLCookie = AppContext.imageSmallCookie.getString(imgURL, "");
                // In no-image mode, the placeholder is shown unless this URL has loaded before; a
                // successful Picasso load records the URL in imageSmallCookie, so later visits
                // show it even in no-image mode.
                if (!AppUtils.isShowImg(TopicDetailActivity1.this) && imageURLCookie.equals("")) {
                    mHeaderImg.setImageResource(AppUtils.getImageForbg_moment_medium());
                } else {
                    PicassoUtils.loadImage(this, mHeaderImg, imgURL, AppUtils.getImageForbg_moment_medium(), AppUtils.getImageForbg_moment_medium(),
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    AppContext.imageSmallCookie.edit().putString(imgURL, imgURL).commit();
                                }

                                @Override
                                public void onError() {
                                }
                            });
                }
            }
            List<Object> data = new ArrayList<Object>();

            List<ContentDigestVo> digestList = request.getTopicDigestList();
            // A non-empty page removes the "no more" footer; an empty page adds it, but only when
            // the list has no footer yet, so repeated empty pages don't stack footers.
            if (digestList != null && digestList.size() > 0) {
                for (int i = 0; i < digestList.size(); i++) {
                    data.add(digestList.get(i));
                }
                listview.removeFooterView(mFootView);
            } else {
                if (listview.getFooterViewsCount() <= 0) {
                    listview.addFooterView(mFootView);
                }
            }

            // A pull-down clears the adapter and shows the new page and refreshes the guide; a
            // pull-up appends. Any other action type applies no rows.
            if (mActionType == Constant.ActionType.PULL_DOWN_TO_REFRESH) {
                mAdapter.clear();
                mAdapter.appendDataList(data, false);
                updateHeadGuide(mGuide);
            } else if (mActionType == Constant.ActionType.PULL_UP_TO_LOAD_MORE) {
                mAdapter.appendDataList(data, true);
            }
            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        } else {
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
        }

    }

    /**
     * Copies the topic's share URL, title, image and icon into mContent, creating it on first use,
     * and sets the share fields that share reads later. mTopic must be non-null.
     */
    private void updateContent() {// 更新content
        if (mContent == null) {
            mContent = new ContentDetailVo();
        }
        mContent.setShareUrl(mTopic.getShareUrl());
        mContent.setTitle(mTopic.getTopicName());
        mContent.setTitleImg(mTopic.getTitleImg());
        mContent.setShareIco(mTopic.getShareIco());
        this.setContentId(mTopic.getTopicId().toString());
        this.setShareMode("TOPIC"); // 设置分享为专题分享
        this.setShareToWXCircleTitle(mTopic.getTopicName());
        this.setShareToWXFriendTitle(mTopic.getTopicName());
        this.setShareToWXFriendDescr(mTopic.getDescription()); // 微信朋友分享也用到显示描述.
        this.setShareToSinaDescr(mTopic.getTopicName() + mTopic.getShareUrl());
        this.setShareToQQTitle(mTopic.getTopicName());
    }

    /**
     * Shows the guide block for a non-blank description when isShowGuide is true; otherwise hides
     * it and removes the banner header from the list.
     */
    private void updateHeadGuide(String guide) {
        if (!isShowGuide) {
            mHeaderGuide.setVisibility(View.GONE);
            listview.removeHeaderView(topic_head_banner);

            return;
        }
        if (guide == null || TextUtils.isEmpty(guide)) {
            mHeaderGuide.setVisibility(View.GONE);
            listview.removeHeaderView(topic_head_banner);

            return;
        }

        // Trimming catches descriptions made only of whitespace, which pass the earlier empty
        // check.
        guide = guide.trim();

        if (TextUtils.isEmpty(guide)) {
            mHeaderGuide.setVisibility(View.GONE);
            listview.removeHeaderView(topic_head_banner);

        } else {
            int startPosition = 0;
            int endPosition = 0;
            mHeaderGuide.setVisibility(View.VISIBLE);
            // If the trimmed text equals what is already shown, the text is left as is and only
            // the block is made visible.
            if (mGuide != null && mGuide.equals(guide)) {
                return;
            }
            mGuide = guide;
            String message = this.getResources().getString(R.string.topic_text) + guide;
            SpannableStringBuilder style = new SpannableStringBuilder(message);
            // The span covers the first two characters of the message, which begins with the
            // topic_text resource.
            endPosition = 2;
            style.setSpan(new ForegroundColorSpan(0), startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mGuideText.setText(style);
        }
    }

    @Override
    protected void initFinishGesture() {
    }

    @Override
    public void finish() {
        super.finish();
        // Every close of this screen, whether from the back icon, a footer tap or an error, plays
        // the left-to-right slide.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void share() {
        // mContent stays null until the first successful load calls updateContent, so tapping
        // share before that does nothing.
        if (mContent == null) {
            return;
        }
        ShareDialog mShareDialog = new ShareDialog(this);
        mShareDialog.setOnCallBack(new ShareDialog.CallBack() {

            @Override
            public void onCallBack(int type) {
                MobclickAgent.onEvent(TopicDetailActivity1.this, "news_share");
                // The app name is the fallback title, replaced by the topic title set in
                // updateContent.
                String title = AppContext.getInstance().getResources().getString(R.string.app_name);
                String shareIco = "";
                if (mContent != null) {
                    title = mContent.getTitle();
                    shareIco = mContent.getShareIco();
                }
                // No share dialog action runs without a non-empty share URL; the retry toast is
                // shown instead.
                if (mContent != null && mContent.getShareUrl() != null && !mContent.getShareUrl().isEmpty()) {
                    String logoFile = getCacheDir() + File.separator + "moment_logo_v3.png";

                    // The friend description is the topic description from updateContent, falling
                    // back to the title when it is null.
                    String wxFriendDescr = getShareToWXFriendDescr(); // 优先使用文章描述.
                    if (wxFriendDescr == null) {
                        wxFriendDescr = mContent.getTitle();
                    }

                    String shareToWXFriendTitle = wxFriendDescr;
                    if (TopicDetailActivity1.this.getShareToWXFriendTitle() != null) {
                        shareToWXFriendTitle = TopicDetailActivity1.this.getShareToWXFriendTitle();
                    }

                    // A non-empty guide takes priority over the description for the WeChat friend
                    // text.
                    String wxFriengShowDescr = wxFriendDescr;
                    if (mGuide != null && !mGuide.isEmpty()) {
                        wxFriengShowDescr = mGuide;
                    }

                    switch (type) {
                        case ShareDialog.CMD_SHARE_TO_SINA:// 标题后带上网页地址
                            // The Sina text comes from setShareToSinaDescr (name plus URL); if the
                            // guide is non-empty it is replaced by the guide and URL in brackets
                            // followed by the app-name suffix.
                            String shareToSinaDescr = getShareToSinaDescr();
                            if (shareToSinaDescr == null) {
                                String point = AppContext.getInstance().getResources().getString(R.string.app_name);
                                shareToSinaDescr = "【" + mContent.getTitle() + mContent.getShareUrl() + "】" + "(分享自@" + point + "客户端)";
                            }
                            String wxFriengShowDescr1 = shareToSinaDescr;

                            if (mGuide != null && !mGuide.isEmpty()) {
                                String point1 = AppContext.getInstance().getResources().getString(R.string.app_name);
                                wxFriengShowDescr1 = "【" + mGuide + mContent.getShareUrl() + "】" + "(分享自@" + point1 + "客户端)";
                            }

                            // Each platform branch follows the same pattern: with a share icon,
                            // the icon is passed; without one, the local logo file path in the
                            // cache directory is passed instead.
                            if (!TextUtils.isEmpty(mContent.getShareIco())) {
                                MomnetShare.showShare(SinaWeibo.NAME, TopicDetailActivity1.this, title, wxFriengShowDescr1, shareIco, mContent
                                        .getShareUrl());
                            } else {
                                MomnetShare.noImgShare(SinaWeibo.NAME, TopicDetailActivity1.this, title, wxFriengShowDescr1, logoFile, mContent
                                        .getShareUrl());
                            }
                            break;

                        case ShareDialog.CMD_SHARE_TO_WECHAT:
                            if (!TextUtils.isEmpty(mContent.getShareIco())) {
                                MomnetShare.showShare(Wechat.NAME, TopicDetailActivity1.this, shareToWXFriendTitle, wxFriengShowDescr, shareIco,
                                        mContent.getShareUrl());
                            } else {
                                MomnetShare.noImgShare(Wechat.NAME, TopicDetailActivity1.this, shareToWXFriendTitle, wxFriengShowDescr, logoFile,
                                        mContent.getShareUrl());
                            }
                            break;

                        case ShareDialog.CMD_SHARE_TO_FRIENDS:

                            // Moments text priority, lowest to highest: content title, circle
                            // title, non-empty guide.
                            String wxFriengCircleShowDescr = mContent.getTitle();
                            if (getShareToWXCircleTitle() != null) {
                                wxFriengCircleShowDescr = getShareToWXCircleTitle();
                            }
                            if (mGuide != null && !mGuide.isEmpty()) {
                                wxFriengCircleShowDescr = mGuide;
                            }
                            if (!TextUtils.isEmpty(mContent.getShareIco())) {
                                MomnetShare.showShare(WechatMoments.NAME, TopicDetailActivity1.this, title, wxFriengCircleShowDescr, shareIco,
                                        mContent.getShareUrl());
                            } else {
                                MomnetShare.noImgShare(WechatMoments.NAME, TopicDetailActivity1.this, title, wxFriengCircleShowDescr, logoFile,
                                        mContent.getShareUrl());
                            }
                            break;

                        case ShareDialog.CMD_SHARE_TO_QQ:
                            // Copies the logo drawable into the cache file in 1024-byte chunks,
                            // deleting any earlier copy first; read returns -1 at the end, which
                            // stops the loop. Any failure shows a toast and cancels the QQ share.
                            InputStream is = getResources().openRawResource(R.drawable.logo_v6);
                            try {
                                File tempFile = new File(getCacheDir() + File.separator + "moment_logo_v3.png");
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                OutputStream os = new FileOutputStream(getCacheDir() + File.separator + "moment_logo_v3.png");
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                len = is.read(buffer);
                                while (len > 0) {
                                    os.write(buffer, 0, len);
                                    len = is.read(buffer);
                                }
                                os.flush();
                                os.close();
                                is.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                T.showShort(AppContext.getInstance(), "分享失败", 0);
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                T.showShort(AppContext.getInstance(), "分享失败", 0);
                                return;
                            }
                            // The QQ title, falling back to the content title, is used as the
                            // description only when mGuide is null; unlike the other branches, an
                            // empty mGuide is still used here.
                            String title1 = mContent.getTitle();
                            if (TopicDetailActivity1.this.getShareToQQTile() != null) {
                                title1 = TopicDetailActivity1.this.getShareToQQTile();
                            }
                            String qqShowDescr = title1;
                            if (!TextUtils.isEmpty(mContent.getShareIco())) {
                                if (mGuide != null) {
                                    MomnetShare.showShare(QQ.NAME, TopicDetailActivity1.this, title, mGuide, shareIco, mContent.getShareUrl());
                                } else {
                                    MomnetShare.showShare(QQ.NAME, TopicDetailActivity1.this, title, qqShowDescr, shareIco, mContent.getShareUrl());
                                }
                            } else {
                                if (mGuide != null) {
                                    MomnetShare.noImgShare(QQ.NAME, TopicDetailActivity1.this, title, mGuide, logoFile, mContent.getShareUrl());
                                } else {
                                    MomnetShare.noImgShare(QQ.NAME, TopicDetailActivity1.this, title, qqShowDescr, logoFile, mContent.getShareUrl());
                                }

                            }

                            break;

                        default:
                            break;
                    }

                } else {
                    T.show(AppContext.getInstance(), TopicDetailActivity1.this.getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
