// Stand-in for the news-server SDK model ChannelWords (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.site;

import java.io.Serializable;

/**
 * News-server model bean ChannelWords. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class ChannelWords implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String wordsName;

    public ChannelWords() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWordsName() {
        return wordsName;
    }

    public void setWordsName(String wordsName) {
        this.wordsName = wordsName;
    }
}
