/*
 * Shows the signed-in user's saved news as a list, fetched from the cloud service and removable by
 * long-press. Loading starts in initData on every onResume: it runs a get-all request on a new
 * thread and hands it nHandler, whose messages carry the finished request back to
 * handleGetAllCollection or handleDeleteCollection. onCreate must run initView before
 * updateDayAndNight, because the theme step writes to views that initView looks up. The adapter is
 * the only holder of the shown items: results replace its contents, and deletes remove entries
 * from it by id.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.NewsCollectAdapter;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.bean.User;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.NewsCollectManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserCollectionRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.dialog.DeleteItemDialog;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:新闻收藏列表
 */
public class NewsCollectActivity extends BaseNewsActivity {
    private static final String TAG = "NewsFavoriteActivity";

    private TextView title;
    private ImageView mEmptyView;
    private NewsCollectAdapter mAdapter;
    private ListView mListView;
    private TextView mPrompt;

    private RelativeLayout favorite_list_layout;// 列表整体
    /**
     * Read once in onCreate from shared preferences; later changes to the preference only take
     * effect when the activity is created again.
     */
    private boolean isNight = false;
    private View favorite_mask;
    private View title_bar_divider;

    private List<NewsCollect> mDigestList;

    /**
     * Each message's obj is cast to the request type that matches its what code, so a code and its
     * request class must stay paired; other codes are ignored.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4165:
                    MelrarioCloudGetAllUserCollectionRequest recRequest = (MelrarioCloudGetAllUserCollectionRequest) msg.obj;
                    handleGetAllCollection(recRequest);
                    break;
                case 4167:
                    MelrarioCloudDeleteUserCollectionRequest dRequest = (MelrarioCloudDeleteUserCollectionRequest) msg.obj;
                    handleDeleteCollection(dRequest);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param request 取消收藏的回调函数
     */
    private void handleDeleteCollection(MelrarioCloudDeleteUserCollectionRequest request) {
        // The loading dialog is dismissed first, so it closes even when the request failed or
        // returned false.
        dismissLoadingDlg();
        if (request == null || !request.isOperationSuccess()) {
            L.e("取消收藏失败");
            return;
        }
        // 请求成功
        if (request.getResult()) {
            // 取消收藏成功
            mAdapter.removeItems(request.getDeleteId());
        } else {
            T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
        }
    }

