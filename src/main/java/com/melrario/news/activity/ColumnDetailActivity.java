/*
 * Shows the article list of one channel passed in the intent. The list supports pull-down refresh
 * and page loading by pull-up or scrolling, and a title-bar button subscribes to or unsubscribes
 * from the channel. Each network request runs on its own thread and reports back through
 * mListHandler. On the main thread, mListHandler either merges list results in handleContentList
 * or applies subscription results to mIsSubscribed, the local subscription table and the button
 * text. loadData sets mCurrentOperator before a request starts, which tells handleContentList
 * whether to replace or append. LOADING_MORE_INDEX blocks repeated scroll-triggered loads until a
 * paging reply arrives.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.ColumnDetailAdapter;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndexListRequest;
import com.melrario.news.support.utils.AbsListViewScrollLis;
import com.melrario.news.support.utils.DateTimeUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

/*
 * 栏目详情页面
 */

public class ColumnDetailActivity extends BaseNewsActivity {


    private static final String TAG = "ColumnDetailActivity";

    private PullToRefreshListView mRefreshableView;    // 下拉刷新列表View
    private PtrClockHeader mPtrClockHeader;    // 自定义头部视图（下拉刷新，释放刷新...）
    private ListView mListView;
    private TextView mPrompt;// 订阅
    /**
     * Read from the intent extra "news_detail" in initView; every request and the subscription
     * table use its channel id.
     */
    private UserChannelVo mColumn;    // 要跳转栏目的bean
    private ColumnDetailAdapter mAdapter;

    /**
     * Seeded from the channel status in initTitleBar, replaced from the local table in onResume,
     * and flipped by subscription replies; it decides which request a button tap sends.
     */
    private boolean mIsSubscribed = false;    // 是否已经订阅

    // 得到新闻的时候用来表示是否正在加载，true为可以加载更多
    private boolean LOADING_MORE_INDEX = true;
    private long mRefreshStartTime = -1;

    // 有三种取值,分别为none/new/old. 初始值为none. 刷新时用new,加载更多时用old
    private String mCurrentOperator = "none";

    // 内容列表的Handler
    private Handler mListHandler = new Handler() {
        // Runs on the main thread, so view and adapter updates happen here; msg.obj is the request
        // object that finished, cast according to the message code.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4098:    // 新闻列表-->handle
                    MelrarioCloudQueryIndexListRequest indexListRequest = (MelrarioCloudQueryIndexListRequest) msg.obj;
                    handleContentList(indexListRequest);
                    break;
                case 4131:    // 添加(订阅栏目)-->handle

                    MelrarioCloudInsertUserChannelRequest melrarioCloudInsertUserChannelRequest = (MelrarioCloudInsertUserChannelRequest) msg.obj;
                    // Success needs both a completed operation and a result of 1; on any other
                    // outcome the flag, the table and the label stay unchanged.
                    if (melrarioCloudInsertUserChannelRequest.isOperationSuccess() && (melrarioCloudInsertUserChannelRequest.getResult() == 1)) {  // 订阅成功
                        mIsSubscribed = true;
                        // updateTitleBar reads this local table on resume, so it has to follow
                        // each successful reply.
                        ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertSubscribeColumns(mColumn);    // 添加到数据库中
                        mPrompt.setText("取消订阅");
                        T.showShort(ColumnDetailActivity.this, "订阅成功", 1);
                    } else {
                        T.showShort(ColumnDetailActivity.this, "订阅失败", 0);
                    }
                    break;
                case 4130:    // 删除(退订栏目)-->handle

                    MelrarioCloudDeleteUserChannelRequest melrarioCloudDeleteUserChannelRequest = (MelrarioCloudDeleteUserChannelRequest) msg.obj;
                    if (melrarioCloudDeleteUserChannelRequest.isOperationSuccess() && (melrarioCloudDeleteUserChannelRequest.getResult() == 1)) {    // 退订成功
                        mIsSubscribed = false;
                        // The channel id as text is the key, the same key isColumnSubscribed is
                        // asked with.
                        ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).deleteSubscribeColumns(mColumn.getChannelId().toString());    // 从数据库中删除
                        mPrompt.setText("订阅");
                        T.showShort(ColumnDetailActivity.this, "退订成功", 1);
                    } else {
                        T.showShort(ColumnDetailActivity.this, "退订失败", 0);
                    }

