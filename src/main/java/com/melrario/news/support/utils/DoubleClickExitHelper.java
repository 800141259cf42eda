/*
 * Turns the back key into a two-press exit in portrait. The first press shows a toast and sets a
 * flag that a delayed runnable clears after 2000 ms. A second press inside that window cancels the
 * pending reset and toast, then closes the app's activities, clears the UI helper's manager and
 * ends the process. The host activity must forward its onKeyDown calls here and return this
 * method's result.
 */
package com.melrario.news.support.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.melrario.news.AppContext;
import com.melrario.news.AppManager;
import com.melrario.ylwr.R;

/**
 * 双击退出
 * 
 */
public class DoubleClickExitHelper {

	/**
	 * Activity
	 */
	private final Activity mActivity;

	/**
	 * 是否双击
	 */
	private boolean isOnKeyBacking;
	/**
	 * Handler
	 */
	private Handler mHandler;
	/**
	 * Toast
	 */
	private Toast mBackToast;

	/**
	 * 超时后重置双击状态
	 */
	private Runnable onBackTimeRunnable = new Runnable() {
		// Runs 2000 ms after a first press, closing the window for the second press.
		@Override
		public void run() {
			isOnKeyBacking = false;
			if (mBackToast != null) {
				mBackToast.cancel();
			}
		}
	};

	/**
	 * 构造函数
	 * 
	 * @param mActivity
	 */
	public DoubleClickExitHelper(Activity mActivity) {
		// The handler is bound to the main looper so the reset runs on the UI thread whatever
		// thread builds the helper.
		this.mActivity = mActivity;
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 按键拦截
	 * 
	 * @param keyCode
	 *            keyCode
	 * @param event
	 *            event
	 * @return boolean
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOnKeyBacking) {
				// Removing the pending reset first keeps it from running during shutdown.
				mHandler.removeCallbacks(onBackTimeRunnable);
				if (mBackToast != null){
					mBackToast.cancel();
				}
				AppManager.getAppManager().AppExit(mActivity);
				UIHelper.settintManagerWithMainNull();
				// Exits after the activities are closed and the manager is cleared, so both happen
				// before the process stops.
				System.exit(0);
				return true;
			} else {
				Configuration mConfiguration = mActivity.getResources().getConfiguration(); // 获取设置的配置信息
				int orientation = mConfiguration.orientation;
				// In landscape the flag is cleared and false is returned, so the caller handles
				// back normally. An orientation that is neither landscape nor portrait falls
				// through to the final false with the flag unchanged.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// 横向
					isOnKeyBacking = false;
					return false;
				} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					// 竖向
					isOnKeyBacking = true;
					// The toast is built once with the custom view and then reused, so show and
					// cancel always act on the same object.
					if (mBackToast == null) {
						LayoutInflater inflater = LayoutInflater.from(mActivity);
						View view = inflater.inflate(R.layout.doubleclik_view, null);
						mBackToast = Toast.makeText(mActivity, "再按一次退出" + AppContext.getInstance().getResources().getString(com.mob.guard.R.string.app_name), Toast.LENGTH_SHORT);
						mBackToast.setView(view);
					}
					mBackToast.show();
					mHandler.postDelayed(onBackTimeRunnable, 2000);
					return true;
				}
			}
		}
		return false;
	}
}
