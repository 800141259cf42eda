/*
 * Hosts a WebView that shows the page named by the fragment argument "content_key", under the
 * title from "content_name". For addresses that match a configured prefix list, loadUrl appends
 * the platform, an encrypted user id, the app version, an encrypted device id and the stored
 * token, then derives a day address and a night address. onResume either switches between these
 * addresses to follow the stored "isNight" preference or calls the page's resetImgPosition script
 * when the right one is already loaded. Links the page follows, and openH5Link messages from the
 * "jsBridge" interface, open H5FindDetailActivity; .apk links and downloads go to an ACTION_VIEW
 * intent.
 */
package com.melrario.news.fragment;

import android.annotation.TargetApi;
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

public class MainTabFindFragment extends BaseCtrlFragment {

    private WebView mWebView;
    private LinearLayout drawer_layout;
    private ImageView mDefaultBackroundErrorImage;
    private View mView;
    private ProgressBar mProgressBar;
    private View findError;
    /**
     * Filled by initData from getActivity(), so it is only valid after the first loadUrl.
     */
    private FragmentActivity activity;
    /**
     * Read once from the configured user, or set to "" when there is none; loadUrl may replace it
     * with TOURIST_ID. Whether it is empty decides if a userid parameter is added.
     */
    private String mUserId;
    private String mAppVersion;
    private String mTitleName;
    private String mCommentType;
    private String mCommentId;
    private RelativeLayout find_title_bg;
    /**
     * Starts as the raw argument address, but loadUrl rewrites it in place with the appended query
     * and possibly the night flag.
     */
    private String url;

