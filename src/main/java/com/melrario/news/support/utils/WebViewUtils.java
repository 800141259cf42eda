/*
 * Sets up the app's WebViews and connects page JavaScript to native screens, sharing, login,
 * scanning and location. initWebView applies settings and installs MyWebViewClient. After each
 * page load, that client reads a content id from the page title and hands it to
 * HtmlViewerInterface, which passes it to a ContentIdListener. Pages registered through
 * addverifyWebInterface call verifyWebInterface.postNotification with an action name and a JSON
 * string. That method runs on the UI thread and dispatches to the static helpers below. Each
 * helper stores its activity and WebView in the static mActivity and mWebView, so replies sent
 * later (login data, location, error callbacks) go to the page that called last.
 */
package com.melrario.news.support.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.qrcode.ScannerActivity;
import com.mob.MobSDK;
import com.mob.guard.R;
import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.BreakingNewsActivity;
import com.melrario.news.activity.CreateBreakingNewsActivity;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.activity.NewsChannelActivity;
import com.melrario.news.activity.NewsCustomChannelActivity;
import com.melrario.news.activity.TopicDetailActivity;
import com.melrario.news.activity.UserLoginActivity;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.UserManager;
import com.melrario.news.widget.dialog.ShareDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static helpers; every answer written back into a page goes through
 * the shared mWebView.
 */
public class WebViewUtils {
    /**
     * Target page for replies sent later by transferUserDataToWeb, openNewsException and
     * returnLocation; every entry point overwrites it, so the most recent caller receives them.
     */
    public static WebView mWebView;
    /**
     * Activity that the helpers use to start screens and request permissions; it is overwritten
     * together with mWebView.
     */
    public static Activity mActivity;

    /**
     * Set by the share dialog callback to a code for the chosen platform.
     */
    private static String mShareType;

