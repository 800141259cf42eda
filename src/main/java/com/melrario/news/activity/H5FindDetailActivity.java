/*
 * Hosts a web page in a WebView under a native title bar, with a comment bar and a share dialog.
 * onCreate runs initData, which builds mContent from a serialized digest, and then initView, which
 * reads the url, userid, version, h5link and shareFlag extras, wires the title bar, progress bar,
 * comment views and WebView, and calls loadUrl. For URLs with an allowed prefix, loadUrl appends
 * client, user and night-mode query parameters before loading. Page script reports back through
 * voiceWebInterface, VideoWebInterface and the comment helper callback, which fill the share
 * fields, comment ids and reply bar state used later by the share and reply handlers. File-chooser
 * requests from the page go through selectImage and are answered in onActivityResult.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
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
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.NewsReplyHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the items of the popup built in popUpMenu (share,
 * favorite, refresh and browser) are routed to this activity's onClick.
 */
public class H5FindDetailActivity extends BaseNewsActivity implements View.OnClickListener {

    private RelativeLayout news_title_bar;
    /**
     * Overlay whose background switches between the day and night mask colors in
     * updateDayAndNight.
     */
    private View comment_news_mask;

    private TextView mTitle;

    /**
     * Title bar buttons. updateCloseAndCollectIcons and the page-load callbacks change their
     * visibility as the WebView history changes.
     */
    private ImageView collectView;
    private ImageView backView ;
    private ImageView refreshView ;
    private ImageView shareView;
    private ImageView closeView;

    /**
     * 分享类型：SHARE_WB 新浪微博，SHARE_WXF 微信好友，SHARE_WXP 微信朋友圈，SHARE_QQ 腾讯QQ
     */
    private String mShareType = null;
    /**
     * The URL handed to the share dialog. The share button sets it from the URL the page supplied,
     * or else from the WebView's current URL with the parameters added by loadUrl cut off.
     */
    private String mShareUrl;
    private WebView mWebView;

    private String mH5link;

    private ProgressBar mProgressBar;


    private PopupMenu mMenu;
    /**
     * Holds the popup shown by popUpMenu so that onClick can dismiss it and reset the field to
     * null.
     */
    private PopupWindow mPopWind = null;
    /**
     * Decides whether loadUrl appends a userid parameter. It is set in initData, reassigned in
     * initView, and replaced with the tourist id in loadUrl when the stored login flag is false.
     */
    private String mUserId;
    private String mAppVersion;
    /**
     * Digest read from the news_detail extra. It is null when the extra is absent, and then
     * initData builds no mContent.
     */
    private ContentDigestVo mDigest;
    /**
     * Comment target id and type reported by the page through onInitNews. buildNewsCommentVo
     * returns null until mCommentId has been set.
     */
    private String mCommentId, mCommentType;

    /**
     * 评论回复 box
     */
    private TextView mReplyBox;
    protected View mReplyLayout;
    private Intent intent;
    /**
     * Base URL from the url extra. loadUrl appends parameters to a local copy, so this field stays
     * the bare URL and every reload rebuilds the parameters from it.
     */
    private String lodePath;
    /**
     * When this equals "0", the share button is hidden in every history state. Any other value,
     * including null, shows it.
     */
    private String mShareFlag ;


