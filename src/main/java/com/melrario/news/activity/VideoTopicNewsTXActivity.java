/*
 * Shows one video news item: onCreate builds the views through initView, which starts a
 * content-detail request on a background thread that reports back to nHandler. On success the
 * handler fills the title, media size and duration, body text, vote web view, comments, keywords,
 * praise and replies, then loads the cover image and lays out the page. Tapping the cover creates
 * a VideoPlayer inside mTXView, and rotation callbacks move that player between mTXView and
 * mTXViewFull. A scroll listener keeps the video container pinned under the title by translating
 * it. The steps share state through mContent, mVideoPlayer, titlehight and isFull.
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.topic.Topic;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.news.widget.dialog.VoteDetailDialog;
import com.melrario.news.widget.dialog.VoteDialog;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the player's listener and as the base class's video status callback, which
 * onCreate registers through setCallBack so the base class can reach setVideoStop.
 */
public class VideoTopicNewsTXActivity extends BaseNewsActivity implements VideoPlayer.OnPlayerListener,BaseNewsActivity.VideoStatusCallBack {


    private static final String TAG = "VideoTopicNewsTXActivity";
    /**
     * Read from the "news_detail" intent extra and passed to Integer.parseInt in initView, so a
     * missing or non-numeric extra throws there.
     */
    private String mNewsId;
    /**
     * Read from preferences in onCreate before initView runs; when true, the vote URL gets an
     * extra isNight=1 parameter.
     */
    protected boolean isNight;
    /**
     * Filled in initView from the configured user, or "" when there is none. At vote time it is
     * replaced by the tourist id when not logged in, and its emptiness decides whether a userid
     * parameter is appended.
     */
    private String mUserId;
    private String mAppVersion;

    /**
     * Stays null until the cover is tapped, and is set back to null after the player finishes or
     * the activity is destroyed. A null player makes the next tap build a fresh one.
     */
    public VideoPlayer mVideoPlayer;
    /* *腾讯视频id
     */
    public  String mAppId;
    /**
     * mAppId, mFileId, VideoUrl and mVideoType are copied from the response before the cover can
     * be used, and the cover tap passes all four to setVideoUrl.
     */
    public String mFileId;
    public String VideoUrl;
    /**
     * Only overwritten with a non-empty URL in initImg, and used as the key for the image cookie
     * lookup.
     */
    private String ImgUrl = null;
    private ImageView mVideoImg;
    /**
     * Wraps the cover image; it is hidden while the player occupies the slot and shown again when
     * the video is paused by the base class or finishes.
     */
    private FrameLayout mFrameLayout;
    /**
     * True only between setFullScreen and setSmallScreen; onKeyDown uses it to decide whether back
     * shrinks the video or leaves the screen.
     */
    private Boolean isFull = false;

    /**
     * topic
     */
    private TextView mTopicLinkTitle;
    public LinearLayout topic_link_layout;
    public RelativeLayout topic_title;
    /**
     * Both type fields keep 0 until a successful response replaces them.
     */
    public  Integer mContentType = 0;
    public  Integer mContentShowType = 0;
    private TextView video_duration;
    private TextView video_mediaSize;
    public Integer mVideoType;
    public LinearLayout video_title_layout;
    protected View news_detail_mask;
    /**
     * Inline player container; setFullScreen empties it and setSmallScreen puts the player back
     * into it.
     */
    private RelativeLayout mTXView;
    /**
     * Fullscreen player container, filled only by setFullScreen.
     */
    private RelativeLayout mTXViewFull;
    /**
     * Outer video block whose top margin and Y translation updateVideo and the scroll listener
     * adjust.
     */
    private View mTXViewLayout;
    private ObservableScrollViewByNews mScrollView;
    public Boolean isCloseFlag = false;

