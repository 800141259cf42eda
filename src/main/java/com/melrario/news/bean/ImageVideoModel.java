/*
 * Keeps one image or video of a breaking-news item as plain properties, with no checks in any
 * setter, so any field may be null. It is Serializable, so the whole object can be handed from one
 * screen to another.
 */
package com.melrario.news.bean;

import java.io.Serializable;

/**
 * An image or video of a breaking-news item, passed to the player screen.
 */
public class ImageVideoModel implements Serializable {

    /**
     * Fixed at 1 so that serialized copies keep matching this class. Changing it makes copies
     * serialized under the old value fail to read.
     */
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String videoUrl;
    private String videoAppId;
    private String videoFileId;
    /** cover image of the video */
    private String videoImage;
    /**
     * This is a boxed Integer, so an unset type stays null rather than 0. Unboxing a null
     * getVideoType() into an int throws.
     */
    private Integer videoType;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoAppId() {
        return videoAppId;
    }

    public void setVideoAppId(String videoAppId) {
        this.videoAppId = videoAppId;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }
}
