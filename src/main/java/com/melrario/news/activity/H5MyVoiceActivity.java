/*
 * Shows a web page in a WebView inside the news activity base, adding device, user, night-mode,
 * token and area parameters to URLs that start with a known prefix before loading them. onCreate
 * runs initData first, which builds mContent from the "news_detail" extra, and then initView,
 * which reads the other intent extras, sets up the title bar, progress bar, comment view and
 * WebView, and loads the start URL. Page script talks back through two JavaScript bridges
 * ("finish" and "VoicejsBridge") to close the screen, reload or open a detail activity.
 * File-chooser requests from the page run selectImage, the gallery result comes back in
 * onActivityResult, and afterChosePic compresses the image and hands its Uri to the waiting
 * callback. Items in the overflow popup go to onClick; the collection handlers set or clear
 * mCollect, which popUpMenu reads to show the favorited state.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class H5MyVoiceActivity extends BaseNewsActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView mTitle;
    private TextView ok_img;
    private View comment_news_mask;
    private RelativeLayout news_title_bar;

    private WebView mWebView;
    private PopupMenu mMenu;
    private ContentDigestVo mDigest;
    private String mUserId;
    private String mAppVersion;
    private String mH5link;
    private String mShareFlag;
    private String mShareUrl;
    private String mCommentId;
    private String mCommentType;
    private Intent intent;
    private String lodePath;
    private PopupWindow mPopWind = null;
    /**
     * Pending callback from the older openFileChooser path. While it is non-null, further requests
     * on that path are ignored, so onActivityResult must answer it and set it back to null.
     */
    private ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    /**
     * Pending callback from onShowFileChooser. Each new request overwrites it, and
     * onActivityResult answers and clears it for request code 530.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Output path for the compressed upload. selectImage sets it to a fixed temp file, and
     * afterChosePic rewrites it with a generated name and the picked file's extension.
     */
    String compressPath = "";
    /**
     * Records the last share target picked in findShare; it is only written in the shown code.
     */
    private String mShareType = null;

    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initData must come before initView, which reads mDigest for the
        // title bar. updateDayAndNight must come after initView, because backView is only assigned
        // in initCommonNewsTitleBar and the night branch calls setImageResource on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_myvoice_details);
        UIHelper.initWindowByDrawble(this);
        initData();
        comment_news_mask = findViewById(R.id.comment_news_mask);
        news_title_bar =  (RelativeLayout)findViewById(R.id.title_bar);
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight(){
        super.updateDayAndNight();
        // In the day branch only the mask is reset, so the title bar and back icon keep whatever
        // the layout gave them.
        if(isNight){
            comment_news_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            news_title_bar.setBackgroundResource(R.color.white_night);
            backView.setImageResource(R.drawable.icon_back_night_normal);
        }else{
            comment_news_mask.setBackgroundResource(R.color.mask_view_coclor);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // initView runs after initData, so the mUserId chosen here replaces the default set there.
        // The intent's "version" extra also replaces mAppVersion unconditionally.
        this.intent = getIntent();
        this.lodePath = this.intent.getStringExtra("url");
        User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        if (user != null) {
            this.mUserId = user.getUserId();
        } else {
            this.mUserId = this.intent.getStringExtra("userid");
        }
        this.mAppVersion = this.intent.getStringExtra("version");
        this.mH5link = this.intent.getStringExtra("h5link");
        this.mShareFlag = this.intent.getStringExtra("shareFlag");
        // On a load error the base class calls this listener, which switches back to the content
        // view and reloads the start path from the intent, not the page that failed.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            public void onError() {
                H5MyVoiceActivity.this.showContent(BackGroundType.CONTENT);
                H5MyVoiceActivity.this.loadUrl(null);
            }
        });
        initCommonNewsTitleBar();
        // The progress bar must exist before initWebView, because WebChromeClientIndicator stores
        // the mProgressBar reference in its constructor; swapping these two calls would give it
        // null.
        initProgressBar();
        initCommentView();
        initWebView();
        loadUrl(null);
    }


    @Override
    protected void initCommentView() {
        super.initCommentView();
        View reply_btn = findViewById(R.id.reply_btn);
        if(reply_btn != null){
            // The reply button is hidden for this screen. Replies are opened instead through
            // onCommentReplyByType in mCommentHelperCallback.
            reply_btn.setVisibility(View.GONE);
        }

    }

    @Override
    protected CommentModel buildNewsCommentVo(User user){
        CommentModel comment = super.buildNewsCommentVo(user);
        // Needs onInitNews to have already delivered a numeric content id. A null or non-numeric
        // mCommentId makes Integer.valueOf throw.
        comment.setContentId(Integer.valueOf(mCommentId));
        comment.setCommentType(mCommentType);
        return comment;
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The maximum of 100 matches the 0 to 100 range WebChromeClient reports, so newProgress
        // can be set directly.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    @Override
    public void initData() {
        super.initData();
        this.mDigest = (ContentDigestVo) getIntent().getSerializableExtra("news_detail");
        // Without a "news_detail" extra this returns early: mContent is not built and the user and
        // version defaults below are skipped.
        if (this.mDigest == null) {
            return;
        }
        this.mContent = new ContentDetailVo();
        this.mContent.setContentType(this.mDigest.getContentType());
        this.mContent.setContentId(this.mDigest.getContentId());
        this.mContent.setTitleImg(this.mDigest.getTitleImg());
        this.mContent.setShareUrl(this.mDigest.getH5Link());
        this.mContent.setTitle(this.mDigest.getTitle());
        // mUserId is still null here when called from onCreate, so this always takes the default:
        // the stored user's id, or "" when none is stored.
        if (this.mUserId == null) {
            User user = Config.getInstance().getUser(this);
            if (user != null) {
                this.mUserId = user.getUserId();
            } else {
                this.mUserId = "";
            }
        }
        if (this.mAppVersion == null) {
            this.mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }
    }

    private void loadUrl(String url) {
        // Shows the content view even when nothing gets loaded, for example when both the argument
        // and lodePath are null or empty.
        showContent(BackGroundType.CONTENT);
        String lodePath = this.lodePath;
        if (url == null) {
            url = lodePath;
        }
        if (url != null && !TextUtils.isEmpty(url)) {
            try {
                boolean isValidUrl = false;
                // Only URLs starting with one of these prefixes get the extra query parameters;
                // any other URL is loaded exactly as given.
                for (String valid_prefix : Constant.VALID_MOMENT_URL_PREFIX) {
                    if (url.startsWith(valid_prefix)) {
                        isValidUrl = true;
                        break;
                    }
                }
                if (isValidUrl) {
                    // When the stored login flag is false, the tourist id replaces mUserId. The
                    // userid parameter below comes from UserInfoUtils, not from mUserId; mUserId
                    // only decides whether that parameter is included.
                    if (!((Boolean) SPUtils.get(AppContext.getInstance(), "login_status", Boolean.valueOf(false))).booleanValue()) {
                        this.mUserId = UserManager.TOURIST_ID;
                    }
                    // The separator depends on whether a query already exists. Example: "…/voice"
                    // with an empty user id becomes "…/voice?ostype=android&appversion=V&uuid=E",
                    // then "&isNight=1" in night mode, then "&pptoken=T&voiceareacode=A".
                    // "…/voice?x=1" gets "&ostype=…" instead.
                    if (-1 == url.indexOf("?")) {
                        if (this.mUserId == null || TextUtils.isEmpty(this.mUserId)) {
                            url = url + "?ostype=android&appversion=" + this.mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            url = url + "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + this.mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    } else if (this.mUserId == null || TextUtils.isEmpty(this.mUserId)) {
                        url = url + "&ostype=android&appversion=" + this.mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    } else {
                        url = url + "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + this.mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    }
                    if (this.isNight) {
                        url = url + "&isNight=1";
                    }
                    url = (url + "&pptoken=") + ((String) SPUtils.get(AppContext.getInstance(), "user_token", ""));
                    String voiceType = getLocalAreaCode();
                    url += "&voiceareacode=" + voiceType;
                }
                this.mWebView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                showContent(BackGroundType.DEFAULT_ERROR);
            }
        }
    }

    private String getLocalAreaCode(){
        // Reads the area picked by the user from preferences, falling back to a fixed default
        // string when nothing is stored.
        return (String) SPUtils.get(H5MyVoiceActivity.this, "voice_choice", "湖南,长沙");
    }


    protected void initCommonNewsTitleBar() {
        ContentDigestVo contentDigestVo = this.mDigest;
        // The base title bar setup needs a content id, so it runs only when initData found a
        // digest.
        if (contentDigestVo != null) {
            super.initTitleBar(contentDigestVo.getContentId().toString());
        }
        this.mTitle = (TextView) findViewById(com.ms.banner.R.id.title);
        this.ok_img = (TextView) findViewById(R.id.ok_img);
        this.ok_img.setVisibility(View.GONE);
        this.mTitle.setText("我的呼声");
        backView = (ImageView) findViewById(R.id.title_back_img);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initWebView() {
        this.mWebView = (WebView) findViewById(R.id.webview);
        WebViewUtils.initWebView(this, this.mWebView,null,mCommentHelperCallback);
        WebViewUtils.addverifyWebInterface(this.mWebView, this);
        // A WebView holds one client of each kind, so the clients set here replace any that
        // WebViewUtils.initWebView may have set just before.
        this.mWebView.setWebViewClient(new MyWebViewClient(this));
        this.mWebView.setWebChromeClient(new WebChromeClientIndicator(this, this.mWebView, this.mProgressBar, null));
        // Page script reaches these objects as window.finish and window.VoicejsBridge; they close
        // the screen or run the commands handled in FindWebInterface.
        this.mWebView.addJavascriptInterface(new FinishWebInterface(), "finish");
        this.mWebView.addJavascriptInterface(new FindWebInterface(), "VoicejsBridge");
        this.mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not fetched in the app. The URL is handed to whatever activity
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                H5MyVoiceActivity.this.startActivity(intent);
            }
        });
    }

    private void showMenu(View v) {
        this.mMenu = new PopupMenu(this, v);
        this.mMenu.getMenuInflater().inflate(R.menu.h5_news_menu, this.mMenu.getMenu());
        this.mMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Returning true consumes every item click without doing anything.
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
        this.mMenu.show();
    }

    public void popUpMenu() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Places the popup just below the title bar. Example: a visible frame top of 60px, a title
        // bar height of 144px and 3dp ≈ 9px at density 3 give popupTop ≈ 213.
        int popupTop = frame.top + ((int) getResources().getDimension(R.dimen.title_bar_height)) + DensityUtils.dp2px(this, 3.0f);
        int popupRight = DensityUtils.dp2px(this, 5.0f);
        View anchorView = findViewById(R.id.title_bar);
        View menuView = getLayoutInflater().inflate(R.layout.h5_more_menu, null);
        TextView favoriteTxt = (TextView) menuView.findViewById(R.id.favorite_txt);
        ImageView favoriteIcon = (ImageView) menuView.findViewById(R.id.favorite);
        // mCollect is non-null only after a successful insert or a matching entry in
        // handleGetAllCollection, and only then does the menu show the collected state.
        if (this.mCollect != null) {
            favoriteIcon.setImageResource(R.drawable.icon_collect_selected);
            favoriteTxt.setText("已收藏");
        }
        int itemWidth = DensityUtils.dp2px(this, 210.0f);
        // The popup is focusable and gets a non-null background drawable, which lets outside
        // touches dismiss it along with setOutsideTouchable.
        this.mPopWind = new PopupWindow(menuView, itemWidth, -2, true);
        this.mPopWind.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        this.mPopWind.setOutsideTouchable(true);
        this.mPopWind.setAnimationStyle(android.R.style.Animation_Dialog);
        this.mPopWind.showAtLocation(anchorView, 53, popupRight, popupTop);
        // All four items route to this activity's onClick, which dismisses the popup before
        // acting.
        menuView.findViewById(R.id.share).setOnClickListener(this);
        menuView.findViewById(R.id.favorite).setOnClickListener(this);
        menuView.findViewById(R.id.refresh).setOnClickListener(this);
        menuView.findViewById(R.id.browser).setOnClickListener(this);
    }


    protected void handleInsertCollection(MelrarioCloudInsertUserCollectionRequest request) {
        // Success needs all three checks to pass: a request, a successful operation and a true
        // result. The empty NewsCollect then only marks the item as collected for popUpMenu.
        if (request == null || !request.isOperationSuccess() || !request.getResult()) {
            T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);
        } else {
            T.showShort(AppContext.getInstance(), "收藏成功", 1);
            this.mCollect = new NewsCollect();
        }
    }

    protected void HandleDeleteCollection(MelrarioCloudDeleteUserCollectionRequest request){
        if (request == null || !request.isOperationSuccess() || !request.getResult()) {
            T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
        } else {

            // Clearing mCollect makes the next popUpMenu show the uncollected state.
            this.mCollect = null;
            T.showShort(AppContext.getInstance(), "取消收藏", 2);
        }
    }



    protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest request) {
        if (request == null || !request.isOperationSuccess()) {
            L.e("获取新闻收藏列表失败");
            return;
        }
        // The first entry whose content id equals the digest's fills mCollect and stops the scan.
        // If none matches, mCollect is left as it was, not cleared. A non-empty list needs mDigest
        // to be non-null.
        List<UserCollectionVo> collects = request.getResult();
        if (collects != null && !collects.isEmpty()) {
            for (UserCollectionVo collect : collects) {
                if (collect.getContentId().equals(this.mDigest.getContentId())) {
                    this.mCollect = new NewsCollect();
                    this.mCollect.setContentId(collect.getContentId().toString());
                    this.mCollect.setContentType(collect.getContentType());
                    this.mCollect.setTitle(collect.getTitle());
                    this.mCollect.setTitleImg(collect.getTitleImg());
                    return;
                }
            }
        }
    }


    public void onClick(View v) {
        // Dismissed first, so any tapped item also closes the menu; setting mPopWind to null lets
        // popUpMenu build a fresh one next time.
        if (this.mPopWind != null && this.mPopWind.isShowing()) {
            this.mPopWind.dismiss();
            this.mPopWind = null;
        }
        switch (v.getId()) {
            case R.id.share:
                share();
                return;

            case R.id.favorite:
                collect();
                return;

            case R.id.refresh:
                // Refresh hides the reply bar and reloads the intent's start path, not the page
                // currently shown.
                if (this.mReplyLayout != null) {
                    this.mReplyLayout.setVisibility(View.GONE);
                }
                loadUrl(null);
                return;

            case R.id.browser:
                // Opens the digest's link in an outside app. Needs mDigest to be set; a failure to
                // start the activity is caught and shown as a toast.
                if (!(this.mDigest.getH5Link() == null || TextUtils.isEmpty(this.mDigest.getH5Link()))) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.mDigest.getH5Link())));
                        return;
                    } catch (Exception e) {
                        T.showShort(this, "数据异常", 2);
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                return;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView with the activity; both checks guard against calls after
        // onDestroy has cleared mWebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.mWebView != null) {
            this.mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.mWebView != null) {
            this.mWebView.onResume();
        }
        if(null != this.mWebView){
            // The WebViewUtils reset is reapplied on every resume, not only the first.
            WebViewUtils.reSetWebView(this,this.mWebView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mWebView != null) {
            // Hides the view, drops its children and destroys it. Nulling the field afterwards
            // makes the null checks in onPause, onResume, onActivityResult and the JS bridge skip
            // it.
            this.mWebView.setVisibility(View.GONE);
            this.mWebView.removeAllViews();
            this.mWebView.destroy();
            this.mWebView = null;
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly instead of stepping back through the WebView's history.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Decides which links open outside the app, turns load failures into the error background, and
     * after each page load asks the page for its content id.
     */
    private class MyWebViewClient extends WebViewClient {
        private BaseCtrlActivity mActivity;

        public MyWebViewClient(BaseCtrlActivity activity) {
            this.mActivity = activity;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The suffix checks run before the scheme checks, so any URL ending in ".mp4" is
            // swallowed (true, nothing loads) whatever its scheme.
            if (url.endsWith(".mp4")) {
                return true;
            }
            // The .apk, tel: and pay-scheme cases each open an ACTION_VIEW intent, catch
            // ActivityNotFoundException and return true so the WebView does not load them. Any
            // other URL returns false and loads in place.
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    H5MyVoiceActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                try {
                    H5MyVoiceActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    H5MyVoiceActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The negated condition is true only for a non-null URL equal to "about:blank" while
            // the activity is alive. That is the page onReceivedError loads, so the error
            // background stays up after it finishes.
            if (!(url == null || !url.equals("about:blank") || this.mActivity == null || this.mActivity.isFinishing())) {
                this.mActivity.showContent(BackGroundType.DEFAULT_ERROR);
            }
            // Runs after every finished page, blank included. It calls showHTML on a page-side
            // HtmlViewer object with the contentid attribute of the first title element.
            view.loadUrl("javascript:window.HtmlViewer.showHTML(document.getElementsByTagName('title')[0].getAttribute('contentid'));");
        }

        public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
            if (this.mActivity != null && !this.mActivity.isFinishing()) {
                // Loads a blank page on the UI thread to drop the failed content, then shows the
                // error background.
                this.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        webView.loadUrl("about:blank");
                        mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                    }
                });
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error; there is no path that proceeds.
            handler.cancel();
        }
    }

    public class WebChromeClientIndicator extends WebChromeClient {
        private Activity mActivity;
        WebChromeClient mWebChromeClient;
        private ProgressBar mProgressBar;
        private WebView mWebView;

        /**
         * client is an optional extra WebChromeClient that receives progress and title callbacks
         * too; this activity passes null.
         */
        public WebChromeClientIndicator(Activity activity, WebView webView, ProgressBar progressBar, WebChromeClient client) {
            this.mActivity = activity;
            this.mWebView = webView;
            this.mProgressBar = progressBar;
            this.mWebChromeClient = client;
        }

        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (this.mActivity != null && !this.mActivity.isFinishing()) {
                if (this.mWebChromeClient != null) {
                    this.mWebChromeClient.onProgressChanged(view, newProgress);
                }
                // At 100 the bar fills, fades out over 500 ms, and then resets to 0 and hides. Any
                // other value, such as 30, sets that progress and makes the bar visible again, so
                // a new load reappears after a hidden one.
                if (100 == newProgress) {
                    this.mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            WebChromeClientIndicator.this.mProgressBar.setProgress(100);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                public void onAnimationStart(Animation animation) {
                                }

                                public void onAnimationRepeat(Animation animation) {
                                }

                                public void onAnimationEnd(Animation animation) {
                                    WebChromeClientIndicator.this.mProgressBar.clearAnimation();
                                    WebChromeClientIndicator.this.mProgressBar.setProgress(0);
                                    WebChromeClientIndicator.this.mProgressBar.setVisibility(View.GONE);
                                }
                            });
                            WebChromeClientIndicator.this.mProgressBar.startAnimation(alphaAnimation);
                        }
                    });
                } else {
                    this.mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            WebChromeClientIndicator.this.mProgressBar.setProgress(newProgress);
                            WebChromeClientIndicator.this.mProgressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty title goes to the activity only when it implements
            // OnReceivedTitleListener.
            if (!(title == null || TextUtils.isEmpty(title) || this.mActivity == null || !(this.mActivity instanceof OnReceivedTitleListener))) {
                ((OnReceivedTitleListener) this.mActivity).onReceivedTitle(view, title);
            }
            if (!(this.mActivity == null || this.mActivity.isFinishing() || this.mWebChromeClient == null)) {
                this.mWebChromeClient.onReceivedTitle(view, title);
            }
        }

        /**
         * Older WebView versions without onShowFileChooser find these openFileChooser overloads by
         * name. A request that comes while another is still pending is ignored, and its callback
         * is never answered.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (H5MyVoiceActivity.this.mUploadMessage == null) {
                H5MyVoiceActivity.this.mUploadMessage = uploadMsg;
                H5MyVoiceActivity.this.selectImage(529);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }


        public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }


        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Replaces any pending callback. Returning true promises that onActivityResult will
            // call onReceiveValue on it, which it does for request code 530.
            H5MyVoiceActivity.this.mUploadCallbackAboveL = filePathCallback;
            H5MyVoiceActivity.this.selectImage(530);
            return true;
        }
    }


    public void findShare() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setOnCallBack(new ShareDialog.CallBack() {
            public void onCallBack(int type) {
                // Sharing needs mShareUrl to be non-empty; otherwise only the retry toast appears
                // and nothing is sent.
                if (H5MyVoiceActivity.this.mShareUrl == null || H5MyVoiceActivity.this.mShareUrl.isEmpty()) {
                    T.show(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                    return;
                }
                MobclickAgent.onEvent(H5MyVoiceActivity.this, "news_share");
                String mSiteName = AppContext.getInstance().getResources().getString(R.string.app_name);
                File dataDir = H5MyVoiceActivity.this.getApplication().getCacheDir();
                // Each target gets the path of an image file in the app cache directory plus the
                // share URL, and mShareType records which target was chosen.
                String shareImageUrl = dataDir + File.separator + "moment_logo_v3.png";
                switch (type) {
                    case ShareDialog.CMD_SHARE_TO_SINA:
                        mShareType = "SHARE_WB";
                        String title = mWebView.getTitle();
                        // For this target the WebView title is used when present; otherwise a
                        // composed text with brackets, the share URL and the app name is built.
                        if (title == null) {
                            title = "【" + H5MyVoiceActivity.this.mWebView.getTitle() + H5MyVoiceActivity.this.mShareUrl + "】(分享自@" + AppContext.getInstance().getResources().getString(R.string.app_name) + "客户端)";
                        }
                        MomnetShare.noImgShare(SinaWeibo.NAME, H5MyVoiceActivity.this, title,title, shareImageUrl,mShareUrl);
                        break;
                    case ShareDialog.CMD_SHARE_TO_WECHAT:
                        mShareType = "SHARE_WXF";
                        String shareTitle = mWebView.getTitle();
                        String title1 = shareTitle == null ? mWebView.getTitle() : shareTitle;
                        if (mWebView.getTitle() != null) {
                            mWebView.getTitle();
                        }
                        MomnetShare.noImgShare(Wechat.NAME, H5MyVoiceActivity.this, title1, title1,shareImageUrl,mShareUrl);
                        break;
                    case ShareDialog.CMD_SHARE_TO_FRIENDS:
                        mShareType = "SHARE_WXP";
                        String shareTitle1 = mWebView.getTitle();
                        String title2 = shareTitle1 == null ? mWebView.getTitle() : shareTitle1;
                        MomnetShare.noImgShare(WechatMoments.NAME, H5MyVoiceActivity.this, title2,title2,shareImageUrl,mShareUrl);
                        break;
                    case ShareDialog.CMD_SHARE_TO_QQ:
                        mShareType = "SHARE_QQ";
                        String title3 = mWebView.getTitle();
                        MomnetShare.noImgShare(QQ.NAME, H5MyVoiceActivity.this, title3,title3,shareImageUrl,mShareUrl);
                        break;

                }
            }
        });
    }

    public void findShare(final String h5Title) {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setOnCallBack(new ShareDialog.CallBack() {
            public void onCallBack(int type) {
                // Works like findShare() but passes the given h5Title as both title and text for
                // every target, except that a null title on the first target falls back to the
                // composed text.
                if (H5MyVoiceActivity.this.mShareUrl == null || H5MyVoiceActivity.this.mShareUrl.isEmpty()) {
                    T.show(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                    return;
                }
                MobclickAgent.onEvent(H5MyVoiceActivity.this, "news_share");
                String mSiteName = AppContext.getInstance().getResources().getString(R.string.app_name);
                File dataDir = H5MyVoiceActivity.this.getApplication().getCacheDir();
                String shareImageUrl = dataDir + File.separator + "moment_logo_v3.png";
                switch (type) {
                    case ShareDialog.CMD_SHARE_TO_SINA:
                        mShareType = "SHARE_WB";
                        String title = h5Title;
                        if (title == null) {
                            title = "【" + h5Title + H5MyVoiceActivity.this.mShareUrl + "】(分享自@" + AppContext.getInstance().getResources().getString(R.string.app_name) + "客户端)";
                        }
                        MomnetShare.noImgShare(SinaWeibo.NAME, H5MyVoiceActivity.this, title,title, shareImageUrl,mShareUrl);
                        break;
                    case ShareDialog.CMD_SHARE_TO_WECHAT:
                        mShareType = "SHARE_WXF";
                        String shareTitle = mWebView.getTitle();
                        String title1 = mWebView.getTitle() == null ? mWebView.getTitle() : shareTitle;
                        MomnetShare.noImgShare(Wechat.NAME, H5MyVoiceActivity.this, h5Title,h5Title,shareImageUrl,mShareUrl);
                        break;
                    case ShareDialog.CMD_SHARE_TO_FRIENDS:
                        mShareType = "SHARE_WXP";
                        String shareTitle1 = mWebView.getTitle();
                        String title2 = mWebView.getTitle() == null ? mWebView.getTitle() : shareTitle1;
                        MomnetShare.noImgShare(WechatMoments.NAME, H5MyVoiceActivity.this, h5Title,h5Title, shareImageUrl,mShareUrl);
                        break;
                    case ShareDialog.CMD_SHARE_TO_QQ:
                        mShareType = "SHARE_QQ";
                        String title3 = mWebView.getTitle();
                        MomnetShare.noImgShare(QQ.NAME, H5MyVoiceActivity.this, h5Title,h5Title, shareImageUrl,mShareUrl);
                        break;
                }
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of request code 10110: the "result_content" extra goes to the page's
        // callbackScanResult, and a missing result intent is reported to it as '0'.
        if (requestCode == 10110) {
            if (data != null) {
                String result = data.getStringExtra("result_content");
                if (this.mWebView != null) {
                    // quote the scanned text as a JS string literal so it cannot break out of the call
                    String quotedResult = result == null ? "'null'" : JSONObject.quote(result);
                    this.mWebView.loadUrl("javascript:callbackScanResult(" + quotedResult + ")");
                }
            } else if (this.mWebView != null) {
                this.mWebView.loadUrl("javascript:callbackScanResult('" + 0 + "')");//用户取消扫描
            }
        }

        // Runs only while a file-chooser callback is waiting. 529 answers the older single-Uri
        // callback and 530 the array one; each path clears the callback it answered so the next
        // request can open the picker.
        if (!(this.mUploadMessage == null && this.mUploadCallbackAboveL == null)) {
            if (requestCode == 529) {
                // A cancelled pick or a failed compression gives null, which is passed on as is.
                Uri result = afterChosePic(data);
                if (this.mUploadMessage != null) {
                    this.mUploadMessage.onReceiveValue(result);
                    this.mUploadMessage = null;
                }
            } else if (requestCode == 530) {
                try {
                    Uri uri = afterChosePic(data);
                    // Null becomes an empty array and a picked image a one-element array. Any
                    // exception answers null instead, so the page is never left waiting.
                    if (uri == null) {
                        this.mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
                        this.mUploadCallbackAboveL = null;
                    } else if (!(this.mUploadCallbackAboveL == null || uri == null)) {
                        this.mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                        this.mUploadCallbackAboveL = null;
                    }
                } catch (Exception e) {
                    if (this.mUploadCallbackAboveL != null) {
                        this.mUploadCallbackAboveL.onReceiveValue(null);
                    }
                    this.mUploadCallbackAboveL = null;
                    e.printStackTrace();
                }
            }
        }
    }


    private Uri afterChosePic(Intent data) {
        if (data == null) {
            return null;
        }
        String path = getRealFilePath(data.getData());
        if (path == null) {
            return null;
        }
        // Takes the text after the last dot as the extension. A path with no dot yields the whole
        // path as the only element, which then serves as the "extension".
        String[] fileType = path.split("\\.");
        String str = null;
        if (fileType != null) {
            str = fileType[fileType.length - 1];
        }
        if (str != null) {
            // Keeps the part of the current compressPath before its first dot and adds a generated
            // name and the extension. Example: "/storage/emulated/0/QWB/temp/compress.png" with
            // "jpg" becomes "/storage/emulated/0/QWB/temp/compress" + name + ".jpg".
            this.compressPath = this.compressPath.split("\\.")[0] + StringUtils.creatFileName() + "." + str;
        }
        File result = null;
        try {
            // A compression failure is logged and leaves result null, so the caller receives null.
            result = FileUtils.compressFile(path, this.compressPath, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            return null;
        }
        return Uri.fromFile(result);
    }


    @Override
    public String getRealFilePath(Uri uri) {
        String data = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A missing or "file" scheme returns the URI's path. "content" reads the _data column of
        // the first row and always closes the cursor. Any other scheme returns null.
        if (scheme == null) {
            data = uri.getPath();
        } else if ("file".equals(scheme)) {
            data = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider has
                    // no _data column. On the 530 path onActivityResult catches it and answers
                    // null.
                    int index = cursor.getColumnIndexOrThrow("_data");
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    private void selectImage(int requestCode) {
        // Creates the temp folder under external storage if needed and deletes any earlier
        // compress.png, so afterChosePic starts each pick from the same base path.
        this.compressPath = Environment.getExternalStorageDirectory().getPath() + "/" + "QWB" + "/temp";
        File folder = new File(this.compressPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        this.compressPath += File.separator + "compress.png";
        File compressFile = new File(this.compressPath);
        if (compressFile.exists()) {
            compressFile.delete();
        }
        // The request code passed in comes back in onActivityResult and selects which pending
        // callback gets the image.
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Exposed to page script as window.finish; calling postNotification closes the activity.
     */
    final class FinishWebInterface {
        FinishWebInterface() {
        }

        @JavascriptInterface
        public void postNotification() {
            H5MyVoiceActivity.this.finish();
        }

        @JavascriptInterface
        public String toString() {
            return "FinishWebInterface";
        }
    }

    final class FindWebInterface {
        FindWebInterface() {
        }

        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            // Bridge methods are called on a WebView background thread, so the work is posted to
            // the UI thread before it touches views or starts activities.
            H5MyVoiceActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if ("openH5Link".equals(function)) {
                        L.i(params.toString());
                        try {
                            Intent intent;
                            // "h5Link" is required: without it getString throws JSONException,
                            // which is only logged, and nothing opens. Optional keys are detected
                            // by substring in the raw text, with "1" as the default for shareFlag
                            // and "0" for people.
                            JSONObject obj = new JSONObject(params);
                            String h5link = obj.getString("h5Link");
                            if (params.indexOf("shareFlag") > -1) {
                                H5MyVoiceActivity.this.mShareFlag = obj.getString("shareFlag");
                            } else {
                                H5MyVoiceActivity.this.mShareFlag = "1";
                            }
                            String shareurl = "";
                            String people = "0";
                            if (params.indexOf("people") > -1) {
                                people = obj.getString("people");
                            }
                            if (params.indexOf("shareurl") > -1) {
                                shareurl = obj.getString("shareurl");
                            }
                            H5MyVoiceActivity.this.mH5link = h5link;
                            // people "1" opens the voice detail screen and anything else the find
                            // detail screen. Both get the same extras that initView here reads.
                            if (people.equals("1")) {
                                intent = new Intent(H5MyVoiceActivity.this, H5VoiceDetailActivity.class);
                            } else {
                                intent = new Intent(H5MyVoiceActivity.this, H5FindDetailActivity.class);
                            }
                            intent.putExtra("url", h5link);
                            intent.putExtra("userid", H5MyVoiceActivity.this.mUserId);
                            intent.putExtra("version", AppUtils.getVersionName(AppContext.getInstance()));
                            intent.putExtra("h5link", H5MyVoiceActivity.this.mH5link);
                            intent.putExtra("shareFlag", H5MyVoiceActivity.this.mShareFlag);
                            intent.putExtra("shareurl", shareurl);
                            H5MyVoiceActivity.this.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("reloadH5".equals(function) && H5MyVoiceActivity.this.mWebView != null) {
                        // An empty or null parameter reloads the start path; otherwise the given
                        // URL goes through loadUrl, which adds the query parameters only for known
                        // prefixes.
                        if (params == null || params.equals("")) {
                            H5MyVoiceActivity.this.loadUrl(null);
                        } else {
                            H5MyVoiceActivity.this.loadUrl(params);
                        }
                    } else if ("finish".equals(function)) {
                        H5MyVoiceActivity.this.finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public String toString() {
            return "VoicejsBridge";
        }
    }

    /**
     * Given to WebViewUtils.initWebView in initWebView. As a field initializer it is already
     * assigned before onCreate runs, so the helper never receives null.
     */
    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {
        public void onCallContent(String shareUrl, String shareTitle, String imgUrl) {
        }

        public void onCommentReply(String jsonStr, String contentId, String contentType, String title1) {
        }

        public void onCommentReplyByType(String contentId, String replyCommentId, String replyUserId,
                                         String replyUserName, String replyCommentText, String commentType) {
            L.i("contentId:" + contentId + " replyCommentId:" + replyCommentId
                    + " replyUserId:" + replyUserId
                    + " replyUserName:" + replyUserName
                    + " replyCommentText:" + replyCommentText
                    + " commentType" + commentType
            );
            // All six values are required. Ids are parsed with Integer.valueOf, so a non-numeric
            // id throws here.
            if (contentId == null || replyCommentId == null || replyUserId == null || replyUserName == null
                    || replyCommentText == null || commentType == null) {
                return;
            }
            User user = Config.getInstance().getUser(H5MyVoiceActivity.this);
            if (user != null) {
                CommentModel commentModel = new CommentModel();
                commentModel.setCommentUserId(Integer.valueOf(user.getUserId()));
                commentModel.setCommentUserName(user.getUserName());
                commentModel.setContentId(Integer.valueOf(contentId));
                commentModel.setReplyCommentId(Integer.valueOf(replyCommentId));
                commentModel.setReplyUserId(Integer.valueOf(replyUserId));
                commentModel.setReplyUserName(replyUserName);
                commentModel.setReplyCommentText(replyCommentText);
                commentModel.setCommentType(commentType);
                // A logged-in user gets a reply helper seeded with the base class's default reply
                // and reply callback; without a stored user only the retry toast is shown.
                NewsReplyHelper helper = new NewsReplyHelper(H5MyVoiceActivity.this, commentModel, H5MyVoiceActivity.this.mDefaultReply);
                helper.setCallback(H5MyVoiceActivity.this.mNewsReplyCallback);
                helper.init();
            } else {
                T.showShort(H5MyVoiceActivity.this, H5MyVoiceActivity.this.getResources().getString(R.string.retry_tip),2);
            }
        }

        @Override
        public void onInitNews(String contentId, String contentType) {
            // Stores the ids that buildNewsCommentVo later parses when a comment is sent.
            mCommentId = contentId;
            mCommentType = contentType;
        }

        public void onCallReplyHidden(final String sHidden) {
            H5MyVoiceActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "1" hides the reply bar and "0" shows it; any other value leaves it
                    // unchanged. This also goes through the UI thread.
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
     * Empty override: calls to initFinishGesture on this activity run this body, so no finish
     * gesture is set up here.
     */
    @Override
    protected void initFinishGesture() {
    }
}