    /**
     * Receives the detail request result on the main thread, because initView hands this handler
     * to the request before starting its thread.
     */
    private Handler nHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4102: {
                    MelrarioCloudQueryContentDetailRequest req = (MelrarioCloudQueryContentDetailRequest) msg.obj;
                    // Any unsuccessful request drops straight to the error branch below, which
                    // shows DEFAULT_ERROR instead of content.
                    if (req.isOperationSuccess()) {
                        mContent = req.getResult();
                         mContentType = mContent.getContentType();
                         mContentShowType = mContent.getContentShowType();
                        //初始化头部数据
                        updateTitle(mContent.getTitle(), mContent.getReleaseDate(), mContent.getBrand(), mContent.getStrTxts(), mContent.getContentId());

                        //视频来源 时长
                        if (mContent.getMediaSize() != null) {
                            // A null size hides the view, but an empty string is still set;
                            // duration below is hidden for both null and empty.
                            video_mediaSize.setText(mContent.getMediaSize());
                        } else {
                            video_mediaSize.setVisibility(View.GONE);
                        }
                        if (mContent.getDuration() != null && !mContent.getDuration().isEmpty()) {
                            video_duration.setText(mContent.getDuration());
                        } else {
                            video_duration.setVisibility(View.GONE);
                        }

                        // Body text arrives escaped and is converted by
                        // StringUtils.getStrFromUniCode before updateContent renders it.
                        String contentText = StringUtils.getStrFromUniCode(mContent.getContentTex());

                        // These player inputs must be in place before the cover becomes tappable,
                        // since the cover listener reads them directly.
                        VideoUrl= mContent.getMediaPath();
                        mFileId = mContent.getTencentFileId();
                         mAppId = mContent.getSubAppId();
                        mVideoType = mContent.getVideoType();
                        updateContent(contentText);

                        //投票内容
                        String voteContent = mContent.getVoteLink();
                            // A null or empty vote link hides the vote web view and skips the rest
                            // of the vote setup.
                            if (voteContent == null || TextUtils.isEmpty(voteContent)) {
                                voteWebView.setVisibility(View.GONE);
                            } else {
                                try {
                                    // Only links starting with one of
                                    // Constant.VALID_MOMENT_URL_PREFIX get extra parameters and
                                    // the JavaScript bridge; any other link is still loaded
                                    // unchanged.
                                    boolean validUrl = false;
                                    for (int i = 0, length = Constant.VALID_MOMENT_URL_PREFIX.length; i < length; i++) {
                                        if (voteContent.startsWith(Constant.VALID_MOMENT_URL_PREFIX[i])) {
                                            validUrl = true;
                                            break;
                                        }
                                    }
                                    if (validUrl) {//添加其他参数
                                        // The login flag comes from preferences with a default of
                                        // false, so a missing entry counts as a guest.
                                        boolean isLogin = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
                                        if (!isLogin)
                                            mUserId = UserManager.TOURIST_ID;//游客状态
                                        // Chooses the separator by whether a query already exists:
                                        // "a/vote" becomes "a/vote?ostype=android&...", while
                                        // "a/vote?id=3" becomes "a/vote?id=3&ostype=android&...".
                                        if (-1 == voteContent.indexOf("?")) {
                                            // Without a user id, only the OS type, app version and
                                            // an AES-encrypted device guid are added; with one,
                                            // the AES-encrypted user id is added as well.
                                            if (null == mUserId || TextUtils.isEmpty(mUserId)) {
                                                voteContent = voteContent + "?ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                                            } else {
                                                voteContent = voteContent + "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                                            }
                                        } else {
                                            if (null == mUserId || TextUtils.isEmpty(mUserId)) {
                                                voteContent = voteContent + "&ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                                            } else {
                                                voteContent = voteContent + "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                                            }
                                        }
                                        if (isNight) {
                                            voteContent = voteContent + "&isNight=1";
                                        }

                                        // The token comes from the "user_token" preference with a
                                        // default of "", so a user with no token still gets an
                                        // empty pptoken parameter.
                                        voteContent = voteContent + "&pptoken=" + ((String) SPUtils.get(AppContext.getInstance(), "user_token", ""));
                                    }
                                    // The view is shown and loaded for both prefix-matching and
                                    // other links; only the bridge below depends on the prefix.
                                    voteWebView.setVisibility(View.VISIBLE);
                                    voteWebView.loadUrl(voteContent);
                                    if (validUrl) {
                                        // Exposes VoteWebInterface to the page under the name
                                        // "jsBridge" so it can ask for vote dialogs.
                                        voteWebView.addJavascriptInterface(new VoteWebInterface(), "jsBridge");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception while building or loading the vote URL
                                    // switches the whole page to the error background, not just
                                    // the vote area.
                                    showContent(BackGroundType.DEFAULT_ERROR);
                                }
                            }


                        // A null comment count is only logged, and the comment area keeps its
                        // initial state.
                        if (mContent.getCommentCount() != null) {
                            updateComment(mContent.getCommentCount());
                        }else{
                            L.e("评论数据异常");
                        }

                        if (mContent != null) {
                            updateKeyWordsData();
                            updatePraiseView();
                            initReplyData();
                        }
                        // Content is shown before updateVideo measures the title block; if the
                        // height is still 0 here, the scroll listener runs updateVideo again once
                        // the measured height changes.
                        showContent(BackGroundType.CONTENT);
                        // initImg dereferences mContent, so it has to run inside this success
                        // branch.
                        initImg(mContent.getMediaImg());
                        updateVideo();
                    } else {
                        L.e(TAG, "获取视频新闻详情失败");
                        showContent(BackGroundType.DEFAULT_ERROR);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Wires the back button and the cover image, and reattaches an existing player into the inline
     * container.
     */
    private void initVideo() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                isCloseFlag = false;
                finish();
            }
        });
        mVideoImg = (ImageView) findViewById(R.id.video_img);
        mFrameLayout = (FrameLayout) findViewById(R.id.img_layout);
        video_mediaSize = (TextView) findViewById(R.id.video_mediaSize);
        video_duration = (TextView) findViewById(R.id.video_duration);
        //播放入口
        final AppContext appContext = (AppContext) getApplicationContext();

            // When a player already exists, it is removed from its current parent (which clears
            // that parent's other children too), added into mTXView and the cover is hidden.
            if (mVideoPlayer != null) {
                RelativeLayout parent = (RelativeLayout) mVideoPlayer.getParent();
                if (null != parent) {
                    parent.removeAllViews();
                }
                mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mFrameLayout.setVisibility(View.GONE);
                mVideoPlayer.setPlayerListener(this);
            }


        // A tap with a live player resumes it and shows the inline container; otherwise a new
        // player is built from the response fields, added to mTXView and started, leaving the
        // cover hidden.
        mVideoImg.setOnClickListener((v) -> {
            if (mVideoPlayer != null) {
                mVideoPlayer.onVideoResume();
                mTXView.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.GONE);
            } else {
                mVideoPlayer = new VideoPlayer(VideoTopicNewsTXActivity.this);
                mVideoPlayer.setPlayerListener(this);
                mVideoPlayer.setVideoUrl(mAppId, mFileId, ImgUrl,VideoUrl,mVideoType);

                mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mFrameLayout.setVisibility(View.VISIBLE);
                mVideoPlayer.startPlay();
                mFrameLayout.setVisibility(View.GONE);
            }
            // Registers the current player with the application object after either branch.
            appContext.setPlayer(mVideoPlayer);
        });
        //遮罩


        news_detail_mask = findViewById(R.id.news_detail_mask);
    }

