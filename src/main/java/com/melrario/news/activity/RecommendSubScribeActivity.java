/*
 * Shows recommended subscription channels grouped by category, lets the user search channels by
 * keyword, and subscribes or unsubscribes a channel from either list. onCreate builds the views,
 * then initData starts the category request on a background thread. Every request reports back
 * through nHandler, keyed by msg.what. A category result fills the left list and then asks for
 * page 1 of channels in the selected category (dictionary). The browse and search lists each keep
 * their own page counter, which the request builders and the handler share. When the network
 * fails, first pages and categories come from local database tables instead.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melrario.redcloud.common.model.app.UserChannelVo;
import cn.melrario.redcloud.common.model.sys.Dictionary;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.MySubscribeAdapter;
import com.melrario.news.adapter.RecommendSubScribeClassListAdapter;
import com.melrario.news.adapter.RecommendSubScribeListAdapter;
import com.melrario.news.bean.User;
import com.melrario.news.bean.UserChannel;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.common.Constant.ActionType;
import com.melrario.news.common.IntentSelector;
import com.melrario.news.database.ColumnSubscribeByClassManager;
import com.melrario.news.database.ColumnSubscribeClassManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudDeleteUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudInsertUserChannelRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQuerySpeciaListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudSearchSpecialListRequest;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudServiceInfoSelectDicty;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.widget.PtrClockHeader;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐订阅页面
 */
@SuppressWarnings("unused")
public class RecommendSubScribeActivity extends BaseNewsActivity implements OnClickListener {

	public ListView mClassList;
	public RecommendSubScribeClassListAdapter recommendSubScribeClassListAdapter;
	/**
	 * Used both as the action type passed to initSpecialColumn and as the status value handed to
	 * the adapters' updateChannelStatus.
	 */
	public static final int SUBSCRIBE_ADD = 1;
	public static final int SUBSCRIBE_DELETE = 2;

	/**
	 * Also serves as the key and channel name for both clock headers, so the browse and search
	 * headers share one last-update record.
	 */
	private static final String TAG = "RecommendSubScribeActivity";
	public TextView mTitle;
	public RelativeLayout mBack;
	public RecommendSubScribeListAdapter recommendSubScribeListAdapter;
	private LinearLayout mSubscribeListLayoutView;
	private RelativeLayout mSubscribeSearchListLayoutView;
	public PullToRefreshListView mPullToRefreshListView;
	public PullToRefreshListView mPullToRefreshListViewSearch;
	private ListView mSubscribeList;
	private ListView mSubscribeListSearch;
	/**
	 * 1-based page of the browse list for the current category; raised before a load-more request
	 * and lowered by one again if that request fails.
	 */
	private int mPageNo = 1;
	/**
	 * 1-based page of the search list; reset to 1 whenever the search text is cleared or search
	 * mode is left.
	 */
	private int mSearchPageNo = 1;
	public MySubscribeAdapter mSearchAdapter;
	private RelativeLayout recommend_subscribe_list_layout;
	private RelativeLayout recommend_subscribe_list_search_layout;
	private PtrClockHeader mPtrClockHeader;
	private PtrClockHeader mPtrClockHeaderSearch;
	private LinearLayout mSearchLayout;
	private LinearLayout mSearchEditLayout;
	private EditText mSearchContent;
	private ImageView mDelete;
	private TextView mSearchCancel;
	private TextView search_subscribe_text;
	private View mNoSearchResult;
	private ImageView img;
	private TextView tip1;
	private TextView tip2;
	private View line;
	/**
	 * Set only when the keyboard's search action fires with non-empty text; onResume re-runs the
	 * search while it is non-null.
	 */
	private String keyWords = null;// 搜索关键字

	/**
	 * Currently selected category; null until initSubscribeData defaults it or a category row is
	 * clicked. Its dic key names both the channel request and the cache table.
	 */
	private Dictionary dictionary;
	/**
	 * Read once in initView; subscribe and unsubscribe requests are skipped while it is null or
	 * has no user id.
	 */
	private User mUser;
	private LinearLayout search_subscribe_edit_LinearLayout;

