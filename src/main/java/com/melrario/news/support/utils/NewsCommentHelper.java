package com.melrario.news.support.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects a comment page in a WebView to a {@link Callback}. The page calls
 * jsBridge.postNotification(name, json) with one of these names and JSON fields:
 * <ul>
 * <li>"initNews": contentId, commentType</li>
 * <li>"callContent": docId, digest, title</li>
 * <li>"commentReply": contentId, replyCommentId, replyUserId, replyUserName</li>
 * <li>"commentReplyByType": the same plus replyCommentText and commentType</li>
 * <li>"callReplyHidden": hidden ("1" hides the reply bar, "0" shows it)</li>
 * </ul>
 * The callback is called on the UI thread; missing fields arrive as "".
 */
public class NewsCommentHelper {

    private static final String TAG = "NewsCommentHelper";

    private Activity mActivity;
    private Callback mCallback;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public NewsCommentHelper(Activity activity, WebView webView, Callback callback) {
        mActivity = activity;
        mCallback = callback;
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new CommentWebInterface(), "jsBridge");
        }
    }

    /**
     * Hands one page notification to the callback. Unknown names are ignored.
     */
    public void postNotification(String name, String json) {
        if (mCallback == null || name == null) {
            return;
        }
        JSONObject params;
        try {
            params = new JSONObject(json == null || json.length() == 0 ? "{}" : json);
        } catch (JSONException e) {
            L.e(TAG, "bad notification " + name + ": " + json);
            return;
        }
        if ("initNews".equals(name)) {
            mCallback.onInitNews(params.optString("contentId"), params.optString("commentType"));
        } else if ("callContent".equals(name)) {
            mCallback.onCallContent(params.optString("docId"), params.optString("digest"),
                    params.optString("title"));
        } else if ("commentReply".equals(name)) {
            mCallback.onCommentReply(params.optString("contentId"), params.optString("replyCommentId"),
                    params.optString("replyUserId"), params.optString("replyUserName"));
        } else if ("commentReplyByType".equals(name)) {
            mCallback.onCommentReplyByType(params.optString("contentId"), params.optString("replyCommentId"),
                    params.optString("replyUserId"), params.optString("replyUserName"),
                    params.optString("replyCommentText"), params.optString("commentType"));
        } else if ("callReplyHidden".equals(name)) {
            mCallback.onCallReplyHidden(params.optString("hidden"));
        }
    }

    final class CommentWebInterface {

        @JavascriptInterface
        public void postNotification(final String name, final String json) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewsCommentHelper.this.postNotification(name, json);
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "jsBridge";
        }
    }

    public interface Callback {
        void onInitNews(String contentId, String commentType);

        void onCallContent(String docId, String digest, String title);

        void onCommentReply(String contentId, String replyCommentId, String replyUserId, String replyUserName);

        void onCommentReplyByType(String contentId, String replyCommentId, String replyUserId,
                                  String replyUserName, String replyCommentText, String commentType);

        void onCallReplyHidden(String sHidden);
    }
}
