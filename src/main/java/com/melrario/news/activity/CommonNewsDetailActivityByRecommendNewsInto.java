/*
 * Shows a recommended news item's H5 page in a WebView, built from the RecommendNewsDetailVo
 * passed in the intent extra "news_detail". onCreate runs initData, which builds the inherited
 * mContent and resolves the user id and app version, then initView, which wires the title bar,
 * progress bar, comment bar and WebView and finally calls loadUrl. Page scripts drive the screen
 * through bridges: "speakJsBridge" for text-to-speech with optional asset music before and after,
 * "VideoWebInterface" for the fullscreen orientation rule, and the comment helper callback for
 * replies and the comment id. The inherited mCollect marks whether the item is collected; the
 * cloud request handlers set it and the popup menu reads it. onDestroy releases the WebView, the
 * synthesizer and the MediaPlayer.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.melrario.news.AppContext;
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
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.NewsReplyHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonNewsDetailActivityByRecommendNewsInto extends BaseNewsActivity implements View.OnClickListener {

    /**
     * Shared by the fullscreen container and the video view placed in it, so both fill their
     * parent.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Fullscreen video state: customView is non-null only between showCustomView and
     * hideCustomView, and customViewCallback is kept so the WebView can be told when the video
     * leaves fullscreen.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private PopupMenu mMenu;
    /**
     * Source of the title, H5 link and content id; set once in initData from the launching intent.
     */
    private RecommendNewsDetailVo mDigest;
    protected View mReplyLayout;
    private WebView mWebView;
    private TextView mTitle;
    private ImageView backView;
    private ProgressBar mProgressBar;
    private ImageView closeView;
    private ImageView refreshView;
    private ImageView collectView;
    private ImageView shareView;
    private View comment_news_mask;
    //弹出对话框
    private PopupWindow mPopWind = null;

    private TextView mReplyBox;

    /**
     * Descriptors of the bundled mp3 assets; myMp is the single player and is set back to null by
     * each completion listener after release.
     */
    private FileDescriptor startfd;
    private FileDescriptor middlefd;
    private FileDescriptor endfd;
    private MediaPlayer myMp;
    private AssetManager am;

    private RelativeLayout news_title_bar;

    private HashMap<Integer, Integer> musicId;
    private SoundPool soundPool;
    /**
     * newsContent is the text handed to the synthesizer; speakMusic picks the start or middle
     * track, or "end" while the closing track plays; speakMusicEnd decides whether the closing
     * track plays after speech.
     */
    private String newsContent;
    private String speakMusic;
    private String speakMusicEnd;

    /**
     * mUserId stays null until initData, which sets "" when no user is stored; loadUrl only tests
     * it for emptiness to decide whether a userid parameter is added.
     */
    private String mUserId;
    private String mAppVersion;
    private String mShareUrl;
    /**
     * Filled by onInitNews from the page and read by buildNewsCommentVo when the reply box builds
     * a comment.
     */
    private String mCommentId;
    private String mCommentType;

    /**
     * Handed to WebViewUtils.initWebView; its methods receive requests from the loaded page for
     * replies, the reply bar visibility and the current news id.
     */
    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {
        @Override
        public void onCommentReplyByType(String contentId, String commentId,
                                         String replyUserID, String replyUserName,
                                         String commentDesc, String commentType) {
            L.i("contentId:" + contentId
                    + " replyCommentId:" + commentId
                    + " replyUserId:" + replyUserID
                    + " replyUserName:" + replyUserName
                    + " replyCommentText:" + commentDesc
                    + " commentType"+ commentType);
            // All six values are needed to build the reply model, so any null aborts with a
            // data-error toast.
            if ((null == contentId || null == commentId || null == replyUserID || null == replyUserName || null == commentDesc) || null == commentType) {
                T.showShort(CommonNewsDetailActivityByRecommendNewsInto.this, "数据异常", 2);
                return;
            }
            // 如果没有注册或者登陆过，则需要先去注册登陆
            User me = Config.getInstance().getUser(CommonNewsDetailActivityByRecommendNewsInto.this);
            // A reply needs a logged-in user; without one the retry tip is shown instead.
            if (null == me) {
                T.showShort(CommonNewsDetailActivityByRecommendNewsInto.this, getResources().getString(R.string.retry_tip), 2);
                return;
            }
            // Each id string must be a decimal integer such as "123"; Integer.valueOf throws
            // NumberFormatException for null or non-numeric text.
            CommentModel newsComment = new CommentModel();
            newsComment.setCommentUserId(Integer.valueOf(me.getUserId()));
            newsComment.setCommentUserName(me.getUserName());
            newsComment.setContentId(Integer.valueOf(contentId));
            newsComment.setReplyCommentId(Integer.valueOf(commentId));
            newsComment.setReplyUserId(Integer.valueOf(replyUserID));
            newsComment.setReplyUserName(replyUserName);
            newsComment.setReplyCommentText(commentDesc);
            newsComment.setCommentType(commentType);
            // The helper takes the filled model and the inherited mDefaultReply; the callback is
            // set before init so it is in place when the reply flow starts.
            NewsReplyHelper newsReplyHelper = new NewsReplyHelper(CommonNewsDetailActivityByRecommendNewsInto.this, newsComment, mDefaultReply);
            newsReplyHelper.setCallback(mNewsReplyCallback);
            newsReplyHelper.init();

        }

        @Override
        public void onCallReplyHidden(final String hidden) {
            // The view change is posted to the UI thread; "1" hides the reply bar, "0" shows it,
            // and any other value leaves it as is.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("1".equals(hidden)) {
                        mReplyLayout.setVisibility(View.GONE);
                    } else if ("0".equals(hidden)) {
                        mReplyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onCallContent(String contentId, String contentType, String h5Link) {

        }

        @Override
        public void onCommentReply(String contentId, String title, String titleImage, String h5Link) {

        }

        @Override
        public void onInitNews(String newsId, String newsType) {
            // Until the page calls this, both stay null.
            mCommentId = newsId;
            mCommentType = newsType;
        }
    };

    /**
     * Tag values the page sends in speakStartMusic and speakEndMusic; speak and the end-music
     * branch compare against them.
     */
    private String startMusic = "startMusic";
    private String middleMusic = "middleMusic";
    private String endMusic = "endMusic";
    private SpeechSynthesizer mTts;
    private String VOICE_NAME = "xiaoyu";
    /**
     * Set by the VideoWebInterface bridge; with "2" the screen is not rotated when a video enters
     * or leaves fullscreen.
     */
    public String mDisPlayType = "-1";//是否支持横竖屏显示，默认为-1，可以横竖屏显示，，为2时只显示竖屏

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_news_details);
        UIHelper.initWindowByDrawble(this);
        comment_news_mask=findViewById(R.id.comment_news_mask);
        news_title_bar=(RelativeLayout)findViewById(R.id.title_bar) ;
        // Posts the plain string event "close_voice_view" to EventBus subscribers before this page
        // loads.
        EventBus.getDefault().post("close_voice_view");
        // Order matters: initView reads mDigest and mContent set here, and initSpeakNews supplies
        // the AssetManager that speak and the end-music branch open tracks from.
        initData();
        initView();
        updateDayAndNight();
        initSpeakNews();

    }

    /**
     * Wires the comment-list button and the reply box; lookup or wiring failures inside the try
     * are only printed, and the day/night colouring below still runs.
     */
    protected void initLiveCommentView() {
        try {
            RelativeLayout replyBtnLayout = (RelativeLayout) findViewById(R.id.reply_btn);
            if(isNight){
                replyBtnLayout.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
            }
            replyBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The comment list screen receives mContent under the same "news_detail" key
                    // used by this screen's own intent.
                    bundle.putSerializable("news_detail", mContent);
                    IntentSelector.openActivity(CommonNewsDetailActivityByRecommendNewsInto.this, NewsCommentListActivity.class, bundle, 0, 2);
                }
            });
            ImageView replayBtnImg = (ImageView) findViewById(R.id.reply_img);
            if(isNight){
                replayBtnImg.setImageResource(R.drawable.icon_digital);
            }else {
                replayBtnImg.setImageResource(R.drawable.icon_digital);
            }
            mReplyBox = (TextView) findViewById(R.id.reply_box);
            mReplyBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果没有注册或者登陆过，则需要先去注册登陆
                    User me = Config.getInstance().getUser(CommonNewsDetailActivityByRecommendNewsInto.this);
                    if (null == me) {
                        T.showShort(CommonNewsDetailActivityByRecommendNewsInto.this, getResources().getString(R.string.retry_tip), 2);
                        return;
                    }
                    //友盟事件
                    MobclickAgent.onEvent(CommonNewsDetailActivityByRecommendNewsInto.this, "news_comment_submit");

                    //构造评论对象
                    CommentModel newsComment = buildNewsCommentVo(me);
                    if (null == newsComment) {
                        T.showShort(CommonNewsDetailActivityByRecommendNewsInto.this, getResources().getString(R.string.retry_tip), 2);
                        return;
                    }
                    NewsReplyHelper newsReplyHelper = new NewsReplyHelper(CommonNewsDetailActivityByRecommendNewsInto.this, newsComment, mDefaultReply);
                    newsReplyHelper.setCallback(mNewsReplyCallback);
                    newsReplyHelper.init();
                }
            });

            // Assigns the field used by onCallReplyHidden and the refresh menu item.
            mReplyLayout = findViewById(R.id.news_reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This local shadows the mReplyLayout field and refers to the reply_layout view, not
        // news_reply.
        RelativeLayout mReplyLayout = (RelativeLayout) findViewById(R.id.reply_layout);
        View replyFGeView = findViewById(R.id.news_reply_separator_line);
        if(isNight){//夜间模式
            if(mReplyLayout!=null&&replyFGeView!=null){
                mReplyLayout.setBackgroundResource(R.color.repaly_layout_night);
                mReplyBox.setBackgroundResource(R.color.repaly_layout_night);
                replyFGeView.setBackgroundResource(R.color.coclor_bbbbbb_night);
            }
        }else {//日间模式
            if(mReplyLayout!=null&&replyFGeView!=null){
                mReplyLayout.setBackgroundResource(R.color.repaly_layout);
                mReplyBox.setBackgroundResource(R.color.repaly_layout);
                replyFGeView.setBackgroundResource(R.color.coclor_bbbbbb);
            }
        }
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
    }

    public void initSpeakNews() {
        // Kept for speak and the end-music branch, which open start.mp3, middle.mp3 and end.mp3
        // from assets.
        am = getAssets();
    }

    @Override
    public void initView() {
        super.initView();
        // The title view is looked up inside the title bar so a same-id view elsewhere in the
        // layout is not picked.
        mTitle = (TextView) news_title_bar.findViewById(com.ms.banner.R.id.title);
        if (mTitle != null && mDigest.getTitle() != null) {
            mTitle.setText(mDigest.getTitle());
        }
        // Retrying after a load error restores the content background and rebuilds the URL from
        // scratch.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BackGroundType.CONTENT);
                loadUrl();
            }
        });

        // Order matters: the progress bar must exist before initWebView hands it to the chrome
        // client, and initWebView must create mWebView before loadUrl uses it.
        initCommonNewsTitleBar();//新闻详情顶部菜单栏

        initProgressBar();// h5页面加载进度条
        initLiveCommentView();//新闻详情评论
        initCommentView();
        initWebView();//初始化h5页面webview
        loadUrl();
    }

    @Override
    protected void initCommentView() {
        super.initCommentView();
        View btnReply = findViewById(R.id.reply_btn);
        // Hides the comment-list button that initLiveCommentView gave a listener, so only the
        // reply box stays in use.
        if (btnReply != null) {
            btnReply.setVisibility(View.GONE);
        }
    }

    @Override
    protected CommentModel buildNewsCommentVo(User me) {
        CommentModel newsComment = super.buildNewsCommentVo(me);
        // Relies on onInitNews having set a numeric id; Integer.valueOf throws
        // NumberFormatException for null or other text.
        newsComment.setContentId(Integer.valueOf(mCommentId));
        newsComment.setCommentType(mCommentType);
        return newsComment;
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The chrome client reports page progress as a percentage, hence the 0 to 100 range.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

    }


    @Override
    public void initData() {
        super.initData();
        mDigest = (RecommendNewsDetailVo) getIntent().getSerializableExtra("news_detail");

        // Without the extra the method returns early, leaving mContent, mUserId and mAppVersion
        // unset.
        if (null == mDigest) {
            T.showShort(CommonNewsDetailActivityByRecommendNewsInto.this, "数据异常", 2);
            return;
        }
        mContent = new ContentDetailVo();
        mContent.setContentType(mDigest.getContentType());
        mContent.setContentId(mDigest.getContentId());
        // Null title and image become "" so consumers of mContent get empty strings rather than
        // null.
        mContent.setTitleImg(mDigest.getTitleImg() != null ? mDigest.getTitleImg() : "");
        mContent.setShareUrl(mDigest.getH5Link());
        mContent.setTitle(mDigest.getTitle() != null ? mDigest.getTitle() : "");
        // 用户ID
        if (null == mUserId) {
            User me = Config.getInstance().getUser(this);
            if (null != me) {
                mUserId = me.getUserId();
            } else {
                mUserId = "";
            }
        }
        // APP版本
        if (null == mAppVersion) {
            mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }
    }

    public void updateCloseAndCollectIcons() {
        // With back history the close icon replaces the collect icon; at the first page close is
        // hidden and collect shows only when there is a content id. The closeView null check also
        // guards collectView, since both come from the same title bar setup.
        if (mWebView.canGoBack()) {
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
                collectView.setVisibility(View.GONE);
            }
        } else {
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
                if (mDigest != null && mDigest.getContentId() == null) {
                    collectView.setVisibility(View.GONE);
                } else {
                    collectView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setNewsTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }


    /**
     * 加载URL，属于有效前缀的URL会拼接用户及APP参数
     */
    private void loadUrl() {
        // Example: a link "…/a" matching a valid prefix becomes
        // "…/a?ostype=android&userid=<encrypted id>&appversion=<version>&uuid=<encrypted
        // guid>&pptoken=<token>", with "&isNight=1" before pptoken in night mode; links matching
        // no prefix load unchanged.
        showContent(BackGroundType.CONTENT);
        // 判断URL是否有效
        String url = mDigest.getH5Link();
        if (null != url && !TextUtils.isEmpty(url)) {
            try {
                boolean isValidUrl = false;
                // 判断是否属于有效前缀的URL
                for (String prefix : Constant.VALID_MOMENT_URL_PREFIX) {
                    if (url.startsWith(prefix)) {
                        isValidUrl = true;
                        break;
                    }
                }
                // 属于有效前缀的URL，则需要传递用户ID、APP类型、APP版本号
                if (isValidUrl) {
                    // 处理用户ID默认值
                    boolean isLogin = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
                    if (!isLogin) {
                        mUserId = UserManager.TOURIST_ID;
                    }

                    // 拼装URL
                    if (-1 == url.indexOf("?")) {
                        if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                            url = url + "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            url = url + "?ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    } else {
                        if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                            url = url + "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            url = url + "&ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    }
                    if (isNight){ //夜间模式
                        url = url + "&isNight=1";
                    }
                    // An absent token yields an empty pptoken value, not a missing parameter.
                    url = url + "&pptoken=" + (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
                }

                mWebView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or loading the URL switches to the error background.
                showContent(BackGroundType.DEFAULT_ERROR);
            }
        }
    }


    protected void initCommonNewsTitleBar() {
        if (mDigest != null) {
            // The base title bar gets the content id as text, or null when the item has none.
            super.initTitleBar(mDigest.getContentId() != null ? mDigest.getContentId().toString() : null);
        }

        findViewById(R.id.title_bar);
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popUpMenu();
            }
        });
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goBackOrFinish();
            }
        });

        collectView = (ImageView) findViewById(R.id.favorite);
        closeView = (ImageView) findViewById(R.id.close);

        refreshView = (ImageView) findViewById(R.id.refresh);
        shareView = (ImageView) findViewById(R.id.share);

        //判断是否显示收藏按钮
        if (mDigest.getContentId() == null) {
            collectView.setVisibility(View.GONE);
        } else {
            collectView.setVisibility(View.VISIBLE);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Playback is stopped before reloading so music or speech from the old page does
                // not keep running.
                if (myMp!=null){
                    myMp.release();
                    myMp=null;
                }
                if(mTts!=null){
                    mTts.stopSpeaking();
                }
                mWebView.reload();
            }
        });
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "…/a?ostype=android&userid=…" gives an index just after "?", and the -1
                // drops that "?" too, leaving "…/a"; with "&ostype=android&" the "&" is dropped
                // instead.
                mShareUrl = mWebView.getUrl();
                //分享时去掉ostype=android及其后面的参数
                if(mShareUrl != null && mShareUrl.contains("ostype=android&")){
                    L.i("mShareUrl",mShareUrl+"---修改前的的地址 user:"+mUserId+"uuid:"+AppUtils.getGuid());
                    mShareUrl = mShareUrl.substring(0, mShareUrl.indexOf("ostype=android&")-1); //截取ostype前边的字符串
                }
                L.i("mShareUrl",mShareUrl+"---修改后的的地址");
                // When no URL is available, mContent keeps the H5 link set in initData.
                if (mContent != null && mShareUrl != null) {
                    mContent.setShareUrl(mShareUrl);
                }
                // The inherited share variant taking a title is used only when the page has a
                // non-empty title.
                String title = mWebView.getTitle();
                if (TextUtils.isEmpty(title)) {
                    share();
                } else {
                    share(title);
                }
            }
        });
    }

    public void goBackOrFinish() {
        // Steps back through WebView history before leaving the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }

    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // Must run before the bridges are added, since mTts is created here and speak and
        // onDestroy use it.
        setSpeak();//添加语音播报
        WebViewUtils.initWebView(this, mWebView, null, mCommentHelperCallback);//初始化
        WebViewUtils.addverifyWebInterface(mWebView, this);
        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.setWebChromeClient(new UIHelper.WebChromeClientIndicator(this, mWebView, mProgressBar, null));
        // The page script calls these objects by the names "speakJsBridge" and
        // "VideoWebInterface".
        mWebView.addJavascriptInterface(new SpeakWebInterface(), "speakJsBridge");
        mWebView.addJavascriptInterface(new BaseNewsActivity.VideoWebInterface(this, mWebView, new videoCallBack() {
            @Override
            public void getVideoType(String displayType) {
                // Only the type is stored; it takes effect on the next show or hide of a
                // fullscreen video.
                mDisPlayType = displayType;
            }
        }), "VideoWebInterface");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is shown while a video loads.
                FrameLayout frameLayout = new FrameLayout(CommonNewsDetailActivityByRecommendNewsInto.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
                // Any type other than "2", including the default "-1", turns the screen to
                // landscape on entering fullscreen and back to portrait on leaving.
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
        });
    }


    //　全屏显示视频
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // The WebView is told right away that the new view is hidden, so it does not wait for
            // a container that is never shown.
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        // The video is wrapped in a black, touch-absorbing holder laid over the whole decor view,
        // and the status bar is hidden while it shows.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Returns early when nothing is in fullscreen, so an extra hide call does nothing.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Called after the container is removed and the fields cleared, so a fresh showCustomView
        // can start right away.
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            // A black backdrop fills the areas the video does not cover.
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so nothing under the fullscreen video reacts.
            return true;
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask: passing 0 clears it and shows the status bar, passing the
        // flag sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back leaves fullscreen first, then steps back in history, then finishes; onKeyDown
        // swallows the down event, so this is where back is handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    public void setSpeak() {
        // Configures the cloud engine with the given voice at speed "70" and volume "80"; the
        // parameters are passed as strings.
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
        mTts.setParameter("voice_name", VOICE_NAME);
        mTts.setParameter("speed", "70");
        mTts.setParameter("volume", "80");
        mTts.setParameter("engine_type", "cloud");
    }

    //开始播放音乐
    public void speak() {
        // The player is created even when only speech follows, and it gets the completion listener
        // below either way.
        if (myMp == null) {
            myMp = new MediaPlayer();
        }
        // Example: speakStartMusic "startMusic" plays start.mp3, and its completion starts
        // speaking newsContent; any tag other than "startMusic" or "middleMusic" starts speech at
        // once.
        if (startMusic.equals(speakMusic)) {
            L.i("speakMusic", "开始音乐标签");
            try {
                AssetFileDescriptor afd = am.openFd("start.mp3");
                startfd = afd.getFileDescriptor();
                myMp.setDataSource(startfd, afd.getStartOffset(), afd.getLength());
                myMp.prepare();//准备
                myMp.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (middleMusic.equals(speakMusic)) {
            L.i("speakMusic", "中间音乐标签");
            try {
                AssetFileDescriptor afd = am.openFd("middle.mp3");
                middlefd = afd.getFileDescriptor();
                myMp.setDataSource(middlefd, afd.getStartOffset(), afd.getLength());
                myMp.prepare();//准备
                myMp.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mTts.startSpeaking(newsContent, mSynListener);
        }

        myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();//释放资源
                myMp = null;
                // After the start or middle track, speech begins; "end" marks the closing track,
                // which must not restart speech.
                if (!"end".equals(speakMusic)) {
                    mTts.startSpeaking(newsContent, mSynListener);
                }
            }
        });
    }

    //语音播报
    private SynthesizerListener mSynListener = new SynthesizerListener() {

        //缓冲进度回调
        //percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        //会话完成回调
        //SpeechError为null时表示会话成功结束，否则表示异常中止
        @Override
        public void onCompleted(SpeechError error) {
            // A null error means speech finished normally: the page is told through
            // onSpeakNewsEnd, then end.mp3 plays if speakEndMusic was "endMusic".
            if (error == null) {
                mWebView.loadUrl("javascript:onSpeakNewsEnd()");
                if (endMusic.equals(speakMusicEnd)) {
                    L.i("speakMusic", "结束音乐标签");
                    try {
                        myMp = new MediaPlayer();
                        // Setting "end" before playback means the completion listener below tells
                        // the page onSpeakOver once the closing track ends.
                        speakMusic = "end";
                        AssetFileDescriptor afd = am.openFd("end.mp3");
                        endfd = afd.getFileDescriptor();
                        myMp.setDataSource(endfd, afd.getStartOffset(), afd.getLength());
                        myMp.prepare();//准备
                        myMp.start();
                        myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.stop();
                                mp.release();//释放资源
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
                // On a failed session speech is stopped and the page is told through onSpeakError.
                mTts.stopSpeaking();
                mWebView.loadUrl("javascript:onSpeakError()");
            }
        }

        //会话事件回调接口
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        //开始播放
        @Override
        public void onSpeakBegin() {

        }

        //暂停播放
        @Override
        public void onSpeakPaused() {

        }

        //播放进度回调
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        //恢复播放回调接口
        @Override
        public void onSpeakResumed() {

        }
    };

    //暂停
    public void pauseSpeaking() {
        // Speech and music are paused independently, since either one may be playing at a given
        // moment.
        if (mTts != null && mTts.isSpeaking()) {
            mTts.pauseSpeaking();
        }
        if (myMp != null && myMp.isPlaying()) {
            myMp.pause();
        }
    }

    //恢复播放
    public void resumeSpeaking() {
        // Resume is sent to the synthesizer unconditionally, while the player restarts only when
        // it exists and is not already playing.
        if (mTts != null) {
            mTts.resumeSpeaking();
        }
        if (myMp != null && !myMp.isPlaying()) {
            myMp.start();
        }
    }

    /**
     * Bridge exposed to the page as "speakJsBridge": each call names a function ("SpeakNews",
     * "PauseNews", "ResumeNews" or "SetH5NewsTitle") and passes JSON params, and the work is
     * posted to the UI thread.
     */
    final class SpeakWebInterface {

        /**
         * 供页面脚本调用，处理语音播报及标题设置
         */
        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("SpeakNews".equals(function)) {
                        L.i(params.toString());
                        try {
                            JSONObject flushResult = new JSONObject(params);
                            // 根据传递来的参数进行相应的业务处理
                            if (params.indexOf("speakStartMusic") > -1) {
                                speakMusic = flushResult.getString("speakStartMusic");
                            } else {
                                speakMusic = "noMusic";
                            }
                            if (params.indexOf("speakEndMusic") > -1) {
                                speakMusicEnd = flushResult.getString("speakEndMusic");
                            } else {
                                speakMusicEnd = "noMusic";
                            }
                            // getString throws JSONException when speakContent is absent, which
                            // jumps to the catch, so speak only runs when content is present.
                            flushResult.getString("speakContent");
                            if (params.indexOf("speakContent") > -1) {
                                newsContent = flushResult.getString("speakContent");
                                speak();//开始播放
                            } else {
                                newsContent = "";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    if ("PauseNews".equals(function)) {
                        L.i(params.toString());
                        try {
                            pauseSpeaking();//暂停播放
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if ("ResumeNews".equals(function)) {
                        L.i(params.toString());
                        try {
                            resumeSpeaking();//恢复播放
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if ("SetH5NewsTitle".equals(function)) {
                        L.i(params.toString());
                        try {
                            JSONObject flushResult = new JSONObject(params);
                            // Expects a JSON object with a "newsTitle" string; a missing key or
                            // bad JSON is printed and the title stays unchanged.
                            String title = flushResult.getString("newsTitle");
                            setNewsTitle(title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Annotated too so the page script can also call toString.
            return "SpeakWebInterface";
        }
    }

    /**
     * Page bridge that passes a video display type to the callback on the UI thread; the activity,
     * WebView and callback are supplied at construction.
     */
    static final class VideoWebInterface { //视频显示，横屏竖屏
        public Activity activity;
        public WebView webview;
        public videoCallBack videoCallBack;

        public VideoWebInterface(Activity activity, WebView webview, videoCallBack videoCallBack) {
            this.activity = activity;
            this.webview = webview;
            this.videoCallBack = videoCallBack;
        }

        /**
         * 供页面脚本调用，回传视频显示类型
         */
        @JavascriptInterface
        public void postNotification(final String displayType) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 根据传递来的参数进行相应的业务处理
                    videoCallBack.getVideoType(displayType);
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "VideoWebInterface";
        }
    }



	//弹出菜单
    private void showMenu(View view) {
        // Menu items are consumed by returning true without any action.
        mMenu = new PopupMenu(this, view);
        mMenu.getMenuInflater().inflate(R.menu.h5_news_menu, mMenu.getMenu());
        mMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
        mMenu.show();
    }

    public void popUpMenu() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame equals the status bar height when the window draws below
        // the status bar.
        int statusBarHeight = frame.top;
        int titleBarHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
        int x = DensityUtils.dp2px(this, 3);
        // Example: at 3 px per dp, a 72 px status bar and a 144 px title bar give y = 72 + 144 + 9
        // = 225, and x1 = 15 px from the right edge.
        int y = statusBarHeight + titleBarHeight + x;
        int x1 = DensityUtils.dp2px(this, 5);
        View view = findViewById(R.id.title_bar);
        View contentView = getLayoutInflater().inflate(R.layout.h5_more_menu, null);
        //判断是否收藏
        if (mCollect != null) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.favorite);
            imageView.setImageResource(R.drawable.icon_collect_h5_pressed);
            TextView textView = (TextView) contentView.findViewById(R.id.favorite_txt);
            textView.setText("已收藏");
        }
        int popWidth = DensityUtils.dp2px(this, 210);
        mPopWind = new PopupWindow(contentView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set alongside setOutsideTouchable so touches outside dismiss
        // the window.
        mPopWind.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWind.setOutsideTouchable(true);
        mPopWind.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopWind.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, x1, y);
        // All four menu entries go to this activity's onClick, which dismisses the popup before
        // acting.
        contentView.findViewById(R.id.share).setOnClickListener(this);
        contentView.findViewById(R.id.favorite).setOnClickListener(this);
        contentView.findViewById(R.id.refresh).setOnClickListener(this);
        contentView.findViewById(R.id.browser).setOnClickListener(this);
    }


    /**
     * 处理收藏请求的回调
     *
     * @param findUserCollectionRequest 收藏请求
     */
    @Override
    protected void handleInsertCollection(MelrarioCloudInsertUserCollectionRequest findUserCollectionRequest) {
        // The request must exist, report success and return true; only then does the icon change
        // and mCollect become non-null, marking the item collected.
        if (findUserCollectionRequest != null
                && findUserCollectionRequest.isOperationSuccess()
                && findUserCollectionRequest.getResult()) {
            T.showShort(AppContext.getInstance(), "收藏成功", 1);
            // 收藏成功
            collectView.setImageResource(R.drawable.icon_collect_h5_pressed);
            mCollect = new NewsCollect();
        } else {
            T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);
        }
    }

    /**
     * 处理取消收藏请求的回调
     *
     * @param delCollect cancel favorite request
     */
    @Override
    protected void HandleDeleteCollection(MelrarioCloudDeleteUserCollectionRequest delCollect) {
        // Same three checks as inserting; clearing mCollect makes the menu show the item as not
        // collected again.
        if (delCollect != null
                && delCollect.isOperationSuccess()
                && delCollect.getResult()) {
            mCollect = null;
            T.showShort(AppContext.getInstance(), "取消收藏", 2);
            collectView.setImageResource(R.drawable.icon_collect_h5_normal);
        } else {
            T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
        }
    }

    /**
     * 处理获取收藏列表请求的回调
     *
     * @param getNewsListRequest 获取收藏列表请求
     */
    @Override
    protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest getNewsListRequest) {
        // A failed or missing request is only logged, leaving the collection state unchanged.
        if (getNewsListRequest == null || !getNewsListRequest.isOperationSuccess()) {
            L.e("获取新闻收藏列表失败");
            return;
        }
        List<UserCollectionVo> collects = getNewsListRequest.getResult();
        if (collects != null && !collects.isEmpty()) {
            //判断当前新闻是否已收藏，显示收藏状态
            for (UserCollectionVo tmpCollect : collects) {
                // The first collection entry whose content id equals this item's marks it
                // collected, copying the entry's fields into mCollect.
                if (tmpCollect.getContentId().equals(mDigest.getContentId())) {
                    // 满足收藏状态切换条件
                    mCollect = new NewsCollect();
                    mCollect.setContentId(tmpCollect.getContentId().toString());
                    mCollect.setContentType(tmpCollect.getContentType());
                    mCollect.setTitle(tmpCollect.getTitle());
                    mCollect.setTitleImg(tmpCollect.getTitleImg());
                    collectView.setImageResource(R.drawable.icon_collect_h5_focus);
                    break;
                }
            }
        }
    }

    //菜单键点击事件
    @Override
    public void onClick(View view) {
        // The popup is dismissed and dropped before acting, so each click works on a closed menu.
        if (mPopWind != null && mPopWind.isShowing()) {
            mPopWind.dismiss();
            mPopWind = null;
        }
        switch (view.getId()) {
            case R.id.share:
                share();
                break;
            case R.id.favorite:
                collect();
                break;
            case R.id.refresh:
                // Unlike the title-bar refresh, this path runs loadUrl again, rebuilding the URL
                // parameters, and first hides the reply bar.
                if (mReplyLayout != null) {
                    mReplyLayout.setVisibility(View.GONE);
                }
                loadUrl();
                break;
            case R.id.browser:
                if (mDigest.getH5Link() != null && !TextUtils.isEmpty(mDigest.getH5Link())) {
                    try {
                        // The external browser receives the raw link, without the user and app
                        // parameters loadUrl adds.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mDigest.getH5Link()));
                        startActivity(intent);
                    } catch (Exception e) {
                        T.showShort(CommonNewsDetailActivityByRecommendNewsInto.this, "数据异常", 2);
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist from API 11, hence the version check.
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
            // On each resume the page is told through onShareCallback, then the WebView settings
            // are reapplied.
            mWebView.loadUrl("javascript:onShareCallback()");
            WebViewUtils.reSetWebView(this, mWebView);
        }


    }

    @Override
    protected void initFinishGesture() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is hidden, emptied and destroyed, then dropped so later null checks skip it.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // mTts is created in initWebView and must be stopped along with any music player.
        mTts.stopSpeaking();
        if (myMp != null) {
            myMp.release();
            myMp = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back down events are consumed so back is handled once, in onKeyUp.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of request code 10110: the "result_content" string is quoted by JSONObject.quote
        // so it is passed as one valid script string; with no data the page receives '0'.
        if (requestCode==10110){//扫描二维码/条码回传
            if (data!=null){
                String resultStr = data.getStringExtra("result_content");
                if(mWebView!=null){
                    // 扫描结果转义为脚本字符串后再传给页面
                    mWebView.loadUrl("javascript:callbackScanResult("+JSONObject.quote(String.valueOf(resultStr))+")");//调用页面方法
                }
            }else {
                if(mWebView!=null){
                    mWebView.loadUrl("javascript:callbackScanResult('"+0+"')");//调用页面方法
                }
            }
        }
    }

    /**
     * Routes tel: and weixin pay links to outside activities, swallows .mp4 links, and lets the
     * WebView load everything else; load errors switch the screen to its error background.
     */
    private class MyWebViewClient extends WebViewClient {
        private BaseCtrlActivity mActivity;

        public MyWebViewClient(BaseCtrlActivity activity) {
            mActivity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Dial links open outside; a missing handler is printed, and true stops the WebView
            // from loading the link itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // 如果是微信支付,跳转微信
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
            // Returning true for .mp4 links means the WebView does not navigate to them.
            if (url.endsWith(".mp4")) {
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description,
                                    String failingUrl) {
            // The failed page is replaced with about:blank before the error background is shown,
            // and only while the activity is not finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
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
            // Reaching about:blank means a load error replaced the page, so the error background
            // is kept.
            if (url != null && url.equals("about:blank")) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                }
            }
            // 读取title标签的contentid属性并回传
            view.loadUrl("javascript:window.HtmlViewer.showHTML"
                    + "(document.getElementsByTagName('title')[0].getAttribute('contentid'));");
            setNewsTitle(mWebView.getTitle());//获取web的标题
            updateCloseAndCollectIcons();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The icons are updated for the new history state, then both are hidden while the page
            // loads; onPageFinished shows the right one again.
            updateCloseAndCollectIcons();
            if (collectView != null) {
                collectView.setVisibility(View.GONE);
            }
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
        }
    }

}
