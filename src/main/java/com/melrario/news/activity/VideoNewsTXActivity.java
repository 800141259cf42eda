/*
 * Shows one video news article and keeps its inline or full-screen video player in step with the
 * page. initView wires the views and starts a content-detail request on a background thread. Its
 * result comes back through nHandler, which fills the title, body, vote page, comments, keywords
 * and cover image, then lays out the video area. The player is built only when the cover is
 * tapped, moves between the inline and full-screen containers through setSmallScreen and
 * setFullScreen, and is torn down when playback finishes or the activity is destroyed. A scroll
 * listener pins the video under the viewport top once the title has scrolled away, and the vote
 * page can call back into a JavaScript bridge to open dialogs.
 */
package com.melrario.news.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.news.widget.dialog.VoteDetailDialog;
import com.melrario.news.widget.dialog.VoteDialog;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Serves as the player's listener and, through setCallBack in onCreate, as the VideoStatusCallBack
 * whose setVideoStop pauses playback and shows the cover again.
 */
public class VideoNewsTXActivity extends BaseNewsActivity implements VideoPlayer.OnPlayerListener, BaseNewsActivity.VideoStatusCallBack {

    private static final String TAG = "VideoNewsTXActivity";

    /**
     * 播放器
     */
    public VideoPlayer mVideoPlayer;
    /**
     * ImgUrl holds the last non-empty cover URL given to initImg and is passed to the player when
     * it is first built.
     */
    private String mNewsId, mUserId, mAppVersion, ImgUrl = null;
    /**
     * True while the player sits in the full-screen container; onKeyDown reads it to decide
     * whether back leaves full screen or closes the activity.
     */
    private Boolean isFull = false;
    /**
     * VideoUrl, mFileId, mAppId and mVideoType stay null until the detail request succeeds, and
     * the cover click hands them to the player.
     */
    public String VideoUrl;

    //日夜间模式
    protected View news_detail_mask;
    // 是否日夜间模式
    protected boolean isNight;
    private TextView video_mediaSize, video_duration;
    private RelativeLayout mTXView,mTXViewFull;
    private View mTXViewLayout;
    private ImageView mVideoImg;
    private FrameLayout mFrameLayout;
    public String mFileId;
    public String mAppId;
    public Integer mVideoType;
    /**
     * 内容类型
     */
    public Integer mContentType = 0;
    /**
     * 内容展示类型
     */
    public Integer mContentShowType = 0;

    //滑动
    public LinearLayout video_title_layout;
    private ObservableScrollViewByNews mScrollView;
    OnScrollListener scrollListener;
    @Override
    protected void initFinishGesture() {

    }

    @Override
    public void onPlayerStart(boolean start) {

    }

    /**
     * 打开腾讯视频
     */
    private void initVideo() {

        // Hides the soft keyboard against the back button's window token before finishing, so the
        // keyboard is not left open over the previous screen.
        findViewById(R.id.back).setOnClickListener( v -> {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm!=null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                isCloseFlag = false;

            finish();
        });

        mVideoImg = (ImageView) findViewById(R.id.video_img);
        video_mediaSize = (TextView) findViewById(R.id.video_mediaSize);
        video_duration = (TextView) findViewById(R.id.video_duration);
        mFrameLayout = (FrameLayout) findViewById(R.id.img_layout);
        AppContext appContext = (AppContext) getApplicationContext();
            // On a fresh creation mVideoPlayer and mContent are both still null, so this branch
            // does nothing and the player is built later by the cover click.
            if (mVideoPlayer != null && mContent != null) {
                mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mFrameLayout.setVisibility(View.GONE);
                mVideoPlayer.setPlayerListener(this);
            }

        // A tap on the cover resumes a player that already exists. Otherwise it builds one from
        // the stored playback fields, adds it to the inline container, starts it and hides the
        // cover frame. In both cases the player is stored in AppContext.
        mVideoImg.setOnClickListener( v-> {
                if (mVideoPlayer != null) {
                    //必须是用户暂停后的播放，就是暂停之后按播放键
                    mVideoPlayer.onVideoResume();
                    mTXView.setVisibility(View.VISIBLE);
                    mFrameLayout.setVisibility(View.GONE);
                } else {
                    mVideoPlayer = new VideoPlayer(this);
                    mVideoPlayer.setPlayerListener(this);
                    mVideoPlayer.setVideoUrl(mAppId,mFileId,ImgUrl,VideoUrl,mVideoType);
                    mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mVideoPlayer.startPlay();
                    mFrameLayout.setVisibility(View.GONE);
                }
                appContext.setPlayer(mVideoPlayer);
        });

        news_detail_mask = findViewById(R.id.news_detail_mask);
    }

