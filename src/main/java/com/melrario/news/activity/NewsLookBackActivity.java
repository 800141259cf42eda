/*
 * Shows a history list of pushed content digests in a parallax list, with a header image that
 * scales up and a clock icon that spins while loading. Every load goes through loadData, which
 * picks the operation and, for an older page, uses the sort date of the last shown item as the
 * cursor, then runs the cloud request on a new thread. The result comes back to mHandler as
 * message 4101, where handleDigest merges it into the adapter. The flags isRefreshNow,
 * isDownMoreNow, dateLoading and LOADING_MORE_INDEX are shared by the listeners and both handlers,
 * and they hold back new loads while one is running. A successful refresh is written to a local
 * cache, which is read back when offline or after a failed request.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.adapter.NewsLookBackAdapter;
import com.melrario.news.bean.User;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryPushContentListRequest;
import com.melrario.news.support.utils.AbsListViewScrollLis;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.ParallaxListView;
import com.melrario.ylwr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 看历史
 */
public class NewsLookBackActivity extends BaseNewsActivity implements View.OnClickListener {

     private static final String TAG = "NewsLookBackActivity";

     private ParallaxListView lb_plv;

    private ImageView icon_back, img_background, plv_header, head_icon_time;
    private TextView title_text,header_text;
    private View header2_line, head_linear_ddd, lb_tittle_bg, lb_tittle_bg_view;
    private RelativeLayout content_rl, default_view;
    private RelativeLayout error_view,no_data_view;
    private RelativeLayout activity_news_look_back;
    /**
     * Holds "new" or "old" once a load starts; handleDigest reads it to choose the append mode, so
     * it must be set before the request is sent.
     */
    private String mCurrentOperator = "none";//当前操作
    /**
     * Cleared when the scroll trigger fires and set again when that load ends, so the
     * near-bottom trigger fires at most once per load.
     */
    private boolean LOADING_MORE_INDEX = true;//防止连续点击更多
    private LinearLayout header2;
    private boolean isHeader =true;


    /**
     * Scroll distance over which the title bar fades from transparent to opaque; it stays 0 until
     * the header image's first layout sets it.
     */
    float content_rl_y;
    private float mSumY = 0;