    /**
     * 更新专题链接及视频、正文布局位置
     */
    private void updateVideo() {

        /**
         * 专题链接
         */
        if (mContent != null) {
            // When the content has a topic, a null topic name hides the link and any name shows
            // it; with no topic, the link keeps the GONE state set in initView.
            Topic topic = mContent.getTopic();
            if (topic != null) {
                if (topic.getTopicName() == null) {
                    mTopicLinkTitle.setText("");
                    topic_link_layout.setVisibility(View.GONE);
                } else {
                    mTopicLinkTitle.setText(topic.getTopicName());
                    topic_link_layout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Stored in the shared field so the scroll listener can tell when the title height
        // changes.
        titlehight = video_title_layout.getMeasuredHeight();
        L.d(TAG, titlehight + "");
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTXViewLayout.getLayoutParams();
        // Places the video block right under the title block.
        mlp.topMargin = titlehight;
        L.d(TAG, titlehight + "");
        mTXViewLayout.setLayoutParams(mlp);

        LinearLayout web_layout = (LinearLayout) findViewById(R.id.web_layout);
        ViewGroup.MarginLayoutParams mlpweb = (ViewGroup.MarginLayoutParams) web_layout.getLayoutParams();
        int videoHeight = getResources().getDimensionPixelSize(R.dimen.new_video_height);

        // Places the article right under the video block: a 300px title and a 600px
        // new_video_height give the video a top margin of 300 and the article a top margin of 900.
        mlpweb.topMargin = titlehight + videoHeight;
        L.d(TAG, (titlehight + videoHeight) + "``````");
        web_layout.setLayoutParams(mlpweb);
    }

    /**
     * Picks the cover scale mode and loads the cover image, using a preference store of
     * already-loaded URLs to decide whether the image may be shown.
     */
    public void initImg(String imgUrl) {
        String finalImgURL = imgUrl;
        if (finalImgURL != null && !TextUtils.isEmpty(finalImgURL)) {
            this.ImgUrl = finalImgURL;
        }
        // Video type 2 keeps the image's aspect with CENTER_INSIDE; every other type, including
        // null, stretches it with FIT_XY.
        if (mContent.getVideoType() != null && mContent.getVideoType() == 2) {
            mVideoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            mVideoImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        AppContext appContext = AppContext.getInstance();
        SharedPreferences cookie = appContext.imageVideoCookie;
        String cookieUrl = cookie.getString(ImgUrl, "");
        // When image display is off and this URL was never loaded before, only the default
        // background resource is set. Otherwise Picasso loads the URL, using the same resource as
        // placeholder and error image.
        if (!AppUtils.isShowImg(this) && cookieUrl.equals("")) {//不显示图片且无缓存时使用默认图
            mVideoImg.setImageResource(AppUtils.getImageForbg_moment_big());
        } else {
            PicassoUtils.loadImage(this, mVideoImg, finalImgURL, AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), new Callback() {
                @Override
                public void onSuccess() {
                    AppContext appContext1 = AppContext.getInstance();
                    SharedPreferences cookie1 = appContext1.imageVideoCookie;
                    // Records the URL after a successful load, so the cover is still loaded later
                    // even when image display has been turned off.
                    cookie1.edit().putString(finalImgURL, finalImgURL).commit();
                    mVideoImg.setBackgroundColor(Color.TRANSPARENT);
                }
                @Override
                public void onError() {}
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the base class's video callback before any views are built.
        setCallBack(this);
        setContentView(R.layout.activity_video_topic_news_details);
        UIHelper.initWindowByDrawble(this);
        // Read before initView so the vote URL built in the response handler sees the right mode.
        isNight =(boolean)SPUtils.get(AppContext.getInstance(),"isNight",false);
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
    }

    /**
     * Overridden with an empty body, so this screen installs no finish gesture of its own.
     */
    @Override
    protected void initFinishGesture() {

    }

    @Override
    protected void initView() {
        super.initView();
        // Counts the activities in the current top task and stores the result in mActivityNums.
        mActivityNums = getTopTaskActivityCount();
        /**
         * 专题链接
         */
        topic_link_layout = (LinearLayout) findViewById(R.id.topic_link_layout);
        video_title_layout = (LinearLayout) findViewById(R.id.video_title_layout);
        topic_title = (RelativeLayout) findViewById(R.id.topic_title);
        mTopicLinkTitle = (TextView) findViewById(R.id.topic_link_title);
        topic_link_layout.setVisibility(View.GONE);
        topic_link_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the topic link without loaded content or a topic id only shows a toast
                // and opens nothing.
                if (mContent == null) {
                    T.showLong(VideoTopicNewsTXActivity.this, "数据异常", 2);
                    return;
                }
                Topic topic = mContent.getTopic();
                if (topic == null || topic.getId() == null) {
                    T.showLong(VideoTopicNewsTXActivity.this, "数据异常", 2);
                    return;
                }
                // Builds a digest describing the topic and passes it to
                // IntentSelector.openTopicDetail.
                ContentDigestVo digestVo = new ContentDigestVo();
                digestVo.setSpecialType(2);
                digestVo.setTopicFlag(1);
                digestVo.setTopicId(topic.getId());
                digestVo.setTopicCategoryShowFlag(topic.getCategoryShowFlag());
                IntentSelector.openTopicDetail(VideoTopicNewsTXActivity.this, digestVo, 2);
            }
        });


        mNewsId = getIntent().getStringExtra("news_detail");
        mTXViewLayout = findViewById(R.id.video_player_letv);
        mScrollView=(ObservableScrollViewByNews)findViewById(R.id.scrollview);
        // The same listener instance also runs from the global layout listener at the end of this
        // method.
        scrollListener=new OnScrollListener();
        mScrollView.setCallbacks(scrollListener);
        mTXView = (RelativeLayout) findViewById(R.id.video_player_tx);
        mTXViewFull = (RelativeLayout) findViewById(R.id.video_player_tx_full);
        // mTXView must be found before initVideo, which adds the player into it.
        mTXView.setVisibility(View.VISIBLE);

        // Only fills the user id when it is still null, using "" when no user is configured.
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
        // Header, content and player views are all set up before the request starts, so the
        // handler never touches unbound views.
        initVideoNewsTitleBar();//初始化头部
        initTitleView();//新闻头部信息
        initRecommendView();//推荐
        initShareView();//分享
        initCommentView();//评论
        initContentView();
        initVideo();//播放
        initPromotion();//促销
        initKeyWordsView();//关键词
        initPraiseView();//点赞
        initReplyView();//回复
        // The request runs on its own thread and posts its result to nHandler.
        MelrarioCloudQueryContentDetailRequest req = new MelrarioCloudQueryContentDetailRequest(Integer.parseInt(mNewsId));
        req.setHandler(nHandler);
        new Thread(req).start();
        // Re-runs the scroll logic after every layout pass, so margins and translation catch up
        // with title height changes even when the user has not scrolled.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollListener.onScrollchanged(mScrollView.getScrollY());
            }
        });
    }

