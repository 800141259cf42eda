// Stand-in for the news-server SDK response SiteModuleConfigResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.site.AppSiteModule;
import java.util.List;

/**
 * Answer to SiteModuleConfigRequest.
 */
public class SiteModuleConfigResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<AppSiteModule> siteModuleList;

    public List<AppSiteModule> getSiteModuleList() {
        return siteModuleList;
    }

    public void setSiteModuleList(List<AppSiteModule> siteModuleList) {
        this.siteModuleList = siteModuleList;
    }
}
