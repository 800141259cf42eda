/*
 * Fetches the module configuration. ExecuteTask asks for the modules under the parent key
 * "index_module" for site 60 with the current app version. It stores the response and copies its
 * success flag, message and code into the inherited fields. getAppConfig then returns the module
 * list from that response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.SiteModuleConfigRequest;
import cn.melrario.redcloud.app.sdk.response.SiteModuleConfigResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.site.AppSiteModule;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudSiteModuleConfigRequest extends BaseMelrarioCloud {

    SiteModuleConfigResponse response;

    public MelrarioCloudSiteModuleConfigRequest() {
        cmdType_ = 4199;
    }


    @Override
    protected void ExecuteTask() throws ApiException {
        SiteModuleConfigRequest request = new SiteModuleConfigRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        // The parent key is fixed, so this request only ever fetches the children of
        // "index_module".
        request.setParentModuleKey("index_module");

        JsonClient client = new JsonClient();
        response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Must follow a run of ExecuteTask that stored a response.
     */
    public List<AppSiteModule> getAppConfig() {
        return response.getSiteModuleList();
    }
}
