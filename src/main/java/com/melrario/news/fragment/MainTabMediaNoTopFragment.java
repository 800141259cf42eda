/*
 * Shows one video channel as a title bar over a row of tabs and a swipeable pager, with one child
 * page for each sub-channel of the channel id given in the arguments. Tabs are first built from a
 * cached channel list for that id. A request on a background thread then fetches the list, and its
 * reply, delivered through the handler, rebuilds the tabs. Each build sorts the list by priority,
 * writes it back to the cache and keeps only the channel types that get a page in nChannelList.
 * The adapter's item ids, the tab provider and the selection listener all read nChannelList by
 * position, and mTabTexts keeps each tab's text view by position so that selection can restyle the
 * tabs.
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
import com.melrario.news.common.Constant;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryVideoChannelNoTopRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.CacheUtils;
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

public class MainTabMediaNoTopFragment extends BaseCtrlFragment implements IUpdateTopBarStatus {
    private static final String TAG = "MainTabMediaFragment";
    private View mRootView;

    private View mTitleBar;
    private MediaViewPage mViewPager;
    private SmartTabLayout smartTabLayout;

    /**
     * Full channel list, from the cache or from the request reply; nChannelList holds only the
     * channels that got a page, in page order, so its positions match the pager's.
     */
    private List<ChannelInfoVo> mChannelList;
    private List<ChannelInfoVo> nChannelList;

    private boolean isNight;
    /**
     * Screen width in pixels, read once in onCreate and split among the tabs when there are at
     * most four.
     */
    private int w_screen;

    /**
     * Width of each tab when there are at most four; with more tabs it keeps whatever value it
     * already had.
     */
    private int tab_screen;
    private LinearLayout new_tab_linear;
    private View meidia_title_bg;
    private TextView meidia_title_bg_tv;
    /**
     * Stays 0 when the arguments lack "content_key"; the id selects both the cache key and the
     * request.
     */
    private int mChannelId;
    private String mTitleName;

    public static MainTabMediaFragment newInstance() {
        MainTabMediaFragment fragment = new MainTabMediaFragment();
        return fragment;
    }

    public MainTabMediaNoTopFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChannelList = new ArrayList<>();
        Bundle b = this.getArguments();
        if (b != null) {
            String channelId = b.getString("content_key");
            mTitleName = b.getString("content_name");
            if (channelId!=null) {
                // The id arrives as a string, and text that is not a number makes parseInt throw
                // NumberFormatException here.
                mChannelId=Integer.parseInt(channelId);
            }
        }
        w_screen = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // initView must run first because initTabLayout returns early while the pager or tab
        // layout is null; loadData comes last, so the cached tabs show while the request runs.
        mRootView = inflater.inflate(R.layout.fragment_main_media_notop, container, false);
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        initView(mRootView);
        initChannel();
        initTabLayout();
        loadData();
        return mRootView;
    }

    public void loadData() {
        // The request runs on its own thread and reports back through mHandler, which is bound to
        // the looper of the thread that created this fragment.
        MelrarioCloudQueryVideoChannelNoTopRequest request = new MelrarioCloudQueryVideoChannelNoTopRequest(mChannelId);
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

        // Swiping between pages is turned off in landscape and turned back on in any other
        // orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewPager.setPagingEnabled(false);
        } else {
            mViewPager.setPagingEnabled(true);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        new_tab_linear = (LinearLayout) rootView.findViewById(R.id.new_tab_linear);
        meidia_title_bg = rootView.findViewById(R.id.meidia_title_bg);
        meidia_title_bg_tv = (TextView) rootView.findViewById(R.id.meidia_title_bg_tv);
        mTitleBar = rootView.findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            AppUtils.setViewHeight(mTitleBar, getActivity());
        }
        mViewPager = (MediaViewPage) rootView.findViewById(R.id.view_pager);
        smartTabLayout = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab);
        // 预加载相邻1个页面
        mViewPager.setOffscreenPageLimit(1);

        // The title comes from the "content_name" argument and is null when no arguments were
        // given.
        meidia_title_bg_tv.setText(mTitleName);
    }

    public void initChannel() {
        // The cache is keyed per parent channel, so each channel id keeps its own tab list.
        mChannelList = CacheUtils.getChannelInfoDigestList("video_tabname"+mChannelId);
    }

    private void initTabLayout() {
        if (smartTabLayout == null || mViewPager == null) {
            return;
        }
        if (mChannelList == null || mChannelList.isEmpty()) {
            return;
        }
        // Old page views are cleared before the new adapter is set.
        mViewPager.removeAllViews();
        // 对数据进行排序
        Collections.sort(mChannelList, new Comparator<ChannelInfoVo>() {
            @Override
            public int compare(ChannelInfoVo lhs, ChannelInfoVo rhs) {
                // Sorts by ascending priority: priorities 1 and 3 give 1 - 3 = -2, so the
                // priority-1 channel comes first.
                return lhs.getPriority() - rhs.getPriority();
            }
        });
        // The sorted list is written back, so the next cached start shows the same order.
        CacheUtils.putChannelInfoDigestList("video_tabname" + mChannelId, mChannelList);

        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        nChannelList = new ArrayList<>();
        for (int j = 0; j < mChannelList.size(); j++) {
            Class<? extends Fragment> mClass = null;
            ChannelInfoVo mChannelInfoDigest = mChannelList.get(j);
            // Types 5 and 6 get a VideoFragmentRecycleView page and type 2 gets an
            // H5VideoNewsFragment page; any other type gets no page and is left out of
            // nChannelList, which keeps that list aligned with the pages.
            int mt = mChannelInfoDigest.getChannelType();
            switch (mt) {
                case 5:
                    mClass = VideoFragmentRecycleView.class;
                    nChannelList.add(mChannelInfoDigest);
                    break;
                case 2:
                    mClass = H5VideoNewsFragment.class;
                    nChannelList.add(mChannelInfoDigest);
                    break;
                case 6:
                    mClass = VideoFragmentRecycleView.class;
                    nChannelList.add(mChannelInfoDigest);
                    break;

            }
            if (mClass != null) {
                Bundle b = new Bundle();
                // Each page receives its whole channel object under the key "arguments".
                b.putSerializable("arguments", mChannelInfoDigest);
                pages.add(FragmentPagerItem.of(mChannelList.get(j).getChannelName(), mClass, b));
            }
        }
        int size = nChannelList.size();
        // With 1 to 4 channels with a page each tab gets an equal share of the screen width. For
        // example, 1080 px across 3 channels gives 360 px per tab. With more than 4 tab_screen is
        // left unchanged.
        if (size != 0 & size <= 4) {
            int t_size = size;
            tab_screen = w_screen / t_size;
        }
        // Pages are known to the child fragment manager by channel id, so a rebuilt list does not
        // reuse the page of another channel that stood at the same position.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages) {
            @Override
            public long getItemId(int position) {
                return nChannelList.get(position).getChannelId();
            }
        };
        mViewPager.setAdapter(adapter);
        // The custom tab provider is set before the pager is attached, so the tabs built from the
        // pager use it and fill mTabTexts.
        smartTabLayout.setCustomTabView(mProvider);
        smartTabLayout.setViewPager(mViewPager);
        smartTabLayout.setOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0, false);
        // The listener is called directly so the first tab is styled as selected even when no page
        // change event fires.
        mPageChangeListener.onPageSelected(0);

        // 如果频道列表只有一个，不显示
        if (nChannelList.size() <= 1 && new_tab_linear != null) {
            new_tab_linear.setVisibility(View.GONE);
        }
    }

    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            TextView tabText = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.main_news_tab_item_text, null);
            // Guards against a position beyond the filtered list, which leaves the tab text empty.
            if (nChannelList != null && nChannelList.size() > position) {
                tabText.setText(nChannelList.get(position).getChannelName());
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // With at most four channels each tab takes a fixed tab_screen width; with more, tabs
            // wrap their text and get 5 dp of margin on each side.
            if (nChannelList != null && nChannelList.size() <= 4) {
                lp.width = tab_screen;
                tabText.setLayoutParams(lp);
            } else {
                int margin_px = DensityUtils.dp2px(getActivity(), 5);
                lp.setMargins(margin_px, 0, margin_px, 0);
                tabText.setLayoutParams(lp);
            }
            tabText.setLayoutParams(lp);
            // Registers the tab by position; a rebuild overwrites the entries at the same
            // positions.
            mTabTexts.put(position, tabText);
            return tabText;
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This handler receives the result of the channel request started in loadData and
            // handles it on the handler's thread. A failed or empty result leaves the tabs already
            // built from the cache in place. A reply that arrives after the fragment has left its
            // activity is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 4197: {//频道list
                    MelrarioCloudQueryVideoChannelNoTopRequest qcr = (MelrarioCloudQueryVideoChannelNoTopRequest) msg.obj;
                    if (qcr.isOperationSuccess()) {
                        // The fetched list replaces the current one, and initTabLayout then sorts
                        // it, caches it and rebuilds the pages; an empty or null list leaves
                        // mChannelList replaced but the tabs unchanged.
                        mChannelList = qcr.getResult();
                        if (mChannelList != null && mChannelList.size() > 0) {
                            initTabLayout();
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * tabLayout 选择监听
     */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Returns without restyling when no tab has been created yet for this position.
            if (mTabTexts == null) {
                return;
            }
            if (mTabTexts.get(position) == null) {
                return;
            }
            // The selected tab gets the larger selected text size and the highlight color; the
            // loop below gives every other position the normal size and color.
            mTabTexts.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources()
                    .getInteger(R.integer.main_column_text_size_select));
            mTabTexts.get(position).setTextColor(getActivity().getResources().getColor(R.color.red_reply));
            // The loop assumes the map's keys run from 0 to size - 1, as the tab provider fills
            // them.
            for (int j = 0; j < mTabTexts.size(); j++) {
                if (position != j) {
                    mTabTexts.get(j).setTextSize(TypedValue.COMPLEX_UNIT_SP, getActivity().getResources()
                            .getInteger(R.integer.main_column_text_size));
                    mTabTexts.get(j).setTextColor(getActivity().getResources().getColor(R.color.news_channel_normal_color_default));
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
    /**
     * Tab text views keyed by page position, filled by mProvider and read by mPageChangeListener.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<>();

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
        isNight = (boolean) SPUtils.get(getActivity(), "isNight", false);
        L.i(TAG, "onResume");
        // Posts the string event "close_button" on the default EventBus to any subscriber each
        // time the fragment resumes.
        EventBus.getDefault().post("close_button");
        loadData(Constant.ActionType.PULL_DOWN_TO_REFRESH);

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
        // Detaches the root view from its parent, if it has one.
        if (mRootView != null) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.getRefWatcher(getActivity()).watch(this);//监测泄露
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null
            // after detach; if that field is missing or cannot be set, the error is rethrown as a
            // RuntimeException and detach fails.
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
     * 更新导航条与栏目等的显示或隐藏
     *
     * @param isShow 是否显示
     */
    @Override
    public void updateTopBarStatus(boolean isShow) {
        // Does nothing before the fragment is attached or before the title bar exists; showing
        // also brings back the tab row that initTabLayout hides when at most one channel has a
        // page.
        if (this.getActivity() != null && mTitleBar != null) {

            if (isShow) {
                new_tab_linear.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.VISIBLE);
            } else {
                new_tab_linear.setVisibility(View.GONE);
                mTitleBar.setVisibility(View.GONE);
            }


        }
    }


    private void loadData(Constant.ActionType msg) {
    }

}
