/*
 * Shows a vertically paged list of short videos for one channel and plays one item at a time.
 * onCreate wires the views and adapter in initView, then loadData starts a background request.
 * nHandler receives the result on the main thread, fills the adapter through handleDigest and
 * starts item 0. Each play goes through JudgeVideoModel and StartVideoPlayer, which build a new
 * VideoPlayer, attach it to the item's video_player_tx container after 200 ms and publish it in
 * AppContext. onResume reads that player back, and rotation callbacks move it between the list
 * item and the full-screen container. mPlayPosition, mVideoPlayer and mFullVideo are the state
 * that every path reads and updates.
 */
package com.melrario.news.activity;

import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.OnViewPagerListener;
import com.melrario.news.adapter.LittleVideoAdapter;
import com.melrario.news.adapter.VideoRecommendMultipleItem;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudCreateContentLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserLikeRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudRedVideoListRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.ViewPagerLayoutManager;
import com.melrario.news.widget.FlyHeartView;
import com.melrario.news.widget.LoadingView;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements VideoPlayer.OnPlayerListener, so the player's rotation, finish and end callbacks
 * below drive orientation changes, auto-advance and the "next" toast.
 */
public class RedVideoListActivity extends BaseNewsActivity implements VideoPlayer.OnPlayerListener {
    /**
     * Set to "new" for a refresh or "old" for load-more in loadData, and read when the response
     * reaches nHandler. It is reset to "none" after handleDigest or after a failed request.
     */
    private String mCurrentOperator = "none";
    /**
     * Comes from the "news_detail" intent extra and supplies mWordsId and mWordsName to the list
     * request. When the extra is absent, both stay null.
     */
    private UserChannelVo mColumn;
    private SmartRefreshLayout mRefreshableView;
    private RecyclerView mRecycleView;
    /**
     * Adapter index of the item most recently started, or -1 before any play. stopPlayVideo leaves
     * it unchanged, which lets video_btn restart the same item.
     */
    private int mPlayPosition = -1;
    /**
     * Set to mPlayPosition + 1 in onPlayerFinished and read by ContinuePlayVideo and
     * ScrollRunnable to pick the item to auto-play.
     */
    private int mNextPosition =  -1;
    /**
     * True only while the player sits in the landscape full-screen container. The back key and
     * onScrolled branch on it.
     */
    private boolean mFullVideo = false;
    private boolean mIsPlayComplete = false;
    /**
     * Limits the "next" toast in onEndVideo to one per started video. StartVideoPlayer resets it
     * to false.
     */
    private Boolean isToast = false;
    private TextView mTitle;
    public Integer mWordsId;
    public String mWordsName;

    AppContext appContext;
    ContentDigestVo mShareDigest;
    private RelativeLayout red_video_mask;
    private ImageView breaking_button_img;
    private RelativeLayout title_layout;
    public RelativeLayout mFull_video_view;
    public RelativeLayout mVideo_player_view;
    /**
     * The single active player, or null after stopPlayVideo. StartVideoPlayer also stores it in
     * AppContext, and onResume reads it back from there.
     */
    public VideoPlayer mVideoPlayer;
    private FrameLayout frame_layout;
    private FlyHeartView flyHeartView;
    private PointF pointF;
    private ImageView video_btn;   //视频列表暂停、播放按钮
    private ImageView mClose;
    private String mPano;

    private boolean isOpenNews = false;
    public LoadingView mDy_loading;    // 视频加载进度条
    /**
     * True between the player's onLoading and onStopLoading callbacks. While it is true, the
     * adapter's pause callback does not show video_btn.
     */
    private boolean isLoading = false;

