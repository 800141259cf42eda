/*
 * Shows a web page in a WebView with a title bar, a reply bar and a fullscreen video container,
 * and feeds page events back into the activity's state. onCreate builds the views through
 * initView, then initData reads the intent's ServiceInfoVo, appends query parameters to URLs that
 * match Constant.VALID_MOMENT_URL_PREFIX, and loads mUrl. WebChromeClientIndicator drives the
 * progress bar, page titles, file picking and fullscreen video. MyWebViewClient handles phone and
 * payment links, load errors and the close icon. Page callbacks fill mContent, mCommentId and
 * mCommentType, which the share and reply actions read later. Picked images come back through
 * onActivityResult to whichever upload callback is pending.
 */
package com.melrario.news.activity;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.OnReceivedTitleListener;
import com.melrario.news.bean.CommentModel;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.FileUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.NewsReplyHelper;
import com.melrario.news.support.utils.Options;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.news.support.utils.data.RequestManager;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.File;

public class WebViewActivity extends BaseNewsActivity implements OnReceivedTitleListener, OnClickListener {

    private static final String TAG = "WebViewActivity";
    private ProgressBar mProgressBar;
    private TextView mTitle;
    private WebView mWebView;
    /**
     * Callback from the single-Uri openFileChooser path, answered under request code 529. While it
     * is non-null a pick is pending, and openFileChooser ignores further requests until
     * onActivityResult clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback from onShowFileChooser, answered under request code 530. It is cleared after it
     * receives either the picked Uri or an empty array.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Target path for the compressed copy of a picked image. selectImage resets it to a fixed
     * compress.png file, and afterChosePic swaps in the picked file's extension.
     */
    String compressPath = "";
    /**
     * URL given to mContent for sharing. For moment URLs it is the service URL before any query
     * parameters are appended. Tapping the share icon replaces it with the current page URL, cut
     * before "ostype=android&".
     */
    private String mShareUrl;
    /**
     * The URL that loadUrl and the error-retry listener load and that the browser menu item opens.
     * It may carry the appended ostype, userid, appversion, uuid, isNight and pptoken parameters.
     */
    private String mUrl;
    private View mMore;
    private TextView mReplyBox;
    protected View mReplyLayout;
    private PopupWindow mPopWind;
    private String mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
    /**
     * Read only when mType is "activity_news_external_url". When true, received page titles
     * replace the logo in the title bar.
     */
    private boolean mIsNewsLink = false;
    private String mType;

    private ImageView mLogo;
    /**
     * The fullscreen view handed over by onShowCustomView. It is non-null exactly while fullscreen
     * is showing, and the back key and showCustomView test it to detect that state.
     */
    private View customView;
    /**
     * 评论id
     */
    private String mCommentId;
    /**
     * 评论内容id类型
     */
    private String mCommentType;
    private View web_news_mask;
    private RelativeLayout news_title_bar;
    private ImageView backView;
    private ImageView closeView;
    private ImageView collectView;
    private ImageView shareView;
    private ImageView refreshView;


