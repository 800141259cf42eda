/*
 * Shows one channel's H5 page in a WebView inside a fragment, builds the page address from the
 * channel link, and passes the page's script calls to native sharing and scrolling. onCreateView
 * inflates the root once and runs initView, which configures the WebView and calls loadUrl. Later
 * view creations and each onResume call loadUrl again, so the address is rebuilt with the current
 * night flag and reloaded. The scroll offset is compared with 600 and turned into "show_button" or
 * "gone_button" EventBus strings, while incoming "back_top" or channel-name strings scroll or
 * re-post that state. Script calls to jsBridge store the content id and share link that
 * findShare's dialog callback later uses for sharing and for the share upload.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.ActivitiesHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义h5新闻页面
 */
public class H5VideoNewsFragment extends BaseCtrlFragment {

    private static final String TAG = "H5VideoNewsFragment";
    /**
     * Bundle key under which onSaveInstanceState stores the channel and onCreateView reads it
     * back.
     */
    private static final String NEWS_CHANNEL = "news_channel";

    /** 当前的频道 */
    private ChannelInfoVo mChannel;
    /** 当前h5新闻地址 */
    String url;

    /**
     * Inflated once and reused across view recreations; onDestroyView detaches it from its old
     * parent so it can be returned again.
     */
    private View mRootView;
    private WebView mWebView;

    /**
     * Filled lazily in onCreateView and passed as the "version" extra when a link opens
     * H5FindDetailActivity.
     */
    private String mAppVersion;

    /** 分享标示 */
    private String mShareType = null;

    /** 内容id */
    private String mContentId;

    public LinearLayout fragment_news;
    /**
     * Set from the "link" field of a ShowShareView script call; the share callback refuses to
     * share while it is null or empty.
     */
    private String mShareUrl;
    /**
     * Last scroll offset read from the WebView, compared against 600 by the touch listener, the
     * scroll listener and postBackToTopButtonState.
     */
    private float moveY = 0;
    private float y1 = 0;
    private float y2 = 0;


    public H5VideoNewsFragment() {
    }

    /**
     * Stores the channel; onCreateView replaces it when the saved state or the arguments Bundle
     * holds one.
     */
    public H5VideoNewsFragment(ChannelInfoVo mChannel) {
        this.mChannel = mChannel;
    }

    /**
     * Built with no looper argument, so it handles messages on the thread that created the
     * fragment; only what 4116 is acted on, passing a share-log request to handleShareLog.
     */
    private Handler mBaseNewsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4116:
                    // 上传分享日志。
                    handleShareLog((MelrarioCloudShareLogRequest) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to ActivitiesHelper in initView; every callback is empty, so those page events cause
     * no action here.
     */
    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {

        @Override
        public void onInitNews(String contentId, String contentUrl) {
        }

        @Override
        public void onCommentReply(String contentId, String title, String type, String countyCode) {
        }

        @Override
        public void onCommentReplyByType(String contentId, String title, String type, String countyCode, String isSub, String subId) {
        }

        @Override
        public void onCallContent(String contentId, String type, String countyCode) {
        }

        @Override
        public void onCallReplyHidden(String contentId) {
        }
    };

    /**
     * Only logs when the request reports failure; a successful upload is silent.
     */
    private void handleShareLog(MelrarioCloudShareLogRequest request) {
        if (!request.isOperationSuccess()) {
            L.i("upload news share log failed.");
        }
    }

    private String mShareFlag = "1";
    private String mH5link = "";
    // 分享类型，分享文章为CONTENT
    private String mShareMode = "CONTENT";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    /**
     * Read from shared preferences in onCreateView and again in each onResume; loadUrl appends
     * isNight=1 when it is true.
     */
    public boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // String events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");

        // Order matters: a channel in the arguments Bundle overrides one restored from saved
        // state, and both override the constructor's channel.
        if (savedInstanceState != null) {
            mChannel = (ChannelInfoVo) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }

        if (mAppVersion == null) {
            mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (ChannelInfoVo) bundle.getSerializable("arguments");
        }
        //获取当前的模式
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        // On the first call the view is built and initView loads the page; on later calls the
        // cached view is reused and only the page is reloaded.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_h5_video, container, false);
            initView(mRootView);
            L.e("channel name:" + (mChannel != null ? mChannel.getChannelName() : null) + " onCreateView, initView;");
        } else {
            loadUrl();
        }

