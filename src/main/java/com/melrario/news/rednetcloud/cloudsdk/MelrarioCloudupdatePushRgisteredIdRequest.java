/*
 * Reports a push registration ID for the current user to the cloud SDK. The constructor stores the
 * ID and sets cmdType_. ExecuteTask sends it together with the user ID from getUserID, the app
 * version and site ID 60, then copies the response's success flag, message and code into the
 * inherited fields. No getter is provided, so callers read the outcome from those fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUpdatePushRgisteredIdRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdatePushRgisteredIdResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 上传推送id
 */
public class MelrarioCloudupdatePushRgisteredIdRequest extends BaseMelrarioCloud {

    UserUpdatePushRgisteredIdResponse response;
    private String jpushId;

    public MelrarioCloudupdatePushRgisteredIdRequest(String jp){

        jpushId = jp;
        cmdType_ = 4161;

    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserUpdatePushRgisteredIdRequest req = new UserUpdatePushRgisteredIdRequest();
        req.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        req.setUserId(getUserID());
        req.setSiteId(60);
        req.setRegisteredId(jpushId);
        // 发起调用
        response = new JsonClient().call(req);
        if (response!=null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
}
