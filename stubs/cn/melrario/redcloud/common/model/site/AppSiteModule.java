// Stand-in for the news-server SDK model AppSiteModule (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.site;

import java.io.Serializable;
import java.util.Map;

/**
 * News-server model bean AppSiteModule. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class AppSiteModule implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;
    private Map<String, String> moduleConfig;
    private String moduleKey;

    public AppSiteModule() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Map<String, String> getModuleConfig() {
        return moduleConfig;
    }

    public void setModuleConfig(Map<String, String> moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }
}