    /**
     * Last measured title height in pixels; the scroll listener compares against it so updateVideo
     * runs only when the height really changes.
     */
    int titlehight;

    /**
     * Pushes the video container down by the title height, and the web layout down by the title
     * height plus new_video_height. For example, a 300 px title and a 600 px video dimension give
     * margins of 300 and 900.
     */
    private void updateVideo() {
        titlehight = video_title_layout.getMeasuredHeight();
        L.d(TAG, titlehight+"");
        //视频
        ViewGroup.MarginLayoutParams upLP = (ViewGroup.MarginLayoutParams)mTXViewLayout.getLayoutParams();
        upLP.topMargin = titlehight;
        L.d(TAG, titlehight+"");
        mTXViewLayout.setLayoutParams(upLP);

        //web
        LinearLayout up1LP = (LinearLayout) findViewById(R.id.web_layout);
        ViewGroup.MarginLayoutParams upLP1 = (ViewGroup.MarginLayoutParams)up1LP.getLayoutParams();
        upLP1.topMargin = titlehight+this.getResources().getDimensionPixelSize(R.dimen.new_video_height);
        L.d(TAG, titlehight+this.getResources().getDimensionPixelSize(R.dimen.new_video_height)+"``````");
        up1LP.setLayoutParams(upLP1);

    }

    /**
     * ImgUrl is replaced only by a non-empty argument. The cover loads when isShowImg allows it,
     * or when imageVideoCookie already holds an entry for ImgUrl; otherwise the placeholder is
     * shown. mContent must be set, which holds because nHandler calls this only after a successful
     * request.
     */
    public void initImg(String finalImgURL) {
        if (finalImgURL != null && !TextUtils.isEmpty(finalImgURL)) {
            ImgUrl = finalImgURL;
        }
        // A video type of 2 keeps the whole cover visible with CENTER_INSIDE; null or any other
        // type stretches it with FIT_XY.
        if (mContent.getVideoType()!=null&&mContent.getVideoType() == 2) {
            mVideoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY );
        }
        AppContext app = AppContext.getInstance();
        String cookieImage = app.imageVideoCookie.getString(ImgUrl, "");
                if (AppUtils.isShowImg(this)){
                    PicassoUtils.loadImage(this, mVideoImg, finalImgURL, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), new Callback() {
                        @Override
                        public void onSuccess() {
                            AppContext app = AppContext.getInstance();
                            SharedPreferences.Editor editor = app.imageVideoCookie
                                    .edit();
                            // Records the URL after a successful load, so a later visit can load
                            // this cover through the else-if branch even when isShowImg returns
                            // false.
                            editor.putString(finalImgURL, finalImgURL).commit();
                            mVideoImg.setBackgroundColor(Color.TRANSPARENT);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }else if (!cookieImage.equals("")){
                    PicassoUtils.loadImage(this, mVideoImg, finalImgURL, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), new Callback() {
                        @Override
                        public void onSuccess() {
                            AppContext app = AppContext.getInstance();
                            SharedPreferences.Editor editor = app.imageVideoCookie
                                    .edit();
                            editor.putString(finalImgURL, finalImgURL).commit();
                            mVideoImg.setBackgroundColor(Color.TRANSPARENT);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }else {
                    mVideoImg.setImageResource(AppUtils.getImageForbg_moment_big());
                }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity as the VideoStatusCallBack before the layout and views are set
        // up.
        setCallBack(this);
        setContentView(R.layout.activity_video_news_details);
        UIHelper.initWindowByDrawble(this);
        //通过SharedPreferences来获取是否是日夜间模式
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        //日夜间模式背景色
        if (isNight&&news_detail_mask!=null) {
            news_detail_mask.setBackgroundResource(R.color.mask_view_coclor_night);
        }
    }


    @Override
    protected void initView() {

        super.initView();

        // Counts the activities in the top running task when the page opens.
        mActivityNums = getTopTaskActivityCount();
        video_title_layout = (LinearLayout) findViewById(R.id.video_title_layout);
        mNewsId = getIntent().getStringExtra("news_detail");
        mTXViewLayout = findViewById(R.id.video_player_letv);
        mScrollView = (ObservableScrollViewByNews) findViewById(R.id.scrollview);
        scrollListener = new OnScrollListener();
        mScrollView.setCallbacks(scrollListener);
        mTXView = (RelativeLayout) findViewById(R.id.video_player_tx);
        mTXViewFull = (RelativeLayout) findViewById(R.id.video_player_tx_full);
        mTXView.setVisibility(View.VISIBLE);
        // Falls back to an empty id when no user is stored, so the vote-link code sees an empty
        // rather than a null id.
        if (mUserId == null) {
            User user = Config.getInstance().getUser(this);
            if (user != null) {
                mUserId = user.getUserId();
            } else {
                mUserId = "";
            }
        }
        if (mAppVersion == null) {
            mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }
        initVideoNewsTitleBar();
        initTitleView();
        initRecommendView();
        initShareView();
        initCommentView();
        initContentView();
        initVideo();
        initPromotion();
        initKeyWordsView();
        initPraiseView();
        initReplyView();
        // Integer.parseInt throws NumberFormatException if the news_detail extra is missing or not
        // numeric. The request runs on its own thread and posts its result to nHandler, which
        // handles it on the main thread.
        MelrarioCloudQueryContentDetailRequest videoNewsDetailsRequest;
        videoNewsDetailsRequest = new MelrarioCloudQueryContentDetailRequest(Integer.parseInt(mNewsId));
        videoNewsDetailsRequest.setHandler(nHandler);
        new Thread(videoNewsDetailsRequest).start();
        // Runs the scroll logic on every layout pass, so a change in title height moves the video
        // even when the user has not scrolled.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollListener.onScrollchanged(mScrollView.getScrollY());
            }
        });
    }


