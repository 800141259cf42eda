/*
 * Changes the user's nickname on the cloud service. The constructor keeps the new nickname and the
 * imei and sets cmdType_. ExecuteTask sends them with the app version, the getUserID() value and
 * site 60, and records success, message and code in the inherited fields. getResult then returns
 * the res string from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUpdateNickNameRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateNickNameResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudUpdateNickNameRequest extends BaseMelrarioCloud {
    UserUpdateNickNameResponse response;
    private String imei;
    private String mNickName;


    /**
     * The parameter order is nickname first, then imei.
     */
    public MelrarioCloudUpdateNickNameRequest(String nickname, String imei) {
        this.imei = imei;
        this.mNickName = nickname;
        this.cmdType_ = 4160;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserUpdateNickNameRequest request = new UserUpdateNickNameRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setImei(imei);
        request.setNickName(mNickName);
        JsonClient client = new JsonClient();
        response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Needs an earlier ExecuteTask that stored a response.
     */
    public String getResult() {
        return response.getRes();
    }
}
