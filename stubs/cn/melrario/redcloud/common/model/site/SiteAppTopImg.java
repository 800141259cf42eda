// Stand-in for the news-server SDK model SiteAppTopImg (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.site;

import java.io.Serializable;

/**
 * News-server model bean SiteAppTopImg. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class SiteAppTopImg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgUrl;

    public SiteAppTopImg() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
