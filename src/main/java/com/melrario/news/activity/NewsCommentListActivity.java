/*
 * Shows the comment list for one news item in a WebView and lets the user post new comments or
 * reply to existing ones. onCreate builds the views through initView, then initData resolves the
 * content id from the intent, links the page to a NewsCommentHelper, and calls loadUrl to build
 * the page address. Replies are written through NewsReplyHelper, whose mReplyCallback reloads the
 * page after a successful send or keeps unsent text as the draft shown in mReplyBox. mLoadSuccess
 * is shared by MyWebViewClient and the retry listener, so a failed load keeps the error background
 * until a retry.
 */
package com.melrario.news.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.bean.CommentModel;
import com.melrario.news.bean.NewsCommentVo;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.NewsReplyHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.ylwr.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * mContent, mDefaultReply, isNight, showContent, setReplyDraft, hideInput and checkVoice are not
 * declared here and come from BaseNewsActivity.
 */
public class NewsCommentListActivity extends BaseNewsActivity {

    private static final String TAG = "NewsCommentListActivity";
    private WebView mWebView;
    private TextView mTitle;
    private RelativeLayout back;
    /**
     * Zero means no content id: initData closes the activity when neither intent extra supplies
     * one, and the reply box refuses to open while it is zero.
     */
    private int mContentId = 0;
    private ProgressBar mProgressBar;
    /**
     * Cleared by onReceivedError and set back by the retry listener; onPageFinished only shows the
     * content while it is true, so the about:blank load after an error does not hide the error
     * background.
     */
    private boolean mLoadSuccess = true;
    private boolean mShowLoadingDlg = true;
    private NewsCommentVo mComment;
    private LinearLayout button_bottom, reply_bottom_layout;
    private TextView mReplyBox, mReplyTxt;
    private RelativeLayout reply_btn;
    private View mReplyLayout;
    private ImageView title_back_img;
    private View comment_mask;
    private ContentDetailVo mNewsDetail;
    private LinearLayout reply_layout;
    private View news_reply_separator_line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views by id.
        setContentView(R.layout.activity_news_comment_list);
        UIHelper.initWindowByDrawble(this);
        // initView must run before initData, because the comment helper is given mWebView and
        // initData writes to mTitle.
        initView();
        comment_mask = findViewById(R.id.comment_mask);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        reply_layout = (LinearLayout) findViewById(R.id.reply_layout);
        news_reply_separator_line = findViewById(R.id.news_reply_separator_line);
        reply_btn = (RelativeLayout) findViewById(R.id.reply_btn);
        initData();
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();

    }

    @Override
    protected void initData() {
        super.initData();
        // A full detail object takes precedence: its id is used, and it is also stored as mContent
        // for the base class.
        mNewsDetail = (ContentDetailVo) getIntent().getSerializableExtra("news_detail");
        if (mNewsDetail != null) {
            mContent = mNewsDetail;
            mContentId = mNewsDetail.getContentId();
        } else {
            // Fallback when only a numeric id is passed instead of the detail object.
            mContentId = getIntent().getIntExtra("news_detail_id", 0);
            if (mContentId == 0){
                // Without an id there is nothing to load, so the screen is closed.
                finish();
            }
        }
        // The helper is not kept in a field; it connects the page in mWebView to these callbacks,
        // through which the page asks for a reply to a comment or toggles the reply bar.
        new NewsCommentHelper(this, mWebView, new NewsCommentHelper.Callback() {
            @Override
            public void onCommentReply(String contentId, String replyCommentId, String replyUserId, String replyUserName) {
                L.i("contentId:" + contentId + " replyCommentId:" + replyCommentId + " replyUserId:" + replyUserId + " replyUserName:" + replyUserName);
                // All three reply identifiers must be non-empty; TextUtils.isEmpty already treats
                // null as empty, so any missing value shows a toast and stops here.
                if (replyCommentId == null || TextUtils.isEmpty(replyCommentId) || replyUserId == null || TextUtils.isEmpty(replyUserId) || replyUserName == null || TextUtils.isEmpty(replyUserName)) {
                    T.showShort(NewsCommentListActivity.this, "数据异常", 2);
                    return;
                } else {
                    // Integer.valueOf throws NumberFormatException for non-numeric ids such as
                    // "abc"; the catch below turns that into the same data-error toast.
                    try {
                        // A reply needs a logged-in user; without one the retry tip is shown and
                        // no editor opens.
                        User user = Config.getInstance().getUser(NewsCommentListActivity.this);
                        if (user == null) {
                            T.showShort(NewsCommentListActivity.this, getResources().getString(R.string.retry_tip), 2);
                            return;
                        }
                        CommentModel mComment = new CommentModel();
                        mComment.setCommentUserId(Integer.valueOf(user.getUserId()));
                        mComment.setCommentUserName(user.getNickName());
                        mComment.setContentId(mContentId);
                        mComment.setReplyCommentId(Integer.valueOf(replyCommentId));
                        mComment.setReplyUserId(Integer.valueOf(replyUserId));
                        mComment.setReplyUserName(replyUserName);

                        // mDefaultReply carries any earlier unsent draft into the reply editor.
                        NewsReplyHelper mHelper = new NewsReplyHelper(NewsCommentListActivity.this, mComment, mDefaultReply);
                        mHelper.setCallback(mReplyCallback);
                        mHelper.init();

                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showShort(NewsCommentListActivity.this, "数据异常", 2);
                    }
                }
            }

            @Override
            public void onCallReplyHidden(final String sHidden) {
                // The change is posted to the UI thread in case the call arrives from another
                // thread, since view visibility may only be changed on the main thread.
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Values other than "1" and "0" leave the reply bar as it is.
                        if ("1".equals(sHidden)) { // 隐藏
                            mReplyLayout.setVisibility(View.GONE);
                        } else if ("0".equals(sHidden)) { // 显示
                            mReplyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onCallContent(String sTitle,String sAuthor, String sBody) {

            }

            @Override
            public void onInitNews(String sContent, String sLiveRoomId) {
                // 不处理
            }

			@Override
			public void onCommentReplyByType(String sContentId,
					String sReplyCommentId, String sReplyUserId,
					String sReplpuUserName, String sCommentType,
					String sDefaultText) {
			}
        });
        mTitle.setText("评论");
        loadUrl();

    }

    /**
     * 填充webview
     */
    private void loadUrl() {

        // Stays empty when nobody is logged in, in which case the userid parameter is left out.
        String userId = "";
        String sContentId = mContentId + "";

        User user = Config.getInstance().getUser(this);
        if (user != null) {
            // The value from UserInfoUtils.getAESEncryptUserID is sent, not the raw
            // user.getUserId().
            userId = UserInfoUtils.getAESEncryptUserID();
        }
        try {

            // The parameters come out in HashMap iteration order, not in the order they are put.
            Map<String, String> params = new HashMap<>();
            params.put("contentid", sContentId);

            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userid", userId);
            }

            params.put("ostype", "android");
            params.put("appversion", AppUtils.getVersionName(AppContext.getInstance()));

            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each value is URL-encoded as UTF-8 and followed by '&'; for example, content id
                // 42 gives "contentid=42&" before trimming.
                postData.append(param.getKey()).append('=').append(URLEncoder.encode(
                        param.getValue(), "utf-8")).append('&');
            }
            // Drops the trailing '&'. The map always holds at least contentid, ostype and
            // appversion, so the builder is never empty here.
            postData.deleteCharAt(postData.length() - 1);
            // A stored preference, false by default, chooses between the HTTPS prefix and the
            // plain one.
            boolean https = (Boolean) SPUtils.get(this, "my_comment_https",false);

            String url = "";

            if(https){
                url = Constant.COMMENT_URL_PREFIX_HTTPS
                        + postData.toString();
            }else {
                url = Constant.COMMENT_URL_PREFIX
                        + postData.toString();
            }

            // The token is appended after the encoded block and is not itself encoded; when no
            // token is stored, the URL ends in "&pptoken=" with an empty value.
            url = url + "&pptoken=" + (String) SPUtils.get(AppContext.getInstance(),"user_token","");

            // Passes the current night mode to the page.
            if (isNight) {
                url += "&isNight=1";
            }
            mWebView.loadUrl(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The title bar, progress bar and WebView are set up first, so the lookups and listeners
        // below find them ready.
        initTitleBar();
        initProgressBar();
        initWebView();

        mReplyLayout = findViewById(R.id.news_reply);
        mReplyBox = (TextView) findViewById(R.id.reply_box);
        // Tapping the reply box starts a new top-level comment with no reply target, but only when
        // a user is logged in and a content id is known.
        mReplyBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                User user = Config.getInstance().getUser(NewsCommentListActivity.this);
                if (user != null&& mContentId != 0) {
                    CommentModel mComment = new CommentModel();
                    mComment.setCommentUserId(Integer.valueOf(user.getUserId()));
                    mComment.setCommentUserName(user.getNickName());
                    mComment.setContentId(mContentId);

                    NewsReplyHelper mHelper = new NewsReplyHelper(NewsCommentListActivity.this, mComment, mDefaultReply);
                    mHelper.init();
                    mHelper.setCallback(mReplyCallback);
                } else {
                    T.showShort(NewsCommentListActivity.this, getResources().getString(R.string.retry_tip), 2);
                }
            }
        });
        button_bottom = (LinearLayout) findViewById(R.id.button_bottom);
        // The default bottom bar is hidden and the reply bar is shown in its place.
        button_bottom.setVisibility(View.GONE);
        reply_bottom_layout = (LinearLayout) findViewById(R.id.reply_bottom_layout);
        reply_bottom_layout.setVisibility(View.VISIBLE);
        mReplyTxt = (TextView) findViewById(R.id.reply_list_activity);
        mReplyTxt.setVisibility(View.VISIBLE);
        // This button returns to the article by closing this screen.
        mReplyTxt.setText("原文");

        mReplyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // Retry after a load error: restore the default background, clear the failure flag, then
        // rebuild and load the URL again.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BackGroundType.DEFAULT);
                mLoadSuccess = true;
                loadUrl();
            }
        });
    }

    /**
     * The bar starts hidden, at 0 of a maximum of 100.
     */
    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.GONE);
    }

    private void initWebView() {
        // 载入WebView控件
        mWebView = (WebView) findViewById(R.id.webview);

        mWebView.getSettings().setJavaScriptEnabled(true); // 允许JS脚本
        // Initial scale 1, together with the wide viewport and overview mode, fits the page to the
        // screen width.
        mWebView.setInitialScale(1);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        WebSettings settings = mWebView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDefaultFontSize(15);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Mixed-content mode exists only from API 21 on; compatibility mode lets an HTTPS page
        // load some HTTP resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebViewUtils.addverifyWebInterface(mWebView, this);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new UIHelper.WebChromeClientIndicator(this, mWebView, null, null));
    }

    @Override
    protected void initTitleBar() {
        RelativeLayout mvp = (RelativeLayout) findViewById(R.id.title_bar);
        findViewById(R.id.favorite_layout).setVisibility(View.GONE);
        findViewById(R.id.share).setVisibility(View.GONE);
        mTitle = (TextView) findViewById(com.ms.banner.R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden, emptied and destroyed before super.onDestroy, and the field is
        // set to null so that the delayed reload in mReplyCallback finds null and does nothing.
        if (null != mWebView) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }


    /**
     * Sends some links to outside apps and records load failures in mLoadSuccess.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {  //拨打电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) { //微信支付

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }else if (url.endsWith(".mp4")) { //播放视频
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // All other URLs load inside the WebView.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Loading about:blank replaces the WebView's built-in error page; the onPageFinished
            // call for it has no effect because mLoadSuccess is now false.
            view.loadUrl("about:blank");// 避免出现默认的错误界面
            mLoadSuccess = false;
            showContent(BackGroundType.DEFAULT_ERROR);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mLoadSuccess) {
                showContent(BackGroundType.CONTENT);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops any page with a certificate error from loading.
            handler.cancel();
        }
    }


    /**
     * Receives the outcome of the reply editor from both entry points, the reply box and the
     * page's reply request.
     */
    private NewsReplyHelper.Callback mReplyCallback = new NewsReplyHelper.Callback() {

        @Override
        public void onResult(boolean sendState, String text) {
            if (sendState) {
                // After a successful send the page is reloaded through JavaScript one second later
                // and scrolled to the top, while the draft is cleared at once.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShowLoadingDlg = false;
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:window.location.reload( true )");
                            mWebView.scrollTo(0, 0);
                        }
                    }
                }, 1000l);
                mDefaultReply = "";
                setReplyDraft(mReplyBox, mDefaultReply);
            } else {
                // A failed send keeps the typed text as the draft, so it is offered again next
                // time.
                mDefaultReply = text;
                setReplyDraft(mReplyBox, mDefaultReply);
            }

        }

        @Override
        public void onDismiss(String draft, boolean hasRecord, int recordDuration) {
            // Closing the editor saves any remaining text as the draft and, if a voice note was
            // recorded, passes its duration to checkVoice.
            hideInput();
            mDefaultReply = draft;
            setReplyDraft(mReplyBox, mDefaultReply);
            if (hasRecord) {
                checkVoice(recordDuration);
            }

        }
    };
}
