/*
 * Shows a pull-to-refresh, paged list of breaking news posts and handles the comment, link, like
 * and delete actions on each row. Each network call runs as a request object on a new Thread. Its
 * reply comes back through the activity's Handler, which runs on the main thread because it is
 * built there. loadData records in mCurrentOperator whether the load is a refresh or a page
 * append, and the list reply reads that field to decide whether to replace rows, append them, show
 * the empty layout or only toast. Delete requests keep their target id in a map until the reply
 * arrives, so the row is found by id rather than by position.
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

public class BreakingNewsActivity extends BaseNewsActivity implements View.OnClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView newsRecyclerView;
    private SmoothScrollLayoutManager mRecycleManager;
    private PopupWindow mPopWind = null;
    private RelativeLayout mine_title_bg;
    private TextView mine_title_bg_tv;
    private ImageView title_back_img, breaking_button_img;
    private TextView my_create;

    /**
     * Set to "new" by a refresh and to "old" by a load-more in loadData. The list reply uses it to
     * choose between replacing rows and appending them, and between showing the empty layout and a
     * toast. The starting value "none" matches neither branch.
     */
    private String mCurrentOperator = "none";
    private BreakingNewsRecycleViewAdapter breakingNewsRecycleViewAdapter;
    /**
     * Passed unchanged to the adapter and to every list query; nothing in this class assigns it
     * after its declaration.
     */
    private int isMyself = 0;
    private PtrClockRecycleViewHeader mPtrClockHeader;
    /**
     * Breaking news id of each delete request that has not answered yet.
     */
    private final Map<MelrarioCloudDeleteBreakingRequest, Integer> mPendingDeleteIds =
            new HashMap<MelrarioCloudDeleteBreakingRequest, Integer>();
    private RelativeLayout title_bar_layout;
    private RelativeLayout list_layout;
    private LinearLayout empty_breaking_layout;
    private ImageView empty_breaking_img;
    private MyTextView empty_breaking_title, empty_breaking_refresh;
    private RelativeLayout back;

    /**
     * Receives request replies on the main thread, so the adapter, the views and mPendingDeleteIds
     * are only touched from that one thread. Messages with any other what value fall through the
     * switch and have no effect.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4182:// 爆料新闻列表获取
                    // Both indicators are stopped whatever the outcome, because this reply may
                    // answer either a refresh or a load-more.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    MelrarioCloudQueryBreakingNewsListRequest requestListVo = (MelrarioCloudQueryBreakingNewsListRequest) msg.obj;
                    if (requestListVo.isOperationSuccess()) {
                        List<BreakingNewsVo> contentDigestVos = requestListVo.getContentDigestVos();
                        // A null or empty list goes to initEmptyShow, which shows the empty layout
                        // only after a refresh.
                        if (contentDigestVos != null && contentDigestVos.size() > 0) {
                            initEmptyHide();
                            handleRefresh(contentDigestVos);
                        } else {
                            initEmptyShow();
                        }
                    } else {
                        T.showShort(AppContext.getInstance(), getString(R.string.no_more_srror), 2);
                    }
                    break;
                case 4195:// 删除爆料新闻
                    MelrarioCloudDeleteBreakingRequest requestDelete = (MelrarioCloudDeleteBreakingRequest) msg.obj;
                    // The entry is taken out before success is checked, so a failed request leaves
                    // nothing behind in the map.
                    Integer deletedId = mPendingDeleteIds.remove(requestDelete);
                    if (requestDelete.isOperationSuccess()) {
                        String result = requestDelete.getResult();
                        // Only the literal result "success" removes the row; any other result
                        // string is shown to the user as a long toast.
                        if (result.equals("success")) {
                            if (breakingNewsRecycleViewAdapter != null) {
                                // The row is looked up by the id of the deleted item.
                                int deletePosition = breakingNewsRecycleViewAdapter.positionOf(deletedId);
                                // -1 means the id is no longer in the adapter, for example after a
                                // refresh replaced the data, so nothing is removed.
                                if (deletePosition != -1) {
                                    breakingNewsRecycleViewAdapter.remove(deletePosition);
                                    breakingNewsRecycleViewAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            T.show(BreakingNewsActivity.this, requestDelete.getResult(), Toast.LENGTH_LONG);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, since every findViewById in it reads this layout.
        setContentView(R.layout.breaking_news_list);
        UIHelper.initWindowByDrawble(this);
        initView();
    }

    @Override
    public void initView() {
        mine_title_bg = (RelativeLayout) findViewById(R.id.mine_title_bg);
        mine_title_bg_tv = (TextView) findViewById(R.id.mine_title_bg_tv);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_bar_layout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        if (title_bar_layout != null) {
            AppUtils.setViewHeight(title_bar_layout, this);
        }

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
        breakingNewsRecycleViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        newsRecyclerView.setAdapter(breakingNewsRecycleViewAdapter);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must run after the adapter is created, because it passes isMyself to the adapter. It
        // also binds mPtrClockHeader, which handleRefresh uses on every refresh reply.
        initIsMyself();
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Returning to the top before reloading keeps the first page in view when
                // setNewData replaces the rows.
                newsRecyclerView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                breakingNewsRecycleViewAdapter.notifyDataSetChanged();
                MobclickAgent.onEvent(BreakingNewsActivity.this, "news_list_new");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH, isMyself);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                MobclickAgent.onEvent(BreakingNewsActivity.this, "news_list_old");
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE, isMyself);
            }
        });

        // 设置条目的子控件的事件
        breakingNewsRecycleViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's post and its content digest supply every id used in the cases
                // below.
                BreakingNewsVo breakingNewsVo = ((BreakingnewsMultipleItem) adapter.getItem(position)).getBreakingNewsVo();
                ContentDigestVo contentDigestVo = breakingNewsVo.getContentDigestVo();
                switch (view.getId()) {
                    case R.id.item_comment://评论
                        Bundle bundle = new Bundle();
                        bundle.putInt("news_detail_id", contentDigestVo.getContentId());
                        // The comment list receives the content id under the key news_detail_id.
                        IntentSelector.openActivity(BreakingNewsActivity.this, NewsCommentListActivity.class, bundle, 0, 2);
                        break;
                    case R.id.icon_link:
                        IntentSelector.openActivity(BreakingNewsActivity.this, contentDigestVo, 2);
                        break;
                    case R.id.reading_count://点赞
                        // The like flag is stored in preferences per content id, so each device
                        // likes a given item at most once. The shown count is raised locally and
                        // the row redrawn before the request is sent, without waiting for a reply.
                        String praiseKey = "praise" + contentDigestVo.getContentId();
                        Boolean isPraise = (Boolean) SPUtils.get(AppContext.getInstance(), praiseKey, false);//这个是点赞的信息
                        if (!isPraise) {
                            SPUtils.put(AppContext.getInstance(), praiseKey, true);
                            contentDigestVo.setStarCount(contentDigestVo.getStarCount() + 1);
                            adapter.notifyItemChanged(position);
                            MelrarioCloudContentDetailCreateUps contentDetailCreateUpVo = new MelrarioCloudContentDetailCreateUps(contentDigestVo.getContentId(), "news");
                            contentDetailCreateUpVo.setHandler(handler);
                            new Thread(contentDetailCreateUpVo).start();
                        }
                        break;
                    case R.id.delete_item:
                        //删除爆料
                        Integer breakingId = breakingNewsVo.getBreakingNewsId();
                        String user_token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
                        MelrarioCloudDeleteBreakingRequest requestDelete = new MelrarioCloudDeleteBreakingRequest(breakingId, user_token);
                        requestDelete.setHandler(handler);
                        mPendingDeleteIds.put(requestDelete, breakingId);
                        new Thread(requestDelete).start();
                        break;
                }
            }
        });
    }

    /**
     * Called for a reply with no items. After a refresh it swaps the list for the empty layout,
     * whose refresh text issues a new pull-down load. After a load-more the current rows stay and
     * only a short toast is shown.
     */
    public void initEmptyShow() {
        if ("new".equals(mCurrentOperator)) {
            list_layout.setVisibility(View.GONE);
            empty_breaking_layout.setVisibility(View.VISIBLE);
            empty_breaking_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH, isMyself);
                }
            });
            empty_breaking_refresh.setText(R.string.refreshing_breaking);
            empty_breaking_title.setText(R.string.empty_breaking_title);
        } else {
            T.showShort(AppContext.getInstance(), getString(R.string.no_more_breaking), 2);
        }

    }

    public void initEmptyHide() {
        list_layout.setVisibility(View.VISIBLE);
        empty_breaking_layout.setVisibility(View.GONE);
    }

    /**
     * Wraps each post in a multiple-item row in the same order. A refresh replaces the adapter
     * data and stamps the header's last update time; a load-more appends to the end.
     */
    private void handleRefresh(List<BreakingNewsVo> requestList) {
        List<BreakingnewsMultipleItem> dataList = new ArrayList<>();
        for (int i = 0; i < requestList.size(); i++) {
            BreakingnewsMultipleItem breakingnewsMultipleItem = new BreakingnewsMultipleItem(requestList.get(i));
            dataList.add(breakingnewsMultipleItem);
        }
        if ("new".equals(mCurrentOperator)) {// 下拉刷新
            mPtrClockHeader.setLastUpdateTime("breaking_list", System.currentTimeMillis());
            breakingNewsRecycleViewAdapter.setNewData(dataList);
            breakingNewsRecycleViewAdapter.notifyDataSetChanged();
        } else if ("old".equals(mCurrentOperator)) {// 上拉加载
            breakingNewsRecycleViewAdapter.addData(dataList);
            breakingNewsRecycleViewAdapter.notifyDataSetChanged();
        }
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
    }

    /**
     * Sets up the header's update-time channel, with -1 as the time before any list has loaded. It
     * also shows the create and my-posts buttons and hands isMyself to the adapter.
     */
    public void initIsMyself() {
        mPtrClockHeader = (PtrClockRecycleViewHeader) findViewById(R.id.ptr_clock_header);
        mPtrClockHeader.setLastUpdateTime("breaking_list", -1L);
        mPtrClockHeader.setChannelName("breaking_list");
        breaking_button_img.setVisibility(View.VISIBLE);
        my_create.setVisibility(View.VISIBLE);
        mine_title_bg_tv.setText("以澧为荣圈");
        breakingNewsRecycleViewAdapter.setIsMyself(isMyself);
    }

    /**
     * Builds a list query for 20 items. A refresh sends a null sortDate, which means the newest
     * items. A load-more sends the sort date of the adapter's last row, formatted as yyyy-MM-dd
     * HH:mm:ss, as the paging point. The reply reaches the handler as a list-query message.
     */
    public void loadData(Constant.ActionType actionType, int myself) {
        String sortDate = null;// null为最新
        ContentDigestVo contentDigestVo = null;
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:
            case AUTO_PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";
                // When offline, the user is told and the refresh indicator is stopped at once.
                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    T.show(BreakingNewsActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG);
                    mRefreshLayout.finishRefresh();
                    break;
                }
                //请求最新数据
                break;
            case PULL_UP_TO_LOAD_MORE://拉加载
                mCurrentOperator = "old";
                if (breakingNewsRecycleViewAdapter.getData().size() > 0) {
                    contentDigestVo = breakingNewsRecycleViewAdapter.getItem(breakingNewsRecycleViewAdapter.getData().size() - 1).getBreakingNewsVo().getContentDigestVo();
                }
                break;
        }
        // contentDigestVo is set only for a load-more with at least one row. In every other case,
        // or when that row has no sort date, sortDate stays null.
        if (contentDigestVo != null) {
            Date date = contentDigestVo.getSortDate();
            if (date != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sortDate = simpleDateFormat.format(date);
            }
        }
        MelrarioCloudQueryBreakingNewsListRequest requestListVo = new MelrarioCloudQueryBreakingNewsListRequest(sortDate, 20, myself);
        requestListVo.setHandler(handler);
        new Thread(requestListVo).start();
    }

    @Override
    public void onClick(View v) {
        // The login flag is read on every click. The create and my-posts buttons send a logged-out
        // user to the login screen instead.
        Boolean isLogin = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
        switch (v.getId()) {
            case R.id.breaking_button_img:
                if (!isLogin) {
                    Bundle bundle = new Bundle();
                    IntentSelector.openActivity(this, UserLoginActivity.class, bundle, 0, 2);
                    return;
                }
                IntentSelector.openActivity(this, CreateBreakingNewsActivity.class, null, 0, 2);
                break;
            case R.id.my_create:
                if (!isLogin) {
                    Bundle bundle = new Bundle();
                    IntentSelector.openActivity(this, UserLoginActivity.class, bundle, 0, 2);
                    return;
                }
                IntentSelector.openActivity(this, MyBreakingNewsActivity.class, null, 0, 2);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.my_breaking_news:
                if (mPopWind != null) {
                    mPopWind.dismiss();
                }
                break;

        }
    }
}
