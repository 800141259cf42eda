/*
 * Shows a pull-to-refresh list of digests from the user's subscribed channels, with an optional
 * block of hot channels to subscribe to and a fixed header linking to the recommend and
 * my-subscriptions screens. loadData picks a start position and runs a cloud request on a
 * background thread. Each request posts its result to nHandler, which hands it to handleRefresh,
 * handleAddColumn or handleHotColumn on the handler's thread to update the adapter.
 * mCurrentOperator holds whether the pending fetch replaces the list ("new") or appends to it
 * ("old"), and handleRefresh branches on it. Scroll position and a "back_top" event drive the
 * back-to-top button through EventBus.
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

public class NewsRecycleViewSubscribeFragment extends BaseCtrlFragment {
    private static final String NEWS_CHANNEL = "NewsRecycleViewSubscribeFragment";
    private static final String TAG = "NewsRecycleViewSubscribeFragment";
    private View mRootView;
    /**
     * True when the last refresh had a hot-channel block to show. Load-more then treats one
     * adapter item as non-digest when it decides whether the list is empty.
     */
    private boolean SubRecommend = true;
    private PtrClockRecycleViewHeader mPtrClockHeader;
    /**
     * Only ever assigned the literals "none", "new" and "old", so the == comparisons below match
     * by reference. Set by loadData before each request and read when its result arrives.
     */
    private String mCurrentOperator = "none";
    private Constant.ActionType mActionType = Constant.ActionType.ACTION_NONE;
    private RecyclerView mListView;
    private NewsSubscribeRecycleViewAdapter mAdapter;
    private View mHeadView;
    private User mUser;
    private SmartRefreshLayout mRefreshableView;
    /**
     * Gate for scroll-triggered load-more. The scroll listener clears it before fetching older
     * items, and handleRefresh sets it again on both the "old" success and the empty result. A
     * load that fails leaves it false, so scrolling no longer starts new loads.
     */
    private boolean LOADING_MORE_INDEX = true;
    private boolean mIsFirst = true;
    /**
     * Time at which the user's pull-to-refresh began, set in onRefresh. The handler uses it to
     * delay showing fresh results. It stays -1 until the first manual pull.
     */
    private long mRefreshStartTime = -1;
    /**
     * Layout position of the row whose subscribe button was last tapped. Reset to -1 when the
     * insert request reports back.
     */
    private int mCurrentAddPosition = -1;
    private SmoothScrollLayoutManager mRecycleManager;
    private boolean isNight;
    LinearLayout item_add_sub;
    RelativeLayout add_sub_layout;
    TextView add_subscribe;
    RelativeLayout my_sub_layout;
    TextView my_subscribe;
    View top_line;
    View line_center;
    View bottom_line;
    private NewsChannel mChannel;
    private List<GalleryView> mGalleryList = new ArrayList<GalleryView>();

    /**
     * Created when the fragment is constructed, so it runs on that thread's looper. Each cloud
     * request is given this handler, posts its result here from its worker thread, and the switch
     * picks the handler by the request type it casts msg.obj to.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4105:
                    final MelrarioCloudQuerySubContentListRequest request = (MelrarioCloudQuerySubContentListRequest) msg.obj;
                    // Only refresh results are held back. Example: the pull began 400 ms ago, so
                    // interval is 400 - 1000 = -600 and handleRefresh runs 600 ms later. After
                    // 1500 ms interval is 500 and it runs at once.
                    if ("new" == mCurrentOperator) {
                        // keep the refresh header visible for at least one second
                        long interval = System.currentTimeMillis() - mRefreshStartTime - 1000;
                        if (interval < 0) {
                            mRefreshableView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleRefresh(request);
                                }
                            }, -interval);
                        } else {
                            handleRefresh(request);
                        }
                    } else {
                        // Load-more results, and any arriving while mCurrentOperator is "none" or
                        // "old", are applied immediately.
                        handleRefresh(request);
                    }
                    break;
                case 4131:
                    final MelrarioCloudInsertUserChannelRequest request2 = (MelrarioCloudInsertUserChannelRequest) msg.obj;
                    handleAddColumn(request2);
                    break;
                case 4128:
                    final MelraRioCloudGetHotSubUserChannelRequest request3 = (MelraRioCloudGetHotSubUserChannelRequest) msg.obj;
                    handleHotColumn(request3);
                    break;
            }
        }
    };
    /**
     * Scratch reference to the hot-channel block found while the click listener scans visible
     * rows.
     */
    private View itemHot;
    /**
     * The "change" button of the hot block last tapped. It is greyed on tap and restyled by
     * handleHotColumn when the new batch arrives.
     */
    MyTextView changeSubscribe;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive events. onDestroy unregisters it, so the two
        // calls pair over the fragment's life.
        EventBus.getDefault().register(this);
    }

    public NewsRecycleViewSubscribeFragment() {
    }


    /**
     * Channel given directly. onCreateView overwrites it with saved state or the "arguments"
     * bundle entry whenever those exist.
     */
    public NewsRecycleViewSubscribeFragment(NewsChannel mChannel) {
        this.mChannel = mChannel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        ((MainTabNewsFragment) getParentFragment()).setMainNewsTitleHideOrShow(1);
        // Saved state is applied first and arguments second, so an "arguments" entry wins when
        // both are present.
        if (savedInstanceState != null) {
            this.mChannel = (NewsChannel) savedInstanceState.getSerializable(TAG);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mChannel = (NewsChannel) bundle.getSerializable("arguments");
        }
        // The night flag is read only here. Both updateDayAndNight and onResume use this cached
        // value until the view is created again.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        mHeadView = inflater.inflate(R.layout.item_add_subscribe, null);
        mUser = Config.getInstance().getUser(AppContext.getInstance());
        // The root view is built once and reused when the view is recreated. onDestroyView
        // detaches it from its old parent so it can be returned again here. On reuse the list
        // jumps to the top and a refresh animation starts once layout has run.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_news_recycleview, container, false);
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
        // A load is started on every view creation, whether or not initView ran.
        loadData(Constant.ActionType.AUTO_PULL_DOWN_TO_REFRESH);
        updateDayAndNight();
        return mRootView;
    }

    /**
     * Restyles the header and list containers for night or day from the cached isNight flag. It
     * touches the header fields, so it must run after initView has bound them.
     */
    public void updateDayAndNight() {
        if (isNight) {
            mRefreshableView.setBackgroundResource(R.drawable.bg_fragment_news_night);
            mListView.setBackgroundResource(R.color.news_digest_background_color_night);
            item_add_sub.setBackgroundResource(R.color.news_digest_background_color_night);
            add_sub_layout.setBackgroundResource(R.drawable.bg_item_news_night);
            my_sub_layout.setBackgroundResource(R.drawable.bg_item_news_night);

            Drawable icon_subscribe_m = getResources().getDrawable(R.drawable.icon_subscribe_m);
            // setCompoundDrawables draws using the drawable's own bounds, so each icon is sized to
            // its minimum width and height before it is set as the left drawable.
            icon_subscribe_m.setBounds(0, 0, icon_subscribe_m.getMinimumWidth(), icon_subscribe_m.getMinimumHeight());
            my_subscribe.setCompoundDrawables(icon_subscribe_m, null, null, null);

            Drawable icon_subscribe_more = getResources().getDrawable(R.drawable.icon_recommend_m);
            icon_subscribe_more.setBounds(0, 0, icon_subscribe_more.getMinimumWidth(), icon_subscribe_more.getMinimumHeight());
            add_subscribe.setCompoundDrawables(icon_subscribe_more, null, null, null);

            top_line.setBackgroundResource(R.color.coclor_dddddd_night);
            line_center.setBackgroundResource(R.color.coclor_dddddd_night);
            bottom_line.setBackgroundResource(R.color.coclor_dddddd_night);
        } else {
            mRefreshableView.setBackgroundResource(R.color.news_digest_background_color);
            mListView.setBackgroundResource(R.color.news_digest_background_color);
            item_add_sub.setBackgroundResource(R.color.news_digest_background_color);
            add_sub_layout.setBackgroundResource(R.drawable.my_subscribe_button_selector);
            my_sub_layout.setBackgroundResource(R.drawable.my_subscribe_button_selector);

            Drawable icon_subscribe = getResources().getDrawable(R.drawable.icon_subscribe);
            icon_subscribe.setBounds(0, 0, icon_subscribe.getMinimumWidth(), icon_subscribe.getMinimumHeight());
            my_subscribe.setCompoundDrawables(icon_subscribe, null, null, null);

            Drawable icon_recommend = getResources().getDrawable(R.drawable.icon_recommend);
            icon_recommend.setBounds(0, 0, icon_recommend.getMinimumWidth(), icon_recommend.getMinimumHeight());
            add_subscribe.setCompoundDrawables(icon_recommend, null, null, null);

            top_line.setBackgroundResource(R.color.coclor_dddddd);
            line_center.setBackgroundResource(R.color.coclor_dddddd);
            bottom_line.setBackgroundResource(R.color.coclor_dddddd);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private View mToast;
    private TextView mToastMsg;

    /**
     * Binds the in-layout "new data" banner and hides it until showToast runs.
     */
    private void initToast(View rootView) {
        mToast = rootView.findViewById(R.id.toast);
        mToastMsg = (TextView) rootView.findViewById(R.id.new_data_toast_message);
        mToast.setVisibility(View.GONE);
    }

    /**
     * Banner sequence: shown after 300 ms, held for 500 ms, then faded from alpha 1.0 to 0.1 over
     * 1000 ms and hidden when the fade ends, about 1.8 s in all. It does nothing if initToast has
     * not bound the views.
     */
    private void showToast(final String msg) {
        if (mToast == null || mToastMsg == null) {
            return;
        }
        mToast.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.setVisibility(View.VISIBLE);
                mToastMsg.setText(msg);
                mToast.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.1f);
                        anim.setDuration(1000);
                        mToast.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mToast.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }, 500);
            }
        }, 300);
    }

    /**
     * Handles taps inside hot-channel blocks. The tapped view is matched to a slot by scanning the
     * visible rows, because it is not given as a position. It needs a logged-in user with an id.
     * Otherwise it shows the retry tip and stops.
     */
    private View.OnClickListener mOnChildItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mUser == null || mUser.getUserId() == null) {
                T.showShort(getActivity(), getString(R.string.retry_tip), 2);
                return;
            }
            // Layout positions run from first to last visible. getChildAt takes an index relative
            // to the first visible child, hence the subtraction below.
            for (int i = mRecycleManager.findFirstVisibleItemPosition(); i <= mRecycleManager.findLastVisibleItemPosition(); i++) {
                if (mAdapter.getItemCount() <= 0) {
                    return;
                }
                itemHot = mListView.getChildAt(i - mRecycleManager.findFirstVisibleItemPosition()).findViewById(R.id.item_hot);
                if (itemHot != null) {
                    int[] relativeLayoutsId = new int[]{R.id.item1, R.id.item2, R.id.item3};
                    for (int k = 0; k < relativeLayoutsId.length; k++) {
                        View relativeLayout = itemHot.findViewById(relativeLayoutsId[k]);
                        // Each block has three slots, item1 to item3. Slot index k picks the
                        // channel from the block's list. A tap on the image opens the column
                        // detail and a tap on switch_subscribe subscribes. A slot with no channel
                        // (k past the list size) is ignored.
                        if (v == relativeLayout.findViewById(R.id.image_layout_gallery)) {
                            Bundle bundle = new Bundle();
                            // Adapter data excludes the header, so the layout position i minus the
                            // header count gives the data index of the hot block.
                            List<UserChannelVo> data = (List<UserChannelVo>) mAdapter.getItem(i - mAdapter.getHeaderLayoutCount()).getDigestVo();
                            if (k >= data.size()) {
                                return;
                            }
                            UserChannelVo item = data.get(k);
                            // A channel without a status is marked STATUS_NO and tagged with the
                            // current user before it is passed to the detail screen.
                            if (item.getStatus() == null) {
                                Integer status = Constant.STATUS_NO;
                                item.setStatus(status.toString());
                                item.setUserId(Integer.valueOf(mUser.getUserId()));
                            }
                            bundle.putSerializable("news_detail", item);
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                IntentSelector.openActivity(activity, ColumnDetailActivity.class, bundle, 0, 2);
                            }
                            return;
                        } else if (v == relativeLayout.findViewById(R.id.switch_subscribe)) {
                            List<UserChannelVo> channelList = (List<UserChannelVo>) mAdapter.getItem(i - mAdapter.getHeaderLayoutCount()).getDigestVo();
                            if (k >= channelList.size()) {
                                return;
                            }
                            UserChannelVo userChannelVo = channelList.get(k);
                            // Subscribes only when the status is null or differs from the string
                            // form of STATUS_OK, so a channel already subscribed is left alone.
                            if (userChannelVo.getStatus() == null || !Integer.valueOf(Constant.STATUS_OK.intValue()).toString().equals(userChannelVo.getStatus())) {
                                mCurrentAddPosition = i;
                                // The channel is written to the local subscription table before
                                // the server is asked. A server failure later does not remove this
                                // row.
                                ColumnSubscribeManager.getInstance(AppContext.getInstance().getDatabaseHelper()).insertSubscribeColumns(userChannelVo);
                                MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(userChannelVo.getChannelId());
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
     * Runs on the handler after the subscribe request. It returns early if the activity is gone,
     * which also leaves mCurrentAddPosition set. On success the adapter updates that channel's
     * status and a success toast shows. On failure a failure toast shows.
     */
    private void handleAddColumn(MelrarioCloudInsertUserChannelRequest request) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (request.isOperationSuccess()) {
            mAdapter.updateChannelStatus(request.getChannelID());
            T.showShort(getActivity(), "订阅成功", 1);
        } else {
            T.showShort(getActivity(), "订阅失败", 0);
        }
        mCurrentAddPosition = -1;
    }

    /**
     * Runs on the handler with a new batch of hot channels. The tapped button's greyed style is
     * first reset to the unsubscribed look for the current theme. A failed request shows the retry
     * tip. A successful empty result shows a toast that no subscribable columns remain.
     */
    private void handleHotColumn(MelraRioCloudGetHotSubUserChannelRequest request) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (changeSubscribe != null) {
            if (isNight) {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
                changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.red_night));
            } else {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
                changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.unsubscribed_color));
            }
        }
        if (!request.isOperationSuccess()) {
            if (isNight) {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
                changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.red_night));
            } else {
                changeSubscribe.setBackgroundResource(R.drawable.bg_item_unsubscribed);
                changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.unsubscribed_color));
            }
            T.showShort(getActivity(), getString(R.string.retry_tip), 2);
            return;
        }
        List<UserChannelVo> hotUserChannelVoList = request.getResult();
        if (hotUserChannelVoList != null && !hotUserChannelVoList.isEmpty()) {
            // Replaces the channels shown in the hot block with the new batch.
            mAdapter.changeHotSubscribe(hotUserChannelVoList);
        } else {
            T.showShort(getActivity(), "可订阅栏目库存不足了", 2);
        }
    }

    /**
     * Applies a content-list result. Both pull indicators are closed first, so a failed request
     * still ends the spinner and shows content without changing the list.
     */
    private void handleRefresh(MelrarioCloudQuerySubContentListRequest request) {
        mRefreshableView.finishRefresh();
        mRefreshableView.finishLoadMore();
        if (!request.isOperationSuccess()) {
            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
            return;
        }
        List dataList = new ArrayList<Object>();
        List<ContentDigestVo> digestList = request.getDigestList();
        // Refresh path. The result replaces the adapter data after
        // NewsDataUtils.removeSubscribeDuplicateNewData merges it against the current items.
        if ("new" == mCurrentOperator) {
            List<UserChannelVo> hotChannel = request.getHotChannel();
            // With no digests, the list holds only the hot block, or nothing. SubRecommend records
            // which case applies for the load-more empty check.
            if (digestList == null || digestList.isEmpty()) {
                if (hotChannel != null && !hotChannel.isEmpty()) {
                    SubRecommend = true;
                    dataList.add(hotChannel);
                } else {
                    SubRecommend = false;
                }
                List<NewsSubscribeMultipleItem> newList = NewsDataUtils.removeSubscribeDuplicateNewData(dataList,
                        mAdapter.getData());
                mAdapter.setNewData(newList);
                mAdapter.notifyDataSetChanged();
                showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                return;
            }
            dataList.addAll(digestList);
            // hot channels are shown after the third digest at most
            if (hotChannel != null && !hotChannel.isEmpty()) {
                // Example: 5 digests puts the hot block at index 3, after the third digest. 2
                // digests puts it at index 2, the end of the list.
                if (digestList.size() >= 3) {
                    dataList.add(3, hotChannel);
                } else {
                    dataList.add(digestList.size(), hotChannel);
                }
            }
            List<NewsSubscribeMultipleItem> newList = NewsDataUtils.removeSubscribeDuplicateNewData(dataList,
                    mAdapter.getData());
            mAdapter.setNewData(newList);
            // Handed to the adapter on every refresh that has digests, even when hotChannel is
            // null.
            mAdapter.changeHotSubscribe(hotChannel);
            mAdapter.notifyDataSetChanged();
            // Only the digests are cached, not the hot block. loadData reads them back under the
            // same channel key when it has to refresh offline.
            CacheUtils.putContentDigestList(CacheUtils.getDigestCacheKey(mChannel), digestList);
            // The update time is keyed by channel id joined with area code, the same key initView
            // uses to seed the header.
            mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), System.currentTimeMillis());
            if (mIsFirst) {
                mIsFirst = false;
            }
            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        } else if ("old" == mCurrentOperator) {
            if (digestList != null && !digestList.isEmpty()) {
                List<Object> moreList = new ArrayList<Object>();
                for (ContentDigestVo contentDigestVo : digestList) {
                    moreList.add(contentDigestVo);
                }
                List<NewsSubscribeMultipleItem> newList = NewsDataUtils.setSubscribeNewsMulitpleItemData(moreList);
                mAdapter.addData(newList);
                LOADING_MORE_INDEX = true;
            } else {
                T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                LOADING_MORE_INDEX = true;
            }
        }
    }

    /**
     * Binds the header views, configures the refresh layout and adapter, and installs every
     * listener. It then adds the header and starts the first refresh animation. It runs only when
     * mRootView is first inflated. mHeadView must already be inflated, since the header fields
     * come from it.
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
        // mAdapter and mRecycleManager are created here. The click and scroll listeners use them,
        // so they must exist before any row is shown.
        mRefreshableView = (SmartRefreshLayout) mRootView.findViewById(R.id.new_list_layout);
        mRefreshableView.setEnableHeaderTranslationContent(true);
        mListView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        mListView.setLayoutManager(mRecycleManager);
        // The same listener is passed at construction and set again. It is the one that handles
        // gallery and subscribe taps inside hot blocks.
        mAdapter = new NewsSubscribeRecycleViewAdapter(getActivity(), mOnChildItemClickListener);
        mAdapter.setClickListener(mOnChildItemClickListener);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mListView.setAdapter(mAdapter);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NewsSubscribeMultipleItem item = (NewsSubscribeMultipleItem) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.change_subscribe:
                        // getViewByPosition takes a layout position, so the data position from the
                        // callback is shifted by the header count.
                        changeSubscribe = (MyTextView) adapter.getViewByPosition(mListView, position + adapter.getHeaderLayoutCount(), R.id.change_subscribe);
                        changeSubscribe.setBackgroundResource(R.drawable.bg_item_subscribed);
                        changeSubscribe.setTextColor(getActivity().getResources().getColor(R.color.coclor_bbbbbb));
                        // Parses the user id to an Integer. The hot-channel request then runs on
                        // its own thread and posts back to nHandler.
                        MelraRioCloudGetHotSubUserChannelRequest request = new MelraRioCloudGetHotSubUserChannelRequest(Integer.valueOf(mUser.getUserId()));
                        request.setHandler(nHandler);
                        new Thread(request).start();
                        break;
                }
            }
        });
        // Scroll callbacks drive the back-to-top button, shown once the first visible position
        // reaches 5, and also trigger load-more near the end.
        mListView.addOnScrollListener(new OnVerticalScrollListener() {
            int pos;
            int threshold;
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("up");
                if (pos >= 5) {
                    EventBus.getDefault().post("show_button");
                }else if (pos < 5){
                    EventBus.getDefault().post("gone_button");
                }
                // Load-more fires when the last visible layout position equals threshold exactly.
                // Example: 20 data items gives 20 - 4 = 16; 10 items gives 10 - 1 = 9. An exact
                // match can miss when a fast fling skips that position.
                if (mAdapter.getData().size() > 14) {
                    threshold = mAdapter.getData().size() - 4;
                } else {
                    threshold = mAdapter.getData().size() - 1;
                }
                if (mRecycleManager.findLastVisibleItemPosition() == threshold) {
                    if (LOADING_MORE_INDEX) {
                        MobclickAgent.onEvent(getActivity(), "news_list_old");
                        LOADING_MORE_INDEX = false;
                        loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                    }
                }
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                pos = mRecycleManager.findFirstVisibleItemPosition();
                EventBus.getDefault().post("down");
                if (pos < 5) {
                    EventBus.getDefault().post("gone_button");
                }else if (pos >= 5){
                    EventBus.getDefault().post("show_button");
                }
            }
        });
        mRefreshableView.setEnableAutoLoadMore(true);
        // Manual pull: jumps to the top, records the start time used by the handler's one-second
        // hold, and requests the newest items.
        mRefreshableView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mListView.scrollToPosition(0);
                mRecycleManager.scrollToPosition(0);
                mAdapter.notifyDataSetChanged();
                mRefreshStartTime = System.currentTimeMillis();
                MobclickAgent.onEvent(getActivity(), "news_list_new");
                L.e("channele name:" + mChannel.getName() + " onPullDownToRefresh");
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        mRefreshableView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                MobclickAgent.onEvent(getActivity(), "news_list_old");
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });
        // Only rows whose payload is a ContentDigestVo open a detail screen. Taps on a hot block
        // row fall through to the child listener.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.getItem(position).getDigestVo() instanceof ContentDigestVo) {
                    ContentDigestVo data = (ContentDigestVo) (mAdapter.getItem(position).getDigestVo());
                    enterDetailActivity(data);
                }
            }
        });
        // The header is added after the listeners, so every adapter position is later shifted by
        // getHeaderLayoutCount.
        mAdapter.addHeaderView(mHeadView);
        mRefreshableView.autoRefresh();
        // The clock header is bound after autoRefresh is called. The request result arrives later
        // on the handler, so handleRefresh finds it set.
        mPtrClockHeader = (PtrClockRecycleViewHeader) mRootView.findViewById(R.id.ptr_clock_header);
        mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1);
        mPtrClockHeader.setChannelName(mChannel.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears the support Fragment's private child fragment manager by reflection. A later reattach
     * then starts with a fresh one. If the field is missing or not writable, detach throws a
     * RuntimeException.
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
     * Opens the detail screen for a digest and records its content id as read in the shared
     * newsRead preferences. commit writes the change synchronously. Nothing happens when the
     * fragment has no activity.
     */
    public void enterDetailActivity(ContentDigestVo data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            IntentSelector.openActivity(activity, data, 2); // 跳转详情页
            AppContext.newsRead.edit().putBoolean(String.valueOf(data.getContentId()), true).commit();
        }
    }

    /**
     * Chooses an anchor digest for the request type, serves cached data when it applies, then
     * starts a 20-item query from the anchor's sort date on a new thread. Without a logged-in user
     * id it returns at once, leaving any pull indicator open.
     */
    private void loadData(Constant.ActionType ptype) {
        if (null == mUser || null == mUser.getUserId()) {
            return;
        }
        ContentDigestVo digest = null;
        switch (ptype) {
            case AUTO_PULL_DOWN_TO_REFRESH:
            case PULL_DOWN_TO_REFRESH:// 刷新
                mCurrentOperator = "new";
                // getRefreshDigest returns null, so atHeader is always true and refresh queries
                // carry no start position.
                digest = getRefreshDigest();
                boolean atHeader = digest == null;
                if (Constant.ActionType.PULL_DOWN_TO_REFRESH == ptype) {
                    mActionType = Constant.ActionType.PULL_DOWN_TO_REFRESH;
                }
                boolean connected = NetUtils.isConnected(AppContext.getInstance());
                if (!connected) {
                    showToast(getString(R.string.network_error));
                }
                int itemCount = mAdapter.getItemCount();
                // The cache is used when offline, or when the adapter reports no items at all.
                if ((atHeader && !connected) || itemCount == 0) {
                    List<ContentDigestVo> cachedDigestList = CacheUtils.getContentDigestList(
                            CacheUtils.getDigestCacheKey(mChannel));
                    // A cached list replaces the adapter data. Online, the request still runs
                    // afterwards. Offline, the method stops after closing the indicator.
                    if (cachedDigestList != null && cachedDigestList.size() > 0) {
                        List<Object> dataList = new ArrayList<Object>();
                        for (ContentDigestVo contentDigestVo : cachedDigestList) {
                            dataList.add(contentDigestVo);
                        }

                        List<NewsSubscribeMultipleItem> newList = NewsDataUtils
                                .setSubscribeNewsMulitpleItemData(dataList);
                        mAdapter.setNewData(newList);
                        mAdapter.notifyDataSetChanged();
                    } else if (itemCount == 0 && (cachedDigestList == null || cachedDigestList.isEmpty())) {
                        break;
                    }
                    mRefreshableView.finishRefresh();
                    showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                    if (atHeader && !connected) {
                        return;
                    }
                }
                break;
            case PULL_UP_TO_LOAD_MORE:// 加载更多
                mCurrentOperator = "old";
                // Nothing is fetched if the list has no digests.
                if (SubRecommend) {
                    // With a hot block present, one item is not a digest. A list holding only that
                    // block, or nothing at all, counts as empty.
                    if ((mAdapter.getItemCount() - mAdapter.getHeaderLayoutCount() - 1) <= 0) {
                        L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                        mRefreshableView.finishLoadMore();
                        return;
                    }
                } else {
                    if ((mAdapter.getItemCount() - mAdapter.getHeaderLayoutCount()) == 0) {
                        L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                        mRefreshableView.finishLoadMore();
                        return;
                    }
                }
                // The anchor is the last data item. If that is the hot block (for example [d1, d2,
                // hot]), the item before it (d2) is used, since a block is never followed by
                // another block.
                Object data = (mAdapter.getItem(mAdapter.getData().size() - 1).getDigestVo());
                if (data instanceof ContentDigestVo) {
                    digest = (ContentDigestVo) (data);
                } else {
                    digest = (ContentDigestVo) (mAdapter.getItem(mAdapter.getData().size() - 2).getDigestVo());
                }
                break;
            // ACTION_NONE still sends a request with no start position. Any other unhandled type
            // returns without a request.
            case ACTION_NONE:
                break;
            default:
                return;
        }

        // The anchor's sort date becomes the server start position as "yyyy-MM-dd HH:mm:ss". A
        // missing anchor or date sends null.
        String startPos = null;
        if (digest != null && digest.getSortDate() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startPos = sdf.format(digest.getSortDate());
        }
        MelrarioCloudQuerySubContentListRequest req = new MelrarioCloudQuerySubContentListRequest(startPos,
                20);
        req.setHandler(nHandler);
        new Thread(req).start();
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

    /**
     * Reapplies the theme and pushes the night flag into the adapter, then redraws every row.
     * isNight itself is only refreshed in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        updateDayAndNight();
        mAdapter.isNight = isNight;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
    }

    /**
     * Detaching mRootView lets onCreateView return the same view again. Clearing nHandler drops
     * results already queued, but requests still running can post later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        // 支持销毁重建
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (null != nHandler) {
            nHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the channel under TAG, the key onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAG, this.mChannel);
    }

    /**
     * Only logs. Visibility changes do not alter refresh state.
     */
    @Override
    public void onInvisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + this.mChannel.getName() + "mPtrClockHeader.disableRefreshing();");
        }
    }

    @Override
    public void onVisible() {
        if (mPtrClockHeader != null) {
            L.e("channel id:" + this.mChannel.getName() + "mPtrClockHeader.enableRefreshing();");
        }
    }

    /**
     * Jumps instantly when the last visible position is beyond 35 and scrolls smoothly otherwise,
     * then hides the back-to-top button.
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
     * Reports the button state for the current position: shown from first visible position 5,
     * hidden below.
     */
    public void postBackToTopButtonState(){
        int pos = mRecycleManager.findFirstVisibleItemPosition();
        if (pos >= 5) {
            EventBus.getDefault().post("show_button");
        }else if (pos < 5){
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * EventBus delivers to this method on the main thread by its name. "back_top" scrolls to the
     * top. An event equal to this channel's name makes this fragment report its button state.
     */
    public void onEventMainThread(String event) {
        if (event == null) return;
        if (event.equals("back_top")) {
            smoothToTop();
        } else if (event.equals(mChannel.getName())) {
            postBackToTopButtonState();
        }
    }

    /**
     * onScrolled is final and dispatches to one hook per event. Being at the top wins, then being
     * at the bottom, then the direction: dy < 0 calls onScrolledDown and dy > 0 calls
     * onScrolledUp.
     */
    public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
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

        public void onScrolledUp() {
        }

        public void onScrolledDown() {
        }

        public void onScrolledToTop() {
        }

        public void onScrolledToBottom() {
        }
    }

    /**
     * Always returns null, so every refresh asks for the newest page.
     */
    private ContentDigestVo getRefreshDigest() {
        return null;
    }
}
