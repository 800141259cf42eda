/*
 * Shows the signed-in user's liked red videos in a list that supports pull-to-refresh, load-more
 * and long-press removal. Queries and unlike requests run on new threads and post their results
 * back through one Handler, split by message code. mCurrentOperator, set in loadData, tells that
 * handler whether a query result replaces the list ("new") or is appended ("old"). Load-more
 * passes the last shown item's sort date as minDate. Refresh passes null. A successful unlike
 * drops the matching row and clears the stored praise flag for mContentId.
 */
package com.melrario.news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.CollectNewsMultipleItem;
import com.melrario.news.adapter.CollectNewsRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.bean.User;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserLikeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryRedVideoLikeListRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.dialog.DeleteItemDialog;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

//云点赞的视频列表
public class RedVideoCollectActivity extends BaseNewsActivity {

    private static final String TAG = "NewsFavoriteActivity";

    /**
     * Stays "none" until loadData runs. With any value other than "new" or "old", the handler
     * drops a query result and only stops the refresh indicators.
     */
    private String mCurrentOperator = "none";

    private boolean isNight;

    private RecyclerView mListView;
    private CollectNewsRecycleViewAdapter mAdapter;
    private SmoothScrollLayoutManager mRecycleManager;

    private RelativeLayout favorite_list_layout;

    private TextView title;
    private TextView mPrompt;
    private View title_bar_divider;
    private View favorite_mask;
    private ImageView mEmptyView;
    private SmartRefreshLayout mRefreshLayout;


