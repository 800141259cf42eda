// Stand-in for the news-server SDK model SearchTypeVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean SearchTypeVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class SearchTypeVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private int sort;
    private String typeName;

    public SearchTypeVo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