    /**
     * 监听滚动事件，使视频区域随标题栏高度跟随滚动
     */

    private class OnScrollListener implements ObservableScrollViewByNews.Callbacks {
        @Override
        public void onScrollchanged(int scrollY) {

            // Below 200 px of scroll the plain reply text is shown; from 200 px on, the red
            // variant is shown. The visibility checks make each swap animate once per crossing
            // instead of on every scroll event.
            if (scrollY < 200){
                if (replyText!=null&&replyTextRed!=null) {
                    if (replyTextRed.getVisibility() == View.VISIBLE && replyText.getVisibility() == View.GONE) {
                        UIHelper.setHideAnimation(replyTextRed);
                        UIHelper.setShowAnimation(replyText);
                    }
                }
            }else {
                if (replyText!=null&&replyTextRed!=null) {
                    if (replyTextRed.getVisibility() == View.GONE && replyText.getVisibility() == View.VISIBLE) {
                        UIHelper.setHideAnimation(replyText);
                        UIHelper.setShowAnimation(replyTextRed);
                    }
                }
            }

            // The title height can change after text loads, so it is re-measured on each scroll
            // and the margins are rebuilt only when it differs from the cached value.
            int measuredHeight = video_title_layout.getMeasuredHeight();
            if (measuredHeight != titlehight) {
                titlehight = measuredHeight;
                updateVideo();
            }

            DensityUtils.px2dp(VideoNewsTXActivity.this, titlehight);
            L.d("raw123",scrollY+","+titlehight);

            // Once the title has scrolled off, the video is shifted down by the overshoot so it
            // stays at the top edge. For example, a title of 300 and scrollY of 450 give a
            // translation of 150; any scroll below 300 resets it to 0.
            if (scrollY >= titlehight) {
                int offset = scrollY - titlehight;
                mTXViewLayout.setTranslationY(offset);
            }else {
                mTXViewLayout.setTranslationY(0);
            }

            mTXViewLayout.getNextFocusUpId();
        }

        @Override
        public void onTouchDown() {

        }

        @Override
        public void onTouchUp() {

        }
    }

    /**
     * 设置Title
     */
    protected void initVideoNewsTitleBar() {
        // Builds the shared title bar for this news id, then shows the logo that this screen
        // needs.
        super.initTitleBar(mNewsId);
        findViewById(R.id.logo).setVisibility(View.VISIBLE);
    }

