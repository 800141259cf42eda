// Stand-in for the news-server SDK model ContentPicture (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean ContentPicture. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ContentPicture implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgPath;
    private String description;

    public ContentPicture() {
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
