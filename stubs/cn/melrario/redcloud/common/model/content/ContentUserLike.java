// Stand-in for the news-server SDK model ContentUserLike (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.content;

import java.io.Serializable;

/**
 * News-server model bean ContentUserLike. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ContentUserLike implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer contentId;

    public ContentUserLike() {
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }
}
