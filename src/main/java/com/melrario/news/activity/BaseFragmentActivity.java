/*
 * Root activity for the app's screens: it hides the title bar, registers and unregisters itself
 * with AppManager, reports resume and pause to Umeng analytics, and applies slide transitions on
 * finish. Background work goes through invokeRemoteInterface, which gives each BaseRemoteInterface
 * the main-thread mHandler and starts it on a new thread. Messages that reach mHandler are passed
 * to the RemoteCallback set with setOnRemoteCallBack. It also posts a close_anim event on a long
 * vertical drag and pins resources to a default configuration.
 */
package com.melrario.news.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.Window;

import com.melrario.news.AppManager;
import com.melrario.news.net.BaseRemoteInterface;
import com.melrario.ylwr.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BaseFragmentActivity extends FragmentActivity {
    public interface RemoteCallback {
        void onRemoteCallback(int code, BaseRemoteInterface remote);
    }

    private RemoteCallback mCallback;

    /**
     * Created along with the activity, so it runs on the main thread; msg.what becomes the code
     * and msg.obj must be a BaseRemoteInterface. setOnRemoteCallBack must be called before any
     * message arrives, and messages that come in after finishing has begun are dropped.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing())
                return;
            BaseRemoteInterface remote = (BaseRemoteInterface) msg.obj;
            mCallback.onRemoteCallback(msg.what, remote);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (null != mHandler) {
            // A null token removes every pending message and callback on this handler, so no
            // result is delivered after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    private float y1 = 0;
    private float y2 = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            y1 = ev.getRawY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            y2 = ev.getRawY();
            //发消息去关闭动画;
            if (Math.abs(y2 - y1) > 200) {
                // Fires on every move event while the drag is more than 200 px from the down
                // point; for example, down at 500 and a move at 720 give 220. The touch still
                // passes on to the views below.
                EventBus.getDefault().post("close_anim");
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setOnRemoteCallBack(RemoteCallback callback) {
        mCallback = callback;
    }

    public void invokeRemoteInterface(BaseRemoteInterface remote) {
        remote.setHandler(mHandler);
        new Thread(remote).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so Umeng can time each page session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void finish(int enter_anim, int exit_anim) {
        if (!isFinishing()) {
            super.finish();
            // If either id is 0, the default transition is kept.
            if (enter_anim != 0 && exit_anim != 0)
                overridePendingTransition(enter_anim, exit_anim);
        }
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            super.finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Every call replaces the configuration with defaults, so user settings such as font scale
        // are not applied to this activity's resources.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }
}
