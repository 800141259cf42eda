/*
 * Lets the user type a keyword, searches topics with a cloud request run on a background thread,
 * and shows the results in a pull-to-refresh list that loads more pages when pulled up. onCreate
 * reads the night-mode flag and calls initView, which wires up the search box, the clear and
 * cancel buttons, item clicks and pull-up loading. initData builds a request from keyWords and the
 * sort date of the last loaded item. mHandler takes message 4103, whose obj is that request, and
 * handleHotSearchContent then shows the no-network view, the empty-result view or the appended
 * list. keyWords and mAdapter are shared by these steps, so initView must run before any search
 * starts.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.NewsListAdapter;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchTopicListRequest;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.ylwr.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class TopicSearchActivity extends BaseCtrlActivity {

    private static final String TAG = "TopicSearchActivity";
    private EditText mSearchBox;
    private ImageView mDelete;
    private View mCancel;
    private ListView mListView;
    private View mEmptyView;
    private View mNoNetwork;
    private PullToRefreshListView mRefreshableView;
    private View mEmptyResult;

    private NewsListAdapter mAdapter;
    private String keyWords;

    private boolean isNight;
    private LinearLayout search_top_layout;
    private LinearLayout search_edit_layout;
    private View search_activity_top_line;
    private FrameLayout root_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        // Stored preference, read with a default of false when it was never saved.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        search_top_layout = findViewById(R.id.search_top_layout);
        search_edit_layout = findViewById(R.id.search_edit_layout);
        search_activity_top_line = findViewById(R.id.search_activity_top_line);
        root_view = findViewById(R.id.root_view);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mSearchBox = (EditText) findViewById(R.id.search_box);
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // keyWords is overwritten on every editor action, even when the action then fails,
                // so a later pull-up reuses whatever the box held at that moment.
                keyWords = mSearchBox.getEditableText().toString();
                if (keyWords == null || TextUtils.isEmpty(keyWords)) {
                    T.showShort(TopicSearchActivity.this, "搜索关键字不能为空", 2);
                    return false;
                }
                // Only the IME search action starts a query; other actions with text in the box
                // fall through and return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.closeKeybord(mSearchBox, TopicSearchActivity.this);
                    // Clearing first makes getCount zero, so initData sends a null sort date and
                    // asks for the first page instead of paging on from old results.
                    mAdapter.clear();
                    initData();
                    return true;
                }
                return false;
            }
        });
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The delete icon is visible only while the box holds text.
                if (charSequence.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        KeyBoardUtils.openKeybord(mSearchBox, this);
        mCancel = findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeybord(mSearchBox, TopicSearchActivity.this);
                finish();
            }
        });

        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyWord = mSearchBox.getEditableText().toString();
                if (keyWord != null && !TextUtils.isEmpty(keyWord)) {
                    // Setting empty text fires onTextChanged with length 0, which hides the delete
                    // icon.
                    mSearchBox.setText("");
                    if (null != mAdapter)
                        mAdapter.clear();
                    KeyBoardUtils.openKeybord(mSearchBox, TopicSearchActivity.this);
                }
            }
        });
        mRefreshableView = (PullToRefreshListView) findViewById(R.id.search_listview);
        // Only pull-from-end is enabled, so onPullDownToRefresh below never needs a body and a
        // pull always means load the next page.
        mRefreshableView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = mRefreshableView.getRefreshableView();
        mEmptyView = findViewById(R.id.empty_view);
        mNoNetwork = mEmptyView.findViewById(R.id.no_network);
        mEmptyResult = mEmptyView.findViewById(R.id.empty_result);

        TextView emptyText = mEmptyResult.findViewById(R.id.tip1);
        if (null != emptyText) {
            emptyText.setText("没有找到相关专题");
        }
        // Both child views start hidden, so an empty list shows only the bare empty container
        // until a response picks a state.
        mNoNetwork.setVisibility(View.GONE);
        mEmptyResult.setVisibility(View.GONE);
        mRefreshableView.setEmptyView(mEmptyView);
        mAdapter = new NewsListAdapter(this);
        mRefreshableView.setAdapter(mAdapter);
        mRefreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is used as the adapter index; ListView reports header rows with id -1, so the
                // check skips taps on headers.
                if (id >= 0) {
                    ContentDigestVo item = (ContentDigestVo) mAdapter.getItem((int) id);
                    IntentSelector.openActivity(TopicSearchActivity.this, item, 2);
                    // Marks the item as read in the newsRead preferences, keyed by its content id,
                    // and commit writes it synchronously.
                    AppContext.newsRead.edit().putBoolean(String.valueOf(item.getContentId()), true).commit();
                }
            }
        });
        mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (mAdapter == null)
                    return;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        mAdapter.setmSearchKeyWords(keyWords);
        // The loading dialog stays up until handleHotSearchContent dismisses it, whatever the
        // outcome.
        showLoadingDlg("正在加载...");
        mNoNetwork.setVisibility(View.GONE);
        mEmptyResult.setVisibility(View.GONE);

        // Page from the sort date of the last loaded item
        String sortDate = null;
        // With 20 items loaded, the last item's sort date, formatted as yyyy-MM-dd HH:mm:ss,
        // becomes the cursor for the next page of 20. With an empty adapter, or no date on the
        // last item, sortDate stays null and the first page is requested.
        if (mAdapter != null && mAdapter.getCount() != 0) {
            ContentDigestVo lastVo = (ContentDigestVo) mAdapter.getItem(mAdapter.getCount() - 1);
            if (lastVo != null && lastVo.getSortDate() != null) {
                sortDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastVo.getSortDate());
            }
        }

        MelrarioCloudSearchTopicListRequest request = new MelrarioCloudSearchTopicListRequest(keyWords, sortDate, 20);

        request.setHandler(mHandler);
        // The request runs off the UI thread and reports back through mHandler. mHandler is
        // created with the activity, so its messages are handled on the main thread, where
        // touching views is allowed.
        new Thread(request).start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyBoardUtils.closeKeybord(mSearchBox, this);
        // Dropping queued messages and nulling the handler stops a late result from updating views
        // after the activity is gone.
        if (mHandler != null) {
            mHandler.removeMessages(4103);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A 4103 message carries the finished request in msg.obj.
                case 4103: {
                    MelrarioCloudSearchTopicListRequest request = (MelrarioCloudSearchTopicListRequest) msg.obj;
                    handleHotSearchContent(request);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void handleHotSearchContent(MelrarioCloudSearchTopicListRequest request) {
        // The refresh spinner and loading dialog are stopped before any branch, so every outcome
        // ends both.
        mRefreshableView.onRefreshComplete();
        dismissLoadingDlg();
        // A missing or failed request shows the no-network view, even if earlier pages are still
        // in the list.
        if (request == null || !request.isOperationSuccess()) {
            mNoNetwork.setVisibility(View.VISIBLE);
            mEmptyResult.setVisibility(View.GONE);
            return;
        }
        List<ContentDigestVo> vos = request.getResult();
        // An empty result on the first page shows the empty-result view. An empty result on a
        // later page keeps the list and only shows a no-more toast.
        if (mAdapter.getCount() == 0 && (vos == null || vos.isEmpty())) {
            mNoNetwork.setVisibility(View.GONE);
            mEmptyResult.setVisibility(View.VISIBLE);
            mAdapter.clear();
            return;
        }
        if (vos == null || vos.isEmpty()) {
            T.showShort(AppContext.getInstance(), getString(R.string.no_more_news), 2);
            return;
        }

        // Taken before appending, this is the list index of the first new row. For example, with
        // 20 items and 1 header it is 21.
        int position = mAdapter.getCount() + mListView.getHeaderViewsCount();
        mAdapter.appendList(vos, true);
        View oldFirstItem = mListView.getChildAt(0);
        int height = 0;
        // Scrolls so the first new row sits at the list height minus half the height of the old
        // top child. For example, with a height of 1000 and a child of 200 the offset is 900,
        // which places the new rows at the bottom edge.
        if (null != mListView && null != oldFirstItem) {
            height = mListView.getHeight();
            height -= oldFirstItem.getHeight() / 2;
            mListView.setSelectionFromTop(position, height);
        }
    }


}
