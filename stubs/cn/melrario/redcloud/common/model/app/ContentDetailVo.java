// Stand-in for the news-server SDK model ContentDetailVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import cn.melrario.redcloud.common.model.comment.CommentVo;
import cn.melrario.redcloud.common.model.topic.Topic;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * News-server model bean ContentDetailVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ContentDetailVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer adId;
    private String adImg;
    private String adLink;
    private String adTitle;
    private String adTypeImg;
    private String brand;
    private Integer channelId;
    private Integer commentControl;
    private Integer commentCount;
    private List<CommentVo> commentVoList;
    private Integer contentId;
    private List<ContentInfo> contentInfoList;
    private List<ContentPicture> contentPictureList;
    private Integer contentShowType;
    private String contentTex;
    private Integer contentType;
    private String description;
    private String duration;
    private Map<String, Object> imgAttribute;
    private List<String> keywords;
    private String mediaImg;
    private String mediaPath;
    private String mediaSize;
    private String mediaType;
    private Date releaseDate;
    private String shareIco;
    private String shareUrl;
    private Integer starType;
    private List<String> strTxts;
    private String subAppId;
    private String tencentFileId;
    private String title;
    private String titleImg;
    private Topic topic;
    private Integer upCount;
    private Integer videoType;
    private String voteLink;

    public ContentDetailVo() {
    }

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdTypeImg() {
        return adTypeImg;
    }

    public void setAdTypeImg(String adTypeImg) {
        this.adTypeImg = adTypeImg;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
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

    public List<CommentVo> getCommentVoList() {
        return commentVoList;
    }

    public void setCommentVoList(List<CommentVo> commentVoList) {
        this.commentVoList = commentVoList;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public List<ContentInfo> getContentInfoList() {
        return contentInfoList;
    }

    public void setContentInfoList(List<ContentInfo> contentInfoList) {
        this.contentInfoList = contentInfoList;
    }

    public List<ContentPicture> getContentPictureList() {
        return contentPictureList;
    }

    public void setContentPictureList(List<ContentPicture> contentPictureList) {
        this.contentPictureList = contentPictureList;
    }

    public Integer getContentShowType() {
        return contentShowType;
    }

    public void setContentShowType(Integer contentShowType) {
        this.contentShowType = contentShowType;
    }

    public String getContentTex() {
        return contentTex;
    }

    public void setContentTex(String contentTex) {
        this.contentTex = contentTex;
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

    public Map<String, Object> getImgAttribute() {
        return imgAttribute;
    }

    public void setImgAttribute(Map<String, Object> imgAttribute) {
        this.imgAttribute = imgAttribute;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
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

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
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

    public Integer getStarType() {
        return starType;
    }

    public void setStarType(Integer starType) {
        this.starType = starType;
    }

    public List<String> getStrTxts() {
        return strTxts;
    }

    public void setStrTxts(List<String> strTxts) {
        this.strTxts = strTxts;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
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

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public Integer getUpCount() {
        return upCount;
    }

    public void setUpCount(Integer upCount) {
        this.upCount = upCount;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public String getVoteLink() {
        return voteLink;
    }

    public void setVoteLink(String voteLink) {
        this.voteLink = voteLink;
    }
}
