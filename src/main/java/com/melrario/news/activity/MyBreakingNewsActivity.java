/*
 * Displays a paged list of breaking-news items, requested with the isMyself flag set to 1, inside
 * a refresh layout: pulling down reloads from the start, and pulling up fetches the page after the
 * last row's sort date. Each query and delete request runs on its own thread and reports back
 * through the shared handler, which stops the refresh animations, replaces or extends the rows, or
 * removes a deleted row. mCurrentOperator is set by loadData before the request starts, and tells
 * the handler whether a result replaces the list or is appended. Row buttons start a like, a
 * confirmed deletion, the comment list or the linked content.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.BreakingNewsVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.BreakingNewsRecycleViewAdapter;
import com.melrario.news.adapter.BreakingnewsMultipleItem;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudContentDetailCreateUps;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteBreakingRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryBreakingNewsListRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.MyTextView;
import com.melrario.news.widget.PtrClockRecycleViewHeader;
import com.melrario.news.widget.dialog.AlertTitleDialog;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBreakingNewsActivity extends BaseNewsActivity implements
        View.OnClickListener {
    private BreakingNewsRecycleViewAdapter breakingNewsRecycleViewAdapter; // 适配器（RecyclerView）
    private PtrClockRecycleViewHeader mPtrClockHeader;
    private PopupWindow mPopWind = null;
    private SmoothScrollLayoutManager mRecycleManager;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView newsRecyclerView;
    private ImageView breaking_button_img, title_back_img, empty_breaking_img;
    private TextView my_create, mine_title_bg_tv;
    private RelativeLayout mine_title_bg, back, title_bar_layout, list_layout;
    private LinearLayout empty_breaking_layout;
    private MyTextView empty_breaking_refresh, empty_breaking_title;

    /**
     * 定义操作方式
     */
    private String mCurrentOperator = "none";
    /**
     * 判断是否是我的投稿
     */
    private int isMyself = 1;
    /**
     * Breaking news id of each delete request that has not answered yet.
     */
    private final Map<MelrarioCloudDeleteBreakingRequest, Integer> mPendingDeleteIds =
            new HashMap<MelrarioCloudDeleteBreakingRequest, Integer>();
    /**
     * Created while the activity is constructed, so handleMessage runs on that thread and may
     * touch views; the background requests deliver themselves in msg.obj, and the cases below tell
     * them apart by msg.what.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            int type = msg.what;
            switch (type){
                // 爆料列表查询结果
                case 4182:
                    // Both indicators are stopped on every query reply, success or failure,
                    // because the handler does not track whether a refresh or a load-more was
                    // running.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    MelrarioCloudQueryBreakingNewsListRequest request = (MelrarioCloudQueryBreakingNewsListRequest) msg.obj;
                    if (request.isOperationSuccess()) {
                        List<BreakingNewsVo> result = request.getContentDigestVos();
                        // A null or empty page counts as no data; initEmptyShow then decides
                        // between the empty view and a toast according to mCurrentOperator.
                        if (result != null && result.size() > 0) {
                            initEmptyHide();
                            // The empty view is hidden first so a list that was empty before
                            // becomes visible again when rows arrive.
                            handleRefresh(result);
                        } else {
                            initEmptyShow();
                        }
                    } else {
                        T.showShort(AppContext.getInstance(),
                                getString(R.string.no_more_srror), 2);
                    }
                    break;
                // 删除爆料结果
                case 4195:
                    MelrarioCloudDeleteBreakingRequest deleteBreakingRequest = (MelrarioCloudDeleteBreakingRequest) msg.obj;
                    // The entry is removed on every reply, whatever its outcome, so the map only
                    // holds requests still in flight; the id is kept for the row lookup below.
                    Integer deletedId = mPendingDeleteIds.remove(deleteBreakingRequest);
                    if (deleteBreakingRequest.isOperationSuccess()) {
                        String deleteResult = deleteBreakingRequest.getResult();
                        // Only the exact string "success" removes the row; any other result text
                        // is shown to the user as the message.
                        if (deleteResult.equals("success")) {
                            if (breakingNewsRecycleViewAdapter != null) {
                                int deletePosition = breakingNewsRecycleViewAdapter.positionOf(deletedId);
                                // A position of -1 means no row with that id is in the list any
                                // more, for example after a refresh replaced the data, so nothing
                                // is removed.
                                if (deletePosition != -1) {
                                    // The row is looked up by the id of the deleted item, so the
                                    // right row is removed even if the list changed meanwhile.
                                    breakingNewsRecycleViewAdapter.remove(deletePosition);
                                    breakingNewsRecycleViewAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            T.show(MyBreakingNewsActivity.this,
                                    deleteResult, Toast.LENGTH_LONG);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 暂无数据时直接set数据为空
     */
    public void initEmptyShow() {
        // Only a refresh with no rows hides the list and turns the empty view's button into a
        // close button; an empty load-more page keeps the current rows and just shows a toast.
        if ("new".equals(mCurrentOperator)) {
            list_layout.setVisibility(View.GONE);
            empty_breaking_layout.setVisibility(View.VISIBLE);
            empty_breaking_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            empty_breaking_refresh.setText(R.string.empty_breaking_return_all);
            empty_breaking_title.setText(R.string.empty_mybreaking_title);
        } else {
            T.showShort(AppContext.getInstance(),
                    getString(R.string.no_more_breaking), 2);
        }

    }

    /**
     * Reverses initEmptyShow: the list is shown and the empty view hidden.
     */
    public void initEmptyHide() {
        list_layout.setVisibility(View.VISIBLE);
        empty_breaking_layout.setVisibility(View.GONE);
    }

    /**
     * 数据下载完毕执行方法 更新UI
     *
     * @param breakingNewsVos
     */
    private void handleRefresh(List<BreakingNewsVo> breakingNewsVos) {
        // Each item is wrapped so the multi-type adapter can hold it; the order of the reply is
        // kept.
        List<BreakingnewsMultipleItem> contentVoList = new ArrayList<BreakingnewsMultipleItem>();// 内容集合
        /*将每条爆料包装为列表项*/
        for (int i = 0; i < breakingNewsVos.size(); i++) {
            contentVoList.add(new BreakingnewsMultipleItem(breakingNewsVos.get(i)));
        }
        /*判断是刷新还是更多*/
        // 刷新最新新闻
        if ("new".equals(mCurrentOperator)) {

            // Stamps the current time under the same channel key that initIsMyself reset to -1, so
            // the header's last-update time only moves on a successful refresh with rows.
            mPtrClockHeader.setLastUpdateTime("breaking_list_myself",
                    System.currentTimeMillis());
            // A refresh replaces all rows, while the "old" branch below appends; with
            // mCurrentOperator still "none" the adapter is left untouched but the content is still
            // shown.
            breakingNewsRecycleViewAdapter.setNewData(contentVoList);
            breakingNewsRecycleViewAdapter.notifyDataSetChanged();
        }
        // 加载更多
        else if ("old".equals(mCurrentOperator)) {
            breakingNewsRecycleViewAdapter.addData(contentVoList);
            breakingNewsRecycleViewAdapter.notifyDataSetChanged();
        }
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.breaking_news_list);
        UIHelper.initWindowByDrawble(this);
        initView();
    }


    /**
     * 初始化原控件 - 外加上方标题栏
     */
    @Override
    public void initView() {
        mine_title_bg = (RelativeLayout) findViewById(R.id.mine_title_bg);
        mine_title_bg_tv = (TextView) findViewById(R.id.mine_title_bg_tv);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_bar_layout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        if (title_bar_layout != null)
            AppUtils.setViewHeight(title_bar_layout, this);

        list_layout = (RelativeLayout) findViewById(R.id.list_layout);
        empty_breaking_layout = (LinearLayout) findViewById(R.id.empty_breaking_layout);
        empty_breaking_img = (ImageView) findViewById(R.id.empty_breaking_img);
        empty_breaking_title = (MyTextView) findViewById(R.id.empty_breaking_title);
        empty_breaking_refresh = (MyTextView) findViewById(R.id.empty_breaking_refresh);
        my_create = (TextView) findViewById(R.id.my_create);
        my_create.setOnClickListener(this);
        breaking_button_img = (ImageView) findViewById(R.id.breaking_button_img);
        back = (RelativeLayout) findViewById(R.id.back);
        breaking_button_img.setOnClickListener(this);
        back.setOnClickListener(this);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.new_list_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        newsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(this);
        newsRecyclerView.setLayoutManager(mRecycleManager);
        breakingNewsRecycleViewAdapter = new BreakingNewsRecycleViewAdapter(this, this);
        breakingNewsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//选择动画
        newsRecyclerView.setAdapter(breakingNewsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must run after the adapter is created and breaking_button_img and my_create are found,
        // since it hides those views and passes isMyself to the adapter.
        initIsMyself();
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Starts the first load without a user gesture; loading is only ever started by the
        // refresh and load-more listeners.
        mRefreshLayout.autoRefresh();
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is moved to the top before the request so the fresh first page is seen
                // from its start.
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                breakingNewsRecycleViewAdapter.notifyDataSetChanged();
                MobclickAgent.onEvent(MyBreakingNewsActivity.this, "news_list_new");
                // PULL_DOWN_TO_REFRESH sets mCurrentOperator to "new" and sends the query with no
                // date, so the first page is fetched.
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH, isMyself);
            }
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                MobclickAgent.onEvent(MyBreakingNewsActivity.this, "news_list_old");
                // The load-more query is keyed by the sort date of the last row, so the next page
                // follows it.
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE, isMyself);
            }
        });
        //监听item点击事件
        breakingNewsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The item is read from the adapter at the moment of the click, so position
                // matches the row just tapped.
                BreakingnewsMultipleItem breakingMultipleItem = (BreakingnewsMultipleItem)
                        adapter.getItem(position);
                final BreakingNewsVo breakingNewsVo = breakingMultipleItem.getBreakingNewsVo();
                final ContentDigestVo contentVo = breakingNewsVo.getContentDigestVo();
                switch (view.getId()){
                    case R.id.reading_count:
                        //当点击了点赞
                        final boolean praise = (boolean) SPUtils.get(AppContext.getInstance(), "praise" + contentVo.getContentId(), false);
                        if (!praise) {
                            SPUtils.put(AppContext.getInstance(), "praise" + contentVo.getContentId(), true);
                            // The count is raised and the row redrawn at once, before the request
                            // is sent, without waiting for the server.
                            contentVo.setStarCount(contentVo.getStarCount() + 1);
                            adapter.notifyItemChanged(position);
                            MelrarioCloudContentDetailCreateUps contentDetailCreateUps = new MelrarioCloudContentDetailCreateUps(contentVo.getContentId(), "news");
                            contentDetailCreateUps.setHandler(handler);
                            new Thread(contentDetailCreateUps).start();
                        }
                        break;

                    case R.id.delete_item:
                        final AlertTitleDialog dialog = new AlertTitleDialog(MyBreakingNewsActivity.this,
                                getResources().getString(R.string.create_breaking_delete),
                                getResources().getString(R.string.ok),
                                getResources().getString(R.string.cancel));
                        dialog.show();
                        dialog.setOnCallBack(new AlertTitleDialog.CallBack() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCommit() {
                                dialog.dismiss();
                                // The id is taken from the row that was tapped when the dialog
                                // opened; the handler later finds the row again by this id rather
                                // than by position.
                                Integer breakingNewsId = breakingNewsVo.getBreakingNewsId();
                                // When no token is stored the string "-1" is sent in its place.
                                String userToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
                                MelrarioCloudDeleteBreakingRequest deleteBreakingRequest = new MelrarioCloudDeleteBreakingRequest(breakingNewsId, userToken);
                                // The id is recorded before the thread starts, so the entry
                                // already exists whenever the reply reaches the handler.
                                mPendingDeleteIds.put(deleteBreakingRequest, breakingNewsId);
                                deleteBreakingRequest.setHandler(handler);
                                new Thread(deleteBreakingRequest).start();
                            }
                        });
                        break;
                    // 打开评论列表
                    case R.id.item_comment:
                        Bundle bundle = new Bundle();
                        // The comment list is opened with the content id under the key
                        // "news_detail_id".
                        bundle.putInt("news_detail_id", contentVo.getContentId());
                        IntentSelector.openActivity(MyBreakingNewsActivity.this, NewsCommentListActivity.class,
                                bundle, 0, 2);
                        break;
                    // 打开关联内容
                    case R.id.icon_link:
                        IntentSelector.openActivity(MyBreakingNewsActivity.this, contentVo, 2);
                        break;
                }
            }
        });
    }


    // 修改标题栏为我的投稿
    public void initIsMyself() {
        mPtrClockHeader = (PtrClockRecycleViewHeader) findViewById(R.id.ptr_clock_header);
        // Resets the header's last-update time to -1 until the first refresh stamps a real time.
        mPtrClockHeader.setLastUpdateTime("breaking_list_myself", -1L);
        mPtrClockHeader.setChannelName("breaking_list_myself");
        // The create buttons are hidden here, so the click cases for them never fire on this
        // screen.
        breaking_button_img.setVisibility(View.GONE);
        my_create.setVisibility(View.GONE);
        mine_title_bg_tv.setText("我的投稿");
        // The adapter receives the same isMyself value that loadData passes to each query.
        breakingNewsRecycleViewAdapter.setIsMyself(isMyself);
    }

    /**
     * 实现上拉加载更多 - 下拉刷新
     */
    public void loadData(Constant.ActionType actionType, int isMyself) {
        // For a refresh breakingNews stays null, so publishDate stays null and the query asks for
        // the first page.
        ContentDigestVo breakingNews = null;
        String publishDate = null;
        switch (actionType) {
            case AUTO_PULL_DOWN_TO_REFRESH:
            case PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";

                // 判断网络是否连接
                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    T.show(MyBreakingNewsActivity.this,
                            getString(R.string.network_error), Toast.LENGTH_LONG);
                    mRefreshLayout.finishRefresh();
                }

                break;
            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = "old";
                // With no rows, breakingNews stays null, so a load-more query is sent without a
                // date, like a refresh, but its result is appended because mCurrentOperator is
                // "old".
                int size = breakingNewsRecycleViewAdapter.getData().size();
                if (size > 0) {
                    breakingNews = breakingNewsRecycleViewAdapter.getItem(size - 1)
                            .getBreakingNewsVo().getContentDigestVo();
                }
                break;

            default:
                break;
        }

        if (breakingNews != null) {
            Date date = breakingNews.getSortDate();
            // A last row without a sort date also leaves publishDate null.
            if (date != null) {
                // The pattern gives a 24-hour date and time to the second, formatted in the
                // device's default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                publishDate = formatter.format(date);
            }
        }
        // Each query asks for at most 20 items; the handler treats any non-empty reply as a page
        // to show.
        MelrarioCloudQueryBreakingNewsListRequest request = new MelrarioCloudQueryBreakingNewsListRequest(publishDate, 20, isMyself);
        request.setHandler(handler);
        Thread thread = new Thread(request);
        thread.start();
    }


    @Override
    public void onClick(View v) {
        // The create buttons also use this listener but have no case here, so only the back button
        // acts.
        switch (v.getId()) {
            // 点击返回
            case R.id.back:
                finish();
                break;
        }
    }
}