    /**
     * Reads mContent, so it must come after a successful detail load. It ends with updateVideo so
     * the margins match the final title height.
     */
    @Override
    public void onLoadCompleted() {
        updatePromotion();
        updateRecommend(mContent.getContentInfoList());
        updateVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pauses the player while the activity is not visible; the cover is left as it is.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPaush();
        }
    }

    /**
     * Pauses playback and brings the cover frame back over the player.
     */
    @Override
    public void setVideoStop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPaush();
            mFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public int mActivityNums = 0;

    /**
     * getRunningTasks(1) returns at most the top task. get(0) throws IndexOutOfBoundsException if
     * the list comes back empty.
     */
    private int getTopTaskActivityCount(){

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        int numActivities = runningTaskInfos.get(0).numActivities;
        return numActivities;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(4102);
        // Destroys the player, returns to small-screen mode and restores the cover. The field is
        // then nulled so later callbacks see no player.
        if (mVideoPlayer != null) {
            if (mVideoPlayer != null) {
                mVideoPlayer.onPlayerDestroy();
                getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
                setSmallScreen();
                mTXView.removeAllViews();
                mTXView.setVisibility(View.VISIBLE);
                mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mVideoImg.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.VISIBLE);
                mVideoPlayer = null;
            }
        }
    }

    /**
     * Handles only messages whose what is 4102. Their obj is the finished detail request, which is
     * checked for success before any view is touched.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 4102: {
                    MelrarioCloudQueryContentDetailRequest queryContentDetailRequest = (MelrarioCloudQueryContentDetailRequest) msg.obj;
                    if (queryContentDetailRequest.isOperationSuccess()) {
                        mContent = queryContentDetailRequest.getResult();
                        if (mContent.getMediaSize() != null) {
                            video_mediaSize.setText(mContent.getMediaSize());
                        }else {
                            video_mediaSize.setVisibility(View.GONE);
                        }

                        if (mContent.getDuration()!=null&&!mContent.getDuration().isEmpty()) {
                            video_duration.setText(mContent.getDuration());
                        }else {
                            video_duration.setVisibility(View.GONE);
                        }

                        updateTitle(mContent.getTitle(), mContent.getReleaseDate(), mContent.getBrand(), mContent.getStrTxts(), mContent.getContentId());
                        String StringUniCode = mContent.getContentTex();
                        String text = StringUtils.getStrFromUniCode(StringUniCode);
                        // Stores the playback parameters that the cover click later hands to a
                        // newly built player.
                        VideoUrl = mContent.getMediaPath();
                        mFileId=mContent.getTencentFileId();
                        mAppId=mContent.getSubAppId();
                        mVideoType=mContent.getVideoType();
                        updateContent(text);
                        if (mContent.getMediaSize() != null) {
                            video_mediaSize.setText(mContent.getMediaSize());
                        }else {
                            video_mediaSize.setVisibility(View.GONE);
                        }
                        video_duration.setText(mContent.getDuration());
                        // Links that start with one of the VALID_MOMENT_URL_PREFIX prefixes get
                        // client parameters appended and the jsBridge interface. Any other link is
                        // loaded unchanged and without the bridge.
                        String surl = mContent.getVoteLink();
                        if (surl != null && !TextUtils.isEmpty(surl)) {
                            try {
                                //判断是否在某些前缀里面
                                boolean bValidUrl = false;
                                for (String s : Constant.VALID_MOMENT_URL_PREFIX) {
                                    if (surl.startsWith(s)) {
                                        bValidUrl = true;
                                        break;
                                    }
                                }
                                if (bValidUrl) {
                                    boolean islogin = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
                                    // A user who is not logged in is treated as the tourist id, so
                                    // the userid parameter is still sent.
                                    if (!islogin) {
                                        mUserId = UserManager.TOURIST_ID;
                                    }
                                    // The separator depends on whether a query is already present.
                                    // A link without "?" gets "?ostype=android...", while one
                                    // ending in "?id=5" gets "&ostype=android...".
                                    if (-1 == surl.indexOf("?")) {
                                        if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                                            surl += "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                                        } else {
                                            surl += "?ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                                        }
                                    } else {
                                        if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                                            surl += "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                                        } else {
                                            surl += "&ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                                        }
                                    }

                                    // 增加白天/夜间模式参数
                                    if (isNight) {
                                        surl += "&isNight=1";
                                    }
                                    //增加信云Token
                                    surl += "&pptoken=" + ((String) SPUtils.get(AppContext.getInstance(), "user_token", ""));
                                }

                                voteWebView.setVisibility(View.VISIBLE);
                                voteWebView.loadUrl(surl);
                                if (bValidUrl) {
                                    voteWebView.addJavascriptInterface(new VoteWebInterface(), "jsBridge");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while building or loading the vote URL replaces
                                // the page with the error background.
                                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                            }
                        }else {
                            voteWebView.setVisibility(View.GONE);
                        }
                        if (mContent.getCommentCount() != null) {
                            updateComment(mContent.getCommentCount());
                        } else {
                            L.e("评论数据异常");
                        }
                        if (mContent != null) {
                            updateKeyWordsData();
                            updatePraiseView();
                            initReplyData();
                        }
                        // The content is shown before the cover and margins are set, and
                        // updateVideo runs last so the margins use the title height after
                        // updateTitle.
                        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                        initImg(mContent.getMediaImg());
                        updateVideo();
                    } else {
                        L.e(TAG, "获取视频新闻详情失败");
                        showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 播放完成，释放播放器并恢复封面
     *
     * @param playedToEnd 是否播放器正常完结
     */
    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        // Releases the finished player and restores the cover. With the field nulled, the next
        // cover tap takes the else branch and builds a fresh player.
        if (mVideoPlayer != null) {
            mVideoPlayer.onPlayerDestroy();
            getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            setSmallScreen();
            mTXView.removeAllViews();
            mTXView.setVisibility(View.VISIBLE);
            mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mVideoPlayer = null;

            mVideoImg.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerRenderRotation(int nRotation) {
        // 支持video的时候横竖屏切换
        if (nRotation == 1){
            setFullScreen();
        }else{
            setSmallScreen();
        }
    }


    /**
     * Moves the player into the full-screen container, hides the title bar and sets
     * FLAG_FULLSCREEN. Landscape is forced only when the player's video type is 1; other types
     * keep the current orientation. isFull is set even when there is no player.
     */
    public void setFullScreen() {
        isFull = true;
        if (mVideoPlayer != null && mVideoPlayer != null) {
            //全屏播放
            mVideoPlayer.setFullVideo();
            if (title_bar.getVisibility()== View.VISIBLE){
                title_bar.setVisibility(View.GONE);
            }
            mTXView.removeAllViews();
            mTXViewFull.removeAllViews();
            mTXViewFull.addView(mVideoPlayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mVideoPlayer.getVideoType() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Reverses setFullScreen: it restores the window styling, shows the title bar, locks portrait
     * and puts the same player instance back in the inline container.
     */
    public void setSmallScreen() {
        isFull = false;
        //切换为小屏
        UIHelper.initWindowByDrawble(this);
        if (mVideoPlayer != null && mVideoPlayer != null) {
            mVideoPlayer.setSmallVideo();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (title_bar.getVisibility()== View.GONE){
                title_bar.setVisibility(View.VISIBLE);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mTXView.removeAllViews();
            mTXViewFull.removeAllViews();
            ViewParent parent = mVideoPlayer.getParent();
            if (parent != null) {
                parent.clearChildFocus(mVideoPlayer);
            }
            //这里还是记录一下要对的View 不重新setVideoUri 不然会重新播放

            mTXView.addView(mVideoPlayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onEndVideo() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public Boolean isCloseFlag = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back only leaves full screen. The key returns false without calling
        // super, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFull) {
                setSmallScreen();
                return false;
            } else {
                isCloseFlag=false;
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Added as "jsBridge" only for prefixed vote links. WebView calls its methods off the UI
     * thread, which is why postNotification posts its dialog work to runOnUiThread.
     */
    final class VoteWebInterface {
        /**
         * Marked as callable from the page and returns a fixed name.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "VoteWebInterface";
        }

        @JavascriptInterface
        public void postNotification(final String name, final String passValue) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // VoteResultInfo expects JSON with imageName and resultDesc. A missing key
                    // throws a JSONException, which is printed, and no dialog is shown.
                    if ("VoteResultInfo".equals(name)) {
                        L.i(passValue.toString());
                        try {
                            JSONObject object = new JSONObject(passValue);
                            String imageName = object.getString("imageName");
                            String resultDesc = object.getString("resultDesc");

                            VoteDialog dialog = new VoteDialog(VideoNewsTXActivity.this, imageName,resultDesc);
                            dialog.show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // VoteUrlDetail expects JSON with a url key and opens that page in a
                    // VoteDetailDialog; malformed JSON is printed and ignored.
                    if ("VoteUrlDetail".equals(name)) {
                        L.i(passValue.toString());
                        try {
                            JSONObject object = new JSONObject(passValue);
                            String url = object.getString("url");

                            VoteDetailDialog dialog = new VoteDetailDialog(VideoNewsTXActivity.this,url);
                            dialog.show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
