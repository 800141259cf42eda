// Stand-in for the news-server SDK model TopicInfoVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;
import java.util.List;

/**
 * News-server model bean TopicInfoVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class TopicInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TopicCategoryVo> categoryList;
    private Integer descTap;
    private String description;
    private String shareIco;
    private String shareUrl;
    private String titleImg;
    private Integer topicId;
    private String topicName;

    public TopicInfoVo() {
    }

    public List<TopicCategoryVo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<TopicCategoryVo> categoryList) {
        this.categoryList = categoryList;
    }

    public Integer getDescTap() {
        return descTap;
    }

    public void setDescTap(Integer descTap) {
        this.descTap = descTap;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareIco() {
        return shareIco;
    }

    public void setShareIco(String shareIco) {
        this.shareIco = shareIco;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
