package com.melrario.news.support.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melrario.news.bean.CommentModel;
import com.melrario.news.rednetcloud.cloudsdk.MelrarioCloudCreateCommentRequest;
import com.melrario.news.widget.dialog.VoiceReplyDialog;

/**
 * Shows the reply box (VoiceReplyDialog) for a comment or reply and posts what the user sends.
 * The callback hears the draft when the box closes without sending, and the outcome of a send.
 */
public class NewsReplyHelper {

    /**
     * No length limit on the reply box.
     */
    private static final int NO_CHARACTER_LIMIT = -1;

    private Activity mActivity;
    private CommentModel mComment;
    private String mDefaultReply;
    private Callback mCallback;

    /**
     * @param comment      the comment to post, with its content, user and reply target filled in
     * @param defaultReply draft text to prefill, may be null
     */
    public NewsReplyHelper(Activity activity, CommentModel comment, String defaultReply) {
        mActivity = activity;
        mComment = comment;
        mDefaultReply = defaultReply;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Shows the reply box. OK posts the trimmed text; any other close hands the draft back.
     */
    public void init() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        VoiceReplyDialog dialog = new VoiceReplyDialog(mActivity, mDefaultReply, NO_CHARACTER_LIMIT);
        dialog.setOnCallBack(new VoiceReplyDialog.CallBack() {
            @Override
            public void onCallBack(String content) {
                postComment(content);
            }

            @Override
            public void onDismiss(String content, boolean insertvoice, int insertPosition) {
                if (mCallback != null) {
                    mCallback.onDismiss(content, insertvoice, insertPosition);
                }
            }
        });
    }

    private void postComment(final String content) {
        mComment.setCommentText(content);
        MelrarioCloudCreateCommentRequest request = new MelrarioCloudCreateCommentRequest(mComment);
        request.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MelrarioCloudCreateCommentRequest result = (MelrarioCloudCreateCommentRequest) msg.obj;
                boolean success = result.isOperationSuccess();
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (success) {
                        T.showShort(mActivity, "评论成功", 1);
                    } else if (result.getFailCode() == null) {
                        T.showShort(mActivity, "网络异常，请重试", 2);
                    } else {
                        T.showShort(mActivity, result.getFailMessage(), 2);
                    }
                }
                if (mCallback != null) {
                    mCallback.onResult(success, success ? "" : content);
                }
            }
        });
        new Thread(request).start();
    }

    public interface Callback {
        /**
         * After a send: success, and the text to keep as draft ("" on success).
         */
        void onResult(boolean success, String defaultReply);

        /**
         * The box closed without sending: the draft, whether voice input was asked for and the
         * cursor position for it.
         */
        void onDismiss(String defaultReply, boolean shouldShowVoiceChoose, int position);
    }
}
