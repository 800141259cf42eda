// Stand-in for the news-server SDK request CommentUpsAddOneRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.CommentUpsAddOneResponse;

/**
 * Adds one up-vote to a comment. Answered by {@link CommentUpsAddOneResponse}.
 */
public class CommentUpsAddOneRequest extends BaseRequest<CommentUpsAddOneResponse> {
    private static final long serialVersionUID = 1L;

    private Integer commentId;
    private Integer userId;

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
