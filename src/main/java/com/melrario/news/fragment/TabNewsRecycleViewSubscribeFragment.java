/*
 * Shows a logged-in user's subscription news feed in a pull-to-refresh RecyclerView, topped by a
 * header with two buttons that open the recommended-subscription and my-subscription screens.
 * Refresh, scroll preload and load-more all go through loadData, which starts a background
 * request; the result returns through nHandler to handleRefresh. In mode "new" handleRefresh
 * replaces the list and inserts a block of hot channels; in mode "old" it appends older items.
 * Taps inside a hot-channel block open a channel page, subscribe, or fetch a new hot set, and
 * those results also arrive through nHandler. mCurrentOperator, SubRecommend and
 * LOADING_MORE_INDEX link the request side to the result side, and EventBus strings drive the
 * back-to-top button.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.ColumnDetailActivity;
import com.melrario.news.activity.MySubscribeActivity;
import com.melrario.news.activity.RecommendSubScribeActivity;
import com.melrario.news.adapter.NewsSubscribeMultipleItem;
import com.melrario.news.adapter.NewsSubscribeRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeManager;
import com.melrario.news.rednetcloud.cloudsdk.MelraRioCloudGetHotSubUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQuerySubContentListRequest;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.MyTextView;
import com.melrario.news.widget.PtrClockRecycleViewHeader;
import com.melrario.news.widget.galleryview.GalleryView;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道fragment
 */
public class TabNewsRecycleViewSubscribeFragment extends BaseCtrlFragment {
    private static final String TAG = "NewsRecycleViewSubscribeFragment";
    /**
     * Bundle key under which onSaveInstanceState stores mChannel and onCreateView reads it back.
     */
    private static final String NEWS_CHANNEL = "NewsRecycleViewSubscribeFragment";

    private View mRootView;
    private RecyclerView mListView;
    private SmartRefreshLayout mRefreshableView;
    private View mToast;
    private TextView mToastMsg;

    private SmoothScrollLayoutManager mRecycleManager;
    private NewsSubscribeRecycleViewAdapter mAdapter;
    private View mHeadView;
    private View itemHot;
    /**
     * Supplies the cache key, the clock-header key and the name used in log lines and in
     * onEventMainThread; onCreateView must set it before initView runs, because initView reads its
     * name.
     */
    private NewsChannel mChannel; // 当前频道
    private User mUser;
    /**
     * True while the last refresh carried a hot-channel block. loadData then subtracts one extra
     * slot when it decides whether any news exists to page from.
     */
    private boolean SubRecommend = true;

    TextView add_subscribe;// 添加订阅
    TextView my_subscribe;//我的订阅
    RelativeLayout add_sub_layout, my_sub_layout;
    View bottom_line, top_line, line_center;
    LinearLayout item_add_sub;
    private PtrClockRecycleViewHeader mPtrClockHeader;

    /**
     * Holds only the literals "new", "old" or "none". loadData sets it before sending a request,
     * and handleRefresh checks it to choose between replacing the list and appending to it, so one
     * request has to finish before another changes the mode.
     */
    private String mCurrentOperator = "none";
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    private boolean isNight;
    /**
     * Gate for the scroll-triggered preload: the scroll listener clears it before it requests
     * older news, and handleRefresh sets it again once an "old" response succeeds, with or without
     * items. This stops the threshold row from firing one request after another.
     */
    private boolean LOADING_MORE_INDEX = true;//是否能加载数据
    /**
     * Cleared by the first successful refresh that brings news.
     */
    private boolean mIsFirst = true;
    /**
     * Set in onRefresh and read when a "new" result arrives, so the spinner stays up for at least
     * one second. It starts at -1, which makes the elapsed time huge and the result show at once.
     */
    private long mRefreshStartTime = -1;
    /**
     * 为了设置新增栏目按钮状态用到的变量
     */
    private int mCurrentAddPosition = -1;
    /**
     * Button of the hot row whose change_subscribe child was last tapped; handleHotColumn restores
     * its unsubscribed look when the response arrives.
     */
    MyTextView changeSubscribe;
    private List<GalleryView> mGalleryList = new ArrayList<>();

