/*
 * Plain mutable holder for one comment to be posted: the content it targets, its author and text,
 * the comment and user it answers when it is a reply, and the area and coordinates it was posted
 * from. It has no logic; every field starts null and callers fill only the ones they have.
 */
package com.melrario.news.bean;

/**
 * A comment (or reply) being posted on a content item.
 */
public class CommentModel {

    /** content commented on */
    private Integer contentId;
    private String commentType;
    private Integer commentUserId;
    private String commentUserName;
    private String commentText;
    /** comment replied to, if any */
    private Integer replyCommentId;
    /**
     * Together with replyCommentId these describe the comment answered; like every field here they
     * default to null.
     */
    private Integer replyUserId;
    private String replyUserName;
    private String replyCommentText;
    /** area the comment is posted from */
    private String areaSite;
    /**
     * Coordinates are kept as strings, so no parsing or range check happens here.
     */
    private String longitude;
    private String latitude;

    /**
     * Boxed Integer ids can be null, unlike int, so an unset id stays distinct from 0.
     */
    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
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

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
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

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyCommentText() {
        return replyCommentText;
    }

    public void setReplyCommentText(String replyCommentText) {
        this.replyCommentText = replyCommentText;
    }

    public String getAreaSite() {
        return areaSite;
    }

    public void setAreaSite(String areaSite) {
        this.areaSite = areaSite;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
