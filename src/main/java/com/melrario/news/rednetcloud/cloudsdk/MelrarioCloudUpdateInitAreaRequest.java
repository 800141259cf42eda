/*
 * Sends the user's area info to the cloud service. The constructor keeps the string and sets
 * cmdType_. ExecuteTask adds the app version, the getUserID() value and site 60, sends the request
 * through a new JsonClient, and copies success, message and code into the inherited fields. No
 * accessor exposes the response, so callers see the outcome only through those fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUpdateInitAreaRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateInitAreaResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudUpdateInitAreaRequest extends BaseMelrarioCloud {

    UserUpdateInitAreaResponse response;
    private String mAreaInfo;

    public MelrarioCloudUpdateInitAreaRequest(String areaInfo) {
        this.mAreaInfo = areaInfo;
        this.cmdType_ = 4161;
    }


    @Override
    protected void ExecuteTask() throws ApiException {
        UserUpdateInitAreaRequest request = new UserUpdateInitAreaRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setAreaInfo(mAreaInfo);

        JsonClient client = new JsonClient();
        response = client.call(request);
        // Without a response, the inherited outcome fields stay unchanged.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }
}
