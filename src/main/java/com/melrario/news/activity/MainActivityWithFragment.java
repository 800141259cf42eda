/*
 * Hosts the app's main screen: a fragment tab host built from one of two tab enums, a "back to
 * top" button, tutorial overlays and night-mode screen brightness. In onCreate the window flags
 * are set first, then EventBus registration, push and service start-up, the back-top button, the
 * tab host and the brightness observers. Fragments talk back through the registered channel-change
 * and photo listeners, updateTopBarStatus, and String events on EventBus that drive the back-top
 * button. System brightness is copied into the "ScreenBrightness" preference on resume and on each
 * observed change, then applied to this window. onDestroy undoes the observer, handler and
 * EventBus registrations.
 */
package com.melrario.news.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melrario.news.AppContext;
import com.melrario.news.AppManager;
import com.melrario.news.Interface.IRegisterNewsChannelChange;
import com.melrario.news.Interface.IRegisterPhotoListener;
import com.melrario.news.Interface.IRegisterSlidingMenuOpen;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.Interface.OnNewsChannelChangeListener;
import com.melrario.news.Interface.OnPhotoListener;
import com.melrario.news.Interface.OnTabReselectListener;
import com.melrario.news.bean.FragmentChangeByVideoPlayerEventBusModel;
import com.melrario.news.fragment.MainTabFindFragment;
import com.melrario.news.fragment.MainTabMediaFragment;
import com.melrario.news.fragment.MainTabMediaNoTopFragment;
import com.melrario.news.fragment.MainTabMineFragment;
import com.melrario.news.fragment.MainTabNewsFragment;
import com.melrario.news.fragment.MainTabSYFragment;
import com.melrario.news.fragment.MainTabTabFragment;
import com.melrario.news.fragment.PageConfigFragment;
import com.melrario.news.jpush.JPushHelper;
import com.melrario.news.jpush.NotificationHelper;
import com.melrario.news.service.DaemonService;
import com.melrario.news.support.utils.AppBrightnessUtils;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DoubleClickExitHelper;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.MainTab;
import com.melrario.news.support.utils.MainTabBlack;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.ScreenUtils;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.WebViewUtils;
import com.melrario.news.widget.MyFragmentTabHost;
import com.melrario.news.widget.slidingmenu.SlidingMenu;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

/**
 * Implements the callback interfaces fragments use to reach this activity: they register listeners
 * here and toggle the tab bar and back-top button, and touches on tab indicators come back through
 * onTouch.
 */
public class MainActivityWithFragment extends BaseFragmentActivity implements IUpdateTopBarStatus, IRegisterSlidingMenuOpen, View.OnTouchListener, TabHost.OnTabChangeListener, IRegisterNewsChannelChange, IRegisterPhotoListener {

    private static final String TAG = MainActivityWithFragment.class.getSimpleName();

    // 记录是否已经按过返回键
    private DoubleClickExitHelper mDoubleClickExitHelper = new DoubleClickExitHelper(this);
    /**
     * Built once by initTabHost; initView returns early when it is already set, and
     * updateTopBarStatus does nothing while it is null.
     */
    private MyFragmentTabHost mTabHost;
    private View mTutorialLayer1;
    private View mTutorialLayer2;
    /**
     * Read from the saved state bundle in initData and written back in onSaveInstanceState, only
     * when non-null.
     */
    private String mSelectedMenuItem;
    private static final String SELECTED_LEFT_MENU_ITEM = "selected_left_menu_item";
    /**
     * Remembers whether the back-top button was visible when the tab bar was hidden, so showing
     * the bar again restores VISIBLE instead of INVISIBLE.
     */
    Boolean isBackButtonShow = false;
    /**
     * Loaded from the "isNight" preference in onCreate; picks which branch of
     * setAppScreenBrightness the brightness observer runs.
     */
    public boolean isNight;
    /**
     * Only one listener is held; each register call replaces the previous one, and results for
     * request codes 256 and 257 are dropped while it is null.
     */
    private OnNewsChannelChangeListener mNewsChannelChangeListener;
    /**
     * Same single-holder rule as the channel listener; request codes 8193, 8194 and 8195 are
     * dropped while this is null.
     */
    private OnPhotoListener mPhotoListener;
    public RelativeLayout back_top_button;
    private RelativeLayout main_tabhost_layout;
    public ImageView back_top_img;
    public TextView back_top_text;
    private Timer mTimer;
    /**
     * 3 * 60 = 180; newTime is reset to this value whenever the "resetRefreshTime" event arrives.
     */
    private static int RETIME = 3 * 60;
    int newTime = RETIME;
    private String channelName = "头条";
    private android.widget.LinearLayout content_layout;
    private View tabhost_top_line;