    /**
     * 加载全屏的参数
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * android js交互 分享内容
     */
    private String mSetShareTitle, mSetShareContent, mSetShareImg, mSetShareUrl;
    /**
     * 图片上传
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Target path for the compressed upload image. selectImage resets it to a fixed temp file, and
     * afterChosePic rewrites it with a generated name and the picked file's extension.
     */
    String compressPath = "";
    private FrameLayout fullscreenContainer;
    /**
     * Non-null only while showCustomView has a fullscreen video on screen. The back key handlers
     * check it before doing any navigation.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * initData must run before initView, because initCommonNewsTitleBar reads mDigest. The mask
     * and title bar are looked up before updateDayAndNight, which recolors them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_news_details);
        UIHelper.initWindowByDrawble(H5FindDetailActivity.this);
        initData();
        comment_news_mask = findViewById(R.id.comment_news_mask);
        news_title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        // Posts a plain String event on the default EventBus, so any subscriber to String events
        // receives it before the page starts loading.
        EventBus.getDefault().post("close_voice_view");
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {
            comment_news_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            news_title_bar.setBackgroundResource(R.color.white_night);
            shareView.setImageResource(R.drawable.icon_share_night_normal);
            refreshView.setImageResource(R.drawable.icon_refresh_night_normal);
            collectView.setImageResource(R.drawable.icon_collect_night_normal);
            closeView.setImageResource(R.drawable.icon_close_night_normal);
            backView.setImageResource(R.drawable.icon_back_night_normal);

        } else {
            comment_news_mask.setBackgroundResource(R.color.mask_view_coclor);
        }
    }

    @Override
    public void initView() {
        super.initView();
        intent = getIntent();
        lodePath = intent.getStringExtra("url");
        User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        if (user != null) {
            mUserId = user.getUserId();
        } else {
            mUserId = intent.getStringExtra("userid");
        }
        mAppVersion = intent.getStringExtra("version");
        mH5link = intent.getStringExtra("h5link");
        mShareFlag=intent.getStringExtra("shareFlag");
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {

            // On retry from the error view, the content view is shown again and the base URL is
            // loaded with freshly built parameters.
            @Override
            public void onError() {
                showContent(BackGroundType.CONTENT);
                loadUrl();
            }
        });
        initCommonNewsTitleBar();
        initProgressBar();
        initLiveCommentView();
        initCommentView();
        initWebView();
        loadUrl();
    }

    /**
     * 直播评论相关处理
     */
    protected void initLiveCommentView() {
        try {
            //直播评论列表
            RelativeLayout showComment = (RelativeLayout) findViewById(R.id.reply_btn);
            if (isNight) {
                showComment.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
            }
            showComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail",mContent);
                    IntentSelector.openActivity(H5FindDetailActivity.this, NewsCommentListActivity.class, bundle, 0, 2);
                }
            });
            ImageView reply_img = (ImageView) findViewById(R.id.reply_img);
            // Both branches set the same icon.
            if (isNight) {
                reply_img.setImageResource(R.drawable.icon_digital);
            } else {
                reply_img.setImageResource(R.drawable.icon_digital);
            }

            mReplyBox = (TextView) findViewById(R.id.reply_box);
            mReplyBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = Config.getInstance().getUser(H5FindDetailActivity.this);
                    if (user == null) {
                        T.showShort(H5FindDetailActivity.this, getResources().getString(R.string.retry_tip),2);
                        return;
                    }
                    MobclickAgent.onEvent(H5FindDetailActivity.this, "news_comment_submit");
                    CommentModel commentModel = buildNewsCommentVo(user);
                    if (commentModel == null) {
                        T.showShort(H5FindDetailActivity.this, getResources().getString(R.string.retry_tip),2);
                        return;
                    }

                    NewsReplyHelper commentHelper = new NewsReplyHelper(H5FindDetailActivity.this, commentModel,
                            mDefaultReply);
                    commentHelper.setCallback(mNewsReplyCallback);
                    commentHelper.init();
                }
            });
            mReplyLayout = findViewById(R.id.news_reply);
        } catch (Exception e) {

            e.printStackTrace();
        }
        //评论栏的日夜间背景
        RelativeLayout reply_layout = (RelativeLayout) findViewById(R.id.reply_layout);
        View line = findViewById(R.id.news_reply_separator_line);
        if (isNight) {
            if (reply_layout != null && line != null) {
                reply_layout.setBackgroundResource(R.color.repaly_layout_night);
                mReplyBox.setBackgroundResource(R.color.repaly_layout_night);
                line.setBackgroundResource(R.color.coclor_bbbbbb_night);
            }
        } else {
            if (reply_layout != null && line != null) {
                reply_layout.setBackgroundResource(R.color.repaly_layout);
                mReplyBox.setBackgroundResource(R.color.repaly_layout);
                line.setBackgroundResource(R.color.coclor_bbbbbb);
            }
        }
    }

    @Override
    protected void initCommentView() {
        super.initCommentView();
        View comment_btn_layout = findViewById(R.id.reply_btn);
        if (comment_btn_layout != null) {
            comment_btn_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected CommentModel buildNewsCommentVo(User user) {
        CommentModel commentModel = super.buildNewsCommentVo(user);
        if (commentModel == null || mCommentId == null) {
            return null;
        }
        commentModel.setContentId(Integer.valueOf(mCommentId));
        commentModel.setCommentType(mCommentType);
        return commentModel;
    }

    /**
     * Uses a 0 to 100 scale, matching the progress values WebChromeClient reports.
     */
    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        mDigest = (ContentDigestVo) intent.getSerializableExtra("news_detail");
        if (null == mDigest) {
            return;
        }
        // 由摘要构建新闻对象
        mContent = new ContentDetailVo();
        mContent.setContentType(mDigest.getContentType());
        mContent.setContentId(mDigest.getContentId());
        mContent.setTitleImg(mDigest.getTitleImg());
        mContent.setShareUrl(mDigest.getH5Link());
        mContent.setTitle(mDigest.getTitle());

        if (mUserId == null) {
            User user = Config.getInstance().getUser(H5FindDetailActivity.this);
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
     * Shows the close button only when the WebView has history to go back to. The collect button
     * is hidden in both states whenever closeView exists. Share visibility depends only on
     * mShareFlag. collectView and shareView are used without null checks, so this must not run
     * before initCommonNewsTitleBar has assigned them.
     */
    public  void updateCloseAndCollectIcons(){
        if (mWebView.canGoBack()) {
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
                collectView.setVisibility(View.GONE);
            }
            if (mShareFlag != null && mShareFlag.equals("0")){
                shareView.setVisibility(View.GONE);
            }else {
                shareView.setVisibility(View.VISIBLE);
            }

        } else {
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
                collectView.setVisibility(View.GONE);
            }
            if (mShareFlag != null && mShareFlag.equals("0")){
                shareView.setVisibility(View.GONE);
            }else {
                shareView.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * Loads lodePath, appending extra parameters only when it starts with one of
     * Constant.VALID_MOMENT_URL_PREFIX. The parameters are: ostype, the encrypted user id (when
     * mUserId is non-empty), appversion, the encrypted GUID, isNight (in night mode), pptoken and
     * voiceareacode. The first separator is '?' when the URL has no query yet and '&' otherwise.
     * For example, .../p gains ?ostype=android&..., while .../p?a=1 gains &ostype=android&.... Any
     * exception switches to the error background.
     */
    private void loadUrl() {
        showContent(BackGroundType.CONTENT);
        String lodePath = this.lodePath;
        // A null or empty url extra loads nothing and leaves the content state showing.
        if (lodePath != null && !TextUtils.isEmpty(lodePath)){
            try {
                boolean validURL = false;
                for (String prefix : Constant.VALID_MOMENT_URL_PREFIX) {
                    if (lodePath.startsWith(prefix)) {
                        validURL = true;
                        break;
                    }
                }

                if (validURL) {
                    // When the stored login_status flag is false, mUserId becomes the tourist id.
                    // The userid parameter is then still appended, but its value always comes from
                    // getAESEncryptUserID rather than from mUserId.
                    if (!((boolean)SPUtils.get(AppContext.getInstance(),"login_status",false))){
                        mUserId = UserManager.TOURIST_ID;
                    }
                    if (-1 == lodePath.indexOf("?")) {
                        if (null != mUserId && !TextUtils.isEmpty(mUserId)) {
                            lodePath += "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion +
                                    "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            lodePath += "?ostype=android&appversion=" + mAppVersion +
                                    "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    } else {
                        if (null != mUserId && !TextUtils.isEmpty(mUserId)) {
                            lodePath += "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion +
                                    "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            lodePath += "&ostype=android&appversion=" + mAppVersion +
                                    "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    }
                    // isNight can always use '&' here, because the step above guaranteed the URL
                    // already has a '?'.
                    if (isNight)
                        lodePath += "&isNight=1";

                    // The token and voice area are appended even when empty. The area falls back
                    // to a fixed default string when nothing is stored under voice_choice.
                    lodePath+="&pptoken="+ (String)SPUtils.get(AppContext.getInstance(),"user_token","");

                    lodePath+="&voiceareacode="+(String)SPUtils.get(H5FindDetailActivity.this,"voice_choice","湖南,长沙");

                }

                // URLs without an allowed prefix load exactly as given. The icons are refreshed
                // right away, before the new page has changed the history.
                mWebView.loadUrl(lodePath);
                updateCloseAndCollectIcons();
            } catch (Exception e) {
                e.printStackTrace();
                showContent(BackGroundType.DEFAULT_ERROR);
            }
        }

    }

    /**
     * Looks up the title bar buttons and attaches their handlers. The base title bar is set up
     * only when a digest exists. The more button gets an empty handler. The share button works out
     * mShareUrl and a title, then opens one of the two share dialogs.
     */
    protected void initCommonNewsTitleBar() {
        if (mDigest != null) {
            super.initTitleBar(mDigest.getContentId().toString());
        }
        View moreView = findViewById(R.id.more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mTitle = (TextView) findViewById(com.ms.banner.R.id.title);

        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });
        collectView = (ImageView) findViewById(R.id.favorite);
        closeView = (ImageView) findViewById(R.id.close);
        refreshView = (ImageView) findViewById(R.id.refresh);
        shareView = (ImageView) findViewById(R.id.share);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // A share URL set by the page through setShareInfo takes priority over the
                // WebView's current URL.
                if (mSetShareUrl != null && !mSetShareUrl.isEmpty()) {
                    mShareUrl = mSetShareUrl;
                } else {
                    mShareUrl = mWebView.getUrl();
                }
                // Removes the parameters loadUrl added by cutting from the character just before
                // ostype=android&, which is the '?' or '&' separator. For example,
                // .../p?ostype=android&userid=x becomes .../p, and .../p?a=1&ostype=android&...
                // becomes .../p?a=1. This works because ostype is always the first appended
                // parameter.
                if(mShareUrl != null && mShareUrl.contains("ostype=android&")){
                    L.i("mShareUrl",mShareUrl+"---修改前的的地址");
                    mShareUrl = mShareUrl.substring(0,mShareUrl.indexOf("ostype=android&")-1);
                }
                L.i("mShareUrl",mShareUrl+"---修改后的的地址");

                // mContent then carries the trimmed URL as its share URL.
                if (mContent != null && mShareUrl != null) {
                    mContent.setShareUrl(mShareUrl);
                }

                String shareTitle;
                if (mSetShareTitle != null && !mSetShareTitle.isEmpty()) {
                    shareTitle = mSetShareTitle;
                } else {
                    shareTitle = mWebView.getTitle();
                }
                // With no title from the page's share info or the WebView, the untitled variant
                // picks a title per platform. Otherwise the one title is used for every platform.
                if (TextUtils.isEmpty(shareTitle)) {
                    findShare();
                }
                else {
                    findShare(shareTitle);
                }

            }
        });
    }
    /**
     * Moves back in the WebView history, or closes the activity when there is nothing to go back
     * to. The back arrow uses this.
     */
    public void goBackOrFinish(){
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            finish();
        }
    }
    /**
     * The empty body does not call super, so whatever the base implementation would set up is
     * skipped on this screen.
     */
    @Override
    protected void initFinishGesture() {

    }

    /**
     * 初始化WebView，设置WebViewClient、WebChromeClient及js交互接口
     */
    private void initWebView() {
        // WebViewUtils applies the shared setup and the comment callback first. The WebViewClient
        // and WebChromeClient set afterwards replace any that the helper installed, because a
        // WebView holds only one of each.
        mWebView = (WebView) findViewById(R.id.webview);

        WebViewUtils.initWebView(this, mWebView, null, mCommentHelperCallback);
        WebViewUtils.addverifyWebInterface(mWebView, this);
        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClientIndicator(this, mWebView, mProgressBar, null));

        // js交互：关闭页面、加载框与分享信息
        mWebView.addJavascriptInterface(new voiceWebInterface(), "voiceWebInterface");
        //添加视频播放接口
        mWebView.addJavascriptInterface(new VideoWebInterface(this,mWebView,new videoCallBack() {
            // Stores the display type reported by the page in the inherited mDisPlayType. The
            // custom-view handlers compare it with "2" to decide whether to change orientation.
            @Override
            public void getVideoType(String displayType) {
                mDisPlayType = displayType;
            }
        }), "VideoWebInterface");

        // Downloads are not fetched inside the app. The URL is passed to whichever activity
        // handles ACTION_VIEW for it.
        mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition,
										String mimetype, long contentLength) {
				Uri uri=Uri.parse(url);
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
    }

    /**
     * Drives the progress bar and forwards progress and titles to an optional wrapped client. It
     * also sends file-chooser requests to selectImage and manages fullscreen video. It is an inner
     * class so that it can reach the activity's upload callbacks and custom-view state.
     */
    public class WebChromeClientIndicator extends WebChromeClient {
        private Activity mActivity;
        private WebView mWebView;
        private ProgressBar mProgressBar;

        /**
         * Optional delegate. The only construction in this activity passes null, so the forwarding
         * calls are skipped.
         */
        WebChromeClient mWebChromeClient;

        public WebChromeClientIndicator(Activity activity, WebView webView, ProgressBar progressBar, WebChromeClient webChromeClient) {
            super();
            this.mActivity = activity;
            this.mWebView = webView;
            this.mProgressBar = progressBar;
            this.mWebChromeClient = webChromeClient;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mActivity != null && !mActivity.isFinishing()) {

                if (mWebChromeClient != null) {
                    mWebChromeClient.onProgressChanged(view, newProgress);
                }
                if (100 == newProgress) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setProgress(100);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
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
            if (title != null && !TextUtils.isEmpty(title)) {
                if (mActivity != null && mActivity instanceof OnReceivedTitleListener) {
                    ((OnReceivedTitleListener) mActivity).onReceivedTitle(view, title);
                }
            }
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onReceivedTitle(view, title);
                }
            }
        }

        // 扩展浏览器上传文件，3.0及以上版本
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // A second request is ignored while an earlier single-Uri callback is still pending.
            // onActivityResult clears mUploadMessage after delivering a result. acceptType is not
            // used, and the picker always asks for images.
            if (mUploadMessage != null) return;
            mUploadMessage = uploadMsg;
            selectImage(529);

        }

        // 3.0以下版本
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        /**
         * The variant with a capture argument delegates too, so all three older variants share the
         * same pending-callback guard.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            selectImage(530);
            return true;
        }


        @Override
        public View getVideoLoadingProgressView() {

            FrameLayout frameLayout = new FrameLayout(H5FindDetailActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view,callback);
            if (!mDisPlayType.equals("2")){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            if (!mDisPlayType.equals("2"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 拦截特定链接，并处理页面加载错误
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Holds the activity as BaseCtrlActivity so the error paths can call showContent on it.
         */
        private BaseCtrlActivity mActivity;

        public MyWebViewClient(BaseCtrlActivity activity) {
            this.mActivity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp4")) {

                return true;
            } else if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;

            } else if (url.startsWith("weixin://wap/pay?")) {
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


            return false;
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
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
            if (url != null && url.equals("about:blank")) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                }
            }
            view.loadUrl("javascript:window.HtmlViewer.showHTML(" +

                    "document.getElementsByTagName('title')[0].getAttribute('contentid')" +
                    ");");
            updateCloseAndCollectIcons();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateCloseAndCollectIcons();
            if (collectView != null)
                collectView.setVisibility(View.GONE);
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }

        }

        /**
         * 证书校验失败时取消加载
         *
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                event.startTracking();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These touch overrides only pass events through to the base class.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Opens the share dialog for pages without a usable title. Each platform choice sets
     * mShareType and prefers content supplied by the page. WeChat, Moments and QQ use the
     * WebView's current title, falling back to the app name when it is null. Weibo keeps the app
     * name as its title and builds its text from the page title and URL. If mShareUrl is empty,
     * sharing is refused with a retry toast.
     */
    public void findShare() {

        ShareDialog shareDialog = new ShareDialog(H5FindDetailActivity.this);

        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            @Override
            public void onCallBack(int types) {
                if (mShareUrl == null || mShareUrl.isEmpty()) {
                    T.show(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                    return;
                }
                MobclickAgent.onEvent(H5FindDetailActivity.this, "news_share");
                String shareTitle = AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name);
                String shareContent ;
                // noImgShare receives this cache path as the image whenever the page supplied no
                // share image.
                String url = getApplication().getCacheDir() + File.separator + "moment_logo_v3.png";
                switch (types) {
                    case ShareDialog.CMD_SHARE_TO_WECHAT: // 微信好友
                        mShareType = "SHARE_WXF";

                        if (mSetShareContent != null && !mSetShareContent.isEmpty()) {
                            shareContent = mSetShareContent;
                        } else {
                            shareContent = mWebView.getTitle();
                        }
                        //通过WebView获取当前页面的标题
                        String pageTitle = mWebView.getTitle();
                        // getTitle is checked only for null, so an empty page title becomes an
                        // empty share title.
                        if (pageTitle != null) {
                            shareTitle = mWebView.getTitle();
                        } else {
                            shareTitle = AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name);
                        }
                        // 有js设置的分享图片时带图分享
                        if (mSetShareImg != null && !mSetShareImg.isEmpty()) {
                            MomnetShare.showShare(Wechat.NAME, H5FindDetailActivity.this, shareTitle, shareContent, mSetShareImg, mShareUrl);
                        } else {
                            MomnetShare.noImgShare(Wechat.NAME, H5FindDetailActivity.this, shareTitle, shareContent, url, mShareUrl);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_FRIENDS: // 微信朋友圈
                        mShareType = "SHARE_WXP";
                        if (mSetShareContent != null && !mSetShareContent.isEmpty()) {
                            shareContent = mSetShareContent;
                        } else {
                            shareContent = mWebView.getTitle();
                        }
                        //通过WebView获取当前页面的标题
                        String pageTitle_Py = mWebView.getTitle();
                        if (pageTitle_Py != null) {
                            shareTitle = mWebView.getTitle();
                        } else {
                            shareTitle = AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name);
                        }
                        if (mSetShareImg != null && !mSetShareImg.isEmpty()) {
                            MomnetShare.showShare(WechatMoments.NAME, H5FindDetailActivity.this,shareTitle,
                                    shareContent, mSetShareImg, mShareUrl);
                        } else {
                            MomnetShare.noImgShare(WechatMoments.NAME, H5FindDetailActivity.this, shareTitle,
                                    shareContent, url, mShareUrl);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_SINA: // 新浪微博
                        mShareType = "SHARE_WB";

                        if (mSetShareContent != null && !mSetShareContent.isEmpty()) {
                            shareContent = mSetShareContent;
                        } else {
                            // Weibo text joins the title and URL with no separator inside
                            // brackets, followed by a suffix naming the app. For example, title T
                            // and URL U give 【TU】 plus the suffix.
                            shareContent = "【" + mWebView.getTitle() + mShareUrl + "】(分享自@"
                                    + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "客户端)";
                        }
                        if (mSetShareImg != null && !mSetShareImg.isEmpty()) {
                            MomnetShare.showShare(SinaWeibo.NAME, H5FindDetailActivity.this, shareTitle, shareContent, mSetShareImg, mShareUrl);
                        } else {
                            MomnetShare.noImgShare(SinaWeibo.NAME, H5FindDetailActivity.this, shareTitle, shareContent, url, mShareUrl);
                        }

                        break;
                    case ShareDialog.CMD_SHARE_TO_QQ: // 腾讯QQ
                        mShareType = "SHARE_QQ";

                        if (mSetShareContent != null && !mSetShareContent.isEmpty()) {
                            shareContent = mSetShareContent;
                        } else {
                            shareContent = mWebView.getTitle();
                        }

                        //通过WebView获取当前页面的标题
                        String pageTitle_QQ = mWebView.getTitle();
                        if (pageTitle_QQ != null) {
                            shareTitle = mWebView.getTitle();
                        } else {
                            shareTitle = AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name);
                        }

                        if (mSetShareImg != null && !mSetShareImg.isEmpty()) {
                            MomnetShare.showShare(QQ.NAME, H5FindDetailActivity.this, shareTitle, shareContent, mSetShareImg, mShareUrl);
                        } else {
                            MomnetShare.noImgShare(QQ.NAME, H5FindDetailActivity.this, shareTitle,
                                    shareContent, url, mShareUrl);
                        }
                        break;

                }
            }
        });
    }


    /**
     * Same flow as findShare(), but every platform uses h5title as the title, and the Weibo text
     * is built from h5title instead of the WebView title. The parameter is final so the dialog
     * callback can capture it.
     */
    public void findShare(final String h5title) {

        ShareDialog shareDialog = new ShareDialog(H5FindDetailActivity.this);

        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            @Override
            public void onCallBack(int types) {
                if (mShareUrl == null || mShareUrl.isEmpty()) {
                    T.show(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                    return;
                }

                MobclickAgent.onEvent(H5FindDetailActivity.this, "news_share");
                String shareContent ;
                String url = getApplication().getCacheDir() + File.separator + "moment_logo_v3.png";
                switch (types) {
                    case ShareDialog.CMD_SHARE_TO_WECHAT: // 微信好友
                        mShareType = "SHARE_WXF";
                        if (mSetShareContent != null && !mSetShareContent.isEmpty()) {
                            shareContent = mSetShareContent;
                        } else {
                            shareContent = mWebView.getTitle();
                        }

                        // 有js设置的分享图片时带图分享
                        if (mSetShareImg != null && !mSetShareImg.isEmpty()) {
                            MomnetShare.showShare(Wechat.NAME, H5FindDetailActivity.this, h5title, shareContent, mSetShareImg, mShareUrl);
                        } else {
                            MomnetShare.noImgShare(Wechat.NAME, H5FindDetailActivity.this, h5title, shareContent, url, mShareUrl);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_FRIENDS: // 微信朋友圈
                        mShareType = "SHARE_WXP";
                        if (mSetShareContent != null && !mSetShareContent.isEmpty()) {
                            shareContent = mSetShareContent;
                        } else {
                            shareContent = mWebView.getTitle();
                        }
                        if (mSetShareImg != null && !mSetShareImg.isEmpty()) {
                            MomnetShare.showShare(WechatMoments.NAME, H5FindDetailActivity.this, h5title,
                                    shareContent, mSetShareImg, mShareUrl);
                        } else {
                            MomnetShare.noImgShare(WechatMoments.NAME, H5FindDetailActivity.this, h5title,
                                    shareContent, url, mShareUrl);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_SINA: // 新浪微博
                        mShareType = "SHARE_WB";

                        if (mSetShareContent != null && !mSetShareContent.isEmpty()) {
                            shareContent = mSetShareContent;
                        } else {
                            shareContent = "【" + h5title + mShareUrl + "】(分享自@"
                                    + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name) + "客户端)";
                        }
                        if (mSetShareImg != null && !mSetShareImg.isEmpty()) {
                            MomnetShare.showShare(SinaWeibo.NAME, H5FindDetailActivity.this, h5title, shareContent, mSetShareImg, mShareUrl);
                        } else {
                            MomnetShare.noImgShare(SinaWeibo.NAME, H5FindDetailActivity.this, h5title, shareContent, url, mShareUrl);
                        }

                        break;
                    case ShareDialog.CMD_SHARE_TO_QQ: // 腾讯QQ
                        mShareType = "SHARE_QQ";

                        if (mSetShareContent != null && !mSetShareContent.isEmpty()) {
                            shareContent = mSetShareContent;
                        } else {
                            shareContent = mWebView.getTitle();
                        }

                        if (mSetShareImg != null && !mSetShareImg.isEmpty()) {
                            MomnetShare.showShare(QQ.NAME, H5FindDetailActivity.this, h5title, shareContent, mSetShareImg, mShareUrl);
                        } else {
                            MomnetShare.noImgShare(QQ.NAME, H5FindDetailActivity.this, h5title,
                                    shareContent, url, mShareUrl);
                        }
                        break;

                }
            }
        });
    }

    /**
     * Inflates h5_news_menu into a PopupMenu whose item clicks are consumed without any action.
     */
    private void showMenu(View v) {
        mMenu = new PopupMenu(this, v);
        mMenu.getMenuInflater().inflate(R.menu.h5_news_menu, mMenu.getMenu());
        mMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return true;
            }
        });
        mMenu.show();
    }

    /**
     * Places the more-menu popup at the top right, 5 dp in from the edge and 3 dp below the title
     * bar. The offset is measured from the top of the visible frame, so space taken by the status
     * bar counts. For example, a 24 px frame top, a 48 px title bar and 3 dp of 6 px give y = 78.
     * When mCollect is set, the favorite entry shows the collected state.
     */
    public void popUpMenu() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int y = rect.top + (int) getResources().getDimension(R.dimen.title_bar_height) + DensityUtils.dp2px(this, 3);
        int x = DensityUtils.dp2px(this, 5);

        View root = getLayoutInflater().inflate(R.layout.h5_more_menu, null);

        if (mCollect != null) {
            ((ImageView) root.findViewById(R.id.favorite)).setImageResource(R.drawable.icon_collect_selected);
            ((TextView) root.findViewById(R.id.favorite_txt)).setText("已收藏");
        }

        final int width = DensityUtils.dp2px(this, 210);

        mPopWind = new PopupWindow(root, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background drawable, together with the focusable flag in the constructor,
        // lets a touch outside the popup or a back press dismiss it.
        mPopWind.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWind.setOutsideTouchable(true);
        mPopWind.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopWind.showAtLocation((View) findViewById(R.id.title_bar), Gravity.TOP | Gravity.RIGHT, x, y);

        root.findViewById(R.id.share).setOnClickListener(this);
        root.findViewById(R.id.favorite).setOnClickListener(this);
        root.findViewById(R.id.refresh).setOnClickListener(this);
        root.findViewById(R.id.browser).setOnClickListener(this);
    }

    @Override
    protected void handleInsertCollection(MelrarioCloudInsertUserCollectionRequest request) {
        if (request == null || !request.isOperationSuccess() || !request.getResult()) {
            T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);
            return;
        }

        T.showShort(AppContext.getInstance(), "收藏成功", 1);
        collectView.setImageResource(R.drawable.icon_collect_selected);
        mCollect = new NewsCollect();
    }

    @Override
    protected void HandleDeleteCollection(MelrarioCloudDeleteUserCollectionRequest request) {
        if (request == null || !request.isOperationSuccess() || !request.getResult()) {
            T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
            return;
        }

        mCollect = null;
        T.showShort(AppContext.getInstance(), "取消收藏", 2);
        if (isNight) {
            collectView.setImageResource(R.drawable.icon_collect_night_normal);
        } else {
            collectView.setImageResource(R.drawable.icon_collect_pressed);
        }
    }

    @Override
    protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest request) {
        if (request == null || !request.isOperationSuccess()) {
            L.e("获取新闻收藏列表失败");
            return;
        }

        List<UserCollectionVo> results = request.getResult();
        if (results == null || results.isEmpty()) {
            return;
        }

        for (final UserCollectionVo collection : results) {
            if (collection.getContentId().equals(mDigest.getContentId())) {
                mCollect = new NewsCollect();
                mCollect.setContentId(collection.getContentId().toString());
                mCollect.setContentType(collection.getContentType());
                mCollect.setTitle(collection.getTitle());
                mCollect.setTitleImg(collection.getTitleImg());

                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (null != mPopWind && mPopWind.isShowing()) {
            mPopWind.dismiss();
            mPopWind = null;
        }

        switch (v.getId()) {
            case R.id.share:
                share();

                break;
            case R.id.favorite:
                collect();
                break;
            case R.id.refresh:
                if (mReplyLayout != null) {
                    mReplyLayout.setVisibility(View.GONE);
                }
                loadUrl();
                break;
            case R.id.browser:
                if (mDigest.getH5Link() == null || TextUtils.isEmpty(mDigest.getH5Link())) {
                    return;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDigest.getH5Link())));
                } catch (Exception e) {
                    T.showShort(this, "数据异常", 2);
                    e.printStackTrace();
                }

                break;
        }
    }


    // 评论相关的操作与js交互
    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {

        @Override
        public void onCommentReply(final String contentId, final String commentId, final String replyUserId, final String replyText) {
        }


        // Builds a reply model only when all six arguments are non-null. Without a logged-in user
        // it shows the retry tip instead. Each id goes through Integer.valueOf, so a non-numeric
        // id throws.
        @Override
        // 接活动或者直播的评论,点击评论内容的回复
        public void onCommentReplyByType(final String contentId, final String replyCommentId, final String replyUserId, final String replyUserName, final String replyCommentText,
                                         final String commentType) {
            L.i("contentId:" + contentId + " replyCommentId:" + replyCommentId + " replyUserId:" + replyUserId + " replyUserName:" + replyUserName + " replyCommentText:"
                    + replyCommentText + " commentType" + commentType);

            if (contentId != null && replyCommentId != null && replyUserId != null && replyUserName != null && replyCommentText != null && commentType != null) {
                User user = Config.getInstance().getUser(H5FindDetailActivity.this);
                if (user == null) {
                    T.showShort(H5FindDetailActivity.this, getResources().getString(R.string.retry_tip),2);
                    return;
                }
                CommentModel commentModel = new CommentModel();
                commentModel.setCommentUserId(Integer.valueOf(user.getUserId()));
                commentModel.setCommentUserName(user.getUserName());
                commentModel.setContentId(Integer.valueOf(contentId));
                commentModel.setReplyCommentId(Integer.valueOf(replyCommentId));
                commentModel.setReplyUserId(Integer.valueOf(replyUserId));
                commentModel.setReplyUserName(replyUserName);
                commentModel.setReplyCommentText(replyCommentText);
                commentModel.setCommentType(commentType);
                NewsReplyHelper commentHelper = new NewsReplyHelper(H5FindDetailActivity.this, commentModel, mDefaultReply);
                commentHelper.setCallback(mNewsReplyCallback);
                commentHelper.init();
            }

        }

        @Override
        public void onInitNews(final String commentId, final String commentType) {
            mCommentId = commentId;
            mCommentType = commentType;
        }

        @Override
        public void onCallContent(final String displayType, String contentId, final String sTitle) {
        }

        @Override
        public void onCallReplyHidden(final String sHidden) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //1为隐藏，0为显示
                    if ("1".equals(sHidden)) {
                        mReplyLayout.setVisibility(View.GONE);
                    } else if ("0".equals(sHidden)) {
                        mReplyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }


    };

    /**
     * Exposed to page script as voiceWebInterface. postNotification dispatches on the function
     * name on the UI thread: finish closes the activity, openLoading and closeLoading show and
     * hide the loading dialog, and setShareInfo stores the share fields. Unknown names are
     * ignored.
     */
    final class voiceWebInterface {

        @JavascriptInterface
        public void postNotification(final String function, final String sparam) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    if ("finish".equals(function)) {
                        finish();
                    }
                    if ("openLoading".equals(function)) {
                        showLoadingDlg("信息提交中");
                    } else if ("closeLoading".equals(function)) {
                        dismissLoadingDlg();
                    }
                    if ("setShareInfo".equals(function)) {
                        // Expects JSON with title, share_url, content and img_url. getString
                        // throws if any key is missing, and since the fields are assigned only
                        // after all four reads succeed, the previous values are kept. An empty
                        // img_url is treated by the share code as no image.
                        try {
                            JSONObject json = new JSONObject(sparam);
                            String mShareTitle = json.getString("title");
                            String mShareUrl = json.getString("share_url");
                            String mShareContent = json.getString("content");
                            String mShareImg = json.getString("img_url");
                            mSetShareTitle = mShareTitle;
                            mSetShareContent = mShareContent;
                            mSetShareImg = mShareImg;
                            mSetShareUrl = mShareUrl;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            });

        }

        /**
         * Also exposed to page script, so a script calling toString gets the fixed name.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "voiceWebInterface";
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10110) {

            if (data != null) {
                String result = data.getStringExtra("result_content");
                if (result != null) {
                    // 转义后再放入js字符串
                    result = result.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                }
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:callbackScanResult('" + result + "')");
                }
            } else {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:callbackScanResult('0')");
                }
            }
        }
        if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
        if (requestCode == 529 || requestCode == 530) {
            if (requestCode == 529) {
                // A null Uri is delivered when the pick was cancelled or compression failed. The
                // callback is cleared after delivery, so the next openFileChooser request is
                // accepted.
                Uri mUri = afterChosePic(data);
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(mUri);
                    mUploadMessage = null;
                }

            } else if (requestCode == 530) {
                // A null result is answered with an empty array, which releases the page's file
                // input. If anything throws, the callback is simply dropped.
                try {
                    Uri uri = afterChosePic(data);
                    if (uri == null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        mUploadCallbackAboveL = null;
                    } else {
                        if (mUploadCallbackAboveL != null) {
                            Uri[] results = null;
                            if (uri != null) {
                                results = new Uri[]{uri};
                            }
                            mUploadCallbackAboveL.onReceiveValue(results);
                            mUploadCallbackAboveL = null;
                        }
                    }

                } catch (Exception e) {
                    mUploadCallbackAboveL = null;
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Resolves the picked image to a file path and takes the text after the last dot as its
     * extension. It then compresses the image into a new file named from compressPath up to its
     * first dot, plus a generated name and that extension. For example, .../QWB/temp/compress.png
     * and photo.jpg give .../QWB/temp/compress<generated>.jpg. Returns null when there is no data
     * or path, or when compression yields no file.
     */
    private Uri afterChosePic(Intent data) {
        if (data == null) return null;
        String filePath = getRealFilePath(data.getData());
        if (filePath == null) return null;
        String[] filePaths = filePath.split("\\.");
        String fileType = null;
        if (filePaths != null) {
            fileType = filePaths[filePaths.length - 1];
        }
        if (fileType != null) {
            String[] paths = compressPath.split("\\.");
            compressPath = paths[0] + StringUtils.creatFileName()
                    + "." + fileType;
        }
        File f = null;
        try {
            f = FileUtils.compressFile(filePath, compressPath, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f == null) return null;
        return Uri.fromFile(f);
    }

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
     * Creates the temp directory if needed, deletes any earlier compress.png and leaves
     * compressPath pointing at it as the base for afterChosePic. It then opens the gallery picker
     * with the given request code, which lets onActivityResult tell the two chooser paths apart.
     */
    private void selectImage(int requestCode) {
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File dir = new File(compressPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        compressPath = compressPath + File.separator + "compress.png";
        File f = new File(compressPath);
        if (f.exists()) {
            f.delete();
        }
        Intent i;
        i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, requestCode);
    }

    /**
     * Wraps the video view in a black FullscreenHolder added to the decor view so it covers the
     * whole window, hides the status bar, and keeps the callback for hideCustomView.
     */
    private void showCustomView(View view,WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        this.getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        this.fullscreenContainer = new FullscreenHolder(this);
        this.fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(this.fullscreenContainer, COVER_SCREEN_PARAMS);
        this.customView = view;
        setStatusBarVisibility(false);
        this.customViewCallback = callback;
    }

    /**
     * Undoes showCustomView in order: status bar restored, holder removed, fields cleared, then
     * the WebView is told the view is gone. Does nothing when no video is fullscreen.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        decor.removeView(this.fullscreenContainer);
        this.fullscreenContainer = null;
        this.customView = null;
        this.customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * setFlags with the FLAG_FULLSCREEN mask sets that bit when hiding the status bar and clears
     * it when showing it, leaving all other window flags untouched.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Black full-size container. Its onTouchEvent returns true, so touches that reach it are
     * consumed instead of passing to the page below.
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!event.isTracking() || event.isCanceled()) {
                return true;
            }
            if (customView != null) {
                hideCustomView();
            } else if (mWebView.canGoBack()){
                mWebView.goBack();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
