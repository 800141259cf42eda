package com.melrario.news.bean;

/**
 * An image or video picked for a breaking-news submission, with its upload state.
 */
public class ImageModel {

    /** local path of the picked file */
    private String mPath;
    /** path of the compressed copy */
    private String mCompressPath;
    private boolean mCompressed;
    /** local cover image of a video */
    private String coverImagePath;
    /** uploaded cover image of a video */
    private String coverImageUrl;
    /** uploaded URL of an image */
    private String url;
    /** file id of an uploaded video */
    private String fileId;
    /** upload state, 2 = uploaded */
    private int isUpdate;
    /** video orientation type */
    private int videoType;

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public String getmCompressPath() {
        return mCompressPath;
    }

    public void setmCompressPath(String mCompressPath) {
        this.mCompressPath = mCompressPath;
    }

    public boolean ismCompressed() {
        return mCompressed;
    }

    public void setmCompressed(boolean mCompressed) {
        this.mCompressed = mCompressed;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