    private LittleVideoAdapter mAdapter;
    private ViewPagerLayoutManager mLayoutManager;
    private ChannelInfoVo mChannel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_video);
        appContext = (AppContext) getApplicationContext();
        //设置状态栏颜色
        UIHelper.initWindowByDrawble(this);
       // initView must run before loadData, because loadData and the response handling use
       // mAdapter and mRefreshableView, which initView creates.
       initView();
       // The first load is handled as a refresh, so mCurrentOperator becomes "new" and the
       // response replaces the adapter's data.
       loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
    }


    @Override
    public void initView() {
        mColumn = (UserChannelVo) getIntent().getSerializableExtra("news_detail");
        if (mColumn != null){
            mWordsId = mColumn.getChannelId();
            mWordsName = mColumn.getChannelName();
        }
        red_video_mask = findViewById(R.id.red_video_mask);
        // The flag defaults to true, so the mask appears on the first visit only. It is written as
        // false straight away, so it stays hidden later even if the user never tapped it.
        Boolean isHas = (Boolean) SPUtils.get(this,"red_video_mask",true);
        if (isHas) {
            red_video_mask.setVisibility(View.VISIBLE);
            red_video_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    red_video_mask.setVisibility(View.GONE);
                }
            });
            SPUtils.put(this,"red_video_mask",false);
        }else {
            red_video_mask.setVisibility(View.GONE);
        }
        breaking_button_img = findViewById(R.id.breaking_button_img);
        breaking_button_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who are not logged in go to UserLoginActivity. Logged-in users go to
                // CreateBreakingNewsActivity.
                Boolean isLogin = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
                if (!isLogin) {
                    //跳转到登录
                    Bundle bundle = new Bundle();
                    IntentSelector.openActivity(RedVideoListActivity.this, UserLoginActivity.class, bundle, 0, 2);
                }else {
                    //跳转到上传
                    IntentSelector.openActivity(RedVideoListActivity.this, CreateBreakingNewsActivity.class, null, 0, 2);
                }
            }
        });
        video_btn = (ImageView)findViewById(R.id.video_btn);
        video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a live player, onVideoResume is called only when isVideoPlay() returns
                // true, and the button hides in every case.
                if (mVideoPlayer != null) {
                    if(mVideoPlayer.isVideoPlay()){
                        mVideoPlayer.onVideoResume();
                    }
                    video_btn.setVisibility(View.GONE);
                }
                // After stopPlayVideo the player is null but mPlayPosition keeps the last index.
                // This branch rebuilds playback for that item through JudgeVideoModel.
                if (mVideoPlayer == null && mAdapter != null && mPlayPosition != -1) {
                    VideoRecommendMultipleItem item = mAdapter.getItem(mPlayPosition);
                    JudgeVideoModel(item, mPlayPosition);
                    video_btn.setVisibility(View.GONE);
                }
            }
        });

        mClose = (ImageView)findViewById(R.id.close_video_recommend);
        mTitle = (TextView)findViewById(R.id.title_text);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVideo();
                finish();
            }
        });

        title_layout = (RelativeLayout)findViewById(R.id.title_layout);
        mDy_loading = (LoadingView)findViewById(R.id.dy_loading);
        AppUtils.setViewHeight(title_layout, this);
        mRefreshableView = (SmartRefreshLayout)this.findViewById(R.id.new_list_layout);
        mRefreshableView.setEnableHeaderTranslationContent(true);
        // Pull-to-refresh is turned off. The list reloads only in onCreate, and pulling up only
        // appends through load-more.
        mRefreshableView.setEnableRefresh(false);
        mRecycleView = this.findViewById(R.id.recyclerView);

        mLayoutManager = new ViewPagerLayoutManager(this,OrientationHelper.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        // The adapter receives mVideoPlayer while it is still null. From then on it learns the
        // playing index only through setPlayPosition in StartVideoPlayer.
        mAdapter = new LittleVideoAdapter(this,RedVideoListActivity.this,mVideoPlayer);
        mAdapter.setOnCallBack(new LittleVideoAdapter.CallBack() {
            @Override
            public void onCallBack(int type) {
                // Type 0 hides the button and resumes the player. Type 1 shows the button and
                // pauses, but only when no loading spinner is up. Any other type is ignored.
                switch (type){
                    case 0:
                        if (video_btn != null){
                            video_btn.setVisibility(View.GONE);
                            if (mVideoPlayer != null) mVideoPlayer.onVideoResume();
                        }
                        break;
                    case 1:
                        if (video_btn != null && !isLoading){
                            video_btn.setVisibility(View.VISIBLE);
                            if (mVideoPlayer != null) mVideoPlayer.onVideoPaush();
                        }
                        break;
                }
            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mFull_video_view = findViewById(R.id.video_player_tx_full);
        // A tap on a child view stores that item's digest in mShareDigest. Nothing else happens
        // here.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VideoRecommendMultipleItem data = (VideoRecommendMultipleItem)adapter.getItem(position);
                mShareDigest = data.getDigestVo();
            }
        });


        // Load-more fires automatically near the end of the list, and each call appends a page
        // through loadData.
        mRefreshableView.setEnableAutoLoadMore(true);
        mRefreshableView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });

        // Any drag hides the loading indicator. Returning false leaves the event to the
        // RecyclerView, so scrolling still works.
        mRecycleView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_MOVE == event.getAction()){
                    if (mDy_loading != null){
                        mDy_loading.setVisibility(View.GONE);
                    }
                }
                return false;
            }

        });

        // The like list is fetched once here and again in every onResume while the user is logged
        // in.
        getAllLikeList();
        initListener();
    }
    /** 获取点赞列表*/
    private void getAllLikeList() {
        MelrarioCloudGetAllUserLikeRequest request = new MelrarioCloudGetAllUserLikeRequest();
        request.setHandler(nHandler);
        Thread thread = new Thread(request);
        thread.start();
    }
    /**
     * For content type 3 with a live player, the player is detached from its item and stored in
     * AppContext with VideoType 1, so onResume can reattach it later. Any other content clears the
     * AppContext player.
     */
    public void IntentToNewsDetail(int playPosition, ContentDigestVo digestVo) {
        if (digestVo.getContentType() == 3 && mVideoPlayer != null) {
            removeVideoParentView();
            appContext.setPlayer(mVideoPlayer);
            appContext.VideoType = 1;
        }else {
            appContext.setPlayer(null);
        }
    }
    /**
     * 进入详情页
     *
     * @param contentDigestVo
     */
    public void enterDetailActivity(ContentDigestVo contentDigestVo) {
        if (contentDigestVo == null) {
            return;
        }

        // Loading type 0 is set before leaving this screen. onResume sets it back to 1.
        if (mVideoPlayer != null) mVideoPlayer.setLoadingType(0);
        IntentSelector.openActivity(this,contentDigestVo, 2);
    }
    private void initListener() {

        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext,int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isLast) {
                // Reselecting the page that is already playing does not restart it. Only a
                // different index goes through JudgeVideoModel.
                if (position != mPlayPosition){
                    VideoRecommendMultipleItem item = mAdapter.getItem(position);
                    JudgeVideoModel(item,position);
                }
            }

            // Starts item 0 once layout finishes. It has no @Override, so it runs only if
            // ViewPagerLayoutManager calls a method with this signature.
            public void onLayoutComplete() {
                VideoRecommendMultipleItem item = mAdapter.getItem(0);
                JudgeVideoModel(item,0);
            }
        });

    }
    /**
     * Works only when the item at playPosition is laid out. Otherwise findViewByPosition returns
     * null and nothing is attached.
     */
    private void setVideoView(int playPosition) {
        if (mLayoutManager.findViewByPosition(playPosition) != null) {
            mVideo_player_view = (RelativeLayout) mLayoutManager.findViewByPosition(playPosition).findViewById(R.id.video_player_tx);
            mVideo_player_view.setVisibility(View.VISIBLE);
            // Clears the container before adding the player, because a view can have only one
            // parent and the container may still hold an earlier player.
            mVideo_player_view.removeAllViews();
            Log.d("mPlayPosition",""+mPlayPosition);
            mVideo_player_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Stops the refresh animation, builds list items from digest and the adapter's current data,
     * then either replaces or appends them. Afterwards it starts playback at item 0 and resets
     * mCurrentOperator.
     */
    private void handleDigest(List<ContentDigestVo> digest) {
        mRefreshableView.finishRefresh();
        showContent(BackGroundType.CONTENT);

        List<VideoRecommendMultipleItem> mulitpleItemlist = NewsDataUtils.removeLittleVideoDuplicateNewData(digest, mAdapter.getData());
        if (mCurrentOperator.equals("new")) {
            mAdapter.setNewData(mulitpleItemlist);
            mAdapter.notifyDataSetChanged();
            // An empty result on a refresh leaves the list empty and shows the "no video" toast.
            if (mulitpleItemlist.size() == 0) {
                T.showShort(AppContext.getInstance(), getString(R.string.no_video),2);
            }
        } else {
            if (digest == null || digest.isEmpty()) {
                T.showShort(AppContext.getInstance(), getString(R.string.no_more_video),2);
            } else {
                mAdapter.addData(mulitpleItemlist);
            }
        }
        // nHandler calls this method only on the "new" path, so each successful refresh with a
        // non-null body restarts playback from the first item.
        if (digest != null){
            if (mAdapter != null && mAdapter.getData().size()>0){
                VideoRecommendMultipleItem item = mAdapter.getItem(0);
                JudgeVideoModel(item,0);
            }
        }
        mCurrentOperator = "none";
    }
    /**
     * Maps the action to mCurrentOperator and a paging cursor. A refresh sends no date, so the
     * request has no cursor. Load-more sends the last item's sortDate. Other actions return
     * without a request.
     */
    private void loadData(Constant.ActionType actionType) {
        String date = null;
        ContentDigestVo lastDigest = null;
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";
                break;
            case PULL_UP_TO_LOAD_MORE:
                // With an empty adapter, load-more leaves mCurrentOperator unchanged and sends a
                // null date, the same request as a refresh.
                if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
                    mCurrentOperator = "old";
                    lastDigest = mAdapter.getItem(mAdapter.getData().size() -1).getDigestVo();
                }
                break;
            default:
                return;
        }
        Date sortDate = lastDigest == null || lastDigest.getSortDate() == null ? null : lastDigest.getSortDate();
        if (sortDate != null) {
            // The cursor is formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sortDate);
        }
        // Asks for 20 items. mWordsId and mWordsName are passed as is and may be null.
        MelrarioCloudRedVideoListRequest request = new MelrarioCloudRedVideoListRequest("12158",null,date,20,mWordsId,mWordsName);
        request.setHandler(nHandler);
        Thread thread = new Thread(request);
        thread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity. That lets the request threads hand back results that update views
     * here.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4098: {
                    MelrarioCloudRedVideoListRequest request = (MelrarioCloudRedVideoListRequest) msg.obj;
                    // On failure, the cache lookup keyed by mChannel only chooses between the
                    // content and error backgrounds. Cached items are not put into the adapter.
                    if (!request.isOperationSuccess()) {
                        List<ContentDigestVo> digest = CacheUtils.getContentDigestList(CacheUtils.getChannelInfoCacheKey(mChannel));
                        //加载缓存的数据
                        if (digest != null) {
                            showContent(BackGroundType.CONTENT);
                        } else {
                            showContent(BackGroundType.DEFAULT_ERROR);
                        }
                        mRefreshableView.finishLoadMore();
                        mCurrentOperator = "none";
                        return;
                    }
                    List<ContentDigestVo> digest = request.getDigestListResponse();
                    if (request.isOperationSuccess()) {
                        // A refresh goes through handleDigest. Load-more appends items built from
                        // digest alone, without checking them against existing data, and does not
                        // restart playback.
                        if (mCurrentOperator.equals("new")) {
                            handleDigest(digest);
                        }else if ("old" == mCurrentOperator){
                            if (request.isOperationSuccess()) {
                                if (digest == null || digest.isEmpty()) {
                                    T.showShort(AppContext.getInstance(), getString(R.string.no_more_video),2);
                                }else {
                                    List<VideoRecommendMultipleItem> mulitpleItemlist = NewsDataUtils.setVideoRecommendMulitpleItemData(digest);
                                    mAdapter.addData(mulitpleItemlist);
                                }
                            }
                        }
                    }
                    // Always ends the load-more animation after a successful response, whether or
                    // not items were added.
                    mRefreshableView.finishLoadMore();
                    break;

                }
                case 4196: {
                    //点赞列表
                    MelrarioCloudGetAllUserLikeRequest likeRequest = (MelrarioCloudGetAllUserLikeRequest) msg.obj;
                    // A failed or null like request is ignored, and the adapter keeps its previous
                    // like list.
                    if (likeRequest != null && likeRequest.isOperationSuccess()){
                        if (mAdapter != null){
                            mAdapter.setAllLikeList(likeRequest.getResult());
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * Main-looper handler for the delayed posts of runnable and ScrollRunnable. stopPlayVideo
     * cancels only runnable.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Auto-advance step posted by ContinuePlayVideo. It scrolls to mNextPosition and plays it.
     * ContinuePlayVideo posts it only when mNextPosition is below the item count, so the first
     * branch is the one normally taken.
     */
    Runnable ScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            if (mNextPosition<mAdapter.getData().size()){
                VideoRecommendMultipleItem item = mAdapter.getItem(mNextPosition);
                // The child index is relative to the first visible item. For example, with first
                // visible 4 and mNextPosition 5, this reads child 0.
                View nextPositionView = mRecycleView.getChildAt(mNextPosition - 1 - firstVisibleItemPosition);

                int top = 0;
                if (nextPositionView != null) {
                    top = nextPositionView.getTop();
                    int height = nextPositionView.getHeight();
                }
                mRecycleView.smoothScrollToPosition(mNextPosition);
                JudgeVideoModel(item, mNextPosition);
            }else {
                VideoRecommendMultipleItem item = mAdapter.getItem(mNextPosition);
                JudgeVideoModel(item, mNextPosition);
            }

        }
    };


    /**
     * Attaches the current player to the video_player_tx container of mPlayPosition.
     * StartVideoPlayer posts it 200 ms after creating the player. If that item's view is not laid
     * out by then, the player is not attached.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayPosition != -1 && mLayoutManager != null && mLayoutManager.findViewByPosition(mPlayPosition) != null) {
                    mVideo_player_view = (RelativeLayout) mLayoutManager.findViewByPosition(mPlayPosition).findViewById(R.id.video_player_tx);
                    mVideo_player_view.setVisibility(View.VISIBLE);
                    mVideo_player_view.removeAllViews();
                    Log.d("mPlayPosition",""+mPlayPosition);
                    mVideo_player_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
    };
    /**
     * Entry point for playing an item. A null digest returns with no change. Otherwise every call
     * sends a content log request on a new thread, then either stops playback or records mItemId
     * in mPlayPosition and starts the player.
     */
    public void JudgeVideoModel(VideoRecommendMultipleItem itemView, final int mItemId) {
        ContentDigestVo digestVo = itemView.getDigestVo();
        if (digestVo == null) {
            return;
        }
        int mContentId = digestVo.getContentId();
        mPano = digestVo.getMediaType();
        /**
         * 广告日志统计
         */
        MelrarioCloudCreateContentLogRequest request = new MelrarioCloudCreateContentLogRequest(mContentId);
        request.setHandler(nHandler);
        new Thread(request).start();
        // For media type "3", a toast is shown and playback stops, while mPlayPosition keeps its
        // previous value.
        if (mPano != null && mPano.equals("3")){
            T.showToast(getApplicationContext(), "视频好像走丢了，" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
            stopPlayVideo();
        }else {
            mPlayPosition = mItemId;
            StartVideoPlayer(itemView);
        }
    }
    /**
     * Replaces any current player with a new one, wires its loading callbacks and source,
     * schedules its attachment, starts it and publishes it in AppContext. It reads mPlayPosition,
     * so callers must set that first, as JudgeVideoModel does.
     */
    public void StartVideoPlayer(VideoRecommendMultipleItem item) {
        mFullVideo = false;
        ContentDigestVo videoDigest = item.getDigestVo();
        String coverUrl = videoDigest.getMediaImg();
        if (coverUrl != null) {
            coverUrl = ImageUrlUtils.getValidImageUrl(coverUrl);
        }
        String mVideoUrl = videoDigest.getMediaPath();
        String mFieldId = videoDigest.getTencentFileId();
        String mVideoSdkId = videoDigest.getSubAppId();

        // The old player is destroyed and detached before the new one is created, so only one
        // player is ever in a container.
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        // Every new player starts in list mode with mFullVideo false, so the full-screen container
        // is hidden.
        mFull_video_view.setVisibility(View.GONE);
        mVideoPlayer = new VideoPlayer(this);
        mVideoPlayer.setLoadingCallBack(new VideoPlayer.LoadingCallBack() {
            @Override
            public void onLoading() {
                if (video_btn != null) {
                    video_btn.setVisibility(View.GONE);
                }
                isLoading = true;
                if (mDy_loading != null){
                    mDy_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopLoading() {
                isLoading = false;
                if (mDy_loading != null){
                    mDy_loading.setVisibility(View.GONE);
                }
            }
        });
        mVideoPlayer.setLoadingType(1);
        mVideoPlayer.setmSeekBarDisplay();
        mVideoPlayer.setVideoUrl(mVideoSdkId, mFieldId, coverUrl, mVideoUrl, videoDigest.getVideoType());
        mVideoPlayer.setPlayerListener(this);

        // startPlay runs straight away, while attachment to the item view happens 200 ms later in
        // runnable.
        handler.postDelayed(runnable, 200);

        mVideoPlayer.startPlay();
        // Tells the adapter which index is now playing, using the value JudgeVideoModel has just
        // stored.
        mAdapter.setPlayPosition(mPlayPosition);
        isToast = false;
        if (video_btn != null){
            video_btn.setVisibility(View.GONE);
        }
            appContext.setPlayer(mVideoPlayer);
    }

    /**
     * Assumes the player's parent is a RelativeLayout, which holds for every container used here.
     * It clears the whole parent, not only the player.
     */
    public void removeVideoParentView() {
        if (mVideoPlayer != null) {
            RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    public void stopPlayVideo() {
        mFullVideo = false;
        // The pending attach is cancelled first, so runnable cannot run after mVideoPlayer is set
        // to null below.
        handler.removeCallbacks(runnable);
            if (mVideoPlayer != null) {
                removeVideoParentView();
                if (mVideo_player_view != null){
                    mVideo_player_view.setVisibility(View.GONE);
                }
                // Destroys and drops the player but keeps mPlayPosition, so the play button can
                // restart the same item.
                mVideoPlayer.onPlayerDestroy();
                mVideoPlayer = null;
                if (video_btn != null) {
                    video_btn.setVisibility(View.VISIBLE);
                }
            }
    }

    @Override
    public void onPlayerStart(boolean start) {
    }

    /**
     * Updated in onScrolled and read in onScrollStateChanged to decide where to snap.
     */
    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;

    /**
     * Snaps to an item when scrolling settles and picks the item to play. top here is the bottom
     * edge of the first visible view. With height 1000: a bottom below 500 advances to the next
     * item, a bottom above 1500 steps back one, and anything else snaps back to the first visible
     * item.
     */
    private class VideoScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // While full-screen, the stored positions are frozen, so rotation-driven layout does
            // not change them.
            if (mFullVideo) return;
            firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            View firstView = mLayoutManager.findViewByPosition(firstVisiblePosition);
            if (firstView != null) {
                int height = firstView.getHeight();
                int top = firstView.getTop() + height;
                L.d("yyyyyyyyyy", mPlayPosition + "`````````````" + firstVisiblePosition + "``````````" + top);
                if (top < height / 2) {
                    // Advancing is skipped on the last item, so firstVisiblePosition + 1 stays
                    // inside the data.
                    if (firstVisiblePosition < mAdapter.getData().size()-1) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (NetUtils.isConnected(RedVideoListActivity.this)) {
                                if (!NetUtils.isWifi(RedVideoListActivity.this)) {
                                    // On mobile data it advances only when AppContext.getState()
                                    // is true. On Wi-Fi it always advances, and with no connection
                                    // it does nothing.
                                    if (((AppContext) getApplicationContext()).getState()){
                                        ScollorContinuePlayVideo(newState);
                                    }
                                } else {
                                    ScollorContinuePlayVideo(newState);
                                }
                            }

                        }
                    }
                } else if (top > height + height / 2) {
                    // Steps back only when the previous item is not already playing and a previous
                    // item exists.
                    if (mPlayPosition != firstVisiblePosition) {
                        if (firstVisiblePosition > 0) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                mRecycleView.smoothScrollToPosition(firstVisiblePosition - 1);
                                VideoRecommendMultipleItem item = mAdapter.getItem(firstVisiblePosition - 1);
                                JudgeVideoModel(item, firstVisiblePosition - 1);
                            }
                        }
                    }
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mRecycleView.smoothScrollToPosition(firstVisiblePosition);
                    }
                }
            }
        }
    }

    /**
     * Orientation 1 moves the player into mFull_video_view in landscape with the fullscreen flag
     * set. Any other value returns it to mVideo_player_view in portrait. mVideo_player_view must
     * already be set, which happens through runnable, setVideoView or onResume.
     */
    @Override
    public void onPlayerRenderRotation(int orientation) {
        if (orientation == 1) {
            //横屏播放
            removeVideoParentView();
            mFull_video_view.setVisibility(View.VISIBLE);
            mFull_video_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mFullVideo = true;
            mVideoPlayer.setmSeekBarDisplay();
            mIsPlayComplete = false;

        } else {
            //竖屏播放
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeVideoParentView();
            mFull_video_view.setVisibility(View.GONE);
            // Reattaches to the container last recorded in mVideo_player_view, which belongs to
            // the item that was playing.
            mVideo_player_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mFullVideo = false;
            mVideoPlayer.setmSeekBarDisplay();
            mVideoPlayer.setSmallVideo();
            mIsPlayComplete = false;
        }
    }


    /**
     * Leaves full-screen if needed, then sets mNextPosition and destroys the player. It
     * auto-advances under the same network rule as scrolling. For example, when item 3 finishes,
     * mNextPosition becomes 4, and ScrollRunnable runs after 200 ms if 4 is below the item count.
     */
    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        if (mFullVideo) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeVideoParentView();
            mFullVideo = false;
            mVideoPlayer.setmSeekBarDisplay();
        }
        mIsPlayComplete = true;
        mNextPosition = mPlayPosition+1;
        stopPlayVideo();

        if (NetUtils.isConnected(RedVideoListActivity.this)) {
            if (!NetUtils.isWifi(RedVideoListActivity.this)) {
                if (((AppContext) getApplicationContext()).getState()) {
                    ContinuePlayVideo();
                }
            } else {
                ContinuePlayVideo();
            }
        }
    }
    /**
     * A value of 0 means mPlayPosition was -1 when playback finished, so nothing is posted.
     * Indexes at or past the end are skipped too.
     */
    private void ContinuePlayVideo() {
        if (mNextPosition != 0 && mNextPosition < mAdapter.getData().size()) {
            handler.postDelayed(ScrollRunnable,200);
        }

    }

    //继续播放下一个视频
    private void ScollorContinuePlayVideo(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mRecycleView.smoothScrollToPosition(firstVisiblePosition + 1);
            JudgeVideoModel(mAdapter.getItem(firstVisiblePosition + 1), firstVisiblePosition + 1);
        }
    }

    /**
     * Shows the "next" toast once per video, only when the item is not the last one and under the
     * same network rule. isToast becomes true even when no toast was shown, so nothing is retried
     * until the next StartVideoPlayer.
     */
    @Override
    public void onEndVideo() {
        if (!isToast){
            if (NetUtils.isConnected(RedVideoListActivity.this)) {
                if (!NetUtils.isWifi(RedVideoListActivity.this)) {
                    if (((AppContext) getApplicationContext()).getState()){
                        if (mAdapter != null && mPlayPosition<mAdapter.getData().size()-1){
                            T.showToast(RedVideoListActivity.this, "即将播放下一条", Toast.LENGTH_SHORT);
                        }

                    }
                } else {
                    if (mAdapter != null&& mPlayPosition<mAdapter.getData().size()-1) {
                        T.showToast(RedVideoListActivity.this, "即将播放下一条", Toast.LENGTH_SHORT);
                    }
                }
            }
            isToast = true;
        }
    }


    /**
     * 获取标题高度
     * @return
     */
    public int getTitleHeight(){
        if (mLayoutManager != null && mRecycleView != null) {
            // Index 1 is the second attached child view, not adapter position 1. The method
            // returns 0 when that child does not exist.
            View view = mLayoutManager.getChildAt(1);
            if (view != null) {
                return view.getHeight();
            }
        }
        return 0;
    }

    /**
     * With 10 items: a click on 9 does nothing, a click on 8 only scrolls, and a click on 5
     * scrolls and also requests the next page.
     */
    public void scollToPosition(int clickPosition){
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

        if (clickPosition != mAdapter.getData().size()-1) {
            mRecycleView.smoothScrollToPosition(clickPosition);
            if (clickPosition != mAdapter.getData().size()-2)
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
        }
    }
    /**
     * Rebinds whatever player AppContext holds to the container of mPlayPosition. If that player
     * or container is missing, playback stops. The like list then refreshes for logged-in users.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLayoutManager != null){
            mAdapter.notifyDataSetChanged();
            mVideoPlayer = appContext.getPlayer();
            if (mVideoPlayer != null) {
                mVideoPlayer.setLoadingType(1);
                mVideoPlayer.setUIGONE();
                // A playing player hides the play button, and a non-playing one shows it.
                if(mVideoPlayer.getPlayerStatu()){
                    if (video_btn != null){
                        video_btn.setVisibility(View.GONE);
                    }

                } else {
                    if (video_btn != null){
                        video_btn.setVisibility(View.VISIBLE);
                    }
                }
                View view1 = mLayoutManager.getChildAt(mPlayPosition);
                mVideo_player_view = (RelativeLayout)mAdapter.getViewByPosition(mRecycleView,mPlayPosition,R.id.video_player_tx);
                // The player may still be inside another screen's container. It must be detached
                // before addView, because Android rejects a child that already has a parent.
                removeVideoParentView();
                mVideoPlayer.setPlayerListener(this);
                if (mVideo_player_view != null){
                    mVideo_player_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }else {
                    stopPlayVideo();
                }
            }else {
                stopPlayVideo();
            }
        }
        Boolean isLogin = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
        if (isLogin ) {
            getAllLikeList();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
            // When isOpenNews is set, this pause only clears the flag and leaves the player
            // untouched.
            if (isOpenNews) {
                isOpenNews = false;
            } else {
                if (mVideoPlayer != null) {
                    // A playing player is paused and keeps its place, so onResume can continue it.
                    // A non-playing player is destroyed.
                    if (mVideoPlayer.getPlayerStatu()) {
                        mVideoPlayer.onVideoPaush();
                        setVideoPause(false);
                        if (video_btn != null){
                            video_btn.setVisibility(View.VISIBLE);
                        }
                    }else {
                        stopPlayVideo();
                    }
                }
            }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
        // Playback stops after super.finish, so the close button and the normal back path both
        // release the player.
        stopPlayVideo();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode ==KeyEvent.KEYCODE_BACK) {  //是否触发按键为back键
            // In full-screen, back returns to portrait. The key is not passed to super, so it does
            // not close the activity.
            if(mFullVideo){
                //横屏播放
                onPlayerRenderRotation(0);
                return false;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
