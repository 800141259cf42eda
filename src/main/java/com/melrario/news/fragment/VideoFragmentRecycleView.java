/*
 * Shows one news channel's video list in a RecyclerView and plays the chosen video with a single
 * VideoPlayer that moves between containers. initData first shows the cached digest list, then
 * loadData runs a query request on a background thread; replies arrive on nHandler (what 4098),
 * and refresh replies go through handleDigest while load-more replies are appended. Tapping an
 * item's play area goes through JudgeVideoModel, which starts either an embedded VR activity or
 * the inline player. The player then moves between the row's video_player_tx view, the activity's
 * small window and its full-screen view, and mSmallVideo, mFullVideo and isSmalltoFull record
 * which one holds it. The scroll listener, the player callbacks, the back key and visibility
 * changes all read those flags, and mVisibleToUser gates most of them.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.martin.ads.vrlib.ui.Pano360ConfigBundle;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.VideoPlayer;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.adapter.VideoNewsMultipleItem;
import com.melrario.news.adapter.VideoRecycleViewAdapter;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudCreateContentLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndexListRequest;
import com.melrario.news.support.utils.CacheUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.NewsDataUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.MyRelativeLayout;
import com.melrario.news.widget.PtrClockRecycleViewHeader;
import com.melrario.news.widget.dialog.CommomDialog;
import com.melrario.ylwr.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoFragmentRecycleView extends BaseCtrlFragment implements VideoPlayer.OnPlayerListener {

    private static final String TAG = "VideoFragmentRecycleView";
    private View mRootView;
    private MyRelativeLayout content_layout;
    private FrameLayout refreshable_view_parent;
    private FragmentActivity mActivity;
    private SmartRefreshLayout mRefreshableView;
    private RecyclerView mListView;
    private SmoothScrollLayoutManager mRecycleManager;
    private VideoRecycleViewAdapter mAdapter;
    //当前的操作
    private String mCurrentOperator = "none";
    /**
     * Holds the query requests sent for load-more, so their replies can be told apart from refresh
     * replies, which use the same handler and message code.
     */
    private final Set<Object> mLoadMoreRequests = new HashSet<Object>();
    /**
     * Time the last refresh started, used to keep the refresh animation up for at least one
     * second; while it is still -1 the computed cost is huge, so the reply is applied at once.
     */
    private long mRefreshStartTime = -1;
    private ChannelInfoVo mChannel;
    private PtrClockRecycleViewHeader mPtrClockHeader;

    /**
     * Adapter position of the row playing inline, or -1 when nothing is playing; the scroll
     * listener compares it with the visible range.
     */
    private int mPlayPosition = -1;//播放视频的position

    private ViewGroup mPlayerRootView;

    public RelativeLayout mVideo_player_view;
    private String mPano;   //视频类型
    /**
     * With mFullVideo and isSmalltoFull, records where the player is attached: small window,
     * full-screen view, or full screen reached from the small window.
     */
    private boolean mSmallVideo = false;
    private boolean mFullVideo = false;
    private boolean isSmalltoFull = false; //小全屏切换

    public RelativeLayout mSmall_video_view; //小视频布局
    public View mSmall_click;   //小视频点击布局
    public ImageView mSmall_close; //小视频关闭
    public RelativeLayout mSmall_video_layout; //小视频父布局
    public RelativeLayout mFull_video_view; //全屏播放布局
    /**
     * Set when playback finishes; a later switch to landscape then resets the landscape play state
     * through stopPlaying.
     */
    private boolean mIsPlayComplete = false; //播放完成

    /**
     * 记录点击
     */
    private boolean isClick = false;


    ContentDigestVo mShareDigest;

    public VideoPlayer mVideoPlayer;

    /**
     * Starts true, so a fragment that never receives setUserVisibleHint still handles playback
     * callbacks and keys.
     */
    public Boolean mVisibleToUser = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry a ChannelInfoVo under "arguments"; the channel id is read below
        // without a null check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (ChannelInfoVo) bundle.getSerializable("arguments");
        }
        // An existing root view is replaced by whatever getTag returns for the channel id as key;
        // a null result falls through to inflating a new layout, which runs the one-time setup.
        if (this.mRootView != null) {
            this.mRootView = (View) mRootView.getTag(mChannel.getChannelId());
        }
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.fragment_video_recycleview, container, false);
            this.mRootView.setTag(mChannel.getChannelId());
            // Setup runs only on a fresh inflate, so views, listeners and the first load are not
            // repeated for a reused root view.
            initVisble();
        }
        return this.mRootView;
    }

    /**
     * The small-window views belong to the host activity, so these listeners act on shared views;
     * calling this again replaces the earlier listeners.
     */
    private void initClick() {
        mSmall_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the player from the small window to full screen: detach, swap container
                // visibility, attach full size, then go full screen and switch to landscape only
                // for video type 1.
                if(mVisibleToUser) {
                    mVideoPlayer.setFullVideo();
                    removeVideoParentView();
                    mSmall_video_layout.setVisibility(View.GONE);
                    mFull_video_view.setVisibility(View.VISIBLE);
                    mFull_video_view.addView(mVideoPlayer, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    UIHelper.initWindowByDrawble(getActivity());
                    //全屏
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    if(mVideoPlayer!=null&&mVideoPlayer.getVideoType() == 1){
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    mSmallVideo = false;
                    mFullVideo = true;
                    // Marks that full screen came from the small window, so onPlayerRenderRotation
                    // goes back to the small window rather than to the list row.
                    isSmalltoFull = true;
                    mVideoPlayer.setVideoSeekbar();
                }
            }
        });
        mSmall_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                stopPlayVideo();
                mSmallVideo = false;
                mFullVideo = false;
                mSmall_video_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must run after inflation: the small-window and full-screen containers are looked up in the
     * activity, so its layout must contain them, and initView needs the small layout before it
     * hides it.
     */
    private void initVisble() {
        L.i(TAG, "onCreateView");
        mActivity = getActivity();
        content_layout = (MyRelativeLayout) mRootView.findViewById(R.id.content_layout);
        refreshable_view_parent = (FrameLayout) mRootView.findViewById(R.id.refreshable_view_parent);
        mSmall_video_layout = (RelativeLayout) getActivity().findViewById(R.id.small_video_layout);
        mSmall_video_view = (RelativeLayout) getActivity().findViewById(R.id.small_video_view);
        mSmall_click =  getActivity().findViewById(R.id.small_click);
        mSmall_close = (ImageView) getActivity().findViewById(R.id.small_close);
        mFull_video_view = (RelativeLayout) getActivity().findViewById(R.id.full_video_view);
        initView(mRootView);
        updateDayAndNight();
        initData();
    }

    /**
     * 处理加载后的数据
     *
     * @param contentDigestVoList
     */
    private void handleDigest(List<ContentDigestVo> contentDigestVoList) {
        // Applies a refresh reply; it ends the refresh indicator itself because the delayed path
        // in nHandler returns before the shared finish calls.
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        mRefreshableView.finishRefresh();
        //过滤重复项
        List<VideoNewsMultipleItem> newsList = NewsDataUtils.removeVideoDuplicateNewData(contentDigestVoList, mAdapter.getData());
        //刷新数据
        if (mCurrentOperator.equals("new")) {//当前为更新新闻操作
            //保存当前列表接口信息
            CacheUtils.putContentDigestList(CacheUtils.getChannelInfoCacheKey(mChannel), contentDigestVoList);
            mPtrClockHeader.setLastUpdateTime(TAG,System.currentTimeMillis());
            mAdapter.setNewData(newsList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (contentDigestVoList != null && !contentDigestVoList.isEmpty()) {
                mAdapter.addData(newsList);
            } else {
                T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
            }
        }
        // Going back to "none" makes nHandler ignore any later non-load-more reply until loadData
        // starts a new refresh.
        mCurrentOperator = "none";
    }

    /**
     * 处理数据
     */
    protected void initData() {
        //先获取缓存数据
        List<ContentDigestVo> contentDigestVoList = CacheUtils.getContentDigestList(CacheUtils.getChannelInfoCacheKey(mChannel));
        // The cache shows at once; if it is empty nothing is replaced and the list waits for the
        // network refresh started below.
        List<VideoNewsMultipleItem> newsList = NewsDataUtils.removeVideoDuplicateNewData(contentDigestVoList,mAdapter.getData());
        //加载数据
        if (newsList != null) {
            mPtrClockHeader.setLastUpdateTime(TAG,System.currentTimeMillis());
            mAdapter.clear();
            mAdapter.setNewData(newsList);
        }
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
    }

    /**
     * Receives replies from the background request threads; once the activity is gone or finishing
     * they are dropped, so no views are touched after teardown.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                //查询当前频道下的新闻列表
                case 4098:
                    MelrarioCloudQueryIndexListRequest queryIndexList = (MelrarioCloudQueryIndexListRequest) msg.obj;
                    // loadData records each load-more request, and its reply always appends. Any
                    // other reply is applied as a refresh, unless the refresh was already handled.
                    boolean isLoadMore = mLoadMoreRequests.remove(queryIndexList);
                    // On failure the cached list decides between content and the error page. This
                    // early return first finishes the refresh and load-more indicators.
                    if (!queryIndexList.isOperationSuccess()) {//网络连接失败
                        List<ContentDigestVo> contentDigestVoList = CacheUtils.getContentDigestList(CacheUtils.getChannelInfoCacheKey(mChannel));
                        if (contentDigestVoList == null) {//加载缓存失败
                            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                        } else {//加载缓存成功
                            showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                        }
                        mRefreshableView.finishRefresh();
                        mRefreshableView.finishLoadMore();
                        mCurrentOperator = "none";
                        return;
                    }
                    // digestList is final so the delayed Runnable below can use it.
                    final List<ContentDigestVo> digestList = queryIndexList.getDigestListResponse();
                    if (queryIndexList.isOperationSuccess()) {
                        if (!isLoadMore && !"none".equals(mCurrentOperator)) {//当前为更新新闻操作
                            mCurrentOperator = "new";
                            // Keeps at least one second of refresh animation. Example: a reply 400
                            // ms after the start gives 400 - 1000 = -600, so handleDigest is
                            // posted 600 ms later; a reply after 1500 ms gives 500 and is applied
                            // now.
                            long costTime = System.currentTimeMillis() - mRefreshStartTime - 1000;
                            if (costTime < 0) {//判断当前请求数据的耗时，如果小于0则强制延长刷新动画到此时长
                                if (mCurrentOperator.equals("new")) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            handleDigest(digestList);
                                        }
                                    }, -costTime);
                                }
                                // Returns before the shared finishRefresh and finishLoadMore; the
                                // delayed handleDigest ends the refresh instead.
                                return;
                            } else {
                                handleDigest(digestList);
                            }
                        } else if (isLoadMore) {
                            if (queryIndexList.isOperationSuccess()) {
                                if (digestList != null && !digestList.isEmpty()) {
                                    // Load-more pages are turned into items directly, without the
                                    // duplicate check used for refreshes, and appended.
                                    List<VideoNewsMultipleItem> data = NewsDataUtils.setVideoNewsMulitpleItemData(digestList);
                                    mAdapter.addData(data);
                                } else {
                                    T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                                }
                            }
                        }
                    } else {
                        L.i(TAG, "加载新闻列表失败，channelId：" + mChannel.getChannelId());
                    }
                    mRefreshableView.finishRefresh();
                    mRefreshableView.finishLoadMore();
                    break;
            }

        }
    };

    /**
     * Main-looper handler used only to run the attach runnable after a delay.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Puts the player into the video_player_tx view of the row at mPlayPosition. It does nothing
     * if no position is set or the row is not laid out when it runs; it also records that view in
     * mVideo_player_view, which later code uses to put the player back inline.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(mPlayPosition!=-1&&mRecycleManager!=null
                    &&mRecycleManager.findViewByPosition(mPlayPosition) != null){
                mVideo_player_view = (RelativeLayout) mRecycleManager.findViewByPosition(mPlayPosition).findViewById(R.id.video_player_tx);
                mVideo_player_view.setVisibility(View.VISIBLE);
                // Detaching first is needed because a view can have only one parent and the player
                // may still sit in another container.
                removeVideoParentView();
                Log.d("mPlayPosition",""+mPlayPosition);
                mVideo_player_view.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
    };

    /**
     * 加载数据操作
     */
    private void loadData(Constant.ActionType type) {
        ContentDigestVo digestVo = null;
        switch (type) {
            // A refresh sends no sort date, so the server returns the newest page.
            case PULL_DOWN_TO_REFRESH: {//下拉时只请求新的数据
                mCurrentOperator = "new";
            }
            break;
            case PULL_UP_TO_LOAD_MORE: {//上拉时从列表最后一条之后加载更多
                // Load-more uses the last item's sort date as the cursor. With an empty list the
                // operator and cursor stay unchanged, so the request is sent like a refresh and is
                // not recorded as load-more.
                if (mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
                    mCurrentOperator = "old";
                    int size = mAdapter.getData().size();
                    digestVo = mAdapter.getItem(size - 1).getDigestVo();
                }
            }
            break;
            default: {
                // Any other action type returns without a request.
                return;
            }
        }
        String sortDate = null;
        if (digestVo != null && digestVo.getSortDate() != null) {
            // The cursor date goes out as "yyyy-MM-dd HH:mm:ss", for example 2 PM on a given day
            // becomes "… 14:00:00"; 20 is the page size.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sortDate = format.format(digestVo.getSortDate());
        }
        MelrarioCloudQueryIndexListRequest request = new MelrarioCloudQueryIndexListRequest("" + mChannel.getChannelId(), mChannel.getAreaCode(), sortDate, 20);
        request.setHandler(nHandler);
        // The request is recorded before its thread starts, so its reply cannot arrive before it
        // is registered.
        if ("old".equals(mCurrentOperator)) {
            mLoadMoreRequests.add(request);
        }
        new Thread(request).start();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // From the error page, a retry resets to the default background and reloads from cache and
        // network.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT);
                initData();
            }
        });

        mRefreshableView = (SmartRefreshLayout) rootView.findViewById(R.id.new_list_layout);
        // Pull-down is switched off; refreshes start through initData, while the listener below
        // still handles any refresh the layout reports.
        mRefreshableView.setEnableRefresh(false);//是否启用下拉刷新功能
        mListView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecycleManager = new SmoothScrollLayoutManager(getActivity());
        mListView.setLayoutManager(mRecycleManager);
        mAdapter = new VideoRecycleViewAdapter(getActivity(),mActivity);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setAdapter(mAdapter);

        // Reaching the bottom triggers onLoadMore, which asks for the page after the last item.
        mRefreshableView.setEnableAutoLoadMore(true);//滑动到底部时自动加载更多
        mRefreshableView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mRefreshStartTime = System.currentTimeMillis();
                loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);
            }
        });
        mRefreshableView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadData(Constant.ActionType.PULL_UP_TO_LOAD_MORE);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped item is kept in mShareDigest whatever child view was tapped.
                VideoNewsMultipleItem item= (VideoNewsMultipleItem) adapter.getItem(position);
                mShareDigest = item.getDigestVo();
                switch (view.getId()){
                    case R.id.video_play:
                        // isClick stays set while JudgeVideoModel runs and is cleared at its end,
                        // so a second tap on play or the image does not start playback twice.
                        if(!isClick){
                            isClick = true;
                            JudgeVideoModel(item,position);
                        }
                        break;
                    case R.id.img:
                        if(!isClick){
                            isClick = true;
                            JudgeVideoModel(item,position);
                        }
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoNewsMultipleItem item= (VideoNewsMultipleItem) adapter.getItem(position);
                ContentDigestVo tmpDigest = item.getDigestVo();
                // Only items whose show type is 2 open the detail page; other row taps do nothing.
                if (tmpDigest.getContentShowType() == 2) {
                    enterDetailActivity(tmpDigest);
                }
            }
        });

        // The hooks below run on every scroll event that keeps the play position on one side, so
        // each checks mSmallVideo to act only once per change.
        mListView.addOnScrollListener(new VideoScrollListener(){
            @Override
            public void SlipOffScreen() {
                super.SlipOffScreen();
                if(mVisibleToUser){
                    if(mVideoPlayer!=null&&!mSmallVideo){
                        // If getPlayingStatu reports true the player is destroyed; otherwise it
                        // moves into the small window with its seek bar hidden.
                        if(mVideoPlayer.getPlayingStatu()){
                            stopPlayVideo();
                        }else{
                            //进入小屏播放
                            removeVideoParentView();
                            mFull_video_view.setVisibility(View.GONE);
                            mSmall_video_layout.setVisibility(View.VISIBLE);
                            mSmall_video_view.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            mSmallVideo = true;
                            isSmalltoFull = false;
                            mFullVideo = false;
                            mVideoPlayer.setSeekBarHide();
                        }
                    }
                }
            }
            @Override
            public void SlipIntoScreen() {
                super.SlipIntoScreen();
                if(mVisibleToUser){
                    if(mVideoPlayer!=null&&mSmallVideo){
                        //关闭小屏播放
                        removeVideoParentView();
                        // The player goes back into its row through the runnable after 300 ms; if
                        // the row is not laid out by then it stays detached.
                        handler.postDelayed(runnable,300);
                        mSmall_video_layout.setVisibility(View.GONE);
                        mFull_video_view.setVisibility(View.GONE);
                        mSmallVideo = false;
                        isSmalltoFull = false;
                        mFullVideo =  false;
                        mVideoPlayer.setVideoSeekbar();
                    }
                }
            }
        });

        // -1 is passed as the last update time until a refresh sets a real time.
        mPtrClockHeader = (PtrClockRecycleViewHeader) rootView.findViewById(R.id.ptr_clock_header);
        //设置更新时间
        mPtrClockHeader.setLastUpdateTime(TAG,-1);
        // The small window starts hidden; it is shown only when a playing row scrolls off screen.
        mSmall_video_layout.setVisibility(View.GONE);
    }


    /**
     * 判断视频模式
     * @param item
     */
    public void JudgeVideoModel(VideoNewsMultipleItem item,int position){

        // A missing digest clears isClick, so the next tap is still accepted.
        ContentDigestVo tmpDigest = item.getDigestVo();
        if (tmpDigest == null) {
            isClick= false;
            return;
        }
        int contentId = tmpDigest.getContentId();
        mPano = tmpDigest.getMediaType();
        // A content log request is sent for every tap on a valid item, before deciding which
        // player to use; its reply goes to nHandler.
        MelrarioCloudCreateContentLogRequest mCreateContentRequest = new MelrarioCloudCreateContentLogRequest(contentId);

        mCreateContentRequest.setHandler(nHandler);
        new Thread(mCreateContentRequest).start();

        // Media type "3" opens the embedded VR activity and leaves mPlayPosition unchanged; any
        // other type plays inline at the tapped position.
        if (mPano!=null&&(mPano.equals("3"))) {
            StartVRPlayer(item,position);
        }else{
            mPlayPosition = position;
            StartVideoPlayer(item);
        }
        isClick= false;
    }

