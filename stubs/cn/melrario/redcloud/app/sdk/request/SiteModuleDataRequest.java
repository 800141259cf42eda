// Stand-in for the news-server SDK request SiteModuleDataRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.SiteModuleDataResponse;

/**
 * Request answered by {@link SiteModuleDataResponse}.
 */
public class SiteModuleDataRequest extends BaseRequest<SiteModuleDataResponse> {
    private static final long serialVersionUID = 1L;

    private int siteModuleId;

    public int getSiteModuleId() {
        return siteModuleId;
    }

    public void setSiteModuleId(int siteModuleId) {
        this.siteModuleId = siteModuleId;
    }
}
