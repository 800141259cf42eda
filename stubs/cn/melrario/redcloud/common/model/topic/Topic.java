// Stand-in for the news-server SDK model Topic (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.topic;

import java.io.Serializable;

/**
 * News-server model bean Topic. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class Topic implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer categoryShowFlag;
    private Integer id;
    private String topicName;

    public Topic() {
    }

    public Integer getCategoryShowFlag() {
        return categoryShowFlag;
    }

    public void setCategoryShowFlag(Integer categoryShowFlag) {
        this.categoryShowFlag = categoryShowFlag;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