    /**
     * Content id of the most recent item chosen for unliking. The handler reads it after a
     * successful delete, so it holds only the latest choice.
     */
    private Integer mContentId;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Results posted from the request threads therefore touch views safely.
     */
    private Handler nHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 点赞列表查询结果
                case 4181:
                    MelrarioCloudQueryRedVideoLikeListRequest queryRequest = (MelrarioCloudQueryRedVideoLikeListRequest) msg.obj;
                    if (queryRequest != null) {
                        // "new" replaces the whole list through handleGetAllCollection. "old"
                        // appends one page to the rows already shown.
                        if ("new".equals(mCurrentOperator)) {
                            handleGetAllCollection(queryRequest);
                        } else if ("old".equals(mCurrentOperator)) {
                            if (queryRequest.isOperationSuccess()) {
                                // Null comes back for a null or empty page, so an empty page adds
                                // nothing but still triggers a redraw.
                                List<CollectNewsMultipleItem> listItem = setNewsMulitpleItemData(queryRequest.getResult());
                                if (listItem != null) {
                                    mAdapter.addData(listItem);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                L.i(TAG, "加载新闻列表失败，channelId：");
                            }
                        }

                    }
                    // Both indicators are stopped for every query message, including failures, so
                    // whichever gesture started the request is ended.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    break;
                // 取消点赞结果
                case 4194:
                    // handleDeleteCollection handles a null request itself.
                    handleDeleteCollection((MelrarioCloudDeleteUserLikeRequest) msg.obj);
                    break;

            }
        }

        ;
    };

    /**
     * Wraps each digest in a list item, keeping order. It returns null, not an empty list, for
     * null or empty input, so every caller must null-check.
     */
    public static List<CollectNewsMultipleItem> setNewsMulitpleItemData(List<ContentDigestVo> newsList) {
        List<CollectNewsMultipleItem> listItem = null;
        if (newsList != null && !newsList.isEmpty()) {
            listItem = new ArrayList<>();
            for (ContentDigestVo item : newsList) {
                CollectNewsMultipleItem multipleItem = new CollectNewsMultipleItem(item);
                listItem.add(multipleItem);
            }
        }
        return listItem;
    }


    /**
     * Removes at most one row, the first whose content id equals collectedId. Integer.equals
     * compares by value, so boxed ids above the cache range still match.
     */
    public void removeItems(Integer collectedId) {
        List<CollectNewsMultipleItem> data = mAdapter.getData();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getContentDigestVo().getContentId().equals(collectedId)) {
                    mAdapter.remove(i);
                    break;
                }
            }
        }
        // Runs even when no row matched, so an already empty list also gets the empty image.
        List<CollectNewsMultipleItem> listNewData = mAdapter.getData();
        if (listNewData.isEmpty()) {
            // 显示空提示
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The loading dialog is dismissed first, whatever the outcome. Success needs a non-null
     * request, a non-null Boolean result and isOperationSuccess. A false result only shows a
     * toast.
     */
    private void handleDeleteCollection(MelrarioCloudDeleteUserLikeRequest deleteRequest) {
        dismissLoadingDlg();
        if (deleteRequest != null && deleteRequest.getResult() != null && deleteRequest.isOperationSuccess()) {
            if (deleteRequest.getResult()) {
                removeItems(deleteRequest.getDeleteId());
                if (mContentId != null) {
                    // For example, mContentId 42 stores false under the key "praise42".
                    SPUtils.put(AppContext.getInstance(), "praise" + mContentId, false);
                }
            } else {
                T.showShort(AppContext.getInstance(), "取消点赞失败", Toast.LENGTH_SHORT);
            }

        } else {
            L.e("取消点赞失败");
            T.showShort(AppContext.getInstance(), "取消点赞失败", Toast.LENGTH_SHORT);
        }
    }


    /**
     * On a null result list it shows a toast and returns, leaving the old rows. On an empty one it
     * shows the empty image and returns, also without clearing the adapter. Only a non-empty list
     * hides the image and replaces the data.
     */
    protected void handleGetAllCollection(MelrarioCloudQueryRedVideoLikeListRequest queryRequest) {
        dismissLoadingDlg();
        if (queryRequest != null && queryRequest.isOperationSuccess()) {
            List<ContentDigestVo> likesList = queryRequest.getResult();
            List<CollectNewsMultipleItem> listNewData = null;
            if (likesList == null) {
                T.showShort(AppContext.getInstance(), "数据异常", 2);
                return;
            } else if (likesList.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                mEmptyView.setVisibility(View.GONE);
                listNewData = setNewsMulitpleItemData(likesList);
            }
            // setNewData replaces the adapter's whole list rather than appending.
            mAdapter.setNewData(listNewData);
            mAdapter.notifyDataSetChanged();
        } else {
            L.e("获取新闻点赞列表失败");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_redvideo_favorite);
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        UIHelper.initWindowByDrawble(this);
        initView();
        // Must follow initView, since title is only assigned in initTitleBar and is null before
        // that.
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // Set after the base call, so the title stays white in both day and night modes.
        title.setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        View title_bar = findViewById(R.id.title_bar);
        if (title_bar != null) {
            AppUtils.setViewHeight(title_bar, this);
        }

        initTitleBar();

        title_bar_divider = findViewById(R.id.title_bar_divider);
        favorite_mask = findViewById(R.id.favorite_mask);

        // The layout lookups at the top of initView include the title setup, so title exists
        // before updateDayAndNight runs.
        favorite_list_layout = (RelativeLayout) findViewById(R.id.favorite_list_layout);

        initEmptyView();

        initListView();
    }


    /**
     * 初始化空视图
     */
    private void initEmptyView() {
        mEmptyView = (ImageView) findViewById(R.id.empty_view);
    }


    private void initListView() {
        mRefreshLayout = findViewById(R.id.new_list_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);

        mListView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(this);
        mListView.setLayoutManager(mRecycleManager);
        mAdapter = new CollectNewsRecycleViewAdapter(this);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mListView.setAdapter(mAdapter);
        mListView.setItemAnimator(new DefaultItemAnimator());

        mListView.setVisibility(View.VISIBLE);
        // The same adapter is set a second time.
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a negative position reported for a row no longer bound to the
                // adapter.
                if (position < 0) {
                    return;
                }

                CollectNewsMultipleItem item = (CollectNewsMultipleItem) mAdapter.getItem(position);
                ContentDigestVo contentDigestVo = item.getContentDigestVo();
                IntentSelector.openActivity(RedVideoCollectActivity.this, contentDigestVo, 2);
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                DeleteItemDialog dlg = new DeleteItemDialog(RedVideoCollectActivity.this);
                dlg.setOnCallBack(new DeleteItemDialog.CallBack() {
                    @Override
                    public void onDelete() {
                        dlg.dismiss();
                        // Uses the position captured when the row was long-pressed.
                        CollectNewsMultipleItem item = (CollectNewsMultipleItem) mAdapter.getItem(position);
                        ContentDigestVo contentDigestVo = item.getContentDigestVo();
                        mContentId = contentDigestVo.getContentId();
                        User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
                        // Without a stored user who has an id, nothing is sent and no loading
                        // dialog appears.
                        if (user != null && user.getUserId() != null) {
                            List<Integer> deleteIds = new ArrayList<>();
                            deleteIds.add(contentDigestVo.getContentId());

                            // The request carries a single content id; the deleteIds list above is
                            // not passed on.
                            MelrarioCloudDeleteUserLikeRequest deleteRequest = new MelrarioCloudDeleteUserLikeRequest(contentDigestVo.getContentId());
                            deleteRequest.setHandler(nHandler);
                            new Thread(deleteRequest).start();
                            // The dialog is shown after the thread starts; handleDeleteCollection
                            // dismisses it.
                            showLoadingDlg("操作中，请稍后...");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return true;
            }
        });

        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Scrolls to the top before reloading, so the replaced list starts from its first
                // row.
                mListView.scrollToPosition(0);//滑动到顶部
                mRecycleManager.scrollToPosition(0);
                mAdapter.notifyDataSetChanged();
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reads the last row's date in loadData, so it needs the rows added by
                // earlier pages.
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });
    }


    @Override
    protected void initTitleBar() {
        try {
            super.initTitleBar();
            findViewById(R.id.favorite_layout).setVisibility(View.GONE);
            findViewById(R.id.share).setVisibility(View.GONE);
            title = (TextView) findViewById(com.ms.banner.R.id.title);
            title.setVisibility(View.VISIBLE);
            title.setText("拍刻点赞");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and sends one query per call. Refresh gestures send a null minDate. Load-more sends
     * the last row's sort date, or null when the list is empty or that date is missing.
     */
    public void loadData(Constant.ActionType actionType) {
        String minDate = null;
        ContentDigestVo vo = null;
        switch (actionType) {
            case AUTO_PULL_DOWN_TO_REFRESH:
            case PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";

                if (!NetUtils.isConnected(AppContext.getInstance())) {
                    T.show(this,
                            getString(R.string.network_error), Toast.LENGTH_LONG);
                    mRefreshLayout.finishRefresh();
                    // This break only leaves the switch. The query below is still sent after the
                    // network toast.
                    break;
                }

                break;

            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = "old";
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    // getItem on the last index gives the oldest loaded row, whose sort date
                    // becomes minDate.
                    vo = mAdapter.getItem(mAdapter.getData().size() - 1).getContentDigestVo();
                }
                break;
            default:
                break;
        }

        if (vo != null && vo.getSortDate() != null) {
            // Formats the date as yyyy-MM-dd HH:mm:ss in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            minDate = sdf.format(vo.getSortDate());
        }

        MelrarioCloudQueryRedVideoLikeListRequest queryRequest = new MelrarioCloudQueryRedVideoLikeListRequest(minDate);
        queryRequest.setHandler(nHandler);
        new Thread(queryRequest).start();
    }

    /**
     * When called, it only proceeds if the login flag is true and a user id is stored. It sends ""
     * instead of null as minDate. It does not change mCurrentOperator, so the handler treats its
     * result by whatever value that field holds.
     */
    @Override
    protected void initData() {
        super.initData();


        // The stored value is unboxed by !isLogin; the default false covers a missing key.
        Boolean isLogin = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
        if (!isLogin) {
            return;
        }
        User appUser = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        if (appUser == null || appUser.getUserId() == null) {
            return;
        }
        String minDate = "";
        showLoadingDlg("加载中，请稍后...");
        MelrarioCloudQueryRedVideoLikeListRequest queryRequest = new MelrarioCloudQueryRedVideoLikeListRequest(minDate);
        queryRequest.setHandler(nHandler);
        new Thread(queryRequest).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this screen resumes, including on return from a video opened from the list,
        // any app-wide player is destroyed.
        AppContext nAPP = (AppContext) getApplicationContext();
        if (nAPP.getPlayer() != null) {
            nAPP.getPlayer().onPlayerDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
