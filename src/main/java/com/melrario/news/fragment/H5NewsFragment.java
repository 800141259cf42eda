/*
 * Shows one news channel's web page in a pull-to-refresh web view, inside a parent news tab
 * fragment whose title it controls. onCreateView inflates and caches the root once, and initView
 * sets up the web view, its listeners and a script bridge, then loads the channel link. loadUrl
 * adds client query parameters to links whose scheme, host and port match a configured prefix.
 * MyWebViewClient hands special links to other apps, turns load errors into an error background by
 * loading about:blank, and stamps the refresh time. Scroll position is turned into EventBus
 * strings for a back-to-top button, and page script calls back through VoicejsBridge to open
 * detail screens, reload, store the chosen area or toggle the loading dialog.
 */
package com.melrario.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.H5FindDetailActivity;
import com.melrario.news.activity.H5VoiceDetailActivity;
import com.melrario.news.bean.AreaInfo;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.UserManager;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.ActivitiesHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DateTimeUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.news.widget.dialog.AreaSelectDialog;
import com.melrario.ylwr.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needed because of the one-argument constructor: when the framework recreates this fragment it
 * uses the no-argument one, so mChannel then comes back only from saved state or the arguments
 * bundle.
 */
@SuppressLint("ValidFragment")
public class H5NewsFragment extends BaseCtrlFragment {
    private static final String TAG = "H5NewsFragment";
    private static final String NEWS_CHANNEL = "news_channel";
    /**
     * Pull-to-refresh wrapper; mWebView below is the view it wraps, taken from it in initView.
     */
    private PullToRefreshWebView mRefreshableView;
    private WebView mWebView;
    private NewsChannel mChannel;
    /**
     * Night flag read from preferences in onCreateView and again in onResume; loadUrl adds
     * isNight=1 to matching links when it is set.
     */
    public boolean isNight;
    private View search;
    /**
     * Overlay drawn over the web page whose colour updateDayAndNight switches between day and
     * night.
     */
    public View h5_fragment_mask;
    String userId;
    /**
     * Share flag last sent by the page in openH5Link, reset to "1" when the page omits it, and
     * passed on to the detail activity.
     */
    private String mShareFlag = "1";
    private String mH5link = "";
    /**
     * Last scroll offset read by the touch, scroll and re-post handlers; only the 600 pixel
     * comparison uses it.
     */
    private float moveY = 0;
    private float y1 = 0;
    private float y2 = 0;

    private PtrClockHeader mPtrClockHeader;

    /**
     * Cached root view, kept across view destruction so a returning fragment reuses its web view
     * and page instead of loading again.
     */
    private View mRootView;

    public H5NewsFragment() {

    }

    public H5NewsFragment(NewsChannel mChannel) {
        this.mChannel = mChannel;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//注册eventbus
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // parentfragment是mainTabNewsFragment，控制它的标题显示或隐藏
        ((MainTabNewsFragment) getParentFragment()).setMainNewsTitleHideOrShow(1);

        // Arguments are read after saved state, so when both exist the arguments bundle wins.
        if (null != savedInstanceState) {
            mChannel = (NewsChannel) savedInstanceState.getSerializable(NEWS_CHANNEL);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (NewsChannel) bundle.getSerializable("arguments");
        }
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // mChannel must be non-null from here on, since both branches call getName on it.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_h5_news, container, false);
            initView(mRootView);
            L.e("channel name:" + mChannel.getName() + " onCreateView, initView;");
        } else {
            //fragment重用的时候，检查是不是“呼声”频道，如果是，就把刷新功能关掉
            if (mChannel.getName().equals("呼声")) {
                mRefreshableView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        return mRootView;
    }

    /**
     * 根据日夜间模式设置 webview上的蒙版
     */
    public void updateDayAndNight() {
        if (isNight) {
            h5_fragment_mask.setBackgroundResource(R.color.mask_view_coclor_night);
        } else {
            h5_fragment_mask.setBackgroundResource(R.color.mask_view_coclor);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        h5_fragment_mask = (View) view.findViewById(R.id.h5_fragment_mask);

        // Retry path from the base class: reset to content and reload the channel link from
        // scratch.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                loadUrl(null);
            }
        });

