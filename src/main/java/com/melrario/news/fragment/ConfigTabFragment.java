/*
 * Loads the channel list for one channel id on a background thread and turns it into a tab strip
 * over a pager, with one child fragment per channel in priority order. onCreateView binds the
 * views and calls initTabLayout, which returns at once while mChannelList is still the empty list
 * made in onCreate, and then starts the request. The reply reaches mHandler on the looper of the
 * thread that created the fragment; the handler swaps in the result and calls initTabLayout again.
 * mProvider builds one text tab per page and records it in mTabTexts by position;
 * mPageChangeListener restyles those tabs when the page changes. The night flag is read from
 * preferences when the view is created and on each resume, and updateTopBarStatus shows or hides
 * the title bar and the tab strip together.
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
import com.melrario.news.support.utils.DensityUtils;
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

public class ConfigTabFragment extends BaseCtrlFragment implements IUpdateTopBarStatus{

    private View mRootView;
    private Integer mChannelId;
    /**
     * Starts as an empty list in onCreate and is replaced by the request result. It can be
     * replaced by null. initTabLayout sorts it in place, so after a build its index equals the tab
     * position.
     */
    private List<ChannelInfoVo> mChannelList;
    /**
     * Rebuilt by initTabLayout in page order. Every branch there adds the channel, so index i here
     * always names tab i, and mProvider reads tab titles from it.
     */
    private List<ChannelInfoVo> nChannelList;
    private View mTitleBar;
    private MediaViewPage mViewPager;
    private LinearLayout new_tab_linear;
    private View meidia_title_bg;
    private TextView meidia_title_bg_tv;
    private SmartTabLayout smartTabLayout;
    /**
     * Tab views keyed by pager position, filled as SmartTabLayout asks mProvider for tabs. A
     * rebuild overwrites entries with the same key.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<>();

    private static final String TAG = "MainTabMediaFragment";


    /**
     * The id is kept only in a field. loadData does nothing while it is null, so it must be set
     * here or through setChannelId before the view is created. The fragment manager uses the empty
     * constructor when it restores the fragment; its activity then calls setChannelId.
     */
    public ConfigTabFragment() {
    }

    public ConfigTabFragment(Integer channelId) {
        mChannelId = channelId;
    }

    public static ConfigTabFragment newInstance(Integer channelId){
        return new ConfigTabFragment(channelId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannelList = new ArrayList<>();
        // Screen width in pixels, taken once here. initTabLayout divides it among the tabs.
        w_screen = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_tab_activity, container, false);
        // The stored preference is cast to Boolean, with false as the default when it is absent.
        isNight = (Boolean) SPUtils.get(this.getActivity(), "isNight", false);
        initView(mRootView);
        initChannel();
        // On a new fragment this returns early because mChannelList is empty. If the fragment
        // outlives its view, the list from an earlier reply is still held and the tabs are built
        // here before the new request.
        initTabLayout();
        loadData();// 获取数据
        // Must run after initView, because it writes to the views that initView binds.
        this.updateDayAndNight();
        return mRootView;
    }

    private boolean isNight;

    public void setChannelId(Integer id){
        mChannelId = id;
    }

    public void initChannel(){

    }

    private void loadData(Constant.ActionType loadType) {
    }

    /**
     * Each call starts a new thread with a new request, and mHandler handles the result. Calls
     * made while mChannelId is null start nothing.
     */
    public void loadData(){
        if (mChannelId != null){
            MelrarioCloudQueryVideoChannelRequest request = new MelrarioCloudQueryVideoChannelRequest(mChannelId);
            request.setHandler(mHandler);
            new Thread(request).start();
        }
    }

    private int w_screen;
    /**
     * Width given to each tab when there are few channels. It stays 0 until a list of five or
     * fewer channels has been built, and a longer list keeps the earlier value.
     */
    private int tab_screen;

    /**
     * The night branch sets the title bar, title background, tab strip and title text colour. The
     * day branch sets only the tab strip and the title text colour.
     */
    public void updateDayAndNight() {
        if (isNight) {
            mTitleBar.setBackgroundResource(R.drawable.main_news_header_bg_night);
            meidia_title_bg.setBackgroundResource(R.drawable.main_news_header_bg_night);
            new_tab_linear.setBackgroundResource(R.color.white_night);
            meidia_title_bg_tv.setTextColor(0xff7e7e7e);
        } else {
            new_tab_linear.setBackgroundResource(R.color.white);
            meidia_title_bg_tv.setTextColor(0xffffffff);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swiping between pages is turned off in landscape and turned back on in any other
        // orientation.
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
        meidia_title_bg = view.findViewById(R.id.meidia_title_bg);
        meidia_title_bg_tv = (TextView) view.findViewById(R.id.meidia_title_bg_tv);
        mTitleBar = view.findViewById(R.id.title_bar);
        mViewPager = (MediaViewPage) view.findViewById(R.id.view_pager);
        smartTabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // The pager keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initTabLayout(){

        // Returns without building anything until the views are bound and at least one channel has
        // arrived.
        if(smartTabLayout == null
                || mViewPager == null
                || mChannelList == null
                || mChannelList.isEmpty()){
            return;
        }

        int size = mChannelList.size();
        // Example: with a width of 1080 px and 4 channels, tab_screen = 270. With 6 channels it is
        // left unchanged.
        if (size <= 5){
            tab_screen = w_screen / size;
        }
        mViewPager.removeAllViews();
        // Sorts in ascending priority, so a channel with priority 1 comes before one with priority
        // 3. Positions, titles and nChannelList all follow this order.
        Collections.sort(mChannelList, new Comparator<ChannelInfoVo>() {
            @Override
            public int compare(ChannelInfoVo o1, ChannelInfoVo o2) {
                return o1.getPriority() - o2.getPriority();
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        nChannelList = new ArrayList<>();
        for (int i = 0; i < mChannelList.size(); i++) {
            ChannelInfoVo channel1 = mChannelList.get(i);
            // Index i is given to each channel after the sort, so it matches the pager position.
            NewsChannel channel = new NewsChannel(
                    "60",
                    channel1.getChannelId(),
                    channel1.getChannelName(),
                    i,
                    channel1.getStuats(),
                    channel1.getAreaCode());
            channel.setH5Link(channel1.getH5Link());
            channel.setDisplayType(channel1.getDisplayType());
            channel.setName(channel1.getChannelName());
            Class fragmentClass = null;

            // Chooses the page fragment by channel type: 7 selects the subscribe list, 3 the
            // custom list, 1 or 4 the plain list, and 2 the H5 page. Any other type also gets the
            // plain list.
            int channelType = channel1.getChannelType();
            if (7 == channelType) {
                fragmentClass = TabNewsRecycleViewSubscribeFragment.class;
                nChannelList.add(channel1);
            } else if (3 == channelType) {
                fragmentClass = TabCustomNewsRecycleViewFragment.class;
                nChannelList.add(channel1);
            }else if (1 == channelType
                    || 4 == channelType) {
                fragmentClass = TabNewsRecycleViewFragment.class;
                nChannelList.add(channel1);
            } else if (2 == channelType) {
                fragmentClass = TabH5NewsFragment.class;
                nChannelList.add(channel1);
            }else{
                nChannelList.add(channel1);
                fragmentClass = TabNewsRecycleViewFragment.class; // 其他类型默认加载普通列表
            }
            Bundle b = new Bundle();
            // Each page fragment gets its channel in its arguments bundle under the key
            // "arguments".
            b.putSerializable("arguments", channel);
            pages.add(FragmentPagerItem.of(mChannelList.get(i).getChannelName(),
                    fragmentClass, b));
        }

        // The child fragment manager makes the page fragments children of this fragment.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), pages);
        mViewPager.setAdapter(adapter);
        // The custom provider is set before setViewPager, which creates the tab views.
        smartTabLayout.setCustomTabView(mProvider);
        smartTabLayout.setViewPager(mViewPager);
        smartTabLayout.setOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0, false);
        // Called directly so that tab 0 gets the selected style as soon as the tabs are built.
        mPageChangeListener.onPageSelected(0);
    }

    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            // Inflated with no parent, so the layout params below are set explicitly.
            TextView tab = (TextView) LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.main_news_tab_item_text, null);

            if (nChannelList != null && nChannelList.size() > position) {
                tab.setText(nChannelList.get(position).getChannelName());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // With three channels or fewer, each tab gets the fixed width. Example: 3 channels on
            // a 1080 px screen give 360 px each. Longer lists wrap their content.
            if (nChannelList != null && nChannelList.size() <= 3) {
                params.width = tab_screen;
                tab.setLayoutParams(params);
            } else {
                tab.setLayoutParams(params);
            }
            // Adds 5 dp of horizontal margin on each side. The params are applied again so the
            // margin takes effect.
            int dp = DensityUtils.dp2px(getActivity(), 5.0F);
            params.setMargins(dp, 0, dp, 0);
            tab.setLayoutParams(params);
            mTabTexts.put(position, tab);
            return tab;
        }
    };

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 4104 are handled, and obj must be the request itself. A reply
            // that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            if(msg.what == 4104){
                // Casts obj to the request type, which is the same object that loadData started.
                MelrarioCloudQueryVideoChannelRequest response = (MelrarioCloudQueryVideoChannelRequest)msg.obj;
                if (response.isOperationSuccess()){
                    List<ChannelInfoVo> channels;
                    channels = response.getResult();
                    // The result is stored even when it is null or empty. In that case the tabs
                    // already shown are left as they are.
                    mChannelList = channels;
                    if(mChannelList != null && mChannelList.size() > 0){
                        initTabLayout();
                    }
                }
            }
        }
    };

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
        // Read again here so that a night-mode change made while the fragment was paused is
        // applied on return.
        isNight = (Boolean) SPUtils.get(this.getActivity(), "isNight", false);
        updateDayAndNight();
        L.i(TAG, "onResume");
        // Posts the string event "close_button" on the default EventBus each time the fragment
        // resumes.
        EventBus.getDefault().post("close_button");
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
        if (mRootView != null) {
            // Detaches the root view from any parent it still has.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher. The activity is used to
        // reach it.
        AppContext.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to set the support Fragment's private child manager field to null after
        // detach. If that field is not present, the exception is rethrown as a RuntimeException
        // and the app crashes.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int id) {
            if (mTabTexts == null) {
                return;
            }

            // Returns when no tab view has been created yet for this position.
            if(mTabTexts.get(id) == null) {
                return;
            }

            mTabTexts
                    .get(id)
                    .setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            getActivity().getResources().getInteger(
                                    R.integer.main_column_text_size_select));
            mTabTexts.get(id).setTextColor(
                    getResources().getColor(R.color.red_reply));
            for (int i = 0; i < mTabTexts.size(); i++) {
                if (id != i) {
                    mTabTexts
                            .get(i)
                            .setTextSize(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    getActivity().getResources().getInteger(
                                            R.integer.main_column_text_size));
                    if (isNight) {
                        mTabTexts.get(i).setTextColor(0xff898989);
                    } else {
                        mTabTexts.get(i).setTextColor(0xff545454);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void updateTopBarStatus(boolean isShow) {
        // Does nothing once the fragment has left its activity.
        if(getActivity() == null){
            return;
        }
        // 隐藏、显示 view
        if(mTitleBar == null){
            return;
        }
        // The tab strip and the title bar are always shown or hidden together.
        if(isShow){
            new_tab_linear.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else{
            new_tab_linear.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
        }
    }
}
