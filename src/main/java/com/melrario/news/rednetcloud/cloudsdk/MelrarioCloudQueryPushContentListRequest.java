/*
 * Asks the cloud SDK for the push content list of one device at a given datetime. ExecuteTask
 * fills a QueryPushContentListRequest with the app version name, site id 60, the datetime, the
 * device id and the inherited user id. It sends the request through a new JsonClient and stores
 * the response. getBannerList then returns the digest list held in that response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.QueryPushContentListRequest;
import cn.melrario.redcloud.app.sdk.response.QueryPushContentListResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudQueryPushContentListRequest extends BaseMelrarioCloud {
    public String dateTime;
    public Integer deviceId;
    QueryPushContentListResponse response;

    public MelrarioCloudQueryPushContentListRequest(String dateTime, Integer deviceId) {
        this.dateTime = dateTime;
        this.deviceId = deviceId;
        cmdType_ = 4101;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        QueryPushContentListRequest request = new QueryPushContentListRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setDatetime(dateTime);
        request.setDeviceId(deviceId);
        request.setUserId(getUserID());
        JsonClient client = new JsonClient();
        this.response = client.call(request);
        // Success flag, message and code are copied into the inherited fields only when a response
        // comes back.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Reads the stored response without a null check, so call it only after ExecuteTask has stored
     * a non-null response.
     */
    public List<ContentDigestVo> getBannerList() {
        return response.getDigestList();
    }
}
