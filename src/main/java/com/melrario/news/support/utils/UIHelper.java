package com.melrario.news.support.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;

import com.melrario.news.AppContext;
import com.melrario.news.Interface.OnReceivedTitleListener;
import com.melrario.news.activity.ImageNewsActivity;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.common.IntentSelector;
import com.melrario.ylwr.R;

/**
 * Window (status bar) set-up, show/hide fades and the WebView helpers of the news detail page.
 */
public class UIHelper {

    /**
     * The main screen whose window was last set up; cleared on exit.
     */
    private static Activity sMainActivity;

    private UIHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Lays the window out under a transparent status bar with light icons. Title bars make room
     * for it with AppUtils.setViewHeight.
     */
    public static void initWindowByDrawble(Activity activity) {
        initWindowByDrawble(activity, false);
    }

    /**
     * As {@link #initWindowByDrawble(Activity)}; darkIcons asks for dark status-bar icons (for
     * a light title bar) except in night mode.
     */
    public static void initWindowByDrawble(Activity activity, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        boolean isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        setTranslucentStatusBar(activity, darkIcons && !isNight);
    }

    /**
     * The main screen's window: in portrait the transparent status bar (dark icons by day), in
     * landscape full screen without it.
     */
    public static void initWindowByMainActivityWithFragment(Activity activity, boolean portrait, boolean isNight) {
        if (activity == null) {
            return;
        }
        sMainActivity = activity;
        Window window = activity.getWindow();
        if (portrait) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTranslucentStatusBar(activity, !isNight);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Drops the reference to the main screen, before the process exits.
     */
    public static void settintManagerWithMainNull() {
        sMainActivity = null;
    }

    private static void setTranslucentStatusBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Fades the view in and leaves it visible.
     */
    public static void setShowAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Fades the view out and then hides it (GONE).
     */
    public static void setHideAnimation(final View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Lets the article page (common.js) report images it has loaded on a tap, through
     * mWebViewImageLoadListener.onImageLoadComplete(index). The indexes are kept, comma
     * separated, in AppContext.imageCookie under the content id, which the page reads back as
     * picIndex to show those images at once next time.
     */
    public static void addWebImageLoadComplete(Activity activity, WebView webView, final String contentId) {
        if (webView == null || contentId == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onImageLoadComplete(String index) {
                if (index == null || TextUtils.isEmpty(index) || AppContext.imageCookie == null) {
                    return;
                }
                String saved = AppContext.imageCookie.getString(contentId, "");
                for (String item : saved.split(",")) {
                    if (index.equals(item)) {
                        return;
                    }
                }
                saved = TextUtils.isEmpty(saved) ? index : saved + "," + index;
                AppContext.imageCookie.edit().putString(contentId, saved).apply();
            }
        }, "mWebViewImageLoadListener");
    }

    /**
     * Opens the picture viewer (ImageNewsActivity) on the tapped image when the article calls
     * mWebViewImageListener.onImageClick(src).
     */
    public static void addWebImageShow(final Activity activity, WebView webView, final ContentDetailVo content) {
        if (webView == null || content == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onImageClick(String src) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent(activity, ImageNewsActivity.class);
                intent.putExtra(ImageNewsActivity.NEWS_CONTENT, content);
                intent.putExtra(ImageNewsActivity.CURRENT_IMAGE_URL, ImageUrlUtils.getValidImageUrl(src));
                activity.startActivity(intent);
            }
        }, "mWebViewImageListener");
    }

    /**
     * Client for article bodies loaded from HTML: tel: links dial, video files are not loaded,
     * and with openLinks web links open in WebViewActivity (without it they do nothing). A loaded
     * body takes the saved text size ("text_size_type"), as BaseNewsActivity.setTextSizeType sets it.
     */
    public static WebViewClient getWebViewClient(final Activity activity, final boolean openLinks) {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null || activity == null || activity.isFinishing()) {
                    return true;
                }
                if (url.startsWith("tel:")) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                if (url.endsWith(".mp4")) {
                    return true;
                }
                if (openLinks && (url.startsWith("http://") || url.startsWith("https://"))) {
                    ServiceInfoVo item = new ServiceInfoVo();
                    item.setServiceUrl(url);
                    Bundle bundle = new Bundle();
                    bundle.putString("activity_type", "activity_news_external_url");
                    bundle.putSerializable("news_detail", item);
                    bundle.putBoolean("is_news_link", true);
                    IntentSelector.openActivity(activity, WebViewActivity.class, bundle, 0, 2);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:setFontSize(" + SPUtils.get(activity, "text_size_type", 2)
                        + (activity.getResources().getInteger(R.integer.sub_text_size) > 16 ? ",true)" : ")"));
            }
        };
    }

    /**
     * Shows page-load progress on an optional ProgressBar (fading it out at 100), passes non-empty
     * titles to an activity that is an OnReceivedTitleListener, and hands progress and titles on
     * to an optional wrapped client.
     */
    public static class WebChromeClientIndicator extends WebChromeClient {

        private Activity mActivity;
        private WebView mWebView;
        private ProgressBar mProgressBar;
        private WebChromeClient mWebChromeClient;

        public WebChromeClientIndicator(Activity activity, WebView wv, ProgressBar pb, WebChromeClient webChromeClient) {
            this.mActivity = activity;
            this.mWebView = wv;
            this.mProgressBar = pb;
            this.mWebChromeClient = webChromeClient;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (mWebChromeClient != null) {
                mWebChromeClient.onProgressChanged(view, newProgress);
            }
            if (mProgressBar == null) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (100 == newProgress) {
                        mProgressBar.setProgress(100);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(500);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mProgressBar.clearAnimation();
                                mProgressBar.setProgress(0);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        });
                        mProgressBar.startAnimation(alphaAnimation);
                    } else {
                        mProgressBar.setProgress(newProgress);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null && !TextUtils.isEmpty(title)
                    && mActivity instanceof OnReceivedTitleListener) {
                ((OnReceivedTitleListener) mActivity).onReceivedTitle(view, title);
            }
            if (mActivity != null && !mActivity.isFinishing() && mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(view, title);
            }
        }
    }
}
