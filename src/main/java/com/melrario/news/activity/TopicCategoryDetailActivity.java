/*
 * Shows the article list of one topic category and pages through it with cloud requests run on
 * worker threads, whose results come back to nHandler on the main thread. onCreate calls initView
 * before initData: initView builds the footer, title bar, list and error listener, and initData
 * needs that list, reads the intent extras, then starts the first pull-down load. Pull-down,
 * pull-up, scrolling near the end, resting on the last row and tapping the footer all go through
 * loadData, which picks a request type by mDataSource. Each result then passes through
 * validateRefreshTime and handleRefresh. mCurrentOperator ("new" or "old") tells handleRefresh
 * whether to replace or append the list, and LOADING_MORE_INDEX keeps scroll events from sending
 * repeated load-more requests.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.TopicInfoVo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.NewsListAdapter;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndexListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryTopicContentsPageRequest;
import com.melrario.news.support.utils.AbsListViewScrollLis;
import com.melrario.news.support.utils.DateTimeUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.ylwr.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 二级专题列表activity
 */
public class TopicCategoryDetailActivity extends BaseNewsActivity {
    private static final String TAG = "TopicCategoryDetailActivity";
    public static final String TOPIC_CATEGORY_ID = "topic_category_id";
    public static final String TOPIC_CATEGORY_NAME = "topic_category_name";
    public static final String TOPIC_CATEGORY_COUNT = "topic_category_count";
    public static final String DATA_SOURCE = "data_source";
    private PullToRefreshListView mRefreshableView;//下拉刷新View
    private NewsListAdapter mAdapter;//自定义的Adapter
    private ListView mListView;
    private TopicInfoVo mTopic;
    private String mCategoryId, mCategoryName;
    private final int COUNT_DETAIL = 10;
    /**
     * Extra rows added to the page size of a pull-down refresh, from the TOPIC_CATEGORY_COUNT
     * extra (0 when absent).
     */
    private int mCount;
    private PtrClockHeader mPtrClockHeader;
    /**
     * Holds "new" for a pending refresh or "old" for a pending load-more; handleRefresh ignores
     * list data while it is still "none".
     */
    private String mCurrentOperator = "none";
    private View foot_view;
    private TextView foot_view_tv;
    /**
     * mDataSource selects the request type in loadData: 1 uses the index list request and -1 (also
     * the default when the extra is missing) uses the topic contents request.
     */
    private int loadMorePosition, mDataSource = -1;
    /**
     * Cleared when a scroll starts a load-more and set again when a result is handled or the
     * load-more is refused, so repeated scroll-up events send one request.
     */
    private boolean LOADING_MORE_INDEX = true;// 防止无线请求新闻列表
    private ImageView cate_line;
    private FrameLayout cate_fram_layout;
    private boolean isNight;
    /**
     * Stays -1 until the first manual pull-down, so the initial load from initData is never
     * delayed: difTime is then roughly the current epoch millis, far above 0.
     */
    private long mRefreshStartTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_category_details);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        UIHelper.initWindowByDrawble(this);
        cate_fram_layout = (FrameLayout) findViewById(R.id.cate_fram_layout);
        initView();
        cate_line = (ImageView) findViewById(R.id.cate_line);
        initData();
        updateDayAndNight();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // 专题列表页不用这些
        findViewById(R.id.share).setVisibility(View.GONE);
        findViewById(R.id.favorite_layout).setVisibility(View.GONE);
        findViewById(R.id.prompt).setVisibility(View.GONE);
    }

    private void initContentListView() {
        mRefreshableView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        mListView = mRefreshableView.getRefreshableView();
        //设置刷新模式
        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshableView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        //设置刷新监听类
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mRefreshStartTime = System.currentTimeMillis();
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });
        mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without an item id, such as the added footer, report a negative id and are
                // ignored; otherwise the id is used as the index into mAdapter.
                if (id < 0) {
                    return;
                }
                Object obj = mAdapter.getItem((int) id);
                if (obj instanceof ContentDigestVo) {
                    IntentSelector.openActivity(TopicCategoryDetailActivity.this, (ContentDigestVo) obj, 2);
                    // Marks the article as read under its content id so the list can render it as
                    // read; onResume refreshes the adapter on return.
                    AppContext.newsRead.edit().putBoolean(String.valueOf(((ContentDigestVo) obj).getContentId()), true).commit();
                }
            }
        });
        mAdapter = new NewsListAdapter(TopicCategoryDetailActivity.this);
        // The footer must be added before setAdapter, and foot_view must already exist, which is
        // why initView calls initFootView first.
        mListView.addFooterView(foot_view);
        mRefreshableView.setAdapter(mAdapter);
        //AbsListView滚动监听（有下拉，上拉滑动一些效果）
        mListView.setOnScrollListener(new AbsListViewScrollLis() {
            @Override
            public void onScrollUp() {
                // Picks the row that triggers an early load-more: with 20 rows in the list view's
                // adapter it is 16 (four from the end); with 8 rows it is 7 (the last row).
                loadMorePosition = mListView.getAdapter().getCount() > 14 ? mListView.getAdapter().getCount() - 4 : mListView.getAdapter().getCount() - 1;
                if (mListView.getLastVisiblePosition() == loadMorePosition && LOADING_MORE_INDEX) {
                    LOADING_MORE_INDEX = false;
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Resting on the last row loads more unless LOADING_MORE_INDEX shows a
                // load-more already in progress.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && LOADING_MORE_INDEX) {
                    LOADING_MORE_INDEX = false;
                    addFootView();
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }
        });
    }

    /**
     * 校验刷新时间。下拉刷新时，如果距刷新开始不足1秒，则延迟到满1秒再处理结果
     *
     * @param list
     */
    private void validateRefreshTime(final List<ContentDigestVo> list) {
        // Only pull-down refreshes are held back; load-more results are handled at once.
        if ("new".equals(mCurrentOperator)) {
            // Example: results arrive 300 ms after the pull started, so difTime = 300 - 1000 =
            // -700 and handling is posted 700 ms later; after 1500 ms difTime is 500 and handling
            // is immediate.
            long difTime = System.currentTimeMillis() - mRefreshStartTime - 1000;
            if (difTime < 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleRefresh(list);
                    }
                }, -difTime);
                return;
            }
        }
        handleRefresh(list);
    }

    private void handleRefresh(List<ContentDigestVo> list) {
        // Reset on every result, including null and empty ones, so the next scroll can request
        // more.
        LOADING_MORE_INDEX = true;
        if (null == list) {
            // A null result keeps the current rows and only ends the refresh animation.
            mRefreshableView.onRefreshComplete();
            L.e("专题分类列表为null");
            return;
        } else {
            if (list.isEmpty() && "new".equals(mCurrentOperator)) {
                mRefreshableView.onRefreshComplete();
                L.i("专题列表为空");
                return;
            }
        }
        //刷新数据
        if ("new".equals(mCurrentOperator)) {
            mPtrClockHeader.setLastUpdateTime("topicId:" + mTopic.getTopicId() + " categoryId:" + mCategoryId, System.currentTimeMillis());
            mRefreshableView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(DateTimeUtils.getRefreshTime());
            // A non-empty refresh replaces all rows with the new page.
            mAdapter.clear();
            mAdapter.appendList(list, false);
        } else if ("old".equals(mCurrentOperator)) {
            // 加载更多保存数据
            if (null != list && !list.isEmpty()) {
                mAdapter.appendList(list,true);
                L.i("专题id:" + mTopic.getTopicId() + " 专题分类id:" + mCategoryId + " 当前新闻条目数:" + mAdapter.getCount());
            } else {
                // An empty load-more means the end was reached: a toast is shown and the footer
                // shows the no-more text but stays clickable, so tapping asks again.
                T.showShort(TopicCategoryDetailActivity.this, getString(R.string.no_more_news), 2);
                ErrorMoreFootView();
                L.i("专题id:" + mTopic.getTopicId() + " 专题分类id:" + mCategoryId + " 新闻条目总数:" + mAdapter.getCount());
            }
        }
        mRefreshableView.onRefreshComplete();
        // Reached for every non-null, non-empty-refresh result, so a successful load replaces an
        // error or default background with the list.
        showContent(BackGroundType.CONTENT);
    }

    /**
     * 加载数据
     * <pre>
     * 如果是上滑刷新，则以列表中最后的文章的时间为榜，更新被时间小于它的文章
     * </pre>
     *
     * @param type
     */
    private void loadData(Constant.ActionType type) {
        // Stays null for pull-down, so the request asks for the newest items rather than items
        // before a date.
        String endTime = null;// 起始
        // A load-more asks for 10 rows; a refresh asks for 10 plus mCount, e.g. 10 + 5 = 15, so it
        // can cover extra rows from the category count.
        int mPage = 10;
        ContentDigestVo content = null;
        switch (type) {
            case PULL_UP_TO_LOAD_MORE:// 以最后一条文章的时间为节点，取之前的文章
                // A load-more is refused while a pull-down refresh runs, and the flag is restored
                // so a later scroll can try again.
                if (mRefreshableView.isRefreshing()) {
                    LOADING_MORE_INDEX = true;
                    return;
                }
                mCurrentOperator = "old";
                if (mAdapter.getCount() == 0) {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    LOADING_MORE_INDEX = true;
                    // Ends a pull-up gesture even though nothing is requested.
                    mRefreshableView.onRefreshComplete();
                    return;
                }
                // The oldest shown article is the last row; its sort date becomes endTime so the
                // server returns articles older than it.
                content = (ContentDigestVo) mAdapter.getItem(mAdapter.getCount() - 1);
                break;
            case PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";
                mPage = 10 + mCount;
                break;
            default:
                return;
        }
        if (content != null && content.getSortDate() != null) {
            // Formats the sort date as "yyyy-MM-dd HH:mm:ss", the form passed to both request
            // types as endTime.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            endTime = dateFormat.format(content.getSortDate());
        }
        // Any mDataSource other than 1 or -1 sends no request, so the refresh animation is never
        // ended by a result.
        switch (mDataSource) {
            case 1:
                // The category id is passed as both of the first two arguments.
                MelrarioCloudQueryIndexListRequest queryProductListRequest = new MelrarioCloudQueryIndexListRequest(mCategoryId, mCategoryId, endTime, mPage);
                queryProductListRequest.setHandler(nHandler);
                new Thread(queryProductListRequest).start();
                break;
            case -1:
                // mCategoryId must parse as an integer here, otherwise Integer.valueOf throws
                // NumberFormatException.
                MelrarioCloudQueryTopicContentsPageRequest request = new MelrarioCloudQueryTopicContentsPageRequest(mTopic.getTopicId(), Integer.valueOf(mCategoryId), endTime, mPage);
                request.setHandler(nHandler);
                new Thread(request).start();
        }

    }

    @SuppressLint("InflateParams")
    public void initFootView() {
        foot_view = this.getLayoutInflater().inflate(R.layout.list_bottom, null);
        foot_view_tv = (TextView) foot_view.findViewById(R.id.textView);
        // Tapping the footer text starts a load-more directly, without checking
        // LOADING_MORE_INDEX; setClickable(false) in addFootView blocks a second tap while
        // loading.
        foot_view_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFootView();
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });

    }

    public void addFootView() {
        foot_view_tv.setText("正在加载中...");
        foot_view_tv.setClickable(false);
    }

    public void ErrorFootView() {
        foot_view_tv.setText("网络好像有点问题，请点击重试");
        foot_view_tv.setClickable(true);
    }

    public void ErrorMoreFootView() {
        foot_view_tv.setText(getString(R.string.no_more_news));
        foot_view_tv.setClickable(true);
    }


    @Override
    protected void initView() {
        super.initView();
        // The order matters: the footer must exist before initContentListView adds it, and the
        // list must exist before initData uses it.
        initFootView();
        initTitleBar();
        initContentListView();
        //发生错误时的错误监听(新闻一个都没载入，显示空页面，并给用户重试机会)
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BackGroundType.DEFAULT);
                // Retrying rereads the intent extras and starts a fresh pull-down load.
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mTopic = (TopicInfoVo) getIntent().getSerializableExtra("news_detail");
        mCategoryId = getIntent().getStringExtra(TOPIC_CATEGORY_ID);
        mCategoryName = getIntent().getStringExtra(TOPIC_CATEGORY_NAME);
        // The default of -1 selects the topic contents request in loadData.
        mDataSource = getIntent().getIntExtra(DATA_SOURCE, -1);
        mCount = getIntent().getIntExtra(TOPIC_CATEGORY_COUNT, 0);

        // Missing extras close the activity before any view setup or request, showing a short
        // error toast.
        if (null == mTopic || null == mCategoryId || null == mCategoryId) {
            T.showShort(TopicCategoryDetailActivity.this, "数据异常", 2);
            finish();
            return;
        }
        mPtrClockHeader = (PtrClockHeader) findViewById(R.id.ptr_clock_header);
        // The clock header keys its last-update time by topic and category ids; handleRefresh
        // stores the current time under the same key after each successful refresh.
        mPtrClockHeader.setLastUpdateTime("topicId:" + mTopic.getTopicId() + " categoryId:" + mCategoryId, -1);
        mRefreshableView.setPullListener(mPtrClockHeader);
        // 设置二级专题的标题
        TextView titlebar_text = (TextView) findViewById(com.ms.banner.R.id.title);
        titlebar_text.setVisibility(View.VISIBLE);
        titlebar_text.setText(mCategoryName);

        // 载入初始化数据
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
    }

    /**
     * 二级专题的数据模型
     */
    public class TopicCategory {
        public String mTitle, mDescription;
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied on every finish, including the early finish on bad
        // intent data.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void initFinishGesture() {
    }

    /**
     * 监听回调函数
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Index list results; the cast matches the request built for mDataSource 1.
                case 4098:
                    MelrarioCloudQueryIndexListRequest request = (MelrarioCloudQueryIndexListRequest) msg.obj;
                    if (request.isOperationSuccess()) {
                        validateRefreshTime(request.getDigestListResponse());
                    } else {
                        mRefreshableView.onRefreshComplete();
                        showContent(BackGroundType.DEFAULT_ERROR);
                        // On failure the footer becomes a clickable retry prompt;
                        // LOADING_MORE_INDEX is left as is, so the footer tap is how a failed
                        // load-more is retried.
                        ErrorFootView();
                    }
                    break;
                // Topic contents results; the cast matches the request built for mDataSource -1.
                case 4176:
                    MelrarioCloudQueryTopicContentsPageRequest contentsPageRequest = (MelrarioCloudQueryTopicContentsPageRequest) msg.obj;
                    if (contentsPageRequest.isOperationSuccess()) {
                        validateRefreshTime(contentsPageRequest.getResult());
                    } else {
                        mRefreshableView.onRefreshComplete();
                        showContent(BackGroundType.DEFAULT_ERROR);
                        ErrorFootView();
                    }
                    break;
            }
        }
    };
}
