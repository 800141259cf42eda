/*
 * Shows a two-column grid of recommended news for one channel and pages through the results 20 at
 * a time. initData shows a loading dialog and runs the cloud request on a new thread, and the
 * request reports back to mHandler as message 4103. handleHotSearchContent then closes the dialog,
 * fills or extends the adapter and advances mPageNum. The channel id and title come from the
 * launching intent, and both the load-more gesture and the empty view call initData again with the
 * current page number.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.RecommendActivityListAdapter;
import com.melrario.news.adapter.RecommendNewsListMultipleItem;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryRecommendNewsListRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

//精彩推荐，推荐新闻栏目页面

public class NewsRecommendActivity extends BaseCtrlActivity {
    private static final String TAG = "NewsRecommendActivity";
    /**
     * mPageNum is the next page to request; it starts at 1 and goes up by one only after a
     * non-empty page arrives.
     */
    private Integer mChannelId, mPageNum;
    private String mTitle;
    private RecyclerView recommendRecyclerView;
    private RelativeLayout recommend_foot;
    private RecommendActivityListAdapter mAdapter;
    private SmartRefreshLayout recommend_layout;
    private ImageView mBack;
    private TextView mTitle_text;
    private View mEmptyView;
    private GridLayoutManager manager;
    private boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_recommend);
        UIHelper.initWindowByDrawble(this);
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initView();
        initData();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages other than 4103 are ignored.
            switch (msg.what) {
                case 4103:
                    MelrarioCloudQueryRecommendNewsListRequest request = (MelrarioCloudQueryRecommendNewsListRequest) msg.obj;
                    // 成功和失败都交给处理方法，以便关闭加载框
                    handleHotSearchContent(request);

                    break;
            }
        }
    };

    /**
     * The dialog is closed and finishLoadMore is called on every path, so the footer does not stay
     * in its loading state.
     */
    private void handleHotSearchContent(MelrarioCloudQueryRecommendNewsListRequest request) {

        dismissLoadingDlg();
        if (request != null && request.isOperationSuccess()) {
            List<RecommendNewsDetailVo> result = request.getResult();

            // The empty view appears only when nothing is shown and the page is empty; an empty
            // later page shows a no-more toast instead.
            if (mAdapter.getItemCount() == 0 && (result == null || result.isEmpty())) {
                mEmptyView.setVisibility(View.VISIBLE);
                recommend_layout.finishLoadMore();

            } else if (result != null && result.size() > 0) {

                //加载更多功能实现
                List<RecommendNewsListMultipleItem> res = NewsDataUtils.setRecommendNewsListMultipleItemData((result));

                // Page 1 replaces the data and later pages append; for example, the call with
                // mPageNum 2 adds its 20 items after the first 20.
                if (mPageNum > 1) {
                    mAdapter.addData(res);
                } else {
                    mAdapter.setNewData(res);

                }

                mAdapter.notifyDataSetChanged();

                recommend_layout.finishLoadMore();
                // Advanced only here, so a failed or empty page is asked for again with the same
                // number next time.
                mPageNum += 1;
            } else {
                recommend_layout.finishLoadMore();
                T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
            }
        } else {


            // A failure shows the empty view even when earlier pages are on screen; tapping it
            // retries the same page.
            mEmptyView.setVisibility(View.VISIBLE);
            recommend_layout.finishLoadMore();
        }

    }


    @Override
    protected void initView() {
        super.initView();

        View titleView = findViewById(R.id.title_layout);
        if (titleView != null) {
            AppUtils.setViewHeight(titleView, this);
        }


        mPageNum = 1;

        Intent intent = getIntent();
        // Uses channel 1 when the intent carries no channelid extra.
        mChannelId = intent.getIntExtra("channelid", 1);
        mTitle = intent.getStringExtra("recommend_title");
        // Falls back to a fixed title when none is passed or the passed one is empty.
        if (mTitle == null || mTitle.isEmpty()) {
            mTitle = "精彩推荐";
        }
        mTitle_text = findViewById(R.id.title);
        mTitle_text.setText(mTitle);


        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEmptyView = findViewById(R.id.empty_view);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        recommendRecyclerView = findViewById(R.id.recyclerView);


        recommend_layout = findViewById(R.id.recommend_layout);
        // Only load-more is used; pull to refresh is turned off.
        recommend_layout.setEnableRefresh(false);


        //1.设置recyclerview的布局
        // 两列  grid
        manager = new GridLayoutManager(this, 2);
        recommendRecyclerView.setLayoutManager(manager);

        //2.初始化适配器
        mAdapter = new RecommendActivityListAdapter(this);

        //开启加载动画
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //3.设置适配器
        recommendRecyclerView.setAdapter(mAdapter);
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());




        recommend_foot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.recommend_list_foot, null);
        mAdapter.addFooterView(recommend_foot);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each grid item wraps a RecommendNewsDetailVo; when that is null the tap does
                // nothing.
                RecommendNewsListMultipleItem item = (RecommendNewsListMultipleItem) adapter.getItem(position);
                RecommendNewsDetailVo recommendNewsDetailVo = item.getDigestVo();


                if (recommendNewsDetailVo != null)
                //点击事件
                {
                    IntentSelector.recommendOpenActivity(NewsRecommendActivity.this, recommendNewsDetailVo, 2);
                    // Logs an analytics event for each recommendation that is opened.
                    MobclickAgent.onEvent(NewsRecommendActivity.this, "news_recommend_column");
                }


            }
        });

        recommend_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                  initData();
            }
        });


    }

    @Override
    protected void initData() {

        showLoadingDlg("正在加载...");
        mEmptyView.setVisibility(View.GONE);
        // Asks for page mPageNum of 20 items for the channel; the same call serves the first load,
        // load-more and retry.
        MelrarioCloudQueryRecommendNewsListRequest request = new MelrarioCloudQueryRecommendNewsListRequest(mChannelId, mPageNum, 20);
        request.setHandler(mHandler);

        new Thread(request).start();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears any queued result messages so none is handled after the screen is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(4103);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
