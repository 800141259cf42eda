// Stand-in for the news-server SDK model ChannelInfoVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean ChannelInfoVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ChannelInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaCode;
    private String channelName;
    private int channelType;
    private Integer displayType;
    private int groupId;
    private String h5Link;
    private String icoUrl;
    private int priority;
    private int stuats;
    private int channelId;

    public ChannelInfoVo() {
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public Integer getDisplayType() {
        return displayType;
    }

    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getH5Link() {
        return h5Link;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStuats() {
        return stuats;
    }

    public void setStuats(int stuats) {
        this.stuats = stuats;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