    private FrameLayout fullscreenContainer; // 这个用来装客制化view 也就是全屏时显示的view
    private WebChromeClient.CustomViewCallback customViewCallback;// 全屏时的一个回调接口
    /**
     * Match-parent params used both to place the video view inside the holder and to place the
     * holder in the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        UIHelper.initWindowByDrawble(this);
        // initView must run before initData, because initData writes to mMore, mLogo and mTitle
        // and calls loadUrl on the WebView, all of which initView looks up.
        initView();
        // These two views are looked up here, after initView but before updateDayAndNight, which
        // uses them without a null check.
        web_news_mask = (View) findViewById(R.id.web_news_mask);
        news_title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        if (news_title_bar != null) {
            AppUtils.setViewHeight(news_title_bar, this);
        }
        // Posts the plain string event "close_voice_view" on the default EventBus for any
        // subscriber listening for it.
        EventBus.getDefault().post("close_voice_view");

        initData();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // Night mode swaps every title-bar icon to its night version and hides the logo. The day
        // branch only resets the mask, leaving the icons set by the layout.
        if (isNight) {
            web_news_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            news_title_bar.setBackgroundResource(R.color.white_night);
            shareView.setImageResource(R.drawable.icon_share_night_normal);
            refreshView.setImageResource(R.drawable.icon_refresh_night_normal);
            collectView.setImageResource(R.drawable.icon_collect_night_normal);
            closeView.setImageResource(R.drawable.icon_close_night_normal);
            backView.setImageResource(R.drawable.icon_back_night_normal);
            mLogo.setVisibility(View.GONE);
        } else {
            web_news_mask.setBackgroundResource(R.color.mask_view_coclor);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // userid stays "" when no user is stored; below it only decides whether the userid
        // parameter is appended.
        String userid = "";
        User user = Config.getInstance().getUser(WebViewActivity.this);
        if (user != null) {
            userid = user.getUserId();
        }
        // The intent must carry a ServiceInfoVo under "news_detail", because its service URL is
        // dereferenced further down without a null check.
        ServiceInfoVo serviceInfoVo = (ServiceInfoVo) getIntent().getSerializableExtra("news_detail");
        mType = getIntent().getStringExtra("activity_type");
        // There are three layouts, chosen by activity_type: "activity_share" shows the text title,
        // "activity_news_external_url" shows the area logo, and any other value, including none,
        // keeps the defaults from initTitleBar.
        if (mType != null&&mType.equals("activity_share")) {
            mMore.setVisibility(View.GONE);
            mLogo.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        } else if (mType != null && mType.equals("activity_news_external_url")) {
            mIsNewsLink = getIntent().getBooleanExtra("is_news_link", false);
            if (mIsNewsLink) {
                mMore.setVisibility(View.GONE);
            } else {
                mMore.setVisibility(View.GONE);
            }
            ImageView logo = (ImageView) findViewById(R.id.logo);
            logo.setVisibility(View.VISIBLE);
            String picUrl = Config.getInstance().getAreaLogo();
            /**
             * 先去掉 .png 后缀，再拼接 _r.png
             */
            if (picUrl != null && !TextUtils.isEmpty(picUrl)) {
                // Only the part before the first ".png" is kept, and "_r.png" is appended. For
                // example, "img/logo.png" becomes "img/logo" and is requested as "img/logo_r.png".
                // A URL without ".png", such as "img/logo.jpg", is used whole and becomes
                // "img/logo.jpg_r.png".
                int iLength = picUrl.indexOf(".png");
                String sPicUrl = iLength >= 0 ? picUrl.substring(0, iLength) : picUrl;
                L.i(sPicUrl);
                RequestManager.loadImage(ImageUrlUtils.getValidImageUrl(sPicUrl)
                        + "_r.png", RequestManager.getImageListener(
                        logo, Options.getDefaultLogo(),
                        Options.getDefaultLogo()));
            }
        } else {
            mMore.setVisibility(View.GONE);
        }
        // mUrl must be non-null, since startsWith is called on it next.
        this.mUrl = serviceInfoVo.getServiceUrl();
        boolean bIsValidMomentPath = false;
        // Only URLs that start with one of the configured prefixes get the client parameters and
        // token. Every other URL is loaded exactly as given.
        for (int i = 0; i < Constant.VALID_MOMENT_URL_PREFIX.length; i++) {
            if (mUrl.startsWith(Constant.VALID_MOMENT_URL_PREFIX[i])) {
                bIsValidMomentPath = true;
                break;
            }
        }
        if (bIsValidMomentPath) {
            mShareUrl = serviceInfoVo.getServiceUrl();
            L.i("mShareUrl", mShareUrl);
            // When the stored login flag is missing or false, userid becomes the tourist id. The
            // userid parameter itself always carries the encrypted id from UserInfoUtils, not this
            // local value.
            Boolean loginStatus = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
            if (!loginStatus) {
                userid = UserManager.TOURIST_ID;
            }
            // The separator depends on whether a query string exists. "page" becomes
            // "page?ostype=android&userid=…&appversion=…&uuid=…", while "page?a=1" becomes
            // "page?a=1&ostype=android&…".
            if (-1 == mUrl.indexOf("?")) {
                if (userid != null && !TextUtils.isEmpty(userid)) {
                    mUrl += "?ostype=android" + "&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                } else {
                    mUrl += "?ostype=android" + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                }
            } else {
                if (userid != null && !TextUtils.isEmpty(userid)) {
                    mUrl += "&ostype=android" + "&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                } else {
                    mUrl += "&ostype=android" + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                }
            }
            // The ServiceInfoVo keeps the URL up to this point. The night flag and the token below
            // are added only to mUrl.
            serviceInfoVo.setServiceUrl(mUrl);
            if (isNight) {
                mUrl = mUrl + "&isNight=1";
            }
            String appToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
            // If no token is stored, the default "" still appends an empty "&pptoken=" parameter.
            mUrl += "&pptoken=" + appToken;
        }
        // The service name is the first title shown; onReceivedTitle may replace it for news
        // links.
        mTitle.setText(serviceInfoVo.getServiceName());
        loadUrl();
    }

    /**
     * Shows the close icon only when the WebView has back history. The favorite icon is hidden in
     * both cases.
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
                collectView.setVisibility(View.GONE);
            }
        }
    }

    private void loadUrl() {
        try {
            // The content view is shown before loading, so a retry after an error clears the error
            // background. Any exception while switching or loading falls back to the error
            // background.
            showContent(BackGroundType.CONTENT);
            mWebView.loadUrl(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
            showContent(BackGroundType.DEFAULT_ERROR);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The error page's retry reloads mUrl, so the retried URL keeps every appended parameter.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BackGroundType.CONTENT);
                loadUrl();
            }
        });
        // initProgressBar must run before initWebView, because WebChromeClientIndicator captures
        // mProgressBar when it is built. initCommentView runs after initLiveCommentView so that
        // the reply button set up there ends up hidden.
        initTitleBar();
        initLiveCommentView();
        initCommentView();
        initProgressBar();
        initWebView();
    }

    protected void initLiveCommentView() {
        // Any exception in this block is caught and printed, so a missing view leaves mReplyBox or
        // mReplyLayout unset for the code below.
        try {
            RelativeLayout reply_btn = (RelativeLayout) findViewById(R.id.reply_btn);
            if (isNight) {
                reply_btn.setBackgroundResource(R.drawable.bg_item_unsubscribed_night);
            }
            reply_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Passes the current mContent, whatever the page callbacks have built so far,
                    // to the comment list screen.
                    bundle.putSerializable("news_detail", mContent);
                    IntentSelector.openActivity(WebViewActivity.this, NewsCommentListActivity.class,
                            bundle, 0, 2);
                }
            });

            ImageView reply_img = (ImageView) findViewById(R.id.reply_img);
            if (isNight) {
                reply_img.setImageResource(R.drawable.icon_digital);
            } else {
                reply_img.setImageResource(R.drawable.icon_digital);
            }
            mReplyBox = (TextView) findViewById(R.id.reply_box);
            // Replying needs a stored user and a CommentModel from buildNewsCommentVo. That model
            // is null until the page has reported ids through onInitNews, and the retry toast
            // shows instead.
            mReplyBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = Config.getInstance().getUser(WebViewActivity.this);
                    if (user == null) {
                        T.showShort(WebViewActivity.this, getResources().getString(R.string.retry_tip), 2);
                        return;
                    }
                    MobclickAgent.onEvent(WebViewActivity.this, "news_comment_submit");
                    CommentModel commentVo = buildNewsCommentVo(user);
                    if (commentVo == null) {
                        T.showShort(WebViewActivity.this, getResources().getString(R.string.retry_tip), 2);
                        return;
                    }
                    NewsReplyHelper helper = new NewsReplyHelper(WebViewActivity.this, commentVo,
                            mDefaultReply);
                    helper.setCallback(mNewsReplyCallback);
                    helper.init();
                }
            });
            // mReplyLayout is later toggled by onCallReplyHidden and hidden by the refresh menu
            // item.
            mReplyLayout = (View) findViewById(R.id.news_reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try block. mReplyBox is styled only when both the reply layout and
        // the separator line exist.
        RelativeLayout reply_layout = (RelativeLayout) findViewById(R.id.reply_layout);
        View news_reply_separator_line = (View) findViewById(R.id.news_reply_separator_line);
        if (isNight) {
            if (reply_layout != null && news_reply_separator_line != null) {
                reply_layout.setBackgroundResource(R.color.repaly_layout_night);
                mReplyBox.setBackgroundResource(R.color.repaly_layout_night);
                news_reply_separator_line.setBackgroundResource(R.color.coclor_bbbbbb_night);
            }
        } else {
            if (reply_layout != null && news_reply_separator_line != null) {
                reply_layout.setBackgroundResource(R.color.repaly_layout);
                mReplyBox.setBackgroundResource(R.color.repaly_layout);
                news_reply_separator_line.setBackgroundResource(R.color.coclor_bbbbbb);
            }
        }
    }

    /**
     * 隐藏 reply_btn
     */
    @Override
    protected void initCommentView() {
        // Runs after initLiveCommentView, so the reply button configured there is always left
        // hidden on this screen.
        super.initCommentView();
        View reply_btn = (View) findViewById(R.id.reply_btn);
        if (reply_btn != null) {
            reply_btn.setVisibility(View.GONE);
        }
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The range 0 to 100 matches the progress values that WebView reports to
        // onProgressChanged.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // Shared WebView setup receives mContentListener and mCommentHelperCallback, through which
        // the page reports its content id, its comment ids and reply requests.
        WebViewUtils.initWebView(this, mWebView, mContentListener, mCommentHelperCallback);
        WebViewUtils.addverifyWebInterface(mWebView, this);
        // The activity's own clients are installed after the shared setup.
        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClientIndicator(this, mWebView, mProgressBar, null));
        // Registers a JavaScript bridge named "VideoWebInterface". Its callback stores the page's
        // display type in mDisPlayType, which the fullscreen callbacks compare with "2".
        mWebView.addJavascriptInterface(new VideoWebInterface(this, mWebView, new videoCallBack() {

            @Override
            public void getVideoType(String type) {
                mDisPlayType = type;
            }
        }), "VideoWebInterface");
    }

    /**
     * 视频全屏参数
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second fullscreen request while one is showing is refused at once by telling the
            // WebView the new view is hidden.
            callback.onCustomViewHidden();
            return;
        }
        // The holder is added to the window's decor view, so it covers the whole window, title bar
        // included.
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // Sets FLAG_FULLSCREEN to hide the status bar while video plays.
        setStatusBarVisibility(false);
        // The callback is kept for hideCustomView, which must call it to return the video to the
        // page.
        customViewCallback = callback;
    }

    /**
     * Black backdrop for fullscreen video. onTouchEvent returns true, so touches that reach the
     * holder are consumed rather than falling through to the activity's views beneath it.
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

    // 全屏后隐藏视图
    private void hideCustomView() {
        // Does nothing when fullscreen is not showing, so it is harmless when called twice.
        if (customView == null) {
            return;
        }
        // Reverses showCustomView: it restores the status bar, removes the holder, clears the
        // state, then notifies the WebView and makes sure the WebView is visible again.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // Only the FLAG_FULLSCREEN bit is touched: a flag of 0 clears it and FLAG_FULLSCREEN sets
        // it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Chrome client that moves the progress bar, passes titles to the activity, starts image
     * picking for uploads and switches fullscreen video. It forwards progress and titles to an
     * optional wrapped client, which is null here.
     */
    public class WebChromeClientIndicator extends WebChromeClient {


        private ProgressBar mProgressBar;
        private Activity mActivity;
        private WebView mWebView;
        WebChromeClient mWebChromeClient;

        public WebChromeClientIndicator(Activity activity, WebView webview, ProgressBar progressbar, WebChromeClient webChromeClient) {
            mActivity = activity;
            mWebView = webview;
            mProgressBar = progressbar;
            mWebChromeClient = webChromeClient;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // No progress updates are made once the activity is finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onProgressChanged(view, newProgress);
                }
                // At 100 the bar is filled, faded out over 500 ms, and then reset to 0 and hidden,
                // ready for the next load. Any other value, such as 35, sets that value and makes
                // the bar visible again.
                if (100 == newProgress) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            mProgressBar.setProgress(100);
                            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                            anim.setDuration(500);
                            anim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation arg0) {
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
                            mProgressBar.startAnimation(anim);
                        }
                    });

                } else {
                    mActivity.runOnUiThread(new Runnable() {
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
            // Only a non-empty title reaches the activity. WebViewActivity implements
            // OnReceivedTitleListener, so its onReceivedTitle receives it.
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

        /**
         * These overloads are not part of the public WebChromeClient API; older WebView versions
         * call them by name. All three lead to the request with code 529.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // While an earlier pick is still pending, a new request is ignored.
            if (mUploadMessage != null) return;
            mUploadMessage = uploadMsg;
            selectImage(529);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            // Code 530 sends the result to mUploadCallbackAboveL in onActivityResult. Returning
            // true tells the WebView that the app will answer the callback.
            selectImage(530);
            return true;
        }


        @Override
        public View getVideoLoadingProgressView() {
            // An empty match-parent frame serves as the loading view while a video is prepared.
            FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);

            // 显示类型为 "2" 时不切换为横屏
            if (!mDisPlayType.equals("2")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            // 显示类型为 "2" 时不切换为竖屏
            if (!mDisPlayType.equals("2")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Left empty without calling super, so no finish gesture is set up for this screen.
     */
    @Override
    protected void initFinishGesture() {
    }

    /**
     * Receives comment-related calls from the page. Only reply requests, reply-bar visibility and
     * comment ids are acted on; the other two methods are empty.
     */
    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {
        @Override
        public void onCallContent(String s, String s1, String s2) {

        }

        @Override
        public void onCommentReplyByType(final String contentId,
                                         final String replyCommentId, final String replyUserId,
                                         final String replyUserName, final String replyCommentText,
                                         final String commentType) {
            L.i("contentId:" + contentId
                    + " replyCommentId:" + replyCommentId
                    + " replyUserId:" + replyUserId
                    + " replyUserName:" + replyUserName
                    + " replyCommentText:" + replyCommentText
                    + " commentType" + commentType);
            // All six values are required; if any of them is null, a "data error" toast shows and
            // nothing is sent.
            if (null == contentId || null == replyCommentId
                    || null == replyUserId || null == replyUserName
                    || null == replyCommentText || null == commentType) {
                T.showShort(WebViewActivity.this, "数据异常", 2);
                return;
            }
            User user = Config.getInstance().getUser(WebViewActivity.this);
            if (user == null) {
                T.showShort(WebViewActivity.this, getResources().getString(R.string.retry_tip), 2);
                return;
            }
            CommentModel commentVo = new CommentModel();
            // The user id, content id, reply comment id and reply user id must be decimal strings,
            // since Integer.valueOf throws on anything else and the exception is not caught here.
            commentVo.setCommentUserId(Integer.valueOf(user.getUserId()));
            commentVo.setCommentUserName(user.getUserName());
            commentVo.setContentId(Integer.valueOf(contentId));
            commentVo.setReplyCommentId(Integer.valueOf(replyCommentId));
            commentVo.setReplyUserId(Integer.valueOf(replyUserId));
            commentVo.setReplyUserName(replyUserName);
            commentVo.setReplyCommentText(replyCommentText);
            commentVo.setCommentType(commentType);
            NewsReplyHelper helper = new NewsReplyHelper(WebViewActivity.this, commentVo,
                    mDefaultReply);
            helper.setCallback(mNewsReplyCallback);
            helper.init();
        }

        @Override
        public void onCommentReply(String userId, String eventType, String eventContentType, String sContentType) {

        }

        /**
         * 控制点赞评论是否显示
         */
        @Override
        public void onCallReplyHidden(final String sHidden) {
            // The visibility change is posted to the UI thread, where view changes must happen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "1" hides the reply bar, "0" shows it, and any other value leaves it as it
                    // is.
                    if ("1".equals(sHidden)) {
                        if (mReplyLayout != null) {
                            mReplyLayout.setVisibility(View.GONE);
                        }
                    } else if ("0".equals(sHidden)) {
                        if (mReplyLayout != null) {
                            mReplyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        /**
         * 评论 id 和评论类型
         * ContentId
         * ContentType
         */
        @Override
        public void onInitNews(String ContentId, String ContentType) {
            // These ids are read by buildNewsCommentVo when the user taps the reply box.
            mCommentId = ContentId;
            mCommentType = ContentType;
        }

    };

    /**
     * Keeps mContent's content id in step with the id the page reports. Empty or null ids are
     * ignored.
     */
    private WebViewUtils.ContentIdListener mContentListener = new WebViewUtils.ContentIdListener() {
        @Override
        public void onContentIdReceived(String contentId) {
            // The first non-empty id creates mContent with the current share URL. If mContent
            // already exists, for example because onReceivedTitle created it, only its id is
            // updated. The id must be numeric, because Integer.valueOf throws otherwise.
            if (mContent == null && contentId != null && !TextUtils.isEmpty(contentId)) {
                setContentId(contentId);
                mContent = new ContentDetailVo();
                mContent.setShareUrl(mShareUrl);
                mContent.setContentId(Integer.valueOf(contentId));
            } else {
                if (contentId != null && !TextUtils.isEmpty(contentId)) {
                    setContentId(contentId);
                    mContent.setContentId(Integer.valueOf(contentId));
                }
            }
        }
    };

    private void popUpMenu() {
        //动态获取状态栏高度
        Rect rectangle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The menu is placed below the title bar. For example, a visible frame top of 72 px, a
        // title bar height of 144 px and 3 dp equal to 9 px give a yOffset of 225 px.
        int yOffset = rectangle.top + (int) getResources().getDimension(R.dimen.title_bar_height) + DensityUtils.dp2px(this, 3F);
        int xOffset = DensityUtils.dp2px(this, 5F);
        View title_bar = findViewById(R.id.title_bar);
        View view = getLayoutInflater().inflate(R.layout.h5_more_menu, null);
        view.findViewById(R.id.favorite).setVisibility(View.GONE);
        int mTvWidth = DensityUtils.dp2px(this, 210F);
        mPopWind = new PopupWindow(view, mTvWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even one built from a null bitmap, together with outside
        // touchability lets a tap outside the popup dismiss it.
        mPopWind.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWind.setOutsideTouchable(true);
        mPopWind.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopWind.showAtLocation(title_bar, Gravity.RIGHT | Gravity.TOP, xOffset, yOffset);
        // The menu's share, refresh and browser items are all handled by this activity's onClick.
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.refresh).setOnClickListener(this);
        view.findViewById(R.id.browser).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        mLogo = (ImageView) findViewById(R.id.logo);
        mLogo.setVisibility(View.GONE);
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Does the same as the back key, except that it does not leave fullscreen video
                // first.
                goBackOrFinish();
            }
        });
        mMore = findViewById(R.id.more);
        mMore.setVisibility(View.GONE);
        mMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
        refreshView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mWebView.reload();
            }
        });


        collectView.setVisibility(View.GONE);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page URL is shared after stripping the client parameters.
                // "page?ostype=android&userid=…" becomes "page", because one more character, the
                // "?", is dropped. "page?a=1&ostype=android&…" becomes "page?a=1".
                mShareUrl = mWebView.getUrl();
                if (mShareUrl != null && mShareUrl.contains("ostype=android&")) {
                    mShareUrl = mShareUrl.substring(0, mShareUrl.indexOf("ostype=android&") - 1);
                }
                L.i("mShareUrl", mShareUrl + "---修改后的的地址");
                if (mContent != null && mShareUrl != null) {
                    mContent.setShareUrl(mShareUrl);
                }
                String title = mWebView.getTitle();
                // An empty page title falls back to the default share content.
                if (TextUtils.isEmpty(title)) {
                    share();
                } else {
                    share(title);
                }
            }
        });

    }

    /**
     * 点击返回按钮，如果当前界面能返回就返回，不能就关闭
     */
    public void goBackOrFinish() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected CommentModel buildNewsCommentVo(User user) {
        // Starts from the base model and then sets the content id and type that the page reported.
        // It returns null until both are non-empty, and callers show a retry toast in that case.
        // mCommentId must be numeric.
        CommentModel commentVo = super.buildNewsCommentVo(user);
        if (mCommentId == null || TextUtils.isEmpty(mCommentId)
                || mCommentType == null || TextUtils.isEmpty(mCommentType))
            return null;
        commentVo.setContentId(Integer.valueOf(mCommentId));
        commentVo.setCommentType(mCommentType);
        return commentVo;
    }

    private class MyWebViewClient extends WebViewClient {

        private BaseCtrlActivity mActivity;

        public MyWebViewClient(BaseCtrlActivity activity) {
            mActivity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 跳转电话
            if (url.startsWith("tel:")) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            String url_pay = "weixin://wap/pay?";
            // URLs with the payment prefix in url_pay are also handed to an external app and are
            // never loaded in the WebView.
            if (url.startsWith(url_pay)) {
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
            // Links ending in ".mp4" are swallowed: they are neither loaded nor opened elsewhere.
            // Returning false lets the WebView load every other URL itself.
            if (url.endsWith(".mp4")) {
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            // On a load error the page is replaced with about:blank and the error background is
            // shown, so the error text from the WebView is not displayed.
            if (null != mActivity && !mActivity.isFinishing()) {
                mActivity.runOnUiThread(() -> {
                    view.loadUrl("about:blank");
                    mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                });
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished about:blank, as loaded after an error, keeps the error background in
            // place.
            if (null != url && url.equals("about:blank")) {
                if (null != mActivity && !mActivity.isFinishing()) {
                    mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                }
            }
            // After each page finishes, the page's HtmlViewer.showHTML is called with the
            // contentid attribute of the first title element.
            view.loadUrl("javascript:window.HtmlViewer.showHTML(" +
                    "document.getElementsByTagName('title')[0].getAttribute('contentid'));");
            updateCloseAndCollectIcons();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // updateCloseAndCollectIcons may show the close button, but it is hidden again until the page
            // finishes. So close only appears after onPageFinished.
            updateCloseAndCollectIcons();
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load.
            handler.cancel();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Empty titles are ignored. A non-empty title is stored on mContent, which is created with
        // the current share URL if the page has not reported a content id yet.
        if (title != null && !TextUtils.isEmpty(title)) {
            L.i(TAG + ", onReceivedTitle:" + title);
            if (mContent == null) {
                mContent = new ContentDetailVo();
                mContent.setShareUrl(mShareUrl);
                mContent.setTitle(title);
            } else {
                mContent.setTitle(title);
            }
            // Only news external links show the page title in place of the area logo.
            if (mType != null && mType.equals("activity_news_external_url") && mIsNewsLink) {
                mTitle.setText(title);
                mLogo.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // An open popup menu is dismissed before any action runs.
        if (mPopWind != null && mPopWind.isShowing()) {
            mPopWind.dismiss();
            mPopWind = null;
        }
        switch (v.getId()) {
            case R.id.refresh:
                // Refresh reloads the original mUrl rather than the current page, and hides the
                // reply bar until the page reports its visibility again.
                if (mWebView != null && mReplyLayout != null) {
                    mReplyLayout.setVisibility(View.GONE);
                    loadUrl();
                }
                break;
            case R.id.browser:
                try {
                    // Opens mUrl, with its appended parameters, in an external app. Any failure
                    // shows a "data error" toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    T.showShort(WebViewActivity.this, "数据异常", 2);
                    e.printStackTrace();
                }
                break;
            case R.id.share:
                // Sharing needs mContent, which exists only after the page has reported a content
                // id or a title.
                if (mContent == null) {
                    T.showShort(WebViewActivity.this,
                            getResources().getString(R.string.retry_tip), 2);
                    return;
                }
                L.i(TAG + ", contentId:" + mContent.getContentId());
                share();
                break;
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

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist from API 11 onward, hence the version check. They
        // pause and resume the WebView's processing along with the activity.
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
        // The WebView's child views are removed before destroy, and the field is nulled so later
        // calls such as onPause skip it.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void finish() {
        // Every way of closing the screen, whether the close icon, the back key or goBackOrFinish,
        // reports RESULT_OK to the caller.
        this.setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The navigation itself happens once, in onKeyDown.
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back is consumed here, so the default activity back handling never runs.
                    // It leaves fullscreen video before stepping back in history or closing.
                    if (customView != null) {
                        hideCustomView();
                    } else if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10110 returns a scan result to the page. JSONObject.quote turns it into a
        // JavaScript string literal: abc"d becomes "abc\"d", and a missing extra becomes "null".
        // No result data sends '0' instead.
        if (requestCode == 10110) {
            if (data != null) {
                String resultInfo = data.getStringExtra("result_content");
                if (mWebView != null) {
                    // 扫描结果作为 JS 字符串字面量转义后传入
                    mWebView.loadUrl("javascript:callbackScanResult(" + JSONObject.quote(String.valueOf(resultInfo)) + ")");
                }
            } else {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:callbackScanResult('0')");
                }
            }
        }
        // Without a pending upload there is nothing more to answer, so other request codes end
        // here.
        if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
        Uri result = null;
        switch (requestCode) {
            case 529:
                // Request 529 answers the single-Uri callback. A cancelled or failed pick delivers
                // null.
                result = afterChosePic(data);
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                break;
            case 530:
                try {
                    result = afterChosePic(data);
                    // Request 530 answers with an empty array when no file was produced, which
                    // ends the request without a file.
                    if (result == null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        mUploadCallbackAboveL = null;
                    } else {
                        if (mUploadCallbackAboveL != null && result != null) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                            mUploadCallbackAboveL = null;
                        }
                    }
                } catch (Exception e) {
                    mUploadCallbackAboveL = null;
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private Uri afterChosePic(Intent data) {
        // A cancelled pick has no data, and the method returns null.
        if (data == null) {
            return null;
        }
        String realPath = getRealFilePath(data.getData());
        if (realPath == null) {
            return null;
        }
        String ext = null;
        // The extension is the text after the last dot of the real path. For example,
        // "…/IMG_1.jpg" gives "jpg", and "…/temp/compress.png" becomes "…/temp/compress.jpg".
        String[] sourceFilePaths = realPath.split("\\.");
        if (sourceFilePaths != null)
            ext = sourceFilePaths[sourceFilePaths.length - 1];
        if (ext != null) {
            String[] param = compressPath.split("\\.");
            compressPath = param[0] + "." + ext;
        }
        File compressFile = null;
        try {
            // Compression to compressPath is done by FileUtils.compressFile. An exception or a
            // null file makes this method return null.
            compressFile = FileUtils.compressFile(realPath, compressPath, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (compressFile == null) {
            return null;
        }
        return Uri.fromFile(compressFile);
    }

    @Override
    public String getRealFilePath(Uri uri) {
        // A URI with no scheme or with the file scheme gives its path. A content URI gives the
        // MediaStore DATA column of its first row. Any other scheme, or an empty query, gives
        // null.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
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
                // The cursor is closed whether or not it had a row.
                cursor.close();
            }
        }
        return data;
    }

    private void selectImage(int type) {
        // Makes sure the temp directory exists under external storage and points compressPath at a
        // fixed compress.png there.
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File file = new File(compressPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        compressPath = compressPath + File.separator + "compress.png";

        File compressFile = new File(compressPath);
        // Any file left from an earlier pick is deleted first, so a stale image cannot be
        // returned.
        if (compressFile.exists()) {
            compressFile.delete();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The request code, 529 or 530, decides which upload callback onActivityResult answers.
        startActivityForResult(intent, type);
    }
}
