// Stand-in for the news-server SDK model TopicAppExtVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;
import java.util.List;

/**
 * News-server model bean TopicAppExtVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class TopicAppExtVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String backgroundUrl;
    private List<ContentDigestVo> contentList;
    private String topUrl;

    public TopicAppExtVo() {
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public List<ContentDigestVo> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentDigestVo> contentList) {
        this.contentList = contentList;
    }

    public String getTopUrl() {
        return topUrl;
    }

    public void setTopUrl(String topUrl) {
        this.topUrl = topUrl;
    }
}