    /**
     * Hiding saves the button state and hides everything; showing restores it once. Example:
     * button VISIBLE, call with false, flag becomes true and the button is GONE; call with true,
     * the button is set VISIBLE and the flag is cleared, so a second true call makes it INVISIBLE.
     */
    @Override
    public void updateTopBarStatus(boolean showBackButton) {

        // Calls that arrive before initTabHost has run are ignored.
        if (mTabHost == null || mTabHost.getTabWidget() == null) {
            return;
        }

        if (back_top_button != null) {
            if (showBackButton) {
                if (isBackButtonShow) {
                    back_top_button.setVisibility(View.VISIBLE);
                } else {
                    back_top_button.setVisibility(View.INVISIBLE);
                }
                isBackButtonShow = false;
            } else {
                if (back_top_button.getVisibility() == View.VISIBLE) {
                    isBackButtonShow = true;
                }
                back_top_button.setVisibility(View.GONE);
            }
        }

        // The divider line above the tab bar always follows the tab host's visibility.
        if (showBackButton) {
            mTabHost.setVisibility(View.VISIBLE);
            tabhost_top_line.setVisibility(View.VISIBLE);
        } else {
            mTabHost.setVisibility(View.GONE);
            tabhost_top_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void registerOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
    }

    /**
     * Only a press on the indicator of the tab that is already selected is handled here. If that
     * tab's fragment implements OnTabReselectListener it is told, and returning true consumes the
     * touch. Every other touch returns false so the tab host switches tabs as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.equals(mTabHost.getCurrentTabView())) {
                Fragment fragment = getCurrentFragment();
                if (fragment != null && fragment instanceof OnTabReselectListener) {
                    OnTabReselectListener listener = (OnTabReselectListener) fragment;
                    listener.onTabReselect();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Every tab switch posts this model with videoType false to EventBus subscribers.
        FragmentChangeByVideoPlayerEventBusModel videoType = new FragmentChangeByVideoPlayerEventBusModel();
        videoType.setVideoType(false);
        EventBus.getDefault().post(videoType);
        L.d("mTabHost", tabId);
        int tabCount = mTabHost.getTabWidget().getTabCount();
        // Each switch hides the back-top button while keeping its space; fragments show it again
        // by posting "show_button".
        ctrlBackTopButton(-1);
        // Subscribers get "startRotateIcon" only when the newly selected tab is the first one.
        if (mTabHost.getCurrentTab() == 0) {
            EventBus.getDefault().post("startRotateIcon");
        }
        // Exactly one indicator, the current one, is marked selected, so selector-based indicator
        // drawables highlight only that tab.
        for (int i = 0; i < tabCount; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void registerNewsChannelChangeListener(OnNewsChannelChangeListener listener) {
        mNewsChannelChangeListener = listener;
    }

    @Override
    public void registerPhotoListener(OnPhotoListener listener) {
        mPhotoListener = listener;
    }

    /**
     * Window flags and requestWindowFeature come before super.onCreate and setContentView, because
     * a window feature must be requested before content is set. initBackTopButton runs before
     * initView, so back_top_button already exists for callbacks coming from the tab fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_fragment);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        // Paired with unregister in onDestroy; String events reach onEventMainThread.
        EventBus.getDefault().register(this);
        isNight = (boolean) SPUtils.get(MainActivityWithFragment.this, "isNight", false);
        tabhost_top_line = this.findViewById(R.id.tabhost_top_line);
        main_tabhost_layout = (RelativeLayout) findViewById(R.id.main_tabhost_layout);

        UIHelper.initWindowByDrawble(this, true);

        AppManager.getAppManager().addActivity(this);
        initJPush();
        initDeamonService();

        // The launch intent is handed to NotificationHelper here, and onNewIntent does the same
        // for intents that arrive later.
        NotificationHelper.getInstance(this).postNotification(getIntent());

        initBackTopButton();
        initData(savedInstanceState);
        initView();
        restoreState();
        updateDayAndNight();
        initDefaultImg();

        initTimer();

        // Both brightness settings feed the same observer, with notifyForDescendants set to true;
        // it is removed again in onDestroy.
        getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, BrightnessMode);
        getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, BrightnessMode);

    }

    private void hideAppSoftInput() {

    }

    private void initTimer() {

    }

    /**
     * Copies the raw logo resource into a cache-dir file named "moment_logo_v3.png" on every
     * onCreate, deleting any existing copy first. Data moves 1024 bytes at a time until read
     * returns -1 at end of stream. I/O errors are printed and swallowed.
     */
    public void initDefaultImg() {
        InputStream inputStream = getResources().openRawResource(R.raw.logo_v3);
        FileOutputStream fileOutputStream = null;
        try {
            File file1 = new File(getCacheDir() + File.separator + "moment_logo_v3.png");
            if (file1.exists()) {
                file1.delete();
            }
            fileOutputStream = new FileOutputStream(getCacheDir() + File.separator + "moment_logo_v3.png");
            byte[] buffer = new byte[1024];
            int t;
            t = inputStream.read(buffer);
            while (t > 0) {
                fileOutputStream.write(buffer, 0, t);
                t = inputStream.read(buffer);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The button's width is one fifth of the screen width, e.g. 1080 px gives 216. The same
     * "main_color_type" preference that selects the black tab set in initTabHost selects the black
     * background here when it is 1.
     */
    public void initBackTopButton() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        back_top_button = (RelativeLayout) findViewById(R.id.back_top_button);
        int colorType = (int) SPUtils.get(AppContext.getInstance(), "main_color_type", 0);
        if (colorType == 1) {
            back_top_button.setBackgroundResource(R.drawable.main_news_button_black);
        }
        ViewGroup.LayoutParams layoutParams = back_top_button.getLayoutParams();
        layoutParams.width = screenWidth / 5;
        back_top_button.setLayoutParams(layoutParams);
        back_top_img = (ImageView) findViewById(R.id.back_top_img);
        back_top_text = (TextView) findViewById(R.id.back_top_text);
        // A click logs an analytics event and posts "back_top" on EventBus for whichever fragment
        // subscribes.
        back_top_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivityWithFragment.this, "back_top");
                EventBus.getDefault().post("back_top");
            }
        });
    }

    /**
     * The codes map to visibility: 1 is VISIBLE, -1 is INVISIBLE (space kept), 2 is GONE. Any
     * other value leaves the button as it is. onEventMainThread maps "show_button", "gone_button"
     * and "close_button" to 1, -1 and 2.
     */
    public void ctrlBackTopButton(int showBackButton) {
        if (showBackButton == 1) {
            back_top_button.setVisibility(View.VISIBLE);
        } else if (showBackButton == -1) {
            back_top_button.setVisibility(View.INVISIBLE);
        } else if (showBackButton == 2) {
            back_top_button.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the Uri overload of the observer tell a brightness-mode change apart from a
     * brightness-level change.
     */
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor("screen_brightness_mode");

    /**
     * Mode 0 sets the window brightness to -1, which makes the window follow the system level. Any
     * other mode reads the stored system brightness: 0 leaves the window unchanged; auto mode
     * forces 15/255 ≈ 0.059; manual mode uses a third of it, e.g. 150 becomes 50, giving 50/255 ≈
     * 0.196. Integer division drops small values, so 2 becomes 0 and gives 0.0.
     */
    public void setAppScreenBrightness(int screenLight) {
        WindowManager.LayoutParams layoutParams;
        if (screenLight == 0) {

            // In day mode the stored value is only logged; it does not affect the result.
            int screenBrightness = (int) SPUtils.get(AppContext.getInstance(), "ScreenBrightness", 0);
            layoutParams = this.getWindow().getAttributes();
            float mBrightness = -1f;
            layoutParams.screenBrightness = mBrightness;
            this.getWindow().setAttributes(layoutParams);
            L.i("ScreenBrightness", screenBrightness + "-白天亮度");
        } else {
            int screenBrightness = (int) SPUtils.get(AppContext.getInstance(), "ScreenBrightness", 0);
            layoutParams = this.getWindow().getAttributes();
            if (screenBrightness == 0) {
                return;
            }
            if (AppBrightnessUtils.isAutoBrightness(this)) {//自动模式
                float autoModeBrightness = (float) 15 / 255;
                layoutParams.screenBrightness = autoModeBrightness;
            } else {
                screenBrightness = screenBrightness / 3;
                float mBrightness = (float) screenBrightness / 255;
                layoutParams.screenBrightness = mBrightness;
            }
            this.getWindow().setAttributes(layoutParams);
            L.i("ScreenBrightness", screenBrightness + "-夜间亮度");
        }
    }

    /**
     * The Handler is created while the activity is being constructed, so callbacks are delivered
     * to that thread's looper. On newer platforms the framework calls the Uri overload, and its
     * super call forwards to onChange(boolean). So every change refreshes once, and a mode change
     * refreshes a second time inside the Uri branch.
     */
    ContentObserver BrightnessMode = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            L.i("ScreenBrightness", "正在滑动改变亮度");
            // The system level is re-read into the preference before it is applied, so
            // setAppScreenBrightness sees the value just set by the user.
            getScreenBrightness();

            if (isNight) {
                setAppScreenBrightness(1);
            } else {
                setAppScreenBrightness(0);
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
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

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void restoreState() {
        if (null != mSelectedMenuItem && TextUtils.isEmpty(mSelectedMenuItem)) {

        } else {

        }
    }

    /**
     * On a fresh start there is no saved bundle, so mSelectedMenuItem stays null.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        mSelectedMenuItem = savedInstanceState.getString(SELECTED_LEFT_MENU_ITEM);
    }

    private void initUmeng() {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectedMenuItem != null) {
            outState.putString(SELECTED_LEFT_MENU_ITEM, mSelectedMenuItem);
        }
    }

    /**
     * DaemonService is started on every onCreate of this activity.
     */
    private void initDeamonService() {
        Intent intent = new Intent(this, DaemonService.class);
        startService(intent);
    }

    private void initJPush() {
        JPushHelper.getInstance().setAliasAndTags();
        JPushHelper.getInstance().setBuildCustomNotification1(this);
    }

    /**
     * Builds the tab host only once. Any exception from the tutorial views, the tab setup or the
     * package lookup is printed and swallowed, and the steps after it do not run. initTutorial
     * must come first because hideTutorialAndSaveVersionCode uses mTutorialLayer1.
     */
    private void initView() {
        if (null != mTabHost) {
            return;
        }
        try {
            initTutorial();
            initTabHost();

            hideTutorialAndSaveVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the stored "App_versioncode" (0 if absent) with the installed versionCode and hides
     * the first tutorial layer in either case, then stores the current code. A
     * NameNotFoundException goes up to initView's catch.
     */
    private void hideTutorialAndSaveVersionCode() throws PackageManager.NameNotFoundException {
        SharedPreferences sharedPreferences = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
        int savedVersionCode = sharedPreferences.getInt("App_versioncode", 0);
        if (savedVersionCode < info.versionCode) {
            mTutorialLayer1.setVisibility(View.GONE);
        } else {
            mTutorialLayer1.setVisibility(View.GONE);
        }
        sharedPreferences.edit().putInt("App_versioncode", info.versionCode).apply();
    }

    private void initTutorial() {

        mTutorialLayer1 = findViewById(R.id.tutorial_layer1);
        mTutorialLayer2 = findViewById(R.id.tutorial_layer2);
        // While this layer is shown it asks for the navigation bar to be hidden.
        mTutorialLayer2.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mTutorialLayer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTutorialLayer1.setVisibility(View.GONE);
            }
        });
        mTutorialLayer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTutorialLayer2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each layer is shown at most once per app version, keyed by name plus version, e.g. version
     * 12 gives "main_tutorial_layer212". The flag is set to false before the 100 ms delayed show,
     * so later calls skip it. Calling with false also hides layer 2 before deciding about layer 1.
     */
    public void showOrHideTutorialLayer(boolean show) {
        String key;
        int versionCode = AppUtils.getVersionCode(AppContext.getInstance());
        if (show) {
            key = "main_tutorial_layer2" + versionCode;
            boolean isNeedShow = (boolean) SPUtils.get(AppContext.getInstance(), key, true);
            if (isNeedShow) {
                SPUtils.put(AppContext.getInstance(), key, false);
                if (null != mTutorialLayer2) {
                    mTutorialLayer2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTutorialLayer2.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        } else {
            if (null != mTutorialLayer2) {
                mTutorialLayer2.setVisibility(View.GONE);
            }
            key = "main_tutorial_layer1" + versionCode;
            boolean isNeedShow = (boolean) SPUtils.get(AppContext.getInstance(), key, true);
            if (isNeedShow) {
                SPUtils.put(AppContext.getInstance(), key, false);
                if (null != mTutorialLayer1) {
                    SPUtils.put(AppContext.getInstance(), key, false);
                    mTutorialLayer1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTutorialLayer1.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            } else {
                // Once layer 1's flag has been used, a false call keeps that layer hidden.
                mTutorialLayer1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The "main_color_type" preference picks the tab source: MainTabBlack with black indicators
     * when it is 1, otherwise MainTab. For each entry, the string resource from getClz names the
     * tab kind. "null" skips the entry, and a kind with no match leaves clazz null. Some kinds
     * pass "content_key" and/or "content_name" arguments in the bundle.
     */
    private void initTabHost() {
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }

        int colorType = (int) SPUtils.get(AppContext.getInstance(), "main_color_type", 0);
        if (colorType == 1) {
            MainTabBlack[] values = MainTabBlack.values();
            for (int i = 0; i < values.length; i++) {
                MainTabBlack mainTabBlack = values[i];
                Class<?> clazz = null;

                Bundle bundle = new Bundle();
                if (!getString(mainTabBlack.getClz()).equals("null")) {

                    if (getString(mainTabBlack.getClz()).equals("NEWS")) {
                        clazz = MainTabNewsFragment.class;
                    } else if (getString(mainTabBlack.getClz()).equals("REDVIDEO")) {
                        clazz = MainTabMediaFragment.class;
                        bundle.putString("content_key", mainTabBlack.getContent());
                    } else if (getString(mainTabBlack.getClz()).equals("H5")) {
                        clazz = MainTabFindFragment.class;
                        bundle.putString("content_key", mainTabBlack.getContent());
                        bundle.putString("content_name", getResources().getString(mainTabBlack.getResName()));
                    } else if (getString(mainTabBlack.getClz()).equals("MINE")) {
                        clazz = MainTabMineFragment.class;
                    } else if (getString(mainTabBlack.getClz()).equals("VIDEO")) {
                        clazz = MainTabMediaNoTopFragment.class;
                        bundle.putString("content_key", mainTabBlack.getContent());
                        bundle.putString("content_name", getResources().getString(mainTabBlack.getResName()));
                    } else if (getString(mainTabBlack.getClz()).equals("VIDEONEWS")) {
                        clazz = MainTabMineFragment.class;
                        bundle.putString("content_name", getResources().getString(mainTabBlack.getResName()));
                    } else if (getString(mainTabBlack.getClz()).equals("HOME")) {
                        clazz = MainTabSYFragment.class;
                    } else if (getString(mainTabBlack.getClz()).equals("CONFIG_PAGE")) {
                        clazz = PageConfigFragment.class;
                    }

                    // The tab tag is the localized tab name, and getCurrentFragment looks
                    // fragments up by this tag, so names within a set must be distinct.
                    TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(mainTabBlack.getResName()));
                    View indicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator_black, null);

                    TextView title = (TextView) indicator.findViewById(R.id.tab_title);
                    Drawable drawable = this.getResources().getDrawable(mainTabBlack.getResIcon());
                    title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    title.setText(getString(mainTabBlack.getResName()));

                    tabSpec.setIndicator(indicator);
                    // The factory only supplies an empty placeholder view; the tab host shows the
                    // fragment inside R.id.realtabcontent.
                    tabSpec.setContent(new TabHost.TabContentFactory() {
                        @Override
                        public View createTabContent(String tag) {
                            return new View(MainActivityWithFragment.this);
                        }
                    });

                    mTabHost.addTab(tabSpec, clazz, bundle);
                    // The indicator just added is the last child of the TabWidget; attaching the
                    // touch listener to it enables reselect handling in onTouch.
                    mTabHost.getTabWidget().getChildAt(mTabHost.getTabWidget().getTabCount() - 1).setOnTouchListener(MainActivityWithFragment.this);
                }
            }
        } else {
            MainTab[] values = MainTab.values();
            for (int i = 0; i < values.length; i++) {
                MainTab mainTab = values[i];
                Class<?> clazz = null;

                Bundle bundle = new Bundle();
                if (!getString(mainTab.getClz()).equals("null")) {
                    if (getString(mainTab.getClz()).equals("NEWS")) {
                        clazz = MainTabNewsFragment.class;
                    } else if (getString(mainTab.getClz()).equals("REDVIDEO")) {
                        clazz = MainTabMediaFragment.class;
                        bundle.putString("content_key", mainTab.getContent());
                    } else if (getString(mainTab.getClz()).equals("H5")) {
                        clazz = MainTabFindFragment.class;
                        bundle.putString("content_key", mainTab.getContent());
                        bundle.putString("content_name", getResources().getString(mainTab.getResName()));
                    } else if (getString(mainTab.getClz()).equals("MINE")) {
                        clazz = MainTabMineFragment.class;

                    } else if (getString(mainTab.getClz()).equals("VIDEO")) {
                        clazz = MainTabMediaNoTopFragment.class;
                        bundle.putString("content_key", mainTab.getContent());
                        bundle.putString("content_name", getResources().getString(mainTab.getResName()));
                    } else if (getString(mainTab.getClz()).equals("VIDEONEWS")) {
                        clazz = MainTabMineFragment.class;
                        bundle.putString("content_name", getResources().getString(mainTab.getResName()));
                    } else if (getString(mainTab.getClz()).equals("HOME")) {
                        clazz = MainTabSYFragment.class;
                    } else if (getString(mainTab.getClz()).equals("TAB_NEWS")) {
                        // TAB_NEWS is mapped only in the default tab set; in the black set it
                        // would leave clazz null.
                        clazz = MainTabTabFragment.class;
                    } else if (getString(mainTab.getClz()).equals("CONFIG_PAGE")) {
                        clazz = PageConfigFragment.class;
                    }


                    TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(mainTab.getResName()));
                    View indicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator, null);

                    TextView title = (TextView) indicator.findViewById(R.id.tab_title);
                    Drawable drawable = this.getResources().getDrawable(mainTab.getResIcon());
                    title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    title.setText(getString(mainTab.getResName()));

                    tabSpec.setIndicator(indicator);
                    tabSpec.setContent(new TabHost.TabContentFactory() {
                        @Override
                        public View createTabContent(String tag) {
                            return new View(MainActivityWithFragment.this);
                        }
                    });

                    mTabHost.addTab(tabSpec, clazz, bundle);
                    mTabHost.getTabWidget().getChildAt(mTabHost.getTabWidget().getTabCount() - 1).setOnTouchListener(MainActivityWithFragment.this);
                }

            }
        }

        // The first tab is selected before the change listener is attached, so onTabChanged does
        // not run for the initial selection.
        mTabHost.setCurrentTab(0);

        mTabHost.setOnTabChangedListener(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to DoubleClickExitHelper and its result is returned; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mDoubleClickExitHelper.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the system brightness level, usually 0 to 255, into the "ScreenBrightness" preference.
     * If the setting is missing, 0 is stored, which setAppScreenBrightness treats in night mode as
     * a reason to leave the window unchanged.
     */
    public void getScreenBrightness() {
        ContentResolver contentResolver = getContentResolver();
        int mScreenBrightness = 0;
        try {
            mScreenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        SPUtils.put(MainActivityWithFragment.this, "ScreenBrightness", mScreenBrightness);
        L.i("ScreenBrightness", mScreenBrightness + "手机默认亮度");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume captures brightness changes made while this activity was paused.
        getScreenBrightness();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(AppContext.getInstance().getApplicationContext());
        updateDayAndNight();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(AppContext.getInstance().getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan asked for by a page of a tab (WebViewUtils.goScan) goes back to that page, '0'
        // when nothing was read.
        if (requestCode == WebViewUtils.SCAN_CODE && WebViewUtils.mWebView != null) {
            // A cancelled scan with no data gives null, which is sent to the page as '0'.
            String result = data == null ? null : data.getStringExtra("result_content");
            if (result != null) {
                // Escaped to sit in a JS string literal.
                result = result.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            }
            WebViewUtils.mWebView.loadUrl("javascript:callbackScanResult('" + (result == null ? "0" : result) + "')");
        }
        // Only successful results are routed: 256 and 257 notify the channel listener with false
        // and true, 258 sends a broadcast one second later, and 8193, 8195 and 8194 go to the
        // photo listener's photograph, result and zoom callbacks.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case 256:
                    if (null != mNewsChannelChangeListener) {
                        mNewsChannelChangeListener.onNewsChannelChanged(false);
                    }
                    break;

                case 257:
                    if (null != mNewsChannelChangeListener) {
                        mNewsChannelChangeListener.onNewsChannelChanged(true);
                    }
                    break;

                case 258:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction("com.melrario.moment.voiceAreaSwitchBroadcast");
                            AppContext.getInstance().sendBroadcast(intent);
                        }
                    }, 1000);
                    break;
                case 8193:
                    if (null != mPhotoListener) {
                        mPhotoListener.onTakePhotoGraph(data);
                    }
                    break;

                case 8195:
                    if (null != mPhotoListener) {
                        mPhotoListener.onPhotoResult(data);
                    }
                    break;
                case 8194:
                    if (null != mPhotoListener) {
                        mPhotoListener.onPhotoZoom(data);
                    }
                    break;
                default:
                    break;
            }
        }

        // Calling super last still lets the support library pass results on to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        NotificationHelper.getInstance(this).postNotification(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed broadcast posted for request code 258.
        mHandler.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(BrightnessMode);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fragments are added under their tab's tag, so the current tab tag finds the fragment
     * currently shown.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }


    /**
     * Under EventBus's onEventMainThread naming, every String posted on the default bus reaches
     * this method on the main thread. Strings that are not listed are ignored.
     * "show_main_activity" starts this activity class again with a plain intent.
     */
    public void onEventMainThread(String msg) {
        if (msg != null) {
            if (msg.equals("show_button")) {
                ctrlBackTopButton(1);
            } else if (msg.equals("gone_button")) {
                ctrlBackTopButton(-1);
            } else if (msg.equals("close_button")) {
                ctrlBackTopButton(2);
            } else if (msg.equals("resetRefreshTime")) {
                newTime = RETIME;
            } else if (msg.equals("show_main_activity")) {
                Intent intent = new Intent(MainActivityWithFragment.this, MainActivityWithFragment.class);
                startActivity(intent);
            }
        }
    }

    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    };

    public void updateDayAndNight() {

    }

}
