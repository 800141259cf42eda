/*
 * Keeps the device's JPush alias and tag set in step with the channels it follows. The single
 * instance starts a background HandlerThread and builds a column-list request that reports back
 * through mHandler. setAliasAndTags schedules that request on the background thread.
 * handleColumnList merges its result with local channels and area codes into tags, and mHandler
 * passes them to JPush. The callback stores accepted tags as JSON under the alias key, later runs
 * skip unchanged sets, and failures loop back to setAliasAndTags.
 */
package com.melrario.news.jpush;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.google.gson.Gson;
import com.melrario.news.AppContext;
import com.melrario.news.bean.NewsChannel;
import com.melrario.news.common.Constant;
import com.melrario.news.database.NewsChannelManager;
import com.melrario.news.database.UserManager;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudGetUserSpeciaRequest;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * APP极光推送助手类
 */
public class JPushHelper {

	/**
	 * 此类单例实例
	 */
	private static JPushHelper mInstance;
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 别名
	 */
	private String mAlias;

	private static final String TAG = "JPushHelper";

	private Handler mAsyncHandler; // 处理设置极光标签+别名的异步耗时请求

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Counts setAliasAndTags calls made while an alias exists but no tag JSON is stored for it;
	 * once it reaches 3 no further request is scheduled.
	 */
	private int errIndex = 0;

	private MelrarioCloudGetUserSpeciaRequest mService;

	/**
	 * 构造函数
	 */
	private JPushHelper(Context context) {
		mContext = context;
	}

	/**
	 * 获取此类唯一实例
	 * 
	 * @return
	 */
	public static JPushHelper getInstance() {
		// The first call builds the instance from the application context and runs init, so the
		// handler thread and request exist before any other method uses them.
		if (mInstance == null) {
			mInstance = new JPushHelper(AppContext.getInstance());
			mInstance.init();
		}
		return mInstance;
	}

	/**
	 * 初始化
	 */
	public void init() {
		AppContext.getInstance().initPush();
		UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
		// 别名使用设备GUID
		mAlias = AppUtils.getGuid();
		
		// The request is posted to this thread's handler so the network call runs off the caller's
		// thread; the thread must be started before getLooper can return its looper.
		HandlerThread thread = new HandlerThread("JPush.setAliasAndTags");
		thread.start();
		mAsyncHandler = new Handler(thread.getLooper());

		// 初始化获取专栏列表请求
		mService = new MelrarioCloudGetUserSpeciaRequest(-1);
		mService.setHandler(mHandler);

	}

	/**
	 * 延时请求专栏列表，随后设置JPush标签与别名
	 */
	public void setAliasAndTags() {
		// Normal wait is 30 s. Example: with a GUID but no stored tags, calls one and two raise
		// errIndex to 1 and 2 and schedule after 10 s, call three raises it to 3 and schedules
		// nothing. Once tags are stored, each call waits 30 s.
		int delay = 30000;
		// On a first start the GUID is saved after init ran, so it is read again here.
		mAlias = AppUtils.getGuid();

		if (mAlias != null && !TextUtils.isEmpty(mAlias)) {
			String tagStr = (String) SPUtils.get(AppContext.getInstance(), mAlias, "");
			if (tagStr == null || TextUtils.isEmpty(tagStr)) {
				errIndex++;
				delay = 10000;
			}
		}
		// Drops any pending alias message and any queued request, so repeated calls leave at most
		// one request waiting.
		mHandler.removeMessages(MSG_SET_ALIAS);
		mAsyncHandler.removeCallbacks(mService);

		if (errIndex < 3) {
			mAsyncHandler.postDelayed(mService, delay);
		}

	}

