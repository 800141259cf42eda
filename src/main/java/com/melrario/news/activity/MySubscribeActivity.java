/*
 * Shows the user's subscribed columns in a pull-to-refresh list that loads page by page from the
 * cloud, and lets the user subscribe to, unsubscribe from or open a column. Each network request
 * runs on its own thread and reports back through nHandler, which dispatches on msg.what to the
 * page, insert or delete handler on the UI thread. The click listener, loadData and those handlers
 * share mPageNo, mCurrentAddPosition and mCurrentDeletePosition. onCreate must build the views
 * before updateDayAndNight colours them, and onResume reloads the first page each time the screen
 * comes back.
 */
package com.melrario.news.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.MySubscribeAdapter;
import com.melrario.news.bean.NewsColumn;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetUserSpeciaRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称： MySubscribeActivity.java
 * 描述： 我的订阅
 */
public class MySubscribeActivity extends BaseNewsActivity {
    /**
     * 日志Tag
     */
    private final static String TAG = "MySubscribeActivity";
    /**
     * The "add more" entry, which opens the recommend screen; updateDayAndNight swaps its icon and
     * background.
     */
    public TextView mSubscribeAdd;
    /**
     * Read once in onCreate from preferences. updateDayAndNight and the empty view in initView
     * both branch on it, and neither of them rereads the preference.
     */
    private boolean isNight;
    private MySubscribeAdapter mAdapter;
    private ListView mListView;
    /**
     * 我的订阅back按钮
     */
    public RelativeLayout mBack;
    /**
     * "我的订阅"
     */
    public TextView mTitle;
    /**
     * 用户登陆信息
     */
    private User mUser;
    /* 正在添加/删除的列表位置，-1 表示当前无进行中的操作 */
    private int mCurrentAddPosition = -1;
    private int mCurrentDeletePosition = -1;
    /* 当前页码 */
    public int mPageNo = 1;
    /**
     * Header that shows the last update time keyed by TAG; initView wires it in as the list's pull
     * listener.
     */
    private PtrClockHeader mPtrClockHeader;
    /**
     * 静态工厂方法
     * @return
     */
    public static MySubscribeActivity newInstance() {
        return new MySubscribeActivity();
    }

    private PullToRefreshListView mRefreshableView;

    public LinearLayout more_view;
    public View line_mysubscribe;
    private FrameLayout new_list_layout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreateView");
        // The theme flag has to be read before initView, which uses it to colour the empty view.
        isNight = (boolean)SPUtils.get(AppContext.getInstance(),"isNight", false);
        setContentView(R.layout.acticity_mysubscribe_news);
        UIHelper.initWindowByDrawble(this);
        // initView runs before updateDayAndNight because updateDayAndNight dereferences views that
        // initView looks up; in the reverse order those fields would still be null.
        initView();
        updateDayAndNight();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Hides the favourite and share controls of the shared title bar and shows the title text.
        findViewById(R.id.favorite_layout).setVisibility(View.GONE);
        findViewById(R.id.share).setVisibility(View.GONE);
        mTitle = (TextView) findViewById(com.ms.banner.R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("我的订阅");
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {
            mRefreshableView.getRefreshableView().setBackgroundResource(R.color.coclor_f8f8f8_night);
            new_list_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            line_mysubscribe.setBackgroundResource(R.color.line_color_night);
            more_view.setBackgroundResource(R.color.white_night2);
            mSubscribeAdd.setBackgroundResource(R.color.white_night2);
            Drawable drawable= getResources().getDrawable(R.drawable.icon_add_selector_night);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to its minimum size first; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSubscribeAdd.setCompoundDrawables(drawable, null, null, null);
        } else {
            mRefreshableView.getRefreshableView().setBackgroundResource(R.color.white);
            new_list_layout.setBackgroundResource(R.color.white);
            line_mysubscribe.setBackgroundResource(R.color.line_color);
            more_view.setBackgroundResource(R.color.white);
            mSubscribeAdd.setBackgroundResource(R.color.white);
            Drawable drawable= getResources().getDrawable(R.drawable.icon_add_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSubscribeAdd.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void initView() {
        // Retry from the load-error background asks for page one again.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {

            @Override
            public void onError() {
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        View toolBar = findViewById(R.id.title_bar);
        if (toolBar != null) {
            AppUtils.setViewHeight(toolBar, this);
        }
       new_list_layout = (FrameLayout) findViewById(R.id.new_list_layout);
        more_view = (LinearLayout) findViewById(R.id.more_view);
        line_mysubscribe = findViewById(R.id.line_mysubscribe);
        mBack = (RelativeLayout) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTitleBar();
        // "添加更多"点击事件
        mSubscribeAdd = (TextView) findViewById(R.id.my_subscribe_add);
        mSubscribeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentSelector.openActivity(MySubscribeActivity.this, RecommendSubScribeActivity.class, null, 0, 2);
            }
        });
        mRefreshableView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        // BOTH enables pull-down, which reloads page one, and pull-up, which fetches the next
        // page; the listener below routes both to loadData.
        mRefreshableView.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments (false, true) select the end-of-list loading layout, so this label applies
        // to the pull-up footer.
        ILoadingLayout startLabels = mRefreshableView
                .getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel("上拉刷新...");
        mListView = mRefreshableView.getRefreshableView();
        mAdapter = new MySubscribeAdapter(
                MySubscribeActivity.this,
                mOnChildItemClickListener);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
        View emptyView = View.inflate(MySubscribeActivity.this,
                R.layout.item_subscribe_null, null);
        ImageView empty_img = (ImageView) emptyView.findViewById(R.id.empty_img);
        // The empty view is coloured for night mode only here, once, since updateDayAndNight does
        // not touch it.
        if (isNight) {
            emptyView.setBackgroundResource(R.color.white_night);
            empty_img.setImageResource(R.drawable.icon_no_night_subscribe);
        }
        mListView.setEmptyView(emptyView);
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                MobclickAgent.onEvent(MySubscribeActivity.this,"news_list_new");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                MobclickAgent.onEvent(MySubscribeActivity.this,"news_list_old");
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });
        mPtrClockHeader = (PtrClockHeader) findViewById(R.id.ptr_clock_header);
        mPtrClockHeader.setLastUpdateTime(TAG, -1L);
        mRefreshableView.setPullListener(mPtrClockHeader);
        mPtrClockHeader.setChannelName(TAG);

