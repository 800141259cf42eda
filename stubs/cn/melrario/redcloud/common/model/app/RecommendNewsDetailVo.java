// Stand-in for the news-server SDK model RecommendNewsDetailVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean RecommendNewsDetailVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class RecommendNewsDetailVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer contentId;
    private int contentType;
    private String h5Link;
    private int specialType;
    private String title;
    private String titleImg;
    private Integer topicCategoryShowFlag;
    private Integer topicCoverType;
    private Integer topicId;

    public RecommendNewsDetailVo() {
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getH5Link() {
        return h5Link;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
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

    public Integer getTopicCategoryShowFlag() {
        return topicCategoryShowFlag;
    }

    public void setTopicCategoryShowFlag(Integer topicCategoryShowFlag) {
        this.topicCategoryShowFlag = topicCategoryShowFlag;
    }

    public Integer getTopicCoverType() {
        return topicCoverType;
    }

    public void setTopicCoverType(Integer topicCoverType) {
        this.topicCoverType = topicCoverType;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }
}
