// Stand-in for the news-server SDK model SiteAppUpdateConfig (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.common.model.site;

import java.io.Serializable;

/**
 * News-server model bean SiteAppUpdateConfig. Serializable, like every SDK model: the app passes models in
 * Intents and caches them.
 */
public class SiteAppUpdateConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appCode;
    private String appNote;
    private String appStorePath;
    private String appVersion;
    private int forceUpdate;

    public SiteAppUpdateConfig() {
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppNote() {
        return appNote;
    }

    public void setAppNote(String appNote) {
        this.appNote = appNote;
    }

    public String getAppStorePath() {
        return appStorePath;
    }

    public void setAppStorePath(String appStorePath) {
        this.appStorePath = appStorePath;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
