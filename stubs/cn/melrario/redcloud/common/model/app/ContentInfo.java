// Stand-in for the news-server SDK model ContentInfo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean ContentInfo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ContentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int contentId;
    private String origin;
    private String title;
    private String titleImg;
    private Integer typeId;

    public ContentInfo() {
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }
}
