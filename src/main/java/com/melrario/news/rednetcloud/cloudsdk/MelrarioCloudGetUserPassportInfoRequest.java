/*
 * Fetches the current user's passport profile. ExecuteTask sends the token passed to the
 * constructor, rather than one read from preferences, with the app version, site id 60 and the
 * inherited user id through JsonClient. It copies success, message and code into the inherited
 * fields, and getResult returns the UserInfoVo from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UsergetUserPassportInfoRequest;
import cn.melrario.redcloud.app.sdk.response.UsergetUserPassportInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudGetUserPassportInfoRequest extends BaseMelrarioCloud{
    private String mToken;
    UsergetUserPassportInfoResponse response;

    /**
     * Whatever token is given is sent unchanged; this object does not look up a saved one.
     */
    public MelrarioCloudGetUserPassportInfoRequest(String token){
        mToken = token;
        cmdType_ = 0x1027;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UsergetUserPassportInfoRequest request = new UsergetUserPassportInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setUserId(getUserID());
        request.setToken(mToken);
        JsonClient client =  new JsonClient();
        response  = client.call(request);
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Expects ExecuteTask to have stored a response.
     */
    public UserInfoVo getResult() {
        return response.getUserInfoVo();
    }
}