        OnScrollListener scrollListener;
        int titlehight=0;

        /**
         * Swaps the reply hints by scroll position and keeps the video block pinned below the
         * title while the page scrolls.
         */
        private class OnScrollListener implements ObservableScrollViewByNews.Callbacks{

            @Override
            public void onScrollchanged(int scrollY){

                // Below 200px the plain reply text is shown, and at 200px or more the red one is.
                // Each swap only runs from the opposite state, so repeated callbacks do not
                // restart the animations.
                if (scrollY <200) {
                    if (replyText != null && replyTextRed != null) {
                        if (replyTextRed.getVisibility() == View.VISIBLE && replyText.getVisibility() == View.GONE) {
                            UIHelper.setHideAnimation(replyTextRed);
                            UIHelper.setShowAnimation(replyText);
                        }
                    }
                } else {
                    if (replyText != null && replyTextRed != null) {
                        if (replyTextRed.getVisibility() == View.GONE && replyText.getVisibility() == View.VISIBLE) {
                            UIHelper.setHideAnimation(replyText);
                            UIHelper.setShowAnimation(replyTextRed);
                        }
                    }
                }


                // Re-lays out the video and article margins only when the measured title height
                // differs from the stored one.
                int h =  video_title_layout.getMeasuredHeight();
                if(h!=titlehight){
                    titlehight= h;
                    updateVideo();
                }
                int padding = DensityUtils.px2dp(VideoTopicNewsTXActivity.this, titlehight);
                L.d("raw123", scrollY + "," + titlehight);
                // Past the title, the block is moved down by the scrolled distance beyond it. With
                // titlehight 300 and scrollY 450 the translation is 150, so its on-screen top is
                // 300 + 150 - 450 = 0.
                if (scrollY >= titlehight) {
                    int heightview =scrollY -titlehight;
                    mTXViewLayout.setTranslationY(heightview);

                } else {
                    mTXViewLayout.setTranslationY(0);
                }
                int t= mTXViewLayout.getNextFocusUpId();
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }


        }