	// 获取设备当前的专栏列表设置到别名
	private void handleColumnList(MelrarioCloudGetUserSpeciaRequest request) {

		// A failed request retries the whole cycle after 5 s through setAliasAndTags, which still
		// applies the errIndex limit.
		if (!request.isOperationSuccess()) {

			L.e(TAG, "获取专栏列表失败");

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setAliasAndTags();
				}
			}, 5000);

		} else {

			Set<String> tags = new HashSet<String>();
			List<NewsChannel> tempList = NewsChannelManager.getInstance(AppContext.getInstance().getDatabaseHelper())
					.getChannelList("1");
			if (tempList != null && !tempList.isEmpty()) {
				for (int i = 0; i < tempList.size(); i++) {
					// 地区频道使用地区编码作为标签
					if (71 == tempList.get(i).getId()) {
						tags.add(String.valueOf(tempList.get(i).getAreaCode()));
					}

					else
						tags.add(String.valueOf(tempList.get(i).getId()));
				}
			}

			// login user
			List<UserChannelVo> result = request.getResult();
			if (result != null && !result.isEmpty()) {
				for (UserChannelVo userChannelVo : result) {
					if (Integer.valueOf(Constant.STATUS_OK).toString().equals(userChannelVo.getStatus()))
						tags.add(userChannelVo.getChannelId().toString());
				}
			}
			// add local city & county code
			String cityCode = (String) SPUtils.get(AppContext.getInstance(), "area_citycode", "");
			String countyCode = (String) SPUtils.get(AppContext.getInstance(), "area_countcode", "");
			if (cityCode != null && !cityCode.equals("")) {
				tags.add(cityCode);
			}
			if (countyCode != null && !countyCode.equals("")) {
				tags.add(countyCode);
			}

			// Holds the JSON stored by the last successful callback. An empty stored value never
			// matches, since even an empty set serialises to "[]". A set whose JSON equals the
			// stored string is not sent again.
			String tagsId = (String) SPUtils.get(AppContext.getInstance(), mAlias, "");
			String tagstr = new Gson().toJson(tags);
			if (!tagsId.equals(tagstr)) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, tags));
			}
		}
	}

	/**
	 * 标签、别名的设置结果回调
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		// Only code 0 saves the set, so after any failure the old JSON stays and the next run
		// sends the tags again.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				String registrationId = JPushInterface.getRegistrationID(AppContext.getInstance());

				// 用json记录下来此标签记录下来
				String tagStr = new Gson().toJson(tags);
				SPUtils.put(AppContext.getInstance(), mAlias, tagStr);

				Log.i(TAG, " Set tag and alias success, registrationId: " + registrationId);

				Log.i(TAG, "tagStr" + tagStr);
				// 如果前面获取到了RegistrationId，则现在先和它比较一下，看一看是否相同。
				String LoginRegistrationId = (String) SPUtils.get(AppContext.getInstance(), "jpushRegistrationId", "");
				// When a stored ID exists and differs from the SDK's, the SDK's ID is stored and
				// the update flag is set to true.
				if (!TextUtils.isEmpty(LoginRegistrationId)) {
					if (!registrationId.equals(LoginRegistrationId)) {
						SPUtils.put(AppContext.getInstance(), "jpushRegistrationId", registrationId);
						SPUtils.put(AppContext.getInstance(), "updateJpushRegistrationId", true);

					}
				}

				break;
			// Timeout and every other non-zero code both go through setAliasAndTags, so the real
			// wait is its 10 or 30 s, not the logged figure.
			case 6002:
				L.e(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
				setAliasAndTags();
				break;
			default:
				String errorCode = "Failed with errorCode = " + code;
				L.e(TAG + errorCode);
				setAliasAndTags();
			}

		}
	};

	/**
	 * 处理设置别名与专栏列表请求结果的消息
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// mHandler uses the no-argument Handler constructor, so these cases run on the looper
			// of the thread that first called getInstance.
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// Reads mAlias when the message runs, not when handleColumnList queued it.
				JPushInterface.setAliasAndTags(mContext, mAlias, (Set<String>) msg.obj, mAliasCallback);
				break;

			case 4129:
				handleColumnList((MelrarioCloudGetUserSpeciaRequest) msg.obj);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	// 自定义通知栏1
	public void setBuildCustomNotification1(Context context) {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, R.layout.customer_notitfication_layout2, com.ms.banner.R.id.icon, com.ms.banner.R.id.title, com.ms.banner.R.id.text);

		builder.statusBarDrawable = R.drawable.logo_v3;
		builder.layoutIconDrawable = R.drawable.logo_v3;
		// Registers the builder under id 1; buildCustomNotification2 registers the same layout and
		// icons under id 2.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * 设置自定义通知构建器
	 */
	// 自定义通知栏2
	private void buildCustomNotification2(Context context, Bundle bundle) {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, R.layout.customer_notitfication_layout2, com.ms.banner.R.id.icon, com.ms.banner.R.id.title, com.ms.banner.R.id.text);

		builder.statusBarDrawable = R.drawable.logo_v3;
		builder.layoutIconDrawable = R.drawable.logo_v3;
		JPushInterface.setPushNotificationBuilder(2, builder);
	}
}
