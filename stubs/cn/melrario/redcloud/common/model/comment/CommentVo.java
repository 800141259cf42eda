// Stand-in for the news-server SDK model CommentVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.comment;

import java.io.Serializable;

/**
 * News-server model bean CommentVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class CommentVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaSite;
    private Integer commentId;
    private String commentText;
    private String commentTime;
    private Integer commentUserId;
    private String commentUserName;
    private Integer contentId;
    private Integer ups;
    private String userImg;

    public CommentVo() {
    }

    public String getAreaSite() {
        return areaSite;
    }

    public void setAreaSite(String areaSite) {
        this.areaSite = areaSite;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public Integer getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(Integer commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public Integer getUps() {
        return ups;
    }

    public void setUps(Integer ups) {
        this.ups = ups;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