        mRefreshableView = (PullToRefreshWebView) view
                .findViewById(R.id.refreshable_view);
        mWebView = (WebView) mRefreshableView.getRefreshableView();
        // The "呼声" channel gets no pull-to-refresh; every other channel refreshes by pulling down
        // from the top.
        if (mChannel.getName().equals("呼声")) {
            mRefreshableView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        search = mRefreshableView.findViewById(R.id.pull_to_refresh_search);
        if (search != null)
            search.setVisibility(View.GONE);

        // Sets the label on the end (pull-up) loading layout; the start layout's last-update label
        // is set in onPageFinished.
        mRefreshableView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉刷新...");
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                // Pulling down reloads the channel link with fresh query parameters;
                // onPageFinished ends the refresh animation.
                loadUrl(null);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<WebView> refreshView) {

            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Scale 1 together with wide viewport and overview mode lets the page lay out at its own
        // width and then zoom out to fit the screen.
        mWebView.setInitialScale(1);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDefaultFontSize(15);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //支持WebView HTTPS访问http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //媒体播放不需要用户手势
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // KitKat and later draw the web view on a hardware layer; older versions are forced to a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//硬件加速优化h5
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // 活动的分享
        new ActivitiesHelper(getActivity(), mWebView, "activity_share", mCommentHelperCallback);
        // No cache, so every load and pull-down fetches the page from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new MyWebViewClient());
        WebViewUtils.addverifyWebInterface(mWebView, getActivity());

        // 显示上刷新时间。
        mPtrClockHeader = (PtrClockHeader) view.findViewById(R.id.ptr_clock_header);
        // The time record is keyed by channel id plus area code, so each channel and area pair
        // keeps its own last-refresh time; onPageFinished writes the same key.
        mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1);
        mRefreshableView.setPullListener(mPtrClockHeader);
        mPtrClockHeader.setChannelName(mChannel.getName());

        //控制滑动频道标签隐藏和显示
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only ACTION_MOVE is handled, and returning false leaves the event for the web
                // view's own scrolling.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        moveY = mWebView.getScrollY();
                        // Offset 601 posts "show_button" and 599 posts "gone_button"; exactly 600
                        // posts nothing, so the button keeps its previous state.
                        if (moveY > 600) {
                            //显示返回顶部按钮
                            EventBus.getDefault().post("show_button");
                        } else if (moveY < 600) {
                            //隐藏返回顶部按钮
                            EventBus.getDefault().post("gone_button");
                        }
                        L.i("moveY --- " + mWebView.getScrollY());

