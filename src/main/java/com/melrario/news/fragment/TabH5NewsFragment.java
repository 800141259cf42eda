/*
 * Shows one news channel's H5 page inside a pull-to-refresh WebView, using the NewsChannel from
 * the constructor, the saved state or the "arguments" bundle. loadUrl loads the channel link or an
 * override link. For links that start with one of Constant.VALID_MOMENT_URL_PREFIX it first
 * appends platform, user, version, device, night-mode, token and area query parameters. Page
 * events come back through MyWebViewClient, which intercepts tel, WeChat pay and mp4 links and
 * turns load errors into an error background, and through the "VoicejsBridge" JavaScript
 * interface, whose postNotification runs page commands on the UI thread. The scroll position is
 * compared with 600 to post "show_button" or "gone_button" on the default EventBus, and
 * onEventMainThread reacts to "back_top" or to this channel's name.
 */
package com.melrario.news.fragment;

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

import com.handmark.pulltorefresh.library.ILoadingLayout;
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

public class TabH5NewsFragment extends BaseCtrlFragment {
    /**
     * Bundle key under which onSaveInstanceState stores mChannel and from which onCreateView reads
     * it back.
     */
    private static final String NEWS_CHANNEL = "news_channel";
    private static final String TAG = "H5NewsFragment";

    /**
     * Read from the "isNight" preference in onCreateView and onResume; it picks the mask colour
     * and adds "&isNight=1" to moment links.
     */
    public boolean isNight;
    private PullToRefreshWebView mRefreshableView;
    private WebView mWebView;
    private NewsChannel mChannel;
    /**
     * Rewritten on every openH5Link call: it takes the page's shareFlag, or "1" when the params do
     * not mention shareFlag, and is passed to the detail page.
     */
    private String mShareFlag = "1";//默认转发都可用
    /**
     * Holds the last h5Link received through openH5Link, which is sent to the detail page as the
     * "h5link" extra.
     */
    private String mH5link = "";
    private PtrClockHeader mPtrClockHeader;
    /**
     * Kept across view destruction, so onCreateView can return the same inflated view and WebView
     * instead of inflating and loading again.
     */
    private View mRootView;
    private View search;
    /**
     * Last vertical scroll offset, written by the touch listener, the scroll listener and
     * postBackToTopButtonState.
     */
    private float moveY = 0;
    private float y1 = 0;
    private float y2 = 0;

    public TabH5NewsFragment() {
    }

    /**
     * The channel stored here is replaced in onCreateView whenever saved state or an arguments
     * bundle is present.
     */
    public TabH5NewsFragment(NewsChannel channel) {
        mChannel = channel;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        L.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so String events reach onEventMainThread
        // for the whole fragment lifetime, even while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");

        // The parent's title state is set to 1 only when this fragment is nested inside a
        // MainTabNewsFragment.
        if (getParentFragment() != null && getParentFragment() instanceof MainTabNewsFragment) {
            ((MainTabNewsFragment) getParentFragment()).setMainNewsTitleHideOrShow(1);
        }

        // Order matters: the saved channel is read first and the arguments bundle then overrides
        // it. The constructor's channel survives only if neither exists. mChannel is dereferenced
        // below without a null check.
        if (savedInstanceState != null) {
            mChannel = (NewsChannel) savedInstanceState
                    .getSerializable(NEWS_CHANNEL);
        }

        Bundle bundle = getArguments();
        if( bundle != null ){
            mChannel = (NewsChannel) bundle.getSerializable("arguments");
        }
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);

