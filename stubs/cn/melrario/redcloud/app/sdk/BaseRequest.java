// Stand-in for the news-server SDK's request base (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk;

import java.io.Serializable;

/**
 * Base of every SDK request. The type parameter is the response class that
 * {@link JsonClient#call(BaseRequest)} returns for it.
 */
public abstract class BaseRequest<T extends BaseResponse> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String version;
    private int siteId;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
