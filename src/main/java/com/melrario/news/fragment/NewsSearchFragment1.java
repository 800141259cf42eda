/*
 * Shows the search screen's saved history and a cloud of hot keywords, handing every tap back to
 * the host activity. The host must implement NewsSearchKeyWordsListener, which onAttach enforces.
 * That listener supplies history keywords, saves a chosen keyword with a flag that separates hot
 * words from history, and clears history. onCreateView builds history rows at once, starts a
 * hot-word request on a new thread and shows the host's loading dialog. The reply reaches
 * mHandler, which dismisses the dialog and fills the flow layout, and history is rebuilt whenever
 * the fragment is shown again.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.site.SiteSearchHot;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceSearchHotRequest;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.FlowLayout;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
 * 新闻检索
 */
public class NewsSearchFragment1 extends Fragment {

    private TextView mClearHistory;
    private NewsSearchKeyWordsListener mListener;
    private LayoutInflater mInflater;
    private LinearLayout mSearchHistory;
    private FlowLayout mHotSearch;
    private View mDescription;
    private boolean isNight;
    /**
     * Drops replies once the activity is gone or finishing. Only message 4118 is routed, and it
     * carries the request object in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 4118:
                    MelrarioCloudServiceSearchHotRequest request = (MelrarioCloudServiceSearchHotRequest) msg.obj;
                    handleHotSearch(request);
                    break;
            }
        }
    };
    private LinearLayout content_layout;
    private View search_hot_line;

    public static NewsSearchFragment1 newInstance() {
        NewsSearchFragment1 fragment = new NewsSearchFragment1();
        return fragment;
    }

    public NewsSearchFragment1() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        // Night flag read from shared preferences through the application context.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
        View view = mInflater.inflate(R.layout.fragment_news_search1, container, false);
        initView(view);
        // Looked up outside initView but before updateDayAndNight, which needs both views.
        content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
        search_hot_line = view.findViewById(R.id.search_hot_line);

        initData();
        updateDayAndNight();

        return view;
    }

    /**
     * Only switches to night resources; in day mode the styling is whatever the layout declares.
     */
    public void updateDayAndNight(){
        if (isNight) {
            search_hot_line.setBackgroundResource(R.color.coclor_dddddd_night);
            content_layout.setBackgroundResource(R.color.coclor_f8f8f8_night);
            mClearHistory.setBackgroundResource(R.drawable.bg_news_search_clear_history_fff_night);
        }
    }

    private void initView(View view) {
        mSearchHistory = (LinearLayout) view.findViewById(R.id.search_history);
        mClearHistory = (TextView) view.findViewById(R.id.clear_history);
        mClearHistory.setVisibility(View.GONE);
        // Removes the rows on screen and in the host's storage, then hides the button.
        mClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchHistory.removeAllViews();
                mListener.clearSearchHistory();
                mClearHistory.setVisibility(View.GONE);
            }
        });

        mHotSearch = (FlowLayout) view.findViewById(R.id.hot_search);
        mHotSearch.removeAllViews();
        mDescription = view.findViewById(R.id.description);
        mDescription.setVisibility(View.GONE);
    }

    private void initData() {
        initSearchHistory();
        // 热门搜索
        MelrarioCloudServiceSearchHotRequest hotRequest = new MelrarioCloudServiceSearchHotRequest(10);
        hotRequest.setHandler(mHandler);
        new Thread(hotRequest).start();
        ((BaseCtrlActivity) getActivity()).showLoadingDlg("正在加载...");
    }


    /**
     * Rebuilds the rows from scratch on each call. Each row's tag holds its keyword for the click
     * listener to read back, and the clear button is visible only when history exists.
     */
    private void initSearchHistory() {
        mSearchHistory.removeAllViews();
        List<String> history = mListener.getSearchKeyWords();
        if (history != null && !history.isEmpty()) {
            View itemView;
            TextView labelText;
            for (String label : history) {
                itemView = mInflater.inflate(R.layout.item_news_search_history, mSearchHistory, false);
                labelText = (TextView) itemView.findViewById(R.id.search_label);
                View line = itemView.findViewById(R.id.search_history_line1);
                if(isNight){
                    itemView.setBackgroundResource(R.drawable.bg_news_search_history_night);
                    labelText.setTextColor(0xff898989);
                    labelText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_night_history),null,null,null);
                    line.setBackgroundResource(R.color.separator_line_color_night);

                }
                labelText.setText(label);
                itemView.setTag(label);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String label = (String) v.getTag();
                        if (label != null && !TextUtils.isEmpty(label)) {
                            // false marks a history keyword rather than a hot word.
                            mListener.onSaveSearchKeyWords(label, false);
                        }
                    }
                });
                mSearchHistory.addView(itemView);
            }
            mClearHistory.setVisibility(View.VISIBLE);
        } else {
            mClearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 历史搜索
            initSearchHistory();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here with a message naming the
            // activity.
            mListener = (NewsSearchKeyWordsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NewsSearchKeyWordsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the history and hot-word click handlers need an attached host.
        mListener = null;
    }

    public interface NewsSearchKeyWordsListener {
        public List<String> getSearchKeyWords();

        public void onSaveSearchKeyWords(String keyWords, boolean isHotWord);

        void clearSearchHistory();
    }

    // 处理搜索热门
    private void handleHotSearch(MelrarioCloudServiceSearchHotRequest request) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ((BaseCtrlActivity) activity).dismissLoadingDlg();
        if (mHotSearch == null || request == null || !request.isOperationSuccess()) {
            return;
        }
        mHotSearch.removeAllViews();
        List<SiteSearchHot> hotWords = request.getResult();
        if (hotWords != null && !hotWords.isEmpty()) {
            mDescription.setVisibility(View.VISIBLE);
            TextView labelText;
            for (SiteSearchHot hotWord : hotWords) {
                labelText = (TextView) mInflater.inflate(R.layout.item_news_search_text, mHotSearch, false);
                if(isNight){
                    labelText.setBackgroundResource(R.drawable.bg_news_search_clear_history_night);
                    labelText.setTextColor(0xff898989);
                }
                labelText.setText(hotWord.getHotWords());
                labelText.setTag(hotWord.getHotWords());

                labelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the "news_search_hot" analytics event before passing the tapped
                        // word on.
                        MobclickAgent.onEvent(getActivity(), "news_search_hot");
                        String label = (String) v.getTag();
                        // true marks this keyword as a hot word.
                        mListener.onSaveSearchKeyWords(label, true);
                    }
                });
                mHotSearch.addView(labelText);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            mHandler.removeMessages(4165);
            // Clears every queued message and callback, then drops the field, so no later dispatch
            // runs through this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

}