        // The first call inflates the view and runs initView, which loads the page. Later calls
        // reuse the retained view and only reapply the refresh mode, so the page is not reloaded.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_h5_news_tab, container, false);
            initView(mRootView);
            L.e("channel name:" + mChannel.getName() + " onCreateView, initView;");
        } else {
            // The channel named "呼声" gets no pull-to-refresh and every other channel refreshes by
            // pulling from the start, the same rule that initView applies.
            if (mChannel.getName().equals("呼声")) {
                mRefreshableView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        return mRootView;
    }
    /**
     * 更新夜间模式
     */
    public void updateDayAndNight(){
        if(isNight){
            h5_fragment_mask.setBackgroundResource(R.color.mask_view_coclor_night);
        }else{
            h5_fragment_mask.setBackgroundResource(R.color.mask_view_coclor);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Overlay view whose background updateDayAndNight swaps between the day and night mask
     * colours.
     */
    public View h5_fragment_mask;
    @Override
    protected void initView(View mMainView) {
        super.initView(mMainView);
        h5_fragment_mask = (View) mMainView.findViewById(R.id.h5_fragment_mask);

        // On a data error the content background is restored and the channel's own link is loaded
        // again, because a null override means the channel link.
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {

            @Override
            public void onError() {
                showContent(BaseCtrlActivity.BackGroundType.CONTENT);
                loadUrl(null);
            }
        });

        mRefreshableView = (PullToRefreshWebView) mMainView.findViewById(R.id.refreshable_view);
        mWebView = mRefreshableView.getRefreshableView();

        if(mChannel.getName().equals("呼声")){
            mRefreshableView.setMode(PullToRefreshBase.Mode.DISABLED);
        }else{
            mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // The search view is hidden only when the refresh layout contains one.
        search = mRefreshableView.findViewById(R.id.pull_to_refresh_search);
        if(search!=null) {
            search.setVisibility(View.GONE);
        }

        // This proxy sets the end (pull-up) labels, but the refresh modes set in this class are
        // only DISABLED and PULL_FROM_START, and the pull-up callback does nothing.
        ILoadingLayout loadingLayoutProxy = mRefreshableView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setPullLabel("上拉刷新...");
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                loadUrl(null);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<WebView> refreshView) {
            }
        });

        // JavaScript must be on for the bridge. Wide viewport, overview mode and an initial scale
        // of 1 work together so the page is laid out to fit the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setInitialScale(1);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);// 滚动条一直显示
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDefaultFontSize(15);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //允许加载混合内容
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Hardware layers are used from KitKat on and software layers from Honeycomb through Jelly
        // Bean. Below Honeycomb setLayerType does not exist, so nothing is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // Built with the WebView, the name "activity_share" and mCommentHelperCallback, whose
        // methods in this class all have empty bodies.
        ActivitiesHelper mActHelper = new ActivitiesHelper(
                getActivity(), mWebView, "activity_share", mCommentHelperCallback);

        // Without cache every load, including pull-to-refresh, fetches the page again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Both this interface and VoicejsBridge are added before the first loadUrl, because a
        // JavaScript interface takes effect only on pages loaded after it is added.
        WebViewUtils.addverifyWebInterface(mWebView, getActivity());


        mPtrClockHeader = (PtrClockHeader) mMainView.findViewById(R.id.ptr_clock_header);
        // The last-update time is keyed by channel id plus area code. It is set to -1 here, and
        // onPageFinished writes the current time under the same key.
        mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), -1);
        mRefreshableView.setPullListener(mPtrClockHeader);
        mPtrClockHeader.setChannelName(mChannel.getName());
        // On each move event the scroll offset is compared with 600: 601 posts "show_button", 599
        // posts "gone_button", and exactly 600 posts nothing. Returning false lets the WebView
        // still handle the touch.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY = mWebView.getScrollY();
                        if((mWebView.getScrollY())>600){
                            EventBus.getDefault().post("show_button");
                        }else if((mWebView.getScrollY())<600){
                            EventBus.getDefault().post("gone_button");
                        }
                        L.i("moveY --- "+ mWebView.getScrollY());
                        break;
                }
                return false;
            }
        });

        // 在api 23以上可以直接使用这个回调来监听webview的滑动
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Uses the same 600 thresholds but also catches flings and programmatic scrolls that
            // continue after the finger lifts, which the touch listener cannot see.
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    moveY = mWebView.getScrollY();
                    if((mWebView.getScrollY())>600){
                        EventBus.getDefault().post("show_button");
                    }else if((mWebView.getScrollY())<600){
                        EventBus.getDefault().post("gone_button");
                    }
                }
            });
        }

        // Registered under "VoicejsBridge" before the first load so page scripts can call
        // postNotification.
        mWebView.addJavascriptInterface(new FindWebInterface(), "VoicejsBridge");
        loadUrl(null);
    }

    /**
     * 回到顶部
     */
    public void smoothToTop() {
        if(this.mWebView != null) {
            this.mWebView.scrollTo(0, 0);
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * Announces the button state again for the current position, using the same 600 rule. mWebView
     * must already exist.
     */
    public void postBackToTopButtonState(){
        moveY = mWebView.getScrollY();
        if((moveY)>600){
            EventBus.getDefault().post("show_button");
        }else if((moveY)<600){
            EventBus.getDefault().post("gone_button");
        }
    }

    /**
     * EventBus delivers String posts here on the main thread, including this class's own
     * "show_button" and "gone_button" posts, which match neither branch. A post equal to this
     * channel's name makes it re-announce its button state. Null posts are ignored.
     */
    public void onEventMainThread(String senderID){
        if(senderID != null){
            if(senderID.equals("back_top")){
                smoothToTop();
            }else if(senderID.equals(mChannel.getName())){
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
        try {
            // Clears the support Fragment's private child manager field after detach, so it is
            // null before the next attach. If the field does not exist or cannot be written, the
            // exception is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null link means the channel's H5 link and a non-null link overrides it. The loading dialog
     * shows only while the fragment is visible, and a missing channel or a null URL ends in the
     * DEFAULT_ERROR background.
     */
    private void loadUrl(String link) {
        showContent(BaseCtrlActivity.BackGroundType.CONTENT);
        if (getIsVisible()) {
            showLoadingDlg("正在加载...");
        }

        if (null == mChannel) {
            L.e(TAG + ", channel is null");
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            return;
        }
        String url = mChannel.getH5Link();

        if (null != link) {
            url = link;
        }

        // 用于标记是否是动态的活动
        boolean isMoment = false;
        // 进行循环遍历，看看有没有满足条件的链接
        for (int i = 0; i < Constant.VALID_MOMENT_URL_PREFIX.length; i++) {
            String dynamicUrl = Constant.VALID_MOMENT_URL_PREFIX[i];
            if (url != null && url.startsWith(dynamicUrl)) {
                isMoment = true;
                break;
            }
        }
        // 只有动态活动的链接有以下部分
        if (isMoment) {
            String userid = null;

            final String versionName = AppUtils.getVersionName(AppContext.getInstance());
            User user = Config.getInstance().getUser(AppContext.getInstance());
            if (user != null) {
                userid = user.getUserId();
            }
            boolean islogin = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
            // When the "login_status" preference is false, the tourist id replaces any stored user
            // id, so logged-out users still get the userid parameter as long as that id is
            // non-empty.
            if (!islogin) {
                userid = UserManager.TOURIST_ID;//获取游客用户名
            }
            if (-1 == url.indexOf("?")) {
                if (userid != null && !TextUtils.isEmpty(userid)) {
                    url = url + "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + versionName + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                } else {
                    url = url + "?ostype=android&appversion=" + versionName + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                }

            } else {
                if (userid != null && !TextUtils.isEmpty(userid)) {
                    url = url + "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + versionName + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                } else {
                    url = url + "&ostype=android&appversion=" + versionName + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
                }

            }

            if (isNight) {
                url += "&isNight=1";
            }

            //添加PPT_TOKEN到链接后面
            String PPT_TOKEN = (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
            url += "&pptoken=" + PPT_TOKEN;

            // The area value is whatever getLocalAreaCode returns: a single code saved by
            // voiceAreaCode or a comma-joined list saved by the area dialog.
            String localAreaCode = getLocalAreaCode();
            url += "&voiceareacode=" + localAreaCode;
        }

        // The URL is null only when the channel has no H5 link and no override was given.
        if (null != url) {
            mWebView.loadUrl(url);
        } else {
            showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the mask changes at once; the "&isNight=1" query flag changes on the next loadUrl.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // 每次显示都更新夜间模式
        updateDayAndNight();
        WebViewUtils.reSetWebView(getActivity(), mWebView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        L.i(TAG, "onDestroyView");

        // onCreateView returns this same retained view, and a view that still has a parent cannot
        // be added to a new container.
        if (null != mRootView && null != mRootView.getParent()) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onInvisible() {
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
        // NewsChannel must be Serializable for this to be stored and restored in onCreateView.
        outState.putSerializable(NEWS_CHANNEL, mChannel);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 1. 拦截的页面上存在电话号码的自动识别
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // 2. 通过微信支付的地址判断
            if (url.startsWith("weixin://wap/pay?")) {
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
            // 3. 播放MP4的链接
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Activity activity = getActivity();
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 显示加载错误
                        mWebView.loadUrl("about:blank");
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

            if (null != url && url.equals("about:blank")) {
                showContent(BaseCtrlActivity.BackGroundType.DEFAULT_ERROR);
            } else {
                mRefreshableView.onRefreshComplete();
                mPtrClockHeader.setLastUpdateTime(mChannel.getId() + mChannel.getAreaCode(), System.currentTimeMillis());
                ILoadingLayout startLabels = mRefreshableView.getLoadingLayoutProxy(true, false);
                startLabels.setLastUpdatedLabel(DateTimeUtils.getRefreshTime());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * Its methods are called from page scripts, not on the main thread, so work is moved to the UI
     * thread through getActivity(), which is null once the fragment is detached.
     */
    final class FindWebInterface {

        @JavascriptInterface
        public void postNotification(final String function, final String params) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 检查特殊请求
                    if ("openH5Link".equals(function)) {
                        L.i(params.toString());
                        JSONObject jsonObject = null;
                        // params must be JSON with h5Link. shareFlag, people and shareurl are read
                        // only if their names appear in the raw string. Bad JSON or a missing
                        // h5Link is caught and printed, and no page opens. For example,
                        // {"h5Link":"L","people":"1"} opens H5VoiceDetailActivity with shareFlag
                        // "1" and shareurl "".
                        try {
                            jsonObject = new JSONObject(params);
                            String h5Link = jsonObject.getString("h5Link");
                            String people = "0";
                            String shareurl = "";
                            // 判断是否传递了shareFlag
                            if (params.indexOf("shareFlag") > -1) {
                                mShareFlag = jsonObject.getString("shareFlag");
                            } else {
                                mShareFlag = "1";
                            }
                            // 为1时打开呼声详情页，否则打开发现详情页
                            if(params.indexOf("people") > -1) {
                                people = jsonObject.getString("people");
                            }
                            //判断分享内容的Url
                            if(params.indexOf("shareurl") > -1) {
                                shareurl = jsonObject.getString("shareurl");
                            }
                            // 转发的链接
                            mH5link = h5Link;
                            Intent intent;
                            if(people.equals("1") ) {
                                intent = new Intent(getContext(), H5VoiceDetailActivity.class);
                            }else {
                                intent = new Intent(getContext(), H5FindDetailActivity.class);
                            }
                            intent.putExtra("url", h5Link);
                            // userId is the field filled by getUserId; it stays null until that
                            // method has run.
                            intent.putExtra("userid", userId);
                            final String versionName = AppUtils.getVersionName(AppContext.getInstance());
                            intent.putExtra("version", versionName);
                            intent.putExtra("h5link", mH5link);
                            intent.putExtra("shareFlag", mShareFlag);
                            intent.putExtra("shareurl", shareurl);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("reloadH5".equals(function)) {

                        // A non-empty params string is loaded as a link through loadUrl, so it
                        // gets the query parameters if it matches a moment prefix. A null or empty
                        // params string reloads the channel link.
                        if (null != mWebView) {
                            if (null != params && !params.equals("")) {
                                loadUrl(params);
                            } else {
                                loadUrl(null);
                            }
                        }
                    } else if ("voiceAreaCode".equals(function)) {
                        // 保存当前选择的呼声区域
                        L.i(params.toString());
                        // Saved as the "voice_choice" preference, which getLocalAreaCode reads on
                        // the next load.
                        if (null != params && !params.isEmpty()) {
                            SPUtils.put(getActivity(),"voice_choice", params);
                        }
                    } else if ("openAreaSelect".equals(function)) {
                        // The callback joins each AreaInfo's toString with commas, so areas A, B
                        // and C give "A,B,C". It passes that text to the page's getAreaValue
                        // function and saves it as "voice_choice". A null or empty list changes
                        // nothing.
                        AreaSelectDialog selectDialog = new AreaSelectDialog(getActivity());
                        selectDialog.setOnCallBack(new AreaSelectDialog.CallBack() {
                            @Override
                            public void onCallBack(List<AreaInfo> area) {

                                if (null != area && !area.isEmpty()) {
                                    L.d(TAG, "当前选择的呼声区域：" + area.get(area.size() - 1).toString());

                                    // 用逗号拼接所选区域
                                    String result = "";
                                    for (AreaInfo areaInfo : area) {
                                        if (!TextUtils.isEmpty(result)) {
                                            result = result + "," + areaInfo.toString();
                                        } else {
                                            result = areaInfo.toString();
                                        }
                                    }

                                    mWebView.loadUrl("javascript:getAreaValue('" + result + "')");
                                    SPUtils.put(getActivity(),"voice_choice", result);
                                }
                            }
                        });
                    }


                    // Checked after the first chain. For openLoading, params becomes the dialog
                    // text, and it is shown only while the fragment is visible.
                    if ("openLoading".equals(function)) {
                        if (getIsVisible()) {
                            showLoadingDlg(params);
                        }
                    } else if ("closeLoading".equals(function)) {
                        dismissLoadingDlg();
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Returns the same name under which the interface is registered.
            return "VoicejsBridge";
        }
    }

    /**
     * Takes the stored user's id, then replaces it with the tourist id when "login_status" is
     * false. If no user is stored and the user is logged in, userId keeps its previous value.
     */
    public void getUserId() {
        User user = Config.getInstance().getUser(AppContext.getInstance());
        if (user != null) {
            userId = user.getUserId();
        }
        boolean islogin = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
        if (!islogin) {
            userId = UserManager.TOURIST_ID;//获取游客用户名
        }
    }

    String userId;
    /**
     * Each callback method has an empty body; the object is only handed to ActivitiesHelper in
     * initView.
     */
    private NewsCommentHelper.Callback mCommentHelperCallback = new NewsCommentHelper.Callback() {
        @Override
        public void onCallReplyHidden(String replyCount) {

        }

        @Override
        public void onInitNews(String newsId, String replyHidden) {

        }

        @Override
        public void onCallContent(String newsId, String newsTitle, String replyHidden) {

        }

        @Override
        public void onCommentReply(String newsId, String newsTitle, String replyHidden, String replyCount) {

        }

        @Override
        public void onCommentReplyByType(String newsId, String newsTitle, String replyHidden, String replyCount, String postType, String loginStatus) {

        }
    };

    /**
     * 获取当前用户选择的地区，如果用户没有进行选择，那么默认城市选择，就当做长沙进行处理
     *
     * @return
     */
    private String getLocalAreaCode() {
        // The value is added to moment links as voiceareacode exactly as stored, without URL
        // encoding.
        String result = (String) SPUtils.get(getActivity(),"voice_choice", "长沙");

        return result;
    }
}
