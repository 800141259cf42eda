// Stand-in for the news-server SDK response ServiceGetAppUpdateInfoResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;

/**
 * Answer to ServiceGetAppUpdateInfoRequest.
 */
public class ServiceGetAppUpdateInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private SiteAppUpdateConfig appUpdateInfo;

    public SiteAppUpdateConfig getAppUpdateInfo() {
        return appUpdateInfo;
    }

    public void setAppUpdateInfo(SiteAppUpdateConfig appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }
}