    /**
     * @param request 获取所有收藏的回调函数
     */
    @Override
    protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest request) {
        // The result is applied in three ways: a failed request leaves the list untouched, a null
        // result shows a toast and also leaves it, and an empty result clears the adapter so the
        // list's empty view appears.
        dismissLoadingDlg();
        if (request == null || !request.isOperationSuccess()) {
            L.e("获取新闻收藏列表失败");
            return;
        }
        List<UserCollectionVo> mCollectionVoList = request.getResult();
        if (null == mCollectionVoList) {
            T.showShort(AppContext.getInstance(), "数据异常", 2);
            return;
        }
        if (mCollectionVoList.isEmpty()) {//数据为空
            // 清空适配器
            mAdapter.clear();
        } else {
            // Each cloud item becomes one NewsCollect, with its numeric content id stored as a
            // string; for example, three returned items give three rows.
            List<NewsCollect> mNewsCollectList = new ArrayList<>();
            for (UserCollectionVo collectionVo : mCollectionVoList) {
                NewsCollect news = new NewsCollect();
                news.setContentId(collectionVo.getContentId().toString());
                news.setContentType(collectionVo.getContentType());
                news.setTitle(collectionVo.getTitle());
                news.setTitleImg(collectionVo.getTitleImg());
                news.setH5Url(collectionVo.getH5Link());
                mNewsCollectList.add(news);
            }
            if (!mNewsCollectList.isEmpty()) {
                // 清空适配器
                mAdapter.clear();
                // 添加数据列表
                mAdapter.appendList(mNewsCollectList, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_favorite);
        // The night flag is read before any view is themed, and initView must come before
        // updateDayAndNight because that method uses title, mListView and the other views it
        // finds.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        UIHelper.initWindowByDrawble(this);
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // In day mode only the title colour is set; every other view keeps the look from its
        // layout.
        if (isNight) {
            title_bar_divider.setBackgroundResource(R.color.coclor_dddddd_night);
            favorite_mask.setBackgroundResource(R.drawable.bg_mask_night);
            favorite_list_layout.setBackgroundResource(R.color.white_night);
            mListView.setBackgroundResource(R.color.coclor_f8f8f8_night);
            title.setTextColor(0xFF7E7E7E);
            mEmptyView.setImageResource(R.drawable.empty_news_favorite_night);
        } else {
            title.setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    protected void initView() {
        View bar = findViewById(R.id.title_bar);
        // The height is adjusted only when the layout has a title bar.
        if (bar != null)
            AppUtils.setViewHeight(bar, this);
        initTitleBar();
        title_bar_divider = findViewById(R.id.title_bar_divider);
        favorite_mask = findViewById(R.id.favorite_mask);
        favorite_list_layout = (RelativeLayout) findViewById(R.id.favorite_list_layout);
        initEmptyView();
        initListView();
    }

    private void initEmptyView() {
        mEmptyView = (ImageView) findViewById(R.id.empty_view);
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setVisibility(View.VISIBLE);
        // With mEmptyView set as the empty view, the list shows the image on its own whenever the
        // adapter holds no items.
        mListView.setEmptyView(mEmptyView);
        mAdapter = new NewsCollectAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Ids below zero are ignored; otherwise id is used as the adapter index for the
                // tapped row.
                if (id < 0) return;
                NewsCollect newsCollect = (NewsCollect) mAdapter.getItem((int) id);
                ContentDigestVo content = new ContentDigestVo();
                // The stored string id is parsed back to an Integer, so a non-numeric content id
                // would throw NumberFormatException here.
                content.setContentId(Integer.valueOf(newsCollect.getContentId()));
                content.setSpecialType(0);
                content.setH5Link(newsCollect.getH5Url());
                content.setContentType(newsCollect.getContentType());
                content.setTitle(newsCollect.getTitle());
                IntentSelector.openActivity(NewsCollectActivity.this, content, 2);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The delete runs in onDelete; pressing cancel does nothing.
                final DeleteItemDialog dlg = new DeleteItemDialog(NewsCollectActivity.this);
                dlg.setOnCallBack(new DeleteItemDialog.CallBack() {

                    @Override
                    public void onDelete() {
                        dlg.dismiss();
                        NewsCollect mCollect = (NewsCollect) mAdapter.getItem(position);
                        // 查询用户信息
                        User user = UserManager.getInstance(
                                AppContext.getInstance().getDatabaseHelper()).getUserInfo();
                        // Without a stored user or user id, the delete ends here with no message.
                        if (null == user || null == user.getUserId()) {
                            return;
                        }
                        List<Integer> mList = new ArrayList<>();
                        mList.add(Integer.valueOf(mCollect.getContentId()));

                        // Only the content id is sent. The reply comes back through nHandler,
                        // where handleDeleteCollection closes the dialog opened below.
                        MelrarioCloudDeleteUserCollectionRequest deCollection = new MelrarioCloudDeleteUserCollectionRequest((Integer.valueOf(mCollect.getContentId())));
                        deCollection.setHandler(nHandler);
                        new Thread(deCollection).start();
                        showLoadingDlg("操作中，请稍后...");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }
        });
    }

    @Override
    protected void initTitleBar() {
        // Any exception in these steps is caught and printed, and the remaining steps are skipped;
        // for example, if favorite_layout is missing, the title is never found or set.
        try {
            super.initTitleBar();
            // 隐藏收藏和分享按钮
            findViewById(R.id.favorite_layout).setVisibility(View.GONE);
            findViewById(R.id.share).setVisibility(View.GONE);
            title = (TextView) this.findViewById(com.ms.banner.R.id.title);
            title.setVisibility(View.VISIBLE);
            title.setText("我的收藏");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Nothing is requested unless the login flag is true and a user with an id is stored; in
        // that case no loading dialog appears and the list keeps what it already shows.
        boolean mLoginStatus = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
        if (!mLoginStatus) {
            return;
        }
        // 查询用户信息
        User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        if (null == user || null == user.getUserId()) {
            return;
        }

        showLoadingDlg("加载中，请稍后...");
        MelrarioCloudGetAllUserCollectionRequest request = new MelrarioCloudGetAllUserCollectionRequest();
        request.setHandler(nHandler);
        // The request runs off the main thread; its result reaches handleGetAllCollection through
        // nHandler.
        new Thread(request).start();

    }

    @Override
    public void onResume() {
        super.onResume();
        AppContext appContext = (AppContext) getApplicationContext();
        if (appContext.getPlayer() != null) {
            // A player held by the application is destroyed whenever this screen comes to the
            // front.
            appContext.getPlayer().onPlayerDestroy();
        }
        // Data reloads on every resume, so the list is fetched again after returning from an
        // opened article.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Deletes one collected item from the local database, wrapping it in a one-element list
     * because deleteNewsCollect takes a list; it runs as a Runnable so it can be given to a
     * thread.
     */
    class NewsCollectTask implements Runnable {

        private NewsCollect mNewsCollect;

        public NewsCollectTask(NewsCollect digest) {
            this.mNewsCollect = digest;
        }

        @Override
        public void run() {
            List<NewsCollect> mDigestList = new ArrayList<>();
            mDigestList.add(mNewsCollect);
            NewsCollectManager.getInstance(AppContext.getInstance().getDatabaseHelper()).deleteNewsCollect(mDigestList);
        }
    }
}
