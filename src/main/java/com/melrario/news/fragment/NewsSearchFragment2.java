/*
 * Runs a keyword search and shows the results in a pull-to-refresh list, with a tab strip that
 * picks the search type. Every search starts a MelrarioCloudSearchContentListRequest on a new
 * thread. The reply comes back through mHandler as message 4103, and only the newest request is
 * shown, via handleHotSearchContent. Paging is driven by a cursor: the sort date of the last item
 * already in the list. The tab strip gets its tab count from a ViewPager that has no visible
 * pages. Night styling is read from shared preferences when the view is built.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.SearchTypeVo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.activity.NewsSearchActivity1;
import com.melrario.news.adapter.NewsListAdapter;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchContentListRequest;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements NewsSearchStartListener so the hosting search activity can push a new keyword;
 * onSearchStart then clears the list and runs initData again.
 */
public class NewsSearchFragment2 extends Fragment implements NewsSearchActivity1.NewsSearchStartListener {

    /**
     * Bundle key that newInstance and onCreate use to pass the search keywords.
     */
    private static final String ARG_PARAM_SEARCH_KEY_WORDS = "KEY_WORDS";

    /**
     * Set from the arguments in onCreate and replaced in onSearchStart; every request and the
     * adapter use this value.
     */
    private String mKeyWords;


    private ListView mListView;

    private View mResultLayout;
    private TextView mResult;
    private View mNoNetwork;
    private View mEmptyResult;
    private View mEmptyView;

    private ViewPager mViewPager;

    private LinearLayout content_layout;

    private int mCurrentCount = 20;

    private PullToRefreshListView mRefreshableView;

    private NewsListAdapter mAdapter;

    private boolean isNight;

    private RelativeLayout no_network;

    private FrameLayout root_view;

    private RelativeLayout empty_result;

    /**
     * Either the shared MainTabNewsFragment.mSearchType list or the four defaults from
     * getNormalTypeList. A list index equals a tab position, and that is how a tab is turned into
     * a type id.
     */
    private List<SearchTypeVo> mTypeList;

    private SmartTabLayout smartTabLayout;

    /**
     * Filled by mProvider as tabs are created, keyed by tab position; onPageSelected restyles
     * these views.
     */
    private HashMap<Integer, TextView> mTabTexts = new HashMap<>();

    /**
     * w_screen is the screen width in pixels. tab_screen is the per-tab width when there are 1 to
     * 5 types, e.g. 1080 / 4 = 270.
     */
    private int w_screen, tab_screen;

    private View search2_top_line;

    private RelativeLayout search_result_rel;

    /**
     * The request started most recently. mHandler drops replies from any other request, so a slow
     * reply for an earlier tab or keyword cannot overwrite newer results.
     */
    private MelrarioCloudSearchContentListRequest mLatestRequest;


