// Stand-in for the news-server SDK model ChannelMapInfoVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;
import java.util.List;

/**
 * News-server model bean ChannelMapInfoVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ChannelMapInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private String channelName;
    private List<ChannelInfoVo> listChannelInfoVo;
    private String topImgUrl;

    public ChannelMapInfoVo() {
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

    public List<ChannelInfoVo> getListChannelInfoVo() {
        return listChannelInfoVo;
    }

    public void setListChannelInfoVo(List<ChannelInfoVo> listChannelInfoVo) {
        this.listChannelInfoVo = listChannelInfoVo;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }
}
