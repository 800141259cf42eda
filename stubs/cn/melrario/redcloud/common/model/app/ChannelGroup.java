// Stand-in for the news-server SDK model ChannelGroup (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;
import java.util.List;

/**
 * News-server model bean ChannelGroup. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ChannelGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer groupId;
    private List<ChannelInfoVo> channelInfoVoList;
    private String groupName;

    public ChannelGroup() {
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public List<ChannelInfoVo> getChannelInfoVoList() {
        return channelInfoVoList;
    }

    public void setChannelInfoVoList(List<ChannelInfoVo> channelInfoVoList) {
        this.channelInfoVoList = channelInfoVoList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
