package com.melrario.news.net;

import android.os.Handler;

import com.melrario.news.support.utils.L;

/**
 * Base of the remote calls that do not go through the news SDK (e.g. file uploads). A call runs
 * on its own thread ({@code new Thread(remote)}) and then hands itself to the handler with
 * {@code what = cmdType_}.
 */
public abstract class BaseRemoteInterface implements Runnable {

    private static final String TAG = "BaseRemoteInterface";

    /** Message.what of the answer, set by each call. */
    protected int cmdType_;
    /** Whether the call succeeded. */
    protected boolean finalResult_;

    private Handler mHandler;

    /**
     * Does the work of the call and sets finalResult_.
     */
    protected abstract void ExecuteTask() throws Exception;

    /**
     * @param handler handler that receives the finished call, or null for none
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void run() {
        try {
            ExecuteTask();
        } catch (Exception e) {
            L.e(TAG, getClass().getSimpleName() + " failed: " + e);
            finalResult_ = false;
        }
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(cmdType_, this));
        }
    }

    /**
     * @return true when the call succeeded
     */
    public boolean isOperationSuccess() {
        return finalResult_;
    }
}
