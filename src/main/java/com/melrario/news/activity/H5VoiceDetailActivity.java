/*
 * Hosts an H5 page in a WebView, adds client parameters to its address, and links the page to
 * native favorites, sharing, comment replies, image upload and a scan result. onCreate runs
 * initData and then initView. initView reads the intent extras, builds the title bar, progress
 * bar, comment area and WebView, and loads the page. The page calls back through two JavaScript
 * interface objects and a comment callback, and each switches to the UI thread before touching
 * views. Fields such as iscollect, mShareUrl, mCommentId and compressPath carry state between page
 * callbacks, click handlers and onActivityResult.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.OnReceivedTitleListener;
import com.melrario.news.bean.CommentModel;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.UserManager;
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

/**
 * Implements View.OnClickListener for the items of the pop-up menu built in popUpMenu; the
 * title-bar icons use their own anonymous listeners instead.
 */
public class H5VoiceDetailActivity extends BaseNewsActivity implements View.OnClickListener{

    private RelativeLayout news_title_bar;
    private TextView mTitle;
    private WebView mWebView;
    private ImageView backView, collectView, shareView,closeView,refreshView;
    private PopupMenu mMenu;
    private ProgressBar mProgressBar;

    /**
     * Digest passed as the news_detail extra. When it is absent, initData builds no mContent and
     * the title bar skips initTitleBar.
     */
    private ContentDigestVo mDigest;
    private PopupWindow mPopWind = null;
    /**
     * Pending callback from the openFileChooser path used before API 21. It is non-null while a
     * pick started with request code 529 is outstanding.
     */
    private  ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, request code 530; cleared once onActivityResult
     * answers it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private View comment_news_mask;
    /**
     * Target path for the compressed upload copy. selectImage resets it to the temp file, and
     * afterChosePic renames it with the picked file's extension.
     */
    String compressPath ="";
    private Intent intent;
    /**
     * Native copy of the page's favorite state. The collect icon click reads it to choose between
     * collect() and cancelcollect().
     */
    private String iscollect = "0";
    private String mShareType = null;
    private String mH5link;
    private String mCommentId;
    private String mCommentType;
    private String mUserId;
    /**
     * Address handed to share targets. It comes from the shareurl extra and is trimmed of client
     * parameters on the first share tap.
     */
    private String mShareUrl;
    private String mAppVersion;
    /**
     * Base page address from the url extra; loadUrl does nothing when it is null or empty.
     */
    private String lodePath;
    /**
     * The share icon is hidden only when this equals "0"; null or any other value shows it.
     */
    private String mShareFlag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_news_details);
        // Runs before initView, so the user id and app version chosen in initData are then
        // replaced by whatever initView reads.
        initData();
        comment_news_mask = findViewById(R.id.comment_news_mask);
        news_title_bar = (RelativeLayout)findViewById(R.id.title_bar);
        UIHelper.initWindowByDrawble(this);
        // Posts the string event close_voice_view on the default EventBus for its subscribers.
        EventBus.getDefault().post("close_voice_view");
        initView();
        updateDayAndNight();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        // After the base day/night work, sets the comment mask background to mask_view_coclor.
        comment_news_mask.setBackgroundResource(R.color.mask_view_coclor);
    }

    @Override
    public void initView() {
        super.initView();
        intent = getIntent();
        // Intent extras read here are url (the page to load), shareurl, version, h5link and
        // shareFlag.
        lodePath = intent.getStringExtra("url");
        UserManager userManager = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper());
        User mUser = userManager.getUserInfo();
        // A stored logged-in user takes priority; otherwise the userid extra is used, and that may
        // be null.
        if (mUser != null){
            mUserId = mUser.getUserId();
        }else {
            mUserId = intent.getStringExtra("userid");
        }
        mShareUrl =intent.getStringExtra("shareurl");
        mAppVersion=intent.getStringExtra("version");
        mH5link= intent.getStringExtra("h5link");
        mShareFlag =intent.getStringExtra("shareFlag");
        // When the base class reports a load error, the retry switches back to the content view
        // and loads again with freshly built parameters.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {

                                       @Override
                                       public void onError() {
                                           showContent(BackGroundType.CONTENT);
                                           loadUrl();
                                       }
                                   }
        );
        // Title bar, progress bar and comment view must exist before initWebView and loadUrl.
        // initWebView hands mProgressBar to the chrome client, and loadUrl calls
        // updateCloseAndShareIcons on the title-bar views.
        initCommonNewsTitleBar();
        initProgressBar();
        initCommentView();
        initWebView();
        loadUrl();
    }

    @Override
    protected void initCommentView() {
        super.initCommentView();
        // Hides the reply button of the shared layout, since replies here start from the page
        // through onCommentReplyByType; the null check allows layouts without the button.
        View replyBtn= findViewById(R.id.reply_btn);
        if(replyBtn!=null){
            replyBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected CommentModel buildNewsCommentVo(User user) {
        // Fills in the content id and type the page sent through onInitNews. Integer.valueOf
        // throws NumberFormatException while mCommentId is still null or not numeric.
        CommentModel m = super.buildNewsCommentVo(user);
        m.setContentId(Integer.valueOf(mCommentId));
        m.setCommentType(mCommentType);
        return m;
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The 0 to 100 range matches the WebView progress values that WebChromeClientIndicator
        // feeds in.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    @Override
    public void initData() {
        super.initData();
        // With no news_detail extra the method returns early, leaving mContent, mUserId and
        // mAppVersion untouched.
        mDigest = (ContentDigestVo) getIntent().getSerializableExtra("news_detail");
        if (mDigest == null) {
            return;
        }
        mContent = new ContentDetailVo();
        mContent.setContentType(mDigest.getContentType());
        mContent.setContentId(mDigest.getContentId());
        mContent.setTitleImg(mDigest.getTitleImg());
        mContent.setShareUrl(mDigest.getH5Link());
        mContent.setTitle(mDigest.getTitle());

        // mUserId is still null here because initView has not run yet, so it falls back to the
        // configured user's id or an empty string.
        if(mUserId == null){
            User mUser = Config.getInstance().getUser(this);
            if(mUser != null){
                mUserId = mUser.getUserId();
            }else {
                mUserId = "";
            }
        }
        // Falls back to the installed version name when no version is set yet.
        if(mAppVersion == null){
            mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }
    }


    /**
     * Close is shown only when the WebView has history to go back to. Share visibility depends
     * only on mShareFlag, so both branches set it the same way. closeView is null-checked but
     * shareView is not, so initCommonNewsTitleBar must run first.
     */
    public void updateCloseAndShareIcons(){
        if(mWebView.canGoBack()){
            if(closeView!=null){
                closeView.setVisibility(View.VISIBLE);
            }
            if(mShareFlag!=null && mShareFlag.equals("0")){
                shareView.setVisibility(View.GONE);
            }else{
                shareView.setVisibility(View.VISIBLE);
            }
        }else{
            if(closeView!=null){
                closeView.setVisibility(View.GONE);
            }
            if(mShareFlag!=null && mShareFlag.equals("0")){
                shareView.setVisibility(View.GONE);
            }else{
                shareView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the address for one load from lodePath and loads it. Client parameters are added only
     * when isValidMomentUrl accepts the address; other addresses load as given. Any exception
     * while building parameters shows the error background instead of loading.
     */
    private void loadUrl() {
        showContent(BackGroundType.CONTENT);
        // 参数只拼接到本次加载的地址上，不改动原始地址
        String url = lodePath;
        if (url != null && !TextUtils.isEmpty(url)) {
            try {
                boolean flag = isValidMomentUrl(url);
                if (flag) {
                    // Without a stored login, the tourist id replaces mUserId. Whether mUserId is
                    // then empty decides between the parameter set with the encrypted user id and
                    // the one without it.
                    if (!(Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
                        mUserId = UserManager.TOURIST_ID;
                    }
                    // The first added parameter starts with '?' when the address has no query yet
                    // and with '&' otherwise. For example, a path ending in /a gets
                    // ?ostype=android..., while /a?id=7 gets &ostype=android....
                    if (-1 == url.indexOf("?")) {
                        if (mUserId == null || TextUtils.isEmpty(mUserId)) {
                            url += "?ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            url += "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    } else {
                        if (mUserId == null || TextUtils.isEmpty(mUserId)) {
                            url += "&ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            url += "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    }
                    // Night flag, token and voice area code are appended with '&' because the
                    // block above has already started the query. The voice area falls back to a
                    // fixed default when voice_choice is unset.
                    if (isNight) {
                        url += "&isNight=1";
                    }
                    url += "&pptoken=" + (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
                    url += "&voiceareacode=" + (String) SPUtils.get(this, "voice_choice", "湖南,长沙");

                }
                mWebView.loadUrl(url);
                // Refreshes the icons at once; MyWebViewClient refreshes them again when the page
                // starts and finishes.
                updateCloseAndShareIcons();
            } catch (Exception e) {
                e.printStackTrace();
                showContent(BackGroundType.DEFAULT_ERROR);
            }
        }

    }

    /**
     * Accepts the address only when it starts with one of Constant.VALID_MOMENT_URL_PREFIX and its
     * parsed host equals that prefix's host. The host check rejects an address that shares the
     * prefix text but continues the host name, such as prefix host a.b against address host a.bc.
     */
    private boolean isValidMomentUrl(String url) {
        String host = Uri.parse(url).getHost();
        for (int i = 0; i < Constant.VALID_MOMENT_URL_PREFIX.length; i++) {
            String prefix = Constant.VALID_MOMENT_URL_PREFIX[i];
            if (url.startsWith(prefix) && TextUtils.equals(Uri.parse(prefix).getHost(), host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up the title-bar icons. The base initTitleBar runs only when a digest was passed, and
     * the more button gets an empty listener.
     */
    protected void initCommonNewsTitleBar() {
        if (mDigest != null) {
            super.initTitleBar(mDigest.getContentId().toString());
        }
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the back key: it steps back in WebView history and
                // finishes when there is none.
                goBackOrFinish();
            }
        });
        collectView = (ImageView) findViewById(R.id.favorite);
        closeView =(ImageView) findViewById(R.id.close);
        refreshView =(ImageView)findViewById(R.id.refresh);
        shareView =(ImageView)findViewById(R.id.share);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes at once, skipping any remaining WebView history.
                H5VoiceDetailActivity.this.finish();
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the current WebView address as it is. loadUrl, by contrast, rebuilds the
                // parameters from lodePath.
                mWebView.reload();
            }
        });      collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to login through WebViewUtils.userLogin instead of toggling.
                if(!(Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)){
                    WebViewUtils.userLogin(H5VoiceDetailActivity.this,mWebView);
                }else {
                    // Logged-in users toggle through the page's collect() or cancelcollect(). From
                    // API 19 the result comes back through evaluateJavascript, JSON-encoded (the
                    // string "success" arrives quoted); below that only loadUrl is available and
                    // the page reports back through jsBridge. Results other than "success" and
                    // "failed" leave iscollect unchanged.
                    if (iscollect.equals("1")){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mWebView.evaluateJavascript("javascript:cancelcollect()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    if (s.equals("\"success\"")) {
                                        iscollect = "0";
                                        T.showShort(AppContext.getInstance(), "取消收藏", 2);
                                        collectView.setImageResource(R.drawable.icon_collect_h5_normal);
                                    } else if(s.equals("\"failed\"")){
                                        iscollect = "1";
                                        T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
                                    }
                                }
                            });
                        } else {
                            mWebView.loadUrl("javascript:cancelcollect()");
                        }
                    }else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mWebView.evaluateJavascript("javascript:collect()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    if (s.equals("\"success\"")) {
                                        iscollect = "1";
                                        T.showShort(AppContext.getInstance(), "收藏成功", 1);
                                        collectView.setImageResource(R.drawable.icon_collect_h5_focus);
                                    } else if(s.equals("\"failed\"")){
                                        iscollect = "0";
                                        T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);
                                    }
                                }
                            });
                        } else {
                            mWebView.loadUrl("javascript:collect()");
                        }
                    }
                }
            }

        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String h5Title;
                // Strips client parameters from the share address. Cutting one character before
                // ostype=android& also drops the preceding ? or &, so
                // page?id=5&ostype=android&userid=x becomes page?id=5. The trimmed value stays in
                // mShareUrl, so later taps find nothing to strip.
                if(mShareUrl != null && mShareUrl.contains("ostype=android&")){
                    L.i("mShareUrl" ,mShareUrl + "---修改前的的地址");
                    mShareUrl =mShareUrl.substring(0,mShareUrl.indexOf("ostype=android&")-1);

                }
                L.i("mShareUrl" ,mShareUrl + "---修改后的的地址");
                // mContent exists only when a digest was passed.
                if(mContent!=null){
                    mContent.setShareUrl(mShareUrl);
                }
                // An empty page title picks the overload that reads the WebView title itself
                // inside the dialog callback.
                h5Title = mWebView.getTitle();
                if (TextUtils.isEmpty(h5Title)){
                    findShare();
                }else{
                    findShare(h5Title);
                }

            }
        });
    }

    /**
     * Used by the back icon; onKeyDown repeats the same logic inline.
     */
    public void goBackOrFinish() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            this.finish();
        }
    }


    /**
     * mCommentHelperCallback is a field initializer, so it is already set when this runs from
     * onCreate. The page reaches the two objects registered below under the names
     * voiceWebInterface and jsBridge.
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        WebViewUtils.initWebView(this,mWebView,null,mCommentHelperCallback);
        WebViewUtils.addverifyWebInterface(mWebView,this);
        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClientIndicator(H5VoiceDetailActivity.this, mWebView, mProgressBar,null));
        mWebView.addJavascriptInterface(new voiceWebInterface(), "voiceWebInterface");
        mWebView.addJavascriptInterface(new WebInterface(), "jsBridge");
        // Downloads are not handled in the app; the address goes to whatever activity handles
        // ACTION_VIEW for it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }


    /**
     * Inflates h5_news_menu into a PopupMenu anchored at view. The item listener consumes every
     * click by returning true and does nothing else.
     */
    private void showMenu(View view) {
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

    /**
     * Places the popup below the title bar. y is the top of the visible frame plus
     * title_bar_height plus 3dp, and x is a 5dp inset from the right edge because of
     * Gravity.RIGHT. For example, frame top 72px, title bar 144px and density 3 give y = 72 + 144
     * + 9 = 225.
     */
    public void popUpMenu() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int y = rect.top + (int) getResources().getDimension(R.dimen.title_bar_height) + DensityUtils.dp2px(this, 3);
        int x = DensityUtils.dp2px(this, 5);

        View parentView = findViewById(R.id.title_bar);
        View view = getLayoutInflater().inflate(R.layout.h5_more_menu, null);
        // mCollect comes from the base class; when it is non-null, the favorite item shows the
        // selected icon and the collected text.
        if (mCollect != null) {
            ((ImageView) view.findViewById(R.id.favorite)).setImageResource(R.drawable.icon_collect_selected);
            ((TextView) view.findViewById(R.id.favorite_txt)).setText("已收藏");
        }
        int width = DensityUtils.dp2px(this, 210);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Focusable popup 210dp wide with wrapped height. The background drawable is set together
        // with setOutsideTouchable so that taps outside can dismiss it.
        mPopWind = new PopupWindow(view, width, height, true);
        mPopWind.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopWind.setOutsideTouchable(true);
        mPopWind.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopWind.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, x, y);

        // All four items route to this activity's onClick. Only refresh and browser are handled
        // there, so share and favorite just dismiss the popup.
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.favorite).setOnClickListener(this);
        view.findViewById(R.id.refresh).setOnClickListener(this);
        view.findViewById(R.id.browser).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses and drops the popup first, so every menu choice closes it.
        if (mPopWind != null && mPopWind.isShowing()) {
            mPopWind.dismiss();
            mPopWind = null;
        }
        switch (v.getId()) {
            // Hides the reply bar and rebuilds the address through loadUrl.
            case R.id.refresh:
                if (mReplyLayout != null) {
                    mReplyLayout.setVisibility(View.GONE);
                }
                loadUrl();
                break;
            case R.id.browser:
                // Opens the digest's h5 link in an outside app. An empty link does nothing, and a
                // failure to start the activity shows a toast.
                if (mDigest.getH5Link() == null || TextUtils.isEmpty(mDigest.getH5Link())) {
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mDigest.getH5Link()));
                    startActivity(intent);
                } catch (Exception e) {
                    T.showShort(this, "数据异常", 2);
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 网页评论相关的回调
     */
    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {
        @Override
        public void onCallReplyHidden(final String sHidden) {
            //webview回调不在UI线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only "1" hides and "0" shows the reply bar; any other value leaves it as it
                    // is.
                    if ("1".equals(sHidden)) {
                        mReplyLayout.setVisibility(View.GONE);
                    } else if ("0".equals(sHidden)) {
                        mReplyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        @Override
        public void onCallContent(final String contentId, final String title, final String content) {
        }

        @Override
        public void onInitNews(final String contentId,final String contentType) {

            // Stored for buildNewsCommentVo; both stay null until the page calls this.
            mCommentId=contentId;
            mCommentType=contentType;
        }

        @Override
        public void onCommentReply(final String contentId, final String replyCommentId, final String replyUserId, final String replyUserName) {
        }

        @Override
        public void onCommentReplyByType(final String contentId, final String replyCommentId, final String replyUserId,
                                         final String replyUserName, String replyCommentText, String commentType) {
            L.i("contentId:" + contentId + " replyCommentId:" + replyCommentId + " replyUserId:" + replyUserId + " replyUserName:" + replyUserName + " replyCommentText:" + replyCommentText+" commentType"+commentType);
            // A missing field from the page ends the reply silently.
            if (contentId == null || replyCommentId == null || replyUserId == null || replyUserName == null || replyCommentText == null || commentType == null) {
                return;
            }

            User user = Config.getInstance().getUser(H5VoiceDetailActivity.this);
            // Without a configured user, a retry tip is shown and no reply is started.
            if (user == null) {
                T.showShort(H5VoiceDetailActivity.this, getResources().getString(R.string.retry_tip), 2);
                return;
            }

            CommentModel comment = new CommentModel();
            // The user id and the three numeric fields from the page are parsed with
            // Integer.valueOf, which throws NumberFormatException on non-numeric text.
            comment.setCommentUserId(Integer.valueOf(user.getUserId()));
            comment.setCommentUserName(user.getUserName());
            comment.setContentId(Integer.valueOf(contentId));
            comment.setReplyCommentId(Integer.valueOf(replyCommentId));
            comment.setReplyUserId(Integer.valueOf(replyUserId));
            comment.setReplyUserName(replyUserName);
            comment.setReplyCommentText(replyCommentText);
            comment.setCommentType(commentType);
            // mDefaultReply and mNewsReplyCallback come from the base class; init starts the reply
            // flow.
            NewsReplyHelper newsReplyHelper = new NewsReplyHelper(H5VoiceDetailActivity.this, comment, mDefaultReply);
            newsReplyHelper.setCallback(mNewsReplyCallback);
            newsReplyHelper.init();
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist from API 11, hence the version check; mWebView is
        // null after onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the WebView and removes its child views before destroy. Nulling the field lets
        // later callbacks such as reloadH5 and onActivityResult see that the WebView is gone.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed whether the WebView goes back or the activity finishes.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * 供H5页面关闭界面及显示、关闭加载框
     */
     final class voiceWebInterface {

        /**
         * 供js调用的通知入口
         *
         * @param function 方法名
         * @param params   参数
         */
        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            // JavaScript interface calls arrive on a WebView thread, so the work is posted to the
            // UI thread. params is not read. Each call matches at most one of the three names, and
            // unknown names do nothing.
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
                }

            });

        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "voiceWebInterface";
        }

    }
    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    final class WebInterface {

        /**
         * 供js调用的通知入口
         *
         * @param function 方法名
         * @param params   参数
         */
        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // collectState copies params into iscollect as it is. Only "1" or "0" changes
                    // the icon, and a null params is ignored.
                    if ("collectState".equals(function)) {
                        if (params != null) {
                            iscollect =params;
                            if(iscollect.equals("1")){
                                collectView.setImageResource(R.drawable.icon_collect_h5_focus);
                            }else if(iscollect.equals("0")){
                                collectView.setImageResource(R.drawable.icon_collect_h5_normal);
                            }
                        }
                    } else if ("collectResult".equals(function)) {
                        // These compare plain success and failed strings, unlike the quoted values
                        // that evaluateJavascript returns; any other value changes nothing.
                        if (params.equals("success")) {

                            iscollect = "1";
                            T.showShort(AppContext.getInstance(), "收藏成功", 1);
                            collectView.setImageResource(R.drawable.icon_collect_h5_focus);
                        } else if (params.equals("failed")){
                            iscollect="0";
                            T.showShort(AppContext.getInstance(), "收藏失败，请重试", 0);
                        }
                    } else if ("offcollectResult".equals(function)) {
                        if (params.equals("success")) {
                            iscollect = "0";
                            T.showShort(AppContext.getInstance(), "取消收藏", 2);
                            collectView.setImageResource(R.drawable.icon_collect_h5_normal);
                        } else if(params.equals("failed")){
                            iscollect = "1";
                            T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
                        }

                    } else if ("reloadH5".equals(function)) {
                        if(mWebView!=null){
                            loadUrl();
                        }
                    }
                }

            });

        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "jsBridge";
        }

    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Kept so the client callbacks can check isFinishing and show the error background.
         */
        private BaseCtrlActivity mActivity;
        public MyWebViewClient(BaseCtrlActivity activity) {
            this.mActivity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for .mp4 addresses stops the WebView from loading them, and nothing
            // else is started.
            if (url.endsWith(".mp4")) {
                return true;
            }

            // apk addresses go to an outside ACTION_VIEW handler. tel: and the wap pay scheme do
            // the same but log ActivityNotFoundException instead of throwing. Each returns true so
            // the WebView does not load them itself; other addresses return false and load in
            // place.
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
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
        public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
            // Replaces the failed page with about:blank and shows the error background; skipped
            // when the activity is finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("about:blank");
                        mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                    }
                });
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished about:blank, as loaded by onReceivedError, keeps the error background
            // shown.
            if (url != null && url.equals("about:blank")) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.showContent(BackGroundType.DEFAULT_ERROR);
                }
            }
            // Runs on every finished page, asking it to pass its title element's contentid
            // attribute to window.HtmlViewer.showHTML. It then refreshes the icons now that the
            // history may include this page.
            view.loadUrl("javascript:window.HtmlViewer.showHTML(document.getElementsByTagName('title')[0].getAttribute('contentid'));");
            updateCloseAndShareIcons();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateCloseAndShareIcons();
            // Hidden while a page loads; onPageFinished calls updateCloseAndShareIcons again, which shows it
            // when there is history.
            if(closeView!=null){
                closeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * Drives mProgressBar from load progress and serves file-chooser requests from the page. A
     * wrapped WebChromeClient, if given, gets the same progress and title events; initWebView
     * passes null, so no delegation happens here.
     */
    public class WebChromeClientIndicator extends WebChromeClient {
        private Activity mActivity;
        private WebView mWebView;
        private ProgressBar mProgressBar;
        WebChromeClient mWebChromeClient;

        public WebChromeClientIndicator(Activity activity, WebView webView, ProgressBar progressBar, WebChromeClient mWebChromeClient) {
            super();
            this.mActivity = activity;
            this.mWebView = webView;
            this.mProgressBar = progressBar;
            this.mWebChromeClient = mWebChromeClient;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Ignores progress once the activity is finishing.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            if (mWebChromeClient != null) {
                mWebChromeClient.onProgressChanged(view, newProgress);
            }

            // At 100 the bar is filled and faded out over 500 ms, then reset to 0 and hidden. Any
            // lower value shows the bar at that value, so 40 followed by 100 shows 40 and then
            // fades out.
            if (100 == newProgress) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setProgress(100);
                        AlphaAnimation amin = new AlphaAnimation(1.0F, 0.0F);
                        amin.setDuration(500L);
                        amin.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                                mProgressBar.clearAnimation();
                                mProgressBar.setProgress(0);
                                mProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        mProgressBar.startAnimation(amin);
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

        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);

            // Non-empty titles go to the activity if it implements OnReceivedTitleListener; this
            // happens before the isFinishing check.
            if (s != null && !TextUtils.isEmpty(s) && mActivity != null && mActivity instanceof OnReceivedTitleListener) {
                ((OnReceivedTitleListener) mActivity).onReceivedTitle(view, s);
            }
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(view, s);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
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

        /**
         * From API 21 the chooser arrives here. It replaces any pending callback and returns true,
         * so the answer comes later from onActivityResult under request code 530.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = uploadMsg;
            selectImage(530);
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10110 returns the scan result to the page through callbackScanResult, and a
        // missing intent sends the string 0. For example, a result of it's is passed inside the
        // quotes as it\'s.
        if (requestCode == 10110) {

            if (data != null) {
                String url = data.getStringExtra("result_content");
                // 转义后再放入js字符串，避免扫码内容被当作脚本执行
                if (url != null) {
                    url = url.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                }
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:callbackScanResult('" + url + "')");
                }

            } else {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:callbackScanResult('0')");
                }
            }
        }

        // The upload handling below needs a pending callback; scan results and other requests stop
        // here.
        if (mUploadMessage == null && mUploadCallbackAboveL == null) return;

        if (requestCode == 529) {
            // The older callback receives null when nothing usable was picked and is cleared
            // either way.
            Uri result = afterChosePic(data);
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == 530) {
            try {
                Uri result = afterChosePic(data);
                // A null result answers with an empty array so the page's chooser completes. A
                // picked image answers with a one-element array, and an exception answers null.
                if (result == null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
                    mUploadCallbackAboveL = null;
                } else if (mUploadCallbackAboveL != null && result != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                }

            } catch (Exception e) {
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = null;
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns the picked image into a compressed copy and returns a file Uri for it. It returns null
     * when no intent came back, no file path is found for the picture or compressing fails.
     * compressPath must already hold the temp path set by selectImage.
     */
    private Uri afterChosePic(Intent data) {
        if (data == null) return null;
        String path = getRealFilePath(data.getData());
        if (path == null) return null;
        // type is the text after the last dot, for example jpg for a picked IMG_1.jpg.
        String[] types = path.split("\\.");
        String type = null;
        if (types != null) {
            type = types[types.length - 1];
        }

        //压缩图片
        if (type != null) {
            String fileName = StringUtils.creatFileName();
            // Keeps compressPath up to its first dot, then adds a fresh name and the picked
            // extension. For example, .../QWB/temp/compress.png becomes .../QWB/temp/compress,
            // then the generated name, then .jpg.
            compressPath = compressPath.split("\\.")[0] + fileName + "." + type;
        }
        File newFile = null;
        try {
            // The compressed copy is written to compressPath. Any failure counts as no file, so
            // the caller answers with null.
            newFile = FileUtils.compressFile(path, compressPath, 500);
        } catch (Exception e) {
            e.printStackTrace();
            newFile = null;
        }
        return newFile == null ? null : Uri.fromFile(newFile);
    }

    @Override
    public String getRealFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String data = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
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
     * Creates the QWB/temp folder under external storage and removes an old compress.png, then
     * opens the image picker. requst_code is 529 or 530 so that onActivityResult answers the
     * matching callback; afterChosePic later renames the compressPath set here.
     */
    private void selectImage(int requst_code) {
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File path = new File(compressPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        compressPath += File.separator + "compress.png";
        File file = new File(compressPath);
        if (file.exists()) {
            file.delete();
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requst_code);
    }


    /**
     * Builds a ShareDialog whose callback shares the current WebView title and mShareUrl. With no
     * share address, a retry tip is shown instead. Otherwise a news_share analytics event is
     * recorded, and the image path points at moment_logo_v3.png in the app cache directory.
     */
    public void findShare(){
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            @Override
            public void onCallBack(int id) {
                if(mShareUrl == null || mShareUrl.isEmpty()){
                    String oopsl = AppContext.getInstance().getResources().getString(R.string.retry_tip);
                    T.show(AppContext.getInstance(), oopsl, Toast.LENGTH_LONG);
                }else{
                    MobclickAgent.onEvent(H5VoiceDetailActivity.this,"news_share");
                    String text = AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name);
                    //用本地图片分享
                    String url = getApplication().getCacheDir()+ File.separator+"moment_logo_v3.png";
                    // Any other id does nothing.
                    switch(id){
                        // Each target sets mShareType and passes MomnetShare.noImgShare the title
                        // as both title and text, along with the cached logo path and the share
                        // address.
                        case ShareDialog.CMD_SHARE_TO_WECHAT: //微信好友
                            mShareType = "SHARE_WXF";
                            String wechatTitle = mWebView.getTitle() == null ? mWebView.getTitle() : mWebView.getTitle();
                            MomnetShare.noImgShare(Wechat.NAME, H5VoiceDetailActivity.this, wechatTitle, wechatTitle, url, mShareUrl);

                            break;
                        case ShareDialog.CMD_SHARE_TO_FRIENDS: //微信朋友圈
                            mShareType = "SHARE_WXP";
                            String momentsTitle = mWebView.getTitle() == null ? mWebView.getTitle() : mWebView.getTitle();
                            MomnetShare.noImgShare(WechatMoments.NAME, H5VoiceDetailActivity.this, momentsTitle, momentsTitle, url, mShareUrl);
                            break;
                        case ShareDialog.CMD_SHARE_TO_SINA: //新浪微博
                            mShareType = "SHARE_WB";
                            String sinaWeiboTitle = mWebView.getTitle();
                            if (sinaWeiboTitle == null){
                                sinaWeiboTitle = "【" + mWebView.getTitle() + mShareUrl + "】(分享自@" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name)+ "客户端)";
                            }
                            MomnetShare.noImgShare(SinaWeibo.NAME, H5VoiceDetailActivity.this, sinaWeiboTitle, sinaWeiboTitle,url, mShareUrl);
                            break;
                        case ShareDialog.CMD_SHARE_TO_QQ: //QQ
                            mShareType = "SHARE_QQ";
                            String qqshareTitle = mWebView.getTitle();
                            MomnetShare.noImgShare(QQ.NAME, H5VoiceDetailActivity.this, qqshareTitle, qqshareTitle, url, mShareUrl);
                            break;

                    }
                }
            }
        });
    }
    /**
     * Same flow as findShare(), except that every target uses the h5Title captured when the share
     * icon was tapped rather than reading the WebView title inside the callback.
     */
    public void findShare(final String h5Title){
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            @Override
            public void onCallBack(int id) {
                if(mShareUrl == null || mShareUrl.isEmpty()){
                    String oopsl = AppContext.getInstance().getResources().getString(R.string.retry_tip);
                    T.show(AppContext.getInstance(), oopsl, Toast.LENGTH_LONG);
                }else{
                    MobclickAgent.onEvent(H5VoiceDetailActivity.this,"news_share");
                    String text = AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name);
                    //用本地图片分享
                    String url = getApplication().getCacheDir()+ File.separator+"moment_logo_v3.png";
                    switch(id){
                        case ShareDialog.CMD_SHARE_TO_WECHAT: //微信好友
                            mShareType = "SHARE_WXF";
                            MomnetShare.noImgShare(Wechat.NAME, H5VoiceDetailActivity.this, h5Title, h5Title, url, mShareUrl);

                            break;
                        case ShareDialog.CMD_SHARE_TO_FRIENDS: //微信朋友圈
                            mShareType = "SHARE_WXP";
                            MomnetShare.noImgShare(WechatMoments.NAME, H5VoiceDetailActivity.this, h5Title, h5Title, url, mShareUrl);
                            break;
                        case ShareDialog.CMD_SHARE_TO_SINA: //新浪微博
                            mShareType = "SHARE_WB";
                            String sinaWeiboTitle = h5Title;
                            if (sinaWeiboTitle == null){
                                sinaWeiboTitle = "【" + h5Title + mShareUrl + "】(分享自@" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name)+ "客户端)";
                            }
                            MomnetShare.noImgShare(SinaWeibo.NAME, H5VoiceDetailActivity.this, sinaWeiboTitle, sinaWeiboTitle,url, mShareUrl);
                            break;
                        case ShareDialog.CMD_SHARE_TO_QQ: //QQ
                            mShareType = "SHARE_QQ";
                            MomnetShare.noImgShare(QQ.NAME, H5VoiceDetailActivity.this, h5Title, h5Title, url, mShareUrl);
                            break;

                    }
                }
            }
        });
    }
    /**
     * The empty body replaces the base implementation with one that does nothing for this screen.
     */
    @Override
    protected void initFinishGesture() {
    }
}