    /**
     * Stores the keywords in the arguments so they are read back in onCreate.
     */
    public static NewsSearchFragment2 newInstance(String keyWords) {
        NewsSearchFragment2 fragment = new NewsSearchFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_SEARCH_KEY_WORDS, keyWords);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsSearchFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mKeyWords stays null until onSearchStart sets it.
        if (getArguments() != null) {
            mKeyWords = getArguments().getString(ARG_PARAM_SEARCH_KEY_WORDS);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once per view creation and false by default; updateDayAndNight relies on it.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        ViewGroup mRoot = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_search2, container, false);
        initView(mRoot);
        search_result_rel = (RelativeLayout)mRoot.findViewById(R.id.search_result_rel);
        root_view = (FrameLayout) mRoot.findViewById(R.id.root_view);
        // These are the same views as mNoNetwork and mEmptyResult, cast here so their backgrounds
        // and images can be styled.
        no_network = ((RelativeLayout) mEmptyView.findViewById(R.id.no_network));
        empty_result = ((RelativeLayout) mEmptyView.findViewById(R.id.empty_result));
        content_layout = (LinearLayout) mRoot.findViewById(R.id.content_layout);
        search2_top_line = mRoot.findViewById(R.id.search2_top_line);
        smartTabLayout = (SmartTabLayout)mRoot.findViewById(R.id.viewpagertab);
        // Both calls need every view looked up above, so they must come after those lookups.
        initData();
        updateDayAndNight();
        return mRoot;
    }

    /**
     * Applies only the night look. The day look comes from the layout itself, and nothing here
     * switches back to it.
     */
    public void updateDayAndNight() {
        if(isNight){
            root_view.setBackgroundResource(R.color.coclor_f8f8f8_night);
            search_result_rel.setBackgroundResource(R.color.coclor_f8f8f8_night);
            no_network.setBackgroundResource(R.color.coclor_f8f8f8_night);
            ((ImageView)no_network.findViewById(R.id.img)).setImageResource(R.drawable.icon_no_night_wifi);
            empty_result.setBackgroundResource(R.color.coclor_f8f8f8_night);
            ((ImageView)empty_result.findViewById(R.id.img)).setImageResource(R.drawable.icon_no_night_result);
            mRefreshableView.getRefreshableView().setBackgroundResource(R.color.coclor_f8f8f8_night);
            mRefreshableView.setBackgroundResource(R.color.coclor_f8f8f8_night);
            content_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            mEmptyView.setBackgroundResource(R.color.coclor_f8f8f8_night);
            search2_top_line.setBackgroundResource(R.color.separator_line_color_night);
            mListView.setDivider(new ColorDrawable(0xff2b2d30));
            mListView.setDividerHeight(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows whenever the fragment resumes, for example after returning from an
        // article opened by a row click.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView(ViewGroup root) {
        mResultLayout = root.findViewById(R.id.search_result_layout);
        mResult = ((TextView) root.findViewById(R.id.search_result));
        mRefreshableView = ((PullToRefreshListView) root.findViewById(R.id.search_listview));
        // Only pull-up is used: onPullDownToRefresh is empty, and pull-up loads the next page.
        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = mRefreshableView.getRefreshableView();
        mEmptyView = root.findViewById(R.id.empty_view);
        mNoNetwork = mEmptyView.findViewById(R.id.no_network);
        mEmptyResult = mEmptyView.findViewById(R.id.empty_result);

        // The list shows mEmptyView while the adapter is empty. Which child is visible inside it
        // is set by the visibility of mNoNetwork and mEmptyResult.
        mRefreshableView.setEmptyView(mEmptyView);

        mAdapter = new NewsListAdapter(getActivity());
        mRefreshableView.setAdapter(mAdapter);
        mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids are skipped. Otherwise the id is used as the adapter position to
                // fetch the tapped item.
                if (id >= 0) {
                    ContentDigestVo vo = (ContentDigestVo) mAdapter.getItem((int) id);
                    IntentSelector.openActivity(NewsSearchFragment2.this.getActivity(),
                            vo, 2);

                    String key = String.valueOf(vo.getContentId());
                    // Records the item as read in AppContext.newsRead, keyed by its content id;
                    // commit writes synchronously.
                    AppContext.newsRead.edit().putBoolean(key, true).commit();
                }
            }
        });
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page when the user pulls up at the end of the list.
                if (mAdapter == null) {
                    return;
                }
                loadMore();
            }
        });
    }

    /**
     * Sets up the tabs and starts the first request. It runs on view creation and again on each
     * onSearchStart.
     */
    private void initData() {

        // 加载屏幕宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;


        // 搜索类型集合
        mTypeList = MainTabNewsFragment.mSearchType;

        if(mTypeList == null || mTypeList.size() == 0){

            // The shared type list is missing or empty, so four built-in types are used; this
            // guarantees the get(0) calls below have an element.
            getNormalTypeList();
        }

        int mTypeSize = mTypeList.size();


        // 进行搜索类型适配
        if((mTypeSize != 0) & (mTypeSize <= 5)){

            tab_screen = w_screen / mTypeSize;
        }


        // 适配关键词
        mAdapter.setmSearchKeyWords(mKeyWords);

        // 数据请求
        ((BaseCtrlActivity) getActivity()).showLoadingDlg("正在加载...");
        mNoNetwork.setVisibility(View.GONE);
        mEmptyResult.setVisibility(View.GONE);

        // Hides the result count until the first successful reply.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            mResultLayout.setVisibility(View.INVISIBLE);
        }

        // Paging cursor. It is null when the adapter is empty (as after onSearchStart), so the
        // search starts from the top; otherwise it is the last item's sort date, such as
        // "2020-01-31 08:05:00".
        String time = null;

        if (mAdapter != null && mAdapter.getCount() != 0) {
            ContentDigestVo vo = (ContentDigestVo) mAdapter.getItem(mAdapter.getCount() - 1);
            if (vo != null && vo.getSortDate() != null) {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(vo.getSortDate());
            }
        }

        smartTabLayout.setCustomTabView(mProvider);
        // This ViewPager is never added to the layout. It only gives SmartTabLayout a tab count
        // equal to mTypeList.size().
        mViewPager = new ViewPager(getActivity());

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mTypeList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return false;
            }
        });
        smartTabLayout.setViewPager(mViewPager);
        smartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // A tab click clears the list and searches the clicked type from the top (null
                // cursor). It also re-enables pull-up, which the empty-result state turns off.
                mAdapter.clear();
                ((BaseCtrlActivity) getActivity()).showLoadingDlg("正在加载...");
                MelrarioCloudSearchContentListRequest request = new MelrarioCloudSearchContentListRequest(mKeyWords,
                        null, 20,mTypeList.get(position).getId());
                mLatestRequest = request;
                mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                request.setHandler(mHandler);
                new Thread(request).start();
            }
        });
        smartTabLayout.setOnPageChangeListener(mPageChangeListener);



        // search列表页面初始化
        mPageChangeListener.onPageSelected(0);


        // The first search always uses the type at index 0, with the cursor computed above.
        MelrarioCloudSearchContentListRequest request = new MelrarioCloudSearchContentListRequest(mKeyWords,time, 20,mTypeList.get(0).getId());
        mLatestRequest = request;
       
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    /**
     * Requests the next 20 items of the current tab's type, starting after the last item's sort
     * date.
     */
    private void loadMore() {
        String time = null;
        // Returns early if initData has not yet set up the types and the pager.
        if(mTypeList == null || mViewPager == null){
            return;
        }
        if (mAdapter != null && mAdapter.getCount() != 0) {
            ContentDigestVo vo = (ContentDigestVo) mAdapter.getItem(mAdapter.getCount() - 1);
            if (vo != null && vo.getSortDate() != null) {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(vo.getSortDate());
            }
        }

        // The type comes from mViewPager's current item, not from the tab that was last clicked.
        MelrarioCloudSearchContentListRequest request = new MelrarioCloudSearchContentListRequest(mKeyWords,time, 20,mTypeList.get(mViewPager.getCurrentItem()).getId());
        mLatestRequest = request;
        request.setHandler(mHandler);
        new Thread(request).start();
    }

    // onViewPager监听事件
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A position whose tab view has not been created yet is ignored.
            if(mTabTexts == null){
                return;
            }
            if(mTabTexts.get(position) == null){
                return;
            }

            ((TextView) mTabTexts.get(position)).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView)mTabTexts.get(position)).setTextColor(getResources().getColor(R.color.red_reply));
            ((TextView) mTabTexts.get(position)).postInvalidate();

            // Assumes the keys run 0..size-1. Every other tab is reset to regular weight and grey.
            for (int i = 0; i < mTabTexts.size(); i++) {
                if (position != i) {
                    ((TextView) mTabTexts.get(i)).setTypeface(Typeface.DEFAULT);
                    ((TextView)mTabTexts.get(i)).setTextColor(0xff545454);
                    ((TextView) mTabTexts.get(i)).postInvalidate();
                }
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // TAB额外配置
    SmartTabLayout.TabProvider mProvider = new SmartTabLayout.TabProvider() {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            TextView inflate = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.main_news_tab_item_text, null);
            // Guards against a position beyond the type list; such a tab stays unlabelled.
            if (mTypeList != null && mTypeList.size() > position) {
                inflate.setText(mTypeList.get(position).getTypeName());
            }

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            // With 5 or fewer types, each tab takes an equal share of the screen width. With more,
            // tabs wrap their text and get 5 dp margins on each side.
            if (mTypeList != null && mTypeList.size() <= 5) {
                linearParams.width = tab_screen;
                inflate.setLayoutParams(linearParams);
            } else {
                int px = DensityUtils.dp2px(getActivity(), 5);
                linearParams.setMargins(px,0,px, 0);
                inflate.setLayoutParams(linearParams);
            }
            mTabTexts.put(position, inflate);

            return inflate;
        }
    };




    // 标准类型集合
    private void getNormalTypeList() {
        List<SearchTypeVo> list = new ArrayList<>();
        SearchTypeVo vo1 = new SearchTypeVo();
        vo1.setTypeName("全部");
        vo1.setId(1);
        vo1.setSort(1);

        SearchTypeVo vo2 = new SearchTypeVo();
        vo2.setTypeName("新闻");
        vo2.setId(2);
        vo2.setSort(2);

        SearchTypeVo vo3 = new SearchTypeVo();
        vo3.setTypeName("视频");
        vo3.setId(3);
        vo3.setSort(3);

        SearchTypeVo vo4 = new SearchTypeVo();
        vo4.setTypeName("以澧为荣号");
        vo4.setId(4);
        vo4.setSort(4);

        list.add(vo1);
        list.add(vo2);
        list.add(vo3);
        list.add(vo4);
        mTypeList = list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Applies a reply in one of four ways: empty result, appended page, no-more toast, or network
     * failure. The loading dialog is dismissed only while the activity is alive.
     */
    private void handleHotSearchContent(MelrarioCloudSearchContentListRequest request) {
        // Ends the pull-up indicator before the activity check, so it stops even when the rest is
        // skipped.
        mRefreshableView.onRefreshComplete();
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((BaseCtrlActivity) activity).dismissLoadingDlg();
            if (request != null && request.isOperationSuccess()) {
                List<ContentDigestVo> list = request.getResult();
                // The empty-result state needs both an empty adapter and an empty reply. It also
                // turns off pulling, which stays off until onSearchStart or a tab click sets
                // PULL_FROM_END again.
                if (mAdapter.getCount() == 0 && (list == null || list.isEmpty())) {
                    mResultLayout.setVisibility(View.GONE);
                    mNoNetwork.setVisibility(View.GONE);
                    mEmptyResult.setVisibility(View.VISIBLE);
                    mAdapter.clear();
                    mRefreshableView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else if (list != null && !list.isEmpty()) {
                    // For example, a total of 35 gives "35个结果", with the first two characters in
                    // red.
                    Integer count = request.getTotalCount();
                    if (count != null) {
                        int countLength = count.toString().length();
                        SpannableStringBuilder spannable = new SpannableStringBuilder(count.toString() + "个结果");
                        spannable.setSpan(new ForegroundColorSpan(0xffee191a), 0, countLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        mResult.setText(spannable);
                    }
                    mResultLayout.setVisibility(View.VISIBLE);
                    // Position of the first new row, counting header views; for example, 20
                    // existing rows plus 1 header gives 21.
                    int index = mAdapter.getCount() + mListView.getHeaderViewsCount();
                    mAdapter.appendList(list, true);
                    View view1 = mListView.getChildAt(0);
                    if(mListView != null && view1 != null){

                        int listViewHeight = mListView.getHeight();
                        int childHeight = view1.getHeight();
                        // Places the first new row near the bottom of the list. With list height
                        // 1000 and row height 200, y = 900, so that row's top sits 900 px below
                        // the list's top.
                        int y = listViewHeight - childHeight/2 ;
                        mListView.setSelectionFromTop(index, y);
                    }
                } else {
                    T.showShort(AppContext.getInstance(),
                            getString(R.string.no_more_news), 2);
                }
            } else {
                // A failed or null request shows the no-network view and hides the result count;
                // rows already loaded stay in the adapter.
                mResultLayout.setVisibility(View.GONE);
                mNoNetwork.setVisibility(View.VISIBLE);
                mEmptyResult.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none is handled after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(4103);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Receives request replies on the looper of the thread that created the fragment, so the view
     * updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = NewsSearchFragment2.this.getActivity();
            // Ignores replies once the fragment is detached or its activity is finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 4103:
                    MelrarioCloudSearchContentListRequest request = (MelrarioCloudSearchContentListRequest) msg.obj;
                    // Only the reply to the newest request reaches handleHotSearchContent.
                    if (request == mLatestRequest) {
                        handleHotSearchContent(request);
                    }
                    break;
            }
        }
    };

    @Override
    public void onSearchStart(String keyWords) {
        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mKeyWords = keyWords;
        mCurrentCount = 20;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        initData();
    }
}
