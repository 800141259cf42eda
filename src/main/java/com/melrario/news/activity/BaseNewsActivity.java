/*
 * Runs a news article detail screen. The init methods look up views and attach listeners, and the
 * update methods fill those views from mContent without a null check, so the article must be set
 * first. updateContent turns the article body into HTML with local CSS and scripts, loads it into
 * mWebView, and polls until the page has a height before calling the onLoadCompleted hook.
 * Collect, praise and share actions start cloud requests on plain threads, and the results come
 * back as messages to mBaseNewsHandler on the main thread. Shared preferences carry the night
 * flag, text size, login, praise and read-aloud state across screens.
 */
package com.melrario.news.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melrario.redcloud.common.model.app.ContentDetailVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.ContentInfo;
import cn.melrario.redcloud.common.model.app.ContentPicture;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;
import cn.melrario.redcloud.common.model.comment.CommentVo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.OnReceivedTitleListener;
import com.melrario.news.adapter.NewsRecommendAdapter;
import com.melrario.news.adapter.NewsReplyAdapter;
import com.melrario.news.bean.CommentModel;
import com.melrario.news.bean.NewsCollect;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudContentDetailCreateUps;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetAllUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserCollectionRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceCreateModeLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;
import com.melrario.news.service.SPWindowManagerService;
import com.melrario.news.support.utils.AppBrightnessUtils;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.BitmapUtils;
import com.melrario.news.support.utils.CustomThread;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.FileUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.MomnetShare;
import com.melrario.news.support.utils.NewsReplyHelper;
import com.melrario.news.support.utils.Options;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ScreenUtils;
import com.melrario.news.support.utils.ShareImgUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.news.support.utils.data.RequestManager;
import com.melrario.news.widget.FlowLayout;
import com.melrario.news.widget.MyListView;
import com.melrario.news.widget.MyRecommendListView;
import com.melrario.news.widget.ObservableScrollView;
import com.melrario.news.widget.dialog.BottomMenuDialog;
import com.melrario.news.widget.dialog.BottomMoreMenuDialog;
import com.melrario.news.widget.dialog.ShareDialog;
import com.melrario.news.widget.dialog.SpeedDialog;
import com.melrario.news.widget.dialog.TextSizeDialog;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * isNight, mHandler and mContentLayout are inherited fields that this class reads and writes.
 * onLoadCompleted is an empty public method left for overriding. Most state lives in plain
 * instance fields used on the main thread. The exception is mShare_Bitmap, which the worker thread
 * in loadShareIcon writes.
 */
public class BaseNewsActivity extends BaseCtrlActivity {
    private static final String TAG = "BaseNewsActivity";

    // 截屏关键字
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    /**
     * Intent extra keys that bindScreenService uses to pass MarkFocusActivity the saved capture
     * path and the article's share URL. They are public static but not final, so any code can
     * reassign them, and the receiving screen must read the same values.
     */
    public static String SCREENSHOUT_URI = "ScreenShotUri";
    public static String SHARE_URL = "ShareUrl";

    /**
     * 截屏图片查询列
     */
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Optional second WebView. initContentView configures it only when the layout has
     * R.id.vote_webview. Its chrome client reports full progress through mLoadListener, which
     * calls onLoadCompleted half a second later.
     */
    protected WebView voteWebView;
    /**
     * H5详情Webview
     */
    protected WebView mWebView;
    protected WebView webview_h5;
    /**
     * Platform codes for newsShare, passed by the inline share buttons in initShareView. A value
     * outside these four skips the sharing switch but still reaches the share-log upload at the
     * end.
     */
    public final static int SHARE_TO_FRIEND = 1;
    public final static int SHARE_TO_WECHAT = 2;
    public final static int SHARE_TO_SINA = 3;
    public final static int SHARE_TO_QQ = 4;
    /**
     * Article id as text, set by initTitleBar(String) or setContentId. Share logs are uploaded
     * only while it is non-empty. handleGetAllCollection parses it with Integer.valueOf, so it
     * must hold decimal digits before a non-empty collection list arrives.
     */
    private String mContentId = "";
    /**
     * Loaded article. initReplyData, updateKeyWordsData, updatePraiseView, updateComment and
     * updatePromotionType call its getters directly, so it must be assigned before any of them
     * run.
     */
    protected ContentDetailVo mContent;

    /**
     * Null until a collection reply marks the article as collected. handleGetAllCollection and
     * handleInsertCollection set it, and HandleDeleteCollection clears it. collect() sends an
     * insert while it is null and a delete otherwise.
     */
    protected NewsCollect mCollect;
    protected ImageView mFavorite;
    // 文本
    protected TextView mTitle; // 标题文本
    private TextView mDate; // 日期文本
    private TextView mSource; // 来源
    // 默认回复
    protected String mDefaultReply = "";
    // 相关视图
    protected TextView mVoiceTitle;
    private TextView mReplyTxt; // 评论个数
    private TextView mReplyBox; // 回复评论框
    private TextView mRecommend1; // 推荐1

    private TextView mPromotionTitle; // 推广标题
    private ImageView mBtn_Speak;
    private ImageView mBtn_Speak_Anim;

    /**
     * Screen size in pixels, captured in onCreate from the resource display metrics. It is used
     * only to derive the swipe thresholds below.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Swipe thresholds for onFling in initFinishGesture. onCreate replaces these defaults with one
     * eighth of the screen width and one ninth of the height, e.g. 135 and 213 px on a 1080 by
     * 1920 screen.
     */
    protected int mHorizontalMinDistance = 100;
    protected int mVerticalMaxDistance = 55;
    /**
     * Minimum fling speed in pixels per second, compared with the absolute horizontal velocity. At
     * 20, almost any deliberate swipe passes, so the distance checks decide.
     */
    protected int mMinVelocity = 20;
    private ImageView share_image;
    private ImageView title_back_img;
    public LinearLayout detail_title_layout;
    private LinearLayout reply_bottom_layout;

    private LinearLayout detail_bottom_reply; // 底部回复布局
    private TextView title;
    private LinearLayout button_bottom; // 底部按钮布局
    private RelativeLayout reply_box_layout; // 底部布局
    private FlowLayout keywords_layout; // 关键字布局

    /************************************区分分享方式********************************************/
    private String mShareType = null;
    /**
     * Share-log fields sent by MomnetShare.uploadShare after each share. mShareType is set to a
     * platform tag (SHARE_WB, SHARE_WXF, SHARE_WXP or SHARE_QQ) just before sharing and reset to
     * the empty string after the upload. This mode defaults to CONTENT and changes only through
     * setShareMode.
     */
    private String mShareMode = "CONTENT";

    /**
     * Changes the mode string for every later share-log upload from this screen; it does not
     * change what is shared.
     */
    protected void setShareMode(String shareMode) {
        mShareMode = shareMode;
    }

    private ImageView back_image;
    private RelativeLayout detail_title_bar_layout;
    private ImageView size_image;
    /**
     * Read through getVoiceContent. updateContent passes its negation to UIHelper.getWebViewClient
     * when it installs the page's WebViewClient.
     */
    private boolean mIsVoiceContent = false;

    public int mIsCollect = 0; // 收藏新闻
    /**
     * Share thumbnail decoded off the main thread by loadShareIcon. getBitmap returns it only when
     * it exists, is not recycled and the article still has a share icon; otherwise getBitmap
     * returns a freshly decoded app logo.
     */
    public Bitmap mShare_Bitmap; // 分享bitmap

    /**
     * Handler bound to the looper of the HandlerThread started in onCreate, for work kept off the
     * main thread. onDestroy quits that looper, and pending work posted to it is then dropped.
     */
    protected Handler mAsyncHandler;

    private ImageView voice_img;

    /**
     * Stores index in the text_size_type preference and asks the page script to resize with
     * setFontSize(index). A second true argument is added when the sub_text_size integer resource
     * exceeds 16. It then resizes the native title views and calls T.showShort with the size name.
     * Only levels 1 to 4 do more than store the value. web_Size_Stype is not updated here, so the
     * pinch gesture keeps stepping from its own level.
     */
    public void setTextSizeType(int index) {
        SPUtils.put(AppContext.getInstance(), "text_size_type", index);
        if (index == 1) {
            // Example: with sub_text_size at 18 and index 1 the page receives
            // javascript:setFontSize(1,true); with 14 it receives setFontSize(1). The page script
            // has to define setFontSize.
            if (getResources().getInteger(R.integer.sub_text_size) > 16) {
                mWebView.loadUrl("javascript:setFontSize(1,true)");
            } else {
                mWebView.loadUrl("javascript:setFontSize(1)");
            }

            setNewsTitleSize(1);
            T.showShort(BaseNewsActivity.this, "小号字体", 3);
        } else if (index == 2) {
            if (getResources().getInteger(R.integer.sub_text_size) > 16) {
                mWebView.loadUrl("javascript:setFontSize(2,true)");
            } else {
                mWebView.loadUrl("javascript:setFontSize(2)");
            }
            setNewsTitleSize(2);
            T.showShort(BaseNewsActivity.this, "标准字体", 3);
        } else if (index == 3) {
            if (getResources().getInteger(R.integer.sub_text_size) > 16) {
                mWebView.loadUrl("javascript:setFontSize(3,true)");
            } else {
                mWebView.loadUrl("javascript:setFontSize(3)");
            }
            setNewsTitleSize(3);
            T.showShort(BaseNewsActivity.this, "大号字体", 3);
        } else if (index == 4) {
            if (getResources().getInteger(R.integer.sub_text_size) > 16) {
                mWebView.loadUrl("javascript:setFontSize(4,true)");
            } else {
                mWebView.loadUrl("javascript:setFontSize(4)");
            }
            setNewsTitleSize(4);
            T.showShort(BaseNewsActivity.this, "超大字体", 3);
        }

    }

    /**
     * Finger spacing in pixels, recorded at each extra pointer-down and after each size step. The
     * pinch handler compares the current spacing against it with a 200 px margin.
     */
    private float oldDist;
    /**
     * Touch counter for the pinch gesture. It is 0 with no fingers and 1 after the first finger;
     * each extra finger adds one and each lifted extra finger takes one away. A size step sets it
     * to -1, which keeps it below 2 until ACTION_UP resets it, so one gesture normally changes the
     * size only once.
     */
    private int mode = 0;// 初始化状态

    /**
     * Comment-count views in the title bar. initTitleBar hides both. When commenting is enabled,
     * updateComment shows the first one and wires both to the comment list.
     */
    protected View mReplyLayout;
    protected View mReplyLayoutRed;

    /**
     * Video display type reported by page script through VideoWebInterface. onShowCustomView and
     * onHideCustomView switch orientation unless it equals "2". The initial "-1" takes the
     * orientation-changing path.
     */
    public String mDisPlayType = "-1";

    /**
     * Loads the area logo variant into R.id.logo. The configured URL is cut before its first
     * ".png", passed through ImageUrlUtils.getValidImageUrl and suffixed with "_w.png", so
     * "a/logo.png" becomes the stem "a/logo" before that call. A URL without ".png" makes indexOf
     * return -1 and substring throw, and the catch leaves the view as it was.
     */
    protected void initLogo() {
        try {
            String url = Config.getInstance().getAreaLogo();
            if (url == null || TextUtils.isEmpty(url)) {
                return;
            }
            String str = url.substring(0, url.indexOf(".png"));
            L.i(str);
            RequestManager.loadImage(ImageUrlUtils.getValidImageUrl(str) + "_w.png", RequestManager.getImageListener((ImageView) findViewById(R.id.logo), Options.getDefaultLogo(), Options.getDefaultLogo()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers the article id and binds the title bar. Then, only for a logged-in user whose id
     * is present and is not the text "null", it fetches all the user's collections on a new
     * thread. The reply arrives as message 4165 on mBaseNewsHandler, and handleGetAllCollection
     * marks the favorite icon.
     */
    protected void initTitleBar(String contentId) {
        mContentId = contentId;
        initTitleBar();
        User user = Config.getInstance().getUser(this);
        Boolean is_login = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
        if (!is_login) {
            return;
        }
        // 已登录时获取收藏列表，用于判断当前新闻是否已收藏
        if (user != null && user.getUserId() != null && !"null".equals(user.getUserId())) {
            MelrarioCloudGetAllUserCollectionRequest getAllRequest = new MelrarioCloudGetAllUserCollectionRequest();
            getAllRequest.setHandler(mBaseNewsHandler);
            new Thread(getAllRequest).start();
        }
    }

    /**
     * Binds the title bar for the current night flag. Back closes the screen, the favorite icon
     * collects or asks for login, and the text-size control opens TextSizeDialog. Every lookup in
     * the try shares one catch, so if a required view such as news_reply is absent, the remaining
     * bindings in the block are skipped. Only the title_bar styling after the block still runs.
     */
    protected void initTitleBar() {
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        try {
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    finish();
                }
            });


            // Both count views start hidden here; updateComment decides later whether comments are
            // shown.
            mReplyLayout = findViewById(R.id.news_reply);
            mReplyLayout.setVisibility(View.GONE);
            mReplyLayoutRed = findViewById(R.id.news_reply_red);
            mReplyLayoutRed.setVisibility(View.GONE);
            back_image = (ImageView) findViewById(R.id.back_image);
            title = (TextView) findViewById(R.id.title);
            title_back_img = (ImageView) findViewById(R.id.title_back_img);
            if (title_back_img != null) {
                if (isNight) {
                    title_back_img.setImageResource(R.drawable.icon_back_night_normal);
                }
            }
            if (title != null) {
                if (isNight) {
                    title.setTextColor(0xff7e7e7e);
                } else {
                    title.setTextColor(0xffffffff);
                }
            }
            detail_title_bar_layout = (RelativeLayout) findViewById(R.id.detail_title_bar_layout);
            mFavorite = (ImageView) findViewById(R.id.favorite);
            if (mFavorite != null) {
                mFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collecting needs a login. Without the login_status preference, the tap
                        // opens UserLoginActivity and collect() is not reached. collect() repeats
                        // this check for its other callers.
                        Boolean is_login = (Boolean) SPUtils.get(AppContext
                                .getInstance(), "login_status", false);
                        if (!is_login) {
                            Bundle bundle = new Bundle();
                            IntentSelector.openActivity(BaseNewsActivity.this,
                                    UserLoginActivity.class,
                                    bundle, 0, 2);
                            return;
                        }
                        collect();
                    }
                });
            }


