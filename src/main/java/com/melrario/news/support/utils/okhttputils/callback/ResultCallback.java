package com.melrario.news.support.utils.okhttputils.callback;

import com.squareup.okhttp.Request;

/**
 * Result of an OkHttp request, delivered on the main thread.
 *
 * @param <T> the result type; a download gives the saved file's path
 */
public abstract class ResultCallback<T> {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);

    /**
     * Download progress from 0 to 1.
     */
    public void inProgress(float progress) {
    }
}
