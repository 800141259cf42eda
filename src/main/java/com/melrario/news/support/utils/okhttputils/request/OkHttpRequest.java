/*
 * Downloads a URL to a file with OkHttp and reports to a ResultCallback on the main thread. A
 * Builder collects the URL, folder and file name, and download() enqueues the call on a lazily
 * created shared client. saveFile streams the body to disk on OkHttp's background thread, posting
 * progress as it goes. The saved path, or any failure, is then posted through the same main-looper
 * handler, so getClient must run before anything is posted.
 */
package com.melrario.news.support.utils.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.melrario.news.support.utils.okhttputils.callback.ResultCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * OkHttp requests. Only file download is offered: see {@link Builder}.
 */
public class OkHttpRequest {

    /**
     * The client and the main-thread handler are created together in getClient. saveFile and
     * postError read sMainHandler, so they rely on getClient having run.
     */
    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sClient;
    }

    /**
     * Builds a download: url, destFileDir and destFileName, then download(callback).
     */
    public static class Builder {
        private String mUrl;
        private String mDestFileDir;
        private String mDestFileName;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder destFileDir(String destFileDir) {
            mDestFileDir = destFileDir;
            return this;
        }

        public Builder destFileName(String destFileName) {
            mDestFileName = destFileName;
            return this;
        }

        /**
         * Downloads the URL into destFileDir/destFileName in the background. The callback gets
         * the progress and then the saved file's path, or the error, on the main thread.
         */
        public void download(final ResultCallback<String> callback) {
            final Request request;
            try {
                // Request.Builder.url throws on a null or malformed URL, and that exception is
                // reported as an error instead of escaping.
                request = new Request.Builder().url(mUrl).build();
            } catch (RuntimeException e) {
                // Ensures sMainHandler exists before postError uses it.
                getClient();
                postError(callback, null, e);
                return;
            }
            // Copied at this point, so changing the builder afterwards does not affect this
            // download.
            final String dir = mDestFileDir;
            final String name = mDestFileName;
            // enqueue runs the call on OkHttp's worker thread, and both callbacks below run there,
            // not on the main thread.
            getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request failed, IOException e) {
                    postError(callback, failed, e);
                }

                @Override
                public void onResponse(Response response) {
                    try {
                        // A non-2xx status, such as 404, becomes an IOException and ends up in
                        // onError.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // The file is written on the worker thread. onResponse is posted only
                        // after the whole body is saved.
                        final String path = saveFile(response, dir, name, callback);
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(path);
                            }
                        });
                    } catch (Exception e) {
                        // This also catches file errors from saveFile, so after some progress
                        // updates the callback can still receive onError.
                        postError(callback, request, e);
                    }
                }
            });
        }
    }

    private static String saveFile(Response response, String dir, String name,
                                   final ResultCallback<String> callback) throws IOException {
        File folder = new File(dir);
        // Creates any missing parent folders. An existing file with the same name is overwritten
        // when it is opened below.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            // contentLength is -1 when the server sends no length, and then no progress is posted.
            final long total = response.body().contentLength();
            long sum = 0;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                if (total > 0) {
                    // Progress is the fraction of bytes written so far. For a 20,000-byte body
                    // read in full 8,192-byte chunks, the posts are about 0.41, 0.82 and 1.0.
                    final float progress = sum * 1.0f / total;
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress);
                        }
                    });
                }
            }
            out.flush();
        } finally {
            // Both streams are closed even when a read or write throws.
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Every error path goes through the main handler, so onError runs on the main thread like the
     * other callbacks.
     */
    private static void postError(final ResultCallback<String> callback, final Request request, final Exception e) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