        return mRootView;
    }

    public RelativeLayout content_layout;
    public View h5_fragment_mask;
    /**
     * 夜间模式切换
     */
    public void updateDayAndNight() {

        if (isNight) {
            h5_fragment_mask.setBackgroundResource(R.color.mask_view_coclor_night);
            fragment_news.setBackgroundResource(R.drawable.bg_item_news_night);
            content_layout.setBackgroundResource(R.drawable.bg_item_news_night);
        } else {
            h5_fragment_mask.setBackgroundResource(R.color.mask_view_coclor);
            fragment_news.setBackgroundResource(R.drawable.bg_item_news);
            content_layout.setBackgroundResource(R.drawable.bg_item_news);
        }
        loadUrl();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        this.h5_fragment_mask = (View) root.findViewById(R.id.h5_fragment_mask);
        this.content_layout = (RelativeLayout) root.findViewById(R.id.content_layout);
        this.fragment_news = (LinearLayout) root.findViewById(R.id.fragment_news);
        // On a load error the content view is restored and loadUrl retries with a freshly built
        // address.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                loadUrl();
            }
        });

        mWebView = (WebView) root.findViewById(R.id.webview_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setInitialScale(1);
        // 滚动条样式
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 滚动条不自动隐藏
        mWebView.setScrollbarFadingEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 设置页面文字大小，默认16。
        webSettings.setDefaultFontSize(15);
        // 支持Html的viewport标签属性<meta name=”viewport” content=”width=device-
        // width/320, user-scalable=no, target-densitydpi=device-dpi” />
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // 设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // setLayerType needs API 11; KitKat and above use hardware layers, API 11 to 18 use
        // software layers, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        // 接受自动播放视频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // The helper is built with the WebView and the no-op callback; its reference is not kept.
        new ActivitiesHelper(getActivity(), mWebView, "activity_share", mCommentHelperCallback);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The client decides which links stay in this WebView, hands others to other screens or
        // apps, and turns load errors into the error view.
        mWebView.setWebViewClient(new MyWebViewClient());

        //滚动监听
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is the WebView's scroll, not the touch point. Above 600 posts
                        // show_button, below 600 posts gone_button, and exactly 600 posts nothing;
                        // for example scrollY 601 shows the button and 600 leaves it as it was.
                        moveY = mWebView.getScrollY();
                        if (moveY > 600) {
                            //显示置顶按钮
                            EventBus.getDefault().post("show_button");
                        } else if (moveY < 600) {
                            //GONE掉置顶按钮
                            EventBus.getDefault().post("gone_button");
                        }
                        L.i("moveY --- " + mWebView.getScrollY());
                        L.i("WebViewContentHeight --- " + mWebView.getContentHeight());
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the WebView, so scrolling and taps still
                // work.
                return false;
            }
        });

        // On API 23 and above every scroll change posts the same button state as the touch
        // listener, including movement after the finger lifts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    moveY = mWebView.getScrollY();
                    if (moveY > 600) {
                        //显示置顶按钮
                        EventBus.getDefault().post("show_button");
                    } else if (moveY < 600) {
                        //GONE掉置顶按钮
                        EventBus.getDefault().post("gone_button");
                    }
                }
            });
        }

        // Registered before the first loadUrl below so the loaded page can call it as jsBridge.
        mWebView.addJavascriptInterface(new FindWebInterface(), "jsBridge");

        WebViewUtils.addverifyWebInterface(mWebView, getActivity());
        loadUrl();
    }

    /**
     * Jumps to offset 0 at once and posts gone_button itself rather than waiting for a scroll
     * event.
     */
    public void smoothToTop() {
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * Refreshes the button state from the current offset on demand; onEventMainThread calls it
     * when the event string equals this channel's name.
     */
    public void postBackToTopButtonState(){
        moveY = mWebView.getScrollY();
        if (moveY > 600) {
            //显示置顶按钮
            EventBus.getDefault().post("show_button");
        } else if (moveY < 600) {
            //GONE掉置顶按钮
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * EventBus delivers these on the main thread; strings other than "back_top" and this channel's
     * name are ignored.
     */
    public void onEventMainThread(String msg) {
        if (msg != null) {
            if (msg.equals("back_top")) {
                smoothToTop();
            } else if (mChannel != null && msg.equals(mChannel.getChannelName())) {
                postBackToTopButtonState();
            }
        }
    }

    /**
     * 供页面 JS 调用的接口
     */
    final class FindWebInterface {

        /**
         * 接收 JS post 过来的 message
         */
        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            // Script calls arrive on a WebView background thread, so the work is moved to the UI
            // thread before touching fragment state or views.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Expects JSON params with activity_id, title and link; a missing key throws
                    // JSONException, which is printed, and no share is prepared.
                    if ("ShowShareView".equals(function)) {
                        L.i(params.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(params.toString());
                            mContentId = jsonObject.getString("activity_id");
                            String title = jsonObject.getString("title");
                            mShareUrl = jsonObject.getString("link");
                            findShare(title);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("ScrollTop".equals(function)) {
                        // Acted on only when the parent fragment is a MainTabMediaFragment;
                        // otherwise the call is ignored.
                        if (getParentFragment() != null && getParentFragment() instanceof MainTabMediaFragment) {
                            ((MainTabMediaFragment) getParentFragment()).setScrollView(true);
                        }

                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Also annotated, so script can call it on the bridge and gets this fixed name.
            return "FindWebInterface";
        }
    }


    /**
     * Attaches the share callback to a new dialog; the callback reads mShareUrl and mContentId,
     * which the ShowShareView call sets just before calling this.
     */
    public void findShare(final String title) {
        ShareDialog shareDialog = new ShareDialog(getActivity());

        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            @Override
            public void onCallBack(int shareId) {
                // Checked at tap time rather than when the dialog is built, since the activity or
                // link may be gone by then.
                if (getActivity() == null || mShareUrl == null || mShareUrl.isEmpty()) {
                    T.show(AppContext.getInstance(),
                            AppContext.getInstance().getResources().getString(R.string.retry_tip), Toast.LENGTH_LONG);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "news_share");

                String app_name = AppContext.getInstance().getResources().getString(R.string.app_name);

                // The same cached image path is passed to every target as the share picture.
                String filePath = getActivity().getCacheDir() + File.separator + "moment_logo_v3.png";

                // Each share id sets mShareType for the upload below.
                switch (shareId) {
                    case ShareDialog.CMD_SHARE_TO_WECHAT:

                        mShareType = "SHARE_WXF";

                        String text = mWebView.getTitle();
                        if (text == null) {
                            mWebView.getTitle();
                        }
                        if (text != null) {
                            mWebView.getTitle();
                        }
                        // Each target gets the script's title as both title and text, together
                        // with mShareUrl.
                        MomnetShare.noImgShare(Wechat.NAME, getActivity(),
                        		title,
                        		title, filePath, mShareUrl);
                        break;
                    case ShareDialog.CMD_SHARE_TO_FRIENDS:
                        mShareType = "SHARE_WXP";
                        String text2 = mWebView.getTitle();
                        if (text2 == null) {
                            mWebView.getTitle();
                        }
                        MomnetShare.noImgShare(WechatMoments.NAME,
                                getActivity(),
                                title,
                        		title,
                                filePath, mShareUrl);
                        break;
                    case ShareDialog.CMD_SHARE_TO_SINA:
                    	
                        mShareType = "SHARE_WB";
                        String weiboText = title;
                        if (title == null) {
                        	weiboText = "【" + title + mShareUrl + "】(分享自@" + app_name + "客户端)";
                        }

                        MomnetShare.noImgShare(SinaWeibo.NAME,
                                getActivity(),
                                weiboText,weiboText, filePath, mShareUrl);

                        break;
                    case ShareDialog.CMD_SHARE_TO_QQ:
                        mShareType = "SHARE_QQ";

                        mWebView.getTitle();

                        MomnetShare.noImgShare(QQ.NAME,
                                getActivity(),
                                title,title, filePath, mShareUrl);
                        break;
                    default:
                        break;
                }
                // The upload runs only with a non-empty content id; mShareType is then cleared so
                // the next tap starts without a leftover type.
                if (mContentId != null && !TextUtils.isEmpty(mContentId)) {
                    MomnetShare.uploadShare(mContentId, mShareType, mShareMode);
                    mShareType = "";
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflection on the support Fragment class sets its private child fragment manager
            // field to null for this instance; if the field cannot be found or set, detaching
            // throws a RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows content and, only while visible, a loading dialog that onPageFinished or onInvisible
     * dismisses; a null channel or null link shows the error view instead.
     */
    private void loadUrl() {

        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        if (getIsVisible()) {
            showLoadingDlg("正在加载...");
        }

        if (mChannel == null) {
            L.e("H5NewsFragment, channel is null");
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            return;
        }

        url = mChannel.getH5Link();

        boolean isValidMomentUrl = false;
        // Only links starting with one of the configured prefixes get parameters; other links are
        // loaded unchanged.
        for (String urlPrefix : Constant.VALID_MOMENT_URL_PREFIX) {
            if (url != null && url.startsWith(urlPrefix)) {
                isValidMomentUrl = true;
                break;
            }
        }
        if (isValidMomentUrl) {
            // 当前的用户id为 userId
            User usr = Config.getInstance().getUser(AppContext.getInstance());
            String userId = null;
            if (usr != null) {
                userId = usr.getUserId();
            }

            // When not logged in, userId becomes the tourist id, so whether userid is added then
            // depends on that constant; the value sent comes from getAESEncryptUserID, not from
            // userId.
            boolean isLogin = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
            //如果没有登陆让游客获取
            if (!isLogin) {
                userId = UserManager.TOURIST_ID;
            }
            String verName = AppUtils.getVersionName(AppContext.getInstance());
            if (-1 == url.indexOf("?")) {
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    url = url + "?ostype=android" + "&userid=" + UserInfoUtils.getAESEncryptUserID()
                            + "&appversion=" + verName+"&uuid="+ AESHelper.encrypt(AppUtils.getGuid());
                } else {
                    url = url + "?ostype=android" + "&appversion=" + verName+"&uuid="+ AESHelper.encrypt(AppUtils.getGuid());
                }

            } else {
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    url = url + "&ostype=android" + "&userid=" + UserInfoUtils.getAESEncryptUserID()
                            + "&appversion=" + verName+"&uuid="+ AESHelper.encrypt(AppUtils.getGuid());
                } else {
                    url = url + "&ostype=android" + "&appversion=" + verName+"&uuid="+ AESHelper.encrypt(AppUtils.getGuid());
                }
            }

            // The parameter is appended only when night mode is on; day mode sends no isNight at
            // all.
            if (isNight) {
                url = url + "&isNight=1";
            }
            // pptoken and areaCode are always appended to prefixed links, as empty values when the
            // stored token or the area code is missing.
            String user_token = (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
            url = url + "&pptoken=" + user_token;
            url = url + "&areaCode=" + (mChannel.getAreaCode() == null ? "" : mChannel.getAreaCode());
        }

        // The url field keeps the built address; MyWebViewClient compares each requested link
        // against it.
        if (url != null) {
            mWebView.loadUrl(url);
        } else {
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rereads the night flag and reloads, so a mode change made elsewhere takes
        // effect; on first show the page is loaded both here and in initView.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        updateDayAndNight();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        // The cached root may still sit in its old container; removing it lets onCreateView hand
        // it to a new parent.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onInvisible() {
        // Hides the loading dialog once the fragment is no longer visible, matching loadUrl
        // showing it only while visible.
        dismissLoadingDlg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under NEWS_CHANNEL; onCreateView restores it before checking the arguments.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    /**
     * Routes links: phone, payment and .apk links go to other apps, the page's own built address
     * stays here, and any other link opens H5FindDetailActivity.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Each external case returns true even when no activity handles the intent, so the
            // WebView never loads these links itself; the failure is only printed.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.endsWith(".apk")) {
                Uri content_url = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (H5VideoNewsFragment.this.url.equals(url)) {
            	return false;
            } else {
                Intent intent = new Intent(getContext(), H5FindDetailActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("version",mAppVersion);
                intent.putExtra("shareFlag","0");  // "0"：不分享，前端控制分享
                startActivity(intent);
            }
            return true;

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Runs on the UI thread only while attached; loading about:blank then leads
            // onPageFinished to show the error view as well.
            final Activity parentActivity = getActivity();
            if (parentActivity != null) {
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("about:blank"); // 避免出现默认的错误界面
                        showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                    }
                });
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoadingDlg();
            // An about:blank finish means an error replaced the page, so the error view is shown
            // over the empty page.
            if (url != null && url.equals("about:blank")) {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书无效时不继续加载
        }
    }
}
