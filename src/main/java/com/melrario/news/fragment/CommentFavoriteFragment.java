/*
 * Shows a comment page in a WebView, with the URL passed in through the fragment arguments by
 * newInstance. onViewCreated reads the URL, sets up the progress bar and WebView, and attaches a
 * NewsCommentHelper whose only non-empty callback opens tapped content as a native screen. It then
 * loads the page. Page progress drives the host BaseCtrlActivity's loading dialog. onCreate also
 * starts a background HandlerThread for mAsyncHandler, which onDestroy shuts down.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NewsCommentHelper;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.ylwr.R;

public class CommentFavoriteFragment extends Fragment {

    private static final String TAG = "CommentFavoriteFragment";
    private static final String KEY_COMMENT_URL = "comment_url";
    
    /**
     * Stays null when the fragment has no arguments.
     */
    private String mCommentUrl;
    private WebView mWebView;
    protected Handler mAsyncHandler;
    private ProgressBar mProgressBar;
    private boolean isNight;

    /**
     * The URL travels in the arguments bundle, so it is still available when the system recreates
     * the fragment.
     */
    public static CommentFavoriteFragment newInstance(String url) {
        Bundle arg = new Bundle();
        arg.putString(KEY_COMMENT_URL, url);
        CommentFavoriteFragment fragment = new CommentFavoriteFragment();
        fragment.setArguments(arg);
        return fragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // Each onCreate starts a new thread. onDestroy removes its pending messages and quits it.
        HandlerThread asyncThread = new HandlerThread(TAG);
        asyncThread.start();
        // The handler posts to the background thread's looper, not the main thread.
        mAsyncHandler = new Handler(asyncThread.getLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initView because initView ends by loading mCommentUrl.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mCommentUrl = bundle.getString(KEY_COMMENT_URL);
        }
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        // The progress bar and WebView must be set up first: the helper below is handed mWebView,
        // and loadUrl needs it configured.
        initProgressBar(view);
        initWebView(view);

        // The host is cast to BaseCtrlActivity, so this fragment can only be attached to such an
        // activity. A null activity returns before the helper is attached and the page is loaded.
        final BaseCtrlActivity activity = (BaseCtrlActivity) getActivity();
        // 活动已不存在时不再继续初始化
        if (activity == null) { return; }

        // 为WebView添加评论交互回调
        new NewsCommentHelper(activity, mWebView, new NewsCommentHelper.Callback() {

            @Override
            public void onInitNews(String newsId, String newsUrl) {

            }

            @Override
            public void onCallReplyHidden(String replyId) {

            }

            @Override
            public void onCommentReply(String newsId, String commentId, String content, String userName) {

            }

            /**
             * 打开对应内容详情
             */
            @Override
            public void onCallContent(String contentId, String contentType, String spetialId) {
                // The activity is fetched again because the callback may run after the fragment
                // has detached.
                BaseCtrlActivity activity = (BaseCtrlActivity) getActivity();
                if (activity == null) { return; }
                // Both ids must be non-empty numeric strings. Example: contentId "42" and
                // contentType "1" open content 42 of type 1 with specialType 0. "abc" throws
                // NumberFormatException, which the catch turns into the same toast as missing
                // data.
                if (contentId == null || TextUtils.isEmpty(contentId) ||
                        contentType == null || TextUtils.isEmpty(contentType)) {
                    T.showShort(activity,
                            "数据格式异常", 2);
                    return;
                }
                try {
                    ContentDigestVo contentDetail = new ContentDigestVo();
                    contentDetail.setContentType(Integer.valueOf(contentType));
                    contentDetail.setSpecialType(0);
                    contentDetail.setContentId(Integer.valueOf(contentId));
                    IntentSelector.openActivity(activity, contentDetail, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(activity,
                            "数据格式异常", 2);
                }
            }

            @Override
            public void onCommentReplyByType(String newsId, String commentId, String content, String userName, String radoioName, String type) {

            }
        });
        mWebView.loadUrl(mCommentUrl);
    }

    /**
     * 对WebView中加载的进度条进行初始化
     */
    private void initProgressBar(View v) {
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    /**
     * 对WebView进行初始化
     */
    private void initWebView(View v) {
        mWebView = (WebView) v.findViewById(R.id.webview);
        // 允许执行JS脚本
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // setInitialScale takes a percentage; a value of 1 requests the smallest scale, and the
        // wide viewport and overview mode settings below fit the page to the screen width.
        mWebView.setInitialScale(1);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        // 是否支持可缩放
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDefaultFontSize(15);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 为5.0以上的添加对文章中的http请求支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets https pages load passive http resources such as images,
            // while active content such as scripts is blocked.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // H5 与互动的沟通
        WebViewUtils.addverifyWebInterface(mWebView, getActivity());
        // MyWebChromeClient turns load progress into the activity's loading dialog.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }
        });
    }

    /**
     * WebView加载过程中显示加载对话框，加载完成后关闭
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            BaseCtrlActivity activity = (BaseCtrlActivity) getActivity();
            if (activity != null) {
                // Every progress callback asks the activity to show its dialog, including the
                // final one. The dismiss that follows when progress reaches 100 then closes it.
                // The activity is looked up on each call because progress can arrive after the
                // fragment has detached.
                activity.showLoadingDlg("正在加载,请稍后...");
                if (100 == newProgress) {
                    activity.dismissLoadingDlg();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAsyncHandler != null) {
            // Passing null clears every pending callback and message on the handler, not just
            // those of one token.
            mAsyncHandler.removeCallbacksAndMessages(null);
            mAsyncHandler.getLooper().quit();
        }
        // Hands the destroyed fragment to the application's ref watcher.
        AppContext.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i(TAG, "onDetach");
    }

}
