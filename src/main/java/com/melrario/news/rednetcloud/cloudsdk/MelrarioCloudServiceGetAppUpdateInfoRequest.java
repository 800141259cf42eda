/*
 * Asks the server for app update information and returns the SiteAppUpdateConfig from the reply.
 * The request carries only version and site id. ExecuteTask stores the reply and copies success,
 * message and code into the inherited fields, after which getAppInfoResult can be read.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.ServiceGetAppUpdateInfoRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceGetAppUpdateInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.site.SiteAppUpdateConfig;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * @Description: 获取APP更新信息
 */

public class MelrarioCloudServiceGetAppUpdateInfoRequest extends BaseMelrarioCloud {

    // 用于接受请求数据
    ServiceGetAppUpdateInfoResponse response;

    public MelrarioCloudServiceGetAppUpdateInfoRequest() {
        this.cmdType_ = 4120;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        ServiceGetAppUpdateInfoRequest request = new ServiceGetAppUpdateInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        response = new JsonClient().call(request);
        // A null reply leaves the inherited status fields as they were.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    public SiteAppUpdateConfig getAppInfoResult() {
        // Null when no reply was stored or when the reply carries no update info, so a null result
        // covers both cases.
        if(response != null&& response.getAppUpdateInfo() != null){
            return response.getAppUpdateInfo();
        }
        return null;
    }
}
