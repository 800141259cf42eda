// Stand-in for the news-server SDK model SiteSearchHot (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.site;

import java.io.Serializable;

/**
 * News-server model bean SiteSearchHot. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class SiteSearchHot implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hotWords;

    public SiteSearchHot() {
    }

    public String getHotWords() {
        return hotWords;
    }

    public void setHotWords(String hotWords) {
        this.hotWords = hotWords;
    }
}
