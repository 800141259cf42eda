package com.melrario.news.bean;

import java.io.Serializable;

/**
 * A news channel as shown in the channel tabs and kept in the local channel table. It is passed
 * to the list fragments under the "arguments" key.
 */
public class NewsChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String siteId;
    /** channel id */
    private int id;
    private String name;
    /** position among the subscribed channels, 1-based */
    private int order;
    /** 1 subscribed, 3 removed by the server, anything else optional */
    private Integer mStatus;
    /** area code of an area channel */
    private String areaCode;
    /** channel type: 1 list, 2 H5, 3 custom, 4 video, 7 subscriptions, 8 other */
    private int type;
    private Integer displayType;
    private int groupId;
    /** 1 for an area (local) channel */
    private int isLocal;
    /** "1" when the channel keeps its order as its position */
    private String forceSortFlag;
    private String h5Link;
    /** "1" when the list starts with a big focus image */
    private String isBigFocus = "0";
    /** position of the logo on the focus image: "0" left, "1" right */
    private String logoPosition = "0";
    /** 1 for the topic channel */
    private int topicShowFlag;

    /**
     * @param siteId   site id
     * @param id       channel id
     * @param name     channel name
     * @param order    position among the subscribed channels
     * @param status   subscription status
     * @param areaCode area code of an area channel
     */
    public NewsChannel(String siteId, int id, String name, int order, int status, String areaCode) {
        this.siteId = siteId;
        this.id = id;
        this.name = name;
        this.order = order;
        this.mStatus = status;
        this.areaCode = areaCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Integer getmStatus() {
        return mStatus;
    }

    public void setmStatus(Integer mStatus) {
        this.mStatus = mStatus;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getForceSortFlag() {
        return forceSortFlag;
    }

    public void setForceSortFlag(String forceSortFlag) {
        this.forceSortFlag = forceSortFlag;
    }

    public String getH5Link() {
        return h5Link;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }

    public String getIsBigFocus() {
        return isBigFocus;
    }

    public void setIsBigFocus(String isBigFocus) {
        this.isBigFocus = isBigFocus;
    }

    public String getLogoPosition() {
        return logoPosition;
    }

    public void setLogoPosition(String logoPosition) {
        this.logoPosition = logoPosition;
    }

    public int getTopicShowFlag() {
        return topicShowFlag;
    }

    public void setTopicShowFlag(int topicShowFlag) {
        this.topicShowFlag = topicShowFlag;
    }
}
