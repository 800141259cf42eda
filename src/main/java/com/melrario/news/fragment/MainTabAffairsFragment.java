/*
 * Hosts the discover tab as a WebView page and adapts it to the app's day or night theme.
 * onCreateView inflates the layout only once, then initView wires the error view, the progress bar
 * and the WebView, and initWebView ends with the first loadUrl. loadUrl adds user and device query
 * parameters when the URL matches a known prefix, and keeps a day and a night variant of the
 * result. onResume reads the stored theme again and either calls a page script or loads the other
 * variant, based on the shared fields nightIndex, isFinished, dayFindUrl and nightFindUrl. Pages
 * call back through the "jsBridge" interface to open links in a detail activity.
 */
package com.melrario.news.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.UserManager;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.ylwr.R;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 */
public class MainTabAffairsFragment extends BaseCtrlFragment {

    /**
     * Cached root view; because onCreateView inflates only while this is null, the WebView and its
     * loaded page survive when the fragment's view is recreated.
     */
    private View mView;
    private FragmentActivity activity;

    private String mUserId;
    private String mAppVersion;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private View findError;
    private LinearLayout drawer_layout;
    private ImageView mDefaultBackroundErrorImage;
    /**
     * Start page, loaded during WebView setup and again whenever the user taps the error view.
     */
    private String findLink = "http://momenttest.portal.example/zw/moment_zw.html";
    private long timeout = 10000;
    private Timer timer;
    /**
     * Message code 1 shows the reload view; every message is then passed to the default handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                findError.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };
    private RelativeLayout find_title_bg;
    private TextView find_title_bg_tv;
    private String mCommentType;
    private String mCommentId;
    /**
     * Share flag forwarded to the detail activity; it falls back to "1" whenever a page's
     * openH5Link call omits it.
     */
    private String mShareFlag = "1";
    private String mH5link = "";
    private boolean isNight;
    /**
     * Both variants are written by loadUrl, and onResume reloads one of them when the theme has
     * changed.
     */
    private String dayFindUrl;
    private String nightFindUrl;
    /**
     * -1 means no URL has been loaded yet, 0 means the day variant is loaded and 1 the night
     * variant.
     */
    private int nightIndex = -1;
    /**
     * Set only in onPageFinished and never cleared here, so it records that at least one page has
     * finished loading.
     */
    private boolean isFinished = false;

