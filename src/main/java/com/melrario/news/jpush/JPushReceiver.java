/*
 * Receives JPush SDK broadcasts and acts on two of them. A new registration ID is saved in
 * preferences and uploaded on a separate thread. An opened notification is cleared and routed to
 * the main screen or the splash screen, depending on whether the app has a task. Other actions are
 * only logged. The class also has helpers that register a custom notification layout with the SDK
 * and that post a local notification whose ID comes from a counter kept in preferences.
 */
package com.melrario.news.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.melrario.news.AppContext;
import com.melrario.news.activity.MainActivityWithFragment;
import com.melrario.news.activity.SplashActivity;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudupdatePushRgisteredIdRequest;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

import java.util.List;

public class JPushReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";
	/**
	 * Starting seed for the push_id preference: the first local notification gets 2317, the next
	 * 2318, so each is posted under a new ID and none replaces another.
	 */
	private static Integer NOTIFY_ID = 2316;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// The update flag is set true before the upload and cleared as soon as the upload thread
		// starts, not when the upload finishes; a null ID leaves the flag true and uploads
		// nothing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 1.1 注册Regitration Id
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			// 1.2 保存Registration Id到SharePreference
			SPUtils.put(context, "jpushRegistrationId", regId);

			// 1.3 更新JpushRegistrationId
			SPUtils.put(context, "updateJpushRegistrationId", true);

			if (regId != null) {
				// 连接服务器，更新RegistrationId
				MelrarioCloudupdatePushRgisteredIdRequest pushRgisteredIdRequest = new MelrarioCloudupdatePushRgisteredIdRequest(regId);
				// The request runs on its own thread because onReceive is called on the main
				// thread.
				new Thread(pushRgisteredIdRequest).start();

				SPUtils.put(AppContext.getInstance(), "updateJpushRegistrationId", false);
				Log.d(TAG, "[MyReceiver] 上传Registration Id : " + regId);
			}

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] openNotification ");

			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			L.d(TAG, "notifactionId" + notifactionId);

			// Removes the tapped notification from the tray, using the ID JPush sent in the
			// extras, before routing to an activity.
			JPushInterface.clearNotificationById(AppContext.getInstance(), notifactionId);

			openNotification(context, bundle);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Reads extras by type: the notification ID as an int and the connection flag as a
		// boolean, because Bundle.getString returns null for values that are not strings. All
		// other keys are read as strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 处理推送自定义消息
	 * 
	 * @param context
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		L.i(message);
		L.i(extra);
		// Registers builder id 2 with the SDK; message and extra are only logged.
		buildCustomNotification(context, bundle);
	}

	/**
	 * 设置自定义通知构建器
	 */
	// 自定义通知栏2
	private void buildCustomNotification(Context context, Bundle bundle) {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, R.layout.customer_notitfication_layout2, com.ms.banner.R.id.icon, com.ms.banner.R.id.title, com.ms.banner.R.id.text);

		builder.statusBarDrawable = R.drawable.logo_v3;
		builder.layoutIconDrawable = R.drawable.logo_v3;
		JPushInterface.setPushNotificationBuilder(2, builder);
	}

	/**
	 * 构建自定义通知
	 * 
	 * @param title 消息标题
	 * @param content 消息正文
	 * @param extra 消息内容
	 */
	private void buildCustomNotification(String title, String content, String extra) {

		// A null or empty title and a null content become empty strings, so the title, ticker and
		// big-text style never receive null.
		if (title == null || title.isEmpty())
			title = "";
		if (content == null)
			content = "";
		NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getInstance());

		builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)

		.setContentTitle(title).setContentText(content)

		.setContentIntent(buildPendingIntent(extra))

		.setSmallIcon(R.drawable.logo_v3).setTicker(title).setPriority(Notification.PRIORITY_HIGH);

		NotificationManager mNotifyMgr = (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
		bigtext.bigText(content);
		builder.setStyle(bigtext);
		// Reads the last ID used (2316 when none is stored), saves the next one and posts under
		// it.
		Integer mID_seed = (Integer) SPUtils.get(AppContext.getInstance(), "push_id", NOTIFY_ID);
		SPUtils.put(AppContext.getInstance(), "push_id", mID_seed + 1);
		mNotifyMgr.notify(mID_seed + 1, builder.build());
	}

	private PendingIntent buildPendingIntent(String extra) {
		Intent it = new Intent(Intent.ACTION_MAIN);
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		it.setClass(AppContext.getInstance(), MainActivityWithFragment.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Bundle bundle = new Bundle();
		bundle.putString(JPushInterface.EXTRA_EXTRA, extra);
		it.putExtras(bundle);

		// The intents differ only in extras and all use request code 0, so every call returns the
		// same PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with the latest extra.
		PendingIntent pi = PendingIntent.getActivity(AppContext.getInstance(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}

	// 检测应用是否在运行
	public Boolean isAppAlive(Context context) {
		Boolean isAppRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 running tasks; the app counts as running if any task's top or
		// base activity is in this app's package.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
			if (taskInfo.topActivity.getPackageName().equals(context.getPackageName()) || taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
				isAppRunning = true;
			}
		}

		return isAppRunning;
	}

	// 打开通知
	private void openNotification(Context context, Bundle bundle) {
		// If the app has a task, the main activity opens directly with the push extras. Otherwise
		// a launcher-style intent starts SplashActivity with the same extras.
		if (isAppAlive(context)) {
			Intent mIntent = new Intent(context, MainActivityWithFragment.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// application context rather than an activity; SINGLE_TOP reuses an instance already
			// on top.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mIntent.putExtras(bundle);
			AppContext.getInstance().startActivity(mIntent);

		} else {
			Intent mIntent = new Intent(Intent.ACTION_MAIN);
			mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mIntent.setClass(AppContext.getInstance(), SplashActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mIntent.putExtras(bundle);
			AppContext.getInstance().startActivity(mIntent);
		}
	}
}
