// Stand-in for the news-server SDK model ChannelExtAttrVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean ChannelExtAttrVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ChannelExtAttrVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String link;
    private String logoUrl;
    private String title;

    public ChannelExtAttrVo() {
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
