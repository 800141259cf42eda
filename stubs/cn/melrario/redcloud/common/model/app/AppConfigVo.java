// Stand-in for the news-server SDK model AppConfigVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import cn.melrario.redcloud.common.model.site.AppAction;
import java.io.Serializable;

/**
 * News-server model bean AppConfigVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class AppConfigVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private AppAction appAction;
    private Integer newsType;
    private String publishTime;
    private String source;
    private String tagImg;
    private String title;
    private Long total;
    private String urlCloud;

    public AppConfigVo() {
    }

    public AppAction getAppAction() {
        return appAction;
    }

    public void setAppAction(AppAction appAction) {
        this.appAction = appAction;
    }

    public Integer getNewsType() {
        return newsType;
    }

    public void setNewsType(Integer newsType) {
        this.newsType = newsType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTagImg() {
        return tagImg;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public String getUrlCloud() {
        return urlCloud;
    }

    public void setUrlCloud(String urlCloud) {
        this.urlCloud = urlCloud;
    }
}