	private RelativeLayout search_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up views, and initView must finish before
		// initData, because request results write into the adapters it creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_subscribe);
		UIHelper.initWindowByDrawble(this);
		initView();
		initData();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		findViewById(R.id.favorite_layout).setVisibility(View.GONE);
		findViewById(R.id.share).setVisibility(View.GONE);
		// The title view is looked up through a different R class than the rest of the screen.
		mTitle = (TextView) findViewById(com.ms.banner.R.id.title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("推荐订阅");
	}

	@Override
	public void initView() {
		mBack = (RelativeLayout) findViewById(R.id.back);
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		initTitleBar();

		// Must run before HideSearchLayoutView and updateDayAndNight at the end of this method,
		// since both use views and the adapter created here; otherwise they would hit null fields.
		initSearchLayout();

		View view = findViewById(R.id.title_bar);
		if (view != null) {
			AppUtils.setViewHeight(view, this);
		}

		mSubscribeListLayoutView = (LinearLayout) findViewById(R.id.recommend_list_layout);
		mSubscribeSearchListLayoutView = (RelativeLayout) findViewById(R.id.recommend_list_layout_search);

		recommend_subscribe_list_layout = (RelativeLayout) findViewById(R.id.recommend_subscribe_list_layout);

		// The screen starts in browse mode, with the search results panel hidden.
		mSubscribeListLayoutView.setVisibility(View.VISIBLE);
		mSubscribeSearchListLayoutView.setVisibility(View.GONE);

		mClassList = (ListView) findViewById(R.id.recommend_calss_list);
		recommendSubScribeClassListAdapter = new RecommendSubScribeClassListAdapter(this);
		// Passes the row-button listener so taps on a row's subscribe buttons come back to
		// mOnChildItemClickListener rather than the row click.
		recommendSubScribeListAdapter = new RecommendSubScribeListAdapter(this, mOnChildItemClickListener);
		mClassList.setAdapter(recommendSubScribeClassListAdapter);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recommend_subscribe_list);
		// BOTH lets pulling down reload page 1 and pulling up fetch the next page, through
		// initSubscribeData.
		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
		mSubscribeList = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				MobclickAgent.onEvent(RecommendSubScribeActivity.this, "news_list_new");
				initSubscribeData(ActionType.PULL_DOWN_TO_REFRESH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				MobclickAgent.onEvent(RecommendSubScribeActivity.this, "news_list_old");
				initSubscribeData(ActionType.PULL_UP_TO_LOAD_MORE);
			}
		});
		mSubscribeList.setAdapter(recommendSubScribeListAdapter);
		mSubscribeList.setOnItemClickListener(new mSubScribeItemClick());
		// Highlights the first category, matching initSubscribeData, which falls back to item 0
		// when no category has been chosen yet.
		recommendSubScribeClassListAdapter.setSelected(0);

		// init PtrClockHeader
		mPtrClockHeader = (PtrClockHeader) findViewById(R.id.ptr_clock_header);
		mPtrClockHeader.setLastUpdateTime(TAG, -1L);
		mPullToRefreshListView.setPullListener(mPtrClockHeader);
		mPtrClockHeader.setChannelName(TAG);

		mClassList.setOnItemClickListener(new mClassItemClick());
		mUser = Config.getInstance().getUser(AppContext.getInstance());
		HideSearchLayoutView();
		updateDayAndNight();
	}

	@Override
	public void updateDayAndNight() {
		super.updateDayAndNight();
		if (isNight) {
			mSearchLayout.setBackgroundResource(R.drawable.bg_subscribe_search_edit_night);
			search_subscribe_text.setTextColor(getResources().getColor(R.color.hot_subscribe_text_night));
			search_layout.setBackgroundResource(R.color.news_detail_background_color_night);
			mSearchEditLayout.setBackgroundResource(R.color.news_detail_background_color_night);
			search_subscribe_edit_LinearLayout.setBackgroundResource(R.drawable.bg_subscribe_search_edit_night);
			line.setBackgroundResource(R.color.coclor_f8f8f8_night2);
			mClassList.setBackgroundResource(R.color.hot_subscribe_bg_night);
			mSubscribeList.setBackgroundResource(R.color.news_detail_background_color_night);
			recommend_subscribe_list_layout.setBackgroundResource(R.color.news_detail_background_color_night);
			mSubscribeListSearch.setBackgroundResource(R.color.news_detail_background_color_night);
			recommend_subscribe_list_search_layout.setBackgroundResource(R.color.news_detail_background_color_night);
		} else {
			mSearchLayout.setBackgroundResource(R.drawable.bg_subscribe_search_edit);
			search_subscribe_text.setTextColor(getResources().getColor(R.color.isReadDay));
			search_layout.setBackgroundResource(R.color.white);
			mSearchEditLayout.setBackgroundResource(R.color.white);
			search_subscribe_edit_LinearLayout.setBackgroundResource(R.drawable.bg_subscribe_search_edit);
			line.setBackgroundResource(R.color.coclor_f8f8f8);
			mClassList.setBackgroundResource(R.color.news_digest_background_color);
			mSubscribeList.setBackgroundResource(R.color.white);
			recommend_subscribe_list_layout.setBackgroundResource(R.color.white);
			mSubscribeListSearch.setBackgroundResource(R.color.white);
			recommend_subscribe_list_search_layout.setBackgroundResource(R.color.news_digest_background_color);
		}
	}

	/**
	 * Returns to browse mode and discards any search state; it does the same steps as the cancel
	 * case in onClick.
	 */
	public void HideSearchLayoutView() {
		mSearchPageNo = 1;
		mSearchAdapter.clear();
		mSearchContent.setText("");
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchEditLayout.setVisibility(View.GONE);
		mSubscribeListLayoutView.setVisibility(View.VISIBLE);
		mSubscribeSearchListLayoutView.setVisibility(View.GONE);
		mSearchCancel.setVisibility(View.GONE);
	}

	public void initSearchLayout() {
		mNoSearchResult = findViewById(R.id.no_search_result);
		search_subscribe_text = (TextView) findViewById(R.id.search_subscribe_text);
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);
		mSearchLayout = (LinearLayout) findViewById(R.id.search_subscribe_layout);
		mSearchEditLayout = (LinearLayout) findViewById(R.id.search_subscribe_edit);

		search_subscribe_edit_LinearLayout = (LinearLayout) findViewById(R.id.search_subscribe_edit_linearLayout);
		line = (View) findViewById(R.id.line);

		mSearchContent = (EditText) findViewById(R.id.search_subscribe);
		mDelete = (ImageView) findViewById(R.id.delete);
		mDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also hides the delete icon, because mTextWatcher sees a length
				// of 0.
				if (mSearchAdapter.getCount() != 0) {
					mSearchAdapter.clear();
				}
				mSearchContent.setText("");
				mSearchPageNo = 1;
			}
		});
		mSearchCancel = (TextView) findViewById(R.id.search_subscribe_cancel);

		recommend_subscribe_list_search_layout = (RelativeLayout) findViewById(R.id.recommend_subscribe_list_search_layout);
		mPullToRefreshListViewSearch = (PullToRefreshListView) findViewById(R.id.recommend_subscribe_list_search);
		mPullToRefreshListViewSearch.setMode(Mode.BOTH);
		mPullToRefreshListViewSearch.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
		mSubscribeListSearch = mPullToRefreshListViewSearch.getRefreshableView();
		// Both refresh callbacks pass null keywords, so initSearchData re-reads whatever is
		// currently in the edit box.
		mPullToRefreshListViewSearch.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				MobclickAgent.onEvent(RecommendSubScribeActivity.this, "news_list_new");
				initSearchData(ActionType.PULL_DOWN_TO_REFRESH, null);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				MobclickAgent.onEvent(RecommendSubScribeActivity.this, "news_list_old");
				initSearchData(ActionType.PULL_UP_TO_LOAD_MORE, null);
			}
		});

		// init PtrClockHeader
		mPtrClockHeaderSearch = (PtrClockHeader) findViewById(R.id.ptr_clock_header_search);
		mPtrClockHeaderSearch.setLastUpdateTime(TAG, -1L);
		mPullToRefreshListViewSearch.setPullListener(mPtrClockHeaderSearch);
		mPtrClockHeaderSearch.setChannelName(TAG);

		// Created here rather than in initView, so HideSearchLayoutView and the handler can rely
		// on it existing.
		mSearchAdapter = new MySubscribeAdapter(this, mOnChildSearchItemClickListener);
		mSubscribeListSearch.setAdapter(mSearchAdapter);
		// These views are routed to onClick below; the edit layout has no case there and falls to
		// default.
		mSearchLayout.setOnClickListener(this);
		mSearchEditLayout.setOnClickListener(this);
		mSearchCancel.setOnClickListener(this);
		mSearchContent.addTextChangedListener(new mTextWatcher());

		mSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action with non-empty text starts a search. It clears
				// old results, hides the no-result view, closes the keyboard, shows a loading
				// dialog and requests page 1. Returning false leaves the editor's default handling
				// in place.
				keyWords = mSearchContent.getEditableText().toString();
				if (keyWords != null && !TextUtils.isEmpty(keyWords)) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						mSearchAdapter.clear();
						mNoSearchResult.setVisibility(View.GONE);
				        KeyBoardUtils.closeKeybord(mSearchContent, RecommendSubScribeActivity.this);
						showLoadingDlg("搜索中,请稍后");
						initSearchData(ActionType.PULL_DOWN_TO_REFRESH, keyWords);
					}
				}
				return false;
			}
		});
		img = (ImageView) findViewById(R.id.img);
		tip1 = (TextView) findViewById(R.id.tip1);
		tip2 = (TextView) findViewById(R.id.tip2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters search mode: swaps the search button for the edit box, shows the results panel
		// and cancel button, and opens the keyboard.
		case R.id.search_subscribe_layout:
			mSearchLayout.setVisibility(View.GONE);
			mSearchEditLayout.setVisibility(View.VISIBLE);
			mSearchEditLayout.requestFocus();
			mSubscribeListLayoutView.setVisibility(View.GONE);
			mSubscribeSearchListLayoutView.setVisibility(View.VISIBLE);
			mSearchCancel.setVisibility(View.VISIBLE);
			KeyBoardUtils.openKeybord(mSearchContent, this);
			break;
		case R.id.search_subscribe_cancel:
			mSearchPageNo = 1;
			mSearchAdapter.clear();
			mSearchContent.setText("");
			mSearchLayout.setVisibility(View.VISIBLE);
			mSearchEditLayout.setVisibility(View.GONE);
			mSubscribeListLayoutView.setVisibility(View.VISIBLE);
			mSubscribeSearchListLayoutView.setVisibility(View.GONE);
			mSearchCancel.setVisibility(View.GONE);
			break;
		case R.id.delete:
			mSearchContent.setText("");
			keyWords = null;
			mSearchPageNo = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Finds the row holding the tapped button by scanning the visible children. Child index is
	 * position minus first visible position; for example, with first visible 5, position 7 is
	 * child 2. A status equal to STATUS_OK means already subscribed, so the tap unsubscribes;
	 * otherwise it subscribes. Only the first matching row is handled.
	 */
	private OnClickListener mOnChildItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = mSubscribeList.getFirstVisiblePosition(); i <= mSubscribeList.getLastVisiblePosition(); ++i) {
				View listItemView = mSubscribeList.getChildAt(i - mSubscribeList.getFirstVisiblePosition());
				View listItemViewsub = listItemView.findViewById(R.id.msubscribelist_item);
				View view1 = listItemViewsub.findViewById(R.id.subscribe);
				View view2 = listItemViewsub.findViewById(R.id.big_subscribe);
				if (v == view1 || v == view2) {
					if (Integer.valueOf(Constant.STATUS_OK).toString()
							.equals(recommendSubScribeListAdapter.getItem(i).getStatus())) {
						initSpecialColumn(recommendSubScribeListAdapter.getItem(i), SUBSCRIBE_DELETE);
						return;
					} else {
						initSpecialColumn(recommendSubScribeListAdapter.getItem(i), SUBSCRIBE_ADD);
						return;
					}
				}
			}
		}
	};

	/**
	 * Same row lookup as the browse list, but for search rows; a tap on the row's own click area
	 * opens the channel detail instead of changing the subscription.
	 */
	private OnClickListener mOnChildSearchItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = mSubscribeListSearch.getFirstVisiblePosition(); i <= mSubscribeListSearch.getLastVisiblePosition(); ++i) {
				View listItemView = mSubscribeListSearch.getChildAt(i - mSubscribeListSearch.getFirstVisiblePosition());
				View listItemViewsub = listItemView.findViewById(R.id.item_my_subscribe);
				View view1 = listItemViewsub.findViewById(R.id.subscribe);
				View view2 = listItemViewsub.findViewById(R.id.big_subscribe);
				View view3 = listItemViewsub.findViewById(R.id.my_subscribe_itemclik);
				if (v == view1 || v == view2) {
					if (Integer.valueOf(Constant.STATUS_OK).toString()
							.equals(mSearchAdapter.getItem(i).getStatus())) {
						initSpecialColumn(mSearchAdapter.getItem(i), SUBSCRIBE_DELETE);
					} else {
						initSpecialColumn(mSearchAdapter.getItem(i), SUBSCRIBE_ADD);
					}
					break;
				} else if (v == view3) {
					enterSpecialColumnActivity(mSearchAdapter.getItem(i));
				}
			}
		}

	};

	/**
	 * A null status is first set to STATUS_NO on the passed item itself, so the adapter's object
	 * is changed too. The detail screen then gets a fresh copy of the channel fields, plus the
	 * user id when one is known.
	 */
	private void enterSpecialColumnActivity(UserChannelVo userChannelVo) {
		Bundle bundle = null;
		bundle = new Bundle();

		if (null == userChannelVo.getStatus()) {
			userChannelVo.setStatus(Integer.valueOf(Constant.STATUS_NO).toString());
		}
		UserChannelVo data = new UserChannelVo();
		data.setChannelId(userChannelVo.getChannelId());
		data.setStatus(userChannelVo.getStatus());
		data.setChannelName(userChannelVo.getChannelName());
		data.setChannelDesc(userChannelVo.getChannelDesc());
		data.setChannelImg(userChannelVo.getChannelImg());
		if (null != mUser && null != mUser.getUserId()) {
			data.setUserId(Integer.valueOf(mUser.getUserId()));
		}
		data.setGroupId(userChannelVo.getGroupId());

		bundle.putSerializable("news_detail", data);
		// Skips starting the detail screen while this activity is already finishing.
		if (isFinishing()) {
			return;
		}
		// 进入专栏详细页面
		IntentSelector.openActivity(RecommendSubScribeActivity.this, ColumnDetailActivity.class, bundle, 0, 2);

	}

	/**
	 * Does nothing without a logged-in user id. The request runs on its own thread and its result
	 * returns to nHandler. The analytics event is recorded when the request starts, not when it
	 * succeeds.
	 */
	private void initSpecialColumn(UserChannelVo channelVo, int type) {
		User ownerUser = mUser;
		if (null == ownerUser) {
			return;
		} else if (null == ownerUser.getUserId()) {
			return;
		}

		if (SUBSCRIBE_ADD == type) {
			MelrarioCloudInsertUserChannelRequest request = new MelrarioCloudInsertUserChannelRequest(
					channelVo.getChannelId());
			request.setHandler(nHandler);
			new Thread(request).start();
			MobclickAgent.onEvent(this, "subscribe_on");
		} else if (SUBSCRIBE_DELETE == type) {
			MelrarioCloudDeleteUserChannelRequest request = new MelrarioCloudDeleteUserChannelRequest(
					channelVo.getChannelId());
			request.setHandler(nHandler);
			new Thread(request).start();
			MobclickAgent.onEvent(this, "subscribe_off");
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * every result below runs on the main thread and may touch views. msg.obj is the finished
	 * request object itself.
	 */
	private Handler nHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4097: // 推荐订阅列表
				final MelrarioCloudQuerySpeciaListRequest recommendRequest = (MelrarioCloudQuerySpeciaListRequest) msg.obj;
				if (!recommendRequest.isOperationSuccess()) // 网络访问失败
				{
					// Rolls back the page that failed: a failed page 3 leaves mPageNo at 2, while
					// page 1 stays 1. The cached first page for the current category then replaces
					// the list, if the cache has any rows.
					mPageNo = mPageNo != 1 ? --mPageNo : 1;
					mPullToRefreshListView.onRefreshComplete();
					List<UserChannel> rcommendSubscribeLists = ColumnSubscribeByClassManager.getInstance(
							AppContext.getInstance().getDatabaseHelper()).getSubscribeColumns(
							dictionary.getDicKey().toString());
					if (rcommendSubscribeLists != null && rcommendSubscribeLists.size() > 0) {
						List<UserChannelVo> mUserChannelVos = new ArrayList<UserChannelVo>();
						for (int i = 0; i < rcommendSubscribeLists.size(); i++) {
							mUserChannelVos.add(rcommendSubscribeLists.get(i).getUserChannelVo());
						}
						recommendSubScribeListAdapter.clear();
						recommendSubScribeListAdapter.appendList(mUserChannelVos, false);
					}
				} else {
					List<UserChannelVo> mLists = recommendRequest.getResult();
					setmSubscribeList(mLists);
				}

				break;
			case 4113: // 订阅分类列表
				MelrarioCloudServiceInfoSelectDicty classListRequest = (MelrarioCloudServiceInfoSelectDicty) msg.obj;
				// On failure, cached categories are shown instead; if the cache is empty, no
				// channel request follows, so the right list stays as it is.
				if (!classListRequest.isOperationSuccess()) {
					// 获取数据失败
					ColumnSubscribeClassManager columnSubscribeClassManager = ColumnSubscribeClassManager
							.getInstance(AppContext.getInstance().getDatabaseHelper());
					List<Dictionary> rcomendSubScribeListsByClass = columnSubscribeClassManager
							.getAllSubscribeColumns();
					if (rcomendSubScribeListsByClass == null || rcomendSubScribeListsByClass.size() <= 0)
						return;
					recommendSubScribeClassListAdapter.clearList();
					recommendSubScribeClassListAdapter.appendList(rcomendSubScribeListsByClass, true);
					initSubscribeData(ActionType.PULL_DOWN_TO_REFRESH);
					return;
				}

				List<Dictionary> mLists = classListRequest.getClassListResult();
				// Appends without clearing first, then loads channels for the selected or first
				// category.
				recommendSubScribeClassListAdapter.appendList(mLists, false);

				initSubscribeData(ActionType.PULL_DOWN_TO_REFRESH);

				break;
			case 4131: // 添加订阅
				final MelrarioCloudInsertUserChannelRequest insertUserChannelActivities = (MelrarioCloudInsertUserChannelRequest) msg.obj;
				handleAddColumn(insertUserChannelActivities);
				break;
			case 4130: // 取消订阅
				final MelrarioCloudDeleteUserChannelRequest deleteUserChannelActivities = (MelrarioCloudDeleteUserChannelRequest) msg.obj;
				handleDeleteSpecialColumn(deleteUserChannelActivities);
				break;
			case 4114: // 搜索结果
				final MelrarioCloudSearchSpecialListRequest searchListRequest = (MelrarioCloudSearchSpecialListRequest) msg.obj;
				// handleSpecialColumn runs afterwards for both outcomes and is what ends the
				// search list's refresh animation.
				if (!searchListRequest.isOperationSuccess()) {
					dismissLoadingDlg();
					mNoSearchResult.setVisibility(View.VISIBLE);
					tip1.setText("网络连接失败");
					tip2.setText("");
				}
				handleSpecialColumn(searchListRequest);
				break;
			}
		}
	};

	/**
	 * function:文字监听
	 */
	class mTextWatcher implements TextWatcher {
		/**
		 * The delete icon is visible only while the box has text, so setting the text to "" hides
		 * it.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				mDelete.setVisibility(View.VISIBLE);
			} else {
				mDelete.setVisibility(View.GONE);
			}
			
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * On success, the new status is written into both lists so a channel shown in both stays in
	 * step. The search adapter is touched only when it holds items.
	 */
	private void handleAddColumn(MelrarioCloudInsertUserChannelRequest request) {
		if (request.isOperationSuccess()) {
			// 更新适配器
			recommendSubScribeListAdapter.updateChannelStatus(request.getChannelID(), SUBSCRIBE_ADD);
			// 更新搜索适配器
			if (null != mSearchAdapter && mSearchAdapter.getCount() > 0) {
				mSearchAdapter.updateChannelStatus(request.getChannelID(), SUBSCRIBE_ADD);
			}
			T.showShort(this, "订阅成功", 1);
		} else {
			T.showShort(this, "订阅失败", 0);
		}
	}

	/**
	 * Mirrors handleAddColumn with the unsubscribe status.
	 */
	private void handleDeleteSpecialColumn(MelrarioCloudDeleteUserChannelRequest request) {
		if (request.isOperationSuccess()) {
			// 更新适配器
			recommendSubScribeListAdapter.updateChannelStatus(request.getChannelID(), SUBSCRIBE_DELETE);

			// 更新搜索适配器
			if (null != mSearchAdapter && mSearchAdapter.getCount() > 0) {
				mSearchAdapter.updateChannelStatus(request.getChannelID(), SUBSCRIBE_DELETE);
			}
			T.showShort(AppContext.getInstance(), "退订成功", 1);
		} else {
			T.showShort(AppContext.getInstance(), "退订失败", 0);
		}

	}

	private void handleSpecialColumn(MelrarioCloudSearchSpecialListRequest request) {
		// A finishing activity is left alone, so no views are touched after it starts closing.
		if (this.isFinishing()) {
			return;
		}
		mPullToRefreshListViewSearch.onRefreshComplete();

		if (!request.isOperationSuccess()) {
			dismissLoadingDlg();
			mNoSearchResult.setVisibility(View.VISIBLE);
			tip1.setText("没有找到以澧为荣号");
			tip2.setText("试试别的关键字吧");
			return;
		} else {
			dismissLoadingDlg();
			List<UserChannelVo> mChannelVos = request.getResult();

			mPullToRefreshListViewSearch.onRefreshComplete();
			// Page 1 replaces the results, or shows the no-result view when empty. Later pages are
			// appended, so page 2 adds to page 1's rows. An empty later page only reports that
			// there is no more and keeps the rows already shown.
			if (1 == mSearchPageNo) {

				if (mChannelVos == null || mChannelVos.isEmpty()) {
					mNoSearchResult.setVisibility(View.VISIBLE);
					return;
				}
				mNoSearchResult.setVisibility(View.GONE);
				mSearchAdapter.clear();
				mSearchAdapter.appendDataList(mChannelVos, false);
			} else {
				if (mChannelVos == null || mChannelVos.isEmpty()) {
					T.showShort(this, "没有更多了", 2);
					mPullToRefreshListViewSearch.onRefreshComplete();
					return;
				}
				mSearchAdapter.appendDataList(mChannelVos, true);
			}
		}
	}

	/**
	 * A non-empty page 1 is cached before it is shown: the category's table is emptied, each
	 * channel is inserted under the category key, and the adapter contents are replaced. So the
	 * cache only ever mirrors the first page. An empty page 1 leaves the current list untouched.
	 */
	private void setmSubscribeList(List<UserChannelVo> lists) {
		mPullToRefreshListView.onRefreshComplete();
		if (1 == mPageNo) {
			if (lists == null || lists.isEmpty()) {
				return;
			} else {
				ColumnSubscribeByClassManager columnSubscribeByClassManager = ColumnSubscribeByClassManager
						.getInstance(AppContext.getInstance().getDatabaseHelper());
				columnSubscribeByClassManager.deleteTable(dictionary.getDicKey().toString());
				UserChannelVo userChannelVo;
				for (int i = 0; i < lists.size(); i++) {
					userChannelVo = (UserChannelVo) lists.get(i);
					columnSubscribeByClassManager.insertSubscribeColumns(userChannelVo, dictionary.getDicKey()
							.toString());
				}
				recommendSubScribeListAdapter.clear();
				recommendSubScribeListAdapter.appendList(lists, false);
			}
		} else {
			if (lists == null || lists.isEmpty()) {
				T.showShort(this, "没有更多了", 2);
				mPullToRefreshListView.onRefreshComplete();
				return;
			}
			recommendSubScribeListAdapter.appendList(lists, true);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		initClassData();
	}

	/**
	 * First link in the loading chain; the category result in nHandler triggers the first channel
	 * request.
	 */
	public void initClassData() {
		MelrarioCloudServiceInfoSelectDicty request = new MelrarioCloudServiceInfoSelectDicty();
		request.setHandler(nHandler);
		new Thread(request).start();
	}

	public void initSubscribeData(ActionType actionType) {
		// If no category has been chosen, the first one is used. If the category list is still
		// empty, the refresh is just ended and nothing is requested.
		if (null == dictionary) {
			if (recommendSubScribeClassListAdapter.getCount() == 0) {
				mPullToRefreshListView.onRefreshComplete();
				return;
			}
			dictionary = recommendSubScribeClassListAdapter.getItem(0);
		}
		switch (actionType) {
		case PULL_DOWN_TO_REFRESH:
			mPageNo = 1;
			break;
		// Load-more is refused while the list is empty. Otherwise the page advances before the
		// request, for example from 2 to 3, and nHandler rolls it back if the request fails.
		case PULL_UP_TO_LOAD_MORE:
			if (recommendSubScribeListAdapter.getCount() == 0) {
				L.i(TAG, "当前新闻列表为空，不允许取历史操作");
				mPullToRefreshListView.onRefreshComplete();
				return;
			}
			mPageNo++;
			break;
		default:
			return;
		}
		MelrarioCloudQuerySpeciaListRequest recommendRequest = new MelrarioCloudQuerySpeciaListRequest(dictionary
				.getDicKey().toString(), mPageNo);
		recommendRequest.setHandler(nHandler);
		new Thread(recommendRequest).start();
	}

	public void initSearchData(ActionType actionType, String keywords) {
		// Null keywords means a pull gesture; the current text is used, and an empty box ends the
		// refresh without a request.
		if (null == keywords) {
			keywords = mSearchContent.getText().toString();
			if (null == keywords || TextUtils.isEmpty(keywords)) {
				mPullToRefreshListViewSearch.onRefreshComplete();
				return;
			}
		}

		switch (actionType) {
		case PULL_DOWN_TO_REFRESH:
			mSearchPageNo = 1;
			break;
		// Same paging rules as the browse list: pull-down restarts at page 1, and pull-up needs
		// existing rows before it requests the next page.
		case PULL_UP_TO_LOAD_MORE:
			if (mSearchAdapter.getCount() == 0) {
				L.i(TAG, "当前新闻列表为空，不允许取历史操作");
				mPullToRefreshListViewSearch.onRefreshComplete();
				return;
			}
			mSearchPageNo++;
			break;
		default:
			return;
		}
		MelrarioCloudSearchSpecialListRequest searchListRequest = new MelrarioCloudSearchSpecialListRequest(
				mSearchPageNo, keywords);
		searchListRequest.setHandler(nHandler);
		new Thread(searchListRequest).start();
	}

	public class mSubScribeItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The position is passed straight to the adapter to pick the channel whose detail
			// screen opens.
			enterSpecialColumnActivity(recommendSubScribeListAdapter.getItem(position));
		}
	}

	public class mClassItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Selecting a category empties the channel list at once, then requests page 1 of the
			// new category and highlights the row.
			dictionary = recommendSubScribeClassListAdapter.getItem(position);
			if (recommendSubScribeListAdapter.getCount() != 0) {
				recommendSubScribeListAdapter.clear();
			}
			initSubscribeData(ActionType.PULL_DOWN_TO_REFRESH);
			recommendSubScribeClassListAdapter.setSelected(position);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on each resume, so subscription states changed in the detail screen show
		// up here. On the first resume the categories may still be loading; then the call only
		// ends the refresh. The last keyboard search is repeated when one was made.
		initSubscribeData(ActionType.PULL_DOWN_TO_REFRESH);
		if (keyWords != null) {
			initSearchData(ActionType.PULL_DOWN_TO_REFRESH, keyWords);
		}
	}

}
