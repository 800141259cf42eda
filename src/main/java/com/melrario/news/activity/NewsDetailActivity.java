/*
 * Shows one news item. onCreate reads the night-mode flag, builds the views and starts a
 * background thread running a content-detail request for the id in the intent's "news_detail"
 * extra, with mHandler attached to that request. handleMessage stores the result in mContent,
 * loads an optional vote page into voteWebView, and fills the title, body, comment count, praise,
 * keywords and replies before switching to the content view. onLoadCompleted adds promotion and
 * recommendations only once mContent is set, and VoteWebInterface lets the vote page open dialogs
 * through a "jsBridge" object.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.common.Constant;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudQueryContentDetailRequest;
import com.melrario.news.support.utils.AESHelper;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.StringUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.news.support.utils.UserInfoUtils;
import com.melrario.news.widget.ObservableScrollViewByNews;
import com.melrario.news.widget.dialog.VoteDetailDialog;
import com.melrario.news.widget.dialog.VoteDialog;
import com.melrario.ylwr.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情
 * 
 */
public class NewsDetailActivity extends BaseNewsActivity {

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and its view
	 * updates happen on the main thread even though the request runs on its own thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A result can arrive after the user has left, so the views of a finishing activity
			// are not touched.
			if (isFinishing())
				return;

