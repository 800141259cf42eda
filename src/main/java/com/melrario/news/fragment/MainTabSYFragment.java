/*
 * Hosts a home-tab web page in a pull-to-refresh WebView and adds a top image fetched by a
 * background config request. onCreateView inflates the layout once and wires the views, progress
 * bar and WebView, then starts the config request; initWebView ends by calling loadUrl on the
 * default link. loadUrl adds identity and version parameters to whitelisted URLs and keeps both a
 * day and a night variant. onResume uses nightIndex to load the other variant when the saved theme
 * has changed. Pages can call back through the "jsBridge" object to open links in a detail screen
 * or an external viewer.
 */
package com.melrario.news.fragment;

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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.activity.NewsLookBackActivity;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppConfigInfoRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DateTimeUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.news.support.utils.data.RequestManager;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public  class MainTabSYFragment extends BaseCtrlFragment
{

    private PullToRefreshWebView mRefreshableView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private View mView;

    private FragmentActivity activity;
    private String mUserId;
    private String mAppVersion;
    private RelativeLayout find_title_bg;
    private TextView find_title_bg_tv;

    private ImageView mSearch;
    private View findError;
    private Timer timer;
    /**
     * Start page passed to loadUrl on first setup and again when the error view is tapped.
     */
    private String findLink = "https://wap.news.example/appIndex/index.html";

    //计时器打开H5失败的时间设置
    private long timeout = 10000;
    /**
     * A message whose what is 1 makes the retry view visible; any other message only gets the
     * default handling.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                findError.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    private ImageView mWaterImg;
    /**
     * Share flag forwarded to the detail screen; it goes back to "1" whenever a bridge call omits
     * shareFlag.
     */
    private String mShareFlag = "1";
    private String mCommentId, mCommentType;

    private String mH5link = "";
    private PtrClockHeader mPtrClockHeader;
    private boolean isNight;
    private String dayFindUrl;
    private ImageView mDefaultBackroundErrorImage;
    private String nightFindUrl;
    /**
     * Which URL variant is loaded: -1 until loadUrl has built a URL, 0 for the day URL, 1 for the
     * night URL. onResume compares it with the current theme.
     */
    private int nightIndex = -1;
    private RelativeLayout mNews_back;
    private LinearLayout drawer_layout;
    /**
     * Set after the first onPageFinished, so onResume only runs page script once a page has
     * finished loading.
     */
    private boolean isFinished = false;


    /**
     * Only the 4119 case is handled, and it casts msg.obj to the config request. Any other code is
     * ignored.
     */
    private final Handler mConfigHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4119:
                    MelrarioCloudServiceGetAppConfigInfoRequest request =
                            (MelrarioCloudServiceGetAppConfigInfoRequest) msg.obj;
                    handleInfoService(request);
                    break;
            }
        }
    };

    /**
     * Returns early when there is no request, the request failed or the watermark view is missing.
     * Otherwise it normalizes the top image URL and loads it into mWaterImg through
     * RequestManager.
     */
    private void handleInfoService(MelrarioCloudServiceGetAppConfigInfoRequest request) {
        if (request == null || !request.isOperationSuccess() || mWaterImg == null) {
            return;
        }
        request.getCommentState();
        request.getCommentHttps();
        request.getNickAndAvatarState();
        String validImageUrl = ImageUrlUtils.getValidImageUrl(request.getTopImgResult().getImgUrl());
        RequestManager.loadImage(validImageUrl, RequestManager.getImageListener(mWaterImg, null, null));
    }


    @Override
    protected void initView(View v)
    {
        // Most lookups use mView, not v; this works because onCreateView passes mView as v.
        mSearch = (ImageView) mView.findViewById(R.id.search);
        mNews_back = (RelativeLayout) mView.findViewById(R.id.news_back);
        drawer_layout = (LinearLayout) mView.findViewById(R.id.drawer_layout);
        // findError must be assigned before initWebView runs, because onPageStarted hides it as
        // soon as the first load begins.
        findError = mView.findViewById(R.id.find_error);

        //加载失败的默认背景图
        mDefaultBackroundErrorImage = (ImageView)mView.findViewById(R.id.default_background_image_error);

        mRefreshableView = (PullToRefreshWebView) v.findViewById(R.id.refreshable_view);

        // The progress bar is set up before initWebView because initWebView already starts
        // loading, and the progress and page callbacks write to mProgressBar.
        initProgressBar();
        initWebView();
        findError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the default start page, not the page that failed, and then hides
                // the retry view.
                loadUrl(findLink);
                findError.setVisibility(View.GONE);
            }
        });

        //搜索页面跳转
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "news_search");
                IntentSelector.openActivity(getActivity(), NewsSearchActivity1.class,
                        null, 0, 2);
            }
        });
