/*
 * Base fragment giving subclasses shared behaviour: a placeholder, error and content view switch
 * themed for night mode, a loading dialog tied to the host activity, and visibility hooks driven
 * by setUserVisibleHint. Remote work runs as a BaseRemoteInterface on its own thread and is given
 * mHandler. mHandler forwards each message to the registered RemoteCallback only while the
 * activity is alive. Subclasses call initView on their inflated layout before showContent, because
 * showContent uses the views that initView looks up.
 */
package com.melrario.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.melrario.news.AppContext;
import com.melrario.news.activity.BaseCtrlActivity;
import com.melrario.news.net.BaseRemoteInterface;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.widget.dialog.LoadingDialog;
import com.melrario.ylwr.R;

import java.lang.reflect.Field;

public class BaseCtrlFragment extends Fragment {
    private static final String TAG = "BaseCtrlFragment";
    public static final String BIGIMGLOGO = "BigImgLogo";
    public static final String ARGUMENTS = "arguments";
    private LoadingDialog mLoadingDlg;
    // 自定义远程操作回调Callback
    private RemoteCallback mCallback;
    // 加载异常复原点击监听
    private OnLoadDataErrorListener mOnErrorListener;

    private View mDefaultBackground, mDefaultBackgroundError;
    protected View mContentLayout;
    private ImageView mDefaultBackroundImage,mDefaultBackroundErrorImage;
    /**
     * Read once when the fragment is constructed and again in initView, so a theme change between
     * the two is picked up when the view is built.
     */
    private boolean isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
    public interface RemoteCallback {
        public void onRemoteCallback(int what, BaseRemoteInterface remote);
    }
    protected boolean mIsVisible = false;
    /**
     * 加载异常时复原点击监听
     *
     */
    public interface OnLoadDataErrorListener {
        public void onError();
    }

    /**
     * 设置远程消息RemoteCallback
     *
     * @param callback
     */
    public void setOnRemoteCallBack(RemoteCallback callback) {
        mCallback = callback;
    }

    /**
     * 远程操作调用接口,提供一个默认的应用类
     *
     * @param remote
     */
    public void invokeRemoteInterface(final BaseRemoteInterface remote) {
        // The remote is handed this fragment's handler before it starts on a fresh thread, so it
        // has mHandler to report to.
        remote.setHandler(mHandler);
        new Thread(remote).start();
    }

