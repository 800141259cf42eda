// Stand-in for the news-server SDK model StartupPicVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean StartupPicVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class StartupPicVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String linkUrl;
    private String picHeight;
    private String picUrl;
    private String picWidth;
    private Integer skipFlag;
    private Integer waitTime;

    public StartupPicVo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(String picHeight) {
        this.picHeight = picHeight;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(String picWidth) {
        this.picWidth = picWidth;
    }

    public Integer getSkipFlag() {
        return skipFlag;
    }

    public void setSkipFlag(Integer skipFlag) {
        this.skipFlag = skipFlag;
    }

    public Integer getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Integer waitTime) {
        this.waitTime = waitTime;
    }
}
