/*
 * Shows a web news article in a WebView under a native title bar, with a comment reply bar,
 * favoriting, sharing, a popup menu and read-aloud audio. onCreate runs initData first, which
 * builds mContent from the "news_detail" intent extra and resolves the user id and app version.
 * initView then wires the title bar, progress bar, reply views and WebView before loadUrl adds
 * client query parameters to links that start with a configured prefix. The page talks back
 * through JavaScript bridges: the comment callback supplies mCommentId and mCommentType for
 * replies, and SpeakWebInterface drives speech synthesis and the MediaPlayer jingles. File-picker
 * and scan results return through onActivityResult, and full-screen video is laid over the decor
 * view.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.OnReceivedTitleListener;
import com.melrario.news.bean.CommentModel;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserCollectionRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.FileUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.NewsReplyHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four items of the popup menu built in popUpMenu; the
 * title-bar icons use their own anonymous listeners instead.
 */
public class CommonNewsDetailActivity extends BaseNewsActivity implements View.OnClickListener {

    private RelativeLayout news_title_bar;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;
    /**
     * customView, fullscreenContainer and customViewCallback are non-null only while a video is
     * full screen; customView doubles as the flag that showCustomView, hideCustomView and onKeyUp
     * check.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * One shared MATCH_PARENT params object, used both for the video view inside the holder and
     * for the holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Read from the intent in initData; when it is null, mContent is never built and loadUrl
     * returns without loading anything.
     */
    private ContentDigestVo mDigest;
    /**
     * Computed once in initData and set to an empty string when no user is stored; loadUrl only
     * tests it for null or empty to decide whether to append a userid parameter.
     */
    private String mUserId;
    private String mAppVersion;
    private PopupMenu mMenu;
    private PopupWindow mPopWind = null;
    private ImageView backView, refreshView, collectView, shareView, closeView;
    /**
     * Filled at share time with the current page URL, with the client parameters added by loadUrl
     * cut off.
     */
    private String mShareUrl;
    /**
     * Both are set only by the page through onInitNews; until then buildNewsCommentVo returns null
     * and the reply box shows the retry toast.
     */
    private String mCommentType;
    private String mCommentId;
    //用于输入评论
    private TextView mReplyBox;
    protected View mReplyLayout;
    private View comment_news_mask;
    // 网页选择文件的回调
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_news_details);
        UIHelper.initWindowByDrawble(this);
        comment_news_mask = this.findViewById(R.id.comment_news_mask);
        news_title_bar = (RelativeLayout) this.findViewById(R.id.title_bar);
        EventBus.getDefault().post("close_voice_view");
        // Order matters: initData must fill mDigest before initView reads it for the title and the
        // URL, and updateDayAndNight needs mTitle, which initView assigns.
        initData();
        initView();
        updateDayAndNight();
        // Sets assetManager, which speak and the synthesizer listener need to open the jingle
        // files.
        initSpeakNews();
    }

    /**
     * Wires the comment-list button and the reply box. Lookups inside the try that fail only print
     * a stack trace, so a layout without these views still opens.
     */
    protected void initLiveCommentView() {
        try {
            //评论按钮
            RelativeLayout replyButton = (RelativeLayout) findViewById(R.id.reply_btn);
            if (isNight) {
                replyButton.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
            }
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转至评论列表
                    Bundle bundle = new Bundle();
                    // Passes the mContent built in initData, not mDigest, to the comment list
                    // under the same "news_detail" key.
                    bundle.putSerializable("news_detail", mContent);
                    IntentSelector.openActivity(CommonNewsDetailActivity.this, NewsCommentListActivity.class, bundle, 0, 2);
                }
            });
            ImageView replyImage = (ImageView) findViewById(R.id.reply_img);
            if(isNight){
                replyImage.setImageResource(R.drawable.icon_digital);
            }else{
                replyImage.setImageResource(R.drawable.icon_digital);
            }

            //评论输入框
            mReplyBox = (TextView) findViewById(R.id.reply_box);
            mReplyBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reply needs both a stored user and a comment model; the model is null
                    // until the page has reported its document id, so early taps only show the
                    // retry toast.
                    User user = Config.getInstance().getUser(CommonNewsDetailActivity.this);
                    if (user == null) {
                        com.melrario.news.support.utils.T.showShort(CommonNewsDetailActivity.this, getResources().getString(R.string.retry_tip), 2);
                        return;
                    }
                    MobclickAgent.onEvent(CommonNewsDetailActivity.this, "news_comment_submit");
                    CommentModel newsCommentVo = buildNewsCommentVo(user);

                    if (newsCommentVo == null) {
                        com.melrario.news.support.utils.T.showShort(CommonNewsDetailActivity.this, getResources().getString(R.string.retry_tip), 2);
                        return;
                    }
                    NewsReplyHelper newsReplyHelper = new NewsReplyHelper(CommonNewsDetailActivity.this, newsCommentVo, mDefaultReply);
                    newsReplyHelper.setCallback(mNewsReplyCallback);
                    newsReplyHelper.init();
                }
            });
            //新闻评论 开关的区域
            mReplyLayout = findViewById(R.id.news_reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //回复的输入栏
        RelativeLayout replyLayout = (RelativeLayout) findViewById(R.id.reply_layout);
        View line = findViewById(R.id.news_reply_separator_line);
        if (isNight) {
            if (replyLayout != null && line != null) {
                replyLayout.setBackgroundResource(R.color.repaly_layout_night);
                mReplyBox.setBackgroundResource(R.color.repaly_layout_night);
                line.setBackgroundResource(R.color.coclor_bbbbbb_night);
            }
        } else {
            if (replyLayout != null && line != null) {
                replyLayout.setBackgroundResource(R.color.repaly_layout);
                mReplyBox.setBackgroundResource(R.color.repaly_layout);
                line.setBackgroundResource(R.color.coclor_bbbbbb);
            }
        }
    }

    /**
     * After the base class switches theme, the mask and the title text get the same colours in day
     * and night mode.
     */
    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        comment_news_mask.setBackgroundResource(R.color.mask_view_coclor);
        mTitle.setTextColor(0xff0c0c0c);
    }

    /**
     * Handed to WebViewUtils.initWebView so that page script can report reply targets, hide or
     * show the reply bar, and announce the article's id and comment type.
     */
    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {
        @Override
        public void onCommentReplyByType(final String contentId, final String replyCommentId, final String replyUserId, final String replyUserName, final String replyCommentText, final String commentType) {
            //commentType 回复帖子的类型
            L.i("contentId:" + contentId + " replyCommentId:" + replyCommentId + " replyUserId:" + replyUserId
                    + " replyUserName:" + replyUserName + " replyCommentText:" + replyCommentText + " commentType" + commentType);
            // Each of the six values is required; any null stops the reply with a toast before
            // anything is built.
            if (contentId == null || replyCommentId == null || replyUserId == null
                    || replyUserName == null || replyCommentText == null
                    || commentType == null) {
                com.melrario.news.support.utils.T.showShort(CommonNewsDetailActivity.this, "数据异常", 2);
                return;
            }
            User user = Config.getInstance().getUser(CommonNewsDetailActivity.this);
            if (user == null) {
                com.melrario.news.support.utils.T.showShort(CommonNewsDetailActivity.this, getResources().getString(R.string.retry_tip), 2);
                return;
            }
            CommentModel newsCommentVo = new CommentModel();
            // Integer.valueOf throws NumberFormatException out of this callback if the user id or
            // any of the three ids is not a decimal integer.
            newsCommentVo.setCommentUserId(Integer.valueOf(user.getUserId()));
            newsCommentVo.setCommentUserName(user.getUserName());
            newsCommentVo.setContentId(Integer.valueOf(contentId));
            newsCommentVo.setReplyCommentId(Integer.valueOf(replyCommentId));
            newsCommentVo.setReplyUserId(Integer.valueOf(replyUserId));
            newsCommentVo.setReplyUserName(replyUserName);
            newsCommentVo.setReplyCommentText(replyCommentText);
            newsCommentVo.setCommentType(commentType);

            NewsReplyHelper newsReplyHelper = new NewsReplyHelper(CommonNewsDetailActivity.this, newsCommentVo, mDefaultReply);
            newsReplyHelper.setCallback(mNewsReplyCallback);
            newsReplyHelper.init();
        }

        @Override
        public void onCommentReply(String contentId, String replyTingCommentId, String replyUserId, String replyUserName) {

        }

        @Override
        public void onCallContent(String docId, String digest, String title) {
        }

        @Override
        public void onCallReplyHidden(final String sHidden) {
            // Bridge callbacks can arrive off the UI thread, so the visibility change is posted;
            // "1" hides the bar, "0" shows it, and any other value leaves it as it is.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("1".equals(sHidden)) {
                        mReplyLayout.setVisibility(View.GONE);
                    } else if ("0".equals(sHidden)) {
                        mReplyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Stores what the page reports; buildNewsCommentVo needs mCommentId from here before it
        // returns a model.
        @Override
        public void onInitNews(String docId, String commentType) {
            mCommentId = docId;
            mCommentType = commentType;
        }

    };

    public void initSpeakNews() {
        this.assetManager = getAssets();
    }

    @Override
    public void initView() {
        super.initView();
        mTitle = (TextView) news_title_bar.findViewById(R.id.title);
        if (mTitle != null && mDigest != null && mDigest.getTitle() != null) {
            mTitle.setText(mDigest.getTitle());
        }
        // On a load-error retry, restores the content view and rebuilds and loads the URL from
        // scratch.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BackGroundType.CONTENT);
                loadUrl();
            }
        });
        // The title bar must run first so closeView and collectView exist for the WebView client
        // callbacks; the progress bar must exist before initWebView captures it, and initWebView
        // must run before loadUrl.
        initCommonNewsTitleBar();
        initProgressBar();
        initLiveCommentView();
        initCommentView();
        initWebView();
        loadUrl();
    }

    @Override
    protected void initCommentView() {
        super.initCommentView();
        // Runs after initLiveCommentView, so the comment-list button wired there ends up hidden.
        View view = findViewById(R.id.reply_btn  );
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * mCommentId is set through onInitNews. Until then null is returned, because
     * Integer.valueOf(null) throws NumberFormatException.
     */
    @Override
    protected CommentModel buildNewsCommentVo(User user) {
        if (mCommentId == null) {
            return null;
        }
        // The base class fills the user fields; the content id and comment type are then replaced
        // with the values the page reported.
        CommentModel commentModel = super.buildNewsCommentVo(user);
        commentModel.setContentId(Integer.valueOf(mCommentId));
        commentModel.setCommentType(mCommentType);
        return commentModel;
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // A range of 0 to 100 matches the percentages WebChromeClient passes to onProgressChanged.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    @Override
    public void initData() {
        super.initData();
        mDigest = (ContentDigestVo) getIntent().getSerializableExtra("news_detail");
        if (mDigest == null) {
            com.melrario.news.support.utils.T.showShort(this, "数据异常", 2);
            return;
        }
        // Null digest fields become empty strings so later share and collect code gets non-null
        // text; the share URL is the raw H5 link, which the share button may later replace.
        mContent = new ContentDetailVo();
        mContent.setContentType(mDigest.getContentType());
        mContent.setContentId(mDigest.getContentId());
        mContent.setTitleImg(mDigest.getTitleImg() != null ? mDigest.getTitleImg() : "");
        mContent.setShareIco(mDigest.getShareIco() != null ? mDigest.getShareIco() : "");
        mContent.setShareUrl(mDigest.getH5Link());
        mContent.setTitle(mDigest.getTitle() != null ? mDigest.getTitle() : "");
        // Resolved only when still null, so a value set earlier is kept; no stored user gives an
        // empty string, which loadUrl treats as having no user id.
        if (mUserId == null) {
            User user = Config.getInstance().getUser(CommonNewsDetailActivity.this);
            if (user != null) {
                mUserId = user.getUserId();
            } else {
                mUserId = "";
            }
        }
        if (mAppVersion == null) {
            mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }
    }

    /**
     * With web history the close icon replaces the favorite icon, and on the first page the
     * favorite icon shows; nothing changes while closeView is null.
     */
    public void updateCloseAndCollectIcons() {
        if (mWebView.canGoBack()) {
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
                collectView.setVisibility(View.GONE);
            }
        } else {
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
                collectView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setNewsTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /**
     * Adds client parameters only to links with a known prefix. For example, a matching link
     * without a query while logged in becomes link + "?ostype=android&userid=<encrypted
     * id>&appversion=<version>&uuid=<encrypted guid>", then "&isNight=1" in night mode, then
     * "&pptoken=<token>". Links without a matching prefix load unchanged.
     */
    private void loadUrl() {
        showContent(BackGroundType.CONTENT);
        String url = mDigest != null ? mDigest.getH5Link() : null;
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            boolean flag = false;
            int i = 0;
            // Linear scan of the prefix array that stops at the first prefix the link starts with.
            while (i < Constant.VALID_MOMENT_URL_PREFIX.length) {
                if (url.startsWith(Constant.VALID_MOMENT_URL_PREFIX[i])) {
                    flag = true;
                    break;
                }
                i++;

            }
            if (flag) {
                // When the stored login status is false, mUserId becomes the tourist id. mUserId
                // only decides whether a userid parameter is appended; the value sent comes from
                // UserInfoUtils, not from mUserId.
                if (!(boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
                    mUserId = UserManager.TOURIST_ID;
                }
                // A link without "?" starts the query with "?"; one that already has a query
                // continues it with "&".
                if ((-1) == url.indexOf("?")) {
                    if (mUserId == null || TextUtils.isEmpty(mUserId)) {
                        url = url + "?ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    } else {
                        url = url + "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    }
                } else {

                    //&ostype=android&userid=[用户ID密文]&appversion=[版本号]
                    if (mUserId == null || TextUtils.isEmpty(mUserId)) {
                        url = url + "&ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    } else {
                        url = url + "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    }
                }
                if(isNight){
                    url = url + "&isNight=1";
                }
                String token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
                url = url + "&pptoken=" + token;
            }
            mWebView.loadUrl(url);
        } catch (Exception ex) {
            ex.printStackTrace();
            showContent(BackGroundType.DEFAULT_ERROR);
        }
    }

    protected void initCommonNewsTitleBar() {
        // The base title bar is set up only when the digest carries a content id.
        if (mDigest != null && mDigest.getContentId() != null) {
            super.initTitleBar(mDigest.getContentId().toString());
        }
        findViewById(R.id.title_bar);
        View moreMenu = findViewById(R.id.more);
        moreMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpMenu();
            }
        });

        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        collectView = (ImageView) findViewById(R.id.favorite);
        closeView = (ImageView) findViewById(R.id.close);
        refreshView = (ImageView) findViewById(R.id.refresh);
        shareView = (ImageView) findViewById(R.id.share);

        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Releases the jingle player and stops synthesis before reloading, so audio from the old
        // page stops with it. Unlike the menu's refresh, this reloads the current URL without
        // rebuilding it.
        refreshView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(myMp != null){
                    myMp.release();
                    myMp = null;
                }
                if(mTts != null){
                    mTts.stopSpeaking();
                }
                mWebView.reload();
            }
        });
        collectView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                collect();
            }
        });
        shareView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cuts the URL one character before "ostype=android&", dropping the "?" or "&" in
                // front of it: "…/a?ostype=android&userid=…" becomes "…/a", and
                // "…/a?x=1&ostype=android&…" becomes "…/a?x=1".
                mShareUrl = mWebView.getUrl();
                if(mShareUrl != null && mShareUrl.contains("ostype=android&")){
                    mShareUrl = mShareUrl.substring(0,mShareUrl.indexOf("ostype=android&")-1);
                }
                if (mContent != null && mShareUrl != null) {
                    mContent.setShareUrl(mShareUrl);
                }
                String title = mWebView.getTitle();
                // With no page title the default share is used; otherwise the page title is
                // shared.
                if (TextUtils.isEmpty(title)) {
                    share();
                } else {
                    share(title);
                }
            }
        });
    }

    /**
     * Used by the title-bar back icon, which steps back through web history before closing the
     * activity.
     */
    public void goBackOrFinish() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // The synthesizer is created before the bridges are registered, so a SpeakNews call from
        // the page finds mTts ready.
        setSpeak();
        WebViewUtils.initWebView(this, mWebView, null, mCommentHelperCallback);
        WebViewUtils.addverifyWebInterface(mWebView, this);
        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClientIndicator(this, mWebView, mProgressBar, null));
        // The page reaches these objects as window.speakJsBridge and window.VideoWebInterface.
        mWebView.addJavascriptInterface(new SpeakWebInterface(), "speakJsBridge");
        mWebView.addJavascriptInterface(new VideoWebInterface(this, mWebView, new videoCallBack() {
            @Override
            public void getVideoType(String type) {
                // The page reports its video type here; the chrome client reads it when entering
                // or leaving full screen to decide whether to change orientation.
                mDisPlayType = type;
            }
        }), "VideoWebInterface");
    }

    /**
     * Drives the progress bar, forwards progress and title events to an optional wrapped client
     * (null in initWebView), routes file-chooser requests to selectImage and hands full-screen
     * video to the activity.
     */
    public class WebChromeClientIndicator extends WebChromeClient {

        private Activity mActivity;
        private WebView mWebView;
        private ProgressBar mProgressBar;
        WebChromeClient mWebChromeClient;

        public WebChromeClientIndicator(Activity activity, WebView wv, ProgressBar pb, WebChromeClient webChromeClient) {
            this.mActivity = activity;
            this.mWebView = wv;
            this.mProgressBar = pb;
            this.mWebChromeClient = webChromeClient;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress events that arrive after the activity has started finishing are ignored.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onProgressChanged(view, newProgress);
                }
                // At 100 the bar fills, fades out over 500 ms, and is then reset to 0 and hidden;
                // any other value shows the bar at that progress. Both paths are posted to the UI
                // thread.
                if (100 == newProgress) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setProgress(100);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    mProgressBar.clearAnimation();
                                    mProgressBar.setProgress(0);
                                    mProgressBar.setVisibility(View.GONE);

                                }
                            });
                            mProgressBar.startAnimation(alphaAnimation);
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setProgress(newProgress);
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title goes to the activity only when it implements OnReceivedTitleListener; the
            // wrapped client is called with any title, empty included.
            if (title != null && !TextUtils.isEmpty(title)) {
                if (mActivity != null && mActivity instanceof OnReceivedTitleListener) {  // 标题改变回调
                    ((OnReceivedTitleListener) mActivity).onReceivedTitle(view, title);
                }
            }


            if (mActivity != null && !mActivity.isFinishing()) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onReceivedTitle(view, title);
                }
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // While a single-Uri request is still pending, a new request returns at once without
            // opening the picker.
            if (mUploadMessage != null) {
                return;
            }

            mUploadMessage = valueCallback;

            selectImage(529);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        /**
         * Replaces any pending array callback; returning true tells the WebView that
         * filePathCallback will be answered, which onActivityResult does for request code 530.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;

            selectImage(530);

            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {// 视频加载时进程loading
            // An empty full-size frame is used as the loading view while a video prepares.
            FrameLayout frameLayout = new FrameLayout(CommonNewsDetailActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            // A display type of "2" keeps the current orientation; any other value forces
            // landscape in full screen and portrait on exit.
            if (!mDisPlayType.equals("2")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            if (!mDisPlayType.equals("2")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    /**
     * 视频播放全屏
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The decor view is cast to FrameLayout so the black holder can be stacked over the whole
        // window; the status bar is hidden after the video view is attached.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Black backdrop for full-screen video; returning true from onTouchEvent consumes touches that
     * reach the holder so they do not fall through to views below it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    // 隐藏视频全屏
    private void hideCustomView() {
        // Undoes showCustomView: restores the status bar, removes the holder and clears both
        // fields before telling the WebView the custom view is gone, then shows the WebView again.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask sets that flag when hiding and clears it when
        // showing (value 0), leaving all other window flags as they are.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on key-up first leaves full-screen video, then steps back through web history, and
        // only then finishes; the event is consumed in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    private SoundPool soundPool;
    private HashMap<Integer, Integer> musicId;
    /**
     * Start-jingle tag sent by the page: "startMusic" or "middleMusic" makes speak play a jingle
     * before speech, "noMusic" is used when absent, and "end" is set while the closing jingle
     * plays.
     */
    private String speakMusic;
    /**
     * End-jingle tag from the page; onCompleted plays the closing jingle only when it equals
     * "endMusic".
     */
    private String speakMusicEnd;
    /**
     * The jingle player; each completion handler stops and releases it and sets it back to null.
     */
    private MediaPlayer myMp;
    private FileDescriptor startfd;
    private FileDescriptor middlefd;
    private FileDescriptor endfd;
    private AssetManager assetManager;
    private String VOICE_NAME = "xiaoyu";
    private String startMusic = "startMusic";
    private String middleMusic = "middleMusic";
    private String endMusic = "endMusic";
    /**
     * Text the synthesizer reads, taken from the page's speakContent field.
     */
    private String newsContent;
    // 语音合成对象
    private SpeechSynthesizer mTts;
    /**
     * Creates the synthesizer with a fixed voice, speed 70, volume 80 and the cloud engine; speak,
     * pause, resume and onDestroy all use this mTts.
     */
    public void setSpeak() {
        // 语音合成
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
        // 设置发音人
        mTts.setParameter("voice_name", VOICE_NAME);
        // 设置语速
        mTts.setParameter("speed", "70");
        // 设置音量
        mTts.setParameter("volume", "80");
        // 设置引擎
        mTts.setParameter("engine_type", "cloud");
    }
    /**
     * Only onCompleted acts; it tells the page how speech ended and may start the closing jingle.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakResumed() {

        }


        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }




        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // On success the page's onSpeakNewsEnd runs first. When the end tag asked for it,
            // end.mp3 plays, and speakMusic is set to "end" so that its completion handler calls
            // onSpeakOver.
            if (error == null) {
                mWebView.loadUrl("javascript:onSpeakNewsEnd()");
                if(endMusic.equals( speakMusicEnd)){
                    L.i("speakMusic", "结束音乐标签");
                    try {
                        myMp = new MediaPlayer();
                        speakMusic = "end";
                        //播放结束的MUSIC
                        AssetFileDescriptor afd = assetManager.openFd("end.mp3");
                        endfd = afd.getFileDescriptor();
                        myMp.setDataSource(endfd, afd.getStartOffset(),afd.getLength());
                        myMp.prepare();
                        myMp.start();
                        myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer mp){
                                mp.stop();
                                mp.release();
                                myMp = null;
                                if ("end".equals(speakMusic)) {
                                    mWebView.loadUrl("javascript:onSpeakOver()");
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // On a synthesis error, speech is stopped and the page's onSpeakError runs; no
                // closing jingle plays.
                mTts.stopSpeaking();
                mWebView.loadUrl("javascript:onSpeakError()");
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    /**
     * Sequences jingle and speech. For example, with start tag "startMusic", start.mp3 plays; its
     * completion handler releases the player and starts synthesis; when synthesis succeeds,
     * end.mp3 may play, followed by onSpeakOver. Without a jingle tag, synthesis starts at once.
     */
    public void speak() {
        if (myMp == null) {
            myMp = new MediaPlayer();
        }
        if(startMusic.equals(speakMusic)){
            L.i("speakMusic", "开始音乐标签");
            try {
                //播放开始的MUSIC
                AssetFileDescriptor afd = assetManager.openFd("start.mp3");
                startfd = afd.getFileDescriptor();
                myMp.setDataSource(startfd, afd.getStartOffset(),
                        afd.getLength());
                myMp.prepare();
                myMp.start();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(middleMusic.equals( speakMusic)) {
            try {
                L.i("speakMusic", "中间音乐标签");
                //播放中间的MUSIC
                AssetFileDescriptor afd = assetManager.openFd("middle.mp3");
                middlefd = afd.getFileDescriptor();
                myMp.setDataSource(middlefd, afd.getStartOffset(),
                        afd.getLength());
                myMp.prepare();
                myMp.start();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{
            mTts.startSpeaking(newsContent, mSynListener);
        }
        // Set after playback has begun. Speech starts only when the jingle finishes, and not while
        // speakMusic is "end", so speech is never repeated after the closing jingle.
        myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp){
                mp.stop();
                mp.release();
                myMp = null;
                if(!"end".equals( speakMusic)){
                    mTts.startSpeaking(newsContent, mSynListener);
                }
            }


        });
    }

    public void pauseSpeaking() {
        // Each part is paused only when it is active, so pausing during a jingle leaves synthesis
        // untouched and the reverse.
        if(mTts != null &&  mTts.isSpeaking() ){
            mTts.pauseSpeaking();
        }
        if(myMp != null && myMp.isPlaying()){
            myMp.pause();
        }
    }

    public void resumeSpeaking() {
        // The synthesizer is asked to resume unconditionally; the player restarts only if one
        // exists and is not playing.
        if(mTts != null){
            mTts.resumeSpeaking();
        }
        if(myMp != null && !myMp.isPlaying()){
            myMp.start();
        }
    }
    /**
     * Exposed to page script as speakJsBridge. JavascriptInterface methods run on a WebView
     * background thread, so each command is posted to the UI thread before it touches views or
     * players.
     */
    final class SpeakWebInterface {
        @Override
        @JavascriptInterface
        public String toString() {
            return "SpeakWebInterface";
        }
        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            CommonNewsDetailActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // SpeakNews takes JSON such as
                    // {"speakStartMusic":"startMusic","speakEndMusic":"endMusic","speakContent":"…"}.
                    // The presence of each key is tested by a substring search of the raw text, a
                    // missing jingle key becomes "noMusic", and a JSONException ends the command
                    // without speaking.
                    if ("SpeakNews".equals(function)) {
                        L.i(params.toString());
                        try {

                            JSONObject getObj = new JSONObject(params);
                            if(params.indexOf("speakStartMusic") > -1){
                                speakMusic = getObj.getString("speakStartMusic");
                            }else{
                                speakMusic = "noMusic";
                            }
                            if(params.indexOf("speakEndMusic") > -1){
                                speakMusicEnd = getObj.getString("speakEndMusic");
                            }else{
                                speakMusicEnd = "noMusic";
                            }
                            getObj.getString("speakContent");
                            if(params.indexOf("speakContent") > -1){
                                newsContent = getObj.getString("speakContent");
                                speak();
                            }else{
                                newsContent = "";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if ("PauseNews".equals(function)) {
                        L.i(params.toString());
                        try {
                            pauseSpeaking();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if ("ResumeNews".equals(function)) {
                        L.i(params.toString());
                        try {
                            resumeSpeaking();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Sets the native title bar from the newsTitle field; a missing field or bad
                    // JSON is caught and the title stays as it is.
                    if ("SetH5NewsTitle".equals(function)) {
                        L.i(params.toString());
                        try {
                            JSONObject getObj = new JSONObject(params);

                            String newsTitle = getObj.getString("newsTitle");
                            setNewsTitle(newsTitle);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    /**
     * Keeps phone and payment-scheme links out of the WebView, drops .mp4 links, and turns load
     * errors into the error background.
     */
    private class MyWebViewClient extends WebViewClient {

        private BaseCtrlActivity mActivity;

        public MyWebViewClient(BaseCtrlActivity activity) {
            this.mActivity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to the system through ACTION_VIEW; with no handler installed the
            // exception is printed. Returning true stops the WebView from loading the link itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Returning true cancels the navigation, so tapping a direct .mp4 link does nothing.
            if(url.endsWith(".mp4")) {
                // 视频文件链接不在网页中加载
                return true;
            }
            // All other links load inside the WebView.
            return false;
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            if (null != mActivity && !mActivity.isFinishing()) {
                // The failed page is replaced with about:blank and the error background is shown;
                // onPageFinished shows the error background again when about:blank finishes
                // loading.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl("about:blank");
                        mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                    }
                });
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (url != null && url.equals("about:blank")) {
                if (null != mActivity && !mActivity.isFinishing()) {
                    mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                }
            }
            // After every page load the script hands the contentid attribute of the first title
            // element to window.HtmlViewer.showHTML; then the native title is taken from the
            // WebView and the icons are updated for the new history state.
            view.loadUrl("javascript:window.HtmlViewer.showHTML(document.getElementsByTagName('title')[0].getAttribute('contentid'));");
            setNewsTitle(mWebView.getTitle());
            updateCloseAndCollectIcons();
        }

        /**
         * While loading, both the favorite and close icons are hidden, even after updateCloseAndCollectIcons().
         * onPageFinished shows the right one again.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateCloseAndCollectIcons();
            if (collectView != null) {
                collectView.setVisibility(View.GONE);
            }
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the user is never asked to proceed.
            handler.cancel();
        }
    }

    private void showMenu(View view) {
        mMenu = new PopupMenu(CommonNewsDetailActivity.this, view);
        MenuInflater inflater = mMenu.getMenuInflater();
        inflater.inflate(R.menu.h5_news_menu, mMenu.getMenu());
        mMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });

        mMenu.show();
    }

    public void popUpMenu() {
        // The offset is the top of the visible frame plus the title-bar height plus 3 dp, so the
        // popup opens just below the title bar. For example, 72 px + 144 px + 9 px at density 3
        // gives 225 px, 5 dp in from the right edge.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int offset = (int) (rect.top + (int) getResources().getDimension(R.dimen.title_bar_height) + DensityUtils.dp2px(this, 3));
        int margin = DensityUtils.dp2px(this, 5);
        View view = findViewById(R.id.title_bar);
        View menu = getLayoutInflater().inflate(R.layout.h5_more_menu, null);
        // A non-null mCollect, set by the collection handlers, is the only sign that the article
        // is a favorite; the menu then shows the selected icon and label.
        if (mCollect != null) {
            ImageView favorite = (ImageView) menu.findViewById(R.id.favorite);
            favorite.setImageResource(R.drawable.icon_collect_selected);
            TextView favoriteText = (TextView) menu.findViewById(R.id.favorite_txt);
            favoriteText.setText("已收藏");
        }
        int width = DensityUtils.dp2px(this, 210);
        mPopWind = new PopupWindow(menu, width,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even an empty one, is what lets a focusable PopupWindow close on
        // outside touches and back presses on older platform versions.
        mPopWind.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mPopWind.setOutsideTouchable(true);
        mPopWind.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopWind.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, margin, offset);
        menu.findViewById(R.id.share).setOnClickListener(this);
        menu.findViewById(R.id.favorite).setOnClickListener(this);
        menu.findViewById(R.id.refresh).setOnClickListener(this);
        menu.findViewById(R.id.browser).setOnClickListener(this);
    }

    @Override
    protected void handleInsertCollection(MelrarioCloudInsertUserCollectionRequest request) {
        // Success needs a request, a successful operation and a true result; mCollect then becomes
        // an empty NewsCollect that only marks the article as a favorite.
        if (request != null && request.isOperationSuccess() && request.getResult()) {
            com.melrario.news.support.utils.T.showShort(AppContext.getInstance(), "收藏成功", 1);
            collectView.setImageResource(R.drawable.icon_collect_h5_focus);
            mCollect = new NewsCollect();
        } else {
            com.melrario.news.support.utils.T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);
        }

    }

    @Override
    protected void HandleDeleteCollection(MelrarioCloudDeleteUserCollectionRequest request) {
        // Clearing mCollect makes popUpMenu show the article as not a favorite again.
        if (request != null && request.isOperationSuccess() && request.getResult()) {
            mCollect = null;
            com.melrario.news.support.utils.T.showShort(AppContext.getInstance(), "取消收藏", 2);
            collectView.setImageResource(R.drawable.icon_collect_h5_normal);
        } else {
            com.melrario.news.support.utils.T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
        }
    }

    @Override
    protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest request) {
        // Looks for the first saved entry whose content id equals the digest's, copies its fields
        // into mCollect, marks the icon and stops; with no match mCollect stays as it was.
        if (request != null && request.isOperationSuccess()) {
            List<UserCollectionVo> collections = request.getResult();
            if (collections != null && !collections.isEmpty()) {
                // 查找当前新闻是否已被收藏
                Iterator<UserCollectionVo> iterator = collections.iterator();
                while (iterator.hasNext()) {
                    UserCollectionVo collection = iterator.next();
                    if (collection.getContentId().equals(mDigest.getContentId())) {
                        mCollect = new NewsCollect();
                        mCollect.setContentId(collection.getContentId().toString());
                        mCollect.setContentType(collection.getContentType());
                        mCollect.setTitle(collection.getTitle());
                        mCollect.setTitleImg(collection.getTitleImg());
                        collectView.setImageResource(R.drawable.icon_collect_h5_focus);
                        return;
                    }
                }
            }
        } else {
            L.e("获取新闻收藏列表失败");
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is closed and dropped first, so each item tap also dismisses the menu.
        if(mPopWind != null && mPopWind.isShowing()){
            mPopWind.dismiss();
            mPopWind = null;
        }
        int i = v.getId();
        switch (i) {
            case R.id.favorite:
                collect();
                break;
            case R.id.share:
                share();
                break;
            case R.id.refresh:
                // Unlike the title-bar refresh, this hides the reply bar and rebuilds the URL with
                // fresh parameters through loadUrl.
                if (mReplyLayout != null) {
                    mReplyLayout.setVisibility(View.GONE);
                }
                loadUrl();
                break;
            case R.id.browser:
                // Opens the bare H5 link, without the added client parameters, in an external app;
                // any failure shows a toast.
                if (mDigest.getH5Link() != null && !TextUtils.isEmpty(mDigest.getH5Link())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDigest.getH5Link()));
                        startActivity(intent);
                    } catch (Exception e) {
                        com.melrario.news.support.utils.T.showShort(this, "数据异常", 2);
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView onPause and onResume exist only from Honeycomb on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mWebView != null) {
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mWebView != null) {
                mWebView.onResume();
            }
        }
        if (mWebView != null) {
            // Each time the activity resumes, the page's onShareCallback script runs and
            // WebViewUtils resets the WebView.
            mWebView.loadUrl("javascript:onShareCallback()");
            WebViewUtils.reSetWebView(this, mWebView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is hidden, emptied and destroyed before the field is cleared; then speech is
        // stopped and any jingle player is released.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        mTts.stopSpeaking();
        if(myMp != null){
            myMp.release();
            myMp = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down is only consumed; onKeyUp exits full screen, steps back through web
        // history or closes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty, so the base class's finish-gesture setup does not run for this screen.
     */
    @Override
    protected void initFinishGesture() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        /* 判断是不是扫码的事件 */
        if (requestCode == 10110) {
            if(intent !=null){
                String result_content = intent.getStringExtra("result_content");
                if(mWebView != null){
                    String script = "callbackScanResult(" + JSONObject.quote(String.valueOf(result_content)) + ")";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript(script, null);
                    } else {
                        mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
                    }
                }
            }else{
                if(mWebView != null){
                    mWebView.loadUrl("javascript:callbackScanResult('0')");
                }
            }

        }

        // The file-chooser part runs only when a callback is pending and the request code is one
        // that selectImage used.
        if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
        if (requestCode != 529 && requestCode != 530) {
            return;
        }
        if (requestCode == 529) {
            // The single-Uri callback gets the compressed image's Uri, or null when nothing was
            // picked or compression failed.
            Uri result = afterChosePic(intent);

            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == 530) {
            try {
                Uri uri = afterChosePic(intent);
                // The array callback gets an empty array when there is no image, which ends the
                // WebView's chooser request so a later one can open; any exception only clears the
                // callback.
                if (uri == null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                } else if (mUploadCallbackAboveL != null && uri != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                    mUploadCallbackAboveL = null;
                }
            } catch (Exception ex) {
                mUploadCallbackAboveL = null;
                ex.printStackTrace();
            }
        }
    }

    /**
     * Set by selectImage to the target path of the compressed image; afterChosePic swaps its
     * extension to match the picked file.
     */
    String compressPath = "";//压缩保存文件名

    /**
     * Resolves the picked image to a path and compresses it to compressPath with the picked file's
     * extension. For example, "…/a.jpg" with compressPath "…/temp/compress.png" compresses to
     * "…/temp/compress.jpg"; returns a file Uri, or null on any failure.
     */
    private Uri afterChosePic(Intent data) {
        if (data == null) {
            return null;
        }
        //照片最终绝对路径
        String fileAbsPath = getRealFilePath(data.getData());
        if (fileAbsPath == null) {
            return null;
        }
        String split[] = fileAbsPath.split("\\.");
        if (split != null) {
            String imageFormat = split[split.length - 1];
            if (imageFormat != null) {
                compressPath = compressPath.split("\\.")[0] + "." + imageFormat;
            }
        }
        File compressFile = null;
        try {
            compressFile = FileUtils.compressFile(fileAbsPath, compressPath, 200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return compressFile != null ? Uri.fromFile(compressFile) : null;
    }

    /**
     * file: URIs and URIs without a scheme give their path; content: URIs give the DATA column of
     * the first query row; any other scheme, an empty cursor or a null uri gives null.
     */
    @Override
    public String getRealFilePath(final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Creates the temp folder under external storage, deletes a stale compress.png, and opens the
     * gallery picker with the request code that tells onActivityResult which callback to answer.
     */
    private void selectImage(int requestCode) {

        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File temp = new File(compressPath);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        compressPath += File.separator + "compress.png";
        File compressFile = new File(compressPath);
        if (compressFile.exists()) {
            compressFile.delete();
        }

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, requestCode);
    }

}