    List<ContentDigestVo> mList = new ArrayList<ContentDigestVo>();
    private NewsLookBackAdapter mAdapter;
    private Animation animation, rotateAnimation;
    private boolean animationIsRun;
    private boolean dateLoading;
    public boolean isNight;
    //标识，用这两个参数来判断是顶部刷新还是向上加载
    private boolean isRefreshNow = false;
    private boolean isDownMoreNow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_look_back);
        // 读取是否为夜间模式
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight",false);
        // 初始化状态栏
        UIHelper.initWindowByDrawble(this,true);
        activity_news_look_back = findViewById(R.id.activity_news_look_back);

        initView();
        initAnimator();
        initData();
        upDataDayAndNight();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows each time the screen comes back to the foreground.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load is a refresh, so it also starts the clock spin and has its result cached.
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
    }

    private void loadData(Constant.ActionType type) {
        // Offline, the cached list is shown at once; the request below is still sent, and its
        // outcome decides what follows.
        if (!NetUtils.isConnected(AppContext.getInstance())) {
            getCacheList();
        }
        ContentDigestVo actionData = null;
        switch (type) {
            case PULL_DOWN_TO_REFRESH:
                isRefreshNow = true;
                head_icon_time.startAnimation(rotateAnimation);
                dateLoading = true;
                mCurrentOperator = "new";
                break;
            case PULL_UP_TO_LOAD_MORE:
                mCurrentOperator = "old";
                // An older page is keyed on the last item, so an empty list has no cursor; the
                // trigger flag is re-armed here because the scroll listener cleared it before
                // calling.
                if (mAdapter.getCount() == 0) {
                    L.i(TAG, "当前新闻列表为空，不允许取历史操作");
                    LOADING_MORE_INDEX = true;
                    return;
                }
                isDownMoreNow = true;
                // The last adapter item is the oldest one shown, and its sort date becomes the
                // cursor for the next page.
                actionData = mAdapter.getItem(mAdapter.getCount() - 1);
                break;
            default:
                return;//默认什么也不做
        }
        //格式化操作时间
        String timeStr = null;
        // A refresh leaves actionData null, so timeStr stays null and the request is sent with no
        // time cursor.
        if (actionData != null && actionData.getSortDate() != null) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeStr = timeFormat.format(actionData.getSortDate());
        }
        Integer deviceId = null;
        //获取用户信息
        UserManager um = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper());
        User user = um.getUserInfo();
        // The device id is sent only when it is stored and non-empty; Integer.parseInt throws
        // NumberFormatException if the stored id is not numeric.
        if (user != null && user.getDeviceId() != null && !(user.getDeviceId().equals(""))) {
            deviceId = Integer.parseInt(user.getDeviceId());
        }
        MelrarioCloudQueryPushContentListRequest request = new MelrarioCloudQueryPushContentListRequest(timeStr, deviceId);

        // The finished request comes back as msg.obj of message 4101 on mHandler, so the result is
        // handled on the main thread although the request runs on its own thread.
        request.setHandler(mHandler);
        new Thread(request).start();

    }

    /**
     * Reads the cache under "NewsLookBackListCache". A non-empty cache is appended with the flag
     * false, as a refresh is, and the spin stops after 1.4 s; an empty cache with an empty list
     * shows the error view instead.
     */
    public void getCacheList() {

        // 检查本地缓存中是否存在列表
         List<ContentDigestVo> look_list = CacheUtils.getContentDigestList("NewsLookBackListCache");
        if (look_list != null && look_list.size() > 0) {
            //加载缓存之后关闭加载动画
            mAdapter.appendList(look_list, false);
            // Stops the clock spin 1400 ms later through amHandler, the same delay used after a
            // network load.
            amHandler.sendEmptyMessageDelayed(1, 1400);
            dateLoading = false;
            if (!animationIsRun) {
                animation.start();
                animationIsRun = true;
            }
        } else {
            if (mAdapter.getCount() == 0 && (look_list == null || look_list.isEmpty())) {
                error_view.setVisibility(View.VISIBLE);
                default_view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A null list is ignored and no view is touched. For "new" the batch is appended with the flag
     * false and the no-data view is chosen; for "old" it is appended with true and the near-bottom
     * trigger is re-armed.
     */
    private void handleDigest(List<ContentDigestVo> digestVo) {
        if (digestVo == null) {
            return;
        }
        if (mCurrentOperator.equals("new")) {  //顶部下拉刷新,获取最新数据刷新处理方式
            mAdapter.appendList(digestVo, false);

            // Example: an empty refresh over a list that already has rows still hides the no-data
            // view, because the adapter count is above zero.
            if (digestVo.size() > 0|| mAdapter.getCount() > 0) {
                no_data_view.setVisibility(View.GONE);
                header2_line.setVisibility(View.VISIBLE);
            } else {
                no_data_view.setVisibility(View.VISIBLE);
                header2_line.setVisibility(View.GONE);
            }

        } else if (mCurrentOperator.equals("old")) {
            mAdapter.appendList(digestVo, true);
            LOADING_MORE_INDEX = true;//上拉获取历史新闻处理方式
        }

    }

    /**
     * Handles only message 4101, whose obj is the finished request; any other what value is
     * ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4101) {
                MelrarioCloudQueryPushContentListRequest request = (MelrarioCloudQueryPushContentListRequest) msg.obj;
                if (request.isOperationSuccess()) {
                    List<ContentDigestVo> digestVo = request.getBannerList();
                    handleDigest(digestVo);//请求数据完成
                    // The header scale starts on the first successful load only; animationIsRun
                    // keeps it from restarting.
                    if (!animationIsRun) {
                        animation.start();
                        animationIsRun = true;
                    }
                    // Only a refresh result is cached, so the cache holds the newest page and
                    // never an older page.
                    if (isRefreshNow) {//刷新成功后缓存数据
                        CacheUtils.putContentDigestList("NewsLookBackListCache", digestVo);
                        isRefreshNow = false;
                        amHandler.sendEmptyMessageDelayed(1, 1400);
                    }else if (isDownMoreNow){
                        isDownMoreNow = false;
                        LOADING_MORE_INDEX = true;
                        lb_plv.onLoadComplete();
                    }
                    default_view.setVisibility(View.GONE);

                } else {
                    showContent(BackGroundType.DEFAULT_ERROR);
                    header2_line.setVisibility(View.VISIBLE);
                    // On failure the cached list is loaded if there is one; the error view is
                    // shown when both the list and the cache are empty.
                    getCacheList();
                    showContent(BackGroundType.DEFAULT_ERROR);
                    if (isRefreshNow) {
                        isRefreshNow = false;
                        amHandler.sendEmptyMessageDelayed(1, 1400);
                    }else if (isDownMoreNow){
                        isDownMoreNow = false;
                        LOADING_MORE_INDEX = true;
                        lb_plv.onLoadComplete();
                    }
                }
            }
        }
    };
    /**
     * Message 1, sent with a 1400 ms delay, stops the clock spin and clears dateLoading, so a new
     * pull refresh or a retry from the error view is accepted again.
     */
    private Handler amHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                rotateAnimation.cancel();
                dateLoading = false;
            }

        }
    };

    public void upDataDayAndNight() {
        super.updateDayAndNight();
    }


    @Override
    public void initView() {
        // 返回
        icon_back = findViewById(R.id.icon_back);
        icon_back.setOnClickListener(this);
        title_text = findViewById(R.id.title_text);
        img_background = findViewById(R.id.img_background);
        error_view = findViewById(R.id.error_view);
        no_data_view = findViewById(R.id.no_data_view);
        error_view.setOnClickListener(this);
        error_view.requestDisallowInterceptTouchEvent(true);
        default_view = findViewById(R.id.default_view);
        lb_tittle_bg = findViewById(R.id.lb_tittle_bg);
        lb_tittle_bg_view = findViewById(R.id.lb_tittle_bg_view);
        AppUtils.setViewHeight(lb_tittle_bg_view, this);
        // The title background starts fully transparent and fades in with scrolling in onScroll.
        lb_tittle_bg.setAlpha(0f);
        // 布局
        content_rl = findViewById(R.id.content_rl);
        lb_plv = findViewById(R.id.lb_plv);
        lb_plv.setIv_footer();
        View headerView = View.inflate(this, R.layout.item_pllist_header, null);
        headerView.setClickable(false);
        plv_header = (ImageView) headerView.findViewById(R.id.plv_header);
        head_linear_ddd = headerView.findViewById(R.id.head_linear_ddd);
        header_text = headerView.findViewById(R.id.header_text);
        head_icon_time = headerView.findViewById(R.id.head_icon_time);
        plv_header.setClickable(false);
        // Passing false for isSelectable makes the header take a list position but never be
        // selected or clicked as an item.
        lb_plv.addHeaderView(headerView, null, false);
        // Waits for the header's first layout so its size is known, then hands it to the list and
        // computes the fade distance; the listener removes itself so this runs once.
        plv_header.getViewTreeObserver()  //图片渲染之后回调，设置放大处理
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        lb_plv.setParallaxImage(plv_header, head_linear_ddd);
                        plv_header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The fade distance is the configured image height in pixels minus the
                        // title bar's bottom; for example, a 300 px image and a bar bottom of 80
                        // px give 220 px.
                        content_rl_y = DensityUtils.dp2px(NewsLookBackActivity.this, NewsLookBackActivity.this.getResources().getInteger(R.integer.back_look_img_height1)) - lb_tittle_bg.getBottom();
                    }
                });
        // adapter
        mAdapter = new NewsLookBackAdapter(this);
        lb_plv.setAdapter(mAdapter);

        View header2View = View.inflate(this, R.layout.look_back_item_head, null);
        header2View.setClickable(false);
        header2 = (LinearLayout) header2View.findViewById(R.id.item_layout);
        header2_line = (View) header2View.findViewById(R.id.header2_line);
        header2_line.setVisibility(View.INVISIBLE);
        lb_plv.addHeaderView(header2View, null, false);


        // 刷新
        lb_plv.setOnRefreshListener(new ParallaxListView.OnPullRefreshDownListener() {
            @Override
            public void onPullRefresh() {

                // Ignored while any load is running or the clock is still spinning from the last
                // one.
                if (!isRefreshNow&&!isDownMoreNow && !dateLoading) {
                    loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
                }
            }

            @Override
            public void onDownMore() {
                                if (!isRefreshNow&&!isDownMoreNow) {
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }



        });


        lb_plv.setOnScrollListener(new AbsListViewScrollLis() {
            int triggerIndex;

            @Override
            public void onScrollUp() {  //滑动到接近底部时加载更多
                // With more than 14 rows, headers counted, the trigger is 4 rows before the end.
                // For example, with 20 rows a load starts when position 16 is the last visible
                // one; with 14 rows or fewer it starts only at the last row.
                triggerIndex = lb_plv.getAdapter().getCount() > 14 ? lb_plv.getAdapter().getCount() - 4 : lb_plv.getAdapter().getCount() - 1;
                // LOADING_MORE_INDEX is cleared before loading, so repeated scroll events at the
                // same position don't start a second load.
                if (lb_plv.getLastVisiblePosition() == triggerIndex && LOADING_MORE_INDEX && !isRefreshNow && !isDownMoreNow) {
                    LOADING_MORE_INDEX = false;
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
                }
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Alpha is the scroll distance over the fade distance, so 110 px of 220 gives 0.5;
                // past the fade distance it stays 1.
                float mSumY = getScrollY();
                if (mSumY <= content_rl_y) {
                    lb_tittle_bg.setAlpha(mSumY / content_rl_y);
                } else {
                    lb_tittle_bg.setAlpha(1f);
                }

            }
        });

        lb_plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows report id -1 through the list's header wrapper, so this skips them;
                // for data rows the id is used as the index into mAdapter.
                if (id >= 0) {
                    ContentDigestVo listBean = mAdapter.getItem((int) id);
                    enterDetailActivity(listBean);
                }
            }
        });

    }

    //详细页面跳转
    public void enterDetailActivity(ContentDigestVo digest) {

        IntentSelector.openActivity(this, digest, 2);
        //标记为已读
        AppContext.newsRead.edit().putBoolean(String.valueOf(digest.getContentId()), true).commit();
    }


    public void initAnimator() {
        // 放大缩小动画
        animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 0.5f, 0.5f);
        animation.setDuration(2000);
        animation.setFillAfter(true);
        plv_header.setAnimation(animation);
        // Attached and then cancelled at once, so it stays idle until the first successful load
        // starts it.
        animation.cancel();
        animationIsRun = false;

        // 旋转动画
        rotateAnimation = new RotateAnimation(0f, 1080f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);//设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setRepeatMode(Animation.RESTART);
        head_icon_time.setAnimation(rotateAnimation);
        rotateAnimation.cancel();
        dateLoading = false;
    }


    //重写触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Estimates the scroll distance from the first visible child. At position 0 it is minus that
     * child's top; further down it adds the position times the header image height. For example,
     * position 2 with a top of -30 and a header of 200 px gives 430.
     */
    public int getScrollY() {
        View c = lb_plv.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = lb_plv.getFirstVisiblePosition();
        int top = c.getTop();
        if (firstVisiblePosition == 0) {
            return -top + firstVisiblePosition * c.getHeight();
        }
        return-top + firstVisiblePosition * plv_header.getHeight();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.icon_back:
                this.finish();
                break;
            // 错误点击重新
            case R.id.error_view:
                // A retry is accepted only after the previous load's spin has stopped.
                if (!dateLoading) {
                    error_view.setVisibility(View.GONE);
                    default_view.setVisibility(View.VISIBLE);
                    loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
                }
                break;
            case R.id.head_icon_time://刷新
                if (head_icon_time != null && rotateAnimation != null) {
                    rotateAnimation.start();
                }

            default:
                break;
        }

    }

}