    /**
     * Returns at once on a null WebView; otherwise it configures settings, registers the
     * HtmlViewer bridge, picks a layer type from the login state, attaches ActivitiesHelper and
     * finally sets MyWebViewClient.
     */
    public static void initWebView(final BaseCtrlActivity activity, WebView webView, final ContentIdListener listener, final NewsCommentHelper.Callback callback) {
        if (null == webView) return;
        WebSettings webSettings = webView.getSettings();

        // JavaScript must be on for both bridges and for the title-reading script injected in
        // onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some plain-http subresources load inside https pages instead
            // of blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setAllowFileAccess(false);  // 设置不允许访问文件数据

        webSettings.setSaveFormData(false);     // 设置不保存用户输入的数据

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setAllowFileAccess(true);   // 设置允许访问文件数据
        webSettings.setDatabaseEnabled(true);   // 打开数据库存储
        webSettings.setSupportZoom(true);       // 设置支持缩放
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
        // 设置插件状态
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Default text size in CSS pixels for pages that set no size of their own.
        webSettings.setDefaultFontSize(15);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //dom
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        //调整后的滚动条设置
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // Initial scale 1 works with wide viewport and overview mode so the page starts zoomed out
        // to fit the screen width.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // History and cache (including disk, because of true) are cleared on each init, so back
        // navigation starts empty and resources are fetched again.
        webView.clearHistory();
        webView.clearCache(true);
        //接口
        webView.addJavascriptInterface(new HtmlViewerInterface(listener), "HtmlViewer");
        // Users without a user id get software rendering; logged-in users get hardware rendering
        // from KitKat on and software rendering below that.
        User user = Config.getInstance().getUser(AppContext.getInstance());
        if (user == null || user.getUserId() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
                } else {
                    webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                }
            }
        }
        // The helper is not stored, so anything it does comes from its constructor.
        new ActivitiesHelper(activity, webView, "activity_share", callback);
        // Installed last, so every load from here on is handled by this client.
        webView.setWebViewClient(new MyWebViewClient(activity));

    }


    /**
     * Switches the activity to its error background when loading fails, and after every page asks
     * the page for its content id.
     */
    private static class MyWebViewClient extends WebViewClient {
        private BaseCtrlActivity mActivity;

        public MyWebViewClient(BaseCtrlActivity activity) {
            this.mActivity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL ending in ".mp4" is swallowed and the WebView stays where it is;
            // "clip.mp4?x=1" does not end that way and loads normally, as does any other URL.
            if (url.endsWith(".mp4")) {
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
            // A finishing activity is left alone, so no UI is touched after teardown.
            if (null != mActivity && !mActivity.isFinishing()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replacing the broken page with about:blank leads to onPageFinished for
                        // about:blank, which shows the error background again.
                        webView.loadUrl("about:blank");
                        mActivity.showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                    }
                });
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that finished as about:blank is treated as a failed load.
            if (null != url && url.equals("about:blank")) {
                if (null != mActivity && !mActivity.isFinishing()) {
                    mActivity.showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                }
            }
            // Runs after every page, including about:blank. It reads the contentid attribute of
            // the first title element and sends it to HtmlViewerInterface.showHTML; with no title
            // element the script fails in the page and nothing reaches Java.
            view.loadUrl("javascript:window.HtmlViewer.showHTML"
                    + "(document.getElementsByTagName('title')[0].getAttribute('contentid'));");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load without asking the user, so such pages never
            // display.
            handler.cancel();
        }
    }


    //与js交互

    @SuppressWarnings("unused")
    final static class verifyWebInterface {
        /**
         * Static, so the last constructor call or reSetWebView decides which page all instances
         * answer.
         */
        public static Activity mActivity;
        public static WebView mWebView;

        /**
         * Creating an instance repoints the shared fields at this activity and page.
         */
        public verifyWebInterface(Activity activity, WebView webView) {
            mActivity = activity;
            mWebView = webView;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        @Override
        public String toString() {
            return "verifyWebInterface";
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void postNotification(final String functions, final String params) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("getJurisdiction".equals(functions)) {
                        L.i(params.toString());
                        // Replies asynchronously through onVerifyJurisdiction in the page.
                        getAES(mActivity, mWebView);
                    } else if ("requireUserToLogin".equals(functions)) {
                        userLogin(mActivity, mWebView);
                    } else if ("openNewsDetail".equals(functions)) {
                        String contentType;
                        String specialType;
                        String contentId;
                        JSONObject jsonObject;
                        try {
                            // A missing key or non-numeric id throws, and the catch reports
                            // "openNewsException" back to the page.
                            jsonObject = new JSONObject(params);
                            contentType = jsonObject.getString("contentType");
                            specialType = jsonObject.getString("specialType");
                            contentId = jsonObject.getString("contentId");
                            openNews(mActivity, mWebView, contentType, specialType, contentId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openNewsException("openNewsException");
                        }
                    } else if ("openTopic".equals(functions)) {
                        String topicId;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(params);
                            topicId = jsonObject.getString("topicId");
                            openTopic(mActivity, mWebView, topicId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openNewsException("openTopicException");
                        }
                    } else if ("openH5Link".equals(functions)) {// 分享的H5跳转页面
                        try {
                            // userid stays empty when no user is stored.
                            User user = Config.getInstance().getUser(mActivity);
                            String userid = "";
                            if (user != null) {
                                userid = user.getUserId();
                            }
                            String version = AppUtils.getVersionName(AppContext.getInstance());

                            JSONObject jsonObject = new JSONObject(params);
                            String h5Link = jsonObject.getString("h5Link");
                            // Defaults to "1"; the JSON is read only when the raw params text
                            // contains "shareFlag".
                            String shareFlag = "1";
                            if (params.indexOf("shareFlag") > -1)
                                shareFlag = jsonObject.getString("shareFlag");

                            // A link ending in ".apk" goes to the system viewer; any other link
                            // opens H5FindDetailActivity with the link under both "url" and
                            // "h5link".
                            if (h5Link.endsWith(".apk")) {
                                Uri apkUri = Uri.parse(h5Link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(MobSDK.getContext(), H5FindDetailActivity.class);
                                intent.putExtra("url", h5Link);
                                intent.putExtra("userid", userid);
                                intent.putExtra("version", version);
                                intent.putExtra("h5link", h5Link);
                                intent.putExtra("shareFlag", shareFlag);
                                mActivity.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("JSShare".equals(functions)) {
                        String share_url;
                        String title;
                        String content;
                        String img_url;
                        try {
                            // All four keys must be present, or the share is skipped and only the
                            // stack trace is printed.
                            JSONObject jsonObject = new JSONObject(params);
                            title = jsonObject.getString("title");
                            share_url = jsonObject.getString("share_url");
                            content = jsonObject.getString("content");
                            img_url = jsonObject.getString("img_url");
                            JsShare(mActivity, mWebView, title, content, share_url, img_url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("openBreaking".equals(functions)) {
                        try {
                            String activity_name;
                            JSONObject jsonObject = new JSONObject(params);
                            activity_name = jsonObject.getString("activity_name");
                            // Only these two names open screens; any other activity_name is
                            // ignored.
                            if ("openBreakingReview".equals(activity_name)) {
                                Intent intent = new Intent(MobSDK.getContext(), BreakingNewsActivity.class);
                                mActivity.startActivity(intent);
                            } else if ("openBreakingNews".equals(activity_name)) {
                                Intent intent = new Intent(MobSDK.getContext(), CreateBreakingNewsActivity.class);
                                mActivity.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("pauseVoice".equals(functions)) {
                        // Plain strings posted on the default EventBus, so only subscribers taking
                        // String events receive them.
                        EventBus.getDefault().post("pause_voice");
                    } else if ("closeVoice".equals(functions)) {
                        EventBus.getDefault().post("close_voice_view");
                    } else if ("openNewsChannel".equals(functions)) {
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            String channelId = jsonObject.getString("channelId");
                            String channelName = jsonObject.getString("channelName");
                            String channelType = jsonObject.getString("channelType");
                            String displayType = jsonObject.getString("displayType");
                            String h5Link = jsonObject.getString("h5Link");
                            openNewsChannel(mActivity, mWebView, channelId, channelName, channelType, displayType, h5Link);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openNewsException("openNewsChannelException");
                        }
                    } else if ("openTabNews".equals(functions)) {
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            String channelId = jsonObject.getString("channelId");
                            String channelName = jsonObject.getString("channelName");
                            openTabNews(mActivity, mWebView, channelId, channelName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            openNewsException("openNewsChannelException");
                        }
                    } else if ("openWXApplet".equals(functions)) {
                        // Returning here only ends this Runnable.
                        if (mActivity == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            String app_id = jsonObject.getString("app_id");
                            String miniProgram_id = jsonObject.getString("miniProgram_id");
                            String miniProgram_path = jsonObject.getString("miniProgram_path");
                            // The app id comes from the page, not from app configuration.
                            IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getInstance(), app_id);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = miniProgram_id; // 填小程序原始id
                            if (null != miniProgram_path && miniProgram_path.length() > 0) {
                                req.path = miniProgram_path;////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                            }
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("openScan".equals(functions)) {
                        if (mActivity == null) return;
                        // The scan result comes back through the activity's onActivityResult with
                        // request code SCAN_CODE.
                        goScan(mActivity, mWebView);
                    } else if ("getLocationCoordinate".equals(functions)) {
                        if (mActivity == null) return;
                        // Replies later through callbackLocationCoordinate once a fix arrives.
                        getLocationCoordinate(mActivity, mWebView);
                    }
                }
            });
        }


    }


    /**
     * webView接口
     */
    static class HtmlViewerInterface {

        /**
         * May be null, in which case received ids are dropped.
         */
        ContentIdListener mListener;

        HtmlViewerInterface(ContentIdListener listener) {
            mListener = listener;
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showHTML(String html) {

            if (null != html && !TextUtils.isEmpty(html)) {
                if (mListener != null) {
                    mListener.onContentIdReceived(html);
                }
            }
        }
    }

    /**
     * Implemented by the screen that hosts the page, to learn which content is displayed.
     */
    public interface ContentIdListener {
        void onContentIdReceived(String contentId);
    }


    // 加密密钥
    private final static String PASSWORD = "AES_KEY_16_BYTES";

    /**
     * On a new thread, it opens a connection with 5-second timeouts and takes the response Date
     * header in milliseconds (0 if the header is absent). It appends the device GUID, encrypts the
     * result with AESHelper and passes it to the page's onVerifyJurisdiction on the UI thread. For
     * example, a date of 1000 and GUID "g" give the plaintext "1000g".
     */
    public static void getAES(Activity activity, WebView webView) {
        final Activity activity1 = activity;
        final WebView webView1 = webView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.setConnectTimeout(5000);
                    uc.setReadTimeout(5000);
                    uc.connect();
                    long ld = uc.getDate();
                    // The encrypted text is placed inside single quotes in the script without
                    // escaping.
                    final String code = AESHelper.encrypt(ld + AppUtils.getGuid(), PASSWORD);
                    activity1.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView1.loadUrl("javascript:onVerifyJurisdiction('" + code + "')");
                        }
                    });
                } catch (MalformedURLException e) {
                    // A failed connection or read sends the literal 'netException' instead of a
                    // code, so the page always gets an answer for these errors.
                    activity1.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView1.loadUrl("javascript:onVerifyJurisdiction('netException')");
                        }
                    });
                    e.printStackTrace();
                } catch (IOException e) {
                    activity1.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView1.loadUrl("javascript:onVerifyJurisdiction('netException')");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Points the outer class fields and the bridge fields at the same page, so both reply paths
     * target it.
     */
    public static void reSetWebView(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;

        verifyWebInterface.mActivity = mActivity;
        verifyWebInterface.mWebView = mWebView;
    }

    /**
     * Registers verifyWebInterface as the page's "verifyWebInterface" JS bridge and makes this page
     * the one the bridge's answers go to.
     */
    public static void addverifyWebInterface(WebView webView, Activity activity) {
        webView.addJavascriptInterface(new verifyWebInterface(activity, webView), "verifyWebInterface");
        // The constructor already set the bridge fields; this also sets the outer fields used by
        // the reply helpers.
        reSetWebView(activity, webView);
    }

    /**
     * With login_status true, the data is pushed at once. Otherwise h5_login is set to true to
     * mark that the login began from a page, and the login screen opens; transferUserDataToWeb
     * clears the flag again.
     */
    public static void userLogin(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
        if ((Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
            transferUserDataToWeb();
        } else {
            SPUtils.put(AppContext.getInstance(), "h5_login", true);
            Bundle bundle = new Bundle();
            bundle.putString("news_detail", "phone_edit");
            IntentSelector.openActivity(mActivity, UserLoginActivity.class, bundle, 0, 3);
        }
    }


    /**
     * Starts from the tourist id and an empty name and phone, and uses the stored user's values
     * only when login_status is true. The token defaults to "" when none is saved.
     */
    public static void transferUserDataToWeb() {
        String guid = AppUtils.getGuid();
        String uid = UserManager.TOURIST_ID;
        String name = "";
        String phone = "";
        if ((Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
            UserManager userManager = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper());
            uid = userManager.getUserInfo().getUserId();
            name = userManager.getUserInfo().getNickName();
            phone = userManager.getUserInfo().getPhone();
        }
        String token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
        // Only the app's own pages get the user's id, token and phone, not an outside site that
        // a link led to.
        if (mWebView != null && isOwnPage(mWebView.getUrl())) {
            // Two page functions are called: one with guid, uid and token, and one that also takes
            // name and phone; each value is escaped for a single-quoted JS string.
            mWebView.loadUrl("javascript:transferUserDataToWeb('" + escapeJs(guid) + "','" + escapeJs(uid) + "','" + escapeJs(token) + "')");
            mWebView.loadUrl("javascript:transferUserTelDataToWeb('" + escapeJs(guid) + "','" + escapeJs(uid) + "','" + escapeJs(token) + "','" + escapeJs(name) + "','" + escapeJs(phone) + "')");
        }
        // Cleared even when no page received the data.
        SPUtils.put(AppContext.getInstance(), "h5_login", false);
    }

    /**
     * Prefix match against the configured URL prefixes; a null URL, or an empty prefix list, gives
     * false.
     */
    private static boolean isOwnPage(String url) {
        for (String prefix : Constant.VALID_MOMENT_URL_PREFIX) {
            if (url != null && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    // 转义单引号字符串中的反斜杠和单引号，避免破坏 js 调用
    private static String escapeJs(String value) {
        // A null becomes the text null, which arrives in the page as the string 'null' because
        // callers wrap it in quotes.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again: a\b becomes a\\b, and O'Neil becomes O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }


    /**
     * All five values are passed as strings under the same keys the page used.
     */
    public static void openNewsChannel(Activity activity, WebView webView, String channel_id, String channel_name, String channel_type, String display_type, String h5_link) {
        mActivity = activity;
        mWebView = webView;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("channelId", channel_id);
            bundle.putString("channelName", channel_name);
            bundle.putString("channelType", channel_type);
            bundle.putString("displayType", display_type);
            bundle.putString("h5Link", h5_link);
            IntentSelector.openActivity(mActivity, NewsChannelActivity.class, bundle, 0, 3);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening the screen is reported back to the page as
            // "openNewsChannelException".
            openNewsException("openNewsChannelException");
        }
    }

    /**
     * Opens the custom channel screen with only the id and name; failures report
     * "openTabNewsException".
     */
    public static void openTabNews(Activity activity, WebView webView, String channel_id, String channel_name) {
        mActivity = activity;
        mWebView = webView;
        try {
            Bundle data = new Bundle();
            data.putString("channelId", channel_id);
            data.putString("channelName", channel_name);
            IntentSelector.openActivity(mActivity, NewsCustomChannelActivity.class, data, 0, 3);
        } catch (Exception e) {
            e.printStackTrace();
            openNewsException("openTabNewsException");
        }
    }

    /**
     * The page must define openNewsException; the argument is not escaped, and each caller in this
     * file passes a fixed literal.
     */
    public static void openNewsException(String exception) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:openNewsException('" + exception + "')");
        }
    }

    /**
     * The three strings must be integers: Integer.valueOf("abc") throws NumberFormatException, and
     * the catch reports "openNewsException" to the page.
     */
    public static void openNews(Activity activity, WebView webView, String contentType, String specialType, String contentId) {
        mActivity = activity;
        mWebView = webView;
        try {
            ContentDigestVo digestVo = new ContentDigestVo();
            digestVo.setContentType(Integer.valueOf(contentType));
            digestVo.setSpecialType(Integer.valueOf(specialType));
            digestVo.setContentId(Integer.valueOf(contentId));
            IntentSelector.openActivity(mActivity, digestVo, 2);
        } catch (Exception e) {
            e.printStackTrace();
            openNewsException("openNewsException");
        }
    }

    /**
     * The topic id travels under the key "news_detail", which TopicDetailActivity reads.
     */
    public static void openTopic(Activity activity, WebView webView, String topic_id) {
        mActivity = activity;
        mWebView = webView;
        try {
            Bundle mBundle = new Bundle();
            mBundle.putString("news_detail", topic_id);
            IntentSelector.openActivity(mActivity, TopicDetailActivity.class, mBundle, 0, 3);
        } catch (Exception e) {
            e.printStackTrace();
            openNewsException("openTopicException");
        }
    }

    /**
     * 分享
     *
     * @param activity
     */
    public static void JsShare(Activity activity, WebView webView, final String title, final String content, final String shareUrl, final String imgUrl) {
        mActivity = activity;
        mWebView = webView;

        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            @Override
            public void onCallBack(int id) {
                // Needs a live activity and a non-empty share URL; otherwise the retry toast below
                // is shown instead.
                if (mActivity != null && shareUrl != null && !shareUrl.isEmpty()) {
                    MobclickAgent.onEvent(mActivity, "news_share");
                    // A logo file in the app cache directory is used as the image when the page
                    // gives none; its existence is not checked here.
                    String shareLogoUrl = AppContext.getInstance().getCacheDir() + File.separator + "moment_logo_v3.png";
                    switch (id) {
                        case ShareDialog.CMD_SHARE_TO_SINA:
                            mShareType = "SHARE_WB";
                            String weibo_content = content;
                            if (weibo_content == null) {
                                weibo_content = "【" + content + shareUrl + "】" + "(分享自@" + AppContext.getInstance().getResources().getString(R.string.app_name) + "客户端)";
                            }
                            // An image URL of three characters or fewer counts as missing: "" or
                            // "abc" use the logo, while "a.png" is shared as given.
                            if (imgUrl == null || imgUrl.length() <= 3) {
                                MomnetShare.noImgShare(SinaWeibo.NAME, mActivity, title, weibo_content, shareLogoUrl, shareUrl);
                            } else {
                                MomnetShare.showShare(SinaWeibo.NAME, mActivity, title, weibo_content, imgUrl, shareUrl);
                            }
                            break;
                        case ShareDialog.CMD_SHARE_TO_WECHAT:
                            mShareType = "SHARE_WXF";
                            if (imgUrl == null || imgUrl.length() <= 3) {
                                MomnetShare.noImgShare(Wechat.NAME, mActivity, title, content, shareLogoUrl, shareUrl);
                            } else {
                                MomnetShare.showShare(Wechat.NAME, mActivity, title, content, imgUrl, shareUrl);
                            }
                            break;
                        case ShareDialog.CMD_SHARE_TO_FRIENDS:
                            mShareType = "SHARE_WXP";
                            if (null == imgUrl || imgUrl.length() <= 3) {
                                MomnetShare.noImgShare(WechatMoments.NAME, mActivity, title, content, shareLogoUrl, shareUrl);
                            } else {
                                MomnetShare.showShare(WechatMoments.NAME, mActivity, title, content, imgUrl, shareUrl);
                            }
                            break;
                        case ShareDialog.CMD_SHARE_TO_QQ:
                            mShareType = "SHARE_QQ";
                            if (imgUrl == null || imgUrl.length() <= 3) {
                                MomnetShare.noImgShare(QQ.NAME, mActivity, title, content, shareLogoUrl, shareUrl);
                            } else {
                                MomnetShare.showShare(QQ.NAME, mActivity, title, content, imgUrl, shareUrl);
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning here means the retry toast appears only when the precondition
                    // above fails, not for an unknown platform id.
                    return;
                }
                T.show(AppContext.getInstance(), AppContext.getInstance().getResources().getString(com.melrario.ylwr.R.string.retry_tip), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Request code for the scanner; the host activity's onActivityResult must check for this
     * value.
     */
    public static final int SCAN_CODE = 10110;

    public static void goScan(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
        // The camera and storage permissions are checked together; if the check returns false, a
        // toast asks the user to enable them and no scan starts.
        boolean isgranted = PermissionUtils.checkAndApplyPermissionActivity(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtils.REQUESR_CARMEA);
        if (isgranted) {
            Intent intent = new Intent(mActivity, ScannerActivity.class);
            mActivity.startActivityForResult(intent, SCAN_CODE);
        } else {
            T.showShort(activity, "相关权限已被禁止，请在应用管理中打开权限", 2);
        }
    }

    public static void getLocationCoordinate(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
        // Only when location permission is granted does a new location request begin; otherwise a
        // toast is shown and the page gets no reply.
        boolean isGranted = PermissionUtils.checkAndApplyPermissionActivity(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PermissionUtils.REQUESR_LOCATION);
        if (isGranted) {
            initLocationOption();
        } else {
            T.showShort(activity, "定位权限已被禁止，请在应用管理中打开权限", 2);
        }
    }

    /**
     * Receives fixes from the location client; only latitude and longitude reach the page.
     */
    public static class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float radius = location.getRadius();
            String coorType = location.getCoorType();
            int errorCode = location.getLocType();
            // Doubles turn into text by concatenation, e.g. 30.5 becomes "30.5".
            returnLocation(latitude + "", longitude + "");
        }
    }

    /**
     * Null values send '0','0'; otherwise the coordinates go unescaped into
     * callbackLocationCoordinate on the current mWebView.
     */
    public static void returnLocation(String latitude, String longitude) {
        if (mWebView != null) {
            if (latitude == null || longitude == null) {
                mWebView.loadUrl("javascript:callbackLocationCoordinate('0','0')");
            } else {
                mWebView.loadUrl("javascript:callbackLocationCoordinate('" + latitude + "','" + longitude + "')");
            }
        }
    }

    /**
     * Each call builds a new client and listener, so repeated requests register separate
     * listeners.
     */
    private static void initLocationOption() {
        LocationClient locationClient = new LocationClient(AppContext.getInstance().getApplicationContext());
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        //设置定位模式，高精度，低功耗，仅设备
        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
        locationOption.setLocationMode(tempMode);
        //设置坐标类型
        String tempcoor = "bd09ll";
        locationOption.setCoorType(tempcoor);
        locationClient.setLocOption(locationOption);

        // Location starts working here; results arrive later through MyLocationListener.
        locationClient.start();
    }
}
