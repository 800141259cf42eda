// Stand-in for the news-server SDK model BreakingNewsVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean BreakingNewsVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class BreakingNewsVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String author;
    private String breakingNewsArea;
    private Integer breakingNewsId;
    private Integer checkStatus;
    private ContentDigestVo contentDigestVo;
    private String showDate;
    private String userImg;
    private boolean myself;

    public BreakingNewsVo() {
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBreakingNewsArea() {
        return breakingNewsArea;
    }

    public void setBreakingNewsArea(String breakingNewsArea) {
        this.breakingNewsArea = breakingNewsArea;
    }

    public Integer getBreakingNewsId() {
        return breakingNewsId;
    }

    public void setBreakingNewsId(Integer breakingNewsId) {
        this.breakingNewsId = breakingNewsId;
    }

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public ContentDigestVo getContentDigestVo() {
        return contentDigestVo;
    }

    public void setContentDigestVo(ContentDigestVo contentDigestVo) {
        this.contentDigestVo = contentDigestVo;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public boolean isMyself() {
        return myself;
    }

    public void setMyself(boolean myself) {
        this.myself = myself;
    }
}
