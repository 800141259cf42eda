/*
 * Shows a vertical list of recommended videos that starts with the item passed in the intent, and
 * plays one row at a time in a single VideoPlayer. Pages are fetched on background threads and
 * delivered to nHandler. The opening load replaces the list and starts the opening item; later
 * loads are appended. Taps, settled scrolls and the player's finish callback all lead to
 * JudgeVideoModel, which logs the view and passes playable items to StartVideoPlayer; that builds
 * a fresh player and attaches it to its row 200 ms later. mPlayPosition, mNextPosition, mFullVideo
 * and mCurrentOperator are the state these paths share and reset.
 */
package com.melrario.news.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.adapter.VideoRecommendAdapter;
import com.melrario.news.adapter.VideoRecommendMultipleItem;
import com.melrario.news.common.Constant;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudCreateContentLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryVideoContentListRequest;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐视频列表播放
 */

public class VideoRecommendListActivity extends BaseNewsActivity implements VideoPlayer.OnPlayerListener {

    /**
     * Used only for load-more, because initView switches pull-to-refresh off.
     */
    private SmartRefreshLayout mRefreshableView;
    private RecyclerView mRecycleView;
    private VideoRecommendAdapter mAdapter;
    private ChannelInfoVo mChannel;
    /**
     * "new" while the opening load is in flight, "old" during load-more, and "none" once
     * handleDigest has used a result; nHandler reads it to choose between replacing and appending.
     */
    private String mCurrentOperator = "none";
    private SmoothScrollLayoutManager mRecycleManager;
    /**
     * Adapter position of the row that owns the player, or -1 when nothing plays; the adapter is
     * told of each change.
     */
    private int mPlayPosition = -1;
    /**
     * Row to play next after a playback ends.
     */
    private int mNextPosition = -1;
    /**
     * True while the player sits in the full-screen container; onScrolled ignores scrolling then,
     * and the back key leaves full screen instead of closing.
     */
    private boolean mFullVideo = false;
    /**
     * Media type of the last item given to JudgeVideoModel; "3" makes it refuse the item.
     */
    private String mPano;
    private boolean mIsPlayComplete = false;
    /**
     * Limits onEndVideo to one toast per playback; StartVideoPlayer clears it.
     */
    private Boolean isToast = false;
    /**
     * Video container inside the playing row, set by runnable; the player returns here when full
     * screen ends.
     */
    public RelativeLayout mVideo_player_view;
    public RelativeLayout mFull_video_view;
    public VideoPlayer mVideoPlayer;
    private ImageView mClose;
    private TextView mTitle;
    /**
     * digestVo is the item opened from the intent and becomes row 0 of the opening load;
     * mShareDigest is the item last tapped.
     */
    ContentDigestVo digestVo,mShareDigest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The opening item has to be read before loadData, because the refresh request takes its
        // sort date as the timestamp and handleDigest puts it at position 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recommend_recycleview);
        digestVo = (ContentDigestVo) getIntent().getSerializableExtra("news_detail");
        initView();
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
    }


    @Override
    public void initView() {
        mClose = findViewById(R.id.close_video_recommend);
        mTitle = findViewById(R.id.title_text);
        // Stays hidden until the first visible row is past row 1 (see onScrolled).
        mTitle.setVisibility(View.INVISIBLE);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first destroys the player and detaches it from its row before the
                // activity closes.
                stopPlayVideo();
                finish();
            }
        });
        mRefreshableView = (SmartRefreshLayout) findViewById(R.id.new_list_layout);
        mRefreshableView.setEnableHeaderTranslationContent(true);//SmartRefreshLayout是否支持显示（头部/尾部）正在刷新，而不遮挡原有的内容
        mRefreshableView.setEnableRefresh(false);//SmartRefreshLayout启用或者禁用刷新功能。
        mRecycleView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(this);
        mRecycleView.setLayoutManager(mRecycleManager);
        mAdapter = new VideoRecommendAdapter(this);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//使用渐显动画
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());//单个item的动画事件
        mFull_video_view = findViewById(R.id.video_player_tx_full);
        // Both the play button and the cover scroll the tapped row to the top and then play it.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VideoRecommendMultipleItem item = (VideoRecommendMultipleItem) adapter.getItem(position);
                mShareDigest = item.getDigestVo();
                switch (view.getId()) {
                    case R.id.video_play:
                        scollToPosition( position);
                        JudgeVideoModel(item, position);
                        break;
                    case R.id.img:
                        scollToPosition( position);
                        JudgeVideoModel(item, position);
                        break;
                    default:
                        break;
                }
            }
        });
        mRefreshableView.setEnableAutoLoadMore(true);
        mRefreshableView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });
        // Stops playback that leaves the screen and picks a row to play when scrolling settles.
        mRecycleView.addOnScrollListener(new VideoScrollListener());//（滑动监听事件）
    }

    /**
     * 在每一次请求执行后都会对其数据进行解析，handleDigest会区分是“加载更多”还是"刷新"来对请求到的数据进行显示。
     */
    private void handleDigest(List<ContentDigestVo> data) {
        // 关闭刷新动画，显示内容文字
        mRefreshableView.finishRefresh();
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        //数据不为空时走判断，为空时扩大集合
        if (data != null) {
            // The opening item is put in front of the response, so even a null or empty response
            // gives a list holding that item.
            data.add(0,digestVo);
        } else {
            data = new ArrayList<ContentDigestVo>();
            data.add(0,digestVo);
        }
        //这一步首先会对获取的数据集合中数据进行判断，防止有重复添加，继而返回一个List类型集合作为数据加载。
        List<VideoRecommendMultipleItem> dataItem = NewsDataUtils.removeVideoRecommendDuplicateNewData(data, mAdapter.getData());
        // The opening load replaces the list; any other operator appends the filtered items.
        if (mCurrentOperator.equals("new")) {
            mAdapter.setNewData(dataItem);
            mAdapter.notifyDataSetChanged();// 通知列表数据已刷新，重新加载
        } else {
            if (data != null && !data.isEmpty()) {
                mAdapter.addData(dataItem);
            } else {
                T.showShort(AppContext.getInstance(), getString(com.melrario.ylwr.R.string.no_more_news), 2);
            }
        }
        // data can't be null here, so the opening item is played at position 0 after the list is
        // filled.
        if (data != null) {
            VideoRecommendMultipleItem itemModel = new VideoRecommendMultipleItem(digestVo);
            JudgeVideoModel(itemModel, 0);
        }
        // With "none", nHandler passes later results over until loadData sets the operator again.
        mCurrentOperator = "none";
    }

    /**
     * 数据请求——监听数据返回的信息
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built with the default constructor during activity construction, so
            // it runs on the main thread. Only what 4098 is handled, and its msg.obj is the
            // finished query request. The content-log requests in JudgeVideoModel use this handler
            // too; other codes fall through.
            switch (msg.what) {
                case 4098:
                    MelrarioCloudQueryVideoContentListRequest request = (MelrarioCloudQueryVideoContentListRequest) msg.obj;
                    if (!request.isOperationSuccess()) {
                        // The error background appears only when nothing is cached under
                        // mChannel's cache key; with a cache the content stays shown.
                        if (CacheUtils.getContentDigestList(CacheUtils.getChannelInfoCacheKey(mChannel)) == null) {
                            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                        } else {
                            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                        }
                        String ss = mCurrentOperator;
                        mRefreshableView.finishLoadMore();
                    } else {
                        List<ContentDigestVo> data = request.getDigestListResponse();
                        if (request.isOperationSuccess()) {
                            // A "new" result goes through handleDigest and its duplicate filter;
                            // an "old" result is appended as it comes.
                            if (mCurrentOperator.equals("new")) {
                                handleDigest(data);
                            } else if ("old" == mCurrentOperator) {
                                if (request.isOperationSuccess()) {
                                    if (data != null && !data.isEmpty()) {
                                        // 数据存在
                                        List<VideoRecommendMultipleItem> dataItem = NewsDataUtils.setVideoRecommendMulitpleItemData(data);
                                        mAdapter.addData(dataItem);
                                    } else {
                                        T.showShort(AppContext.getInstance(), getString(com.melrario.ylwr.R.string.no_more_news), 2);
                                    }
                                }
                            }
                        }
                        // Stops the load-more footer for both outcomes; handleDigest only ends the
                        // refresh animation.
                        mRefreshableView.finishLoadMore();
                    }
                    break;
            }
        }
    };

    /**
     * 界面数据加载，根据加载类型确定请求的时间戳并发起视频列表请求
     */
    private void loadData(Constant.ActionType actionType) {
        String timeStamp = null;
        ContentDigestVo vo = null;
        // Refresh is keyed on the opening item's sort date, and load-more on the last adapter
        // item's sort date. With an empty adapter, load-more keeps the current operator and sends
        // a null timestamp.
        switch (actionType) {
            case PULL_DOWN_TO_REFRESH:
                mCurrentOperator = "new";
                vo = digestVo;
                break;
            case PULL_UP_TO_LOAD_MORE:
                if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
                    mCurrentOperator = "old";
                    vo = mAdapter.getItem(mAdapter.getData().size() - 1).getDigestVo();
                    break;
                } else {
                    break;
                }
            default:
                return;
        }
        if (vo != null && vo.getSortDate() != null) {
            // Formatted in the device's default time zone with a new formatter on each call.
            timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(vo.getSortDate());
        }
        MelrarioCloudQueryVideoContentListRequest request = new MelrarioCloudQueryVideoContentListRequest(timeStamp, 20);
        request.setHandler(nHandler);
        // The request runs on its own thread and reports back through nHandler.
        new Thread(request).start();
    }


    /**
     * 判断内容是否可以播放：可以播放则记录位置并启动播放器，否则提示并停止播放
     *
     * @param item     需要播放的item
     * @param position 需要播放的item的位置
     */


    public void JudgeVideoModel(VideoRecommendMultipleItem item, int position) {
        ContentDigestVo digestVo = item.getDigestVo();
        if (digestVo == null)
            return;
        int contentid = digestVo.getContentId();
        mPano = digestVo.getMediaType();
        // Every item that reaches this point is logged, including items of media type "3" that are
        // refused below.
        MelrarioCloudCreateContentLogRequest requestCreateMediaRead = new MelrarioCloudCreateContentLogRequest(contentid);
        requestCreateMediaRead.setHandler(nHandler);
        new Thread(requestCreateMediaRead).start();
        // Type "3" shows a toast and stops the current player, which leaves mPlayPosition at -1.
        // Any other type, null included, is played at the given position.
        if (mPano != null && mPano.equals("3")) {
            T.showToast(getApplicationContext(), "视频好像走丢了，" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
            stopPlayVideo();
        } else {
            mPlayPosition = position;
            StartVideoPlayer(item);
        }
    }

    /**
     * 启动对应position item的播放器
     */
    public void StartVideoPlayer(VideoRecommendMultipleItem item) {
        // A new player always starts in its row, never in full screen.
        mFullVideo = false;
        String url;
        ContentDigestVo digestVo = item.getDigestVo();
        String mediaImg = digestVo.getMediaImg();
        if (mediaImg != null) {
            url = ImageUrlUtils.getValidImageUrl(mediaImg);
        } else {
            url = mediaImg;
        }
        String videoUrl = digestVo.getMediaPath();
        String fileId = digestVo.getTencentFileId();
        String appId = digestVo.getSubAppId();
        // Only one player exists at a time: the old one is destroyed and its container emptied
        // before the new one is built.
        if (null != mVideoPlayer) {
            mVideoPlayer.onPlayerDestroy();
            removeVideoParentView();
            mVideoPlayer = null;
        }
        // Hides the full-screen container in case the old player was left there.
        mFull_video_view.setVisibility(View.GONE);
        mVideoPlayer = new VideoPlayer(this);
        mVideoPlayer.setmSeekBarDisplay();
        mVideoPlayer.setVideoUrl(appId, fileId, url, videoUrl, digestVo.getVideoType());
        mVideoPlayer.setPlayerListener(this);
        // Playback starts at once, but runnable attaches the player to its row only after 200 ms,
        // so a row brought up by a scroll requested just before can be laid out first.
        handler.postDelayed(runnable, 200);
        mVideoPlayer.startPlay();
        // isToast is cleared so onEndVideo can toast again for this playback.
        mAdapter.setPlayPosition(mPlayPosition);
        isToast = false;
    }

    /**
     * Main-thread handler for the delayed attach and auto-scroll runnables.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 清空当前位置的视频容器，继而在其中装载播放器。延迟200毫秒装载
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayPosition != -1) {
                if (null != mRecycleManager) {
                    // findViewByPosition returns null for a row that isn't laid out; the player
                    // then keeps playing without being attached to any view.
                    if (mRecycleManager.findViewByPosition(mPlayPosition) == null)
                        return;
                    mVideo_player_view = mRecycleManager.findViewByPosition(mPlayPosition).findViewById(R.id.video_player_tx);
                    mVideo_player_view.setVisibility(View.VISIBLE);
                    // Emptying the container first keeps only the player in it, since
                    // removeVideoParentView clears the whole parent.
                    mVideo_player_view.removeAllViews();
                    Log.d("mPlayPosition", "" + mPlayPosition);
                    mVideo_player_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    );
                }
            }
        }
    };

    /**
     * 移除视频播放器的父控件
     */
    public void removeVideoParentView() {
        if (null != mVideoPlayer) {
            // The parent has to be a RelativeLayout (the row container or the full-screen
            // container), and all of its children are removed.
            RelativeLayout vg = (RelativeLayout) mVideoPlayer.getParent();
            if (vg == null) {
                return;
            }
            vg.removeAllViews();
        }
    }

    /**
     * 停止视频的播放
     */
    public void stopPlayVideo() {
        // With no player, only the flag and the play position are reset.
        mFullVideo = false;
        if (null != mVideoPlayer) {
            removeVideoParentView();
            if (mVideo_player_view != null) {
                mVideo_player_view.setVisibility(View.GONE);
            }
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
        }
        if (mAdapter != null) {
            mPlayPosition = -1;
            mAdapter.setPlayPosition(mPlayPosition);
        }
    }

    /**
     * 播放完成后——isFinished
     */
    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // A playback that ends in full screen first returns to portrait and the row layout.
        if (mFullVideo) {
            //如果是全屏播放，则改为竖播 普通视图
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeVideoParentView();
            mFullVideo = false;
            mVideoPlayer.setmSeekBarDisplay();
        }
        mIsPlayComplete = true;
        // Must be computed before stopPlayVideo sets mPlayPosition to -1; finishing row 3 gives 4.
        mNextPosition = mPlayPosition + 1;
        stopPlayVideo();
        // Auto-continue needs a connection and, off Wi-Fi, a true getState() from AppContext;
        // onEndVideo uses the same test for its toast.
        if (NetUtils.isConnected(this)) {
            if (!NetUtils.isWifi(this)) {
                if (((AppContext) this.getApplicationContext()).getState()) {
                    ContinuePlayVideo();
                }
            } else {
                ContinuePlayVideo();
            }
        }
    }

    /**
     * 播放完成后，延迟滑动到下一条继续播放
     */
    private void ContinuePlayVideo() {
        // mNextPosition is 0 only if mPlayPosition was -1, and then nothing continues;
        // out-of-range values stop the chain too. From row 0, row 1 is skipped when a row 2
        // exists: in a 5-item list, finishing row 0 goes on to row 2, and finishing row 4 gives 5,
        // which ends it.
        if (mNextPosition != 0 && mNextPosition < mAdapter.getData().size()) {
            if (mNextPosition == 1 && mNextPosition + 1 < mAdapter.getData().size()) {
                mNextPosition += 1;
                handler.postDelayed(ScrollRunnable, 200);
            }else
                handler.postDelayed(ScrollRunnable, 200);
        }


    }

    /**
     * 用户手动滑动recyclerView，改变playPosition
     *
     * @param scrollState
     */

    private void ScollorContinuePlayVideo(int scrollState) {
        // Acts only when scrolling is idle. It plays the row two below the first visible one when
        // row 0 is first, and otherwise the next row: first visible 4 plays row 5.
        if (firstVisiblePosition == 0) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                VideoRecommendMultipleItem itemModel = mAdapter.getItem(firstVisiblePosition + 2);
                JudgeVideoModel(itemModel, firstVisiblePosition + 2);
            }
        } else {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                VideoRecommendMultipleItem itemModel = mAdapter.getItem(firstVisiblePosition + 1);
                JudgeVideoModel(itemModel, firstVisiblePosition + 1);
            }
        }
    }

    /**
     * 播放器按钮状态改变
     */
    @Override
    public void onPlayerRenderRotation(int isFullScreen) {
        // 1 means enter full screen, and any other value returns to the row; the same player
        // instance moves between containers.
        if (isFullScreen == 1) {
            //横版
            removeVideoParentView();
            mFull_video_view.setVisibility(View.VISIBLE);
            mFull_video_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Only video type 1 forces landscape.
            if (mVideoPlayer.getVideoType() == 1)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mFullVideo = true;
            mVideoPlayer.setmSeekBarDisplay();
            mIsPlayComplete = false;
        } else {
            //竖版
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeVideoParentView();
            mFull_video_view.setVisibility(View.GONE);
            // Puts the player back into the row container last set by runnable.
            mVideo_player_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
            mFullVideo = false;
            mVideoPlayer.setmSeekBarDisplay();
            mVideoPlayer.setSmallVideo();
            mIsPlayComplete = false;
        }
    }

    @Override
    public void onPlayerStart(boolean isSuccess) {
    }

    @Override
    public void onEndVideo() {
        // The toast shows at most once per playback and only under the auto-continue network test;
        // isToast is set even when no toast was shown.
        if (!isToast) {
            if (NetUtils.isConnected(this)) {
                if (!NetUtils.isWifi(this)) {
                    if (((AppContext) this.getApplicationContext()).getState()) {
                        T.showToast(this, "即将播放下一条", Toast.LENGTH_SHORT);
                    }
                } else {
                    T.showToast(this, "即将播放下一条", Toast.LENGTH_SHORT);
                }
            }
            isToast = true;
        }
    }

    Runnable ScrollRunnable = new Runnable() {
        @Override
        public void run() {
            //获取第一个可见视图的位置
            int firstItemPosition = mRecycleManager.findFirstVisibleItemPosition();
            // Every row except the last is scrolled to the top before it plays; the last row plays
            // where it is.
            if (mNextPosition != mAdapter.getData().size() - 1) {
                // Example: first visible 3 and mNextPosition 5 pick child 1 (row 4); if its bottom
                // is at 600 px, the list scrolls 600 px so row 5 meets the top.
                VideoRecommendMultipleItem itemModel = mAdapter.getItem(mNextPosition);
                //获取下一条视频上方的item view
                View BoneView = mRecycleView.getChildAt(mNextPosition - 1 - firstItemPosition);
                //滑动距离为该view的底部位置，不可见时不滑动
                int y = 0 + (BoneView != null ? BoneView.getTop() + BoneView.getHeight() : 0);
                //使整个mRecyclerview滑动到下一条视频item.
                mRecycleView.smoothScrollBy(0, y);
                //播放下一条视频
                JudgeVideoModel(itemModel, mNextPosition);
                //视频已经滑动到倒数第2条的情况，进行向上滑动加载，获取最新的一屏数据
                if (mNextPosition == mAdapter.getData().size() - 2)
                    loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            } else {
                VideoRecommendMultipleItem itemModel = mAdapter.getItem(mNextPosition);
                JudgeVideoModel(itemModel, mNextPosition);
            }
        }
    };


    /**
     * 获取列表中第二个子项的高度，没有时返回0
     */
    public int getTitleHeight() {
        // Child 1 is the second attached view, not always adapter position 1; the scroll listener
        // adds this height only while row 0 is first.
        int height = 0;
        if (mRecycleManager != null && mRecycleView != null) {
            View VideoView = mRecycleManager.getChildAt(1);
            if (VideoView != null) {
                height = VideoView.getHeight();
            }
        }
        return height;
    }

    /**
     * Scrolls the tapped row to the top by its child's top offset. Example with 20 items: tapping
     * row 7 scrolls and loads more, row 18 only scrolls, and row 19 does neither.
     */
    public void scollToPosition(int position) {
        int firstItemPosition = mRecycleManager.findFirstVisibleItemPosition();
        if (position != mAdapter.getData().size() - 1){
            //获取点击事件下面View
            View BoneView2 = mRecycleView.getChildAt(position - firstItemPosition);
            int y2 = BoneView2.getTop();
            //使整个mRecyclerview滑动到当前视频item.
            mRecycleView.smoothScrollBy(0, y2);
            //不是倒数第2条的情况，进行向上滑动加载，获取最新的一屏数据
            if (position == mAdapter.getData().size() - 2)
                return;
            else
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
        }
    }


    /**
     * 图文列表监听负责，对RecyclerView Scroll时的控制.
     */
    int firstVisiblePosition = 0, lastVisiblePosition = 0;

    /**
     * firstVisiblePosition and lastVisiblePosition are set in onScrolled, so onScrollStateChanged
     * and ScollorContinuePlayVideo see the values from the last scroll frame.
     */
    private class VideoScrollListener extends RecyclerView.OnScrollListener {
        public VideoScrollListener() {
            super();
        }

        //滑动状态改变的情况下
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //获取当前可见的第一个item
            View topView = mRecycleManager.getChildAt(0);
            if (topView != null) {
                //获取第一个可见item的高度
                int firstTop = topView.getHeight();
                if (firstVisiblePosition == 0)
                    firstTop = firstTop + getTitleHeight();
                // firstTop cancels out, so mHeight is just -topView.getTop(): a top of -150 gives
                // 150 (row partly off-screen), and an aligned row gives 0.
                int mHeight = firstTop - (topView.getTop() + firstTop);
                L.d("yyyyyyyyyy", mPlayPosition + "`````````````" + firstVisiblePosition + "``````````" + mHeight);
                if (mHeight > 0) {
                    // Acts only when the playing row is at or past an edge of the visible range.
                    // Playback is kept when rows 0–2 are visible and row 2 plays, when the playing
                    // row is the list's last and last visible, or when exactly two rows show;
                    // otherwise the player stops and the next row is chosen under the network
                    // test.
                    if (mPlayPosition <= firstVisiblePosition || mPlayPosition >= lastVisiblePosition) {
                        //如果当前视频view的Top超出布局顶部高度，则暂停播放 |state为播放状态
                        if (firstVisiblePosition == 0 && lastVisiblePosition - firstVisiblePosition == 2 && mPlayPosition == lastVisiblePosition)
                            return;
                        else if (lastVisiblePosition == mAdapter.getData().size() - 1 && mPlayPosition == lastVisiblePosition)
                            return;
                        else if (lastVisiblePosition - firstVisiblePosition != 1) {
                            stopPlayVideo();
                            if (NetUtils.isConnected(VideoRecommendListActivity.this)) {
                                if (!NetUtils.isWifi(VideoRecommendListActivity.this)) {
                                    if (((AppContext) VideoRecommendListActivity.this.getApplicationContext()).getState()) {
                                        ScollorContinuePlayVideo(newState);
                                    }
                                } else {
                                    ScollorContinuePlayVideo(newState);
                                }
                            }
                        }
                    }
                } else if (mHeight == 0) {
                    // When aligned and idle, the first visible row is played.
                    if (mPlayPosition != firstVisiblePosition && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        VideoRecommendMultipleItem itemModel = mAdapter.getItem(firstVisiblePosition);
                        JudgeVideoModel(itemModel, firstVisiblePosition);
                    }
                }
            }
        }

        //滑动中的Listener，用户主动滑动/手指抚摸屏幕
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Tracking pauses in full screen, so positions from before full screen are used after
            // it ends.
            if (!mFullVideo) {

                firstVisiblePosition = mRecycleManager.findFirstVisibleItemPosition();
                //获取可见列表的最后一项Position
                lastVisiblePosition = mRecycleManager.findLastVisibleItemPosition();

                if (firstVisiblePosition > 1) {
                    mTitle.setVisibility(View.VISIBLE);
                } else if (firstVisiblePosition <= 1) {
                    mTitle.setVisibility(View.INVISIBLE);
                }

                View topView = mRecycleManager.getChildAt(0);
                if (topView != null) {
                    int firstTop = topView.getHeight();
                    if (firstVisiblePosition == 0)
                        firstTop = firstTop + getTitleHeight();
                    // Same -getTop() test as in onScrollStateChanged. With row 1 first, nothing
                    // stops; otherwise a playing row outside the visible range is stopped.
                    if (firstTop - (topView.getTop() + firstTop) > 0) {
                        if (firstVisiblePosition == 1)
                            return;
                        //正在播放的位置已不在可见范围内，停止播放
                        if (mPlayPosition < firstVisiblePosition || mPlayPosition > lastVisiblePosition)
                            stopPlayVideo();
                    }
                }
            }
        }
    }

    /**
     * 界面暂停时：播放器正在播放则暂停播放，否则销毁播放器
     */
    @Override
    public void onPause() {
        super.onPause();
        // When getPlayerStatu() is true, the player is paused and kept; otherwise it is destroyed
        // through stopPlayVideo.
        if (mVideoPlayer != null) {
            if (mVideoPlayer.getPlayerStatu()) {
                //暂停
                mVideoPlayer.onVideoPaush();
                setVideoPause(false);
            } else {
                //销毁
                stopPlayVideo();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so this transition replaces the default closing
        // animation.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, back only leaves full screen; super is skipped, so the activity
            // stays open.
            if (mFullVideo) {
                onPlayerRenderRotation(0);
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
