/*
 * Builds a swipeable tab bar of news channels under one parent channel id. onCreateView inflates
 * the layout and finds the pager and tab strip, then loadData runs a channel query on a new thread
 * whose reply comes back through mHandler. On success, initTabLayout sorts the channels by
 * priority and maps each channel type to a page fragment class with a serialized bundle. It then
 * installs the pager adapter and tab provider and selects page 0. The provider records each tab
 * TextView it creates in mTabTexts, which the page-change listener restyles on selection, while
 * updateTopBarStatus shows or hides the title bar and tab row together.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.melrario.news.AppContext;
import com.melrario.news.Interface.IUpdateTopBarStatus;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryVideoChannelRequest;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.MediaViewPage;
import com.melrario.ylwr.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MainTabTabFragment extends BaseCtrlFragment implements IUpdateTopBarStatus {
    private static final String TAG = "MainTabTabFragment";
    private MediaViewPage mViewPager;
    private SmartTabLayout smartTabLayout;
    private View mTitleBar;
    private View meidia_title_bg;
    private TextView meidia_title_bg_tv;

    private View mRootView;

    private List<ChannelInfoVo> mChannelList;
    private LinearLayout new_tab_linear;
    /**
     * Keyed by tab position. mProvider fills it as the tab strip asks for each tab view, and
     * mPageChangeListener reads it back. A rebuild overwrites entries by position and never clears
     * the map.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<Integer, TextView>();

    /**
     * Labels come from nChannelList, the list initTabLayout fills in page order, so it must be
     * filled before setCustomTabView and setViewPager run. With four or fewer channels every tab
     * gets the fixed width tab_screen so the tabs split the screen; for example, 1080 px across 4
     * channels gives each tab 270 px. With more channels the tabs keep WRAP_CONTENT width.
     */
    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.main_news_tab_item_text , null);
            if (nChannelList != null && nChannelList.size() > position) {
                tab.setText(nChannelList.get(position).getChannelName());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            if (nChannelList != null && nChannelList.size() <= 4) {
                params.width = tab_screen;
                tab.setLayoutParams(params);
            } else {
                tab.setLayoutParams(params);
            }

            mTabTexts.put(position, tab);
            return tab;
        }
    };
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Only message 4104 is handled. A failed or empty result leaves mChannelList and the
            // current tabs as they were. A reply that arrives after the fragment has left its
            // activity is dropped.
            if (getActivity() == null) {
                return;
            }
            if(msg.what == 4104){
                // The request object itself arrives as msg.obj, so its success flag and result are
                // read here on the main thread.
                MelrarioCloudQueryVideoChannelRequest request = (MelrarioCloudQueryVideoChannelRequest)msg.obj;
                if(request.isOperationSuccess()){
                    // The returned list replaces mChannelList outright, and initTabLayout then
                    // sorts it in place.
                    mChannelList = request.getResult();
                    if(mChannelList != null && mChannelList.size() > 0){
                        initTabLayout();
                    }
                }
            }
        };
    };
    /**
     * Used by the no-argument constructor and newInstance. A channel id given to the constructor is
     * also kept in the arguments, so onCreate reads it back when the system re-creates the fragment.
     */
    private int mChannelId = 19799;
    /**
     * Read from shared preferences under "isNight" in onCreateView and again in onResume; it picks
     * the colour of unselected tabs.
     */
    private boolean isNight;
    /**
     * Display width in pixels, captured once in onCreate.
     */
    private int w_screen;
    /**
     * Set by initTabLayout to w_screen divided by the channel count when there are one to five
     * channels; it stays 0 until then and keeps its old value for longer lists.
     */
    private int tab_screen;
    /**
     * Rebuilt on every initTabLayout call. Every branch of the type switch adds its channel, so
     * index i here matches pager page i.
     */
    private List<ChannelInfoVo> nChannelList;

    public MainTabTabFragment() {
        // Required empty public constructor
    }

    public MainTabTabFragment(Integer channelId){
        super();
        mChannelId = channelId;
        Bundle arguments = new Bundle();
        arguments.putInt("channelId", channelId);
        setArguments(arguments);
    }

    public static MainTabTabFragment newInstance() {
        MainTabTabFragment fragment = new MainTabTabFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannelList = new ArrayList<ChannelInfoVo>();
        if (getArguments() != null) {
            // getInt falls back to the field's current value when the key is absent, so the
            // default id survives a bundle without "channelId".
            mChannelId = getArguments().getInt("channelId", mChannelId);
        }
        w_screen = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_main_news_tab, container, false);
        isNight = (boolean) SPUtils.get(getActivity(),"isNight",false);
        initView(mRootView);

        initChannel();

        // The list created in onCreate is still empty here, so this call returns at once; tabs
        // appear only after mHandler receives a non-empty result.
        initTabLayout();
        loadData();
        updateDayAndNight();
        return mRootView;
    }

    /**
     * Empty body, called once from onCreateView.
     */
    public void initChannel() {


    }

    public void loadData(){
        // Each call creates a new request and thread and nothing cancels an earlier one, so every
        // successful reply rebuilds the tabs.
        MelrarioCloudQueryVideoChannelRequest request = new MelrarioCloudQueryVideoChannelRequest(mChannelId);
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources rather than newConfig; swiping between
        // pages is off in landscape and on otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewPager.setPagingEnabled(false);
        } else {
            mViewPager.setPagingEnabled(true);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        new_tab_linear = (LinearLayout) view.findViewById(R.id.new_tab_linear);
        meidia_title_bg = (View)view.findViewById(R.id.meidia_title_bg);
        meidia_title_bg_tv = (TextView)view.findViewById(R.id.meidia_title_bg_tv);

        mTitleBar = view.findViewById(R.id.title_bar);
        mViewPager = (MediaViewPage) view.findViewById(R.id.view_pager);
        smartTabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Rebuilds the pager and tabs from mChannelList. It needs initView to have run and a non-empty
     * list, and returns early otherwise.
     */
    private void initTabLayout() {
        if (smartTabLayout == null || mViewPager == null) {
            return;
        }
        if (mChannelList == null || mChannelList.isEmpty()) {
            return;
        }
        int length = mChannelList.size();

        // Example: 1080 px with 3 channels gives tab_screen 360.
        if(length!=0 & length<=5 ){
            tab_screen = w_screen/length;
        }

        mViewPager.removeAllViews();

        //修改栏目排序
        Collections.sort(mChannelList, new Comparator<ChannelInfoVo>() {
            @Override
            public int compare(ChannelInfoVo o1, ChannelInfoVo o2) {
                return o1.getPriority() - o2.getPriority();
            }
        });


        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());


        Bundle bundle;
        NewsChannel column;
        Class c = null;
        nChannelList = new ArrayList<>();
        for (int i = 0; i < mChannelList.size(); i++) {
            ChannelInfoVo channel = mChannelList.get(i);
            // Every non-video page receives a NewsChannel built from the channel, with the loop
            // index as its position argument and "60" passed as the first argument.
            column = new NewsChannel("60", channel.getChannelId(), channel.getChannelName(), i, channel.getStuats(),
                    channel.getAreaCode());
            column.setH5Link(channel.getH5Link());
            column.setDisplayType(channel.getDisplayType());

            column.setName(channel.getChannelName());
            // Type 7, 3, 2 and the pair 1 and 4 each select their own page class, 5 and 6 select
            // the video page, and any other type falls back to the same class as 1 and 4.
            int channelType = channel.getChannelType();
            if(7 == channelType){
                c = TabNewsRecycleViewSubscribeFragment.class;
                nChannelList.add(channel);
            }else if(3 == channelType){
                c = TabCustomNewsRecycleViewFragment.class;
                nChannelList.add(channel);
            }else if(1 == channelType || 4 == channelType){
                c = TabNewsRecycleViewFragment.class;
                nChannelList.add(channel);
            }else if(2 == channelType){
                c = TabH5NewsFragment.class;
                nChannelList.add(channel);
            } else if(6 == channelType || 5 == channelType){
                // Video pages get the raw ChannelInfoVo instead of the NewsChannel, so continue
                // skips the shared bundle code below.
                nChannelList.add(channel);
                c = VideoFragmentRecycleView.class;
                bundle = new Bundle();
                bundle.putSerializable("arguments", channel);
                creator.add(FragmentPagerItem.of(mChannelList.get(i).getChannelName(), c, bundle));
                continue;
            }
            else{
                c = TabNewsRecycleViewFragment.class;
                nChannelList.add(channel);
            }
            bundle = new Bundle();
            bundle.putSerializable("arguments", column);
            creator.add(FragmentPagerItem.of(mChannelList.get(i).getChannelName(), c, bundle));
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create()));
        // The provider must be set before setViewPager, which builds the tab views through it.
        smartTabLayout.setCustomTabView(mProvider);
        smartTabLayout.setViewPager(mViewPager);
        smartTabLayout.setOnPageChangeListener(mPageChangeListener);

        mViewPager.setCurrentItem(0,false);
        // Called directly so tab 0 is styled at once rather than waiting for a pager callback.
        mPageChangeListener.onPageSelected(0);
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

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

            if (mTabTexts==null) {
                return;
            }

            if (mTabTexts.get(position)==null) {
                return;
            }

            mTabTexts.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    getActivity().getResources().getInteger(R.integer.main_column_text_size));
            // The selected tab gets one fixed colour whatever the night flag says, while the
            // others get one of two colours chosen by isNight.
            mTabTexts.get(position).setTextColor(0xFF2249C9);
            // Indices run from 0 to size minus 1, which relies on mProvider storing keys as
            // consecutive positions starting at 0.
            for (int j = 0; j < mTabTexts.size(); j++) {
                if (position != j) {
                    mTabTexts.get(j).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            getActivity().getResources().getInteger(R.integer.main_column_text_size));
                    if(isNight){
                        mTabTexts.get(j).setTextColor(0xFF898989);
                    }else {
                        mTabTexts.get(j).setTextColor(0xFF545454);
                    }

                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The night flag is re-read because preferences may change while the fragment is paused.
        isNight = (boolean) SPUtils.get(getActivity(),"isNight",false);
        updateDayAndNight();
        L.i(TAG, "onResume");
        // Posts the plain string "close_button" on the default EventBus for any subscriber.
        EventBus.getDefault().post("close_button");
        // This is the ActionType overload, whose body is empty; it does not run the network
        // loadData().
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH );
    }

    /**
     * Empty body, called from onCreateView and onResume.
     */
    public void updateDayAndNight(){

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

        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands this fragment to the reference watcher from AppContext so it is tracked after
        // destruction.
        AppContext.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulls the support Fragment's private mChildFragmentManager by reflection, so a later
        // getChildFragmentManager builds a fresh one. A missing or inaccessible field is rethrown
        // as RuntimeException.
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
     * 显示/隐藏TitleBar
     */
    @Override
    public void updateTopBarStatus(boolean isDisplay) {
        // Returns before the view exists. new_tab_linear is found in the same initView call as
        // mTitleBar, so it is set whenever mTitleBar is.
        if (getActivity() == null || mTitleBar == null) {
            return;
        }
        if (isDisplay) {
            new_tab_linear.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            new_tab_linear.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Empty body, called only from onResume.
     */
    private void loadData(Constant.ActionType actionType) {

    }
}
