// Stand-in for the news-server SDK model SpecialColumnVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean SpecialColumnVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class SpecialColumnVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ChannelInfoVo channelInfo;
    private String description;
    private String titleImg;

    public SpecialColumnVo() {
    }

    public ChannelInfoVo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfoVo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }
}