                        break;
                }
                return false;
            }
        });
        // From API level 23 scroll changes also drive the button, which covers fling scrolling
        // after the finger has lifted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    moveY = mWebView.getScrollY();
                    if (moveY > 600) {
                        //显示返回顶部按钮
                        EventBus.getDefault().post("show_button");
                    } else if (moveY < 600) {
                        //隐藏返回顶部按钮
                        EventBus.getDefault().post("gone_button");
                    }
                }
            });
        }


        // The page script reaches FindWebInterface under this name, for example
        // VoicejsBridge.postNotification(function, params).
        mWebView.addJavascriptInterface(new FindWebInterface(), "VoicejsBridge");
        // First load happens here, so it runs once per inflated root view and not when a cached
        // view is reused.
        loadUrl(null);
    }

    /**
     * 返回到顶部
     */
    public void smoothToTop() {
        // Guards the case where the view was never built; the jump is immediate despite the method
        // name, and the button is hidden right away.
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * 触发eventbus判断显示和隐藏
     */
    public void postBackToTopButtonState() {
        // Re-posts the button state for the current offset with the same 600 pixel rule as the
        // listeners, used when this channel becomes the shown one.
        moveY = mWebView.getScrollY();
        if (moveY > 600) {
            //显示返回顶部按钮
            EventBus.getDefault().post("show_button");
        } else if (moveY < 600) {
            //隐藏返回顶部按钮
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * 接收eventbus事件
     *
     * @param type
     */
    public void onEventMainThread(String type) {//按钮接受eventbus传递过来的type
        if (type != null) {
            if (type.equals("back_top")) {
                smoothToTop();
            }//此处判断type是什么频道
            else if (mChannel != null && type.equals(mChannel.getName())) {
                postBackToTopButtonState();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears Fragment's private mChildFragmentManager after detach so a later attach starts
        // with a new child manager and not the one tied to the old host; a missing or blocked
        // field becomes a RuntimeException.
        try {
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
     * A null url means the channel's own H5 link; the page script's reloadH5 may pass another one,
     * which gets the same treatment.
     */
    private void loadUrl(String url) {
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        // The dialog is shown only while the fragment is visible; onPageFinished, onInvisible or
        // the script's closeLoading dismisses it.
        if (getIsVisible()) {
            showLoadingDlg("正在加载...");
        }
        // Without a channel no URL can be built, so the error background is shown instead.
        if (null == mChannel) {
            L.e(TAG + ", channel is null");
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            return;
        }
        String link = mChannel.getH5Link();

        if (url == null)
            url = link;

        boolean valid = false;
        String[] validMomentUrlPrefix = Constant.VALID_MOMENT_URL_PREFIX;
        // The first matching prefix is enough; links matching none are loaded exactly as given,
        // with no added parameters.
        for (int i = 0; i < validMomentUrlPrefix.length; i++) {
            if (matchesUrlPrefix(url, validMomentUrlPrefix[i])) {
                valid = true;
                break;
            }
        }

        if (valid) {
            User user = Config.getInstance().getUser(AppContext.getInstance());
            // The user id only decides whether a userid parameter is added; the value sent is the
            // encrypted id from UserInfoUtils.
            String currentUserId = null;
            if (user != null) {
                currentUserId = user.getUserId();
            }
            boolean isLogin = (boolean) SPUtils.get(AppContext.getInstance(),
                    "login_status", false);
            // When the login flag is false, the tourist id replaces any stored user.
            if (!isLogin)
                currentUserId = UserManager.TOURIST_ID;
            String version = AppUtils.getVersionName(AppContext.getInstance());
            if (-1 == url.indexOf("?")) {
                if (currentUserId != null && !TextUtils.isEmpty(currentUserId)) {
                    url += "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion="
                            + version + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                } else {
                    url += "?ostype=android&appversion="
                            + version + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                }
            } else {
                if (currentUserId != null && !TextUtils.isEmpty(currentUserId)) {
                    url += "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion="
                            + version + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                } else {
                    url += "&ostype=android&appversion="
                            + version + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                }
            }

            // The query string always exists by now, so the remaining parameters are joined with
            // "&".
            if (isNight) {//日夜间模式
                url += "&isNight=1";
            }

            url += "&pptoken=" + SPUtils.get(AppContext.getInstance(), "user_token", "");
            //增加地区字段
            url = url + "&voiceareacode=" + getLocalAreaCode();
        }

        // url is null only when the channel has no H5 link; then the error background replaces the
        // page.
        if (url != null)
            mWebView.loadUrl(url);
        else
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
    }

    private static boolean matchesUrlPrefix(String url, String prefix) {
        if (url == null || prefix == null || !url.startsWith(prefix)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(prefix);
        String baseHost = base.getHost();
        return baseHost != null
                && baseHost.equalsIgnoreCase(target.getHost())
                && TextUtils.equals(base.getScheme(), target.getScheme())
                && base.getPort() == target.getPort();
    }

    @Override
    public void onResume() {
        super.onResume();
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight",
                false);
        // The night setting may have changed while the fragment was paused, so the flag and the
        // mask colour are refreshed on each resume.
        updateDayAndNight();
        WebViewUtils.reSetWebView(getActivity(), mWebView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        if (null != mRootView) {
            // 从父View移除自身
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the web view from loading the link; phone links, the payment
            // scheme and .mp4 files are handed to another app, and if no app can open them the
            // failure is only logged.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    L.e(TAG + ", no activity for " + url);
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String url2 = url;
                intent.setData(Uri.parse(url2));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    L.e(TAG + ", no activity for " + url2);
                }
                return true;
            } else if (url.endsWith(".mp4")) {// 跳转外部播放器播放视频
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    L.e(TAG + ", no activity for " + url);
                }
                return true;
            }
            // All other links load inside this web view.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            final Activity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading about:blank makes onPageFinished take its error branch, so the
                        // pull refresh is not marked complete for a failed page.
                        mWebView.loadUrl("about:blank");
                        showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
                    }
                });
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoadingDlg();

            // about:blank only comes from the error handler above, so it shows the error
            // background and records no refresh time.
            if (url != null && url.equals("about:blank")) {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            } else {
                mRefreshableView.onRefreshComplete();
                // Saves the current time under the same channel and area key that initView uses to
                // show the last refresh.
                mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), System.currentTimeMillis());        // 更新上次刷新的时间
                mRefreshableView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(DateTimeUtils.getRefreshTime());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling makes any page with a certificate error fail to load, which can also
            // bring up onReceivedError.
            handler.cancel();
        }

    }

    @Override
    public void onInvisible() {
        // Hides any loading dialog left open when the fragment stops being visible, such as when
        // the user switches channels during a load.
        dismissLoadingDlg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events reach this fragment for its whole
        // life, even while the view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreateView, unless an arguments bundle is also present.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    /**
     * Bridge methods are called on a WebView background thread, so postNotification moves all its
     * work to the UI thread.
     */
    final class FindWebInterface {
        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The h5Link key is required: if it is missing, getString throws, the
                    // exception is printed and no screen opens.
                    if ("openH5Link".equals(function)) {

                        L.i(params.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            String url = jsonObject.getString("h5Link");
                            String type = "0";
                            String shareUrl = "";
                            // Optional keys are found by searching the raw params text, not by
                            // looking up the parsed object.
                            if (params.indexOf("shareFlag") > -1) {
                                mShareFlag = jsonObject.getString("shareFlag");

                            } else {
                                mShareFlag = "1";
                            }
                            if (params.indexOf("people") > -1) {
                                type = jsonObject.getString("people");
                            }
                            if (params.indexOf("shareurl") > -1) {
                                shareUrl = jsonObject.getString("shareurl");
                            }
                            mH5link = url;
                            Intent intent = null;
                            // A "people" value of "1" opens the voice detail screen; any other
                            // value, or none, opens the find detail screen.
                            if (type.equals("1")) {
                                intent = new Intent(getContext(), H5VoiceDetailActivity.class);
                            } else {
                                intent = new Intent(getContext(), H5FindDetailActivity.class);
                            }
                            // 用Intent传递参数
                            intent.putExtra("url", url);
                            // userId is set only by getUserId, so it is null here until that
                            // method has run.
                            intent.putExtra("userid", userId);
                            intent.putExtra("version", AppUtils.getVersionName(AppContext.getInstance()));
                            intent.putExtra("h5link", mH5link);
                            intent.putExtra("shareFlag", mShareFlag);
                            intent.putExtra("shareurl", shareUrl);

                            startActivity(intent);// 启动另外一个Activity

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else if ("reloadH5".equals(function)) {
                        if (mWebView != null) {
                            if (params != null && !params.equals("")) {
                                // A non-empty string is loaded as the URL, and an empty or null
                                // one reloads the channel link; either way loadUrl may add the
                                // client parameters.
                                loadUrl(params);
                            } else {
                                loadUrl(null);
                            }
                        }
                    } else if ("voiceAreaCode".equals(function)) {
                        L.i(params.toString());
                        if (params != null && !params.isEmpty()) {
                            // The stored value becomes the voiceareacode parameter of the next
                            // matching load.
                            SPUtils.put(getActivity(), "voice_choice", params);
                        }
                    } else if ("openAreaSelect".equals(function)) {
                        AreaSelectDialog dialog = new AreaSelectDialog(getActivity());
                        dialog.setOnCallBack(new AreaSelectDialog.CallBack() {
                            @Override
                            public void onCallBack(List<AreaInfo> data) {
                                if (data != null && !data.isEmpty()) {
                                    L.d(TAG, "当前选择的呼声区域：" + data.get(data.size() - 1).toString());
                                    String s = "";
                                    // Joins every selected area's toString with commas, for
                                    // example two areas A and B give "A,B", which goes to the
                                    // page's getAreaValue and into voice_choice.
                                    for (AreaInfo ai : data) {
                                        if (!TextUtils.isEmpty(s)) {
                                            s += "," + ai.toString();
                                        } else {
                                            s = ai.toString();
                                        }
                                    }
                                    mWebView.loadUrl("javascript:getAreaValue('" + s + "')");
                                    SPUtils.put(getActivity(), "voice_choice", s);
                                }
                            }
                        });
                    }

                    // A separate chain from the one above, since the loading names match none of
                    // its branches; openLoading uses params as the dialog text.
                    if ("openLoading".equals(function)) {
                        if (getIsVisible())
                            showLoadingDlg(params);

                    } else if ("closeLoading".equals(function)) {
                        dismissLoadingDlg();
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "VoicejsBridge";
        }
    }

    /**
     * Fills the userId field sent to detail screens; when the login flag is false, the tourist id
     * replaces any stored user's id.
     */
    public void getUserId() {
        User user = Config.getInstance().getUser(AppContext.getInstance());
        if (user != null) {
            userId = user.getUserId();
        }

        boolean isLogin = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
        if (!isLogin) {
            userId = UserManager.TOURIST_ID;
        }
    }

    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {
        @Override
        public void onCallReplyHidden(String cmtId) {

        }

        @Override
        public void onCallContent(String channelId, String id, String title) {

        }

        @Override
        public void onInitNews(String id, String channelId) {

        }

        @Override
        public void onCommentReply(String id, String channelId, String title, String position) {

        }

        @Override
        public void onCommentReplyByType(String id, String channelId, String title, String position, String type, String shareurl) {

        }
    };

    /**
     * 读取保存的呼声地区，默认长沙
     *
     * @return
     */
    private String getLocalAreaCode() {

        // Reads the area saved by the page or the area dialog, falling back to "长沙" when nothing
        // has been stored.
        return (String) SPUtils.get(getActivity(), "voice_choice", "长沙");
    }

}
