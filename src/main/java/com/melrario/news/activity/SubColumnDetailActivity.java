/*
 * Shows one sub-column: a header image, an optional grid of category buttons, and a
 * pull-to-refresh list of news digests grouped under category rows. Loading starts in initData;
 * each request runs on a new thread and reports back through mHandler, which routes it to
 * handleSubColumnDetail for a full load or to handleLoadMore for older items. A full load rebuilds
 * the adapter, the category-to-position map and the button grid. The buttons' view ids are
 * category indexes, which onClick turns back into list positions through that map. Pull-up paging
 * is enabled only when the sub-column has exactly one category.
 */
package com.melrario.news.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ChannelMapInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.TopicInfoVo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.SubColumnDetailAdapter;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryIndexListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryListByPidRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.DateTimeUtils;
import com.melrario.news.support.utils.DensityUtils;
import com.melrario.news.support.utils.ImageUrlUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.ylwr.R;
import com.squareup.picasso.Callback;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubColumnDetailActivity extends BaseNewsActivity implements View.OnClickListener {

    private static final String TAG = "SubColumnDetailActivity";

    /**
     * Intent extra key for the title text, read in initData.
     */
    public static final String SUBCOLUMN_NAME = "subcolumn_name";

    private PtrClockHeader mPtrClockHeader;

    private ImageView mHeaderImg;
    private LinearLayout mHeaderPicker = null;
    /**
     * Maps a category's index in the sub-column's category list to the adapter position of its
     * Category row; filled during a full load and read by onClick.
     */
    private SparseArray<Integer> mCategoryId2Pos = new SparseArray<Integer>();
    private SubColumnDetailAdapter mAdapter;

    private View topic_mask_img;
    private View topic_detail_frame;
    private View news_title_bar_mask;
    private LinearLayout root_view;
    /**
     * Raw id from the "news_detail" extra; loadData parses it with Integer.valueOf, so a null or
     * non-numeric value throws there.
     */
    private String mSubColumnId;
    /**
     * Set only when the sub-column has a single category; it is the column queried when paging
     * older items.
     */
    private String mCategoryColumnId;
    private PullToRefreshListView mRefreshableListView;
    private ListView mListView;
    private ChannelMapInfoVo mSubColumn;

    /**
     * Stamped when a pull-down starts; -1 means no pull-down has happened yet.
     */
    private long mRefreshStartTime = -1l;

    private boolean isNight;

    /**
     * Receives request results posted by the worker threads and dispatches on msg.what to the
     * matching handler method, so list and view updates happen on the thread that created this
     * Handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SUB_COLUMN_DETAIL:
                    handleSubColumnDetail((MelrarioCloudQueryListByPidRequest) msg.obj);
                    break;
                case UPDATE_MORE_DETAIL_LIST:
                    handleLoadMore((MelrarioCloudQueryIndexListRequest) msg.obj);
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Order matters: initView must run before initData, because initData writes to mTitle, which
     * initTitleBar finds. initContentListView, called from initView, creates mRefreshableListView,
     * which both initPtrClockHeader and updateDayAndNight use. initPtrClockHeader runs after
     * initData has started the first request; handleSubColumnDetail, which uses the clock header,
     * only runs once mHandler delivers the result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_sub_details);
        UIHelper.initWindowByDrawble(this);
        isNight = (Boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        root_view = (LinearLayout) findViewById(R.id.root_view);
        initView();
        topic_detail_frame = findViewById(R.id.topic_detail_frame);
        news_title_bar_mask = findViewById(R.id.news_title_bar_mask);
        initData();
        initPtrClockHeader();
        updateDayAndNight();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDayAndNight() {
        super.updateDayAndNight();
        if (isNight) {
            root_view.setBackgroundResource(R.color.white_night);
            topic_detail_frame.setBackgroundResource(R.drawable.bg_fragment_news_night);
            news_title_bar_mask.setBackgroundResource(R.color.separator_line_color_night);
            mRefreshableListView.getRefreshableView().setBackgroundResource(R.color.white_night);
        } else {
            topic_detail_frame.setBackgroundResource(R.color.news_digest_background_color);
        }
    }

    private void initPtrClockHeader() {
        mPtrClockHeader = (PtrClockHeader) findViewById(R.id.ptr_clock_header);
        // Restores the stored refresh time under a key built from the sub-column id; -1 is passed
        // as the time.
        if (null != mSubColumnId) {
            mPtrClockHeader.setLastUpdateTime("subColumnId:" + mSubColumnId, -1);
        }

        // Lets the clock header follow the list's pull gestures.
        mRefreshableListView.setPullListener(mPtrClockHeader);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title view is looked up by an id from the com.ms.banner resource package.
        mTitle = (TextView) findViewById(com.ms.banner.R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        if (isNight) {
            mTitle.setTextColor(0xFF898989);
        }
    }

    @SuppressWarnings("deprecation")
    private void initContentListView() {
        mRefreshableListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        // Starts with pull-down only; handleSubColumnDetail switches to BOTH when there is a
        // single category.
        mRefreshableListView.setMode(Mode.PULL_FROM_START);
        mRefreshableListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mRefreshStartTime = System.currentTimeMillis();
                loadData("new");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData("old");
            }
        });

        // The first header view holds the top image and its mask; the second, added after it,
        // holds the category picker. Both shift adapter positions by getHeaderViewsCount().
        View header = LayoutInflater.from(this).inflate(R.layout.item_img, null);
        mHeaderImg = (ImageView) header.findViewById(R.id.header_img);
        topic_mask_img = header.findViewById(R.id.topic_mask_img);
        if (isNight) {
            topic_mask_img.setBackgroundResource(R.color.mask_view_coclor_night);
        }

        mListView = mRefreshableListView.getRefreshableView();
        mListView.addHeaderView(header);

        View pickerHeader = LayoutInflater.from(this).inflate(R.layout.topic_head_banner, null);
        mHeaderPicker = (LinearLayout) pickerHeader.findViewById(R.id.head_picker);
        if (isNight) {
            mHeaderPicker.setBackgroundResource(R.color.coclor_f8f8f8_night);
            mHeaderImg.setBackgroundResource(R.drawable.image_holder_vision_background_night);
        } else {
            mHeaderImg.setBackgroundResource(R.drawable.image_holder_vision_background);
        }
        mListView.addHeaderView(pickerHeader);
        mRefreshableListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows report a negative id and are ignored; otherwise the id is used
                // directly as an index into mAdapter.
                if (id < 0) {
                    return;
                }
                Object info = mAdapter.getItem((int) id);
                if (info instanceof ContentDigestVo) {
                    // 正文阅读
                    IntentSelector.openActivity(SubColumnDetailActivity.this, (ContentDigestVo) info, 2);
                    ContentDigestVo digest = (ContentDigestVo) info;
                    // Records the article as read in AppContext.newsRead, keyed by its content id.
                    AppContext.newsRead.edit().putBoolean(String.valueOf(digest.getContentId()), true).commit();
                } else if (info instanceof Category) {
                    Category category = (Category) mAdapter.getItem((int) id);
                    // A category row with fewer than five news items does not open; for example, a
                    // row with mCount 3 returns here and a row with mCount 5 opens the category
                    // page.
                    if (category.mCount < 5) {
                        return;
                    }

                    if (null != mSubColumn && null != category) {
                        TopicInfoVo subColumnInfo = new TopicInfoVo();
                        subColumnInfo.setTopicId(mSubColumn.getChannelId());
                        subColumnInfo.setTopicName(mSubColumn.getChannelName());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news_detail", subColumnInfo);
                        bundle.putString("topic_category_name", category.mTitle);
                        bundle.putString("topic_category_id", category.mCategoryId);
                        bundle.putInt("data_source", 1);
                        IntentSelector.openActivity(SubColumnDetailActivity.this, TopicCategoryDetailActivity.class,
                                bundle, 0, 2);
                    } else {
                        T.showShort(SubColumnDetailActivity.this, "数据异常", 2);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * "new" reloads the whole sub-column by its id. "old" pages older items of the single
     * category, starting from the sort date of the last row. Each request runs on its own thread
     * and answers through mHandler.
     */
    private void loadData(String operation) {
        if ("new".equals(operation)) {
            MelrarioCloudQueryListByPidRequest request = new MelrarioCloudQueryListByPidRequest(
                    Integer.valueOf(mSubColumnId), "new");
            request.setHandler(mHandler);
            new Thread(request).start();

        } else if ("old".equals(operation)) {
            // Nothing to page from when the list is empty.
            if (mAdapter.getCount() <= 0) {
                return;
            }

            String last = null;
            // The last row is cast to ContentDigestVo. Paging is only enabled for a single
            // category, where the list holds digests and no Category rows.
            ContentDigestVo news = (ContentDigestVo) mAdapter.getItem(mAdapter.getCount() - 1);
            // With no sort date, last stays null and the request is sent without a start time.
            if (news != null && news.getSortDate() != null) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date lastDate = news.getSortDate();
                last = sf.format(lastDate);
            }

            // Asks for 20 items in the single category column, older than the formatted date.
            MelrarioCloudQueryIndexListRequest request = new MelrarioCloudQueryIndexListRequest(mCategoryColumnId, null,
                    last, 20);
            request.setHandler(mHandler);
            new Thread(request).start();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        View titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            AppUtils.setViewHeight(titleBar, this);
        }
        initTitleBar();
        initContentListView();

        // On a load-error retry, the default background is restored and initData runs again, which
        // re-reads the intent and reloads "new".
        setOnLoadDataErrorListener(new OnLoadDataErrorListener() {
            @Override
            public void onError() {
                showContent(BackGroundType.DEFAULT);
                initData();
            }
        });
    }

    /**
     * The empty body means nothing from the base implementation runs here.
     */
    @Override
    protected void initFinishGesture() {

    }

    /**
     * Called from onCreate and again from the error-retry listener; each call sends a new "new"
     * request.
     */
    @Override
    protected void initData() {
        super.initData();
        mSubColumnId = getIntent().getStringExtra("news_detail");
        String title = getIntent().getStringExtra(SUBCOLUMN_NAME);
        if (title != null) {
            mTitle.setText(title);
        }
        loadData("new");
    }

    /**
     * Handles a page of older items. Failure shows the error background, and an empty page shows a
     * "no more news" toast without touching the list.
     */
    private void handleLoadMore(MelrarioCloudQueryIndexListRequest request) {
        mRefreshableListView.onRefreshComplete();
        if (!request.isOperationSuccess()) {
            showContent(BackGroundType.DEFAULT_ERROR);
        } else {
            List<ContentDigestVo> moreItems = request.getDigestListResponse();
            if (moreItems == null || moreItems.isEmpty()) {
                T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
                return;
            }

            List<Object> items = new ArrayList<Object>(moreItems.size());
            items.addAll(moreItems);
            // Computed before appending, so it is the list position of the first new row, counting
            // the header views.
            int lastPosition = mAdapter.getCount() + mListView.getHeaderViewsCount();
            mAdapter.appendDataList(items, true);
            View row = mListView.getChildAt(0);
            if (null != mListView && null != row) {
                // Places that first new row so only about half of it shows at the bottom edge; for
                // example, a list 1000 px tall with 200 px rows gives an offset of 900.
                int offset = mListView.getHeight() - (row.getHeight() / 2);
                mListView.setSelectionFromTop(lastPosition, offset);
            }
        }
    }

    /**
     * Handles the full-load result. Failure or a missing sub-column shows the error background.
     * Only a "new" result rebuilds the screen; any other operation type goes straight to showing
     * the content.
     */
    private void handleSubColumnDetail(MelrarioCloudQueryListByPidRequest request) {
        mRefreshableListView.onRefreshComplete();
        if (!request.isOperationSuccess()) {
            L.e(TAG, "获取子栏目详情失败, id: " + mSubColumnId);
            showContent(BackGroundType.DEFAULT_ERROR);
            return;
        }

        mSubColumn = request.getSubColumnInfo();
        if (mSubColumn == null) {
            showContent(BackGroundType.DEFAULT_ERROR);
            return;
        }

        String operation = request.getOperationType();
        if ("new".equals(operation)) {
            // Stores the refresh time in the clock header and updates the pull-down label.
            mPtrClockHeader.setLastUpdateTime("subColumnId:" + mSubColumnId, System.currentTimeMillis());
            mRefreshableListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(DateTimeUtils.getRefreshTime());
            mCategoryId2Pos.clear();
            String topImgUrl = mSubColumn.getTopImgUrl();
            if (topImgUrl != null && !TextUtils.isEmpty(topImgUrl)) {
                final String finalImgURL = ImageUrlUtils.getValidImageUrl(topImgUrl);
                String imgUrlInCookie = AppContext.getInstance().imageSmallCookie.getString(finalImgURL, "");
                // When images are turned off and this URL has never loaded before (no entry in
                // imageSmallCookie), a placeholder is shown instead of downloading. Once an image
                // has loaded, it is shown even with images turned off.
                if (!AppUtils.isShowImg(SubColumnDetailActivity.this) && imgUrlInCookie.equals("")) {
                    mHeaderImg.setImageResource(AppUtils.getImageForbg_moment_medium());
                } else {
                    PicassoUtils.loadImage(this, mHeaderImg, finalImgURL, AppUtils.getImageForbg_moment_medium(),
                            AppUtils.getImageForbg_moment_medium(), new Callback() {

                                @Override
                                public void onSuccess() {
                                    // 记录已加载过的图片地址
                                    SharedPreferences.Editor edit = AppContext.getInstance().imageSmallCookie.edit();
                                    edit.putString(finalImgURL, finalImgURL).commit();
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            } else {
                // Without a top image, both the image and its parent are hidden; the cast requires
                // that parent to be a RelativeLayout.
                mHeaderImg.setVisibility(View.GONE);
                RelativeLayout parent = (RelativeLayout) mHeaderImg.getParent();
                parent.setVisibility(View.GONE);
            }

            List<Object> data = new ArrayList<Object>();
            List<ChannelInfoVo> categoryList = mSubColumn.getListChannelInfoVo();
            // A sub-column with no categories is treated as an error and keeps the old adapter.
            if (categoryList == null || categoryList.isEmpty()) {
                showContent(BackGroundType.DEFAULT_ERROR);
                return;
            } else {
                // With several categories, each Category row is followed by its own news. For
                // example, with A holding 2 news and B holding 3, A sits at 0, its news at 1–2,
                // and B at 3, so the map holds 0→0 and 1→3, and B's description reads "2/2".
                if (categoryList.size() > 1) {
                    int totalCategory = categoryList.size();
                    int pageNo = 1;
                    for (int i = 0; i < categoryList.size(); ++i) {
                        ChannelInfoVo curCategory = categoryList.get(i);
                        Category category = new Category();
                        category.mTitle = curCategory.getChannelName();
                        category.mDescription = (pageNo++) + "/" + totalCategory;
                        category.mCategoryId = Integer.valueOf(curCategory.getChannelId()).toString();
                        data.add(category);
                        // pageNo has already been advanced, so pageNo - 2 equals the loop index i,
                        // the same number createHeaderBanner gives the button.
                        mCategoryId2Pos.put(pageNo - 2, data.size() - 1);
                        List<ContentDigestVo> newsList = request.getCategoryNewsList(curCategory.getChannelName());
                        if (null != newsList) {
                            // mCount stays 0 when a category has no news list, which blocks
                            // opening it from the list.
                            category.mCount = newsList.size();
                            data.addAll(newsList);
                        }
                    }
                    createHeaderBanner(categoryList);
                } else {
                    // A single category shows its news with no Category row and hides the picker.
                    List<ContentDigestVo> newsList = request.getCategoryNewsList(categoryList.get(0).getChannelName());
                    if (null != newsList) {
                        data.addAll(newsList);
                    }
                    mHeaderPicker.setVisibility(View.GONE);
                }
            }

            // Type 4 for several categories, 3 for a single one. Only the single-category case
            // stores mCategoryColumnId and allows pull-up paging.
            int type = 1;
            if (categoryList.size() > 1) {
                type = 4;
                mRefreshableListView.setMode(Mode.PULL_FROM_START);
            } else if (!categoryList.isEmpty()) {
                type = 3;
                mCategoryColumnId = Integer.valueOf(categoryList.get(0).getChannelId()).toString();
                mRefreshableListView.setMode(Mode.BOTH);
            }

            // A new adapter replaces the old one on every full load, so a pull-down refresh
            // replaces the list rather than adding to it.
            mAdapter = new SubColumnDetailAdapter(this, type);
            mRefreshableListView.setAdapter(mAdapter);
            mAdapter.appendDataList(data, true);
        }

        showContent(BackGroundType.CONTENT);
    }

    /**
     * Lays out one button per category in rows of equal-width cells. Each button's id is its
     * category index, and this activity handles its clicks.
     */
    public void createHeaderBanner(List<ChannelInfoVo> mCategoryList) {
        if (mCategoryList == null || mCategoryList.isEmpty()) {
            return;
        }

        mHeaderPicker.removeAllViews();
        int count = mCategoryList.size();
        // Starts at four columns, capped at the category count.
        int COLUMNS = 4;
        if (count < COLUMNS) {
            COLUMNS = count;
        }

        // 栏目名较长时减少每行的列数
        int length = 0;
        // A name 5–6 characters long caps the grid at three columns; a name of 7 or more caps it
        // at two and ends the scan, since no later name can lower it further.
        for (int i = 0; i < count; ++i) {
            length = mCategoryList.get(i).getChannelName().length();
            if (length > 4 && length < 7) {
                if (COLUMNS >= 3) {
                    COLUMNS = 3;
                }
                continue;
            }

            if (length >= 7) {
                if (COLUMNS >= 2) {
                    COLUMNS = 2;
                }
                break;
            }
        }

        // Rounds up, so for example 5 categories in 3 columns give 2 rows.
        int rows = count / COLUMNS;
        if (count % COLUMNS > 0) {
            rows++;
        }

        for (int i = 0; i < rows; i++) {
            // 整行的容器
            LinearLayout rowlayout = new LinearLayout(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Every row after the first gets a 10 dp gap above it.
            if (i > 0) {
                layoutParams.topMargin = DensityUtils.dp2px(this, 10);
            }
            rowlayout.setLayoutParams(layoutParams);

            // The last row may be short; end is clamped to the list size.
            int end = i * COLUMNS + COLUMNS;
            if (end > mCategoryList.size()) {
                end = mCategoryList.size();
            }

            List<ChannelInfoVo> showToadyColumList = mCategoryList.subList(i * COLUMNS, end);

            for (int j = 0; j < showToadyColumList.size(); j++) {
                TextView text = (TextView) LayoutInflater.from(this).inflate(R.layout.item_topic_picker, null);

                // 跟随日夜间模式获取背景中色
                if (isNight) {
                    text.setBackgroundResource(R.drawable.topic_picker_item_bg_night);
                    text.setTextColor(0xFF898989);
                }
                LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                if (j > 0) {
                    lp.leftMargin = DensityUtils.dp2px(this,
                            getResources().getInteger(R.integer.topic_margin_left_size));
                }
                text.setLayoutParams(lp);
                // The id i * COLUMNS + j equals the category's index in mCategoryList, which is
                // the key onClick looks up in mCategoryId2Pos.
                text.setId(i * COLUMNS + j);
                text.setText(showToadyColumList.get(j).getChannelName());
                text.setOnClickListener(this);
                rowlayout.addView(text);
            }
            // Pads a short last row with empty weighted cells so its buttons keep the same width
            // as those in full rows; for example, 5 categories in 3 columns add one filler to the
            // second row.
            if (showToadyColumList.size() < COLUMNS) {
                for (int j = showToadyColumList.size(); j < COLUMNS; ++j) {
                    LinearLayout extra = new LinearLayout(this);
                    LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    lp.weight = 1;
                    lp.leftMargin = DensityUtils.dp2px(this,
                            getResources().getInteger(R.integer.topic_margin_left_size));
                    extra.setLayoutParams(lp);
                    rowlayout.addView(extra);
                }
            }

            mHeaderPicker.addView(rowlayout);
        }
        mHeaderPicker.setVisibility(View.VISIBLE);
    }

    /**
     * A list row that heads a category's news. mCount is the number of news items under it and
     * gates the tap in onItemClick.
     */
    public class Category implements Serializable {
        private static final long serialVersionUID = 1L;
        public String mTitle;
        public String mDescription;
        public String mCategoryId;
        public int mCount;
    }

    /**
     * Message codes posted back to mHandler by the two request types.
     */
    private static final int UPDATE_MORE_DETAIL_LIST = 0x1002;
    private static final int UPDATE_SUB_COLUMN_DETAIL = 0x1003;

    /**
     * Adds a slide-out animation to every finish, including the one after invalid data in
     * onItemClick.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        Integer pos = mCategoryId2Pos.get(v.getId());
        if (pos != null) {
            mListView.setSelection(pos + mListView.getHeaderViewsCount());
        } else {
            L.e("can't find the position with category id: " + v.getId());
        }
    }
}
