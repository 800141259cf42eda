// Stand-in for the news-server SDK model TopicCategoryVo (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.app;

import java.io.Serializable;

/**
 * News-server model bean TopicCategoryVo. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class TopicCategoryVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer typeId;
    private Integer typeShowNum;
    private boolean more;
    private String typeName;
    private String typeTip;

    public TopicCategoryVo() {
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getTypeShowNum() {
        return typeShowNum;
    }

    public void setTypeShowNum(Integer typeShowNum) {
        this.typeShowNum = typeShowNum;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeTip() {
        return typeTip;
    }

    public void setTypeTip(String typeTip) {
        this.typeTip = typeTip;
    }
}