//回看列表跳转
        mNews_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentSelector.openActivity(getActivity(), NewsLookBackActivity.class,
                        null, 0, 2);
            }
        });


        super.initView(v);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme flag is read on every call, but the view is inflated and wired only once
        // because mView is kept and returned on later calls.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_sy, container, false);
            find_title_bg = (RelativeLayout) mView.findViewById(R.id.find_title_bg);
            find_title_bg_tv = (TextView) mView.findViewById(R.id.find_title_bg_tv);
            mWaterImg = (ImageView) mView.findViewById(R.id.water_img);
            initView(mView);
            initConfig();//初始化是否显示水印配置
            updateDayAndNight();
        }
        return mView;
    }

    private void initConfig() {
        // The request runs on its own thread with mConfigHandler attached, and its result is
        // handled in handleInfoService.
        MelrarioCloudServiceGetAppConfigInfoRequest request = new MelrarioCloudServiceGetAppConfigInfoRequest();
        request.setHandler(mConfigHandler);
        Thread configThread = new Thread(request);
        configThread.start();
    }

    public void initData() {

        // mUserId is filled only while it is null, so a value set earlier, including the tourist
        // id from loadUrl, stays for later calls.
        activity = getActivity();
        if(mUserId == null){
            User user = Config.getInstance().getUser(activity);
            if(user != null){
                mUserId = user.getUserId();
            }else{
                mUserId = "";
            }
        }

        if(mAppVersion == null){
            mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        // Range 0 to 100 matches the newProgress values the WebChromeClient reports.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }



    public void initWebView() {
        mWebView = (WebView) mRefreshableView.getRefreshableView();

        // Only pulling from the top is active, and a pull reloads whatever page the WebView
        // currently shows.
        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshableView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                mWebView.reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });
        mPtrClockHeader = (PtrClockHeader) mView.findViewById(R.id.ptr_clock_header);
        // The header and onPageFinished share the channel key "jrys_main"; onPageFinished stores
        // the current time under it after each successful load.
        mPtrClockHeader.setLastUpdateTime("jrys_main", -1);
        mRefreshableView.setPullListener(mPtrClockHeader);
        this.mPtrClockHeader.setChannelName("jrys_main");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // App cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and kept in the app's cache
        // directory.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = AppContext.getInstance().getApplicationContext().getCacheDir()
                .getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                findError.setVisibility(View.GONE);

                timer = new Timer();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                dismissLoadingDlg();
                // A blank page shows the error background instead of ending the refresh. In both
                // cases isFinished becomes true.
                if (url != null && url.equals("about:blank")) {
                    showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                } else {
                    mRefreshableView.onRefreshComplete();
                    // Records the finish time for the pull header and updates the label text.
                    mPtrClockHeader.setLastUpdateTime("jrys_main", System.currentTimeMillis());
                    mRefreshableView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(DateTimeUtils.getRefreshTime());
                }
                isFinished = true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Only this older callback shows the retry view and the toast. The default
                // implementation of the newer overload forwards main-frame errors here, so those
                // errors reach it on every API level.
                super.onReceivedError(view, errorCode, description, failingUrl);
                findError.setVisibility(View.VISIBLE);
                T.showShort(getContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT);
                L.d(description+"----------------------------by findView");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                L.d(error.toString()+"----------------------------by findView");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                L.d(errorResponse.toString()+"----------------------------by findView");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Any download the page starts is passed to an external viewer through an
                // ACTION_VIEW intent.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every update and hidden at 100, so a reload brings it
                // back.
                mProgressBar.setProgress(newProgress);// 设置进度值
                mProgressBar.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Pages reach FindWebInterface as window.jsBridge. WebViewUtils adds a further interface
        // as well.
        mWebView.addJavascriptInterface(new FindWebInterface(), "jsBridge");
        WebViewUtils.addverifyWebInterface(mWebView, getActivity());
        loadUrl(findLink);
    }

    private void loadUrl(String dayFindUrl) {
        // Makes sure mUserId and mAppVersion are set before they are added to the URL.
        initData();
        if (dayFindUrl != null && !TextUtils.isEmpty(dayFindUrl)) {

            //加载H5页面
            try{
                //白名单过滤
                boolean tag = false;
                // Only URLs that start with one of the Constant prefixes get the identity
                // parameters. Any other URL is loaded as given, apart from the night suffix.
                for (int i = 0; i < Constant.VALID_MOMENT_URL_PREFIX.length; i++) {
                    if (dayFindUrl.startsWith(Constant.VALID_MOMENT_URL_PREFIX[i])) {
                        tag = true;
                        break;
                    }
                }
                if (tag) {
                    boolean login_status = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
                    // A signed-out user is treated as a tourist. mUserId then only decides whether
                    // a userid parameter is added; the value sent comes from UserInfoUtils.
                    if (!login_status) {
                        mUserId = UserManager.TOURIST_ID;
                    }

                    // The separator depends on whether a query already exists. For example,
                    // "a/index.html" becomes
                    // "a/index.html?ostype=android&userid=…&appversion=…&uuid=…", and "&pptoken="
                    // is added after that.
                    if (-1 != dayFindUrl.indexOf("?")) {
                        if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                            dayFindUrl = dayFindUrl + "&ostype=android" + "&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            dayFindUrl = dayFindUrl + "&ostype=android" + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    } else {
                        if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
                            dayFindUrl = dayFindUrl + "?ostype=android" + "&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        } else {
                            dayFindUrl = dayFindUrl + "?ostype=android" + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                        }
                    }

                    dayFindUrl = dayFindUrl + "&pptoken=" + (String)SPUtils.get(AppContext.getInstance(), "user_token", "");
                }
                // The parameter shadows the field. The field keeps the built day URL, which
                // onResume reloads when the theme goes back to day.
                this.dayFindUrl = dayFindUrl;
                // The night URL is the day URL plus "&isNight=1". nightIndex records which of the
                // two is being loaded.
                nightFindUrl = dayFindUrl + "&isNight=1";
                if (isNight) {
                    dayFindUrl = nightFindUrl;
                    nightIndex = 1;
                } else {
                    nightIndex = 0;
                }
                mWebView.loadUrl(dayFindUrl);
            }catch(Exception e){
                // Any exception while building or loading the URL, such as from the encryption
                // helpers, shows the error background instead.
                e.printStackTrace();
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is read again because it may have changed while the fragment was hidden.
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        updateDayAndNight();
        if (isNight) {
            // If the loaded variant already matches the theme, the page is not reloaded; only
            // resetImgPosition is run, and only once a page has finished loading.
            if (nightIndex == 1) {
                if (mWebView != null && isFinished) {
                    mWebView.loadUrl("javascript:resetImgPosition()");
                }
            } else if (mWebView != null && nightIndex != -1 && nightFindUrl != null && !TextUtils.isEmpty(nightFindUrl)) {
                mWebView.loadUrl(nightFindUrl );
                nightIndex = 1;
            }
        } else {
            if (nightIndex == 0) {
                if (mWebView != null && isFinished) {
                    mWebView.loadUrl("javascript:resetImgPosition()");
                }
            } else if (mWebView != null && nightIndex != -1 && dayFindUrl != null && !TextUtils.isEmpty(dayFindUrl)) {
                    mWebView.loadUrl(dayFindUrl);
                nightIndex = 0;
            }
        }
    }

public void updateDayAndNight() {
}

    final class FindWebInterface
    {
        @JavascriptInterface
        public void postNotification(final String function, final String params)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only the "openH5Link" function is handled. params must be a JSON object with
                    // an "h5Link" string.
                    if ("openH5Link".equals(function))
                    {
                        L.i(params.toString());
                        try
                        {
                            JSONObject json = new JSONObject(params);
                            // A missing "h5Link" throws JSONException, which is caught below, and
                            // nothing opens.
                            String h5link = json.getString("h5Link");
                            // shareFlag is detected by a plain substring search on the raw text.
                            // If the text contains "shareFlag" but not as a key, getString throws
                            // and the call is skipped. {"h5Link":"x"} gives the default "1".
                            if (params.indexOf("shareFlag") > -1) {
                                mShareFlag = json.getString("shareFlag");
                            } else {
                                mShareFlag = "1";
                            }

                            mH5link = h5link;
                            // Links ending in ".apk" go to an external viewer. Every other link
                            // opens H5FindDetailActivity, with the same link passed as both "url"
                            // and "h5link".
                            if (mH5link.endsWith(".apk")) {
                                Uri uri = Uri.parse(mH5link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), H5FindDetailActivity.class);
                                intent.putExtra("url", h5link);
                                intent.putExtra("userid", mUserId);
                                intent.putExtra("version", mAppVersion);
                                intent.putExtra("h5link", mH5link);
                                intent.putExtra("shareFlag", mShareFlag);

                                startActivity(intent);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString()
        {
            return "FindWebInterface";
        }
    }
}
