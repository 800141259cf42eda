/*
 * Loads the app configuration entries of one site module. The module id from the constructor is
 * sent with the app version and site id 60 in a SiteModuleDataRequest through JsonClient. The
 * outcome goes into the inherited result fields, and getResult returns the AppConfigVo list from
 * the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SiteModuleDataRequest;
import cn.melrario.redcloud.app.sdk.response.SiteModuleDataResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.AppConfigVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudGetSiteModuleDataRequest extends BaseMelrarioCloud{

    SiteModuleDataResponse response;

    /**
     * Sent to the server as the site module id.
     */
    int modelId;

    public MelrarioCloudGetSiteModuleDataRequest(int modelId){
        cmdType_ = 0x1068;
        this.modelId = modelId;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        SiteModuleDataRequest request = new SiteModuleDataRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setSiteModuleId(modelId);
        JsonClient client = new JsonClient();
        response = client.call(request);
        // A null response leaves the inherited result fields unchanged.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    public List<AppConfigVo> getResult() {
        // Returns null, not an empty list, when no response was stored, so callers must check
        // before iterating.
        if (response != null) {
            return response.getAppConfigVoList();
        } else {
            return null;
        }
    }
}