    public TabNewsRecycleViewSubscribeFragment() {

    }

    /**
     * The channel passed here can be replaced in onCreateView by a saved-instance value, and then
     * by the "arguments" bundle entry if one exists.
     */
    public TabNewsRecycleViewSubscribeFragment(NewsChannel mChannel) {
        this.mChannel = mChannel;
    }

    /**
     * Created on the thread that builds the fragment, so the requests started on background
     * threads deliver their results to this thread. Each case casts msg.obj to one request type,
     * so a code that arrives with a different object fails the cast.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4105:
                    // 获取订阅栏目请求返回
                    final MelrarioCloudQuerySubContentListRequest request = (MelrarioCloudQuerySubContentListRequest) msg.obj;
                    // Only a pull-down refresh waits for the one-second minimum. Older-page
                    // results are shown as soon as they arrive.
                    if ("new" == mCurrentOperator) {
                        long now = System.currentTimeMillis();
                        // Example: a response 300 ms after the pull gives 300 - 1000 = -700, so
                        // handleRefresh runs 700 ms later; a response after 1500 ms gives +500 and
                        // runs at once.
                        long delay = (now - mRefreshStartTime) - 1000;
                        if (delay < 0) {
                            mRefreshableView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    handleRefresh(request);
                                }
                            }, -delay);
                        } else {
                            handleRefresh(request);
                        }
                    } else {// 加载更多数据
                        handleRefresh(request);
                    }
                    break;
                case 4128:
                    //获取推荐栏目
                    MelraRioCloudGetHotSubUserChannelRequest requestGetHotSubUserChannel = (MelraRioCloudGetHotSubUserChannelRequest) msg.obj;
                    handleHotColumn(requestGetHotSubUserChannel);
                    break;
                case 4131:
                    // 新增栏目请求返回
                    MelrarioCloudInsertUserChannelRequest requestAddColumn = (MelrarioCloudInsertUserChannelRequest) msg.obj;
                    handleAddColumn(requestAddColumn);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs after the subscribe request sent from mOnChildItemClickListener. Skips the work if the
     * activity is gone, so no toast or adapter update reaches a finishing screen.
     */
    private void handleAddColumn(MelrarioCloudInsertUserChannelRequest requestAddColumn) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (requestAddColumn.isOperationSuccess()) {
            // Only a confirmed insert marks the channel as subscribed in the adapter. The local
            // database row written before the request is left as it is on failure.
            mAdapter.updateChannelStatus(requestAddColumn.getChannelID());
            T.showShort(getActivity(), "订阅成功", 1);
        } else {
            T.showShort(getActivity(), "订阅失败", 0);
        }
        // The pending row is cleared on both outcomes.
        mCurrentAddPosition = -1;
    }

    /**
     * 请求推荐栏目返回
     */
    private void handleHotColumn(MelraRioCloudGetHotSubUserChannelRequest requestGetHotSubUserChannel) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The tapped button was switched to the subscribed look in onItemChildClick while the
        // request ran; this puts back the unsubscribed look for the current theme before the
        // result is read.
        if (changeSubscribe != null) {
            if (isNight) {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
                changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.red_night));
            } else {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
                changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.unsubscribed_color));
            }
        }
        if (requestGetHotSubUserChannel.isOperationSuccess()) {
            List<UserChannelVo> mUserChannelVo = requestGetHotSubUserChannel.getResult();
            // A successful response with an empty or null list leaves the current hot set on
            // screen and only shows a toast.
            if (mUserChannelVo != null && !mUserChannelVo.isEmpty()) {
                mAdapter.changeHotSubscribe(mUserChannelVo);
            } else {
                T.showShort(getActivity(), "可订阅栏目库存不足了", 2);
            }
        } else {//获取栏目失败
            if (isNight) {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
                changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.red_night));
            } else {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
                changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.unsubscribed_color));
            }
            T.showShort(getActivity(), getString(R.string.retry_tip), 2);
        }
    }

    /**
     * Result side of loadData. Both the refresh and load-more indicators are stopped first, so
     * neither spinner stays up whatever the outcome; a failed response then only switches the
     * screen to content.
     */
    private void handleRefresh(final MelrarioCloudQuerySubContentListRequest request) {
        mRefreshableView.finishRefresh(); // 结束刷新
        mRefreshableView.finishLoadMore(); // 结束加载更多
        if (request.isOperationSuccess()) {
            List<ContentDigestVo> listContentDigest = request.getDigestList();
            List<Object> list = new ArrayList<>();
            List<NewsSubscribeMultipleItem> items;
            // Mode "new" rebuilds the whole list. Mode "old" appends a page.
            if ("new" == mCurrentOperator) {// 下拉加载
                List<UserChannelVo> hotList = request.getHotChannel();
                // With no news, the list holds at most the hot block, and the cache and clock
                // header are left untouched.
                if (listContentDigest == null || listContentDigest.isEmpty()) {//订阅列无新闻
                    // SubRecommend follows whether a hot block came back, and loadData's load-more
                    // check depends on it.
                    if (hotList != null && !hotList.isEmpty()) {
                        SubRecommend = true;
                        if (listContentDigest == null) {
                            list.add(hotList);
                        } else if (listContentDigest.size() >= 3) {
                            list.add(3, hotList);
                        } else {
                            list.add(listContentDigest.size(), hotList);
                        }
                    } else {
                        SubRecommend = false;
                    }

                    //数据重复性检查
                    items = NewsDataUtils.removeSubscribeDuplicateNewData(list, mAdapter.getData());
                    mAdapter.setNewData(items);
                    mAdapter.notifyDataSetChanged();
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                    return;
                }

                // The hot block goes in after the third news item, or at the end when there are
                // fewer. Example: 5 digests put it at index 3 as the 4th entry; 2 digests put it
                // at index 2, after both.
                list.addAll(listContentDigest);
                if (hotList != null && !hotList.isEmpty()) {
                    if (listContentDigest.size() >= 3) {
                        list.add(3, hotList);
                    } else {
                        list.add(listContentDigest.size(), hotList);
                    }
                }
                //数据重复性检查
                items = NewsDataUtils.removeSubscribeDuplicateNewData(list, mAdapter.getData());
                mAdapter.setNewData(items);
                // Also passes the hot list to the adapter directly; this can be null when the
                // server sent none.
                mAdapter.changeHotSubscribe(hotList);
                mAdapter.notifyDataSetChanged();

                // 缓存网络数据
                CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), listContentDigest);

                // The last-update time is keyed by the channel id combined with its area code,
                // matching the -1 entry set in initView.
                mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), System.currentTimeMillis());
                if (mIsFirst) { // 获取到新数据，则不再显示第一次刷新的文字
                    mIsFirst = false;
                }
                showContent(BaseCtrlActivity.BackGroundType.CONTENT);

            } else if ("old" == mCurrentOperator) {// 加载更多
                // Older digests become adapter items through setSubscribeNewsMulitpleItemData and
                // are appended with no duplicate check, unlike a refresh.
                if (listContentDigest != null && !listContentDigest.isEmpty()) {
                    // 有旧数据更新
                    for (ContentDigestVo digest : listContentDigest) {
                        list.add(digest);
                    }
                    items = NewsDataUtils.setSubscribeNewsMulitpleItemData(list);
                    mAdapter.addData(items);
                    LOADING_MORE_INDEX = true;
                } else {
                    // An empty page still reopens the preload gate, so a later scroll can try
                    // again.
                    T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                    LOADING_MORE_INDEX = true;
                }
            }
        } else {// 刷新失败
            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. While registered, onEventMainThread
        // receives every posted String.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // Asks the parent tab container to set its title state when this fragment is inside it.
        if (getParentFragment() instanceof MainTabNewsFragment) {
            ((MainTabNewsFragment) getParentFragment()).setMainNewsTitleHideOrShow(1);
        }
        if (savedInstanceState != null) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }

        // Read after the saved state, so a channel in the arguments wins over a restored one.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (NewsChannel) bundle.getSerializable("arguments");
        }

        // The night flag is read from preferences each time the view is built; onResume passes it
        // on to the adapter.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        mHeadView = inflater.inflate(R.layout.item_add_subscribe, null);
        // 获取User
        mUser = Config.getInstance().getUser(AppContext.getInstance());
        // The root view is kept across view recreation. Only the first call inflates it and wires
        // the views; later calls reuse it, jump to the top and start a refresh once the list is
        // laid out.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_news_recycleview_tab, container, false);
            initView();
            L.e("channel name:" + mChannel.getName() + " onCreateView, initView;");
        } else {
            mListView.post(new Runnable() {

                @Override
                public void run() {
                    mListView.scrollToPosition(0);
                    mRefreshableView.autoRefresh();
                }
            });
        }

        // Runs on every view creation; the AUTO type does not record mActionType.
        loadData(Constant.ActionType.AUTO_PULL_DOWN_TO_REFRESH);
        updateDayAndNight();

        return mRootView;
    }

    /**
     * Switches backgrounds, header icons and divider colours between the day and night resources.
     * It needs the views from initView, so it must not run before the first onCreateView has
     * finished.
     */
    public void updateDayAndNight() {
        if (isNight) {
            mRefreshableView.setBackgroundResource(R.drawable.bg_fragment_news_night);
            mListView.setBackgroundResource(R.color.news_digest_background_color_night);
            item_add_sub.setBackgroundResource(R.color.news_digest_background_color_night);
            add_sub_layout.setBackgroundResource(R.drawable.bg_item_news_night);
            my_sub_layout.setBackgroundResource(R.drawable.bg_item_news_night);

            Drawable drawable = getResources().getDrawable(R.drawable.icon_subscribe_m);
            // setCompoundDrawables needs explicit bounds; the drawable's minimum size is used so
            // it draws at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            my_subscribe.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_recommend_m);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            add_subscribe.setCompoundDrawables(drawable1, null, null, null);

            top_line.setBackgroundResource(R.color.coclor_dddddd_night);
            line_center.setBackgroundResource(R.color.coclor_dddddd_night);
            bottom_line.setBackgroundResource(R.color.coclor_dddddd_night);
        } else {
            mRefreshableView.setBackgroundResource(R.color.news_digest_background_color);
            mListView.setBackgroundResource(R.color.news_digest_background_color);
            item_add_sub.setBackgroundResource(R.color.news_digest_background_color);
            add_sub_layout.setBackgroundResource(R.drawable.my_subscribe_button_selector);
            my_sub_layout.setBackgroundResource(R.drawable.my_subscribe_button_selector);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_subscribe);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            my_subscribe.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_recommend);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            add_subscribe.setCompoundDrawables(drawable1, null, null, null);

            top_line.setBackgroundResource(R.color.coclor_dddddd);
            line_center.setBackgroundResource(R.color.coclor_dddddd);
            bottom_line.setBackgroundResource(R.color.coclor_dddddd);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The toast is hidden until showToast displays it.
     */
    private void initToast(View root) {
        mToast = root.findViewById(R.id.toast);
        mToastMsg = (TextView) root.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * Shows the bar after 300 ms and starts a one-second fade to 10% opacity 500 ms later, then
     * hides it when the fade ends. Nothing happens when initToast has not run.
     */
    private void showToast(final String msg) {
        if (mToast != null && mToastMsg != null) {

            mToast.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mToast.setVisibility(View.VISIBLE);
                    mToastMsg.setText(msg);
                    mToast.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // animation
                            AlphaAnimation aa = new AlphaAnimation(1, 0.1f);
                            aa.setDuration(1000);
                            mToast.startAnimation(aa);
                            aa.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mToast.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 500);
                }
            }, 300);

        }
    }

    /**
     * Builds the header, list, adapter and listeners in one pass. It must run before
     * updateDayAndNight, loadData or any handler result, since all of them use the views and
     * adapter set here.
     */
    protected void initView() {
        super.initView(mRootView);
        initToast(mRootView);
        item_add_sub = (LinearLayout) mHeadView.findViewById(R.id.item_add_sub);
        add_sub_layout = (RelativeLayout) mHeadView.findViewById(R.id.add_sub_layout);
        add_subscribe = (TextView) mHeadView.findViewById(R.id.add_subscribe);
        my_sub_layout = (RelativeLayout) mHeadView.findViewById(R.id.my_sub_layout);
        my_subscribe = (TextView) mHeadView.findViewById(R.id.my_subscribe);
        top_line = (View) mHeadView.findViewById(R.id.top_line);
        line_center = (View) mHeadView.findViewById(R.id.line_center);
        bottom_line = (View) mHeadView.findViewById(R.id.bottom_line);
        add_sub_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentSelector.openActivity(getActivity(), RecommendSubScribeActivity.class, null, 0, 2);
            }
        });
        my_sub_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentSelector.openActivity(getActivity(), MySubscribeActivity.class, null, 0, 2);
            }
        });


        // 获取Pull刷新列表
        mRefreshableView = (SmartRefreshLayout) mRootView.findViewById(R.id.new_list_layout);
        mRefreshableView.setEnableHeaderTranslationContent(true);
        mListView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        mListView.setLayoutManager(mRecycleManager);
        // The same click listener goes both to the constructor and to setClickListener; it handles
        // the clicks inside hot-channel rows.
        mAdapter = new NewsSubscribeRecycleViewAdapter(getActivity(), mOnChildItemClickListener);
        mAdapter.setClickListener(mOnChildItemClickListener);
        mAdapter.openLoadAnimation(1);
        mListView.setAdapter(mAdapter);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();

        // Only the change_subscribe child is handled. It gives the button the subscribed look
        // while the new hot set loads in the background.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NewsSubscribeMultipleItem item = (NewsSubscribeMultipleItem) adapter.getItem(position);
                if (view.getId() == R.id.change_subscribe) {
                    // getViewByPosition works on layout positions, which count the header, while
                    // position indexes the data. Example: with one header, data item 3 lives at
                    // layout position 4.
                    changeSubscribe = (MyTextView) adapter.getViewByPosition(mListView, position + adapter.getHeaderLayoutCount(), R.id.change_subscribe);
                    if (isNight) {
                        changeSubscribe.setBackgroundResource(R.drawable.bg_item_subscribed_night);
                        changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.subscribed_color_night));
                    } else {
                        changeSubscribe.setBackgroundResource(R.drawable.bg_item_subscribed);
                        changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.subscribed_color));
                    }
                    // Parses the user id as an integer; a non-numeric id throws
                    // NumberFormatException here.
                    MelraRioCloudGetHotSubUserChannelRequest request = new MelraRioCloudGetHotSubUserChannelRequest(Integer.valueOf(mUser.getUserId()));
                    request.setHandler(nHandler);
                    new Thread(request).start();
                }
            }
        });

        // Positive dy reaches onScrolledUp and negative dy reaches onScrolledDown, as routed in
        // OnVerticalScrollListener. Each call reports the direction and the back-to-top button
        // state over EventBus.
        mListView.addOnScrollListener(new OnVerticalScrollListener() {
            int pos;
            int thresholdPosition;

            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                // The back-to-top button shows once the first visible layout position is 5 or
                // more.
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                } else if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }
                // 滑到接近底部时预加载更多
                thresholdPosition = (mAdapter.getData().size() > 14) ? (mAdapter.getData().size() - 4) : (mAdapter.getData().size() - 1);
                if (mRecycleManager.findLastVisibleItemPosition() == thresholdPosition && LOADING_MORE_INDEX) {
                    MobclickAgent.onEvent(getActivity(), "news_list_old");
                    // The gate is closed before the request starts, so scroll events that arrive
                    // before the response cannot send a second one.
                    LOADING_MORE_INDEX = false;
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);

                }
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("down");
                if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                } else if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                }
            }
        });

        mRefreshableView.setEnableAutoLoadMore(true);
        // 设置listview的刷新监听器，有刷新时候回调
        mRefreshableView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Jumps to the top and stamps the start time before loadData, so the result
                // handler can enforce its one-second minimum.
                mListView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                mAdapter.notifyDataSetChanged();
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        // A second path to older news. Unlike the scroll preload, it does not check or close
        // LOADING_MORE_INDEX.
        mRefreshableView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                MobclickAgent.onEvent(getActivity(), "news_list_old");
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });

        // 新闻条目的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only news rows open a detail page; hot-channel rows hold a list of channels and
                // are ignored here.
                if (mAdapter.getItem(position).getDigestVo() instanceof ContentDigestVo) {
                    ContentDigestVo digestVo = (ContentDigestVo) mAdapter.getItem(position).getDigestVo();
                    enterDetailActivity(digestVo);
                }
            }
        });

        // The header is added after all listeners are set. autoRefresh then triggers onRefresh,
        // which sends the first network request.
        mAdapter.addHeaderView(mHeadView);
        mRefreshableView.autoRefresh();
        // 设置时钟刷新样式
        mPtrClockHeader = (PtrClockRecycleViewHeader) mRootView.findViewById(R.id.ptr_clock_header);
        // -1 marks the channel as having no recorded update time.
        mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1);
        mPtrClockHeader.setChannelName(mChannel.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * After detaching, clears the support Fragment's private mChildFragmentManager field through
     * reflection, so a later attach does not reuse the old child manager. If the field is missing
     * or cannot be set, a RuntimeException is thrown.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the detail page for a news item and marks its content id as read in the newsRead
     * preferences. commit writes the change synchronously. Nothing happens when the fragment has
     * no activity.
     */
    public void enterDetailActivity(ContentDigestVo digest) {
        FragmentActivity act = getActivity();
        if (act != null) {
            IntentSelector.openActivity(act, digest, 2);
            AppContext.newsRead.edit().putBoolean(String.valueOf(digest.getContentId()), true).commit();
        }
    }

    /**
     * 进行页面数据加载
     */
    private void loadData(Constant.ActionType type) {
        // Without a logged-in user no request is sent and no indicator is stopped.
        if (mUser == null || mUser.getUserId() == null) {// 检查用户是否登录
            return;
        }

        ContentDigestVo refreshDigest = null;
        String dateTimeStr = null;
        // 检查数据缓存
        int mNewsCachedNum = 0;

        switch (type) {
            case AUTO_PULL_DOWN_TO_REFRESH:
            case PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";
                // getRefreshDigest returns null, so mNewsCachedNum becomes 1 and a refresh request
                // is sent without a date.
                refreshDigest = getRefreshDigest(); // 获取用于刷新的最早的内容摘要信息
                if (refreshDigest == null) {
                    mNewsCachedNum = 1;
                }

                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == type) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }

                boolean isConnected = NetUtils.isConnected(AppContext.getInstance());
                if (!isConnected) {
                    showToast(getString(R.string.network_error));
                }
                // This is the adapter's full count, so it includes the header view.
                int mNewsNum = mAdapter.getItemCount();
                /**数据库无数据，而且数据也是从缓存中获取*/
                if ((mNewsCachedNum != 0) && !isConnected || (mNewsNum == 0)) {
                    List<ContentDigestVo> cacheList = null;
                    //获取缓存文件中缓存的列表数据
                    cacheList = CacheUtils.getContentDigestList(CacheUtils.getDigestCacheKey(mChannel));
                    if (cacheList != null && cacheList.size() > 0) {
                        //设置列表显示的数据
                        List<Object> list = new ArrayList<>();
                        for (ContentDigestVo f : cacheList) {
                            list.add(f);
                        }
                        List<NewsSubscribeMultipleItem> mNewsMulitpleItem = NewsDataUtils
                                .setSubscribeNewsMulitpleItemData(list);
                        mAdapter.setNewData(mNewsMulitpleItem);
                        mAdapter.notifyDataSetChanged();
                    } else if (mNewsNum == 0 && (null == cacheList || cacheList.isEmpty())) {
                        // 列表和缓存都没有数据, 直接从服务端获取
                        break;
                    }

                    // When the cache was used, the spinner stops and the content shows at once.
                    // When offline it stops there; when online the request still goes out and
                    // replaces the cached rows.
                    mRefreshableView.finishRefresh();
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                    if (mNewsCachedNum != 0 && !isConnected) {
                        return;
                    }
                }
                break;
            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = "old";
                // 获取到最老一条数据的时间
                if (SubRecommend) {//是否显示推荐订阅
                    // When the recommend block is shown it takes one data slot, so a list holding
                    // only that block, plus the header, or nothing at all, still counts as having
                    // no news to page from.
                    if (mAdapter.getItemCount() - mAdapter.getHeaderLayoutCount() - 1 <= 0) {//没有新闻列表不允许加载
                        L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                        mRefreshableView.finishLoadMore();
                        return;
                    }
                } else {//没有推荐订阅
                    // Without a hot block, only the header is subtracted, so a list holding just
                    // the header stops here.
                    if (mAdapter.getItemCount() - mAdapter.getHeaderLayoutCount() == 0) {//没有新闻列表不允许加载
                        L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                        mRefreshableView.finishLoadMore();
                        return;
                    }
                }
                // The anchor for paging is the last news item. If the last data entry is the hot
                // block, the one before it is used. Example: digests d1 and d2 followed by the
                // block give d2.
                Object o = mAdapter.getItem(mAdapter.getData().size() - 1).getDigestVo();
                if (o instanceof ContentDigestVo) {
                    refreshDigest = (ContentDigestVo) o;
                } else {
                    refreshDigest = (ContentDigestVo) mAdapter.getItem(mAdapter.getData().size() - 2).getDigestVo();
                }
                break;
            // ACTION_NONE leaves the mode unchanged and sends a request with no date.
            case ACTION_NONE:
                break;

            default:
                return;
        }

        if (refreshDigest == null || refreshDigest.getSortDate() == null) {
            dateTimeStr = null; // 第一次刷新, 不传递最早日期参数
        } else {
            // The anchor's sort date is sent in "yyyy-MM-dd HH:mm:ss" form together with a page
            // size of 20.
            dateTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(refreshDigest.getSortDate());
        }
        // 从服务端获取数据
        MelrarioCloudQuerySubContentListRequest request = new MelrarioCloudQuerySubContentListRequest(dateTimeStr, 20);
        request.setHandler(nHandler);
        new Thread(request).start();
    }

    /**
     * 推荐栏目中打开栏目详情或订阅栏目的点击事件
     */
    private View.OnClickListener mOnChildItemClickListener = new View.OnClickListener() {
        // Handles the image and subscribe taps inside hot-channel rows. It scans the visible rows
        // to find which of the three slots holds the tapped view, then maps that row back to its
        // adapter data.
        @Override
        public void onClick(View v) {
            if (mUser == null || mUser.getUserId() == null) {
                T.showShort(getActivity(), getString(R.string.retry_tip), 2);
                return;
            }
            // 获取当前第一个View的位置
            for (int i = mRecycleManager.findFirstVisibleItemPosition(); i <= mRecycleManager.findLastVisibleItemPosition(); i++) {

                if (mAdapter.getItemCount() <= 0) {
                    return;
                }

                // The child index comes from the layout position minus the first visible position.
                // Example: first visible 2 and row 5 give child 3.
                itemHot = mListView.getChildAt(i - mRecycleManager.findFirstVisibleItemPosition()).findViewById(R.id.item_hot);
                if (itemHot != null) {
                    int[] Ids = new int[]{R.id.item1, R.id.item2, R.id.item3};
                    for (int j = 0; j < Ids.length; j++) {
                        View item = itemHot.findViewById(Ids[j]);
                        View image = item.findViewById(R.id.image_layout_gallery);
                        if (v == image) {
                            Bundle bd = new Bundle();
                            // The data index is the layout position minus the header count. The
                            // cast assumes that a row holding item_hot carries the list of hot
                            // channels.
                            List<UserChannelVo> mUserChanneList = (List<UserChannelVo>) mAdapter.getItem(i - mAdapter.getHeaderLayoutCount()).getDigestVo();
                            // A row can show fewer than three channels; a tap on an empty slot
                            // does nothing.
                            if (j >= mUserChanneList.size()) {//栏目不够一行
                                return;
                            }
                            UserChannelVo mUserChanne = mUserChanneList.get(j);
                            // 防止status=null时崩溃
                            if (mUserChanne.getStatus() == null) {
                                mUserChanne.setStatus(Constant.STATUS_NO.toString());
                                mUserChanne.setUserId(Integer.valueOf(mUser.getUserId()));
                            }
                            bd.putSerializable("news_detail", mUserChanne);
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                IntentSelector.openActivity(activity, ColumnDetailActivity.class, bd, 0, 2);
                            }
                            return;
                        }
                        View subscribe = item.findViewById(R.id.switch_subscribe);
                        if (v == subscribe) {
                            List<UserChannelVo> mUserChanneList = (List<UserChannelVo>) mAdapter.getItem(i - mAdapter.getHeaderLayoutCount()).getDigestVo();
                            if (j >= mUserChanneList.size()) {//栏目不够一行
                                return;
                            }
                            UserChannelVo mUserChanne = mUserChanneList.get(j);
                            // Only channels not already subscribed are inserted locally and sent
                            // to the server; a tap on a subscribed one just returns.
                            if (mUserChanne.getStatus() == null ||
                                    !Constant.STATUS_OK.toString().equals(mUserChanne.getStatus())) {
                                mCurrentAddPosition = i;
                                ColumnSubscribeManager columnsManager = ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper());
                                columnsManager.insertSubscribeColumns(mUserChanne);

                                // 提交至服务端
                                MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(mUserChanne.getChannelId());
                                request.setHandler(nHandler);
                                new Thread(request).start();
                                MobclickAgent.onEvent(getActivity(), "subscribe_on");
                            }
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * 获取用于刷新的内容摘要
     */
    private ContentDigestVo getRefreshDigest() {
        // Always null here, so refresh requests carry no date and the cache-flag branch in
        // loadData applies.
        ContentDigestVo digest = null;

        return digest;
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
        // Reapplies the theme and passes the night flag to the adapter, so rows redraw in the
        // current mode after returning from another screen.
        updateDayAndNight();
        mAdapter.isNight = isNight;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        if (mRootView != null) {
            // The root view is kept for reuse, so it is removed from its old parent here. Adding a
            // view that still has a parent would throw when onCreateView returns it again.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        if (nHandler != null) {
            // Drops queued request results, so no result reaches views after they are destroyed;
            // delayed runnables posted on mRefreshableView are separate.
            nHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mHandler is inherited, not declared here; its queue is cleared before the EventBus
        // registration from onCreate is undone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under NEWS_CHANNEL and read back in onCreateView.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    /**
     * Only logs when the clock header exists; it does not change refresh state.
     */
    @Override
    public void onInvisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.disableRefreshing();");
        }
    }

    @Override
    public void onVisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + mChannel.getName() + "mPtrClockHeader.enableRefreshing();");
        }
    }

    /**
     * 按竖直滚动方向分发回调
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        final public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledDown();
            } else if (dy > 0) {
                onScrolledUp();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolledDown() {
        }

        public void onScrolledUp() {
        }

        public void onScrolledToTop() {
        }

        public void onScrolledToBottom() {
        }
    }

    /**
     * When the last visible position is beyond 35 the list jumps to the top instantly, otherwise
     * it animates there; the back-to-top button is hidden either way.
     */
    public void smoothToTop() {
        if (mListView != null) {
            if (mRecycleManager != null) {
                if (mRecycleManager.findLastVisibleItemPosition() > 35) {
                    mListView.scrollToPosition(0);
                } else {
                    mListView.smoothScrollToPosition(0);
                }
            }
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * Reports the same threshold of 5 as the scroll listener, so the button matches the current
     * position when this channel is named.
     */
    public void postBackToTopButtonState() {
        int firstVisibleItemPosition = mRecycleManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition >= 5) {
            EventBus.getDefault().post("show_button");
        } else if (firstVisibleItemPosition < 5) {
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * EventBus delivers String events here on the main thread. The strings this class posts
     * itself, such as "up" or "show_button", also arrive and are ignored unless one equals the
     * channel name.
     */
    public void onEventMainThread(String eventClick) {
        if (eventClick != null) {
            if (eventClick.equals("back_top")) {
                smoothToTop();
            } else if (eventClick.equals(mChannel.getName())) {
                postBackToTopButtonState();
            }
        }
    }
}