    protected void initVideoNewsTitleBar() {
        // Builds the base title bar with this news id and then shows the logo view.
        super.initTitleBar(mNewsId);
        View showLoge = findViewById(R.id.logo);
        showLoge.setVisibility(View.VISIBLE);

    }

    @Override
    public void onLoadCompleted() {
        // Refreshes the promotion and recommendation areas from the loaded content, and lays the
        // page out again when the content has a topic.
        updatePromotion();
        updateRecommend(mContent.getContentInfoList());
        if(mContent!=null&&mContent.getTopic()!=null){
            updateVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses playback whenever the activity is no longer visible.
        if (mVideoPlayer != null){
            mVideoPlayer.onVideoPaush();
        }
    }

    @Override
    public void setVideoStop() {
        if (mVideoPlayer != null){
            mVideoPlayer.onVideoPaush();
            mFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    public int mActivityNums=0;
    /**
     * Uses ActivityManager.getRunningTasks(1) and reads numActivities of the first entry, so the
     * result is the activity count of the topmost task.
     */
    private int getTopTaskActivityCount(){
        ActivityManager activityManager=(ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
         int activityCount =activityManager.getRunningTasks(1).get(0).numActivities;
        L.d("hhhhhhhhh",""+activityCount);
        return activityCount;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending message with code 4102 from mHandler.
        mHandler.removeMessages(4102);
        if (mVideoPlayer != null) {
            if (mVideoPlayer != null){
                // Tears the player down, switches back to small-screen layout, puts the player
                // view back into the inline container, shows the cover and clears the field.
                mVideoPlayer.onPlayerDestroy();
                //恢复状态栏
                getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
                setSmallScreen();
                mTXView.removeAllViews();
                mTXView.setVisibility(View.VISIBLE);
                mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mVideoImg.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.VISIBLE);
                mVideoPlayer = null;
            }



        }

    }

    @Override
    public void onPlayerStart(boolean play) {

    }

    @Override
    public void onPlayerFinished(boolean playedToEnd) {
        if (mVideoPlayer != null) {
            // After playback ends, the player is destroyed, the layout returns to small screen,
            // the player view is put back inline, the field is cleared and the cover is shown, so
            // the next tap builds a new player.
            mVideoPlayer.onPlayerDestroy();
           //恢复状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
            setSmallScreen();
            mTXView.removeAllViews();
            mTXView.setVisibility(View.VISIBLE);
            mTXView.addView(mVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mVideoPlayer = null;
            mVideoImg.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onEndVideo() {
    }

    @Override
    public void onPlayerRenderRotation(int oritation) {
        // Orientation value 1 switches to fullscreen; any other value returns to the inline
        // layout.
        if (oritation == 1) {
            setFullScreen();
        } else {
            setSmallScreen();
        }
    }

    /**
     * Moves the player view into the fullscreen container, hides the title bar and sets the
     * window's fullscreen flag. The screen turns landscape only when the player's video type is 1.
     */
    public void setFullScreen() {
        isFull = true;

        if (mVideoPlayer != null) {
            mVideoPlayer.setFullVideo();
            if (title_bar.getVisibility() == View.VISIBLE) {
                title_bar.setVisibility(View.GONE);
            }
            mTXView.removeAllViews();
            mTXViewFull.removeAllViews();
            mTXViewFull.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mVideoPlayer.getVideoType() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Reverses setFullScreen: reapplies the window style, clears the fullscreen flag, shows the
     * title bar, forces portrait and moves the player view back into mTXView.
     */
    public void setSmallScreen() {
        isFull = false;
        UIHelper.initWindowByDrawble(this);
        if (mVideoPlayer != null) {
            mVideoPlayer.setSmallVideo();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (title_bar.getVisibility() == View.GONE) {
                title_bar.setVisibility(View.VISIBLE);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mTXView.removeAllViews();
            mTXViewFull.removeAllViews();
            mTXView.addView(mVideoPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 点击返回键时，首先进入小屏幕播放，第二次点击则关闭
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, back only shrinks the video and returns false without calling the base
        // method, so the screen stays open; a second back press reaches the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFull) {
                setSmallScreen();
                return false;
            } else {
               isCloseFlag= false;
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge object the vote page calls as "jsBridge". Calls arrive off the UI thread, so each
     * call is posted to runOnUiThread before any dialog is shown.
     */
    final class VoteWebInterface {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "VoteResultInfo" expects JSON with imageName and resultDesc and shows a
                    // VoteDialog; a missing key or malformed JSON is only printed, and no dialog
                    // appears.
                    if ("VoteResultInfo".equals(function)) {//投票结果详情弹窗
                        L.i(params.toString());
                        String imageName = null;
                        String resultDesc = null;
                        try {
                            JSONObject jb = new JSONObject(params);
                            imageName = jb.getString("imageName");
                            resultDesc = jb.getString("resultDesc");
                            new VoteDialog(VideoTopicNewsTXActivity.this, imageName, resultDesc).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // "VoteUrlDetail" expects JSON with a url field and opens it in a
                    // VoteDetailDialog; any other function name does nothing.
                    if ("VoteUrlDetail".equals(function)){
                        L.i(params.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            String url = jsonObject.getString("url");
                            new VoteDetailDialog(VideoTopicNewsTXActivity.this,url).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Also exposed to the page, where it returns the fixed name "VoteWebInterface".
         */
        @JavascriptInterface
        @Override
        public String toString() {
            return "VoteWebInterface";
        }
    }

}