    // 指向当前Activity的handler
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                BaseRemoteInterface remote = (BaseRemoteInterface) msg.obj;
                mCallback.onRemoteCallback(msg.what, remote);
            }
        }
    };

    protected void initView(View view) {
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        // 设置标题栏高度
        View placeView = view.findViewById(R.id.title_bar_place);
        if (placeView != null) {
            AppUtils.setViewPageViewHeight(placeView, getActivity());
        }
        // 初始化加载异常时显示信息
        try {
            // Each lookup may return null for layouts lacking these ids; the surrounding try also
            // catches a ClassCastException if an image id points at a view that is not an
            // ImageView.
            mDefaultBackground = view.findViewById(R.id.default_background);
            mDefaultBackgroundError = view.findViewById(R.id.default_background_error);
            mDefaultBackroundImage =
                (ImageView) view.findViewById(R.id.default_background_image);
            mDefaultBackroundErrorImage =
                (ImageView) view.findViewById(R.id.default_background_image_error);
            mContentLayout = view.findViewById(R.id.content_layout);

            if (isNight){

                // The two image views are themed only when both background views exist, and are
                // assumed to be present whenever those are.
                if(mDefaultBackground != null && mDefaultBackgroundError != null) {
                    mDefaultBackground.setBackgroundResource(R.color.news_detail_background_color_night);
                    mDefaultBackgroundError.setBackgroundResource(R.color.news_detail_background_color_night);
                    mDefaultBackroundImage.setImageResource(R.drawable.text_logo_night);
                    mDefaultBackroundErrorImage.setImageResource(R.drawable.reload_night);
                }
                if (mContentLayout != null) {
                    mContentLayout.setBackgroundResource(R.color.coclor_f8f8f8_night);
                }
            }else {
                if(mDefaultBackground != null && mDefaultBackgroundError != null) {
                    mDefaultBackground.setBackgroundResource(R.color.news_detail_background_color);
                    mDefaultBackgroundError.setBackgroundResource(R.color.news_detail_background_color);
                    mDefaultBackroundImage.setImageResource(R.drawable.text_logo);
                    mDefaultBackroundErrorImage.setImageResource(R.drawable.reload);
                }
                if (mContentLayout != null) {
                    mContentLayout.setBackgroundResource(R.color.coclor_f8f8f8);
                }
            }
            // 添加异常点击事件，调用复原接口
            if (mDefaultBackgroundError != null) {
                // The listener is read at tap time, so setOnLoadDataErrorListener may be called
                // before or after initView.
                mDefaultBackgroundError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnErrorListener != null) {
                            mOnErrorListener.onError();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to clear the support Fragment's private mChildFragmentManager after
            // detaching; if that field is missing or inaccessible, onDetach throws a
            // RuntimeException instead of continuing.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
        // Unlike dismissLoadingDlg, this does not check the activity state. The reference is
        // dropped, so the next showLoadingDlg creates a new dialog.
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
            mLoadingDlg = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher.
        AppContext.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * 设置不同要显示的部分
     * @param show
     */
    protected void showContent(BaseCtrlActivity.BackGroundType show) {
        // The -1 defaults are overwritten by each of the three cases. Example: DEFAULT_ERROR hides
        // the placeholder and content and shows the error view. The three views come from initView
        // and must exist, or setVisibility throws a NullPointerException.
        int errorVis = -1, contentLayoutVis = -1, backgroundVis = -1;
        switch (show) {
            case DEFAULT: // 默认页面
                backgroundVis = View.VISIBLE;
                errorVis = View.GONE;
                contentLayoutVis = View.GONE;
                break;
            case DEFAULT_ERROR: // 异常页面
                backgroundVis = View.GONE;
                errorVis = View.VISIBLE;
                contentLayoutVis = View.GONE;
                break;
            case CONTENT: // 内容页面
                backgroundVis = View.GONE;
                errorVis = View.GONE;
                contentLayoutVis = View.VISIBLE;
                break;
        }
        mDefaultBackground.setVisibility(backgroundVis);
        mDefaultBackgroundError.setVisibility(errorVis);
        mContentLayout.setVisibility(contentLayoutVis);
    }

    /**
     * 设置加载异常时点击复原功能的监听器
     * @param listener
     */
    public void setOnLoadDataErrorListener(OnLoadDataErrorListener listener) {
        mOnErrorListener = listener;
    }


    /// ------------- START 设置Fragment是否可见以及一些处理 ---------------------------------------
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // mIsVisible mirrors the hint after super stores it, and onVisible or onInvisible runs on
        // every call, including repeated calls with the same value.
        super.setUserVisibleHint(isVisibleToUser);
    
        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }
    
    /**
     * Empty hooks for subclasses to override; mIsVisible is already updated when they run.
     */
    public void onVisible() {
    }
    
    public void onInvisible() {
    }
    
    protected boolean getIsVisible() {
        return mIsVisible;
    }
    /// -------------  END  ---------------------------------------

    public void showLoadingDlg(String content) {
        // Nothing happens while there is no activity or it is finishing.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // A dialog that is already showing is reused and only its text changes; otherwise a new
        // LoadingDialog is created for the current activity.
        if (mLoadingDlg == null || !mLoadingDlg.isShowing()) {
            dismissLoadingDlg();
            mLoadingDlg = new LoadingDialog(activity);
            mLoadingDlg.setLoadText(content);
            mLoadingDlg.show();
        } else {
            mLoadingDlg.setLoadText(content);
        }
    }

    public void dismissLoadingDlg() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Only a showing dialog is dismissed and cleared; a dialog that was created but is not
        // showing stays referenced.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            L.e("dismissLoadingDlg");
            mLoadingDlg.dismiss();
            mLoadingDlg = null;
        }
    }
}
