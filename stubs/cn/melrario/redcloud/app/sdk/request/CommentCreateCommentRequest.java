// Stand-in for the news-server SDK request CommentCreateCommentRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.CommentCreateCommentResponse;

/**
 * Creates a comment on a content, or a reply to another comment. Answered by {@link
 * CommentCreateCommentResponse}.
 */
public class CommentCreateCommentRequest extends BaseRequest<CommentCreateCommentResponse> {
    private static final long serialVersionUID = 1L;

    private String areaSite;
    private String commentText;
    private Integer contentId;
    private String ip;
    private String latitude;
    private String longitude;
    private Integer replyCommentId;
    private Integer replyUserId;
    private String token;
    private Integer userId;

    public String getAreaSite() {
        return areaSite;
    }

    public void setAreaSite(String areaSite) {
        this.areaSite = areaSite;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Integer getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(Integer replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public Integer getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(Integer replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