            // The text-size control is optional in the layout. Tapping it raises the mVideoPause
            // flag before TextSizeDialog opens with this activity.
            RelativeLayout text_size_icon = (RelativeLayout) findViewById(R.id.text_size_icon);
            if (text_size_icon != null) {
                text_size_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVideoPause(true);
                        new TextSizeDialog(BaseNewsActivity.this);
                    }
                });
                size_image = (ImageView) findViewById(R.id.size_image);
            }

            initLogo();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the bar background follows the night flag even when a
        // lookup above failed.
        title_bar = findViewById(R.id.title_bar);
        if (isNight) {
            if (title_bar != null) {
                title_bar.setBackgroundResource(R.drawable.main_news_header_bg_night);
            }
        } else {
            if (title_bar != null) {
                title_bar.setBackgroundResource(R.drawable.img_top);
            }
        }
        // share_image is assigned only in initBottomLayout, so this detail-style icon set applies
        // only when that method ran earlier. initView is where initBottomLayout is called.
        if (back_image != null && share_image != null && mFavorite != null && detail_title_bar_layout != null) {
            back_image.setImageResource(R.drawable.btn_back_detail);
            share_image.setImageResource(R.drawable.btn_share_detail_white);
            mFavorite.setImageResource(R.drawable.icon_collect_normal);
            detail_title_bar_layout.setBackgroundResource(R.color.transparent);
            if (size_image != null) {
                size_image.setImageResource(R.drawable.icon_font_top);
            }
        }
    }

    /**
     * Binds the article header and applies fixed colours and the saved text size. mTitle, mDate,
     * mSource and detail_title_layout are used without null checks, so the layout must contain
     * content_title, date, source and detail_title_layout.
     */
    protected void initTitleView() {
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);


        detail_title_layout = (LinearLayout) findViewById(R.id.detail_title_layout);
        mDate = (TextView) findViewById(R.id.date);

        mSource = (TextView) findViewById(R.id.source);
        mBtn_Speak = (ImageView) findViewById(R.id.btn_speak);
        mBtn_Speak_Anim = (ImageView) findViewById(R.id.btn_speak_anim);
        FrameLayout news_detail_layout = (FrameLayout) findViewById(R.id.news_detail_layout);
        View news_title_bar_mask = findViewById(R.id.news_title_bar_mask);

        mTitle = (TextView) findViewById(R.id.content_title);
        mTitle.setTypeface(AppUtils.getTypeface(this, Typeface.BOLD));

        // The saved size defaults to level 2 when nothing was stored.
        int currentTextSizeType = (int) SPUtils.get(this, "text_size_type", 2);
        mDate.setTextColor(0xff9d9d9d);
        mSource.setTextColor(0xff98989e);
        mTitle.setTextColor(0xff0c0c0c);

        detail_title_layout.setBackgroundResource(R.color.news_detail_background_color);
        if (news_title_bar_mask != null) {
            news_title_bar_mask.setBackgroundResource(R.color.coclor_dddddd);
        }

        if (news_detail_layout != null) {
            news_detail_layout.setBackgroundResource(R.color.news_detail_background_color);
        }

        setNewsTitleSize(currentTextSizeType);
    }

    /**
     * Maps size levels 1 to 4 onto the integer resources news_title_sizeN for titles and
     * news_title_date_sizeN for date and source. mVoiceTitle is sized on its own when present.
     * Other levels leave all sizes unchanged. Example: level 3 reads news_title_size3 and
     * news_title_date_size3.
     */
    public void setNewsTitleSize(int currentTextSizeType) {
        if (mVoiceTitle != null) {
            if (currentTextSizeType == 1) {
                mVoiceTitle.setTextSize(getResources().getInteger(R.integer.news_title_size1));
            } else if (currentTextSizeType == 2) {
                mVoiceTitle.setTextSize(getResources().getInteger(R.integer.news_title_size2));
            } else if (currentTextSizeType == 3) {
                mVoiceTitle.setTextSize(getResources().getInteger(R.integer.news_title_size3));
            } else if (currentTextSizeType == 4) {
                mVoiceTitle.setTextSize(getResources().getInteger(R.integer.news_title_size4));
            }
        }
        // Returning here also skips mDate and mSource. They are assumed bound whenever mTitle is,
        // because initTitleView binds all three together.
        if (mTitle == null) {
            return;
        }

        if (currentTextSizeType == 1) {
            mTitle.setTextSize(getResources().getInteger(R.integer.news_title_size1));
            mDate.setTextSize(getResources().getInteger(R.integer.news_title_date_size1));
            mSource.setTextSize(getResources().getInteger(R.integer.news_title_date_size1));
        } else if (currentTextSizeType == 2) {
            mTitle.setTextSize(getResources().getInteger(R.integer.news_title_size2));
            mDate.setTextSize(getResources().getInteger(R.integer.news_title_date_size2));
            mSource.setTextSize(getResources().getInteger(R.integer.news_title_date_size2));
        } else if (currentTextSizeType == 3) {
            mTitle.setTextSize(getResources().getInteger(R.integer.news_title_size3));
            mDate.setTextSize(getResources().getInteger(R.integer.news_title_date_size3));
            mSource.setTextSize(getResources().getInteger(R.integer.news_title_date_size3));
        } else if (currentTextSizeType == 4) {
            mTitle.setTextSize(getResources().getInteger(R.integer.news_title_size4));
            mDate.setTextSize(getResources().getInteger(R.integer.news_title_date_size4));
            mSource.setTextSize(getResources().getInteger(R.integer.news_title_date_size4));
        }
    }

    /**
     * Configures cookies and both WebViews. setTextSizeType and the empty-content path of
     * updateContent use mWebView without a null check, so this must run first. mWebView gets
     * JavaScript, file access, DOM storage, zoom support and single-column layout, plus the
     * pinch-to-resize touch listener.
     */
    protected void initContentView() {
        // Cookies are accepted on the process-wide CookieManager, including for file-scheme URLs,
        // so pages built from local assets can also keep cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();


        mWebView = (WebView) findViewById(R.id.webview);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportZoom(true);

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.getSettings().setDefaultFontSize(15);
        mWebView.getSettings().setSansSerifFontFamily("sans-serif");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        // The listener always returns false, so touch events still reach the WebView for scrolling
        // and zoom. It only watches pointer counts and spacing to step the text size.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With two or more fingers the parent is asked not to intercept, so a scrolling
                // container around the WebView cannot take over the pinch.
                if (event.getPointerCount() >= 2) {
                    mWebView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Masking the action drops the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        mode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 是否按下两个手指
                        if (mode >= 2) {
                            // The pointer-count check guards spacing(), which reads pointer index
                            // 1.
                            if (event.getPointerCount() >= 2) {
                                float dist = spacing(event);
                                // 两指间距变化时调整字号
                                if (dist > oldDist + 200) {
                                    // Example: fingers start 300 px apart at the second
                                    // pointer-down and spread to 520 px. 520 exceeds 300 + 200, so
                                    // level 2 becomes 3, the page and titles resize, and oldDist
                                    // becomes 520. The level is clamped to 1 to 4 before
                                    // setTextSizeType runs.
                                    web_Size_Stype++;
                                    if (web_Size_Stype > 4) {
                                        web_Size_Stype = 4;
                                    }
                                    setTextSizeType(web_Size_Stype);
                                    mode = -1;
                                    oldDist = dist;

                                }
                                // Pinching in mirrors the case above. Starting at 500 px, a
                                // spacing under 300 px lowers the level by one, never below 1.
                                if (dist < oldDist - 200) {
                                    web_Size_Stype--;
                                    if (web_Size_Stype < 1) {
                                        web_Size_Stype = 1;
                                    }
                                    setTextSizeType(web_Size_Stype);
                                    mode = -1;
                                    oldDist = dist;
                                }
                                Log.i("Size", web_Size_Stype + "");
                            }
                        }
                        break;
                    // 双指接触屏幕
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Each new finger resets the baseline distance. With the first finger
                        // down, mode is 1, so the second finger raises it to 2 and enables the
                        // size check on move events.
                        oldDist = spacing(event);
                        mode = mode + 1;
                        break;
                    // 双指离开屏幕
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting a finger that is not the last lowers the counter, so dropping
                        // back to one finger stops resizing.
                        mode = mode - 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        // The last finger up resets the counter, which re-arms the size step for
                        // the next gesture after a step had set it to -1.
                        mode = 0;
                        break;


                }
                return false;
            }
        });


        // The vote WebView is optional. It gets its own settings, including an app cache,
        // mixed-content compatibility and an SSL-error handler, and all of these are skipped when
        // the layout lacks R.id.vote_webview.
        voteWebView = (WebView) findViewById(R.id.vote_webview);
        if (voteWebView != null) {
            voteWebView.getSettings().setJavaScriptEnabled(true);
            WebViewUtils.addverifyWebInterface(voteWebView, this);
            voteWebView.getSettings().setSupportZoom(true);
            voteWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            voteWebView.getSettings().setDefaultFontSize(15);
            voteWebView.getSettings().setSansSerifFontFamily("sans-serif");
            voteWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


            voteWebView.setVerticalScrollBarEnabled(false);
            voteWebView.setHorizontalScrollBarEnabled(false);
            voteWebView.setVerticalScrollbarOverlay(false);
            voteWebView.setHorizontalScrollbarOverlay(false);
            voteWebView.getSettings().setDomStorageEnabled(true);
            // 8 * 1024 * 1024 is 8,388,608 bytes for the app cache, stored in the application's
            // cache directory set just below.
            voteWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            String appCacheDir = AppContext.getInstance().getApplicationContext().getCacheDir().getAbsolutePath();
            voteWebView.getSettings().setAppCachePath(appCacheDir);
            voteWebView.getSettings().setAllowFileAccess(true);
            voteWebView.getSettings().setAppCacheEnabled(true);
            // setMixedContentMode exists only from API 21. Compatibility mode lets a secure page
            // load some insecure subresources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                voteWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Only SSL errors are overridden; the other WebViewClient callbacks keep their default
            // behaviour for the vote page.
            voteWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书校验失败时不继续加载
                    handler.cancel();
                }
            });


        }
        // No delegate is passed, so progress and title forwarding does nothing here. The client
        // still reports titles to this activity when it implements OnReceivedTitleListener, and it
        // serves the page's file chooser and fullscreen video.
        mWebView.setWebChromeClient(new WebChromeClientIndicator(this, mWebView, null));

        if (voteWebView != null) {
            // When the vote page reaches 100 percent progress, mLoadListener runs onLoadCompleted
            // 500 ms later on mHandler.
            voteWebView.setWebChromeClient(new MyWebChromeClient(mLoadListener));
        }
    }

    /**
     * Euclidean distance in pixels between pointers 0 and 1. Example: (100, 200) and (400, 600)
     * give dx -300, dy -400 and a spacing of 500. Callers reach it only on a pointer-down or with
     * at least two pointers, since index 1 must exist.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Binds the comment preview and hides it; initReplyData shows it only when the article allows
     * comments and has some. The four views are required, because they are used without null
     * checks.
     */
    protected void initReplyView() {
        mCommentReplyLayout = findViewById(R.id.reply_newscontent_layout);
        view_reply_recommend = findViewById(R.id.view_reply_recommend);
        reply_list = (MyListView) findViewById(R.id.reply_list);
        reply_more = (TextView) findViewById(R.id.reply_more);
        view_reply_recommend.setBackgroundResource(R.color.item_hot_background_color_bg);
        reply_more.setBackgroundResource(R.drawable.bg_news_reply_more);
        mCommentReplyLayout.setBackgroundResource(R.color.white);
        mCommentReplyLayout.setVisibility(View.GONE);
    }

    protected void initReplyData() {
        Integer typeFormat = mContent.getCommentControl();
        // Comments count as enabled only when commentControl is exactly 1; null or any other value
        // hides the preview.
        if (typeFormat != null && 1 == typeFormat) {
            List<CommentVo> commentVoList = mContent.getCommentVoList();
            if (commentVoList != null && commentVoList.size() > 0) {
                mCommentReplyLayout.setVisibility(View.VISIBLE);
                newsReplyAdapter = new NewsReplyAdapter(this, commentVoList);
                reply_list.setAdapter(newsReplyAdapter);
                reply_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news_detail", mContent);
                        IntentSelector.openActivity(BaseNewsActivity.this, NewsCommentListActivity.class,
                                bundle, 0, 2);
                    }
                });
            } else {
                mCommentReplyLayout.setVisibility(View.GONE);
            }
        } else {
            mCommentReplyLayout.setVisibility(View.GONE);
        }
    }

    protected void initKeyWordsView() {
        keywords_layout = (FlowLayout) findViewById(R.id.keywords);
    }

    /**
     * Rebuilds the keyword chips from mContent. A null or empty keyword list leaves any existing
     * chips in place. mContent is read before the layout check, so it must be set even when the
     * layout has no keyword area.
     */
    protected void updateKeyWordsData() {
        List<String> keywords = mContent.getKeywords();
        if (keywords_layout == null)
            return;
        //关键字显示
        if (keywords != null && keywords.size() > 0) {
            // All chips share one LayoutParams object, with 22 px right and bottom margins in raw
            // pixels rather than dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 22;
            params.bottomMargin = 22;
            if (keywords_layout != null) {
                keywords_layout.removeAllViews();
            }
            for (int i = 0; i < keywords.size(); i++) {
                final TextView tv = new TextView(this);
                // Padding is also in raw pixels: 28 horizontal and 22 vertical.
                tv.setPadding(28, 22, 28, 22);
                tv.setText(keywords.get(i));
                tv.setTextColor(getResources().getColor(R.color.keyword_text_color));
                tv.setTextSize(getResources().getInteger(R.integer.cy_text_size_14));
                tv.setSingleLine();
                tv.setBackgroundResource(R.drawable.keywords_selector);
                tv.setLayoutParams(params);
                initEvents(tv);
                keywords_layout.addView(tv, params);
            }
        }
    }


    /**
     * The click handler reads the chip's text at tap time and opens KeyWordsActivity with it under
     * the keywords key.
     */
    private void initEvents(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("keywords", tv.getText()
                        .toString());
                IntentSelector.openActivity(
                        BaseNewsActivity.this,
                        KeyWordsActivity.class, bundle,
                        0,
                        2);
            }
        });
    }

    /**
     * Binds the praise block and hides it until updatePraiseView decides. All four views are
     * required.
     */
    protected void initPraiseView() {
        mPraiseLayout = findViewById(R.id.news_praise_layout);
        mPraiseText = (TextView) findViewById(R.id.praise_tx);
        mPraiseImg = (ImageView) findViewById(R.id.praise_img);
        mPraiseClickView = (RelativeLayout) findViewById(R.id.praise_click_view);
        mPraiseLayout.setVisibility(View.GONE);
    }

    /**
     * Last praise count shown. It keeps its previous value, initially 0, when the article has no
     * up count.
     */
    private int praiseCount = 0;

    /**
     * Shows the praise block when comments are enabled and an up count exists, and restores the
     * praised look from the preference "praise" plus the content id. A tap shows the count plus
     * one, switches to the praised look, records the preference and starts the up-count request on
     * a new thread. That request's reply, message 4117, goes only to handlePraiseLog.
     */
    protected void updatePraiseView() {
        Integer typeFormat = mContent.getCommentControl();
        final Integer starType = mContent.getStarType();
        if (typeFormat != null && 1 == typeFormat) {
            mPraiseLayout.setVisibility(View.VISIBLE);
        } else {
            mPraiseLayout.setVisibility(View.GONE);
        }
        // Praise state persists per article across screens. For content id 42 the key is praise42,
        // with default false.
        boolean isPraised = (boolean) SPUtils.get(AppContext.getInstance(), "praise" + mContent.getContentId(), false);

        if (null != mContent.getUpCount()) {
            praiseCount = mContent.getUpCount();
        } else {
            mPraiseLayout.setVisibility(View.GONE);
        }
        String praiseCount_1 = StringUtils.CountByCommentCount(praiseCount);
        mPraiseText.setText(praiseCount_1);
        mPraiseClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an up count of 9 is shown as the formatted 10. The server count is not
                // read again after the request.
                String praiseCount_2 = StringUtils.CountByCommentCount(mContent.getUpCount() + 1);
                mPraiseText.setText(praiseCount_2);
                initPraiseImg(starType, true);

                // The preference is written before the request finishes, so the praised look
                // persists even if the upload later fails.
                SPUtils.put(AppContext.getInstance(), "praise" + mContent.getContentId(), true);
                MelrarioCloudContentDetailCreateUps rcsurequest = new MelrarioCloudContentDetailCreateUps(mContent.getContentId(), "news");
                rcsurequest.setHandler(mBaseNewsHandler);
                new Thread(rcsurequest).start();
            }
        });
        initPraiseImg(starType, isPraised);

    }

    /**
     * Applies the praise style for star type 1 (heart) or 2 (hand). Praised items become
     * non-clickable, so for these types the tap handler runs at most once per screen. A null or
     * other star type leaves the icon as it is and the view clickable.
     */
    public void initPraiseImg(Integer starType, boolean isPraised) {
        if (null != starType) {
            switch (starType) {
                case 1:
                    if (isPraised) {
                        mPraiseImg.setBackgroundResource(R.drawable.icon_interaction_heart_focus);
                        mPraiseText.setTextColor(0xff2249c9);
                        mPraiseClickView.setBackgroundResource(R.drawable.detail_heart_heart_selected_bg);
                        mPraiseClickView.setClickable(false);
                    } else {
                        mPraiseImg.setBackgroundResource(R.drawable.icon_interaction_heart_normal);
                    }
                    break;
                // Type 1 also recolours the count and the click background; type 2 changes only
                // the icon.
                case 2:
                    if (isPraised) {
                        mPraiseImg.setBackgroundResource(R.drawable.icon_hand_pressed);
                        mPraiseClickView.setClickable(false);
                    } else {
                        mPraiseImg.setBackgroundResource(R.drawable.icon_hand_normal);
                    }
                    break;
            }
        }
    }

    /**
     * Only stores the flag. Sharing, the menus and the text-size dialog raise it before opening,
     * and no method in this class lowers it again.
     */
    public void setVideoPause(boolean videoPause) {
        this.mVideoPause = videoPause;

    }

    public boolean getVideoPause() {
        return mVideoPause;
    }

    /**
     * The registered callback's setVideoStop runs before a screenshot mark (id 4101), from both
     * the more menu and the share menu.
     */
    public void setCallBack(VideoStatusCallBack videoStatusCallBack) {
        this.videoStatusCallBack = videoStatusCallBack;
    }

    /**
     * 分享相关模块
     **/
    protected void initShareView() {
        // Binds the inline share row; all eight views are required. Each button raises the
        // video-pause flag and calls newsShare with its platform code. In night mode the labels
        // turn white.
        mShareLayout = findViewById(R.id.news_share_layout);
        mShareToFriend = (ImageView) findViewById(R.id.img_icon_1);
        mShareToWechat = (ImageView) findViewById(R.id.img_icon_2);
        mShareToSina = (ImageView) findViewById(R.id.img_icon_3);
        mShareToQQ = (ImageView) findViewById(R.id.img_icon_4);
        friend_tv = (TextView) findViewById(R.id.friend_tv);
        wechat_tv = (TextView) findViewById(R.id.wechat_tv);
        sina_tv = (TextView) findViewById(R.id.sina_tv);
        qq_tv = (TextView) findViewById(R.id.qq_tv);
        mShareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoPause(true);
                newsShare(SHARE_TO_FRIEND);
            }
        });
        mShareToWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoPause(true);
                newsShare(SHARE_TO_WECHAT);
            }
        });
        mShareToSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoPause(true);
                newsShare(SHARE_TO_SINA);
            }
        });
        mShareToQQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setVideoPause(true);
                newsShare(SHARE_TO_QQ);
            }
        });

        if (isNight) {
            friend_tv.setTextColor(getResources().getColor(R.color.white));
            wechat_tv.setTextColor(getResources().getColor(R.color.white));
            sina_tv.setTextColor(getResources().getColor(R.color.white));
            qq_tv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Shares the article to one platform and then logs the share. It needs mContent with a
     * non-empty share URL; otherwise it hands retry_tip to T.show and stops. If the article has a
     * share icon URL, that icon goes through MomnetShare.showShare; otherwise the local image path
     * goes through noImgShare. A custom text set through the setters below always wins over the
     * article title.
     */
    protected void newsShare(int sharePlatform) {
        MobclickAgent.onEvent(BaseNewsActivity.this,
                "news_share");
        String appId = AppContext.getInstance().getResources().
                getString(R.string.app_name);
        String title = "";
        String shareIco = "";
        if (mContent != null) {
            title = mContent.getTitle();
            shareIco = mContent.getShareIco();
        }
        // Fallback image for noImgShare: moment_logo_v3.png in the app cache directory, used
        // whenever the article has no share icon.
        String imagePath = getCacheDir() + File.separator + "moment_logo_v3.png";
        if (mContent == null || mContent.getShareUrl() == null
                || mContent.getShareUrl().isEmpty()) {
            T.show(AppContext.getInstance(), getResources().getString(R.string.retry_tip),
                    Toast.LENGTH_LONG);
            return;
        }
        String sharetext;
        String url;
        switch (sharePlatform) {
            case BaseNewsActivity.SHARE_TO_WECHAT:
                // 微信好友
                mShareType = "SHARE_WXF";
                // A custom WeChat friend description wins; otherwise the article title is sent as
                // both the title and the text of the share.
                sharetext = getShareToWXFriendDescr();
                if (sharetext == null) {
                    sharetext = mContent.getTitle();

                }

                String wechat_title = getShareToWXFriendTitle();
                if (wechat_title == null) {
                    wechat_title = sharetext;
                }

                url = mContent.getShareUrl();
                if (!TextUtils.isEmpty(mContent.getShareIco())) {
                    MomnetShare.showShare(Wechat.NAME, BaseNewsActivity.this,
                            sharetext, sharetext, shareIco,
                            mContent.getShareUrl());
                } else {
                    MomnetShare.noImgShare(Wechat.NAME, BaseNewsActivity.this,
                            sharetext, sharetext, imagePath,
                            mContent.getShareUrl());
                }
                break;
            case BaseNewsActivity.SHARE_TO_FRIEND:
                // 朋友圈
                mShareType = "SHARE_WXP";
                // Moments shares one string as both title and text: the custom circle title, or
                // else the article title.
                wechat_title = getShareToWXCircleTitle();
                if (wechat_title == null) {
                    wechat_title = mContent.getTitle();
                }
                url = mContent.getShareUrl();

                if (!TextUtils.isEmpty(mContent.getShareIco())) {
                    MomnetShare.showShare(WechatMoments.NAME, BaseNewsActivity.this,
                            wechat_title, wechat_title, shareIco,
                            mContent.getShareUrl());
                } else {
                    MomnetShare.noImgShare(WechatMoments.NAME, BaseNewsActivity.this,
                            wechat_title, wechat_title, imagePath,
                            mContent.getShareUrl());
                }
                break;
            case BaseNewsActivity.SHARE_TO_SINA:
                // 新浪微博

                mShareType = "SHARE_WB";
                sharetext = getShareToSinaDescr();
                if (sharetext == null) {
                    // Example: title T and share URL U give "【TU】(分享自@" plus the app name plus
                    // "客户端)". There is no separator between title and URL.
                    sharetext = "【" +
                            (mContent.getTitle() + mContent.getShareUrl())
                            + "】(分享自@" + AppContext.getInstance()
                            .getResources().getString(R.string.app_name) + "客户端)";
                }

                if (!TextUtils.isEmpty(mContent.getShareIco())) {
                    MomnetShare.showShare(SinaWeibo.NAME, BaseNewsActivity.this,
                            sharetext, sharetext, shareIco,
                            mContent.getShareUrl());
                } else {
                    MomnetShare.noImgShare(SinaWeibo.NAME, BaseNewsActivity.this,
                            sharetext, sharetext, imagePath,
                            mContent.getShareUrl());

                }
                break;
            case BaseNewsActivity.SHARE_TO_QQ:
                //  QQ分享
                mShareType = "SHARE_QQ";
                // QQ shares the custom QQ title when one was set and the article title otherwise,
                // as both title and text.
                sharetext = mContent.getTitle();

                String mQQ_title = getShareToQQTile();
                if (mQQ_title != null) {
                    sharetext = mQQ_title;
                }
                url = mContent.getShareUrl();
                if (!TextUtils.isEmpty(mContent.getShareIco())) {
                    MomnetShare.showShare(QQ.NAME, BaseNewsActivity.this,
                            sharetext, sharetext, shareIco,
                            url);
                } else {
                    MomnetShare.noImgShare(QQ.NAME, BaseNewsActivity.this,
                            sharetext, sharetext, imagePath,
                            url);
                }
                break;
        }
        // The share log goes out only when a content id is known, carrying this share's platform
        // tag and mShareMode. The tag is then reset to the empty string.
        if (mContentId != null && !TextUtils.isEmpty(mContentId)) {
            MomnetShare.uploadShare(mContentId, mShareType, mShareMode);
            mShareType = "";
        }
    }

    /**
     * 推荐模块
     **/
    protected void initRecommendView() {
        // Binds the recommendation block. Its layout, header, divider and list are required views.
        mRecommendLayout = findViewById(R.id.recommend_layout);
        view_news_recommend = findViewById(R.id.view_news_recommend);
        View news_recommend_line1 = findViewById(R.id.news_recommend_line1);
        news_recommend_list = (MyRecommendListView) findViewById(R.id.news_recommend_list);
        mRecommendLayout.setBackgroundResource(R.drawable.bg_news_promotion_banner);
        view_news_recommend.setBackgroundResource(R.color.item_hot_background_color_bg);
        news_recommend_line1.setBackgroundResource(R.color.line_color);
    }

    /**
     * Wires the reply box. A tap needs a stored user and a comment model; it then records an
     * analytics event and opens NewsReplyHelper with the current draft, and mNewsReplyCallback
     * receives the outcome. mReplyBox is bound in initBottomLayout, so that must run first;
     * otherwise the catch swallows the failure and the box never gets a listener.
     */
    protected void initCommentView() {
        try {
            mReplyBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    User user = Config.getInstance().getUser(BaseNewsActivity.this);
                    if (user == null) {
                        T.showShort(BaseNewsActivity.this, getResources().getString(R.string.retry_tip),
                                2);
                        return;
                    }

                    MobclickAgent.onEvent(BaseNewsActivity.this, "news_comment_submit");
                    CommentModel commentVo = buildNewsCommentVo(user);
                    if (commentVo == null) {
                        T.showShort(BaseNewsActivity.this, getResources().getString(R.string.retry_tip),
                                2);
                        return;
                    }

                    NewsReplyHelper helper = new NewsReplyHelper(BaseNewsActivity.this, commentVo, mDefaultReply);
                    helper.setCallback(mNewsReplyCallback);
                    helper.init();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        View news_reply_layout = findViewById(R.id.reply_layout);
        View news_reply_separator_line = findViewById(R.id.news_reply_separator_line);
        if (news_reply_layout != null && news_reply_separator_line != null) {
            news_reply_layout.setBackgroundResource(R.color.repaly_layout);
            news_reply_separator_line.setBackgroundResource(R.color.reply_buttom_line);
        }
    }

    protected CommentModel buildNewsCommentVo(User user) {
        if (user == null) {
            return null;
        }

        CommentModel commentVo = new CommentModel();
        // The user id must be decimal text, because Integer.valueOf throws NumberFormatException
        // otherwise.
        commentVo.setCommentUserId(Integer.valueOf(user.getUserId()));
        commentVo.setCommentUserName(user.getNickName());
        // When mContent is null, the model is returned without a content id.
        if (mContent != null) {
            commentVo.setContentId(mContent.getContentId());
        }
        return commentVo;
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the decor view exists; in that case there is no window
        // token and nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Shows the reply draft in replyView, prefixed with [草稿] and a space. Those five characters
     * are coloured red, a darker red in night mode. An empty or null draft clears the view.
     * Example: draft hello becomes [草稿] hello, with characters 0 to 4 red.
     */
    protected final void setReplyDraft(TextView replyView, String defaultReply) {
        if (replyView == null) {
            return;
        }
        if (defaultReply == null || TextUtils.isEmpty(defaultReply)) {
            replyView.setText("");
        } else {
            String replyDraft = "[草稿] " + defaultReply;
            SpannableStringBuilder builder = new SpannableStringBuilder(replyDraft);
            if (isNight) {
                // 红色 - Dark
                ForegroundColorSpan redSpan = new ForegroundColorSpan(0xff95292a);
                builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                // 红色 - Light
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            replyView.setText(builder);
        }
    }

    /**
     * Applies the comment switch to the bottom bar and shows count as formatted text. With
     * commentControl 1, the reply box and buttons appear, the alternative bottom layout hides, and
     * both count views open NewsCommentListActivity with the whole article. Otherwise the reply
     * box and news_reply are hidden. mContent and mReplyLayout must both be set; initTitleBar sets
     * mReplyLayout.
     */
    protected void updateComment(Integer count) {
        Integer typeFormat = mContent.getCommentControl();
        if (typeFormat != null && 1 == typeFormat) {
            if (reply_box_layout != null) {
                reply_box_layout.setVisibility(View.VISIBLE);
            }
            if (button_bottom != null) {
                button_bottom.setVisibility(View.VISIBLE);
            }
            if (reply_bottom_layout != null) {
                reply_bottom_layout.setVisibility(View.GONE);
            }

            mReplyLayout.setVisibility(View.VISIBLE);
            mReplyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_detail", mContent);
                    IntentSelector.openActivity(BaseNewsActivity.this, NewsCommentListActivity.class,
                            bundle, 0, 2);
                }
            });
            if (mReplyLayoutRed != null) {
                mReplyLayoutRed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news_detail", mContent);
                        IntentSelector.openActivity(BaseNewsActivity.this, NewsCommentListActivity.class,
                                bundle, 0, 2);
                    }
                });
            }
            View reply = findViewById(R.id.news_reply);
            View reply_red = findViewById(R.id.news_reply_red);
            View replyTxt = findViewById(R.id.reply_txt);
            // The same formatted count goes into reply_txt, news_reply and news_reply_red. When
            // news_reply is not a TextView, only reply_txt gets it.
            String show_count = StringUtils.CountByCommentCount(count);
            if (null != replyTxt) {
                ((TextView) replyTxt).setText(show_count);
            }
            // When news_reply is a TextView, news_reply_red is cast as well, so the layout must
            // then provide it as a TextView too.
            if (reply instanceof TextView) {
                replyText = (TextView) reply;
                replyText.setText(show_count);

                replyTextRed = (TextView) reply_red;
                replyTextRed.setText(show_count);
            }
        } else {
            // This branch looks reply_box_layout up again instead of relying on initBottomLayout,
            // and it requires news_reply to exist.
            reply_box_layout = (RelativeLayout) findViewById(R.id.reply_box_layout);
            if (reply_box_layout != null) {
                reply_box_layout.setVisibility(View.GONE);
            }

            View reply = findViewById(R.id.news_reply);
            reply.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header and wires read-aloud. If the article has a share icon, its bitmap is
     * prepared in the background. The date prints as yyyy-MM-dd HH:mm, and the source hides when
     * null. When speakList has entries, the speak button starts SPWindowManagerService with the
     * paragraphs and the title. The animated button toggles pause and resume over EventBus, and
     * the saved news_speak_id and news_speak_status set the initial look.
     */
    protected void updateTitle(final String title, Date createData, final String source_name, List<String> speakList, final int id) {
        if (mContent != null && mContent.getShareIco() != null && !TextUtils.isEmpty(mContent.getShareIco())) {
            loadShareIcon();
        }
        mTitle.setText(title);

        // Formats with the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mDate.setText(sdf.format(createData));

        if (source_name != null) {
            mSource.setVisibility(View.VISIBLE);
            mSource.setText(source_name);
        } else {
            mSource.setVisibility(View.GONE);
        }

        // putStringArrayListExtra takes an ArrayList, so speakList must be an ArrayList or null;
        // any other List implementation throws ClassCastException on this cast.
        final ArrayList<String> speakArrayList = (ArrayList<String>) speakList;
        if (speakList != null && speakList.size() > 0) {
            mBtn_Speak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AppContext.getInstance(), SPWindowManagerService.class);
                    intent.putStringArrayListExtra("speakList", speakArrayList);
                    intent.putExtra("speakTitle", title);
                    // Android 6.0 及以上需要悬浮窗权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without overlay permission, the tap hands a notice to T.show and opens
                        // this package's overlay settings. The service is not started, so the user
                        // has to tap again after granting.
                        if (!Settings.canDrawOverlays(AppContext.getInstance())) {
                            //启动Activity让用户授权
                            T.show(AppContext.getInstance(), "此功能需要悬浮窗权限！", Toast.LENGTH_LONG, 2);
                            Intent intent2 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        } else {
                            //打开service服务
                            startService(intent);
                            // Remembering the article id lets updateTitle on any later detail
                            // screen show the reading state for the matching article. Status 0 is
                            // written when reading starts.
                            SPUtils.put(AppContext.getInstance(), "news_speak_id", id);
                            mBtn_Speak_Anim.setBackgroundResource(R.drawable.voice_anim);
                            AnimationDrawable mVoiceAnim = (AnimationDrawable) mBtn_Speak_Anim.getBackground();
                            mVoiceAnim.start();
                            mBtn_Speak.setVisibility(View.GONE);
                            SPUtils.put(AppContext.getInstance(), "news_speak_status", 0);
                            if (mWebView != null) {
                                // The page's own video and audio are paused through the script
                                // functions iosVideoPause and audioPlayerPause, which the page has
                                // to define.
                                mWebView.loadUrl("javascript:iosVideoPause()");
                                mWebView.loadUrl("javascript:audioPlayerPause()");
                            }
                        }
                    } else {
                        //打开service服务
                        startService(intent);
                        // Same start sequence as the permitted branch above, for releases before
                        // Android 6.0, which have no overlay permission check.
                        SPUtils.put(AppContext.getInstance(), "news_speak_id", id);
                        mBtn_Speak_Anim.setBackgroundResource(R.drawable.voice_anim);
                        AnimationDrawable mVoiceAnim = (AnimationDrawable) mBtn_Speak_Anim.getBackground();
                        mVoiceAnim.start();
                        mBtn_Speak.setVisibility(View.GONE);
                        SPUtils.put(AppContext.getInstance(), "news_speak_status", 0);
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:iosVideoPause()");
                            mWebView.loadUrl("javascript:audioPlayerPause()");
                        }
                    }
                }
            });
        }

        mBtn_Speak_Anim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 0 means reading, so a tap shows the still frame and posts pause_voice;
                // any other value restarts the animation and posts resume_voice. This class only
                // ever writes 0.
                int status = (int) SPUtils.get(AppContext.getInstance(), "news_speak_status", 0);
                if (status == 0) {
                    mBtn_Speak_Anim.setBackgroundResource(R.drawable.voice_1);
                    EventBus.getDefault().post("pause_voice");
                } else {
                    mBtn_Speak_Anim.setBackgroundResource(R.drawable.voice_anim);
                    AnimationDrawable mVoiceAnim = (AnimationDrawable) mBtn_Speak_Anim.getBackground();
                    mVoiceAnim.start();
                    EventBus.getDefault().post("resume_voice");
                }
            }
        });

        // The animation starts on every call. The block below hides the speak button when this
        // article is the one being read, and shows the still frame when the saved status is 1. For
        // any other article, both buttons keep their layout visibility.
        mBtn_Speak_Anim.setBackgroundResource(R.drawable.voice_anim);
        AnimationDrawable mVoiceAnim = (AnimationDrawable) mBtn_Speak_Anim.getBackground();
        mVoiceAnim.start();

        int news_speak_id = (int) SPUtils.get(AppContext.getInstance(), "news_speak_id", 0);
        int status = (int) SPUtils.get(AppContext.getInstance(), "news_speak_status", 0);
        if (news_speak_id == id) {
            if (status == 1) {
                mBtn_Speak_Anim.setBackgroundResource(R.drawable.voice_1);
                mBtn_Speak.setVisibility(View.GONE);
            } else {
                mBtn_Speak.setVisibility(View.GONE);
            }
        }
    }

    /**
     * EventBus main-thread handler for String events, called through its onEventMainThread name;
     * it is registered in onCreate and unregistered in onDestroy. close_voice_anim resets the
     * status to 0 and shows the speak button again. pause_voice_btn and resume_voice_btn switch
     * the animated icon. Any other string is ignored, including the ones this class posts itself.
     */
    public void onEventMainThread(String msg) {
        if ("close_voice_anim".equals(msg)) {
            SPUtils.put(AppContext.getInstance(), "news_speak_status", 0);
            if (mBtn_Speak != null) {
                mBtn_Speak.setVisibility(View.VISIBLE);
            }
        } else if ("pause_voice_btn".equals(msg)) {
            if (mBtn_Speak_Anim != null) {
                mBtn_Speak_Anim.setBackgroundResource(R.drawable.voice_1);
            }
        } else if ("resume_voice_btn".equals(msg)) {
            if (mBtn_Speak_Anim != null) {
                mBtn_Speak_Anim.setBackgroundResource(R.drawable.voice_anim);
                AnimationDrawable mVoiceAnim = (AnimationDrawable) mBtn_Speak_Anim.getBackground();
                mVoiceAnim.start();
            }
        }
    }

    /**
     * Shows the recommendation list, or hides it when the list is null or empty. A tapped row
     * opens through IntentSelector with a ContentDigestVo built from the recommendation, with
     * special type 0.
     */
    protected void updateRecommend(final List<ContentInfo> recommendList) {
        if (recommendList != null && !recommendList.isEmpty()) {
            mRecommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter = new NewsRecommendAdapter(BaseNewsActivity.this, recommendList);
            news_recommend_list.setAdapter(recommendAdapter);
            news_recommend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MobclickAgent.onEvent(BaseNewsActivity.this, "recommendnews_view");
                    // The click position indexes recommendList directly, so each adapter row must
                    // correspond to the entry at the same index.
                    ContentInfo result = recommendList.get(i);
                    if (result != null) {
                        ContentDigestVo contentDigestVo = new ContentDigestVo();
                        contentDigestVo.setTitleImg(result.getTitleImg());
                        contentDigestVo.setTitle(result.getTitle());
                        contentDigestVo.setContentType(result.getTypeId());
                        contentDigestVo.setSpecialType(0);
                        contentDigestVo.setContentId(result.getContentId());
                        IntentSelector.openActivity(BaseNewsActivity.this, contentDigestVo, 2);
                    } else {
                        L.e("图文新闻", "获取推荐新闻数据失败");
                    }
                }
            });
        } else {
            mRecommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 为图片所在节点追加居中样式
     */
    protected String SetImageCenter(Node imgNode) {
        // Jsoup's attr returns an empty string for a missing attribute, so a node with no style
        // and one with an empty style both get just text-align:center;.
        String style = imgNode.attr("style");
        String style1 = "text-align:center;";
        // Examples: "color:red" becomes "color:red;text-align:center;", and "margin:0; " trims to
        // "margin:0;" and becomes "margin:0;text-align:center;". A style that already centres
        // gains a second identical rule.
        if (style != null && !style.equals("")) {
            style = style.trim();
            char endstr = style.charAt(style.length() - 1);
            if (String.valueOf(endstr).equals(";")) {
                style1 = style + "text-align:center;";
            } else {
                style1 = style + ";text-align:center;";
            }

        }
        return style1;
    }

    /**
     * Chrome client for the article WebView. As an inner class, it reaches the activity's upload
     * callbacks and fullscreen helpers directly. Progress and title events are forwarded to the
     * optional wrapped client only while the activity is not finishing.
     */
    public class WebChromeClientIndicator extends WebChromeClient {
        private WebView mWebView;
        private Activity mActivity;
        WebChromeClient mWebChromeClient;

        public WebChromeClientIndicator(Activity activity, WebView webview,
                                        WebChromeClient chromeClient) {
            this.mActivity = activity;
            this.mWebView = webview;
            this.mWebChromeClient = chromeClient;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onProgressChanged(view, newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Non-empty titles also reach the activity itself when it implements
            // OnReceivedTitleListener, whether or not it is finishing.
            if (title != null && !TextUtils.isEmpty(title)) {
                if (mActivity != null && mActivity instanceof OnReceivedTitleListener) {
                    ((OnReceivedTitleListener) mActivity).onReceivedTitle(view,
                            title);
                }
            }
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onReceivedTitle(view, title);
                }
            }
        }

        // For Android 3.0+
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            // While an earlier legacy chooser request is still pending, new ones are ignored.
            // onActivityResult clears mUploadMessage after answering request code 529.
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = valueCallback;
            // 系统相册
            selectImage(529);
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // These legacy overloads are not overrides; older WebView versions call them by name.
            // Both funnel into the two-argument form.
            openFileChooser(valueCallback, "");
        }

        // For Android 4.1+
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        /**
         * 5.0以上系统
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A newer request replaces any pending callback. Returning true tells WebView that
            // this client will answer, which onActivityResult does for request code 530 with an
            // array of zero or one Uri.
            mUploadCallbackAboveL = filePathCallback;
            // 系统相册
            selectImage(530);
            return true;
        }


        // 播放网络视频时全屏会被调用的方法
        @Override
        public View getVideoLoadingProgressView() {

            // The loading indicator is an empty full-screen frame, so nothing is drawn while the
            // video buffers.
            FrameLayout frameLayout = new FrameLayout(BaseNewsActivity.this);

            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            return frameLayout;

        }

        // 视频进入全屏时调用
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            // Entering fullscreen switches to landscape unless the page reported display type 2.
            if (!mDisPlayType.equals("2")) {
                BaseNewsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // Leaving fullscreen forces portrait, not whatever orientation was in use before,
            // unless the type is 2.
            hideCustomView();
            if (!mDisPlayType.equals("2")) {
                BaseNewsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

    }


    protected String getContentId() {
        return mContentId;
    }

    protected void setVoiceContent(boolean b) {
        mIsVoiceContent = b;
    }

    protected boolean getVoiceContent() {
        return mIsVoiceContent;
    }

    /**
     * Insertion point kept across the RECORD_AUDIO permission request, so
     * onRequestPermissionsResult can reopen speech input at the same place. -1 means append.
     */
    int mInsertPosition = -1;

    /**
     * Opens speech input when RECORD_AUDIO is granted. Otherwise it requests the permission with
     * code 8197 and continues in onRequestPermissionsResult. Before Android 6.0 there are no
     * runtime requests, so without the permission the call does nothing.
     */
    public void checkVoice(int position) {
        mInsertPosition = position;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            showSpeedDialog(position);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        8197);
            }
        }
    }

    /**
     * Opens the speech dialog. Recognised text is merged into mDefaultReply and the reply editor
     * reopens with it. Example: draft abc, position 1 and result X give aXbc; position -1 gives
     * abcX. Null or empty results change nothing, and any exception, such as one from a position
     * past the draft's end, is swallowed.
     */
    public void showSpeedDialog(final int position) {

        SpeedDialog speedDialog = new SpeedDialog(BaseNewsActivity.this);
        speedDialog.setOnCallBack(new SpeedDialog.CallBack() {
            @Override
            public void onCallBack(String spreed) {
                try {
                    if (spreed != null &&
                            !spreed.equals("")) {
                        if (position != -1) {
                            StringBuffer mStringbuffer = new StringBuffer(mDefaultReply);
                            mDefaultReply = mStringbuffer.insert(position, spreed).toString();
                        } else {
                            mDefaultReply += spreed;
                        }
                        User user = Config.getInstance().getUser(BaseNewsActivity.this);
                        if (user == null) {
                            T.showShort(BaseNewsActivity.this, getResources().getString(R.string.retry_tip),
                                    2);
                            return;
                        }

                        MobclickAgent.onEvent(BaseNewsActivity.this, "news_comment_submit");
                        CommentModel commentVo = buildNewsCommentVo(user);
                        if (commentVo == null) {
                            T.showShort(BaseNewsActivity.this, getResources().getString(R.string.retry_tip),
                                    2);
                            return;
                        }

                        NewsReplyHelper helper = new NewsReplyHelper(BaseNewsActivity.this, commentVo, mDefaultReply);
                        helper.setCallback(mNewsReplyCallback);
                        helper.init();
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions and grant results are parallel arrays. Each RECORD_AUDIO entry either
        // reopens the speech dialog at mInsertPosition or calls T.show with the refusal text.
        if (requestCode == 8197 && permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        showSpeedDialog(mInsertPosition);
                    } else {
                        T.show(this, "没有授权，无法使用", Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    /**
     * Receives NewsReplyHelper outcomes. On success the draft is cleared; on failure the returned
     * text becomes the draft, so it is offered again. On dismiss the keyboard closes, the returned
     * text is kept as the draft, and speech input opens at the given position when requested.
     */
    protected NewsReplyHelper.Callback mNewsReplyCallback = new NewsReplyHelper.Callback() {
        @Override
        public void onResult(boolean success, String defaultReply) {
            if (success) {
                mDefaultReply = "";
                setReplyDraft(mReplyBox, mDefaultReply);
            } else {
                mDefaultReply = defaultReply;
                setReplyDraft(mReplyBox, mDefaultReply);

                MobclickAgent.onEvent(BaseNewsActivity.this, "news_comment_submit_success");
            }
        }

        @Override
        public void onDismiss(String defaultReply, boolean shouldShowVoiceChoose, int position) {
            hideInput();
            if (mReplyBox == null) {
                return;
            }
            mDefaultReply = defaultReply;
            setReplyDraft(mReplyBox, mDefaultReply);
            if (shouldShowVoiceChoose) {
                checkVoice(position);
            }
            if (defaultReply == null || TextUtils.isEmpty(defaultReply)) {
                setReplyDraft(mReplyBox, "");
            }
        }
    };

    /**
     * 监听消息
     */
    private Handler mBaseNewsHandler = new Handler() {

        // Runs on the main thread, because the no-argument Handler constructor binds to the looper
        // of the thread that creates the activity. Worker requests receive the handler through
        // setHandler and post their result with the request itself as msg.obj, which each case
        // casts back to its request type. Unknown codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (msg.what) {
                // 分享日志
                case 4116:
                    handleShareLog((MelrarioCloudShareLogRequest) msg.obj);
                    break;
                // 点赞
                case 4117:
                    handlePraiseLog((MelrarioCloudContentDetailCreateUps) msg.obj);
                    break;
                // 收藏列表
                case 4165:
                    handleGetAllCollection((MelrarioCloudGetAllUserCollectionRequest) msg.obj);
                    break;
                // 添加收藏
                case 4166:
                    handleInsertCollection((MelrarioCloudInsertUserCollectionRequest) msg.obj);
                    break;
                // 取消收藏
                case 4167:
                    HandleDeleteCollection((MelrarioCloudDeleteUserCollectionRequest) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lets the two-argument onChange tell a brightness-mode change apart from a brightness-level
     * change.
     */
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);

    /**
     * 监听系统亮度及亮度模式变化
     */
    ContentObserver BrightnessMode = new ContentObserver(new Handler()) {
        // Both callbacks run on the main thread through the Handler created with the activity, so
        // window attributes can be changed here. Each change reads the system brightness into the
        // ScreenBrightness preference again, then applies night or day brightness.
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getScreenBrightness();
            if (isNight) {
                setAppScreenBrightness(1);
            } else {
                setAppScreenBrightness(0);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The superclass implementation forwards to the one-argument onChange above, so every
            // change is already handled there. A mode change then repeats the same reading and
            // update.
            super.onChange(selfChange, uri);
            if (BRIGHTNESS_MODE_URI.equals(uri)) {
                L.i("ScreenBrightness", "亮度模式改变");
                getScreenBrightness();
                if (isNight) {
                    setAppScreenBrightness(1);
                } else {
                    setAppScreenBrightness(0);
                }
            }
        }
    };

    /**
     * A failed share log produces only an L.i call; nothing on screen changes.
     */
    private void handleShareLog(MelrarioCloudShareLogRequest shareRequest) {
        if (!shareRequest.isOperationSuccess()) {
            L.i("upload news share log failed.");
        }
    }

    /**
     * Marks the favorite icon from the user's collection list. Failure calls L.e and returns, and
     * an empty list shows the plain icon. A matching entry builds mCollect, so the next collect()
     * deletes. Matching compares the entry's Integer content id with mContentId parsed as an
     * Integer, so "105" matches 105. The first match wins, and with no match the icon stays
     * unchanged.
     */
    protected void handleGetAllCollection(MelrarioCloudGetAllUserCollectionRequest getAllRequest) {
        // The loading dialog is dismissed on every outcome, failure included.
        dismissLoadingDlg();
        if (getAllRequest == null || !getAllRequest.isOperationSuccess()) {
            L.e("获取新闻收藏列表失败");
            return;
        }

        List<UserCollectionVo> collectionList = getAllRequest.getResult();
        if (collectionList == null || collectionList.isEmpty()) {
            if (mFavorite != null) {
                mFavorite.setImageResource(R.drawable.icon_collect_normal);
            }
            return;
        }
        for (UserCollectionVo item : collectionList) {
            // item.getContentId() must be non-null, because equals is called on it.
            if (!item.getContentId().equals(Integer.valueOf(mContentId))) {
                continue;
            }

            mCollect = new NewsCollect();
            mCollect.setContentId(item.getContentId().toString());
            mCollect.setContentType(item.getContentType());
            mCollect.setTitle(item.getTitle());
            mCollect.setTitleImg(item.getTitleImg());

            if (mFavorite != null) {
                mFavorite.setImageResource(R.drawable.icon_collect_focus_4);
            } else {
                mFavorite = (ImageView) findViewById(R.id.favorite);
                mFavorite.setImageResource(R.drawable.icon_collect_focus_4);

            }
            break;
        }
    }

    private void handlePraiseLog(MelrarioCloudContentDetailCreateUps contentUps) {
        if (!contentUps.isOperationSuccess()) {
            L.i("Praise upload failed.");
            return;
        }

        Boolean result = contentUps.getResult();
        if (result.booleanValue()) {
            L.i("Praise upload Success");
            return;
        }

        L.i("Praise upload failed.");
    }

    /**
     * The collection counts as added only when the request succeeded and returned true. An empty
     * NewsCollect is stored because collect() only checks mCollect for null.
     */
    protected void handleInsertCollection(MelrarioCloudInsertUserCollectionRequest insertRequest) {
        if (insertRequest == null || !insertRequest.isOperationSuccess()) {
            T.showShort(AppContext.getInstance(),
                    "收藏失败，请重试", 0);
            return;
        }

        Boolean result = insertRequest.getResult();
        if (!result.booleanValue()) {
            T.showShort(AppContext.getInstance(),
                    "收藏失败，请重试", 0);
            return;
        }

        mCollect = new NewsCollect();
        mFavorite.setImageResource(R.drawable.icon_collect_focus_4);
        T.showShort(AppContext.getInstance(),
                "收藏成功", 1);
    }

    /**
     * Clearing mCollect makes the next collect() send an insert again; a failure leaves mCollect
     * unchanged.
     */
    protected void HandleDeleteCollection(MelrarioCloudDeleteUserCollectionRequest deleteRequest) {
        if (deleteRequest == null || !deleteRequest.isOperationSuccess()) {
            T.showShort(AppContext.getInstance(), "取消收藏失败", 0);
            return;
        }

        Boolean result = deleteRequest.getResult();
        if (!result.booleanValue()) {
            T.showShort(AppContext.getInstance(),
                    "取消收藏失败", 0);
            return;
        }

        mCollect = null;
        mFavorite.setImageResource(R.drawable.icon_collect_normal);
        T.showShort(AppContext.getInstance(),
                "取消收藏", 2);
    }

    protected void setContentId(String contentId) {
        mContentId = contentId;
    }

    /**
     * Prepares shared state before any view exists: the night flag, EventBus registration, the
     * swipe thresholds, a background HandlerThread for mAsyncHandler, the saved text-size level
     * for the pinch gesture, and a brightness observer on both the level and the mode settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Window features must be requested before content is set, so any setContentView call has
        // to come after this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        EventBus.getDefault().register(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // 右滑关闭手势的距离阈值
        mHorizontalMinDistance = mScreenWidth / 8;
        mVerticalMaxDistance = mScreenHeight / 9;
        // The thread lives until onDestroy quits its looper.
        HandlerThread handlerThread = new HandlerThread("BaseNewsActivity");
        handlerThread.start();
        mAsyncHandler = new Handler(handlerThread.getLooper());
        web_Size_Stype = (int) SPUtils.get(AppContext.getInstance(), "text_size_type", 2);
        // The true argument also reports changes to URIs beneath these settings. Both URIs share
        // the same observer, which onDestroy unregisters once.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, BrightnessMode);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, BrightnessMode);
    }

    /**
     * Switches the system brightness mode to manual. Writing Settings.System needs the
     * WRITE_SETTINGS permission.
     */
    public void stopAutoBrightness() {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Compares whole seconds, so time must be given in seconds. Both sides are integers, so the
     * difference is under 1 only when they are equal: now 5000 and time 5000 is valid, 4999 is
     * not.
     */
    private boolean isTimeVaild(long time) {
        return Math.abs(System.currentTimeMillis() / 1000 - time) < 1;
    }

    /**
     * Case-insensitive: the path is lowered and checked against each KEYWORDS entry as a
     * substring, so /Pictures/Screenshots/a.png matches screenshot. path must be non-null.
     */
    private boolean checkScreenShot(String path, long dateTaken) {
        String lowerPath = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a fullscreen video view over the whole window. If one is already showing, the new
     * callback is told at once that its view is hidden, and nothing else changes. Otherwise the
     * view goes into a black FullscreenHolder added to the decor view, the status bar is hidden,
     * and the callback is kept for hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback customCallback) {
        if (customView != null) {
            customCallback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();

        // The cast relies on an activity window's decor view being a FrameLayout.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = customCallback;
    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // setFlags changes only the bits in the mask. Visible clears FLAG_FULLSCREEN, hidden sets
        // it, and other window flags are left alone.
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Undoes showCustomView in reverse: the status bar comes back, the holder is removed and the
     * state cleared, then WebView is notified through the saved callback and the article WebView
     * is made visible. With no fullscreen view it does nothing.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the article body into a full HTML page and loads it, by one of two paths. When the
     * article has an image attribute map, IMG placeholder comments become sized image frames and
     * pictures are indexed by image number. Otherwise Jsoup adds centring and click handlers to
     * each img, and pictures are listed in document order. Both paths prepend local scripts and
     * theme styles, register the picture viewer when pictures exist, then load the page and poll
     * its height.
     */
    protected void updateContent(String content) {
        // 注册JS接口
        if (mWebView != null) {
            int widthPx = DensityUtils.getScreenWidthPx(this);
            // The bridges are registered before the page is loaded below, because injected objects
            // only appear in pages loaded after registration. Page script sees them as
            // DetailWebInterface and VideoWebInterface.
            mWebView.addJavascriptInterface(new DetailWebInterface(this, mWebView, widthPx), "DetailWebInterface");
            mWebView.addJavascriptInterface(new VideoWebInterface(this, mWebView, new videoCallBack() {
                @Override
                public void getVideoType(String videoType) {
                    mDisPlayType = videoType;
                }
            }), "VideoWebInterface");
        }


        // Empty content reports completion at once and hides the WebView; no page is loaded.
        if (content == null || TextUtils.isEmpty(content)) {
            onLoadCompleted();

            mWebView.setVisibility(View.GONE);


            return;
        }

        // 获取屏幕宽度
        DisplayMetrics diaplayMetrics = new DisplayMetrics();
        // Physical pixel width of the default display, converted to dp below for image sizing.
        getWindowManager().getDefaultDisplay().getMetrics(diaplayMetrics);
        int screenWidth = diaplayMetrics.widthPixels;


        // Pictures for the image viewer. The map path fills them by image index; the Jsoup path
        // appends them in document order.
        List<ContentPicture> contentPictureList = new ArrayList<ContentPicture>();

        if (mContent != null) {
            String picCookiePath = "";
            picCookiePath = String.valueOf(mContent.getContentId());
            // The stored value for this content id, empty by default, is written into the page as
            // the picIndex script variable.
            picCookiePath = AppContext.imageCookie.getString(picCookiePath, "");

            // The map path runs only when the image map has entries; a null or empty map takes the
            // Jsoup path.
            if (mContent.getImgAttribute() != null && mContent.getImgAttribute().size() > 0) {
                Map map = mContent.getImgAttribute();

                Iterator ie = map.entrySet().iterator();

                // The list is pre-filled with map.size() references to one shared empty picture,
                // so set(img_id, ...) can address any slot from 0 to size minus 1. Keys IMG_0 to
                // IMG_2 give three slots. An id outside that range throws
                // IndexOutOfBoundsException, and a slot never set keeps the shared placeholder.
                ContentPicture contentPicture = new ContentPicture();
                for (int k = 0; k < map.size(); k++) {
                    contentPictureList.add(contentPicture);
                }

                while (ie.hasNext()) {

                    Map.Entry entry = (Map.Entry) ie.next();

                    Object key = entry.getKey();
                    Object val = entry.getValue();

                    // Each value is itself a map with width, height, url and desc entries, read as
                    // strings. Width and height must be integer text, because a missing one stays
                    // empty and parseInt then throws NumberFormatException.
                    Map<Object, Object> map2 = (Map<Object, Object>) val;
                    float ratio = 0;//图片的宽高比例
                    String valwidth = "";
                    String valheight = "";
                    String valurl = "";

                    String desc = "";
                    for (Map.Entry<Object, Object> entry2 : map2.entrySet()) {
                        String key2 = entry2.getKey() + "";
                        String val2 = entry2.getValue() + "";
                        if (key2.equals("width")) {
                            valwidth = val2;
                        }

                        if (key2.equals("height")) {
                            valheight = val2;
                        }
                        if (key2.equals("url")) {
                            valurl = val2;
                        }
                        if (key2.equals("desc")) {
                            desc = val2;
                        }
                    }


                    // Height over width as floats: 800 wide and 600 high give 0.75.
                    ratio = (float) (Integer.parseInt(valheight)) / (float) (Integer.parseInt(valwidth));
                    int width = Integer.parseInt(valwidth);
                    // This is the usable width in dp minus a 20 margin. Example: a 1080 px screen
                    // that px2dp turns into 360 gives maxWidth 340.
                    int maxWidth = DensityUtils.px2dp(this, screenWidth) - 20;

                    //强制缩放gif本地图标
                    double widthDp = DensityUtils.px2dp(this, screenWidth) - 20.0F;
                    // Scale for the GIF badge: the usable dp width over 750. A width of 340 dp
                    // gives about 0.453, so the 62 by 34 badge becomes about 28.1 by 15.4.
                    float scaleRate = (float) (widthDp / 750.0);

                    int height;
                    // Images narrower than maxWidth keep their own size; the rest are fitted to
                    // maxWidth with the aspect ratio kept. Example with maxWidth 340: 800 by 600
                    // becomes 340 by 255 (340 times 0.75), while 300 by 200 stays 300 by 200.
                    if (width < maxWidth) {
                        height = Integer.parseInt(valheight);
                    } else {
                        height = (int) (maxWidth * ratio);
                        width = maxWidth;
                    }

                    // Keys must read IMG_ followed by digits. IMG_12 gives id 12, which also names
                    // the placeholder comment replaced below.
                    int img_id = Integer.parseInt(key.toString().replace("IMG_", ""));
                    // The two branches differ only in the label and the tap. When
                    // AppUtils.isShowImg is true, the frame has no onclick and an empty label;
                    // otherwise it calls clickStrong(this, id) and shows [点击下载].
                    if (AppUtils.isShowImg(BaseNewsActivity.this)) {
                        // The URL is HTML-escaped into the frame's src attribute. The inner em is
                        // 2 px smaller each way to leave room for its 1 px border on both sides,
                        // so 340 by 255 gives 338 by 253.
                        String img = "<strong name='default_img_strong' class='default_img' src='" + TextUtils.htmlEncode(valurl) + "' " +
                                "style='width:" + width + "px;height:" + height + "px;'>" +
                                "<em name='default_img_em' style='width:" + (width - 2) + "px;height:" + (height - 2) + "px;'>";

                        // A GIF badge is added when the URL ends in gif, in any letter case. The
                        // length check keeps substring within the string.
                        if (valurl.length() > 3) {
                            String imageEnd = valurl.substring(valurl.length() - 3);
                            if ("gif".equalsIgnoreCase(imageEnd)) {
                                if (isNight) {
                                    img += "<img src='file:///android_asset/icon_gif_night.png' style='width:" + scaleRate * 62.0F + "px;height:" + scaleRate * 34.0F + "px;' />";
                                } else {
                                    img += "<img src='file:///android_asset/icon_gif.png' style='width:" + scaleRate * 62.0F + "px;height:" + scaleRate * 34.0F + "px;' />";
                                }
                            }
                        }

                        img += "</em><i name='default_img_i'></i></strong>";
                        // String.replace swaps every occurrence of the placeholder, such as
                        // <!--IMG_12-->, so a repeated placeholder gets the same frame each time.
                        content = content.replace("<!--" + key + "-->", img);
                    } else {
                        String img = "<strong name='default_img_strong' class='default_img' src='" + TextUtils.htmlEncode(valurl) + "' " +
                                "style='width:" + width + "px;height:" + height + "px;' " +
                                "onclick='clickStrong(this," + img_id + ");'>" +
                                "<em name='default_img_em' style='width:" + (width - 2) + "px;height:" + (height - 2) + "px;'>";

                        String imageEnd = valurl.substring(valurl.length() - 3);
                        if ("gif".equalsIgnoreCase(imageEnd)) {
                            if (isNight) {
                                img += "<img src='file:///android_asset/icon_gif_night.png' style='width:" + scaleRate * 62.0F + "px;height:" + scaleRate * 34.0F + "px;' />";
                            } else {
                                img += "<img src='file:///android_asset/icon_gif.png' style='width:" + scaleRate * 62.0F + "px;height:" + scaleRate * 34.0F + "px;' />";
                            }
                        }

                        img += "</em><i name='default_img_i'>[点击下载]</i></strong>";
                        content = content.replace("<!--" + key + "-->", img);
                    }


                    ContentPicture picture = new ContentPicture();
                    picture.setDescription(desc);
                    picture.setImgPath(valurl);

                    // Stores the raw URL, unlike the Jsoup path, which passes it through
                    // ImageUrlUtils.getValidImageUrl first.
                    contentPictureList.set(img_id, picture);

                }

                // The wrapper gives the .divstrong style rules below an element to match.
                content = " <div class=\"divstrong\">" + content + "</div> ";
                //加载一些css与js
                if (isNight) {
                    // The first script declares contentId and picIndex ahead of the asset scripts,
                    // so they exist when those scripts run. Night styling uses light text on
                    // #444444 with dark image frames. The day version below uses dark text on
                    // white and adds rules for image description paragraphs.
                    content = "<script type='text/javascript'>var contentId=" + mContent.getContentId() + ", picIndex='" + picCookiePath + "';</script>" +
                            "<script type=\"text/javascript\" src=\"file:///android_asset/common.js\"></script>" +
                            "<link href=\"file:///android_asset/css/jplayer.blue.monday.min.css\" rel='stylesheet' type='text/css' />         " +
                            "<script type='text/javascript' src=\"file:///android_asset/js/jquery.min.js\"></script>         " +
                            "<script type='text/javascript' src=\"file:///android_asset/js/jquery.jplayer.min.js\"></script>"
                            + " <style>" +
                            "@font-face{font-family:HYQiHei-40S;src:url('file:///android_asset/fonts/HYQiHei-40S.ttf')}" +
                            "body,html{font-family:\"Microsoft YaHei\",Helvetica,Arial,sans-serif;}" +
                            ".title{font-size:20px; font-weight:bold;}" +
                            "</style>" +
                            "<style>a{color:#3C79D5;padding-left:1.25em;line-height:150%;background:url(file:///android_asset/sp_link.png) left top no-repeat;background-size:1em 1em}a,a:active,a:hover,a:link,a:visited{color:#3C79D5;text-decoration:none}</style>" +
                            "<style>body,html{font-size:18px;line-height:165%;letter-spacing:0.4px;color:#ffffff;word-break:normal;word-wrap:break-word;}p{color:#ffffff;margin:24dp 0;}a{color:#3E62A6;}strong{max-width:100%;}img{max-width:100%;margin:0 auto;} " +
                            ".divstrong b{font-weight:bold;color:#999999;}" +
                            ".divstrong strong{font-weight:bold;color:#ffffff;}" +
                            "body,html{margin:0;padding:0;background-color:#444444;}" +
                            "</style>" +
                            "<style type='text/css'>" +
                            ".default_img {" +
                            "position: relative;" +
                            "display: block;" +
                            "margin: 0 auto;" +
                            "background-color: #282828;" +
                            "font-style: normal;" +
                            "font-weight: normal;" +
                            "text-align: center;}" +
                            ".default_img>em {" +
                            "display: block;" +
                            "border: 1px solid #262626;" +
                            "background: url('file:///android_asset/logo_moment_night.png') no-repeat center;" +
                            "font-style: normal;" +
                            "font-weight: normal;}" +
                            ".default_img>em>img {" +
                            "z-index: 9999;position: absolute;" +
                            "right: 10px;bottom: 10px;}" +
                            ".default_img>i {" +
                            "z-index: 9999;" +
                            "position: absolute;" +
                            "top: 10px;" +
                            "left: 10px;" +
                            "color: #5c5c5c;" +
                            "font-size: 13px;" +
                            "font-style: normal;" +
                            "font-weight: normal;" +
                            "}" +
                            ".default_img>img {" +
                            "width: 100%;" +
                            "height: 100%;" +
                            "}</style>" + content;
                } else {
                    content = "<script type='text/javascript'>var contentId=" + mContent.getContentId() + ", picIndex='" + picCookiePath + "';</script>" +
                            "<script type=\"text/javascript\" src=\"file:///android_asset/common.js\"></script>" +
                            "<link href=\"file:///android_asset/css/jplayer.blue.monday.min.css\" rel='stylesheet' type='text/css' />         " +
                            "<script type='text/javascript' src=\"file:///android_asset/js/jquery.min.js\"></script>         " +
                            "<script type='text/javascript' src=\"file:///android_asset/js/jquery.jplayer.min.js\"></script>"
                            + " <style>" +
                            "@font-face{font-family:HYQiHei-40S;src:url('file:///android_asset/fonts/HYQiHei-40S.ttf')}" +
                            "body,html{font-family:\"Microsoft YaHei\",Helvetica,Arial,sans-serif;}" +
                            ".title{font-size:20px; font-weight:bold;}" +
                            "</style>" +
                            "<style>a,a:active,a:hover,a:link,a:visited{color:#3C79D5;text-decoration:none}.divstrong p.detail-source{font-family: NotoSans-Regular;}</style>" +
                            "<style>body,html{font-size:18px;line-height:165%;letter-spacing:0.4px;color:#464651;word-break:normal;word-wrap:break-word;}p{color:#222222;margin:24dp 0;}a{color:#3E62A6;}strong{max-width:100%;}img{max-width:100%;margin:0 auto;} " +
                            ".divstrong b{font-weight:bold;color:#000000;}" +
                            ".divstrong strong{font-weight:bold;color:#222222;}" +
                            "body,html{margin:0;padding:0;background-color:#ffffff;}" +
                            "</style>" +
                            "<style type='text/css'>.default_img {position: relative;display: block;margin: 0 auto;background-color: #EEEEEE;font-style: normal;font-weight: normal;text-align: center;}" +
                            ".default_img>em {position: relative;display: block;border: 1px solid #DDDDDD;background: url('file:///android_asset/logo_moment.png') no-repeat center;font-style: normal;font-weight: normal;}" +
                            ".default_img>em>img {z-index: 9999;position: absolute;right: 10px;bottom: 10px;}" +
                            ".default_img>i {z-index: 9999;position: absolute;top: 10px;left: 10px;color: #777777;font-size: 13px;font-style: normal;font-weight: normal;}" +
                            ".default_img>img {width: 100%;height: 100%;}" +
                            ".divstrong p[name='appImgDesc'], .divstrong p[name='appSystemTxt'] {    text-indent: 0;\t line-height:24px !important;\t font-family: NotoSans-Regular;    margin:10px 0 0 0;    color: #777777 !important;    background-size: 48px 44px;}" +
                            "</style>" + content;
                }

                // Called only in the map path, with the content id as text.
                UIHelper.addWebImageLoadComplete(this, mWebView, mContent.getContentId().toString());

            } else {
                // Without an image map the content is parsed instead, so its img tags can be
                // changed one by one.
                content = " <div class=\"divstrong\">" + content + "</div> ";

                Document doc;
                if (isNight) {
                    String css_js = "<script type=\"text/javascript\" src=\"file:///android_asset/common.js\"></script>" +
                            "<link href=\"file:///android_asset/css/jplayer.blue.monday.min.css\" rel='stylesheet' type='text/css' />         " +
                            "<script type='text/javascript' src=\"file:///android_asset/js/jquery.min.js\"></script>         " +
                            "<script type='text/javascript' src=\"file:///android_asset/js/jquery.jplayer.min.js\"></script>"
                            + " <style>" +
                            "@font-face{font-family:HYQiHei-40S;src:url('file:///android_asset/fonts/HYQiHei-40S.ttf')}" +
                            "body,html{font-family:\"Microsoft YaHei\",Helvetica,Arial,sans-serif;}" +
                            ".title{font-size:20px; font-weight:bold;}" +
                            "</style>" +
                            "<style>a{color:#3C79D5;padding-left:1.25em;line-height:150%;background:url(file:///android_asset/sp_link.png) left top no-repeat;background-size:1em 1em}a,a:active,a:hover,a:link,a:visited{color:#3C79D5;text-decoration:none}</style>" +
                            "<style>body,html{font-size:18px;line-height:165%;letter-spacing:0.4px;color:#ffffff;word-break:normal;word-wrap:break-word;}p{color:#ffffff;margin:24dp 0;}a{color:#3E62A6;}img{max-width:100%;margin:0 auto;}" +
                            ".divstrong b{font-weight:bold;color:#999999;}" +
                            ".divstrong strong{font-weight:bold;color:#999999;}" +
                            "body,html{margin:0;padding:0;background-color:#444444;}" +
                            "</style>" + content;

                    // Jsoup builds a whole document around the prepended tags, and the later
                    // doc.html() emits that whole document, including html and body.
                    doc = Jsoup.parse(css_js.replaceAll("<IMG", "<img"));


                } else {
                    String css_js = "<script type=\"text/javascript\" src=\"file:///android_asset/common.js\"></script>" +
                            "<link href=\"file:///android_asset/css/jplayer.blue.monday.min.css\" rel='stylesheet' type='text/css' />         " +
                            "<script type='text/javascript' src=\"file:///android_asset/js/jquery.min.js\"></script>         " +
                            "<script type='text/javascript' src=\"file:///android_asset/js/jquery.jplayer.min.js\"></script>"
                            + " <style>" +
                            "@font-face{font-family:HYQiHei-40S;src:url('file:///android_asset/fonts/HYQiHei-40S.ttf')}" +
                            "body,html{font-family:\"Microsoft YaHei\",Helvetica,Arial,sans-serif;}" +
                            ".title{font-size:20px; font-weight:bold;}" +
                            "</style>" +
                            "<style>a,a:active,a:hover,a:link,a:visited{color:#3C79D5;text-decoration:none}.divstrong p.detail-source{font-family: NotoSans-Regular;}</style>" +
                            "<style>body,html{font-size:18px;line-height:165%;letter-spacing:0.4px;color:#464651;word-break:normal;word-wrap:break-word;}p{color:#222222;margin:24dp 0;}a{color:#3E62A6;}img{max-width:100%;margin:0 auto;}" +
                            ".divstrong b{font-weight:bold;color:#000000;}" +
                            ".divstrong strong{font-weight:bold;color:#222222;}" +
                            "body,html{margin:0;padding:0;background-color:#ffffff;}" +
                            "</style>" + content;

                    doc = Jsoup.parse(css_js.replaceAll("<IMG", "<img"));

                }

                // For every img element, the centering style is computed from the parent p or,
                // failing that, the grandparent p. In both cases it is written onto the direct parent.
                Elements images = doc.select("img");
                for (Element img : images) {
                    Node cNode = img.parentNode();
                    String Style;
                    if (cNode.nodeName().equals("p")) {
                        Style = SetImageCenter(cNode);
                    } else {
                        //父节点不是p标签时，取上一级p标签的样式
                        Node pNode = cNode.parentNode();
                        Style = pNode.nodeName().equals("p") ? SetImageCenter(pNode) : "";
                    }

                    // The parent's style is replaced, not merged. When neither the parent nor the
                    // grandparent is a p element, it becomes empty.
                    cNode.attr("style", Style);
                    String src = img.attr("src");
                    //过滤图片地址为空的情况
                    String momenttype = img.attr("momenttype");
                    // Jsoup returns empty text for missing attributes, so images without
                    // momenttype count as non-system and still get a click handler. Only images
                    // with a src qualify.
                    if (src != null && !TextUtils.isEmpty(src) && momenttype != null && !"system".equals(momenttype)) {
                        // escapeJsString keeps the URL from closing the single-quoted script
                        // string, and Jsoup then escapes the attribute itself on output.
                        // mWebViewImageListener has to exist in the page when the image is tapped.
                        img.attr("onClick", "javascript:mWebViewImageListener.onImageClick('" + escapeJsString(src) + "')");


                        // The viewer entry uses the URL as normalised by
                        // ImageUrlUtils.getValidImageUrl and the img's description attribute,
                        // which is empty when absent.
                        String imgUrl = ImageUrlUtils.getValidImageUrl(src);
                        String description = img.attr("description");

                        ContentPicture picture = new ContentPicture();
                        picture.setDescription(description);
                        picture.setImgPath(imgUrl);


                        // Appended in the same document order as the click handlers. This includes
                        // images that lose their handler below because they sit inside links.
                        contentPictureList.add(picture);
                    }
                }

                // Images that are direct children of a link lose the viewer handler, so a tap
                // follows the link. Images nested deeper keep it.
                Elements elements = doc.select("a[href]");
                for (Element item : elements) {
                    Elements items = item.children();
                    for (Element temp : items) {
                        if ("img".equals(temp.nodeName())) {
                            temp.removeAttr("onClick");
                        }
                    }
                }

                content = doc.html();

            }

            // The viewer gets only the title and the picture list, wrapped in a new
            // ContentDetailVo.
            if (!contentPictureList.isEmpty()) {
                ContentDetailVo tempContend = new ContentDetailVo();
                tempContend.setTitle(mContent.getTitle());
                tempContend.setContentPictureList(contentPictureList);

                //图片点击事件接口
                UIHelper.addWebImageShow(this, mWebView, tempContend);
            }

        }

        if (mWebView == null) {
            return;
        }
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            mWebView.setWebViewClient(UIHelper.getWebViewClient(this, !getVoiceContent()));
            mWebView.setVisibility(View.VISIBLE);

            // 轮询内容高度，判断页面是否加载完成
            mHandler.postDelayed(new Runnable() {
                // Polls every 200 ms, starting 200 ms after loading begins, until the page reports
                // a content height, then calls onLoadCompleted once. A page that never gains
                // height keeps the poll going until onDestroy clears mHandler.
                @Override
                public void run() {
                    boolean loaded = mWebView.getContentHeight() > 0;
                    if (loaded) {
                        mHandler.removeCallbacks(this);

                        onLoadCompleted();
                        L.i("BaseNewsActivity onLoadCompleted.");
                    } else {
                        mHandler.postDelayed(this, 200);
                    }
                }
            }, 200);
        }
    }

    /**
     * Empty here. The main page's height poll, the empty-content path and the vote page's
     * completion all call it, so an override can run more than once per screen.
     */
    public void onLoadCompleted() {

    }

    private static String escapeJsString(String value) {
        // The extra 16 is only starting capacity; the builder grows as escapes are added.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c < 0x20 || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Runs onLoadCompleted 500 ms after the vote page reports full progress. The delay is posted
     * to mHandler, so onDestroy cancels it.
     */
    private MyWebChromeClient.OnLoadCompletedListener mLoadListener = new MyWebChromeClient.OnLoadCompletedListener() {
        @Override
        public void onCompleted() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadCompleted();
                }
            }, 500);
        }
    };

    /**
     * Builds on the base view setup, then sizes the title bar through AppUtils.setViewHeight and
     * sets up the swipe gesture, the tutorial overlay and the bottom bar. The bottom bar step
     * binds mReplyBox and share_image for the other init methods.
     */
    @Override
    protected void initView() {
        super.initView();
        View titleBar = findViewById(R.id.title_bar);
        if (null != titleBar) {
            AppUtils.setViewHeight(titleBar, this);
        }

        /** 初始化手势处理 */
        initFinishGesture();

        /** 初始化引导层和底部布局 */
        initTutorialLayer();
        initBottomLayout();
    }

    /**
     * Shows the tutorial overlay once per app version. The key is news_tutorial_layer plus the
     * version code, e.g. news_tutorial_layer57; it is true by default and set to false on the
     * first content display. A new version code gives a new key, so the overlay appears again.
     */
    @Override
    public void showContent(BackGroundType type) {
        super.showContent(type);
        if (BackGroundType.CONTENT == type && mTutorialLayer != null) {
            String showKey = "news_tutorial_layer" + AppUtils.
                    getVersionCode(AppContext.getInstance());

            if ((boolean) SPUtils.get(AppContext.getInstance(), showKey, true)) {
                SPUtils.put(AppContext.getInstance(), showKey, false);
                mTutorialLayer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The overlay is optional in the layout; a tap anywhere on it hides it.
     */
    protected void initTutorialLayer() {
        try {
            mTutorialLayer = findViewById(R.id.tutorial_layer);
            if (mTutorialLayer == null) {
                return;
            }
            mTutorialLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTutorialLayer.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built in initFinishGesture. While it is non-null, dispatchTouchEvent also feeds it
     * single-pointer events.
     */
    GestureDetector mGestureDetector;

    /**
     * Sets up swipe-right-to-close on R.id.root_view; without that view nothing is installed.
     * Multi-pointer events bypass the detector, so pinches cannot count as flings.
     */
    protected void initFinishGesture() {
        View allView;
        try {
            allView = findViewById(R.id.root_view);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "初始化异常", 2);
            return;
        }
        if (allView == null) {
            return;
        }
        // Making the view long-clickable lets its own onTouchEvent claim ACTION_DOWN when the
        // listener returns false, so the rest of the gesture keeps reaching this listener.
        allView.setLongClickable(true);
        allView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() > 1) {
                    return false;
                } else {
                    return mGestureDetector.onTouchEvent(event);
                }
            }
        });
        // The listener above is attached before this assignment, but touches only arrive later,
        // once the detector exists.
        mGestureDetector = new GestureDetector(
                new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent arg0) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent arg0) {
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent arg0) {
                    }

                    // Closes the screen on a left-to-right fling that travels more than
                    // mHorizontalMinDistance horizontally, stays under mVerticalMaxDistance
                    // vertically and moves faster than mMinVelocity. Example on 1080 by 1920: dx
                    // 200 over 135, dy 50 under 213 and velocity 800 close it. Right-to-left
                    // flings only reach L.i. false is returned, so other handlers still see the
                    // fling.
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // Right to left
                        if (e1.getX() - e2.getX() > mHorizontalMinDistance && Math.abs(velocityX) > mMinVelocity) {
                            L.i("date_sudu", "  111111");
                        }
                        // left to right
                        else if (e2.getX() - e1.getX() > mHorizontalMinDistance && Math.abs(velocityX) > mMinVelocity
                                && Math.abs(e2.getY() - e1.getY()) < mVerticalMaxDistance) {
                            L.i("date_sudu", "  666666");
                            finish();
                        }

                        L.i("date_sudu", velocityX + "");
                        L.i("date_x", (e2.getX() - e1.getX()) + "");
                        L.i("date_y", (e2.getY() - e1.getY()) + "");
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent arg0) {
                        return false;
                    }
                });
    }

    /**
     * Fetches the share icon as a 163 by 163 bitmap on a CustomThread and cancels the thread when
     * done. Until then, getBitmap returns the app logo.
     */
    private void loadShareIcon() {
        final CustomThread thread = new CustomThread();
        thread.addListener(new CustomThread.Listener() {
            @Override
            public void run() {
                mShare_Bitmap = ShareImgUtils.getShareBitmap(BaseNewsActivity.this, mContent.getShareIco(), 163, 163);
                thread.cancel();
            }
        });
        thread.start();
    }

    /**
     * Decodes the bundled logo_v6 resource again on every fallback call: no bitmap yet, a recycled
     * bitmap, or no share icon for the article.
     */
    protected Bitmap getBitmap() {
        if (mShare_Bitmap == null || mShare_Bitmap.isRecycled()) {

            return BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_v6);
        } else if ((mContent == null || TextUtils.isEmpty(mContent.getShareIco()))) {
            return BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_v6);

        } else {
            return mShare_Bitmap;
        }
    }

    /**
     * 底部弹出
     **/
    protected void showBottomMoreMenuDialog() {

        // The pause flag is raised even when mContent is null and no menu opens.
        setVideoPause(true);
        if (mContent == null) {
            return;
        }
        // The menu receives mCollect, the current collected state. It calls back with 4104 to
        // collect and 4101 to mark a screenshot; other ids do nothing.
        BottomMoreMenuDialog bottomMoreMenuDialog = new BottomMoreMenuDialog(this, mCollect);
        bottomMoreMenuDialog.setOnCallBack(new BottomMoreMenuDialog.CallBack() {
            @Override
            public void onCallBack(int id) {
                switch (id) {
                    // 收藏
                    case 4104:

                        Boolean is_login = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
                        if (!is_login) {
                            Bundle bundle = new Bundle();
                            IntentSelector.openActivity(BaseNewsActivity.this, UserLoginActivity.class,
                                    bundle, 0, 2);
                            return;
                        }
                        collect();
                        break;
                    // 截屏标记
                    case 4101:

                        // Marking raises the pause flag and calls the registered setVideoStop,
                        // then captures the screen 300 ms later through a new Handler on the main
                        // thread.
                        setVideoPause(true);
                        if (videoStatusCallBack != null) {
                            videoStatusCallBack.setVideoStop();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bindScreenService();
                            }
                        }, 300);

                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Captures the window's root view into its drawing cache and saves it through
     * BitmapUtils.saveBitmap under the name moment_bitmap. It then opens MarkFocusActivity with
     * the saved path and the share URL. mContent must be set; the menus that call this method
     * check that.
     */
    public void bindScreenService() {
        int bitmapWidth = getWindow().getDecorView().getRootView().getWidth();
        int bitmapHeigh = getWindow().getDecorView().getRootView().getHeight();
        Bitmap b = Bitmap.createBitmap(bitmapWidth, bitmapHeigh, Bitmap.Config.ARGB_8888);
        View v = getWindow().getDecorView().getRootView();
        // Destroying the cache first makes buildDrawingCache render the current screen rather than
        // return an older capture.
        v.destroyDrawingCache();
        v.buildDrawingCache();
        String imageUrl = BitmapUtils.saveBitmap(this, v.getDrawingCache(), "moment_bitmap");

        Intent intent = new Intent(this, MarkFocusActivity.class);
        intent.putExtra(SCREENSHOUT_URI, imageUrl);
        intent.putExtra(SHARE_URL, mContent.getShareUrl());
        startActivity(intent);
    }

    /**
     * 底部弹出
     **/
    protected void showBottomShare() {

        // Bottom share menu covering four platforms, screenshot marking and copying the link.
        // Every id first needs a non-empty share URL. Unlike newsShare and share(), the WeChat,
        // Moments and QQ entries use the article description, falling back to the title when it is
        // null or empty, and pass the title separately.
        setVideoPause(true);
        if (mContent == null) {
            return;
        }
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this);
        bottomMenuDialog.setOnCallBack(new BottomMenuDialog.CallBack() {
            @Override
            public void onCallBack(int id) {
                if (mContent == null || mContent.getShareUrl() == null
                        || mContent.getShareUrl().isEmpty()) {
                    T.show(AppContext.getInstance(), getResources().getString(R.string.retry_tip),
                            Toast.LENGTH_LONG);
                    return;
                }
                switch (id) {
                    case 4097:
                        // 新浪微博
                        String shareIco = "";
                        String sharetext = "";
                        String title = "";
                        if (mContent != null) {
                            shareIco = mContent.getShareIco();
                            title = mContent.getTitle();
                        }

                        String imagePath = getCacheDir() + File.separator + "moment_logo_v3.png";

                        MobclickAgent.onEvent(BaseNewsActivity.this,
                                "news_share");

                        mShareType = "SHARE_WB";
                        sharetext = getShareToSinaDescr();
                        // Here an empty custom Sina text also falls back to the template, whereas
                        // newsShare and share() fall back only on null.
                        if (sharetext == null || sharetext.isEmpty()) {
                            sharetext = "【" +
                                    (mContent.getTitle() + mContent.getShareUrl())
                                    + "】(分享自@" + AppContext.getInstance()
                                    .getResources().getString(R.string.app_name) + "客户端)";
                        }
                        String url = mContent.getShareUrl();
                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            MomnetShare.showShare(SinaWeibo.NAME, BaseNewsActivity.this,
                                    title, sharetext, shareIco, url);
                        } else {
                            MomnetShare.noImgShare(SinaWeibo.NAME, BaseNewsActivity.this,
                                    title, sharetext, imagePath, url);
                        }
                        break;
                    case 4098:
                        // 微信好友
                        shareIco = "";
                        sharetext = "";
                        title = "";
                        if (mContent != null) {
                            shareIco = mContent.getShareIco();
                            title = mContent.getTitle();
                        }

                        imagePath = getCacheDir() + File.separator + "moment_logo_v3.png";

                        MobclickAgent.onEvent(BaseNewsActivity.this,
                                "news_share");

                        mShareType = "SHARE_WXF";
                        sharetext = mContent.getDescription();
                        if (sharetext == null || sharetext.isEmpty()) {
                            sharetext = mContent.getTitle();

                        }

                        url = mContent.getShareUrl();

                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            MomnetShare.showShare(Wechat.NAME, BaseNewsActivity.this,
                                    title, sharetext, shareIco,
                                    mContent.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(Wechat.NAME, BaseNewsActivity.this,
                                    title, sharetext, imagePath,
                                    mContent.getShareUrl());
                        }
                        break;
                    case 4099:
                        // 朋友圈
                        shareIco = "";
                        sharetext = "";
                        title = "";
                        if (mContent != null) {
                            shareIco = mContent.getShareIco();
                            title = mContent.getTitle();
                        }

                        imagePath = getCacheDir() + File.separator + "moment_logo_v3.png";

                        MobclickAgent.onEvent(BaseNewsActivity.this,
                                "news_share");

                        mShareType = "SHARE_WXP";
                        sharetext = mContent.getDescription();
                        if (sharetext == null || sharetext.isEmpty()) {
                            sharetext = mContent.getTitle();
                        }

                        url = mContent.getShareUrl();

                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            MomnetShare.showShare(WechatMoments.NAME, BaseNewsActivity.this,
                                    title, sharetext, shareIco,
                                    mContent.getShareUrl());
                        } else {
                            MomnetShare.noImgShare(WechatMoments.NAME, BaseNewsActivity.this,
                                    title, sharetext, imagePath,
                                    mContent.getShareUrl());
                        }
                        break;
                    case 4100:
                        // QQ分享
                        shareIco = "";
                        sharetext = "";
                        title = "";
                        if (mContent != null) {
                            shareIco = mContent.getShareIco();
                            title = mContent.getTitle();
                        }

                        imagePath = getCacheDir() + File.separator + "moment_logo_v3.png";

                        MobclickAgent.onEvent(BaseNewsActivity.this,
                                "news_share");

                        mShareType = "SHARE_QQ";
                        sharetext = mContent.getDescription();
                        if (sharetext == null || sharetext.isEmpty()) {
                            sharetext = mContent.getTitle();
                        }
                        url = mContent.getShareUrl();
                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            MomnetShare.showShare(QQ.NAME, BaseNewsActivity.this,
                                    title, sharetext, shareIco,
                                    url);
                        } else {
                            MomnetShare.noImgShare(QQ.NAME, BaseNewsActivity.this,
                                    title, sharetext, imagePath,
                                    url);
                        }
                        break;
                    case 4101: {
                        // 截屏标记
                        setVideoPause(true);
                        if (videoStatusCallBack != null) {
                            videoStatusCallBack.setVideoStop();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bindScreenService();
                            }
                        }, 300);
                    }
                    break;
                    case 4102:
                        // 复制链接
                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The link goes on the clipboard as a raw Uri clip labelled Label.
                        manager.setPrimaryClip(ClipData.newRawUri(
                                "Label", Uri.parse(mContent.getShareUrl())));
                        T.show(BaseNewsActivity.this,
                                getResources().getString(R.string.copy_success),
                                Toast.LENGTH_LONG);

                        break;
                    default:
                        break;
                }

                // The share log is sent after every id, including marking and copying, as long as
                // a content id is known.
                if (mContentId != null && !TextUtils.isEmpty(mContentId)) {
                    MomnetShare.uploadShare(mContentId, mShareType, mShareMode);
                    mShareType = "";
                }
            }
        });

    }

    /**
     * 底部弹出
     **/
    protected void share() {

        // Same flow as the inline buttons, through ShareDialog. Each command builds the platform
        // text exactly as newsShare does, and a share log follows when the content id is known.
        // The pause flag is raised before the dialog opens, even when mContent is null and nothing
        // is shown.
        setVideoPause(true);
        if (mContent == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            @Override
            public void onCallBack(int id) {
                MobclickAgent.onEvent(BaseNewsActivity.this,
                        "news_share");
                String appId = AppContext.getInstance().getResources().
                        getString(R.string.app_name);
                String shareIco = "";
                String sharetext = "";
                String title = "";
                if (mContent != null) {
                    title = mContent.getTitle();
                    shareIco = mContent.getShareIco();
                }
                String imagePath = getCacheDir() + File.separator + "moment_logo_v3.png";
                if (mContent == null || mContent.getShareUrl() == null
                        || mContent.getShareUrl().isEmpty()) {
                    T.show(AppContext.getInstance(), getResources().getString(R.string.retry_tip),
                            Toast.LENGTH_LONG);
                    return;
                }
                String url;
                switch (id) {
                    case ShareDialog.CMD_SHARE_TO_SINA:
                        // 新浪微博
                        mShareType = "SHARE_WB";
                        sharetext = getShareToSinaDescr();
                        if (sharetext == null) {
                            sharetext = "【" +
                                    (mContent.getTitle() + mContent.getShareUrl())
                                    + "】(分享自@" + AppContext.getInstance()
                                    .getResources().getString(R.string.app_name) + "客户端)";
                        }

                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            url = mContent.getShareUrl() == null ? "" : mContent.getShareUrl();
                            MomnetShare.showShare(SinaWeibo.NAME, BaseNewsActivity.this,
                                    sharetext, sharetext, shareIco,
                                    url);
                        } else {
                            url = mContent.getShareUrl() == null ? "" : mContent.getShareUrl();
                            MomnetShare.noImgShare(SinaWeibo.NAME, BaseNewsActivity.this,
                                    sharetext, sharetext, imagePath,
                                    url);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_WECHAT:
                        // 微信好友
                        mShareType = "SHARE_WXF";
                        sharetext = getShareToWXFriendDescr();
                        if (sharetext == null) {
                            sharetext = mContent.getTitle();

                        }

                        String wechat_title = getShareToWXFriendTitle();
                        if (wechat_title == null) {
                            wechat_title = sharetext;
                        }

                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            url = mContent.getShareUrl() == null ? "" : mContent.getShareUrl();
                            MomnetShare.showShare(Wechat.NAME, BaseNewsActivity.this,
                                    sharetext, sharetext, shareIco,
                                    url);
                        } else {
                            url = mContent.getShareUrl() == null ? "" : mContent.getShareUrl();
                            MomnetShare.noImgShare(Wechat.NAME, BaseNewsActivity.this,
                                    sharetext, sharetext, imagePath,
                                    url);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_FRIENDS:
                        // 朋友圈
                        mShareType = "SHARE_WXP";
                        wechat_title = getShareToWXCircleTitle();
                        if (wechat_title == null) {
                            wechat_title = mContent.getTitle();
                        }
                        url = mContent.getShareUrl();
                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            MomnetShare.showShare(WechatMoments.NAME, BaseNewsActivity.this,
                                    wechat_title, wechat_title, shareIco,
                                    url);
                        } else {
                            MomnetShare.noImgShare(WechatMoments.NAME, BaseNewsActivity.this,
                                    wechat_title, wechat_title, imagePath,
                                    url);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_QQ:
                        // QQ分享
                        mShareType = "SHARE_QQ";
                        sharetext = mContent.getTitle();

                        String mQQ_title = getShareToQQTile();
                        if (mQQ_title != null) {
                            sharetext = mQQ_title;
                        }
                        url = mContent.getShareUrl();
                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            MomnetShare.showShare(QQ.NAME, BaseNewsActivity.this,
                                    sharetext, sharetext, shareIco,
                                    url);
                        } else {
                            MomnetShare.noImgShare(QQ.NAME, BaseNewsActivity.this,
                                    sharetext, sharetext, imagePath,
                                    url);
                        }
                        break;
                    default:
                        break;
                }
                if (mContentId != null && !TextUtils.isEmpty(mContentId)) {
                    MomnetShare.uploadShare(mContentId, mShareType, mShareMode);
                    mShareType = "";
                }
            }
        });

    }

    /**
     * 底部弹出 自定义H5分享Title
     **/
    protected void share(final String _title) {


        // Variant for H5 pages with their own title. Every platform shares _title, with Sina
        // wrapped in the bracket template; the icon, image fallback and URL come from mContent as
        // in share(). Unlike share(), it does not raise the video-pause flag. title and shareIco
        // are filled only when the article has a share icon; otherwise shareIco stays empty and
        // the local image is used.
        if (mContent == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setOnCallBack(new ShareDialog.CallBack() {
            @Override
            public void onCallBack(int id) {
                MobclickAgent.onEvent(BaseNewsActivity.this,
                        "news_share");
                String appId = AppContext.getInstance().getResources().
                        getString(R.string.app_name);
                String shareIco = "";
                String sharetext = "";
                String title = "";
                if (mContent != null && mContent.getShareIco() != null) {
                    title = mContent.getTitle();
                    shareIco = mContent.getShareIco();
                }
                String imagePath = getCacheDir() + File.separator + "moment_logo_v3.png";
                if (mContent == null || mContent.getShareUrl() == null
                        || mContent.getShareUrl().isEmpty()) {
                    T.show(AppContext.getInstance(), getResources().
                            getString(R.string.retry_tip), Toast.LENGTH_LONG);
                    return;
                }
                String url;
                switch (id) {
                    case ShareDialog.CMD_SHARE_TO_SINA:
                        // 新浪微博
                        mShareType = "SHARE_WB";
                        sharetext = "【" +
                                (_title + mContent.getShareUrl())
                                + "】(分享自@" + AppContext.getInstance()
                                .getResources().getString(R.string.app_name) + "客户端)";
                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            url = mContent.getShareUrl() == null ? "" : mContent.getShareUrl();
                            MomnetShare.showShare(SinaWeibo.NAME, BaseNewsActivity.this,
                                    sharetext, sharetext, shareIco,
                                    url);
                        } else {
                            url = mContent.getShareUrl() == null ? "" : mContent.getShareUrl();
                            MomnetShare.noImgShare(SinaWeibo.NAME, BaseNewsActivity.this,
                                    sharetext, sharetext, imagePath,
                                    url);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_WECHAT:
                        // 微信好友
                        mShareType = "SHARE_WXF";
                        sharetext = getShareToWXFriendDescr();
                        if (sharetext == null) {
                            sharetext = mContent.getTitle();

                        }

                        String wechat_title = getShareToWXFriendTitle();
                        if (wechat_title == null) {
                            wechat_title = sharetext;
                        }

                        // Whatever the custom friend title and description were, _title is sent as
                        // both title and text.
                        wechat_title = _title;
                        sharetext = wechat_title;
                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            url = mContent.getShareUrl() == null ? "" : mContent.getShareUrl();
                            MomnetShare.showShare(Wechat.NAME, BaseNewsActivity.this,
                                    wechat_title, sharetext, shareIco,
                                    url);
                        } else {
                            url = mContent.getShareUrl() == null ? "" : mContent.getShareUrl();
                            MomnetShare.noImgShare(Wechat.NAME, BaseNewsActivity.this,
                                    wechat_title, sharetext, imagePath,
                                    url);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_FRIENDS:
                        // 朋友圈
                        mShareType = "SHARE_WXP";

                        String wechat_sharecircle_title = getShareToWXCircleTitle();
                        if (wechat_sharecircle_title == null) {
                            wechat_sharecircle_title = mContent.getTitle();
                        }
                        wechat_sharecircle_title = _title;
                        sharetext = wechat_sharecircle_title;
                        url = mContent.getShareUrl();
                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            MomnetShare.showShare(WechatMoments.NAME, BaseNewsActivity.this,
                                    wechat_sharecircle_title, sharetext, shareIco,
                                    url);
                        } else {
                            MomnetShare.noImgShare(WechatMoments.NAME, BaseNewsActivity.this,
                                    wechat_sharecircle_title, sharetext, imagePath,
                                    url);
                        }
                        break;
                    case ShareDialog.CMD_SHARE_TO_QQ:
                        // QQ分享
                        mShareType = "SHARE_QQ";
                        sharetext = mContent.getTitle();

                        String mQQ_title = getShareToQQTile();
                        if (mQQ_title != null) {
                            sharetext = mQQ_title;
                        }
                        mQQ_title = _title;
                        sharetext = mQQ_title;
                        url = mContent.getShareUrl();
                        if (!TextUtils.isEmpty(mContent.getShareIco())) {
                            MomnetShare.showShare(QQ.NAME, BaseNewsActivity.this,
                                    mQQ_title, sharetext, shareIco,
                                    url);
                        } else {
                            MomnetShare.noImgShare(QQ.NAME, BaseNewsActivity.this,
                                    mQQ_title, sharetext, imagePath,
                                    url);
                        }
                        break;
                    default:
                        break;
                }
                if (mContentId != null && !TextUtils.isEmpty(mContentId)) {
                    MomnetShare.uploadShare(mContentId, mShareType, mShareMode);
                    mShareType = "";
                }
            }
        });

    }

    /**
     * Toggles the article's collection state. It needs the article, a login, a stored user with an
     * id, and a content id. A missing login opens UserLoginActivity; the other gaps hand retry_tip
     * to T.showShort. With mCollect null an insert request starts, otherwise a delete; the replies
     * arrive as 4166 and 4167 on mBaseNewsHandler.
     */
    protected void collect() {
        if (mContent == null) {
            T.showShort(this, getString(R.string.retry_tip),
                    2);
            return;
        }

        Boolean is_login = (Boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
        if (!is_login) {
            Bundle bundle = new Bundle();
            IntentSelector.openActivity(BaseNewsActivity.this, UserLoginActivity.class,
                    bundle, 0, 2);
            return;
        }
        User user = Config.getInstance().getUser(this);
        if (user == null || user.getUserId() == null
                || mContent.getContentId() == null) {
            T.showShort(this, getResources().getString(R.string.retry_tip),
                    2);
            return;
        }

        if (mCollect == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            UserCollectionVo collectionVo = new UserCollectionVo();
            collectionVo.setContentId(mContent.getContentId());
            collectionVo.setContentType(mContent.getContentType());
            collectionVo.setTitle(mContent.getTitle());
            collectionVo.setTitleImg(mContent.getTitleImg());

            // The user id must be decimal text, because Integer.valueOf throws otherwise.
            collectionVo.setUserId(Integer.valueOf(user.getUserId()));
            // Only the content id is passed to the insert request.
            MelrarioCloudInsertUserCollectionRequest rcsurequest = new MelrarioCloudInsertUserCollectionRequest(collectionVo.getContentId());
            rcsurequest.setHandler(mBaseNewsHandler);
            // mCollect changes only when a reply is handled, so taps made before then repeat the
            // same kind of request.
            new Thread(rcsurequest).start();

            MobclickAgent.onEvent(BaseNewsActivity.this,
                    "news_collect");
        } else {
            MelrarioCloudDeleteUserCollectionRequest deleterequest = new MelrarioCloudDeleteUserCollectionRequest(mContent.getContentId());
            deleterequest.setHandler(mBaseNewsHandler);
            new Thread(deleterequest).start();
        }
    }

    //推广相关模块
    public void initPromotion() {
        try {
            // Binds the promotion banner and hides it until updatePromotion gets an image. A tap
            // with an ad link logs an AD_PIC click for the ad id on a new thread, with no result
            // handler, and opens WebViewActivity on the link.
            mPromotionLayout = findViewById(R.id.news_promotion_layout);
            promotion_img_layout = (FrameLayout) findViewById(R.id.promotion_img_layout);
            mPromotionImg = (ImageView) findViewById(R.id.promotion_img);
            mPromotionType = (ImageView) findViewById(R.id.progress_type);
            mPromotionTitle = (TextView) findViewById(R.id.promotion_descr);
            mPromotionTitle.setTypeface(AppUtils.getTypeface(this, 3));
            mPromotionLayout.setVisibility(View.GONE);
            mPromotionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContent == null || mContent.getAdLink() == null
                            || TextUtils.isEmpty(mContent.getAdLink())) {
                        return;
                    }
                    ServiceInfoVo item = new ServiceInfoVo();
                    item.setServiceUrl(mContent.getAdLink());
                    MelrarioCloudServiceCreateModeLogRequest serviceLog = new MelrarioCloudServiceCreateModeLogRequest(
                            mContent.getAdId(), "AD_PIC", "APP");
                    new Thread(serviceLog).start();
                    Bundle bundle = new Bundle();
                    bundle.putString("activity_type", "activity_news_external_url");
                    bundle.putSerializable("news_detail", item);
                    bundle.putBoolean("is_news_link", true);
                    IntentSelector.openActivity(BaseNewsActivity.this,
                            WebViewActivity.class, bundle,
                            0, 2);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These lines run outside the try, so the three views must exist even if the listener
        // setup failed.
        mPromotionLayout.setBackgroundResource(R.drawable.bg_news_promotion_banner);
        promotion_img_layout.setBackgroundResource(R.drawable.bg_news_promotion_banner);
        mPromotionTitle.setTextColor(0xff0c0c0c);
    }

    /**
     * Refreshes the banner. It is hidden first, then the type badge and the ad image are
     * requested, and it becomes visible only when an image arrives. Any earlier image request is
     * cancelled so that its late reply cannot overwrite the new one.
     */
    public void updatePromotion() {
        try {
            if (mContent == null) {
                return;
            }

            mPromotionLayout.setVisibility(View.GONE);

            updatePromotionType();

            String adImg = mContent.getAdImg();
            if (adImg == null || TextUtils.isEmpty(adImg)) {
                return;
            }

            if (null != mAdImageRequest) {
                mAdImageRequest.cancelRequest();
            }

            adImg = ImageUrlUtils.getValidImageUrl(adImg);
            // Before layout, getWidth() returns 0, which Volley's ImageLoader treats as no width
            // limit. The screen height caps the other side.
            int width = mPromotionImg.getWidth();
            int height = ScreenUtils.getScreenHeight(this);
            mAdImageRequest = RequestManager.loadImage(adImg, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            mPromotionLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImediate) {
                            // Volley may answer at once with a null bitmap while the network fetch
                            // is still pending, so only a real bitmap shows the banner. The title
                            // line shows only when an ad title exists.
                            if (response.getBitmap() != null) {
                                mPromotionImg.setImageBitmap(response.getBitmap());
                                mPromotionLayout.setVisibility(View.VISIBLE);
                                mPromotionImg.setVisibility(View.VISIBLE);
                                String mAdTitle = mContent.getAdTitle();
                                if (null != mAdTitle && !TextUtils.isEmpty(mAdTitle)) {
                                    mPromotionTitle.setVisibility(View.VISIBLE);
                                    mPromotionTitle.setText(mAdTitle);
                                } else {
                                    mPromotionTitle.setVisibility(View.GONE);
                                }
                            }
                        }

                    }, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the small ad type badge. In night mode every .png in the URL becomes _night.png, so
     * a/tag.png becomes a/tag_night.png. A loaded badge also makes the whole banner visible, even
     * if the main ad image fails.
     */
    public void updatePromotionType() {
        String typeImg = mContent.getAdTypeImg();
        if (null != typeImg && !TextUtils.isEmpty(typeImg)) {
            if (null != mAdTypeImageRequest) {
                mAdTypeImageRequest.cancelRequest();
            }

            typeImg = ImageUrlUtils.getValidImageUrl(typeImg);
            if (isNight) {
                typeImg = typeImg.replace(".png", "_night.png");
            }

            int width = mPromotionType.getWidth();
            int height = ScreenUtils.getScreenHeight(this);
            mAdTypeImageRequest = RequestManager.loadImage(typeImg, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            mPromotionType.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImediate) {
                            if (response.getBitmap() != null) {
                                mPromotionType.setImageBitmap(response.getBitmap());
                                mPromotionType.setVisibility(View.VISIBLE);
                                mPromotionLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    }, width, height);

        }
    }

    /**
     * Custom per-platform share texts, all null until set. newsShare and share() fall back to the
     * article title, or to the Sina template, only on null, so an empty string set here is shared
     * as empty. showBottomShare reads only the Sina text and also falls back when it is empty.
     */
    public void setShareToWXCircleTitle(String wxCircleTitle) {
        this.mShareToWXCircleTitle = wxCircleTitle;
    }

    public String getShareToWXCircleTitle() {
        return mShareToWXCircleTitle;
    }

    public void setShareToWXFriendTitle(String wxTitle) {
        this.mShareToWXFriendTitle = wxTitle;
    }

    public String getShareToWXFriendTitle() {
        return mShareToWXFriendTitle;
    }

    public void setShareToWXFriendDescr(String wfDescr) {
        this.mShareToWXFriendDescr = wfDescr;
    }

    public String getShareToWXFriendDescr() {
        return mShareToWXFriendDescr;
    }

    public void setShareToSinaDescr(String sinaDescr) {
        this.mShareToSinaDescr = sinaDescr;
    }

    public String getShareToSinaDescr() {
        return mShareToSinaDescr;
    }

    public void setShareToQQTitle(String qqTitle) {
        this.mShareToQQTitle = qqTitle;
    }

    public String getShareToQQTile() {
        return mShareToQQTitle;
    }

    /**
     * Releases resources in order. The article WebView is detached from mContentLayout, hidden,
     * emptied and destroyed. Pending messages and callbacks on both handlers are dropped, which
     * also stops the height poll and the delayed completion calls. EventBus and the brightness
     * observer are unregistered, and the background looper quits before the base teardown.
     */
    @Override
    public void onDestroy() {

        if (mWebView != null) {
            // Detaching first means destroy() acts on a WebView that is no longer in the view
            // tree; a failed removal goes to L.e.
            if (mContentLayout != null) {
                try {
                    ((ViewGroup) mContentLayout).removeView(mWebView);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (mBaseNewsHandler != null) {
            mBaseNewsHandler.removeMessages(4165);
            mBaseNewsHandler.removeMessages(4166);
            mBaseNewsHandler.removeMessages(4167);
            mBaseNewsHandler.removeMessages(4116);
            // Passing null clears every pending message and runnable on this handler.
            mBaseNewsHandler.removeCallbacksAndMessages(null);

        }
        if (mHandler != null) {
            mHandler.removeMessages(4165);
            mHandler.removeMessages(4166);
            mHandler.removeMessages(4167);
            mHandler.removeMessages(4102);
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        getContentResolver().unregisterContentObserver(BrightnessMode);
        if (mAsyncHandler != null) {
            mAsyncHandler.getLooper().quit();
        }
        super.onDestroy();
    }


    /**
     * Receives the display type reported by page script. updateContent's implementation stores it
     * in mDisPlayType.
     */
    public interface videoCallBack {
        void getVideoType(String videoType);
    }

    /**
     * Model 0 hands brightness back to the system with BRIGHTNESS_OVERRIDE_NONE. Any other model
     * dims the window for night mode from the stored system level, and nothing changes while that
     * level is 0. With auto brightness the window uses 15 of 255, about 0.059. Otherwise it uses a
     * third of the stored level: 150 gives 50 and 50/255, about 0.196, while 2 gives 0 after
     * integer division.
     */
    public void setAppScreenBrightness(int model) {
        if (model == 0) {
            // 白天亮度
            int mWindowBrightness = (int) SPUtils.get(AppContext.getInstance(), "ScreenBrightness", 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The stored level is read here only for the L.i line.
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getWindow().setAttributes(lp);
            L.i("ScreenBrightness", mWindowBrightness + "-白天亮度");
        } else {
            // 夜间模式
            int mWindowBrightness = (int) SPUtils.get(AppContext.getInstance(), "ScreenBrightness", 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // A stored 0, the default when nothing was saved, skips the night override, and the
            // previous window brightness stays.
            if (mWindowBrightness == 0) {
                return;
            }
            // 是否自动亮度
            if (AppBrightnessUtils.isAutoBrightness(this)) {
                // 自动调节模式固定为15/255
                lp.screenBrightness = 15 / 255.0f;
            } else {
                // 夜间模式取系统亮度的三分之一
                mWindowBrightness = mWindowBrightness / 3;
                lp.screenBrightness = (float) mWindowBrightness / 255.0f;
            }
            getWindow().setAttributes(lp);
            L.i("ScreenBrightness", mWindowBrightness + "-夜间亮度");

        }
    }

    /**
     * Reads the system brightness level, using 0 when the setting is missing, and stores it as the
     * ScreenBrightness preference for setAppScreenBrightness. It returns nothing.
     */
    public void getScreenBrightness() {
        ContentResolver resolver = getContentResolver();
        int defVal = 0;
        int curBright = defVal;
        try {
            curBright = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        SPUtils.put(BaseNewsActivity.this, "ScreenBrightness", curBright);
        L.i("ScreenBrightness", curBright + "手机默认亮度");
    }


    /**
     * Reads the night flag again and applies window brightness. It uses the level stored by the
     * last observer callback rather than reading the system value itself.
     */
    public void updateDayAndNight() {
        // 夜间模式设置屏幕亮度
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        if (isNight) {
            setAppScreenBrightness(1);
        } else {
            setAppScreenBrightness(0);
        }
    }

    /**
     * Feeds single-pointer events to the swipe detector before normal dispatch. ACTION_DOWN always
     * carries one pointer, so the keyboard-hiding branch runs only while mGestureDetector is null.
     * Multi-pointer events go straight to the window and then to onTouchEvent. This matches
     * Activity's default dispatch without onUserInteraction, which Activity calls only for
     * ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mGestureDetector != null && event.getPointerCount() <= 1) {
            mGestureDetector.onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击输入框以外区域时收起键盘
            View currentFocus = getCurrentFocus();
            // When a tap lands outside the focused EditText, the focused view's window token is
            // used to close the keyboard.
            if (isShouldHideInput(currentFocus, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 触摸点是否落在输入框之外
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // True only when v is an EditText and the touch lies outside its window rectangle; edges
        // count as outside. Example: a field at left 0 and top 1700, 1080 by 120 px, with a touch
        // at y 1000, returns true. The touch coordinates are compared with window coordinates,
        // which holds for events seen at activity level.
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Binds the bottom bar; each control is optional. The voice icon opens speech input that
     * appends to the draft, more opens the collect-and-mark menu, and share opens the bottom share
     * menu.
     */
    public void initBottomLayout() {
        reply_box_layout = (RelativeLayout) findViewById(R.id.reply_box_layout);
        button_bottom = (LinearLayout) findViewById(R.id.button_bottom);

        detail_bottom_reply = (LinearLayout) findViewById(R.id.detail_bottom_reply);
        reply_bottom_layout = (LinearLayout) findViewById(R.id.reply_bottom_layout);

        mReplyTxt = (TextView) findViewById(R.id.reply_list_activity);
        mReplyBox = (TextView) findViewById(R.id.reply_box);
        voice_img = (ImageView) findViewById(R.id.voice_img);
        if (voice_img != null) {
            voice_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkVoice(-1);
                }
            });
        }

        mMore = (ImageView) findViewById(R.id.more);
        if (mMore != null) {
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomMoreMenuDialog();
                }
            });
        }


        share = findViewById(R.id.share);
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomShare();
                }
            });
        }
        // share_image also drives the detail icon styling in initTitleBar, so this method must run
        // before that one for the styling to apply.
        share_image = (ImageView) findViewById(R.id.share_image);
    }

    /**
     * Answers the web file chooser after the photo picker. Code 529 serves the legacy single-Uri
     * callback, which gets the compressed file Uri or null and is then cleared. Code 530 serves
     * the newer callback, which gets an empty array when nothing usable came back and a
     * one-element array otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 529) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            Uri result = afterChosePic(data);
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == 530) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            try {
                Uri result = afterChosePic(data);
                if (result == null) {
                    // A cancelled pick or a failed compression is answered with an empty array,
                    // and the callback is cleared on every path, including exceptions.
                    mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
                    mUploadCallbackAboveL = null;
                } else if (mUploadCallbackAboveL != null && result != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                }
            } catch (Exception e) {
                mUploadCallbackAboveL = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * 选择完系统相册中的图片后调用 压缩图片 返回文件路径
     */
    String compressPath = "";

    /**
     * Returns a Uri for a compressed copy of the picked image. It returns null when the intent is
     * null, the path cannot be resolved, or compression fails or returns nothing. The copy is
     * written to compressPath with its extension changed to the source's, so picking a.jpg turns
     * .../temp/compress.png into .../temp/compress.jpg.
     */
    private Uri afterChosePic(Intent data) {
        if (data == null) {
            return null;
        }

        String imagePath = getRealFilePath(data.getData());
        if (imagePath == null) {
            return null;
        }


        String[] suffix = imagePath.split("\\.");

        String imageSuffix = null;

        if (suffix != null) {
            imageSuffix = suffix[suffix.length - 1];
        }

        if (imageSuffix != null) {
            // Only the text before the first dot is kept, so the directory part of compressPath
            // must not contain a dot.
            String[] compress_suffix = compressPath.split("\\.");
            compressPath = compress_suffix[0] + "." + imageSuffix;
        }

        File compressFile = null;
        try {
            // compressFile receives 200 as its third argument. Any exception it throws is treated
            // like a null result.
            compressFile = FileUtils.compressFile(imagePath, compressPath, 200);
        } catch (Exception e) {

        }
        if (compressFile == null) {
            return null;
        }
        return Uri.fromFile(compressFile);
    }

    /**
     * Resolves a picked Uri to a file path. A Uri without a scheme or with the file scheme yields
     * its path. A content Uri yields the MediaStore DATA column of the first row. Any other
     * scheme, or an empty result, yields null.
     */
    public String getRealFilePath(Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }


    /**
     * 选择系统相册
     */
    private void selectImage(int code) {
        // Prepares QWB/temp/compress.png on external storage, creating the folder and deleting an
        // old file. It then opens the system image picker with code, which onActivityResult
        // matches.
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File file = new File(compressPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        compressPath = compressPath + File.separator + "compress.png";
        File compressFile = new File(compressPath);
        if (compressFile.exists()) {
            compressFile.delete();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, code);
    }


    /**
     * 判断当前应用程序处于前台还是后台
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground(Context context) {
        // True when this package's process entry reports foreground or visible importance. The
        // first entry with the package's process name decides, and a missing ActivityManager gives
        // false.
        boolean isOnForeground = false;

        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        if (activityManager == null) return false;

        String packageName = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (!appProcess.processName.equals(packageName)) {
                continue;
            }
            // Foreground and visible importance both count as in front; any other importance for
            // this process means background.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                Log.e("my", "前台显示");
                isOnForeground = true;
                break;
            }
            Log.e("my", "后台显示");
            break;
        }
        if (activityManager.getRunningTasks(1).size() > 0) {
            activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }

        return isOnForeground;
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d("INPUT_METHOD_SERVICE_Pause");
        hideInput();

    }

    /**
     * Static chrome client for the vote WebView. It calls its listener each time progress reports
     * 100, which can happen more than once, for example when the page navigates.
     */
    public static class MyWebChromeClient extends WebChromeClient {
        OnLoadCompletedListener mListener;

        public MyWebChromeClient(OnLoadCompletedListener listener) {
            this.mListener = listener;
        }

        public void setListener(OnLoadCompletedListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (100 == newProgress) {
                OnLoadCompletedListener listener = mListener;
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public interface OnLoadCompletedListener {
            void onCompleted();
        }
    }

    public interface VideoStatusCallBack {
        public void setVideoStop();
    }


    /**
     * Page-script bridge registered as DetailWebInterface. WebView calls bridge methods on a
     * background thread, so postNotification moves to the UI thread before touching the WebView or
     * EventBus. getVersionCode is answered by calling the page functions DetailWebInterface with
     * the version name and getAndroidScreenWidth with the pixel width. pauseVoice posts
     * pause_voice and closeVoice posts close_voice_view; other names are ignored.
     */
    static final class DetailWebInterface {

        public Activity activity;
        public WebView webview;
        public int width;

        public DetailWebInterface(Activity activity, WebView webview, int width) {
            this.activity = activity;
            this.webview = webview;
            this.width = width;
        }

        @JavascriptInterface
        public void postNotification(final String functionName) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("getVersionCode".equals(functionName)) {
                        String version = AppUtils.getVersionName(activity);
                        L.d("widthwidth", width + "");
                        webview.loadUrl("javascript:DetailWebInterface('" + version + "')");
                        webview.loadUrl("javascript:getAndroidScreenWidth('" + width + "')");
                    } else if ("pauseVoice".equals(functionName)) {
                        EventBus.getDefault().post("pause_voice");
                    }  else if ("closeVoice".equals(functionName)) {
                        EventBus.getDefault().post("close_voice_view");
                    }
                }
            });
        }

        /**
         * Annotated so that page script can call toString and get the fixed name.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "DetailWebInterface";
        }

    }

    /**
     * Page-script bridge registered as VideoWebInterface. postNotification forwards the reported
     * display type to the callback on the UI thread, where updateContent's callback stores it in
     * mDisPlayType for the fullscreen handlers.
     */
    static final class VideoWebInterface {

        public Activity activity;
        public WebView webview;
        public videoCallBack videoCallBack;

        public VideoWebInterface(Activity activity, WebView webview, videoCallBack videoCallBack) {
            this.activity = activity;
            this.webview = webview;
            this.videoCallBack = videoCallBack;
        }


        @JavascriptInterface
        public void postNotification(final String displayType) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoCallBack.getVideoType(displayType);
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "VideoWebInterface";
        }

    }


    /**
     * 视频播放全屏
     **/
    private View customView;
    /**
     * Fullscreen video state. customView is non-null while a video is shown fullscreen,
     * fullscreenContainer wraps it inside the decor view, and customViewCallback is told when it
     * closes.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * One shared match-parent LayoutParams, used both for the video inside the holder and for the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Comment preview container, bound in initReplyView and shown by initReplyData.
     */
    private View mCommentReplyLayout;


    /**
     * Black full-screen container for fullscreen video. onTouchEvent always returns true, so
     * touches the video view leaves unhandled stop here instead of reaching the page underneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * Praise block views bound in initPraiseView. mPraiseClickView is made non-clickable once the
     * article is praised.
     */
    private View mPraiseLayout;

    private RelativeLayout mPraiseClickView;
    private ImageView mPraiseImg;
    private TextView mPraiseText;

    private View mShareLayout;

    private View mRecommendLayout;
    private View share;

    /**
     * Count labels filled by updateComment, from news_reply and news_reply_red.
     */
    protected TextView replyText; // 评论个数
    protected TextView replyTextRed;

    private ImageView mShareToFriend;
    private ImageView mShareToWechat;
    private ImageView mShareToSina;
    private ImageView mShareToQQ;
    protected ImageView mMore;
    private TextView friend_tv;
    private TextView wechat_tv;
    private TextView sina_tv;
    private TextView qq_tv;

    private String mShareToQQTitle;
    private String mShareToSinaDescr;
    private String mShareToWXCircleTitle;
    private String mShareToWXFriendDescr;
    private String mShareToWXFriendTitle;

    private RelativeLayout mRecommendItem1;

    private MyRecommendListView news_recommend_list;
    private NewsReplyAdapter newsReplyAdapter;
    /**
     * Pending file-chooser callbacks: the legacy single-Uri one from openFileChooser and the array
     * one from onShowFileChooser. onActivityResult answers and clears them.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Optional tutorial overlay, shown once per app version by showContent.
     */
    protected View mTutorialLayer;
    protected ObservableScrollView mScrollView;

    /**
     * Raised by the share and menu actions; no method in this class lowers it.
     */
    public boolean mVideoPause = false;
    private VideoStatusCallBack videoStatusCallBack;

    private View view_news_recommend;
    private View mPromotionLayout;
    private ImageView mPromotionImg;
    private ImageView mPromotionType;
    private NewsRecommendAdapter recommendAdapter;
    private MyListView reply_list;
    private TextView reply_more;
    private View view_reply_recommend;
    /**
     * Last ad and ad-type image requests, kept so updatePromotion and updatePromotionType can
     * cancel them before starting new ones.
     */
    public com.android.volley.toolbox.ImageLoader.ImageContainer mAdImageRequest;
    public com.android.volley.toolbox.ImageLoader.ImageContainer mAdTypeImageRequest;

    /**
     * Pinch text-size level from 1 to 4. onCreate seeds it from text_size_type, and only the pinch
     * handler changes it after that.
     */
    private int web_Size_Stype;
    private FrameLayout promotion_img_layout;
    /**
     * Title bar view, looked up in initTitleBar and given the night or day background there.
     */
    public View title_bar;
}