    @Override
    protected void initView(View view) {
        drawer_layout = (LinearLayout) mView
                .findViewById(R.id.drawer_layout);
        findError = mView.findViewById(R.id.find_error);
        mDefaultBackroundErrorImage = (ImageView) mView.findViewById(R.id.default_background_image_error);
        initProgressBar();
        initWebView();
        // Tapping the error view retries the start page and hides the error view until the next
        // failure.
        findError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(findLink);
                findError.setVisibility(View.GONE);
            }
        });
        super.initView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initView runs, so the first loadUrl already picks the matching day or night
        // URL.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_affairs, container, false);
            find_title_bg = (RelativeLayout) mView.findViewById(R.id.find_title_bg);
            find_title_bg_tv = (TextView) mView.findViewById(R.id.find_title_bg_tv);
            initView(mView);
            updateDayAndNight();
        }
        // Runs on every view creation, including when the cached view is returned.
        if (find_title_bg != null) {
            AppUtils.setViewHeight(find_title_bg, getActivity());
        }
        return mView;
    }

    /**
     * Needs the views found in onCreateView and initView, so it must not run before the first
     * inflation.
     */
    public void updateDayAndNight() {
        if (isNight) {
            find_title_bg.setBackgroundResource(R.drawable.main_news_header_bg_night);
            find_title_bg_tv.setTextColor(0xff7e7e7e);
            mWebView.setBackgroundResource(R.color.white_night);
            mDefaultBackroundErrorImage.setImageResource(R.drawable.reload_night);
            drawer_layout.setBackgroundResource(R.drawable.image_holder_vision_background_night);
        } else {
            find_title_bg.setBackgroundResource(R.drawable.main_news_header_bg);
            find_title_bg_tv.setTextColor(0xffffffff);
            mWebView.setBackgroundResource(R.color.white);
            mDefaultBackroundErrorImage.setImageResource(R.drawable.reload);
            drawer_layout.setBackgroundResource(R.drawable.image_holder_vision_background);
        }
    }

    public void initData() {
        activity = getActivity();
        // Each value is filled only while null; a value loadUrl writes into mUserId (the tourist
        // id) is therefore kept for later calls.
        if (mUserId == null) {
            User user = Config.getInstance().getUser(activity);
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
     * 初始化进度条
     */
    private void initProgressBar() {
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        // Progress values from onProgressChanged run from 0 to 100, matching this maximum.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    /**
     * 初始化WebView
     */
    public void initWebView() {
        mWebView = (WebView) mView.findViewById(R.id.find_webview);
        // The app cache limit set below works out to 1024 * 1024 * 8 = 8,388,608 bytes, stored in
        // the app's cache directory.
        WebSettings webSettings = mWebView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);

        //设置支持缩放
        webSettings.setSupportZoom(true);

        //设置支持js本地储存
        webSettings.setDomStorageEnabled(true);
        //设置缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

        // 设置缓存路径、文件访问与缓存
        String appCachePath = AppContext.getInstance().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        //播放音频，多媒体需要用户手动？设置为false为可自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        //在安卓5+的系统中,兼容模式下HTTPS页面可加载HTTP图片等内容，但不加载HTTP脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 覆写一些方法
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for every URL, which tells the WebView the host handled it, so no
                // link loads inside this WebView; only tel:, the WeChat pay scheme and .apk links
                // are passed to the system.
                try {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.endsWith(".apk")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides any earlier error view so it does not cover the new page.
                mProgressBar.setVisibility(View.VISIBLE); // 开始加载网页时显示进度条
                findError.setVisibility(View.GONE);
                timer = new Timer();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE); // 网页加载结束时隐藏进度条
                isFinished = true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                findError.setVisibility(View.VISIBLE);
                T.showShort(getContext(), "加载失败，请检查网络", 0);
                L.d(description + "----------------------------by findView");

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The newer callback shows the error view only when the page itself fails; failed
                // images or scripts are just logged.
                if (request.isForMainFrame()) {
                    findError.setVisibility(View.VISIBLE);
                    T.showShort(getContext(), "加载失败，请检查网络", 0);
                }
                L.d(error.toString() + "----------------------------by findView");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                L.d(errorResponse.toString() + "----------------------------by findView");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        // 当webview中需要下载东西的时，会触发DownloadListener
        // 此处将下载链接交给系统打开
        mWebView.setDownloadListener(new DownloadListener() {

            // Hands the download URL to the system as a view intent, and logs the failure when no
            // app can open it.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // 覆写一些方法
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mProgressBar.setProgress(progress);
                mProgressBar.setVisibility(View.VISIBLE);
                // The bar is shown on each update and hidden once the page reports 100 percent.
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);

            }

        });

        //添加js调用本地方法
        mWebView.addJavascriptInterface(new FindWebInterface(), "jsBridge");
        //验证码js
        WebViewUtils.addverifyWebInterface(mWebView, getActivity());
        // Runs last, so the clients and interfaces above are already in place for the first load.
        loadUrl(findLink);
    }

    private void loadUrl(String url) {
        // Ensures mUserId and mAppVersion are set before they go into the query string.
        initData();
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            boolean isOur = false;
            // Only URLs starting with one of the configured prefixes get the extra parameters; any
            // other URL is loaded as given.
            for (int i = 0; i < Constant.VALID_MOMENT_URL_PREFIX.length; i++) {
                if (url.startsWith(Constant.VALID_MOMENT_URL_PREFIX[i])) {
                    isOur = true;
                    break;
                }
            }
            if (isOur) {
                // When logged out, the tourist id replaces the user id, so the userid parameter is
                // still sent.
                if (!(boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
                    mUserId = UserManager.TOURIST_ID;
                }
                // The separator depends on whether the URL already has a query: a matching URL
                // without "?" becomes "url?ostype=android&userid=...&appversion=...&uuid=...",
                // while one with "?" gets the same parameters after "&".
                if (-1 == url.indexOf("?")) {
                    if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                        url += "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() +
                                "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    } else {
                        url += "?ostype=android&appversion=" + mAppVersion +
                                "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    }
                } else {
                    if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                        url += "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() +
                                "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    } else {
                        url += "&ostype=android&appversion=" + mAppVersion +
                                "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                    }
                }
                // The stored token is appended to every matching URL, and the parameter is left
                // empty when no token is stored.
                url += "&pptoken=" + ((String) SPUtils.get(AppContext.getInstance(), "user_token", ""));
            }
            dayFindUrl = url;
            // The night variant is the day URL plus one extra parameter, so the two differ only in
            // that flag.
            nightFindUrl = dayFindUrl + "&isNight=1";
            String targetUrl = dayFindUrl;
            if (isNight) {
                targetUrl = nightFindUrl;
                nightIndex = 1;
            } else {
                nightIndex = 0;
            }
            mWebView.loadUrl(targetUrl);
        } catch (Exception e) {
            e.printStackTrace();
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme may have changed elsewhere while this tab was hidden, so it is read again on
        // each resume.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        updateDayAndNight();
        if (mWebView != null) {
            // Registers the verification script interface again on every resume.
            WebViewUtils.addverifyWebInterface(mWebView, getActivity());
        }
        if (isNight) {
            // When the loaded variant already matches the theme, the page is not reloaded; if it
            // has finished loading, its resetImgPosition script is called instead.
            if (nightIndex == 1) {
                if (mWebView != null && isFinished) {
                    mWebView.loadUrl("javascript:resetImgPosition()");
                }
            } else {
                // nightIndex != -1 makes sure loadUrl has run and filled nightFindUrl before this
                // variant is loaded.
                if (mWebView != null && nightIndex != -1 && nightFindUrl != null && !TextUtils.isEmpty(nightFindUrl)) {
                    mWebView.loadUrl(nightFindUrl);
                    nightIndex = 1;
                }
            }
        } else {
            if (nightIndex == 0) {
                if (mWebView != null && isFinished) {
                    mWebView.loadUrl("javascript:resetImgPosition()");
                }
            } else {
                // Mirror of the night case: switches back to the day URL only after an earlier
                // load.
                if (mWebView != null && nightIndex != -1 && dayFindUrl != null && !TextUtils.isEmpty(dayFindUrl)) {
                    mWebView.loadUrl(dayFindUrl);
                    nightIndex = 0;
                }
            }
        }
    }

    /**
     * Receives messages from page scripts; postNotification takes a function name and a JSON
     * string, and only "openH5Link" is acted on.
     */
    final class FindWebInterface {

        @JavascriptInterface
        public void postNotification(final String function, final String params) {

            // WebView calls JavaScript interface methods off the main thread, so starting
            // activities and changing fields are moved to the UI thread.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if ("openH5Link".equals(function)) {
                        L.i(params.toString());
                        String h5url = "";
                        JSONObject json = null;
                        try {
                            json = new JSONObject(params);
                            h5url = json.getString("h5Link");
                            // shareFlag is found by searching the raw text, so any occurrence of
                            // that word in the params counts as present; getString then throws if
                            // the key itself is missing.
                            if (params.indexOf("shareFlag") > -1) {
                                mShareFlag = json.getString("shareFlag");
                            } else {
                                mShareFlag = "1";
                            }
                            mH5link = h5url;
                            // Links to .apk files go to the system viewer; any other link opens
                            // H5FindDetailActivity with the user id, version, link and share flag.
                            if (mH5link.endsWith(".apk")) {
                                Uri uri = Uri.parse(mH5link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), H5FindDetailActivity.class);
                                intent.putExtra("url", h5url);
                                intent.putExtra("userid", mUserId);
                                intent.putExtra("version", mAppVersion);
                                intent.putExtra("h5link", mH5link);
                                intent.putExtra("shareFlag", mShareFlag);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Marked as a JavaScript interface method, so page scripts can call it and get back a
         * fixed name.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "FindWebInterface";
        }

    }
}
