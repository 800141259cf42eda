/*
 * Connects a WebView page's script to native sharing. When built with the type "activity_share",
 * the helper turns on JavaScript, turns off caching and registers a WeiXinShareInterface under the
 * name "jsBridge". Page calls to postNotification are switched by name on the UI thread. Share
 * names parse a JSON payload and share through MomnetShare, "RequestUserid" sends the user id back
 * into the page, and any other name goes to a NewsCommentHelper that is created lazily. Share data
 * lives in this helper's fields, so the QQ download callback reads the title, link and image URL
 * that were stored before the download began.
 */
package com.melrario.news.support.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.guard.R;
import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudShareLogRequest;
import com.melrario.news.support.utils.okhttputils.callback.ResultCallback;
import com.melrario.news.support.utils.okhttputils.request.OkHttpRequest;
import com.squareup.okhttp.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesHelper {
	private static final String TAG = "ActivitiesHelper";
	private WebView mWebView;
	private Activity mActivity;
	private String mShareUrl;
	private String mImgUrl;
	private String mTitle;
	private String mDesc;
	private String mActivityId;
	private String mIsUpdate;
	private String mPhone;
	/**
	 * Main-looper handler that only logs the outcome of share-log upload messages.
	 */
	private Handler mHandler;
	private NewsCommentHelper mNewsCommentHelper;
	private NewsCommentHelper.Callback mCommentHelperCallback;
	private String mActType;

	/**
	 * init() runs at once and reads the type, activity and WebView, so they are assigned first.
	 */
	public ActivitiesHelper(Activity activity, WebView root, String mActType, NewsCommentHelper.Callback callback) {
		mActivity = activity;
		mWebView = root;
		this.mActType = mActType;
		this.mCommentHelperCallback = callback;
		init();
	}

	/**
	 * Created on the first notification name that no share branch matches, then reused; it keeps
	 * the callback given to the constructor.
	 */
	private NewsCommentHelper getNewsCommentHelperInstance() {
		if (this.mNewsCommentHelper == null) {
			this.mNewsCommentHelper = new NewsCommentHelper(mActivity, mWebView, mCommentHelperCallback);
		}

		return mNewsCommentHelper;
	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void init() {
		// If any of the three is null, nothing is set up: no handler, no settings and no bridge.
		if (mActType != null && mActivity != null && mWebView != null) {

			mHandler = new Handler(mActivity.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Only messages with what 4116 are handled, and their obj must be a
					// MelrarioCloudShareLogRequest or the cast throws.
					if (msg.what == 4116) {

						MelrarioCloudShareLogRequest logRequest = (MelrarioCloudShareLogRequest) msg.obj;
						if (!logRequest.isOperationSuccess()) {
							L.i("upload activity share log failed.");
						} else {
							L.i("upload activity share log succeed.");
						}
					}
				}
			};
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Any other type gets the JavaScript and cache settings but no bridge object.
			if ("activity_share".equals(mActType)) {
				mWebView.addJavascriptInterface(new WeiXinShareInterface(), "jsBridge");
			}

		}

	}

	final class WeiXinShareInterface {
		/**
		 * Read once, when the bridge is built; it stays empty if no user was logged in at that
		 * moment.
		 */
		private String mUserId = "";

		WeiXinShareInterface() {
			User user = Config.getInstance().getUser(AppContext.getInstance());
			if (user != null) {
				mUserId = user.getUserId();
			}
		}

		@JavascriptInterface
		public void WeixinJSShare(final String activityId, final String title, final String link, final String desc, final String imgUrl, final String phoneNum, final String is_update, final String shareType) {
			mActivityId = activityId;
			mTitle = title;
			mShareUrl = link;
			mDesc = desc;
			mImgUrl = imgUrl;
			mPhone = phoneNum;
			mIsUpdate = is_update;

			DrawableManager.getInstance().loadDrawable(mActivity, "share_activity", imgUrl, false, new DrawableManager.ImageCallback() {

				@Override
				public void imageLoaded(Object fileJson, String imageId, Drawable drawable) {
					((BitmapDrawable) drawable).getBitmap();
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MomnetShare.noImgShare(shareType, mActivity, mTitle, mDesc, mActivity.getCacheDir()
									+ File.separator + "moment_logo_v3.png", mShareUrl);

						}
					});

				}

				@Override
				public void imageSaved(boolean isSucess) {

				}
			});
		}

		@JavascriptInterface
		public void postNotification(final String name, final String jsonObject) {

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if ("WeixinJSShare".equals(name)) {
						try {
							L.i(jsonObject.toString());
							// getString throws JSONException if any of the seven keys is missing;
							// the share is then skipped and only a stack trace is printed.
							JSONObject jsonObj = new JSONObject(jsonObject);
							String mId = jsonObj.getString("activity_id");
							String mTitle = jsonObj.getString("title");
							String mLink = jsonObj.getString("link");
							String mDesc = jsonObj.getString("desc");
							String mImgUrl = jsonObj.getString("img_url");
							String mPhone = jsonObj.getString("phoneNum");
							String mIsUpdate = jsonObj.getString("is_update");
							WeixinJSShare(mId, mTitle, mLink, mDesc, mImgUrl, mPhone, mIsUpdate, WechatMoments.NAME);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ("RequestUserid".equals(name)) {
						// evaluateJavascript exists only from KitKat on, so older devices run the
						// same script through a javascript: URL.
						mWebView.post(new Runnable() {

							@Override
							public void run() {
								try {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
										mWebView.loadUrl("javascript:loadUserId('" + mUserId + "')");
									} else {
										mWebView.evaluateJavascript("javascript:loadUserId('" + mUserId + "')", null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else if ("WeixinFriendShare".equals(name)) {
						try {
							JSONObject jsonObj = new JSONObject(jsonObject);
							String mId = jsonObj.getString("activity_id");
							String mTitle = jsonObj.getString("title");
							String mLink = jsonObj.getString("link");
							String mDesc = jsonObj.getString("desc");
							String mImgUrl = jsonObj.getString("img_url");
							String mPhone = jsonObj.getString("phoneNum");
							String mIsUpdate = jsonObj.getString("is_update");

							WeixinJSShare(mId, mTitle, mLink, mDesc, mImgUrl, mPhone, mIsUpdate, Wechat.NAME);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ("SinaWeiboShare".equals(name)) {
						try {
							JSONObject jsonObj = new JSONObject(jsonObject);
							String mId = jsonObj.getString("activity_id");
							String mTitle = jsonObj.getString("title");
							String mLink = jsonObj.getString("link");
							String mDesc = jsonObj.getString("desc");
							String mImgUrl = jsonObj.getString("img_url");
							String mPhone = jsonObj.getString("phoneNum");
							String mIsUpdate = jsonObj.getString("is_update");
							// The Weibo text becomes title, link and an attribution with the app
							// name, e.g. title "A" and link "u" give "Au (分享自@<app>客户端)".
							mTitle = mTitle + mLink + " (分享自@" + AppContext.getInstance().getResources().getString(R.string.app_name) + "客户端)";
							WeixinJSShare(mId, mTitle, mLink, mDesc, mImgUrl, mPhone, mIsUpdate, SinaWeibo.NAME);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ("QQShare".equals(name)) {
						try {
							JSONObject jsonObj = new JSONObject(jsonObject);
							// Unlike the other branches, the fields are written directly and the
							// share waits for the image download that stringResultCallback
							// finishes.
							mActivityId = jsonObj.getString("activity_id");
							mTitle = jsonObj.getString("title");
							mShareUrl = jsonObj.getString("link");
							mDesc = jsonObj.getString("desc");
							mImgUrl = jsonObj.getString("img_url");
							// The normalised URL is kept in mImgUrl so that onResponse can rebuild
							// the same file name it was downloaded to.
							mImgUrl = ImageUrlUtils.getValidImageUrl(mImgUrl);
							mPhone = jsonObj.getString("phoneNum");
							mIsUpdate = jsonObj.getString("is_update");
							new OkHttpRequest.Builder().url(mImgUrl).destFileDir(AppUtils.getImageStoragePath()).destFileName(getFileName(mImgUrl)).download(stringResultCallback);

						} catch (JSONException e) {
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (mCommentHelperCallback != null) {
						getNewsCommentHelperInstance().postNotification(name, jsonObject);
					}
				}
			});
		}

		@Override
		@JavascriptInterface
		public String toString() {
			return "WeiXinShareInterface";
		}

	}

	/**
	 * A single callback shared by every QQ download, so each one reads whatever values the fields
	 * hold when it finishes.
	 */
	private ResultCallback<String> stringResultCallback = new ResultCallback<String>() {

		@Override
		public void onError(Request request, Exception e) {
			// A failed download only logs and may show a short toast, and no share is made.
			L.e("ActivitiesHelper download image failed");
			if(mActivity != null || !mActivity.isFinishing()) {
				T.showShort(mActivity, "分享失败", Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void inProgress(float progress) {

		}

		@Override
		public void onResponse(String response) {
			L.e("ActivitiesHelper onResponse , response = " + response);
			// The path is rebuilt from the storage dir and the current mImgUrl, and mTitle is
			// passed as both title and text.
			if(mActivity == null || !mActivity.isFinishing()) {
				String path = AppUtils.getImageStoragePath() + getFileName(mImgUrl);
				MomnetShare.noImgShare(QQ.NAME, mActivity, mTitle, mTitle, path, mShareUrl);
			}

		}
	};

	/**
	 * Returns the text after the last '/', e.g. "h/a/b.png" gives "b.png". A string with no slash
	 * comes back whole, and a trailing slash gives an empty name.
	 */
	private String getFileName(String mImgUrl) {
		int index = mImgUrl.lastIndexOf('/') + 1;
		if (index == -1)
			return System.currentTimeMillis() + ".jpeg";
		return mImgUrl.substring(index);
	}

}
