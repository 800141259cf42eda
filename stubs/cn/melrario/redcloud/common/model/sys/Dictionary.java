// Stand-in for the news-server SDK model Dictionary (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.sys;

import java.io.Serializable;

/**
 * News-server model bean Dictionary. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class Dictionary implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object dicKey;
    private String dicValue;

    public Dictionary() {
    }

    public Object getDicKey() {
        return dicKey;
    }

    public void setDicKey(Object dicKey) {
        this.dicKey = dicKey;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }
}