                    break;
            }
        }
    };

    // 处理新闻列表
    private void handleContentList(MelrarioCloudQueryIndexListRequest request) {

        List<ContentDigestVo> digestVoList;

        // The error screen appears only when there is no reply at all, or when the request failed
        // with nothing listed yet; a failure with items already shown falls through and keeps the
        // current list.
        if ((request == null) || (!(request.isOperationSuccess()) && (mAdapter.getCount() == 0))) {

            T.showShort(this, "数据异常", 2);
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);

        } else {
            if ("new".equals(mCurrentOperator)) {        // 首次加载，下拉刷新
                mRefreshableView.onRefreshComplete();

                // 判断是否成功
                if (request.isOperationSuccess()) {
                    // 更新最后更新时间戳
                    mPtrClockHeader.setLastUpdateTime(TAG + mColumn.getChannelId(), System.currentTimeMillis());
                    // The clock header stores its time under TAG plus channel id, so each channel
                    // keeps its own last refresh time.
                    String label = DateTimeUtils.getRefreshTime();
                    mRefreshableView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

                    // 刷新列表
                    mAdapter.clear();
                    // The list was cleared just above, so a refresh replaces all items; this path
                    // passes false to appendList, while paging passes true.
                    digestVoList = request.getDigestListResponse();
                    mAdapter.appendList(digestVoList, false);

                    L.i(TAG, "刷新新闻列表成功，channelId：" + mColumn.getChannelId());

                } else if (request.isOperationSuccess() == false) {
                    L.i(TAG, "刷新新闻列表失败，channelId：" + mColumn.getChannelId());

                }
            } else if ("old".equals(mCurrentOperator)) {    // 刷新历史新闻

                if (request.isOperationSuccess()) {
                    digestVoList = request.getDigestListResponse();
                    L.i(TAG, (digestVoList == null ? 0 : digestVoList.size()) + "条历史更新，channelId：" + mColumn.getChannelId());
                    // A null or empty page ends paging for now: nothing is appended and the
                    // no-more-news toast is shown.
                    if (digestVoList != null && !digestVoList.isEmpty()) {
                        mAdapter.appendList(digestVoList, true);
                    } else {
                        String bottom_msg = getString(R.string.no_more_news);
                        T.showShort(AppContext.getInstance(), bottom_msg, 2);
                    }
                } else {
                    L.i(TAG, "加载新闻列表失败，channelId：" + mColumn.getChannelId());
                }

                // 加载更多可以继续进行
                LOADING_MORE_INDEX = true;
                // The flag was reopened just above for success and failure alike, so a failed page
                // does not block later scroll loads.
                mRefreshableView.onRefreshComplete();

            }
            // Reached for refresh, paging and any other value of mCurrentOperator.
            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        }
    }

    private View title_bar_divider;

    private FrameLayout column_list_layout;
    public boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_details);

        // 获取夜间模式的状态
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        UIHelper.initWindowByDrawble(this);

        // 友盟统计
        MobclickAgent.onEvent(this, "subscribe_channel_list");

        // 初始化组件
        initView();
        // initView must run first because it reads mColumn from the intent, which the title bar
        // and list setup need.
        title_bar_divider = findViewById(R.id.title_bar_divider);

        column_list_layout = (FrameLayout) findViewById(R.id.column_list_layout);

        // 加载数据
        initData();

        // Comes last because it touches views found by initView and by the two lookups above.
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();

        /** 夜间模式 init */
        if (isNight) {
            // Only this night branch recolors the list background and the prompt text; the day
            // branch sets just the divider and the layout.
            title_bar_divider.setBackgroundResource(R.color.coclor_dddddd_night);
            column_list_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);

            mRefreshableView.getRefreshableView().setBackgroundResource(R.color.white_night);
            mPrompt.setTextColor(0xFF7E7E7E);
        } else {
            title_bar_divider.setBackgroundResource(R.color.coclor_dddddd);
            column_list_layout.setBackgroundResource(R.color.coclor_f8f8f8);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The first load is a refresh: no cursor is sent, and the reply fills the empty list.
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
    }


    /**
     * 初始化标题栏
     *
     * @param title     栏目名称
     * @param subscribe 是否订阅标志
     */
    private void initTitleBar(String title, String subscribe) {

        super.initTitleBar();
        // 不显示
        findViewById(R.id.share).setVisibility(View.GONE);
        findViewById(R.id.favorite_layout).setVisibility(View.GONE);

        String prompt;

        // A status of "1" marks the channel as subscribed; any other value shows the subscribe
        // label.
        if (subscribe.equals("1")) {
            mIsSubscribed = true;
            prompt = "取消订阅";
        } else {
            mIsSubscribed = false;
            prompt = "订阅";
        }

        TextView tv = (TextView) findViewById(com.ms.banner.R.id.title);// 标题
        tv.setVisibility(View.VISIBLE);
        tv.setText(title);

        // 订阅
        mPrompt = (TextView) findViewById(R.id.prompt);
        mPrompt.setVisibility(View.VISIBLE);
        mPrompt.setText(prompt);

        mPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap without a logged-in user id only shows a retry hint, and no request is
                // sent.
                User user = Config.getInstance().getUser(AppContext.getInstance());

                if ((user == null) || (user.getUserId() == null)) {
                    T.showShort(AppContext.getInstance(), getString(R.string.retry_tip), 2);
                } else {
                    UserChannelVo UserChannelVo = new UserChannelVo();
                    UserChannelVo.setChannelId(mColumn.getChannelId());
                    UserChannelVo.setChannelImg(mColumn.getChannelImg());
                    UserChannelVo.setChannelName(mColumn.getChannelName());
                    UserChannelVo.setUserId(mColumn.getUserId());

                    // The current flag picks the request: delete when subscribed, insert
                    // otherwise. The flag itself changes only when the reply reaches mListHandler.
                    if (mIsSubscribed) {
                        MobclickAgent.onEvent(ColumnDetailActivity.this, "subscribe_off");

                        MelrarioCloudDeleteUserChannelRequest melrarioCloudDeleteUserChannelRequest = new
                                MelrarioCloudDeleteUserChannelRequest(mColumn.getChannelId());
                        // Set before the thread starts, so the reply has a handler to post to.
                        melrarioCloudDeleteUserChannelRequest.setHandler(mListHandler);
                        (new Thread(melrarioCloudDeleteUserChannelRequest)).start();

                    } else {
                        MobclickAgent.onEvent(ColumnDetailActivity.this, "subscribe_on");

                        MelrarioCloudInsertUserChannelRequest melrarioCloudInsertUserChannelRequest = new
                                MelrarioCloudInsertUserChannelRequest(mColumn.getChannelId());
                        melrarioCloudInsertUserChannelRequest.setHandler(mListHandler);
                        (new Thread(melrarioCloudInsertUserChannelRequest)).start();
                    }
                }
            }
        });

    }


    // 加载数据
    private void loadData(Constant.ActionType actionType) {

        ContentDigestVo contentDigestVo = null;
        String backDate = null;


        // Refresh sends no cursor; load-more uses the sort date of the last listed item as the
        // cursor, so the next page continues after what is shown.
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:    // 下拉刷新
                mCurrentOperator = "new";
                break;
            case PULL_UP_TO_LOAD_MORE:    // 上拉取历史

                mCurrentOperator = "old";

                // With no items there is no cursor, so no request is sent and the pull indicator
                // is completed here.
                if (mAdapter.getCount() == 0) {

                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    LOADING_MORE_INDEX = true;
                    mRefreshableView.onRefreshComplete();
                    return;

                } else {

                    contentDigestVo = (ContentDigestVo) mAdapter.getItem(mAdapter.getCount() - 1);
                    break;

                }

            // Any other action type returns without sending a request.
            default:
                return;
        }

        // An item without a sort date leaves backDate null, so the request carries no cursor, the
        // same as a refresh.
        if (contentDigestVo != null && contentDigestVo.getSortDate() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            backDate = sdf.format(contentDigestVo.getSortDate());
        }

        // 发送请求，每次取20条
        String channelID = new Integer(mColumn.getChannelId().intValue()).toString();
        // channelID is the channel id's int value as decimal text; for example, 37 becomes "37".
        MelrarioCloudQueryIndexListRequest melrarioCloudQueryIndexListRequest = new MelrarioCloudQueryIndexListRequest(channelID, null, backDate, 20);
        melrarioCloudQueryIndexListRequest.setHandler(mListHandler);
        (new Thread(melrarioCloudQueryIndexListRequest)).start();

    }

    // 初始化列表（下拉刷新，加载更多）
    private void initContentListView() {

        // 设置上拉刷新下拉加载刷新样式
        mRefreshableView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        // BOTH enables pull-down refresh and pull-up paging, and both reach loadData through the
        // listener below.
        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshableView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");    // 底部布局文字

        mListView = mRefreshableView.getRefreshableView();

        String backImage = mColumn.getChannelImg();
        mAdapter = new ColumnDetailAdapter(this, backImage);    // 需要传递图片
        mRefreshableView.setAdapter(mAdapter);

        // 下拉刷新处理
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mRefreshStartTime = System.currentTimeMillis();    // 记录刷新开始时间
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up does not check LOADING_MORE_INDEX; only the scroll trigger below does.
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });

        // 栏目点击列表项进入详情
        mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is indexed by id, not by position; rows outside the adapter's data
                // report a negative id and are skipped.
                if (id >= 0) {
                    ContentDigestVo contentDigestVo = (ContentDigestVo) mAdapter.getItem((int) id);

                    IntentSelector.openActivity(ColumnDetailActivity.this, contentDigestVo, 2);
                    // 改变已读未读
                    AppContext.newsRead.edit().putBoolean(String.valueOf(contentDigestVo.getContentId()), true).commit();

                }
            }
        });

        mPtrClockHeader = (PtrClockHeader) findViewById(R.id.ptr_clock_header);
        // The key is TAG plus channel id, the same key handleContentList updates after a
        // successful refresh.
        mPtrClockHeader.setLastUpdateTime(TAG + mColumn.getChannelId(), -1L);
        mRefreshableView.setPullListener(mPtrClockHeader);

        mListView.setOnScrollListener(new AbsListViewScrollLis() {

            // Recomputed on each upward scroll from the current item count.
            int loadMorePosition;

            @Override
            public void onScrollUp() {
                // Longer lists start loading a little before the end: with 20 items the trigger is
                // position 16, while with 10 items it is the last position, 9.
                if (mListView.getAdapter().getCount() > 14) {
                    loadMorePosition = mListView.getAdapter().getCount() - 4;
                } else {
                    loadMorePosition = mListView.getAdapter().getCount() - 1;
                }
                // 加载更多
                if (mListView.getLastVisiblePosition() == loadMorePosition) {
                    if (LOADING_MORE_INDEX) {    // 如果可以加载更多
                        // Cleared before the request so further scroll events cannot start a
                        // second page load; handleContentList, or the empty-list path in loadData,
                        // sets it back.
                        LOADING_MORE_INDEX = false;
                        loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                    }
                }

            }

            @Override
            public void onScrollDown() {

            }

        });

    }

    @Override
    protected void initView() {
        super.initView();

        // 接收传递数据
        Intent intent = getIntent();
        // The intent must carry a UserChannelVo under "news_detail", since the title bar and the
        // list setup both read mColumn.
        mColumn = (UserChannelVo) intent.getSerializableExtra("news_detail");

        // 初始化标题栏--标题及订阅
        initTitleBar(mColumn.getChannelName(), mColumn.getStatus());

        // 初始化新闻列表
        initContentListView();

        // 无网络，加载异常监听事件
        setOnLoadDataErrorListener(new BaseCtrlActivity.OnLoadDataErrorListener() {

            @Override
            public void onError() {
                // A retry shows the default background again and reloads through initData, that
                // is, as a fresh refresh.
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                initData();
            }
        });

    }

    // 更新标题栏
    private void updateTitleBar() {
        // Reads the subscription state from the local table rather than from the intent status, so
        // a change made on another screen shows here.
        mIsSubscribed = ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).isColumnSubscribed(mColumn.getChannelId().toString());
        if (mIsSubscribed) {
            mPrompt.setText("取消订阅");
        } else {
            mPrompt.setText("订阅");
        }
    }

    @Override
    public void onResume() {
        // Also runs right after onCreate, so the label set from the intent status is replaced at
        // once by the local table's state.
        super.onResume();
        if (mAdapter != null) {
            // Redraws the rows with the adapter's current data when the screen returns.
            mAdapter.notifyDataSetChanged();
        }
        // 更新标题--改变订阅
        updateTitleBar();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing uses these slide animations.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
