/*
 * Holds one favourite. Each field matches a column of the news_collect table in DatabaseHelper,
 * where content_id is the primary key, so that table keeps at most one row per content id.
 */
package com.melrario.news.bean;

/**
 * A content item in the user's favourites.
 */
public class NewsCollect {

    private String contentId;
    /**
     * This is boxed, so a missing type reads as null, not 0.
     */
    private Integer contentType;
    private String title;
    private String titleImg;
    private String h5Url;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
