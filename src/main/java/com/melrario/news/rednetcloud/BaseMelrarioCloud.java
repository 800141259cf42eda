package com.melrario.news.rednetcloud;

import android.os.Handler;
import android.text.TextUtils;

import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.database.UserManager;
import com.melrario.news.support.utils.L;

import java.io.Serializable;

/**
 * Base of the cloud requests. A request is run on its own thread ({@code new Thread(request)}):
 * {@link #run()} calls {@link #ExecuteTask()}, which fills the status fields from the server's
 * answer, and then hands the request itself to the handler with {@code what = cmdType_}. It is
 * Serializable so that a service can broadcast a finished request back.
 */
public abstract class BaseMelrarioCloud implements Runnable, Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TAG = "BaseMelrarioCloud";

    /** Message.what of the answer, set by each request. */
    protected int cmdType_;
    /** Whether the server answered with success. */
    protected boolean finalResult_;
    /** The server's message. */
    protected String msg;
    /** The server's error code; stays null when the server could not be reached. */
    protected String code;

    private transient Handler mHandler;

    public BaseMelrarioCloud() {
    }

    /**
     * Sends the request and copies the status of the answer into finalResult_, msg and code.
     */
    protected abstract void ExecuteTask() throws ApiException;

    /**
     * @param handler handler that receives the finished request, or null for none
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void run() {
        try {
            ExecuteTask();
        } catch (ApiException e) {
            L.e(TAG, getClass().getSimpleName() + " failed: " + e.getMessage());
            finalResult_ = false;
        } catch (RuntimeException e) {
            L.e(TAG, getClass().getSimpleName() + " failed: " + e);
            finalResult_ = false;
        }
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(cmdType_, this));
        }
    }

    /**
     * @return true when the server answered with success
     */
    public boolean isOperationSuccess() {
        return finalResult_;
    }

    /**
     * @return the server's error code, or null when the server could not be reached
     */
    public String getFailCode() {
        return code;
    }

    /**
     * @return the server's message
     */
    public String getFailMessage() {
        return msg;
    }

    /**
     * @return the id of the logged-in local user, read when the request runs; null for the
     * device's guest and when there is no user yet
     */
    protected Integer getUserID() {
        User user = UserManager.getInstance(AppContext.getInstance().getDatabaseHelper()).getUserInfo();
        if (user == null || user.getUserId() == null || TextUtils.isEmpty(user.getUserId())
                || UserManager.TOURIST_ID.equals(user.getUserId())) {
            return null;
        }
        try {
            return Integer.valueOf(user.getUserId());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