    private boolean isNight;
    private TextView find_title_bg_tv;
    private Timer timer;
    private long timeout = 10000;
    /**
     * A message whose what is 1 shows the error view; any other message only reaches the
     * superclass.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                findError.setVisibility(View.VISIBLE);
            super.handleMessage(msg);
        }
    };
    /**
     * Looks views up through mView rather than the parameter, so mView must already be inflated.
     * onCreateView calls this only after find_title_bg_tv is assigned, which the title line
     * depends on. initWebView also triggers the first page load.
     */
    @Override
    protected void initView(View view) {

        drawer_layout = mView.findViewById(R.id.drawer_layout);
        findError = mView.findViewById(R.id.find_error);
        mDefaultBackroundErrorImage = mView.findViewById(R.id.default_background_image_error);
        initProgressBar();
        initWebView();
        find_title_bg_tv.setText(mTitleName);

        findError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the raw address before retrying because loadUrl has already extended
                // url. Reusing it would append the query parameters a second time. Without
                // arguments, the extended url is kept.
                if (getArguments() != null)
                    url = getArguments().getString("content_key");
                loadUrl();
                findError.setVisibility(View.GONE);
            }
        });
        super.initView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments before onCreateView runs, so url and mTitleName are ready when
        // initView uses them.
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("content_key");
            mTitleName = arguments.getString("content_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        // The inflated view is cached, so initView and the first page load happen once per
        // fragment instance. Later calls return the same view and WebView.
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_find, container, false);
            find_title_bg = mView.findViewById(R.id.find_title_bg);
            find_title_bg_tv = mView.findViewById(R.id.find_title_bg_tv);
            // A stored "main_color_type" of 1 switches the header to the dark background; any
            // other value keeps the layout default.
            int type = (int) SPUtils.get(AppContext.getInstance(), "main_color_type", 0);
            if (type == 1)
                find_title_bg.setBackgroundResource(R.drawable.main_news_header_bg_black);
            initView(mView);
            updateDayAndNight();
        }
        if (find_title_bg != null)
            AppUtils.setViewHeight(find_title_bg, getActivity());
        return mView;
    }

    /**
     * Each field is filled only while it is null, so later calls keep the first values. That
     * includes a TOURIST_ID set by loadUrl, because it is non-null.
     */
    public void initData() {
        activity = getActivity();
        if (mUserId == null) {
            User _user = Config.getInstance().getUser(activity);
            if (_user != null)
                mUserId = _user.getUserId();
            else
                mUserId = "";
        }
        if (mAppVersion == null) {
            mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }
    }

    private void initProgressBar() {
        mProgressBar = mView.findViewById(R.id.progress_bar);
        // A range of 0–100 matches the newProgress percentages reported by the WebChromeClient.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    public void initWebView() {
        mWebView = mView.findViewById(R.id.find_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // Caps the application cache at 1024 * 1024 * 8 = 8,388,608 bytes (8 MiB), stored under
        // the app's cache directory.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = AppContext.getInstance().getApplicationContext().getCacheDir().getAbsolutePath();

        mWebView.getSettings().setAppCachePath(appCachePath);

        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.getSettings().setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets a secure page load some insecure
            // subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String requestUrl) {
                // An .apk address is handed to the system through ACTION_VIEW, and returning true
                // stops this WebView from loading it.
                if (requestUrl.endsWith(".apk")) {
                    Uri uri = Uri.parse(requestUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // Compares against the field url, which is the rewritten address actually
                    // loaded, not the callback argument. Only that exact address loads in place.
                    // Any other address opens H5FindDetailActivity with shareFlag "0", so this
                    // page stays where it is.
                    if (url.equals(requestUrl))
                        return false;
                    Intent intent = new Intent(getContext(), H5FindDetailActivity.class);
                    intent.putExtra("url", requestUrl);
                    intent.putExtra("version", mAppVersion);
                    intent.putExtra("shareFlag", "0");
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                // A new load clears any error view left from an earlier failure.
                findError.setVisibility(View.GONE);
                timer = new Timer();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                // Once set to true, this flag is never reset. onResume therefore calls the page
                // script only after at least one page has finished.
                isFinished = true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                findError.setVisibility(View.VISIBLE);
                T.showShort(getContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT);
                L.d(description + "----------------------------by findView");
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images are ignored, so only a failed main
                // document covers the page with the error view.
                if (!request.isForMainFrame())
                    return;
                findError.setVisibility(View.VISIBLE);
                T.showShort(getContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT);
                L.d(error.toString() + "----------------------------by findView");
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error responses are only logged; the error view stays hidden.
                L.d(errorResponse.toString() + "----------------------------by findView");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages whose certificate does not validate
                handler.cancel();
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Every download the page starts is passed to the system as an ACTION_VIEW intent
                // rather than fetched in the app.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(View.VISIBLE);
                // The bar is hidden at 100 percent even if onPageFinished has not yet arrived.
                if (newProgress == 100)
                    mProgressBar.setVisibility(View.GONE);
                super.onProgressChanged(view, newProgress);
            }

        });

        // The page reaches FindWebInterface methods through the global "jsBridge", for example
        // jsBridge.postNotification(name, json).
        mWebView.addJavascriptInterface(new FindWebInterface(), "jsBridge");

        WebViewUtils.addverifyWebInterface(mWebView, getActivity());

        // The load starts last, so every client and interface is attached before the first
        // request.
        loadUrl();
    }

    /**
     * A null or empty url does nothing. For example, a matching address with no '?' and a
     * non-empty mUserId becomes address +
     * "?ostype=android&userid=…&appversion=…&uuid=…&pptoken=…". An address that already has '?'
     * gets '&' as the first separator instead. An address that matches no prefix is loaded
     * unchanged, but still gets day and night variants.
     */
    private void loadUrl() {
        initData();
        if (url != null) {
            try {
                boolean urlIsValid = false;
                if (!TextUtils.isEmpty(url)) {
                    String[] prefixList = Constant.VALID_MOMENT_URL_PREFIX;
                    for (String eachStr : prefixList) {
                        if (url.startsWith(eachStr)) {
                            urlIsValid = true;
                            break;
                        }
                    }
                    if (urlIsValid) {
                        // When not logged in, mUserId becomes TOURIST_ID. Because it is non-empty,
                        // the userid branch is still taken. The parameter value comes from
                        // UserInfoUtils, not from mUserId.
                        boolean isLoginSuc = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
                        if (!isLoginSuc) {
                            mUserId = UserManager.TOURIST_ID;
                        }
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
                        String ppToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
                        // The pptoken parameter is appended even when no token is stored.
                        url = url + "&pptoken=" + ppToken;
                    }
                    // nightIndex records which variant was loaded: 0 for day, 1 for night. It
                    // stays -1 until this line is reached.
                    dayFindUrl = url;
                    nightFindUrl = url + "&isNight=1";
                    if (isNight) {
                        url = nightFindUrl;
                        nightIndex = 1;
                    } else
                        nightIndex = 0;
                    mWebView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        updateDayAndNight();
        if (mWebView != null) {
            // Repeated on each resume with the current activity, as in initWebView.
            WebViewUtils.addverifyWebInterface(mWebView, getActivity());
        }
        if (isNight) {
            if (nightIndex == 1) {
                if (mWebView != null && isFinished) {
                    mWebView.loadUrl("javascript:resetImgPosition()");
                }
            } else {
                if (mWebView != null && nightIndex != -1) {
                    if (nightFindUrl != null && !TextUtils.isEmpty(nightFindUrl)) {
                        mWebView.loadUrl(nightFindUrl);
                        nightIndex = 1;
                    }
                }
            }
        } else {
            if (nightIndex == 0) {
                if (mWebView != null && isFinished) {
                    mWebView.loadUrl("javascript:resetImgPosition()");
                }
            } else {
                if (mWebView != null && nightIndex != -1) {
                    if (dayFindUrl != null && !TextUtils.isEmpty(dayFindUrl)) {
                        mWebView.loadUrl(dayFindUrl);
                        nightIndex = 0;
                    }
                }
            }
        }
    }

    public void updateDayAndNight() {
    }

    /**
     * Defaults to "1"; replaced by each openH5Link message, which may carry its own shareFlag.
     */
    private String mShareFlag = "1";
    private String mH5link = "";
    /**
     * -1 means no page was loaded through loadUrl, 0 means the day address, 1 means the night
     * address.
     */
    private int nightIndex = -1;
    private String dayFindUrl;
    private String nightFindUrl;
    private boolean isFinished = false;

    // Bridge exposed to the page's JavaScript as "jsBridge"
    final class FindWebInterface {
        /**
         * Also exposed to the page, so a script reading the bridge object gets "FindWebInterface".
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "FindWebInterface";
        }

        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("openH5Link".equals(function)) {
                        L.i(params.toString());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(params);
                            String h5Link = jsonObject.getString("h5Link");

                            // The raw text is searched for "shareFlag"; when it is absent, the
                            // flag falls back to "1".
                            if (params.indexOf("shareFlag") > -1)
                                mShareFlag = jsonObject.getString("shareFlag");
                            else
                                mShareFlag = "1";
                            mH5link = h5Link;

                            // As in shouldOverrideUrlLoading, .apk links go to ACTION_VIEW. Other
                            // links open H5FindDetailActivity with extra userid and h5link values,
                            // plus the shareFlag from the message rather than "0".
                            if (mH5link.endsWith(".apk")) {
                                Uri uri = Uri.parse(mH5link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), H5FindDetailActivity.class);
                                intent.putExtra("url", h5Link);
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
    }
}