//--------------------------- 此处重写滑动监听---------------------------------------//


    private abstract class VideoScrollListener extends RecyclerView.OnScrollListener{


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        /**
         * No checks are made while the player is full screen, since the list position then says
         * nothing about where the player is.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(mFullVideo){
                return;
            }
            if(isSmalltoFull){
                return;
            }
            // Example: playing row 5 with rows 7 to 12 visible is outside the range, so
            // SlipOffScreen runs; with rows 3 to 8 visible SlipIntoScreen runs.
            if(mPlayPosition!=-1){
                int firstItem = mRecycleManager.findFirstVisibleItemPosition();
                int lastItem = mRecycleManager.findLastVisibleItemPosition();
                //播放位置在可见范围内
                if(mPlayPosition>=firstItem&&mPlayPosition<=lastItem){
                    //滑进去了
                    SlipIntoScreen();
                }else{
                    //滑出去了
                    SlipOffScreen();
                }
            }
        }
        /**
         * 滑出屏幕
         */
        public void SlipOffScreen(){

        }
        /**
         * 滑进屏幕
         */
        public void SlipIntoScreen(){

        }
    }

    //--------------------------- 播放器回调--------------------------------//

    /**
     * 播放完毕
     * @param playedToEnd
     */
    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // Leaves full screen first (window flags, portrait, detach), then marks playback complete
        // and destroys the player through stopPlayVideo.
        if(mVisibleToUser){
            if(mFullVideo){
                //还原屏幕
                UIHelper.initWindowByDrawble(getActivity());
                //取消全屏
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //恢复竖屏
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                //移除视频播放器
                removeVideoParentView();
                //记录状态
                mSmallVideo = false;
                mFullVideo = false;
                isSmalltoFull = false;
                // The complete flag lets a later landscape change reset state through
                // onConfigurationChanged.
                mVideoPlayer.setmSeekBarDisplay();
            }
            //播放完成
            mIsPlayComplete = true;
            stopPlayVideo();
        }
    }

    @Override
    public void onEndVideo() {
        //播放完成
    }

    /**
     * 加载完成
     * @param b
     */
    @Override
    public void onPlayerStart(boolean b) {
        //加载完成
    }

    /**
     * 进入详情页面
     *
     * @param tmpDigest
     */
    public void enterDetailActivity(ContentDigestVo tmpDigest) {
        // Nothing happens once the fragment is detached; otherwise the detail page opens and the
        // content id is saved as read in the shared preferences.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            IntentSelector.openActivity(activity, tmpDigest, 2);

            AppContext.newsRead.edit().putBoolean(String.valueOf(tmpDigest.getContentId()), true).commit();


        }
    }

    /**
     * 改变布局监听
     *
     * @param mat_rotation_state
     */
    @Override
    public void onPlayerRenderRotation(int mat_rotation_state) {
        // A rotation state of 1 moves the player to full screen; any other value leaves full
        // screen, going back to the small window if full screen came from there, or to the list
        // row.
        if(mVisibleToUser){
            //判断视频是否是全屏播放
            if(mat_rotation_state == 1){
                removeVideoParentView();   //移除视频所在的布局
                mSmall_video_layout.setVisibility(View.GONE);
                mFull_video_view.setVisibility(View.VISIBLE);
                mFull_video_view.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                UIHelper.initWindowByDrawble(getActivity());
                //全屏
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Only video type 1 forces landscape; other types stay in the current orientation
                // while full screen.
                if(mVideoPlayer!=null&&mVideoPlayer.getVideoType() == 1){
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                mSmallVideo = false;
                mFullVideo = true;
                isSmalltoFull = false;
                mVideoPlayer.setmSeekBarDisplay();
                // Clears any earlier completion, so a landscape change during this playback does
                // not call stopPlaying.
                mIsPlayComplete = false;    //全屏播放后
            }else{
                //判断是否由小屏切换到全屏
                if(isSmalltoFull){
                    UIHelper.initWindowByDrawble(getActivity());
                    //取消全屏
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //恢复竖屏
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    removeVideoParentView();
                    // Going back from small-window full screen destroys the player when
                    // getPlayingStatu reports true, and otherwise returns it to the small window.
                    if(mVideoPlayer.getPlayingStatu()){
                        stopPlayVideo();
                    }else{
                        //回到小屏播放
                        mFull_video_view.setVisibility(View.GONE);
                        mSmall_video_layout.setVisibility(View.VISIBLE);
                        mSmall_video_view.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        mSmallVideo = true;
                        isSmalltoFull = false;
                        mFullVideo =  false;
                        mVideoPlayer.setSeekBarHide();
                        mIsPlayComplete = false;
                    }
                }else{
                    //非全屏播放
                    UIHelper.initWindowByDrawble(getActivity());
                    //取消全屏
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    //恢复竖屏
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    removeVideoParentView();

                    mSmall_video_layout.setVisibility(View.GONE);
                    mFull_video_view.setVisibility(View.GONE);

                    // Needs mVideo_player_view to have been set by the attach runnable; the player
                    // goes back into the row it started from.
                    mVideo_player_view.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    mSmallVideo = false;
                    mFullVideo = false;
                    isSmalltoFull = false;
                    mVideoPlayer.setmSeekBarDisplay();
                    mVideoPlayer.setSmallVideo();
                    mIsPlayComplete = false;    //全屏播放后
                }
            }
        }
    }

    /**
     * Starts the embedded 360° activity with the media path and cover image; 513 is passed as the
     * mime type, and plane mode and hotspot removal are turned off.
     */
    private void VRVideoStart(String url, String imgUrl) {

        Pano360ConfigBundle.newInstance()
                .setFilePath(url)   //视频地址
                .setMimeType(513)
                .setPlaneModeEnabled(false)
                .setRemoveHotspot(false)
                .setImgUrl(imgUrl)
                .setVideoHotspotPath(null)
                .startEmbeddedActivity(getActivity());
    }

    /**
     * 开始播放视频
     */
    public void StartVideoPlayer(VideoNewsMultipleItem item) {
        // Does nothing while the fragment is hidden. Any previous player is destroyed first, so
        // only one VideoPlayer exists.
        if(mVisibleToUser){
            //初始化参数
            mSmallVideo = false;
            mFullVideo = false;
            isSmalltoFull = false;
            ContentDigestVo tmpDigest = item.getDigestVo();

            String imgUrl = tmpDigest.getTitleImg();

            if (imgUrl != null) {
                imgUrl = ImageUrlUtils.getValidImageUrl(imgUrl);
            }
            // The media path is passed to the player in its seek-time argument, next to the file
            // id, sub-app id and cover image.
            String seekTime = tmpDigest.getMediaPath();
            String mTencentFileId = tmpDigest.getTencentFileId();
            String mSubAppId = tmpDigest.getSubAppId();

            if(mVideoPlayer != null){
                //销毁播放器
                mVideoPlayer.onPlayerDestroy();
                removeVideoParentView();
                mVideoPlayer = null;
            }

            mSmall_video_layout.setVisibility(View.GONE);
            mFull_video_view.setVisibility(View.GONE);

            mVideoPlayer = new VideoPlayer(getActivity());
            // mSmallVideo was cleared above, so the seek bar is always shown for a new player.
            if(mSmallVideo){
                mVideoPlayer.setSeekBarHide();
            }else{
                mVideoPlayer.setmSeekBarDisplay();
            }
            mVideoPlayer.setVideoUrl(mSubAppId,mTencentFileId,imgUrl, seekTime,tmpDigest.getVideoType());
            mVideoPlayer.setPlayerListener(this);
            // Playback starts now, but the player is attached to the row 300 ms later through the
            // runnable.
            handler.postDelayed(runnable,300);
            mVideoPlayer.startPlay();
            // The adapter gets the playing position so it can draw that row differently.
            mAdapter.setPlayPosition(mPlayPosition);

        }
    }

    //******************** VR 播放 ***********************
    public void StartVRPlayer(VideoNewsMultipleItem item,int position){
        ContentDigestVo tmpDigest = item.getDigestVo();
        final String VRurl = tmpDigest.getMediaPath();
        if (VRurl != null) {
            String imgUrl = tmpDigest.getTitleImg();
            final String finalImgURL;
            // The cover URL is normalized only when non-empty; null or empty values pass through
            // unchanged.
            if(imgUrl!=null&&!TextUtils.isEmpty(imgUrl)){
                finalImgURL = ImageUrlUtils.getValidImageUrl(imgUrl);
            }else{
                finalImgURL = imgUrl;
            }
            if (!NetUtils.isWifi(mActivity)) {
                // Off Wi-Fi, the app-wide state flag decides whether to ask: confirming sets it so
                // later VR plays skip the dialog, and declining sets it false and does not start
                // playback.
                if (!((AppContext) (mActivity.getApplicationContext())).getState()) {
                    new CommomDialog(mActivity, R.style.dialog_connectionchanged, "当前网络无WIFI，继续播放可能会被运营商收取流量费用。", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                ((AppContext) (mActivity.getApplicationContext())).setState(true);
                                VRVideoStart(VRurl,finalImgURL);
                                dialog.dismiss();
                            } else {
                                ((AppContext) (mActivity.getApplicationContext())).setState(false);
                            }
                        }
                    }).show();
                } else {
                    VRVideoStart(VRurl,finalImgURL);
                }
            } else {
                VRVideoStart(VRurl,finalImgURL);
            }
        } else {
            // A null media path shows a not-found toast instead of starting the VR player.
            T.showToast(getActivity(), "视频好像走丢了，"+ AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "正在努力寻找中…", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 移除视频所在的布局
     */
    public void removeVideoParentView(){
        if (mVideoPlayer == null) {
            return;
        }
        // The cast works because every container the player is attached to here is a
        // RelativeLayout; all children of that parent are removed, not only the player.
        RelativeLayout parent = (RelativeLayout)mVideoPlayer.getParent();
        if(parent != null){
            parent.removeAllViews();
        }
    }

    /**
     * Can be called with no player: it still clears the mode flags and play position, so the
     * adapter stops showing a playing row.
     */
    public void stopPlayVideo() {
        mSmallVideo = false;
        mFullVideo =  false;
        isSmalltoFull = false;
        if(mVideoPlayer!=null){
            removeVideoParentView();   //移除视频所在的布局
            // The row's player view is hidden again so the row shows its cover.
            if(mVideo_player_view!=null){
                mVideo_player_view.setVisibility(View.GONE);
            }
            mSmall_video_layout.setVisibility(View.GONE); //隐藏小窗播放布局
            mVideoPlayer.onPlayerDestroy();
            mVideoPlayer = null;
        }
        if(mAdapter!=null){
            mPlayPosition = -1;
            mAdapter.setPlayPosition(mPlayPosition);
        }
    }

    /**
     * 通知activity和父fragment更新顶部栏状态。
     *
     * @param isResume
     */
    private void updateTopBarStatus(boolean isResume) {
        FragmentActivity activity = getActivity();
        Fragment fragment = getParentFragment();
        // Both the activity and a parent fragment are required; if either is missing neither is
        // notified.
        if (activity == null || fragment == null) {
            return;
        }
        if (activity instanceof IUpdateTopBarStatus) {
            ((IUpdateTopBarStatus) activity).updateTopBarStatus(isResume);
        }
        if (fragment instanceof IUpdateTopBarStatus) {
            ((IUpdateTopBarStatus) fragment).updateTopBarStatus(isResume);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mVisibleToUser){
            switch(newConfig.orientation){
                case Configuration.ORIENTATION_PORTRAIT:
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    UIHelper.initWindowByDrawble(getActivity());
                    // A landscape change after playback finished resets landscape mode, the play
                    // position and touch interception, and goes back to portrait if needed.
                    if(mIsPlayComplete){
                        mIsPlayComplete = false;
                        stopPlaying();
                        UIHelper.initWindowByDrawble(getActivity());
                    }
                    break;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        UIHelper.initWindowByDrawble(getActivity());
        if(mVisibleToUser){
            //监听返回键
            this.getView().setFocusableInTouchMode(true);
            this.getView().requestFocus();
            this.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK&&mVisibleToUser) {
                            // In landscape mode, back restores portrait, puts the player back into
                            // its row and returns false so the event goes on; otherwise back is
                            // consumed with true.
                            if (mAdapter.getLandscapeMode()) {
                                //还原屏幕
                                UIHelper.initWindowByDrawble(getActivity());
                                //取消全屏
                                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                //恢复竖屏
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                //移除视频所在的布局
                                removeVideoParentView();
                                mFull_video_view.setVisibility(View.GONE);
                                mSmall_video_layout.setVisibility(View.GONE);
                                // Depends on mVideo_player_view having been set by the attach
                                // runnable.
                                mVideo_player_view.addView(mVideoPlayer,new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                mSmallVideo = false;
                                mFullVideo = false;
                                isSmalltoFull = false;
                                mVideoPlayer.setSmallVideo();
                                mVideoPlayer.setVideoSeekbar();
                                return false;
                            } else {
                                return true;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            });
            updateDayAndNight();
            // The adapter is reset to day mode and fully rebound each time the fragment resumes
            // visible.
            mAdapter.isNight = false;
            mAdapter.notifyDataSetChanged();
            updateTopBarStatus(true);
            L.e("VideoFragmentRecycleView mPlayBoard.onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mVisibleToUser){
            // A visible fragment stops all playback on pause; a hidden one was already stopped by
            // setUserVisibleHint.
            stopPlaying();
            stopPlayVideo();
        }
    }

    public void updateDayAndNight() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        // Hiding the fragment, for example when switching channel tabs, destroys the player;
        // showing it sets the small-window click listeners again after 200 ms.
        if(!isVisibleToUser){
            stopPlayVideo();
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initClick();
                }
            },200);
        }
    }

    /**
     * Resets landscape play state: adapter landscape mode and play position, touch interception on
     * the inherited content layout, and a return to portrait if the current configuration is
     * landscape.
     */
    private void stopPlaying() {
        if(mAdapter!=null){
            mAdapter.setLandscapeMode(false);
            mPlayPosition = -1;
            mAdapter.setPlayPosition(mPlayPosition);
            mPlayerRootView = null;
        }
        //在外部布局，设置事件拦截为false
        if(mContentLayout!=null){
            ((MyRelativeLayout)mContentLayout).setInterceptFlag(false);
        }
        if (getActivity() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
