// Stand-in for the news-server SDK response SiteModuleDataResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.AppConfigVo;
import java.util.List;

/**
 * Answer to SiteModuleDataRequest.
 */
public class SiteModuleDataResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<AppConfigVo> appConfigVoList;

    public List<AppConfigVo> getAppConfigVoList() {
        return appConfigVoList;
    }

    public void setAppConfigVoList(List<AppConfigVo> appConfigVoList) {
        this.appConfigVoList = appConfigVoList;
    }
}
