// Stand-in for the news-server SDK model ContentDigestVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * News-server model bean ContentDigestVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ContentDigestVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer bigImgHeight;
    private String bigImgUrl;
    private Integer bigImgWidth;
    private Integer channelId;
    private String channelName;
    private Integer commentControl;
    private Integer commentCount;
    private Integer contentId;
    private int contentShowType;
    private Integer contentType;
    private String description;
    private String duration;
    private String h5Link;
    private String mediaImg;
    private String mediaPath;
    private String mediaSize;
    private String mediaType;
    private String origin;
    private Date realSortDate;
    private String shareIco;
    private String shareUrl;
    private Date showDate;
    private Date sortDate;
    private Integer specialType;
    private Integer starCount;
    private String subAppId;
    private String subject;
    private String tagImg;
    private String tencentFileId;
    private String title;
    private String titleImg;
    private List<String> titlePics;
    private Integer titlePicsType;
    private TopicAppExtVo topicAppExtVo;
    private Integer topicCategoryShowFlag;
    private Integer topicCoverType;
    private Integer topicFlag;
    private Integer topicId;
    private String topicName;
    private Integer topicShowType;
    private String topicTitleImg;
    private Integer videoType;
    private String focusBigImg;

    public ContentDigestVo() {
    }

    public Integer getBigImgHeight() {
        return bigImgHeight;
    }

    public void setBigImgHeight(Integer bigImgHeight) {
        this.bigImgHeight = bigImgHeight;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public Integer getBigImgWidth() {
        return bigImgWidth;
    }

    public void setBigImgWidth(Integer bigImgWidth) {
        this.bigImgWidth = bigImgWidth;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getCommentControl() {
        return commentControl;
    }

    public void setCommentControl(Integer commentControl) {
        this.commentControl = commentControl;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public int getContentShowType() {
        return contentShowType;
    }

    public void setContentShowType(int contentShowType) {
        this.contentShowType = contentShowType;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getH5Link() {
        return h5Link;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public String getMediaImg() {
        return mediaImg;
    }

    public void setMediaImg(String mediaImg) {
        this.mediaImg = mediaImg;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Date getRealSortDate() {
        return realSortDate;
    }

    public void setRealSortDate(Date realSortDate) {
        this.realSortDate = realSortDate;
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

    public Date getShowDate() {
        return showDate;
    }

    public void setShowDate(Date showDate) {
        this.showDate = showDate;
    }

    public Date getSortDate() {
        return sortDate;
    }

    public void setSortDate(Date sortDate) {
        this.sortDate = sortDate;
    }

    public Integer getSpecialType() {
        return specialType;
    }

    public void setSpecialType(Integer specialType) {
        this.specialType = specialType;
    }

    public Integer getStarCount() {
        return starCount;
    }

    public void setStarCount(Integer starCount) {
        this.starCount = starCount;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTagImg() {
        return tagImg;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public String getTencentFileId() {
        return tencentFileId;
    }

    public void setTencentFileId(String tencentFileId) {
        this.tencentFileId = tencentFileId;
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

    public List<String> getTitlePics() {
        return titlePics;
    }

    public void setTitlePics(List<String> titlePics) {
        this.titlePics = titlePics;
    }

    public Integer getTitlePicsType() {
        return titlePicsType;
    }

    public void setTitlePicsType(Integer titlePicsType) {
        this.titlePicsType = titlePicsType;
    }

    public TopicAppExtVo getTopicAppExtVo() {
        return topicAppExtVo;
    }

    public void setTopicAppExtVo(TopicAppExtVo topicAppExtVo) {
        this.topicAppExtVo = topicAppExtVo;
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

    public Integer getTopicFlag() {
        return topicFlag;
    }

    public void setTopicFlag(Integer topicFlag) {
        this.topicFlag = topicFlag;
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

    public Integer getTopicShowType() {
        return topicShowType;
    }

    public void setTopicShowType(Integer topicShowType) {
        this.topicShowType = topicShowType;
    }

    public String getTopicTitleImg() {
        return topicTitleImg;
    }

    public void setTopicTitleImg(String topicTitleImg) {
        this.topicTitleImg = topicTitleImg;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public String getFocusBigImg() {
        return focusBigImg;
    }

    public void setFocusBigImg(String focusBigImg) {
        this.focusBigImg = focusBigImg;
    }
}
