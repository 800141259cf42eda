/*
 * Shows news items matching a keyword passed in the launching intent, with pull-to-refresh and
 * scroll-to-bottom paging. Each load builds a keyword search request, runs it on a new thread and
 * receives the result through the handler on the main thread. The shared field mCurrentOperator,
 * set by loadData before the request starts, tells the handler whether to replace the list ("new")
 * or append to it ("old"). Paging sends the sort date of the last shown item, so the adapter's
 * current contents decide where the next page starts. Item and child clicks open detail screens,
 * and some also store a read flag.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.NewsMultipleItem;
import com.melrario.news.adapter.NewsRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchContentListByKeywordRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.PtrClockRecycleViewHeader;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KeyWordsActivity extends BaseNewsActivity {
    private RelativeLayout back;
    private SmartRefreshLayout mRefreshLayout;
    public NewsRecycleViewAdapter newsRecycleViewAdapter;
    private TextView mine_title_bg_tv;
    public String mKeyword;
    private RecyclerView newsRecyclerView;
    private SmoothScrollLayoutManager mRecycleManager;
    PtrClockRecycleViewHeader mPtrClockHeader;
    // 当前正在进行的操作（new获取最新;old获取已有）
    private String mCurrentOperator = "none";
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * request thread's result is handled on the UI thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int action = msg.what;
            // Any other message code is ignored and leaves the refresh indicators running.
            if (action == 4185) { // 按关键词搜索内容列表的结果
                MelrarioCloudSearchContentListByKeywordRequest reqeust = (MelrarioCloudSearchContentListByKeywordRequest) msg.obj;
                if (!reqeust.isOperationSuccess()) {
                    String error = "列表加载失败，请重试！";
                    T.show(KeyWordsActivity.this,error, Toast.LENGTH_LONG);
                    // Both indicators are stopped because the failure path does not check which
                    // gesture started the request.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    return;
                }

                if ("new".equals(mCurrentOperator)) {
                    handleRefresh(reqeust);
                }else if ("old".equals(mCurrentOperator)) {
                    // The request's own start time decides the page, so the returned items are
                    // appended after the existing ones without a duplicate check.
                    List<ContentDigestVo> old_list = reqeust.getDigestListResponse();
                    if (old_list != null && !old_list.isEmpty()) {
                        List<NewsMultipleItem> new_list = NewsDataUtils.setNewsMulitpleItemData(old_list);
                        newsRecycleViewAdapter.addData(new_list);
                    }else {
                        // An empty or null page ends paging with a toast, but auto load-more stays
                        // enabled, so scrolling to the bottom again sends another request.
                        T.showShort(AppContext.getInstance(),getString(R.string.no_more_news), 2);
                    }

                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        }
    };
    private void handleRefresh(MelrarioCloudSearchContentListByKeywordRequest reqeust) {
        if (!reqeust.isOperationSuccess()) {
            return;
        }
        // Uses the same per-keyword key that initView set, so the header's last-update time is
        // kept separately for each keyword.
        mPtrClockHeader.setLastUpdateTime("keywords_time" + mKeyword, System.currentTimeMillis());

        List<ContentDigestVo> list = reqeust.getDigestListResponse();

        int list_size = 0;
        if (list != null) {
            list_size = list.size();
        }

        // New results are filtered against what the adapter already holds and then replace its
        // data; on a first load the adapter is empty, so everything is kept.
        List<NewsMultipleItem> newList = NewsDataUtils.removeDuplicateNewData(list, newsRecycleViewAdapter.getData());
        newsRecycleViewAdapter.setNewData(newList);
        newsRecycleViewAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keywords_news_list);
        UIHelper.initWindowByDrawble(this);
        // Read before initView, which uses the keyword in the title, the adapter and the header
        // time key.
        mKeyword = getIntent().getStringExtra("keywords");
        initView();
    }


    @Override
    public void initView() {
        mine_title_bg_tv = (TextView) findViewById(R.id.mine_title_bg_tv);
        View bar = findViewById(R.id.title_bar);
        if (bar != null) {
            AppUtils.setViewHeight(bar, this);
        }
        // For example, a keyword of "flood" is shown as "#flood".
        mine_title_bg_tv.setText("#" + mKeyword);
        mRefreshLayout = (SmartRefreshLayout)findViewById(R.id.new_list_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newsRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        mRecycleManager = new SmoothScrollLayoutManager(this);
        newsRecyclerView.setLayoutManager(mRecycleManager);

        newsRecycleViewAdapter = new NewsRecycleViewAdapter(this, mKeyword);
        newsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        newsRecyclerView.setAdapter(newsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Switches the shared news adapter into the mode it uses for search and secondary pages.
        newsRecycleViewAdapter.SearchOrSecondPageAcrivityInto(true);
        newsRecycleViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsMultipleItem item = (NewsMultipleItem)adapter.getItem(position);
                ContentDigestVo ContentDigestVo = item.getDigestVo();
                IntentSelector.openActivity(KeyWordsActivity.this, ContentDigestVo,2);
            }
        });
        // 子项点击事件
        newsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                NewsMultipleItem multipleItem = (NewsMultipleItem) baseQuickAdapter.getItem(i);
                ContentDigestVo digestVo = multipleItem.getDigestVo();

                switch (view.getId()) {
                    case R.id.item_video_image:
                    case R.id.item_abstract_title:
                        IntentSelector.openActivity(KeyWordsActivity.this, digestVo,2);
                        break;
                    case R.id.title_layout:
                        // Title taps open the detail screen with an extra argument and store a
                        // read flag keyed by the content id alone, so the item can be greyed out
                        // later.
                        IntentSelector.openActivity(KeyWordsActivity.this, digestVo,2,1);
                        // 把相应项 置灰色 代表已读
                        AppContext.newsRead.edit().putBoolean(String.valueOf(digestVo.getContentId()), true).commit();
                        break;
                    case R.id.title_layout_zt:
                        IntentSelector.openTopicDetail(KeyWordsActivity.this, digestVo,2);
                        // 点击查看更多（专题图集文章点击详情）
                        // (专题)标记已读
                        AppContext.newsRead.edit().putBoolean(digestVo.getContentId() + "topic", true).commit();
                        break;
                }
            }
        });

        mRefreshLayout.setEnableAutoLoadMore(true);//滚动到底部时自动加载更多
        // 刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Jumping to the top before the new data arrives keeps the replaced list from
                // showing at an old scroll offset.
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                newsRecycleViewAdapter.notifyDataSetChanged();
                // 下拉刷新
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        // 加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });
        // Starts the first load through the refresh listener, so the initial fetch takes the same
        // PULL_DOWN_TO_REFRESH path as a manual pull.
        mRefreshLayout.autoRefresh();

        mPtrClockHeader = (PtrClockRecycleViewHeader)findViewById(R.id.ptr_clock_header);
        //设置刷新
        mPtrClockHeader.setLastUpdateTime("keywords_time" + mKeyword,-1L);
    }

    // 根据不同的刷新方式加载数据
    public void loadData(Constant.ActionType actionType) {
        ContentDigestVo digest = null;
        switch (actionType) {
            case AUTO_PULL_DOWN_TO_REFRESH: // 自动刷新
            case PULL_DOWN_TO_REFRESH: // 下拉刷新
                mCurrentOperator = "new";
                // mActionType is recorded only for a manual pull, so an automatic refresh leaves
                // it unchanged.
                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == actionType) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }
                // When offline, the spinner is stopped and a toast is shown, but execution falls
                // through and the request is still sent.
                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    T.show(this,getString(R.string.network_error), Toast.LENGTH_LONG);
                    mRefreshLayout.finishRefresh();
                }
                break;
            case PULL_UP_TO_LOAD_MORE: // 上拉加载更多
                mCurrentOperator = "old";
                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    T.show(this,getString(R.string.network_error), Toast.LENGTH_LONG);
                    mRefreshLayout.finishLoadMore();
                }
                // With no items there is no last item to page from, so no request is sent.
                if (newsRecycleViewAdapter.getData().size() == 0) {
                    return;
                }
                // The last adapter item marks the paging point; its sort date becomes the
                // request's start time below.
                digest = newsRecycleViewAdapter.getItem(newsRecycleViewAdapter.getData().size() - 1).getDigestVo();
                break;
            default:
                return;
        }
        // A null start time is what separates a refresh from paging: both refresh cases leave
        // digest null, so they always ask for the newest items.
        String START_T=null; //时间默认为null，加载最新

        if (digest != null) {
            Date date = digest.getSortDate();
            if (date != null) {
                //发布时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The date is formatted with the device's default time zone and locale, so the
                // request depends on that string matching the pattern above.
                START_T = sdf.format(date);
            }
        }
        MelrarioCloudSearchContentListByKeywordRequest req = new MelrarioCloudSearchContentListByKeywordRequest(START_T,mKeyword);
        // The %010d pad only affects numbers shorter than ten digits, so a current millisecond
        // timestamp is logged unchanged.
        Log.d("时间  StartTime", String.format("%010d", System.currentTimeMillis()));
        req.setHandler(handler);
        // A new thread is started for each call and nothing cancels earlier ones, so overlapping
        // loads are handled in the order their results arrive.
        Thread t = new Thread(req);
        t.start();
    }
}
