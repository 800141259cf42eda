/*
 * Base screen that switches between a placeholder view, a tap-to-reload error view and the real
 * content, themes them for night or day, and manages a single loading dialog. initView must run
 * after the layout is set, since it looks up the views with ids content_layout, default_background
 * and default_background_error. showContent then moves between those three as data loads. A tap on
 * the error view forwards to the OnLoadDataErrorListener, which is how a subclass retries. The
 * loading dialog is built by showLoadingDlg, reused while it shows, and dropped in
 * dismissLoadingDlg or onStop.
 */
package com.melrario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrario.news.AppContext;
import com.melrario.news.AppManager;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.NetUtils;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.widget.dialog.LoadingDialog;
import com.melrario.ylwr.R;

public class BaseCtrlActivity extends BaseFragmentActivity {

    /**
     * 日志
     */
    private static final String TAG = "BaseCtrlActivity";
    /**
     * Retry callback fired when the error view is tapped; while it is null, taps on the error view
     * do nothing.
     */
    private OnLoadDataErrorListener mOnErrorListener;
    protected View mContentLayout;

    private View mDefaultBackground;
    private View mDefaultBackgroundError;
    // 加载错误界面的图片
    private ImageView mDefaultBackroundErrorImage;
    // 默认界面的图片
    private ImageView mDefaultBackroundImage;
    /**
     * At most one dialog is held here; the field is null again after dismissLoadingDlg closes it
     * or onStop runs.
     */
    private LoadingDialog mLoadingDlg;
    /**
     * 是否为夜间模式
     */
    public boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void initView() {
        // The night flag is read from shared preferences on each initView call, and is false when
        // it was never saved.
        isNight = (boolean) SPUtils.get(AppContext.getInstance(), "isNight", false);
        try {
            mContentLayout = findViewById(R.id.content_layout);
            mDefaultBackground = findViewById(R.id.default_background);
            mDefaultBackroundImage = (ImageView) findViewById(R.id.default_background_image);

            mDefaultBackgroundError = findViewById(R.id.default_background_error);
            mDefaultBackroundErrorImage = (ImageView) findViewById(R.id.default_background_image_error);

            // The error view is optional in a layout; without it no retry listener is attached.
            if (mDefaultBackgroundError != null) {
                mDefaultBackgroundError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 重新加载
                        if (mOnErrorListener != null) {
                            mOnErrorListener.onError();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNight) {
            // Both background views must exist before any of the four theme resources are applied,
            // while the content layout gets its colour in either branch.
            if (null != mDefaultBackground&&null!=mDefaultBackgroundError) {
                mDefaultBackground.setBackgroundResource(R.color.news_detail_background_color_night);
                mDefaultBackgroundError.setBackgroundResource(R.color.news_detail_background_color_night);

                mDefaultBackroundImage.setImageResource(R.drawable.text_logo_night);
                mDefaultBackroundErrorImage.setImageResource(R.drawable.reload_night);

            }
            mContentLayout.setBackgroundResource(R.color.coclor_f8f8f8_night_detail);
        } else {
            if (mDefaultBackground != null && mDefaultBackgroundError != null) {
                mDefaultBackground.setBackgroundResource(R.color.news_detail_background_color);
                mDefaultBackgroundError.setBackgroundResource(R.color.news_detail_background_color);
                mDefaultBackroundImage.setImageResource(R.drawable.text_logo);
                mDefaultBackroundErrorImage.setImageResource(R.drawable.reload);
            }
            mContentLayout.setBackgroundResource(R.color.coclor_f8f8f8);
        }
    }

    /**
     * 延迟切换默认、错误与内容界面的显示状态
     */
    public void showContent(BackGroundType type) {
        // A value of -1 would survive only if no case matched, but each of the three enum
        // constants sets all three values.
        int defaultType = -1;
        int defaultErrorType = -1;
        int contentType = -1;
        // For CONTENT the placeholder and error views become GONE and the content VISIBLE, so
        // exactly one of the three is shown in every case.
        switch (type) {
            case DEFAULT:
                defaultType = View.VISIBLE;
                defaultErrorType = View.GONE;
                contentType = View.GONE;
                break;
            case DEFAULT_ERROR:
                defaultType = View.GONE;
                contentType = View.GONE;
                defaultErrorType = View.VISIBLE;
                break;
            case CONTENT:
                defaultType = View.GONE;
                defaultErrorType = View.GONE;
                contentType = View.VISIBLE;
                break;
        }

        try {
            // The values are copied into final locals because the anonymous Runnable can only
            // capture final values.
            final int finalDefaultType = defaultType;
            final int finalDefaultErrorType = defaultErrorType;
            final int finalContentType = contentType;
            // The change lands 300 ms later on the calling thread's Looper; new Handler() throws
            // on a thread without a Looper, and the catch below swallows that. Calls made in quick
            // succession run in order, so the last one decides what is visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each view is checked for null because initView may not have found it in the
                    // current layout.
                    if (mDefaultBackground != null) {
                        mDefaultBackground.setVisibility(finalDefaultType);
                    }
                    if (mDefaultBackgroundError != null) {
                        mDefaultBackgroundError.setVisibility(finalDefaultErrorType);
                    }

                    if (mContentLayout != null) {
                        mContentLayout.setVisibility(finalContentType);
                    }
                }
            }, 300);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 异常监听
     *
     * @param l 加载失败时的回调
     */
    public void setOnLoadDataErrorListener(OnLoadDataErrorListener l) {
        // Replaces any earlier listener; passing null turns off retry on tap.
        mOnErrorListener = l;
    }

    /**
     * 相应的回调
     */
    public interface OnLoadDataErrorListener {
        void onError();
    }

    public enum BackGroundType {
        // 默认状态
        DEFAULT,
        // 错误状态
        DEFAULT_ERROR,
        // 内容状态
        CONTENT
    }

    /**
     * 显示加载的Dialog
     */
    public void showLoadingDlg(String text) {
        if (isFinishing())
            return;
        // A visible dialog is reused and only its text changes, so repeated calls never stack
        // dialogs.
        if (null != mLoadingDlg && mLoadingDlg.isShowing()) {
            mLoadingDlg.setLoadText(text);
            return;
        }
        // This point is reached only when no dialog is showing, so nothing visible is closed
        // before a fresh dialog is built.
        dismissLoadingDlg();
        mLoadingDlg = new LoadingDialog(BaseCtrlActivity.this);
        mLoadingDlg.setLoadText(text);
        mLoadingDlg.show();
    }

    /**
     * 关闭加载Dialog
     */
    public void dismissLoadingDlg() {
        // Skipped while the activity is finishing; the reference is cleared only after an actual
        // dismissal.
        if (!isFinishing()) {
            if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                L.e("dismissLoadingDlg");
                mLoadingDlg.dismiss();
                mLoadingDlg = null;
            }
        }
    }

    /**
     * 检查网络，未连接时给出提示
     */
    protected void initData() {
        // Shows a short toast with the network_error string when no connection is reported;
        // nothing else is stopped.
        if (!NetUtils.isConnected(AppContext.getInstance()))
            T.showShort(AppContext.getInstance(), getResources().getString(R.string.network_error));
    }
    @Override
    public void onStop() {
        super.onStop();
        // Dismisses without the isShowing or isFinishing checks and nulls the field, so the next
        // showLoadingDlg builds a new dialog.
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
            mLoadingDlg = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
