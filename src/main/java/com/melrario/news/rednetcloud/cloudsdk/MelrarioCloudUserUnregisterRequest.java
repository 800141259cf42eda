/*
 * Asks the cloud SDK to unregister the current user, identified by the token saved in shared
 * preferences under "user_token". The token is read when the object is constructed, so build the
 * object after the token is stored. ExecuteTask sends the token with the version and site ID and
 * records the success flag, message and code. getResult then exposes the response status.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUnregisterRequest;
import cn.melrario.redcloud.app.sdk.response.UserUnregisterResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

public class MelrarioCloudUserUnregisterRequest extends BaseMelrarioCloud{
    UserUnregisterResponse response;
    /**
     * Falls back to "-1" when no token is saved, and that value is sent as is.
     */
    private String mUserToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");


    public MelrarioCloudUserUnregisterRequest(){
        this.cmdType_ = 4198;
    }

    @Override
    protected void ExecuteTask() throws ApiException {

        UserUnregisterRequest req = new UserUnregisterRequest();
        req.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        req.setSiteId(60);
        req.setToken(mUserToken);
        // 发起调用
        response = new JsonClient().call(req);
        if (response!=null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
/**
 * Returns null until ExecuteTask has received a non-null response.
 */
public String getResult(){
    if (response!=null){
        return response.getStatus();
    }else {
        return null;
    }

}
}