        // Cached once. The click listener rejects taps with a retry toast when the user is null or
        // has no id, and enterSpecialColumnActivity parses this id.
        mUser = Config.getInstance().getUser(AppContext.getInstance());
    }

    /**
     * Sets mPageNo for the action and starts a page request on a new thread; the result arrives at
     * nHandler. Pull-down resets the page to 1 and pull-up increments it, for example from 2 to 3.
     * Any other action type is ignored.
     */
    private void loadData(Constant.ActionType actionType) {
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:
                mPageNo = 1;
                break;
            case PULL_UP_TO_LOAD_MORE:
                // An empty list has no page to continue from, so pull-up only stops the refresh
                // animation and sends nothing.
                if (mAdapter.getCount() == 0){
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    mRefreshableView.onRefreshComplete();
                    return;
                }
                mPageNo++;
                break;
            default:
                return;
        }

        MelrarioCloudGetUserSpeciaRequest request = new MelrarioCloudGetUserSpeciaRequest(mPageNo);
        request.setHandler(nHandler);
        new Thread(request).start();
    }


    /***
     * 点击事件
     */
    private View.OnClickListener mOnChildItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(mUser == null || mUser.getUserId() == null){
                T.showShort(MySubscribeActivity.this, getString(R.string.retry_tip), 2);
                return;
            }
            // Every row shares this one listener, so it finds the tapped row by walking the
            // visible rows and comparing v with each row's buttons. index is the adapter position,
            // while getChildAt needs the offset from the first visible row.
            for (int index = mListView.getFirstVisiblePosition(); index <= mListView
                    .getLastVisiblePosition(); index ++) {
                if (mAdapter.getCount() <= 0) {
                    return;
                }
                View convertView = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
                View itemView = convertView
                        .findViewById(R.id.item_my_subscribe);
                // Rows whose layout lacks item_my_subscribe are skipped.
                if (itemView == null){
                    continue;
                }
                UserChannelVo channel = mAdapter.getItem(index);
                View mImageHand = itemView.findViewById(R.id.subscribe);
                View mBigImageHand = itemView.findViewById(R.id.big_subscribe);
                if (v == mImageHand || v == mBigImageHand) {
                    // A null status, or any status other than STATUS_OK, counts as not subscribed,
                    // so the tap subscribes; otherwise it unsubscribes.
                    if (channel.getStatus() == null || !Integer.valueOf(Constant.STATUS_OK).toString().equals(channel.getStatus())){
                        // Only one subscribe request may be in flight, because the handler finds
                        // the item by this stored position. A second tap is dropped until
                        // handleInsertSpecialColumn resets the position to -1.
                        if (-1 != mCurrentAddPosition){
                            return;
                        }
                        mCurrentAddPosition = index;
                        MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(
                                channel.getChannelId());
                        request.setHandler(nHandler);
                        new Thread(request).start();
                        MobclickAgent.onEvent(MySubscribeActivity.this,"subscribe_on");
                        return;
                    } else {
                        // The same single-request rule applies to unsubscribing, through
                        // mCurrentDeletePosition.
                        if (-1 != mCurrentDeletePosition){
                            return;
                        }
                        mCurrentDeletePosition = index;
                        MelrarioCloudDeleteUserChannelRequest request = new MelrarioCloudDeleteUserChannelRequest(
                                channel.getChannelId());
                        request.setHandler(nHandler);
                        new Thread(request).start();
                        MobclickAgent.onEvent(MySubscribeActivity.this,"subscribe_off");
                    }
                }
                // A tap on the row body rather than on a subscribe button opens the column detail.
                if (v == itemView
                        .findViewById(R.id.my_subscribe_itemclik)) {
                    // 进入栏目详细页
                    enterSpecialColumnActivity(mAdapter.getItem(index));
                }
            }
        }
    };

    /**
     * handler处理
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the request that finished, and the case value tells which request type
            // to cast it to.
            switch (msg.what) {
            case 4131:
                MelrarioCloudInsertUserChannelRequest request_insert = (MelrarioCloudInsertUserChannelRequest)msg.obj;
                handleInsertSpecialColumn(request_insert);
                break;
            case 4130:
                MelrarioCloudDeleteUserChannelRequest request_delete = (MelrarioCloudDeleteUserChannelRequest)msg.obj;
                handleDeleteSpecialColumn(request_delete);
                break;
            case 4129:
                MelrarioCloudGetUserSpeciaRequest request_column = (MelrarioCloudGetUserSpeciaRequest)msg.obj;

                if (!request_column.isOperationSuccess()) {
                    // A failed page request rolls mPageNo back so that the same page is asked for
                    // next time. For example, a failed load of page 3 leaves it at 2, and the next
                    // pull-up asks for 3 again. Page 1 is never decremented.
                    if (1 != mPageNo)
                        mPageNo --;

                    mRefreshableView.onRefreshComplete();

                    // 从数据库中提取所有的栏目信息
                    List<NewsColumn> columns = ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getAllSubscribeColumns();
                    List<UserChannelVo> userChannelVos = new ArrayList<UserChannelVo>();
                     if (columns != null && columns.size() > 0) {

                         for (int i = 0; i < columns.size(); i++) {
                             UserChannelVo userChannelVo = new UserChannelVo();
                             NewsColumn channelVo = columns.get(i);
                             userChannelVo.setChannelName(channelVo.getName());
                             // The stored id must be a decimal string, or Integer.valueOf throws.
                             userChannelVo.setChannelId(Integer.valueOf(channelVo.getId()));
                             userChannelVo.setChannelDesc(channelVo.getDescription());
                             userChannelVo.setChannelImg(channelVo.getLogo());
                             userChannelVo.setStatus(Constant.STATUS_OK.toString());

                             userChannelVos.add(userChannelVo);
                         }

                         if (userChannelVos.isEmpty()){
                             mAdapter.clear();
                         } else {
                             mAdapter.clear();
                             mAdapter.appendDataList(userChannelVos, false);
                         }
                     } else {
                         // When nothing is stored locally either, the error background is shown,
                         // and its retry runs the listener set in initView.
                         showContent(BackGroundType.DEFAULT_ERROR);
                     }

                    // Returning here means handleSpecialColumn is reached only for successful
                    // requests.
                    return;
                }
                handleSpecialColumn(request_column);
                break;
            default:
                break;
            }
        }
    };

    /***
     * 删除订阅
     * @param request
     */
    private void handleDeleteSpecialColumn(MelrarioCloudDeleteUserChannelRequest request) {
        if (request.isOperationSuccess()) {
            // mCurrentDeletePosition, set by the click listener, identifies the item. It is
            // removed from the list and, by channel id, from local storage, so the offline
            // fallback no longer shows it.
            UserChannelVo object = mAdapter.getItem(mCurrentDeletePosition);
            object.setStatus(Integer.valueOf(Constant.STATUS_NO).toString());
            // 更新ui
            mAdapter.remove(mCurrentDeletePosition);
            ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).deleteSubscribeColumns(object.getChannelId().toString());
            T.showShort(AppContext.getInstance(), "退订成功", 1);
        } else {
            T.showShort(AppContext.getInstance(), "退订失败", 0);
        }
        // Reset in both branches so that a failed unsubscribe does not block later taps.
        mCurrentDeletePosition = -1;
    }

    /***
     * 添加订阅
     * @param request
     */
    private void handleInsertSpecialColumn(MelrarioCloudInsertUserChannelRequest request) {
        if (request.isOperationSuccess()) {
            // The item stays in the list with its status set to STATUS_OK, so the next tap on its
            // button takes the unsubscribe branch. It is also stored locally, and a storage
            // failure is only logged.
            UserChannelVo object = mAdapter.getItem(mCurrentAddPosition);
            object.setStatus(Integer.valueOf(Constant.STATUS_OK).toString());

            // 保存到本地数据库
            if (!ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertSubscribeColumns(object)){
                L.e(TAG, "保存专栏到本地失败");
            }

            T.showShort(AppContext.getInstance(), "订阅成功", 1);
        } else {
            T.showShort(AppContext.getInstance(), "订阅失败", 0);
        }
        // Reset in both branches so that a failed subscribe does not block later taps.
        mCurrentAddPosition = -1;
    }

    /***
     * 处理订阅栏目列表的请求结果
     *
     * @param request
     */
    private void handleSpecialColumn(
            MelrarioCloudGetUserSpeciaRequest request) {

        // The request thread may finish after the user has left, so a finishing activity skips the
        // list update.
        if (isFinishing()){
            return;
        }
        mRefreshableView.onRefreshComplete();

        if (!request.isOperationSuccess()) {
            return;
        }

        List<UserChannelVo> columns = request.getResult();
        // Page 1 replaces the whole list. Later pages are appended with the second argument true,
        // and an empty later page shows a toast instead.
        if (1 == mPageNo) {
            if (columns == null || columns.isEmpty()) {
                mAdapter.clear();
            } else {
                mAdapter.clear();
                mAdapter.appendDataList(columns, false);
            }
        } else {
            if (columns == null || columns.isEmpty()) {
                T.showShort(MySubscribeActivity.this, "没有更多栏目了", 2);
                mRefreshableView.onRefreshComplete();
                return;
            } else {
                mAdapter.appendDataList(columns, true);
            }
        }
    }


    /**
     * 进入专栏新闻详细页面
     *
     * @param columnInfoVo
     */
    private void enterSpecialColumnActivity(UserChannelVo columnInfoVo) {
        Bundle bundle = new Bundle();
        // A null status is defaulted to STATUS_NO on the list item itself, so the copy and the
        // list agree.
        if (columnInfoVo.getStatus() == null){
            columnInfoVo.setStatus(Integer.valueOf(Constant.STATUS_NO).toString());
        }
        // A fresh object with selected fields of the item plus the current user's id is passed as
        // the "news_detail" extra. Integer.valueOf requires that id to be numeric.
        UserChannelVo tempVo = new UserChannelVo();
        tempVo.setChannelId(columnInfoVo.getChannelId());
        tempVo.setStatus(columnInfoVo.getStatus());
        tempVo.setChannelName(columnInfoVo.getChannelName());
        tempVo.setChannelDesc(columnInfoVo.getChannelDesc());
        tempVo.setChannelImg(columnInfoVo.getChannelImg());
        tempVo.setUserId(Integer.valueOf(mUser.getUserId()));
        tempVo.setGroupId(columnInfoVo.getGroupId());
        bundle.putSerializable("news_detail", tempVo);
        if (!isFinishing()) {
            IntentSelector.openActivity(MySubscribeActivity.this,
                    ColumnDetailActivity.class, bundle,
                    0,
                    2);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
    }
    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        // Every return to the foreground reloads page 1, so the list reflects what the server now
        // returns.
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);

    }
    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers the destroyed activity with the leak watcher from AppContext.
        AppContext.getRefWatcher(this).watch(this);

    }

}
