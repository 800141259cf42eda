/*
 * Builds the home news tab: it loads the subscribed channels (status "1") from the local database,
 * turns each one into a child fragment page in a ViewPager with a SmartTabLayout strip, and styles
 * the selected tab. The first onCreateView inflates the root once and calls initView. initView
 * starts the app-config and update-info requests on background threads, sets up the loading and
 * reload layouts, builds the channels, then loads the logo, starts the blink animation and may
 * show a new-channel dialog. Background results return through mHandler by message code. String
 * events arrive on EventBus and can show or hide the floating images, open a channel or rebuild
 * the tabs. mChannelList, mTabTexts and the pager positions must stay index-aligned, because
 * onPageSelected looks up the same position in each of them.
 */
package com.melrario.news.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.DeviceChannel;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;
import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IRegisterNewsChannelChange;
import com.melrario.news.Interface.OnLoadChannelListener;
import com.melrario.news.Interface.OnNewsChannelChangeListener;
import com.melrario.news.activity.AreaSubscribeActivity;
import com.melrario.news.activity.ChannelActivity;
import com.melrario.news.activity.CreateBreakingNewsActivity;
import com.melrario.news.activity.NewsLookBackActivity;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.activity.UpdateVersionActivity;
import com.melrario.news.activity.UserLoginActivity;
import com.melrario.news.activity.WebViewActivity;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.DatabaseHelper;
import com.melrario.news.database.NewsChannelManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudChannelInfoByGroupRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceCreateModeLogRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppConfigInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceGetAppUpdateInfoRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudUploadDeviceChannelRequest;
import com.melrario.news.service.RemoteIntentService;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.Options;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.data.RequestManager;
import com.melrario.news.widget.HackyViewPager;
import com.melrario.news.widget.dialog.NewChannelRemindDialog;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class MainTabNewsFragment extends BaseCtrlFragment implements View.OnClickListener, OnNewsChannelChangeListener {

    /**
     * Log tag passed to L for lifecycle and load messages.
     */
    private static final String TAG = "MainTabNewsFragment";
    private ImageView mSearch;
    private ImageView mLocate;
    private ImageView mLogo;
    private ImageView mWaterImg;
    private ImageView mNewsLookBackIcon;
    private ImageView mNewsLookBackText;
    private ImageView mImageRedpacket;
    private ImageView mImageRedpacketVoice;
    private View mRootView;
    private View mLoadingLayout;
    private TextView mLoadingEllipsis;
    /**
     * Channels shown as tabs, in page order; replaced by initChannelData or the polling timer and
     * read by the tab provider, onPageSelected and the open-channel methods.
     */
    private List<NewsChannel> mChannelList;
    private View mReloadLayout;
    protected SmartTabLayout mSmartTabLayout;
    private LinearLayout mMain_news_title;
    /**
     * Pager whose swiping is switched off by setTitleHide and back on by setTitleShow.
     */
    private HackyViewPager mViewPager;
    /**
     * Target page index found by openChannel or openChannelByID; the global layout listener
     * applies it only while isToPosition is true.
     */
    private int mScrollPosition = 0;
    private boolean isToPosition = false;
    /**
     * True while the selected tab's text is "呼声"; setRedPacketImage then hides both floating
     * images.
     */
    private boolean mTabSelected = false;
    /**
     * True while the selected channel has type 2; it hides the floating images and makes all four
     * scale-animation methods return early.
     */
    private boolean mTabSelectedH5 = false;
    /**
     * Floating-image switch taken from the "suspensionStatus" config value; only "1" lets either
     * floating image appear, and the default "0" keeps them hidden.
     */
    private String redpackegType = "0";

    private String redpackegImg;
    private String redpackegUrl;
    /**
     * Click action for the floating images: 1 opens redpackegUrl in a web view, 2 opens login or
     * breaking-news creation, and any other value does nothing. It stays 1 until a config value
     * parses.
     */
    private int suspensionType = 1;

    private ObjectAnimator rotateAnimation;
    private ObjectAnimator rotateAnimation2;
    private LinearLayout new_tab_linear;
    /**
     * Pixel distance over which setNewsTitleHideOrShowByScroll fades the title from transparent to
     * opaque; set in initView from a dp integer resource.
     */
    private float content_rl_y;
    private String bgImg;
    protected String redpackegWidth;
    /**
     * Colour scheme read from the "main_color_type" preference; 1 selects the dark tab layout and
     * grey selected-tab text in onPageSelected.
     */
    public int color_type = 0;
    /**
     * Search types from the last successful config response, held statically so they can be read
     * without this fragment instance.
     */
    public static List<SearchTypeVo> mSearchType;
    private View main_news_bg;
    private View new_top_mask;
    private boolean isNight;

    /**
     * Changes only alpha, not visibility: 1 makes the title opaque, 0 transparent, and any other
     * value leaves it as it is.
     */
    public void setMainNewsTitleHideOrShow(int visable) {
        if (visable == 1) {
            mMain_news_title.setAlpha(1);
        } else if (visable == 0) {
            mMain_news_title.setAlpha(0);
        }
    }

    /**
     * Fades the title linearly with the visible height. For example, with content_rl_y of 300 px a
     * height of 150 gives alpha 0.5, and any height above 300 gives 1.
     */
    public void setNewsTitleHideOrShowByScroll(int pVisibleHeight) {
        float v = pVisibleHeight;
        if (v <= content_rl_y) {
            float alpha = v / content_rl_y;
            mMain_news_title.setAlpha(alpha);
        }else {
            mMain_news_title.setAlpha(1);
        }
    }

    /**
     * Besides hiding the title and locking the pager, this tells EventBus subscribers with
     * "gone_button"; setTitleShow posts no matching event.
     */
    public void setTitleHide() {
        mMain_news_title.setVisibility(View.GONE);
        mViewPager.setScroll(false);//首页viewpager不能左右切换
        EventBus.getDefault().post("gone_button");
    }

    public void setTitleShow() {
        mMain_news_title.setVisibility(View.VISIBLE);
        mViewPager.setScroll(true);
    }


    /**
     * Makes a new provider on each call. Every tab view it inflates is stored in mTabTexts under
     * its position, so that onPageSelected can restyle it later.
     */
    public SmartTabLayout.TabProvider getmProvider() {
        SmartTabLayout.TabProvider tabProvider = new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView itemView ;
                // The dark tab layout is picked from the same preference that sets color_type, but
                // it is read again for each tab.
                if((int)SPUtils.get(AppContext.getInstance(),"main_color_type",0) == 1){
                    itemView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.main_news_tab_item_text_black, null);
                }else {
                    itemView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.main_news_tab_item_text, null);
                }
                // Each tab fills the strip height and gets a 5 dp margin on both sides.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
                int left_margin = DensityUtils.dp2px(getActivity(),5);
                param.setMargins(left_margin, 0, left_margin, 0);

                itemView.setLayoutParams(param);


                // Rebuilding the tabs overwrites the entry for each position; the map itself is
                // never cleared.
                mTabTexts.put(position, itemView);
                // The label is set only when the channel list has this position; otherwise the
                // inflated text stays.
                if (mChannelList != null && mChannelList.size() > position) {
                    itemView.setText(mChannelList.get(position).getName());
                }
                return itemView;
            }
        };
        return tabProvider;
    }

    /**
     * Position-to-tab-view map that the tab provider fills and onPageSelected reads.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<Integer, TextView>();
    /**
     * Polls for up to 15 seconds, ticking about once a second, after a remote channel request.
     * Each tick rereads the status "1" channels from the database. While the list is empty it
     * sends the request again; once it has channels it builds the tabs and stops itself. onFinish
     * shows the reload layout if nothing arrived.
     */
    CountDownTimer mTimer = new CountDownTimer(15000, 1000) {
        // The helper is taken when the timer object is created along with the fragment, not when
        // the timer starts.
        DatabaseHelper mHelper = AppContext.getInstance().getDatabaseHelper();

        @Override
        public void onTick(long millisUntilFinished) {
            // This assigns the database list directly, so the type filtering and fixed-order moves
            // in initChannelData are not applied on this path.
            mChannelList = NewsChannelManager.getInstance(mHelper).getChannelList("1");
            if (mChannelList == null || mChannelList.isEmpty()) {
                String mAreaCode = Config.getInstance().getAreaCode(AppContext.getInstance());
                // Without an area code nothing can be requested, so the tick just waits for the
                // next one.
                if (mAreaCode == null || TextUtils.isEmpty(mAreaCode)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The request runs in RemoteIntentService under a broadcast filter; this tick does
                // not wait for a reply, because later ticks read the database again.
                String filter = RemoteIntentService.getBroadcastFilter("action_get_remote_news_channel_list:", activity);
                MelrarioCloudChannelInfoByGroupRequest request = new MelrarioCloudChannelInfoByGroupRequest(mAreaCode);
                RemoteIntentService.startService(activity, null, request, filter);
                return;
            }
            initChannelNav();
            initTabLayout();
            setLoadingLayoutVisibility(View.GONE);
            mReloadLayout.setVisibility(View.GONE);
            // Cancelling is posted to mHandler instead of being done inside onTick; afterwards the
            // host activity, if it implements OnLoadChannelListener, gets status 2.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTimer.cancel();
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity != null && fragmentActivity instanceof OnLoadChannelListener) {
                        ((OnLoadChannelListener) fragmentActivity).onChannelStatus(2);
                    }
                }
            });
        }

        @Override
        public void onFinish() {
            // A last database read when the 15 seconds run out decides between showing the reload
            // layout and building the tabs.
            mChannelList = NewsChannelManager.getInstance(mHelper).getChannelList("1");
            if (mChannelList == null || mChannelList.isEmpty()) {
                setLoadingLayoutVisibility(View.GONE);
                mReloadLayout.setVisibility(View.VISIBLE);
            } else {
                initChannelNav();
                initTabLayout();
                setLoadingLayoutVisibility(View.GONE);
                mReloadLayout.setVisibility(View.GONE);
            }
            // Called after finishing so that a later start from reload, onResume or
            // initChannelData begins a fresh countdown.
            cancel();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
        try {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof IRegisterNewsChannelChange) {
                ((IRegisterNewsChannelChange) fragmentActivity).registerNewsChannelChangeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");

        color_type = (int) SPUtils.get(AppContext.getInstance(),"main_color_type",0);
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_main_news, container, false);
            new_tab_linear = (LinearLayout) mRootView.findViewById(R.id.new_tab_linear);
            new_top_mask = (View) mRootView.findViewById(R.id.new_top_mask);

            initView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View pView, Bundle pBundle) {
        super.onViewCreated(pView, pBundle);
    }

    @Override
    protected void initView(View view) {
        mMain_news_title = (LinearLayout) mRootView.findViewById(R.id.main_news_title);
        View header = mRootView.findViewById(R.id.header);
        AppUtils.setViewHeight(header, getActivity());
        main_news_bg = (View) header.findViewById(R.id.main_news_bg);
        // The empty listener makes the header background clickable, so taps on it are consumed
        // there and do not reach views behind it.
        main_news_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Preference value 1 switches the header background and the tab indicator to the dark
        // drawables and colours.
        int main_color_type = (int) SPUtils.get(AppContext.getInstance(),"main_color_type",0);
        if(main_color_type == 1){
            main_news_bg.setBackgroundResource(R.drawable.main_news_header_bg_black);
        }

        mLogo = (ImageView) mRootView.findViewById(R.id.logo);
        mWaterImg = (ImageView) mRootView.findViewById(R.id.water_img);
        mLocate = (ImageView) mRootView.findViewById(R.id.locate);
        mLocate.setOnClickListener(this);

        //新闻回顾入口
        RelativeLayout mNewsLookBack = (RelativeLayout) mRootView.findViewById(R.id.news_back);
        mNewsLookBackIcon = (ImageView) mRootView.findViewById(R.id.news_back_icon);
        mNewsLookBackText = (ImageView) mRootView.findViewById(R.id.news_back_text);
        mNewsLookBack.setOnClickListener(this);

        mSearch = (ImageView) mRootView.findViewById(R.id.search);
        mSearch.setOnClickListener(this);

        ImageView mChannelMore = (ImageView) mRootView.findViewById(R.id.channel_more);
        mChannelMore.setOnClickListener(this);

        mViewPager = (HackyViewPager) mRootView.findViewById(R.id.view_pager);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mSmartTabLayout = (SmartTabLayout) mRootView.findViewById(R.id.viewpagertab);
        if(main_color_type == 1){
            mSmartTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.news_channel_selected_color_black));
        }
        // Runs after every layout pass but acts only when an open-channel call has set
        // isToPosition. It selects mScrollPosition after the rebuilt adapter is laid out, and
        // calls onPageSelected directly so the tab styles follow. Clearing the flag stops later
        // layouts from jumping back.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isToPosition) {
                            mViewPager.setCurrentItem(mScrollPosition);
                            mPageChangeListener.onPageSelected(mScrollPosition);
                            isToPosition = false;
                        }
                    }
                });

        updateDayAndNight();

        mImageRedpacket = (ImageView) mRootView.findViewById(R.id.image_redpacket);
        // Does nothing until a config response has set redpackegUrl. A click records a Umeng
        // event, fires a mode-log request on its own thread, and then acts according to
        // suspensionType.
        mImageRedpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redpackegUrl != null) {
                    MobclickAgent.onEvent(getActivity(), "redpacket_button");
                    ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
                    serviceInfoVo.setServiceUrl(redpackegUrl);

                    // The request gets the arguments -1, "SUSP" and "APP" as shown and runs
                    // without a handler, so its result is not read here.
                    MelrarioCloudServiceCreateModeLogRequest logRequest = new MelrarioCloudServiceCreateModeLogRequest(-1, "SUSP", "APP");
                    new Thread(logRequest).start();
                    switch (suspensionType) {
                        case 1:
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_type", "activity_news_external_url");
                            bundle.putSerializable("news_detail", serviceInfoVo);
                            bundle.putBoolean("is_news_link", true);
                            IntentSelector.openActivity(getActivity(), WebViewActivity.class, bundle, 0, 2);

                            break;
                        case 2:
                            // Type 2 checks the stored "login_status" flag: not logged in opens
                            // the login screen, logged in opens breaking-news creation.
                            if (!(boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
                                IntentSelector.openActivity(getActivity(), UserLoginActivity.class, null, 0, 2);
                            } else {
                                IntentSelector.openActivity(getActivity(), CreateBreakingNewsActivity.class, null, 0, 2);
                            }
                            break;
                    }
                }
            }
        });

        mImageRedpacketVoice = (ImageView) mRootView.findViewById(R.id.image_redpacket_voice);
        // The voice-tab floating image has the same click behaviour as the main one, including the
        // same event name and log request.
        mImageRedpacketVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redpackegUrl != null) {
                    MobclickAgent.onEvent(getActivity(), "redpacket_button");
                    ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
                    serviceInfoVo.setServiceUrl(redpackegUrl);

                    MelrarioCloudServiceCreateModeLogRequest logRequest = new MelrarioCloudServiceCreateModeLogRequest(-1, "SUSP", "APP");
                    new Thread(logRequest).start();
                    switch (suspensionType) {
                        case 1:
                            Bundle bundle = new Bundle();
                            bundle.putString("activity_type", "activity_news_external_url");
                            bundle.putSerializable("news_detail", serviceInfoVo);
                            bundle.putBoolean("is_news_link", true);
                            IntentSelector.openActivity(getActivity(), WebViewActivity.class, bundle, 0, 2);

                            break;
                        case 2:
                            if (!(boolean) SPUtils.get(AppContext.getInstance(), "login_status", false)) {
                                IntentSelector.openActivity(getActivity(), UserLoginActivity.class, null, 0, 2);
                            } else {
                                IntentSelector.openActivity(getActivity(), CreateBreakingNewsActivity.class, null, 0, 2);
                            }
                            break;
                    }
                }
            }
        });

        // The integer resource is in dp, so it is converted to pixels for use against scroll
        // heights.
        content_rl_y = DensityUtils.dp2px(getActivity(), getResources().getInteger(R.integer.mine_title_bar_banner_height));
        // The network requests start before the channel UI is built; their results come back to
        // mHandler later in any order.
        initData();
        initBackgroundLayout(view);
        initChannel();
        initLogo();
        initIconAnimation();
        showNewChannelRemind();
    }

    /**
     * 显示新频道提醒对话框。
     */
    public void showNewChannelRemind() {
        String mChannelName = (String) SPUtils.get(getActivity(), "channelName", "");
        Integer mRemindFlag = (Integer) SPUtils.get(getActivity(), "remindFlag", 0);
        Integer mChannelId = (Integer) SPUtils.get(getActivity(), "channelId", 0);
        String mIsRemind = (String) SPUtils.get(getActivity(), "isRemind", "0");//上次提醒时间
        // The id comes from a preference with default 0, so this is normally non-null and the id
        // becomes its decimal string.
        if (mChannelId != null) {
            final String id = mChannelId + "";
            final String channelName = mChannelName;
            boolean newchannel = (boolean) SPUtils.get(getActivity(), id + "newChannel", true);
            String remindDesc = (String) SPUtils.get(getActivity(), "remindDesc", "");
            String recordTime = (String) SPUtils.get(getActivity(), "remindTime", "");
            long remindTime = 0;
            long isRemind = 0;
            try {
                // Both stored values are strings; a parse failure is logged and leaves the
                // remaining values at 0.
                remindTime = Long.valueOf(recordTime);
                isRemind = Long.valueOf(mIsRemind);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            if (newchannel && mRemindFlag == 1 && remindTime > isRemind) {

                // The dialog takes the stored description and the night-mode flag read in
                // onCreateView.
                final NewChannelRemindDialog newChannelRemindDialog = new NewChannelRemindDialog(getActivity(), remindDesc, isNight);
                newChannelRemindDialog.show();
                newChannelRemindDialog.setClicklistener(new NewChannelRemindDialog.ClickListenerInterface() {
                    @Override
                    public void toNewChannelTab() {//跳转到该频道的首页栏目页
                        DatabaseHelper db = AppContext.getInstance().getDatabaseHelper();
                        // A channel whose status is already "1" is opened at once. Otherwise it is
                        // given the order after the last shown channel (for example, a last order
                        // of 12 gives 13) and opened only if the database update succeeds.
                        String channelStatus = NewsChannelManager.getInstance(db).getChannelStatus(mChannelId);
                        if (channelStatus != null && channelStatus .equals("1")) {
                            openChannel(channelName);
                        } else {
                            if (mChannelList != null && mChannelList.size() > 0) {
                                int size = mChannelList.size();
                                NewsChannel newsChannel = mChannelList.get(size - 1);//最后一个频道
                                if (newsChannel != null) {
                                    int order = newsChannel.getOrder() + 1;
                                    boolean isUpdata = NewsChannelManager.getInstance(db).updataStatus(mChannelId, order);
                                    if (isUpdata) {
                                        openChannel(channelName);
                                    }
                                }
                            }
                        }
                        // The dialog is dismissed whether or not the channel could be opened.
                        newChannelRemindDialog.dismiss();
                    }
                });

                // Clearing the per-channel flag when the dialog is shown means this channel is not
                // announced again, even if the user never taps it.
                SPUtils.put(getActivity(), id + "newChannel", false);
            }
        }
        SPUtils.put(getActivity(), "remindFlag", 0);
    }

    /**
     * Both animators change alpha over 1.5 seconds in opposite phase: the icon goes 1→0 three
     * times and ends visible, while the text goes 0→1 three times and ends transparent. A
     * "startRotateIcon" event restarts both.
     */
    public void initIconAnimation() {
        rotateAnimation = ObjectAnimator.ofFloat(mNewsLookBackIcon, "alpha", 1f, 0f, 1f, 0f, 1f, 0f, 1f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.start();

        rotateAnimation2 = ObjectAnimator.ofFloat(mNewsLookBackText, "alpha", 0f, 1f, 0f, 1f, 0f, 1f, 0f);
        rotateAnimation2.setDuration(1500);
        // The text is visible only while its animation runs, so when it ends only the icon is
        // left.
        rotateAnimation2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mNewsLookBackText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mNewsLookBackText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rotateAnimation2.start();


    }

    /**
     * The voice image is always hidden here. The main image shows only when the floating image is
     * enabled and the selected tab is neither the "呼声" tab nor an H5 channel.
     */
    private void setRedPacketImage() {
        if (redpackegType != null && redpackegType.equals("1")) {
            if (mTabSelected) {
                mImageRedpacket.setVisibility(View.GONE);
                mImageRedpacketVoice.setVisibility(View.GONE);
            } else if (mTabSelectedH5) {
                mImageRedpacketVoice.setVisibility(View.GONE);
                mImageRedpacket.setVisibility(View.GONE);
            } else {
                mImageRedpacketVoice.setVisibility(View.GONE);
                mImageRedpacket.setVisibility(View.VISIBLE);
            }
        } else {
            mImageRedpacket.setVisibility(View.GONE);
            mImageRedpacketVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Remembers that the main floating image was visible when setRedPacketImageStatu(false) hid
     * it, so that a later true call can restore it.
     */
    Boolean isRedPacketShow = false;// 默认是红包不显示

    /**
     * A false call remembers the current visibility and hides the image. A true call restores what
     * was remembered and clears it. So visible, then false, then true gives visible again, but a
     * second true call hides it.
     */
    public void setRedPacketImageStatu(Boolean needShow) {
        if (mImageRedpacket != null) {
            if (needShow) {
                if (isRedPacketShow) {
                    mImageRedpacket.setVisibility(View.VISIBLE);
                } else {
                    mImageRedpacket.setVisibility(View.GONE);


                }
                isRedPacketShow = false;
            } else {
                if (mImageRedpacket.getVisibility() == View.VISIBLE) {
                    isRedPacketShow = true;
                }
                mImageRedpacket.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created with the fragment, so it runs on that thread's looper. It receives results from the
     * background requests by message code, and also runs the loading ellipsis and the timer's
     * cancel step. Messages are dropped once the activity is gone.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 4119 carries the app-config request, 4120 the update-info request, and 4132 the
                // device-channel upload, whose result is only logged.
                case 4119:
                    // APP配置信息请求后
                    MelrarioCloudServiceGetAppConfigInfoRequest config = (MelrarioCloudServiceGetAppConfigInfoRequest) msg.obj;
                    handleInfoService(config);
                    break;

                case 4120:
                    // 获取APP版本服务接口请求后
                    MelrarioCloudServiceGetAppUpdateInfoRequest mRequest = (MelrarioCloudServiceGetAppUpdateInfoRequest) msg.obj;
                    try {
                        handleAppUpdateInfo(mRequest);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4132:
                    MelrarioCloudUploadDeviceChannelRequest request = (MelrarioCloudUploadDeviceChannelRequest) msg.obj;
                    if (request.isOperationSuccess()) {
                        L.d("uploading channel info succeed.");
                    } else {
                        L.d("uploading channel info failed");
                    }
                    break;
            }
        }

    };

    /**
     * Each request runs on its own thread and reports to mHandler; the two results can arrive in
     * either order.
     */
    private void initData() {
        // APP配置信息请求
        MelrarioCloudServiceGetAppConfigInfoRequest mAppConfig = new MelrarioCloudServiceGetAppConfigInfoRequest();
        mAppConfig.setHandler(mHandler);
        new Thread(mAppConfig).start();

        // 获取APP版本信息
        MelrarioCloudServiceGetAppUpdateInfoRequest mAppConfigUpdateInfoRequest = new MelrarioCloudServiceGetAppUpdateInfoRequest();
        mAppConfigUpdateInfoRequest.setHandler(mHandler);
        new Thread(mAppConfigUpdateInfoRequest).start();
    }

    /**
     * 处理获取APP版本信息的返回数据
     *
     * @param mRequest
     * @throws PackageManager.NameNotFoundException
     */
    private void handleAppUpdateInfo(MelrarioCloudServiceGetAppUpdateInfoRequest mRequest) throws PackageManager.NameNotFoundException {
        // An update screen appears only if the server's version code is higher than the current
        // one. It then always opens when the update is forced or the code is higher than the
        // stored "vCode". Otherwise it opens only if today's number from AppUtils is greater than
        // the stored "yihouzais" value; for example, 6 against a stored 5 opens it.
        Activity mActivity = getActivity();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (mRequest != null && mRequest.isOperationSuccess()) {
            if (mRequest.getAppInfoResult() != null) {
                if (isLatestVersion(mRequest.getAppInfoResult())) {
                    SiteAppUpdateConfig siteAppUpdateConfig = mRequest.getAppInfoResult();
                    int yRec = (int) SPUtils.get(AppContext.getInstance(), "yihouzais", 0);
                    int count = Integer.valueOf(AppUtils.getStringToday());//当前日期
                    // isLatestVersion has already parsed this code, so here it is a plain integer
                    // string.
                    int newCode = Integer.parseInt(siteAppUpdateConfig.getAppCode());//请求到的APP版本
                    int vCode = (int) SPUtils.get(AppContext.getInstance(), "vCode", 0);
                    if (siteAppUpdateConfig.getForceUpdate() == 1 || newCode > vCode) {
                        Intent intent = new Intent(mActivity, UpdateVersionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("vu", siteAppUpdateConfig);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    } else {
                        if ((count > yRec)) {
                            Intent intent = new Intent(mActivity, UpdateVersionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("vu", siteAppUpdateConfig);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理APP配置信息请求后返回的数据
     *
     * @param config
     */
    private void handleInfoService(MelrarioCloudServiceGetAppConfigInfoRequest config) {
        // Stores the search types and loads the top image into mWaterImg. It then reads the
        // floating-image settings and sizes both floating views to the screen width.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (config != null && config.isOperationSuccess()) {
            config.getCommentState();
            config.getCommentHttps();
            config.getNickAndAvatarState();
            mSearchType = config.getSearchTypeVos();

            bgImg = config.getTopImgResult().getImgUrl();
            RequestManager.loadImage(ImageUrlUtils.getValidImageUrl(bgImg),
                    RequestManager.getImageListener(mWaterImg, null, null));

            config.getBreakPhone();
            config.getSearchTypeVos();

            Map<String, String> suspensionConfigResult = config.getSuspensionConfigResult();// 悬浮图配置

            if (suspensionConfigResult != null) {
                // Type, size, image and URL come from string keys in the suspension map; the width
                // is also kept in a protected field.
                redpackegType = suspensionConfigResult.get("suspensionStatus");
                String redpackegHeight = suspensionConfigResult.get("suspensionImgHeight");
                redpackegWidth = suspensionConfigResult.get("suspensionImgWidth");
                redpackegImg = suspensionConfigResult.get("suspensionImg");
                redpackegUrl = suspensionConfigResult.get("suspensionH5Url");
                try {
                    // If parsing fails, the previous suspensionType is kept.
                    suspensionType = Integer.parseInt(suspensionConfigResult.get("suspensionType"));
                } catch (Exception e) {

                }
                // Visibility is applied from the new type before the views are sized and their
                // image is loaded.
                setRedPacketImage();

                if (redpackegType != null && redpackegType.equals("1")) {
                    int screenWidth = 0;
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

                    if (windowManager != null) {
                        Display display = windowManager.getDefaultDisplay();
                        screenWidth = display.getWidth();
                    }

                    ViewGroup.LayoutParams layoutParams = mImageRedpacket.getLayoutParams();

                    // Scales the configured size by screen width: up to 480 px halves it, up to
                    // 720 px gives two thirds, up to 1080 px keeps it, and wider screens use 1.5×.
                    // Division comes before multiplication in the two-thirds tier, so a height of
                    // 301 gives 301/3 = 100, then 200.
                    if (screenWidth <= 480) {
                        layoutParams.height = Integer.parseInt(redpackegHeight) / 2;
                        layoutParams.width = Integer.parseInt(redpackegWidth) / 2;
                    } else if (screenWidth > 480 && screenWidth <= 720) {
                        layoutParams.height = Integer.parseInt(redpackegHeight) / 3 * 2;
                        layoutParams.width = Integer.parseInt(redpackegWidth) / 3 * 2;
                    } else if (screenWidth > 720 && screenWidth <= 1080) {
                        layoutParams.height = Integer.parseInt(redpackegHeight);
                        layoutParams.width = Integer.parseInt(redpackegWidth);
                    } else {
                        layoutParams.height = Integer.parseInt(redpackegHeight) * 3 / 2;
                        layoutParams.width = Integer.parseInt(redpackegWidth) * 3 / 2;
                    }

                    mImageRedpacket.setLayoutParams(layoutParams);

                    // The voice image uses the same size tiers as the main image.
                    ViewGroup.LayoutParams layoutParamsVoice = mImageRedpacketVoice.getLayoutParams();

                    if (screenWidth <= 480) {
                        layoutParamsVoice.height = Integer.parseInt(redpackegHeight) / 2;
                        layoutParamsVoice.width = Integer.parseInt(redpackegWidth) / 2;
                    } else if (screenWidth > 480 && screenWidth <= 720) {
                        layoutParamsVoice.height = Integer.parseInt(redpackegHeight) / 3 * 2;
                        layoutParamsVoice.width = Integer.parseInt(redpackegWidth) / 3 * 2;
                    } else if (screenWidth > 720 && screenWidth <= 1080) {
                        layoutParamsVoice.height = Integer.parseInt(redpackegHeight);
                        layoutParamsVoice.width = Integer.parseInt(redpackegWidth);
                    } else {
                        layoutParamsVoice.height = Integer.parseInt(redpackegHeight) * 3 / 2;
                        layoutParamsVoice.width = Integer.parseInt(redpackegWidth) * 3 / 2;
                    }

                    mImageRedpacketVoice.setLayoutParams(layoutParamsVoice);

                    // Both floating views show the same image.
                    String validImageUrl = ImageUrlUtils.getValidImageUrl(redpackegImg);
                    PicassoUtils.loadImage(getActivity(), mImageRedpacket, validImageUrl, -1, -1, null);
                    PicassoUtils.loadImage(getActivity(), mImageRedpacketVoice, validImageUrl, -1, -1, null);
                }
            }
        }
    }

    /**
     * Returns true when the server's version code is higher than the current version code. The
     * current code comes from the "versioncode" entry in AppContext.updateVersionCode, with the
     * installed package's versionCode as the default.
     */
    private boolean isLatestVersion(SiteAppUpdateConfig appConfig) throws PackageManager.NameNotFoundException {
        if (appConfig != null) {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            int currentVersionCode = AppContext.updateVersionCode.getInt("versioncode", packageInfo.versionCode);
            if (appConfig.getAppCode() != null && Integer.parseInt(appConfig.getAppCode()) > currentVersionCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * The area logo is loaded only for a user with an area code and a non-empty logo URL; every
     * other case uses the bundled day or night logo. The ".png" suffix is replaced by "_w.png" or
     * "_w_night.png", so ".../a.png" becomes ".../a_w.png".
     */
    private void initLogo() {
        if (Config.getInstance().getUser(getActivity()) != null && Config.getInstance().getUser(getActivity()).getAreaCode() != null) {
            String logoUrl = Config.getInstance().getAreaLogo();
            if (logoUrl != null && !TextUtils.isEmpty(logoUrl)) {
                try {
                    // A URL without ".png" makes indexOf return -1, so substring throws; the catch
                    // prints it and the logo stays unchanged.
                    logoUrl = logoUrl.substring(0, logoUrl.indexOf(".png"));
                    L.i(logoUrl);
                    logoUrl = isNight ? ImageUrlUtils.getValidImageUrl(logoUrl) + "_w_night.png" : ImageUrlUtils.getValidImageUrl(logoUrl) + "_w.png";
                    RequestManager.loadImage(logoUrl, RequestManager.getImageListener(mLogo, Options.getDefaultLogo(), Options.getDefaultLogo()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (isNight) {
                    mLogo.setImageResource(R.drawable.logo_moment_night_white);
                } else {
                    mLogo.setImageResource(R.drawable.logo_moment);
                }
            }
        } else {
            if (isNight) {
                mLogo.setImageResource(R.drawable.logo_moment_night_white);
            } else {
                mLogo.setImageResource(R.drawable.logo_moment);
            }
        }
    }

    /**
     * Rebuilds in order: reload and filter the list, fix duplicate area names, recreate the pages
     * and tabs, then reload the logo. initView and onNewsChannelChanged both use it.
     */
    private void initChannel() {
        initChannelData();
        initChannelNav();
        initTabLayout();
        initLogo();
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        if (mSmartTabLayout == null) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        if (mChannelList == null) {
            return;
        }
        if (mChannelList.isEmpty()) {
            return;
        }
        // Any existing child views are removed before the new adapter is set.
        mViewPager.removeAllViews();
        FragmentPagerItems mPageItemsN = new FragmentPagerItems(getActivity());

        // Picks a fragment class for each channel type: 7 subscription, 3 custom, 1 or 4 with big
        // focus "1" big-image (which also takes a logo position), and 2 H5. Anything else,
        // including type 8, uses NewsRecycleViewFragment. A topic flag of 1 overrides all of
        // these.
        for (int i = 0; i < mChannelList.size(); i++) {
            NewsChannel channel = mChannelList.get(i);
            Class aClass = NewsRecycleViewFragment.class;
            String bigImgLogo = "0";
            if (7 == channel.getType()) {//7 订阅
                aClass = NewsRecycleViewSubscribeFragment.class;
            } else if (3 == channel.getType()) {
                aClass = CustomNewsRecycleViewFragment.class;
            } else if (1 == channel.getType() || 4 == channel.getType()) {//1内容列表  4视频
                if (channel.getIsBigFocus().equals("1")) {//是否有焦点图 1是  0 否
                    aClass = BigImageNewsRecycleViewFragment.class;
                    bigImgLogo = channel.getLogoPosition();//logo位置 0居左 1居右
                } else {
                    aClass = NewsRecycleViewFragment.class;
                }
            } else if (2 == channel.getType()) {
                aClass = H5NewsFragment.class;
            }

            if (1 == channel.getTopicShowFlag()) {//专栏频道
                aClass = TopicRecycleViewFragment.class;
            }

            // Each page receives its channel under "arguments" and the logo position string under
            // "BigImgLogo", which is "0" for channels that are not big-image.
            Bundle bundle = new Bundle();
            bundle.putSerializable("arguments", channel);
            bundle.putSerializable("BigImgLogo", bigImgLogo);

            mPageItemsN.add(FragmentPagerItem.of(channel.getName(), aClass, bundle));
        }

        // Pages are kept by the child fragment manager, so their fragments belong to this
        // fragment.
        mViewPager.setAdapter(new FragmentStatePagerItemAdapter(getChildFragmentManager(), mPageItemsN));

        // SmartTabLayout builds its tab views from the provider when setViewPager runs, so the
        // provider has to be set first for mTabTexts to be filled.
        mSmartTabLayout.setCustomTabView(getmProvider());
        mSmartTabLayout.setViewPager(mViewPager);
        mSmartTabLayout.setOnPageChangeListener(
                mPageChangeListener);
        mSmartTabLayout.refreshDrawableState();
        // Goes back to the first page and runs onPageSelected directly, because setting the item
        // the pager already shows may not send a selection callback.
        mViewPager.setCurrentItem(0, false);
        mPageChangeListener.onPageSelected(0);
    }

    /**
     * 初始化频道列表
     */
    private void initChannelNav() {
        if (mChannelList == null) {
            return;
        }
        if (mChannelList.isEmpty()) {
            return;
        }
        //地区频道，名字一样的改一下
        List<NewsChannel> area = new ArrayList<NewsChannel>();
        for (NewsChannel channel : mChannelList) {
            if (channel.getAreaCode() != null && !TextUtils.isEmpty(channel.getAreaCode())) {//地区隔离开来
                area.add(channel);
            }
        }
        if (area.isEmpty()) {
            return;
        } else {
            if (2 == area.size()) {
                NewsChannel newsChannel1 = area.get(0);
                NewsChannel newsChannel2 = area.get(1);
                if (newsChannel1.getName().equals(newsChannel2.getName())) {
                    if (newsChannel1.getAreaCode().length() < newsChannel2.getAreaCode().length()) {
                        newsChannel2.setName(newsChannel2.getName() + "县");
                    } else {
                        newsChannel1.setName(newsChannel1.getName() + "县");
                    }
                }
            }
        }
    }

    /**
     * Loads the status "1" channels. After an area change it renumbers and saves them, drops types
     * it cannot show, and moves fixed-order channels to their stored position. On first init it
     * renumbers and saves again. An empty result starts a remote request and the polling timer.
     */
    private void initChannelData() {
        DatabaseHelper db = AppContext.getInstance().getDatabaseHelper();
        mChannelList = NewsChannelManager.getInstance(db).getChannelList("1");//获取订阅频道列表

        // When "updateArea" is set, orders are renumbered from 1 in list order. On first init,
        // fixed-order channels keep their orders and are left out of the count. The flag is
        // cleared after saving.
        if ((boolean) SPUtils.get(AppContext.getInstance(), "updateArea", false)) {//更新区域信息时先手动排了序
            int count = 1;
            for (NewsChannel channel2 : mChannelList) {
                if ((boolean) SPUtils.get(AppContext.getInstance(), "first_init", false)) {//是否首次初始化
                    if (channel2.getForceSortFlag() != null && channel2.getForceSortFlag().equals("1")) {
                        continue;
                    }
                }
                channel2.setOrder(count);
                count++;
            }
            NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateChannelInfoV2(mChannelList, Integer.valueOf("1"));
            SPUtils.put(AppContext.getInstance(), "updateArea", false);
        }

        // Keeps only types 1, 2, 3, 4, 7 and 8. Lowering i after a removal checks the element that
        // moved into the freed slot.
        for (int i = 0; i < mChannelList.size(); i++) {
            NewsChannel channel = mChannelList.get(i);
            if (4 == channel.getType() || 1 == channel.getType() || 3 == channel.getType() || 2 == channel.getType() || 7 == channel.getType() || 8 == channel.getType()) {
                //只保留可展示的频道类型
                continue;
            } else {
                mChannelList.remove(i);
                i--;
            }
        }

        // A fixed-order channel is moved to index order-1, so order 3 in a list of ten goes to
        // index 2, and order 0 or less goes to index 0. An order at or beyond the list size sends
        // it to the end.
        for (int i = 0; i < mChannelList.size(); i++) {//是否固定排序
            if (mChannelList.get(i).getForceSortFlag() != null && mChannelList.get(i).getForceSortFlag().equals("1")) {
                NewsChannel channel = mChannelList.get(i);
                if (channel.getOrder() < mChannelList.size()) {
                    mChannelList.remove(i);
                    int orderindex = channel.getOrder() > 0 ? channel.getOrder() - 1 : 0;
                    mChannelList.add(orderindex, channel);
                } else {//多出来的容错处理
                    mChannelList.remove(i);
                    mChannelList.add(channel);
                }
            }
        }
        // The first-init flag is cleared before renumbering, so later calls keep the stored
        // orders.
        if ((boolean) SPUtils.get(AppContext.getInstance(), "first_init", false)) {//首次初始化时固定排序

            SPUtils.put(AppContext.getInstance(), "first_init", false);
            int count = 1;
            for (NewsChannel channel2 : mChannelList) {
                channel2.setOrder(count);
                count++;
            }
            NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper()).updateChannelInfoV2(mChannelList, Integer.valueOf("1"));
        }

        // With no channels, it asks the server for the area's channel group and lets mTimer poll
        // the database for the result. It stops early if there is no area code or the activity is
        // gone.
        if (mChannelList == null || mChannelList.isEmpty()) {
            String mAreaCode = Config.getInstance().getAreaCode(AppContext.getInstance());
            if (mAreaCode == null || TextUtils.isEmpty(mAreaCode)) {
                L.e("initChannelData() null area code");
                return;
            }
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            String filter = RemoteIntentService.getBroadcastFilter("action_get_remote_news_channel_list:", activity);
            MelrarioCloudChannelInfoByGroupRequest request = new MelrarioCloudChannelInfoByGroupRequest(mAreaCode);
            RemoteIntentService.startService(activity, null, request, filter);

            mTimer.start();
            return;
        }
        // Reaching this point means channels exist, so both overlay layouts are hidden.
        setLoadingLayoutVisibility(View.GONE);
        mReloadLayout.setVisibility(View.GONE);
    }

    /**
     * The loading overlay starts visible. Tapping the reload layout shows it again and restarts
     * the 15-second polling timer.
     */
    private void initBackgroundLayout(View view) {
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mLoadingEllipsis = (TextView) view.findViewById(R.id.loading_text_ellipsis);
        mReloadLayout = view.findViewById(R.id.reload_layout);
        mReloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLoadingLayoutVisibility(View.VISIBLE);
                mTimer.start();
            }
        });
        setLoadingLayoutVisibility(View.VISIBLE);
    }

    /**
     * Also starts or stops the ellipsis runnable; it does nothing before initBackgroundLayout has
     * found the layout.
     */
    private void setLoadingLayoutVisibility(int visibility) {
        if (mLoadingLayout == null) {
            return;
        }
        mLoadingLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mHandler.post(mLoadingRunnable);
        } else {
            mHandler.removeCallbacks(mLoadingRunnable);
        }
    }

    /**
     * Cycles ".", "..", "..." every 500 ms while the loading layout is visible. The counter is
     * kept across runs, so a restart continues the cycle instead of starting from one dot.
     */
    private Runnable mLoadingRunnable = new Runnable() {
        private int count = 0;

        @Override
        public void run() {
            if (mLoadingEllipsis == null || mHandler == null) {
                return;
            }
            String ellipsis = "";
            switch (count++ % 3) {
                case 0:
                    ellipsis = ".";
                    break;
                case 1:
                    ellipsis = "..";
                    break;
                case 2:
                    ellipsis = "...";
                    break;
            }
            if (count >= Integer.MAX_VALUE) {
                count = 0;
            }
            mLoadingEllipsis.setText(ellipsis);
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (mLoadingLayout.getVisibility() == View.VISIBLE) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection
            // after detach. If the field is not found or cannot be set, a RuntimeException is
            // thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        //通知响应----打开指定频道
        if (AppContext.isOFFAPP_JPUSH) {
            mTimer.start();
            AppContext.isOFFAPP_JPUSH = false;
        }
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        updateDayAndNight();
        // Runs the selection logic for the current page, so the tab styles and floating images
        // match it after returning to the screen.
        mPageChangeListener.onPageSelected(mViewPager.getCurrentItem());
        if(mViewPager.getAdapter() != null)mViewPager.getAdapter().notifyDataSetChanged();
        initLogo();
        L.i(TAG, "onResume");
    }

    public void updateDayAndNight() {

    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
    }

    @Override
    public void onDestroyView() {
        // Detaching mRootView from its parent lets onCreateView return the same root again.
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onClick(View pView) {
        // The channel editor and area chooser are opened with request codes 256 and 257; search
        // and look-back use 0. Search, area switch and look-back also record Umeng events.
        switch (pView.getId()) {
            case R.id.search:
                MobclickAgent.onEvent(getActivity(), "news_search");
                IntentSelector.openActivity(getActivity(), NewsSearchActivity1.class, null, 0, 2);
                break;

            case R.id.channel_more:
                IntentSelector.openActivity(getActivity(), ChannelActivity.class, null, 256, 2);
                break;

            case R.id.locate://切换地区入口
                Bundle bundle = new Bundle();
                bundle.putString("news_detail", "subscribe_choice");
                IntentSelector.openActivity(getActivity(), AreaSubscribeActivity.class, bundle, 257, 2);
                MobclickAgent.onEvent(getActivity(), "area_switch");
                break;

            //新闻回顾
            case R.id.news_back:
                IntentSelector.openActivity(getActivity(), NewsLookBackActivity.class, null, 0, 2);
                MobclickAgent.onEvent(getActivity(), "news_review");
                break;
        }

    }

    /**
     * Registered on the tab layout and also called directly from initTabLayout, onResume and the
     * layout listener. Selection posts the tab text on EventBus and updates the H5 and voice-tab
     * flags and the floating images. The selected tab becomes bold and coloured, and every other
     * stored tab is reset to plain grey.
     */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (mTabTexts == null) {
                return;
            }
            // A position without a stored tab view is ignored, for example before the tabs have
            // been built.
            if (mTabTexts.get(position) == null) {
                return;
            }
            setMainNewsTitleHideOrShow(1);
            EventBus.getDefault().post(mTabTexts.get(position).getText()
            );
            // This reads mChannelList at the same index as the tab view, so it relies on the two
            // staying aligned.
            mTabSelectedH5 = mChannelList.get(position).getType() == 2;
            // The voice tab is recognised by its literal label; selecting it also posts
            // "voice_button".
            if (mTabTexts.get(position).getText().equals("呼声")) {
                EventBus.getDefault().post("voice_button");
                mTabSelected = true;

            } else {
                mTabSelected = false;
            }
            setRedPacketImage();
            mTabTexts.get(position).setTypeface(Typeface.DEFAULT_BOLD);
            if (color_type == 1) {
                mTabTexts.get(position).setTextColor(0xff6f6f6f);
            } else {
                mTabTexts.get(position).setTextColor(getResources().getColor(R.color.red_reply));
            }
            mTabTexts.get(position).postInvalidate();
            // Walks the keys 0 to size-1 and resets every tab except the selected one.
            for (int i = 0; i < mTabTexts.size(); i++) {
                if (position != i) {
                    mTabTexts.get(i).setTypeface(Typeface.DEFAULT);
                    mTabTexts.get(i).setTextColor(0xff545454);
                    mTabTexts.get(i).postInvalidate();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The title is made fully opaque as soon as the user starts swiping.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                setMainNewsTitleHideOrShow(1);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    /**
     * Rebuilds the channel UI from the database. It also uploads the subscription when asked to,
     * as openChannel, openChannelByID and the "updateChannel" event do.
     */
    @Override
    public void onNewsChannelChanged(boolean upload) {
        initChannel();
        if (upload) {
            uploadNewsChannel();
        }
    }

    /**
     * Sends nothing when there are no subscribed channels or no user. Otherwise it sends one
     * DeviceChannel per channel, with its area code, id and the device guid, on a background
     * thread; mHandler code 4132 only logs the result.
     */
    private void uploadNewsChannel() {
        DatabaseHelper db = AppContext.getInstance().getDatabaseHelper();
        List<NewsChannel> channelList = NewsChannelManager.getInstance(db).getChannelList("1");
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        if (Config.getInstance().getUser(getContext()) == null) {
            return;
        }
        List<DeviceChannel> deviceChannels = new LinkedList<DeviceChannel>();
        for (int i = 0; i < channelList.size(); i++) {
            NewsChannel newsChannel = channelList.get(i);
            DeviceChannel deviceChannel = new DeviceChannel();
            deviceChannel.setAreaCode(newsChannel.getAreaCode());
            deviceChannel.setChannelId(newsChannel.getId());
            deviceChannel.setImei(AppUtils.getGuid());
            deviceChannels.add(deviceChannel);
        }
        MelrarioCloudUploadDeviceChannelRequest request = new MelrarioCloudUploadDeviceChannelRequest(deviceChannels);
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    /**
     * Filled each time an animation runs; the fields hold the latest loaded animations.
     */
    Animation mUpAnimation = null;// view上移
    Animation mDownAnimation = null;// view下移

    /**
     * greenrobot EventBus delivers String posts to this method on the main thread. That includes
     * the strings this fragment posts itself, such as tab labels, "gone_button" and
     * "voice_button", which fall through unless they match a case.
     */
    public void onEventMainThread(String msg) {
        if (msg != null) {
            switch (msg) {
                case "down":
                    setScaleAnimationVisible();
                    break;

                case "up":
                    setScaleAnimationGone();
                    break;

                case "voiceup":
                    setScaleAnimationGone_voice();
                    break;

                case "voicedown":
                    setScaleAnimationVisible_voice();
                    break;
            }

            // 处理打开指定频道逻辑
            if (msg.length() >= 11 && "openChannel".equals(msg.substring(0, 11))) {
                openChannel(msg.substring(11));
            }

            //更新首页栏目
            if ("updateChannel".equals(msg)) {
                onNewsChannelChanged(true);
            }
            if ("openTopic".equals(msg)) {   //到专栏页
                openTopic();
            }
            if ("startRotateIcon".equals(msg)) { //启动图标闪烁动画
                // Restarts the alpha blink that initIconAnimation set up.
                rotateAnimation.start();
                rotateAnimation2.start();
            }
        }
    }

    /**
     * Works like the new-channel dialog, but by the topic channel id: it opens at once if the
     * status is "1", otherwise it gives the channel the order after the last shown channel and
     * opens it if the update succeeds.
     */
    public void openTopic() {
        DatabaseHelper db = AppContext.getInstance().getDatabaseHelper();
        String channelstatus = NewsChannelManager.getInstance(db).getChannelStatus(Constant.TOPIC_CHANNEL_ID);
        if (channelstatus != null && channelstatus .equals("1")) {
            openChannelByID(Constant.TOPIC_CHANNEL_ID);
        } else {
            if (mChannelList != null && mChannelList.size() > 0) {
                int size = mChannelList.size();
                NewsChannel newsChannel = mChannelList.get(size - 1);//最后一个频道
                if (newsChannel != null) {
                    int order = newsChannel.getOrder() + 1;
                    boolean isUpdata = NewsChannelManager.getInstance(db).updataStatus(Constant.TOPIC_CHANNEL_ID, order);
                    if (isUpdata) {
                        openChannelByID(Constant.TOPIC_CHANNEL_ID);
                    }
                }
            }
        }
    }

    public void openChannel(String channel) {
        // The flag is set before the null check and the rebuild. The rebuild resets the pager to
        // page 0, and the layout listener then moves to the matched index. If no name matches,
        // mScrollPosition keeps its previous value, and the listener uses that value.
        isToPosition = true;
        if (channel == null) {
            return;
        }
        onNewsChannelChanged(true);
        for (int i = 0; i < mChannelList.size(); i++) {
            if (channel.equals(mChannelList.get(i).getName())) {
                mScrollPosition = i;
                setMainNewsTitleHideOrShow(1);
                return;
            }
        }
    }

    public void openChannelByID(Integer channelID) {
        // Same steps as openChannel, but the channel is matched by id instead of name.
        isToPosition = true;
        if (channelID == null) {
            return;
        }
        onNewsChannelChanged(true);
        for (int i = 0; i < mChannelList.size(); i++) {
            if (channelID.equals(mChannelList.get(i).getId())) {
                mScrollPosition = i;
                setMainNewsTitleHideOrShow(1);
                return;
            }
        }
    }

    /**
     * Does nothing on H5 tabs. When the floating image is enabled, it hides the voice image and
     * plays the up animation on the main image only if it is not already gone; when disabled, both
     * are hidden. The voice-tab flag is not checked here.
     */
    public void setScaleAnimationGone() {
        if (mTabSelectedH5) {
            return;
        }
        if (redpackegType != null && redpackegType.equals("1")) {
            mImageRedpacketVoice.setVisibility(View.GONE);
            if (mImageRedpacket.getVisibility() != View.GONE) {
                mUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_up_animation);
                mImageRedpacket.startAnimation(mUpAnimation);
                mImageRedpacket.setVisibility(View.GONE);
            }
        } else {
            mImageRedpacketVoice.setVisibility(View.GONE);
            mImageRedpacket.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the main image with the down animation only if it is not already visible, so repeated
     * "down" events do not replay it.
     */
    public void setScaleAnimationVisible() {
        if (mTabSelectedH5) {
            return;
        }
        if (redpackegType != null && redpackegType.equals("1")) {
            mImageRedpacketVoice.setVisibility(View.GONE);
            if (mImageRedpacket.getVisibility() != View.VISIBLE) {
                mDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_down_animation);
                mImageRedpacket.startAnimation(mDownAnimation);
                mImageRedpacket.setVisibility(View.VISIBLE);
            }
        } else {
            mImageRedpacketVoice.setVisibility(View.GONE);
            mImageRedpacket.setVisibility(View.GONE);
        }
    }

    /**
     * Voice-tab counterpart of setScaleAnimationGone: the main image is hidden and the voice image
     * animates out.
     */
    public void setScaleAnimationGone_voice() {
        if (mTabSelectedH5) {
            return;
        }
        if (redpackegType != null && redpackegType.equals("1")) {
            mImageRedpacket.setVisibility(View.GONE);
            if (mImageRedpacketVoice.getVisibility() != View.GONE) {
                mUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_up_animation);
                mImageRedpacketVoice.startAnimation(mUpAnimation);
                mImageRedpacketVoice.setVisibility(View.GONE);
            }
        } else {
            mImageRedpacketVoice.setVisibility(View.GONE);
            mImageRedpacket.setVisibility(View.GONE);
        }
    }

    /**
     * Voice-tab counterpart of setScaleAnimationVisible: the main image is hidden and the voice
     * image animates in only when it is not already visible.
     */
    public void setScaleAnimationVisible_voice() {
        if (mTabSelectedH5) {
            return;
        }
        if (redpackegType != null && redpackegType.equals("1")) {
            mImageRedpacket.setVisibility(View.GONE);
            if (mImageRedpacketVoice.getVisibility() != View.VISIBLE) {
                mDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_down_animation);
                mImageRedpacketVoice.startAnimation(mDownAnimation);
                mImageRedpacketVoice.setVisibility(View.VISIBLE);
            }
        } else {
            mImageRedpacketVoice.setVisibility(View.GONE);
            mImageRedpacket.setVisibility(View.GONE);
        }
    }
}
