// Stand-in for the news-server SDK request SiteModuleConfigRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.SiteModuleConfigResponse;

/**
 * Request answered by {@link SiteModuleConfigResponse}.
 */
public class SiteModuleConfigRequest extends BaseRequest<SiteModuleConfigResponse> {
    private static final long serialVersionUID = 1L;

    private String parentModuleKey;

    public String getParentModuleKey() {
        return parentModuleKey;
    }

    public void setParentModuleKey(String parentModuleKey) {
        this.parentModuleKey = parentModuleKey;
    }
}