			// Only messages whose what is 4102 are handled, and their obj must be the detail
			// request itself.
			if (msg.what == 4102) {
				MelrarioCloudQueryContentDetailRequest reqDetail = (MelrarioCloudQueryContentDetailRequest) msg.obj;

				if (reqDetail.isOperationSuccess()) {
					mContent = reqDetail.getResult();

					// A successful request without a result counts as bad data, so the user gets a
					// toast and the activity closes instead of showing an empty page.
					if (mContent == null) {
						T.showShort(NewsDetailActivity.this, "数据异常", 2);
						finish();
						return;
					}

					final String vl = mContent.getVoteLink();
					if (vl == null || TextUtils.isEmpty(vl)) {
						voteWebView.setVisibility(View.GONE);
					} else {
						try {
							boolean isRightPrefix = false;
							// Only links starting with one of the prefixes in
							// Constant.VALID_MOMENT_URL_PREFIX get client parameters and the JS
							// bridge; any other link loads unchanged.
							for (int i = 0; i < Constant.VALID_MOMENT_URL_PREFIX.length; i++) {
								String PREFIX = Constant.VALID_MOMENT_URL_PREFIX[i];
								if (vl.startsWith(PREFIX)) {
									isRightPrefix = true;
									break;
								}
							}
							String tmp = vl;
							if (isRightPrefix) {
								// When the saved login status is false, mUserId is replaced with
								// the tourist id before the userid check below.
								boolean login = (boolean) SPUtils.get(AppContext.getInstance(), "login_status", false);
								if (login == false) {
									mUserId = UserManager.TOURIST_ID;
								}
								// The first appended parameter starts with "?" when the link has
								// no query yet, otherwise with "&". For example, a link ending in
								// "?id=5" becomes "...?id=5&ostype=android&...". An encrypted
								// userid is added only when mUserId is non-empty.
								if (-1 == tmp.indexOf("?")) {
									if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
										tmp += "?ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
									} else {
										tmp += "?ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
									}
								} else {
									if (mUserId != null && !TextUtils.isEmpty(mUserId)) {
										tmp += "&ostype=android&userid=" + UserInfoUtils.getAESEncryptUserID() + "&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
									} else {
										tmp += "&ostype=android&appversion=" + mAppVersion + "&uuid=" + AESHelper.encrypt(AppUtils.getGuid());
									}
								}
								if (isNight) {
									tmp += "&isNight=1";
								}
								tmp += "&pptoken=" + (String) SPUtils.get(AppContext.getInstance(), "user_token", "");
							}

							// Any exception while building or loading the link falls to the catch
							// and shows the default error background.
							voteWebView.setVisibility(View.VISIBLE);
							voteWebView.loadUrl(tmp);
							// log the link without the appended user parameters and token
							L.i("geturl", vl);
							if (isRightPrefix) {
								voteWebView.addJavascriptInterface(new VoteWebInterface(), "jsBridge");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showContent(BackGroundType.DEFAULT_ERROR);
						}
					}
					// The page is filled after the vote block whether or not a vote link exists.
					updateTitle(mContent.getTitle(), mContent.getReleaseDate(), mContent.getBrand(), mContent.getStrTxts(), mContent.getContentId());
					String content = StringUtils.getStrFromUniCode(mContent.getContentTex());
					updateContent(content);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

						}
					}, 500);
					// When the comment count is missing, it is only logged and the comment view is
					// left as it was.
					if (mContent.getCommentCount() == null) {
						L.e("评论数据异常");
					} else {
						updateComment(mContent.getCommentCount());
					}

					if (mContent != null) {
						updatePraiseView();
						updateKeyWordsData();
						initReplyData();
					}

					showContent(BackGroundType.CONTENT);
				} else {
					showContent(BackGroundType.DEFAULT_ERROR);
				}

			}

		}
	};
	private ObservableScrollViewByNews mScrollView;
	protected FrameLayout news_detail_layout;
	protected View news_detail_mask;
	private boolean isNight;
	private String mUserId;
	private String mAppVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		UIHelper.initWindowByDrawble(this);
		// Read before initView and initData, so the flag is already set when the request result
		// reaches handleMessage.
		isNight = (boolean)SPUtils.get(AppContext.getInstance(), "isNight", false);
		// Failures here are only printed. If initData throws, no request is started and the page
		// stays in its initial state.
		try {
			initView();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The base class gets the same flag so that its own views follow night mode.
		super.isNight = this.isNight;
		updateDayAndNight();
	}

	@Override
	public void updateDayAndNight() {
		// In night mode the brightness call gets 1 and the mask turns to the night color. In day
		// mode it gets 0 and the mask is left unchanged.
		if (isNight) {
			setAppScreenBrightness(1);
			news_detail_mask.setBackgroundResource(R.color.mask_view_coclor_night);
		} else {
			setAppScreenBrightness(0);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The extra must be a decimal integer string, because it is parsed with Integer.parseInt
		// to form the request id.
		String contentId = getIntent().getStringExtra("news_detail");
		MelrarioCloudQueryContentDetailRequest reqDetail = new MelrarioCloudQueryContentDetailRequest(Integer.parseInt(contentId));
		reqDetail.setHandler(mHandler);
		// Each call starts a new thread. The result returns only through mHandler.
		Thread reqDetailThread = new Thread(reqDetail);
		reqDetailThread.start();
	}

	private void initDetailTitleBar() {
		super.initTitleBar(getIntent().getStringExtra("news_detail"));
		findViewById(R.id.logo).setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView() {
		super.initView();
		initDetailTitleBar();

		news_detail_mask = findViewById(R.id.news_detail_mask);

		// Filled once from the saved user, or set to an empty string when there is none. A value
		// already set is kept.
		if (mUserId == null) {
			User user = Config.getInstance().getUser(this);
			if (user != null) {
				mUserId = user.getUserId();
			} else {
				mUserId = "";
			}
		}

		if (mAppVersion == null) {
			mAppVersion = AppUtils.getVersionName(AppContext.getInstance());
		}

		mScrollView = (ObservableScrollViewByNews) findViewById(R.id.scrollview);

		mScrollView.setCallbacks(new ObservableScrollViewByNews.Callbacks() {

			@Override
			public void onTouchDown() {

			}

			@Override
			public void onTouchUp() {

			}

			@Override
			public void onScrollchanged(int scrollY) {
				// At 200 pixels of scroll the reply label switches between replyText and
				// replyTextRed. The visibility checks make the swap run only when the threshold is
				// crossed. For example, scrolling from 150 to 250 swaps once, and going on to 400
				// does nothing more.
				if (scrollY < 200) {
					if (null != replyText && null != replyTextRed && replyTextRed.getVisibility() == View.VISIBLE
							&& replyText.getVisibility() == View.GONE) {
						UIHelper.setHideAnimation(replyTextRed);
						UIHelper.setShowAnimation(replyText);
					}
				} else {
					if (null != replyText && null != replyTextRed && replyTextRed.getVisibility() == View.GONE
							&& replyText.getVisibility() == View.VISIBLE) {
						UIHelper.setHideAnimation(replyText);
						UIHelper.setShowAnimation(replyTextRed);
					}
				}

			}
		});

		// On a load error, the background is reset to DEFAULT and initData starts a fresh request
		// thread.
		this.setOnLoadDataErrorListener(new OnLoadDataErrorListener() {

			@Override
			public void onError() {
				showContent(BackGroundType.DEFAULT);
				initData();
			}
		});
		initTitleView();
		initRecommendView();
		initShareView();
		initCommentView();
		initContentView();
		initPromotion();
		initKeyWordsView();
		initPraiseView();
		initReplyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoadCompleted() {
		// Called before the detail has arrived, this does nothing.
		if (mContent != null) {
			updatePromotion();
			updateRecommend(mContent.getContentInfoList());
			L.i("NewsDetailActivity onLoadCompleted.");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Set right after finish so that the closing uses the slide-to-right animation.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// removeCallbacksAndMessages(null) clears every pending message and posted runnable, so a
		// late result cannot reach a destroyed activity.
		if (mHandler != null) {
			mHandler.removeMessages(4097);
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * The page calls these methods off the main thread, so postNotification moves its work to the
	 * UI thread before creating dialogs.
	 */
	final class VoteWebInterface {
		@JavascriptInterface
		public void postNotification(final String function, final String json) {
			runOnUiThread(new Runnable() {
				public void run() {
					// The function name picks the action, and unknown names do nothing.
					// "VoteResultInfo" JSON needs imageName and resultDesc. A missing key throws
					// JSONException, which is printed, and no dialog opens.
					if ("VoteResultInfo".equals(function)) {
						L.i(json.toString());
						try {
							JSONObject shareItem = new JSONObject(json);
							String imageName = shareItem.getString("imageName");
							String resultdesc = shareItem.getString("resultDesc");
							VoteDialog voteDialog = new VoteDialog(NewsDetailActivity.this, imageName, resultdesc);
							voteDialog.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// "VoteUrlDetail" JSON needs a "url" key, which is handed to the detail
					// dialog.
					if ("VoteUrlDetail".equals(function)) {
						L.i(json.toString());
						try {
							JSONObject shareObject = new JSONObject(json);
							String urlDetail = shareObject.getString("url");
							VoteDetailDialog voteDetailDialog = new VoteDetailDialog(NewsDetailActivity.this, urlDetail);
							voteDetailDialog.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		@Override
		@JavascriptInterface
		public String toString() {
			return "VoteWebInterface";
		}
	}

}
