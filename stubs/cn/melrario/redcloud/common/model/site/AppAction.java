// Stand-in for the news-server SDK model AppAction (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.site;

import java.io.Serializable;

/**
 * News-server model bean AppAction. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class AppAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer actionType;
    private String appId;
    private String appOriginalId;
    private Integer categoryShowFlag;
    private Integer channelActionType;
    private Integer channelId;
    private String channelName;
    private Integer contentActionType;
    private Integer contentId;
    private Integer h5ActionType;
    private String h5Url;
    private Integer newsType;
    private String sharePic;
    private Integer showType;
    private String title;
    private Integer topicId;

    public AppAction() {
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppOriginalId() {
        return appOriginalId;
    }

    public void setAppOriginalId(String appOriginalId) {
        this.appOriginalId = appOriginalId;
    }

    public Integer getCategoryShowFlag() {
        return categoryShowFlag;
    }

    public void setCategoryShowFlag(Integer categoryShowFlag) {
        this.categoryShowFlag = categoryShowFlag;
    }

    public Integer getChannelActionType() {
        return channelActionType;
    }

    public void setChannelActionType(Integer channelActionType) {
        this.channelActionType = channelActionType;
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

    public Integer getContentActionType() {
        return contentActionType;
    }

    public void setContentActionType(Integer contentActionType) {
        this.contentActionType = contentActionType;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public Integer getH5ActionType() {
        return h5ActionType;
    }

    public void setH5ActionType(Integer h5ActionType) {
        this.h5ActionType = h5ActionType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public Integer getNewsType() {
        return newsType;
    }

    public void setNewsType(Integer newsType) {
        this.newsType = newsType;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public Integer getShowType() {
        return showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }
}
