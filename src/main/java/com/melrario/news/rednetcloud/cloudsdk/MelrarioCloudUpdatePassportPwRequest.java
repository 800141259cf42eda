/*
 * Changes the user's password. The constructor keeps the mobile, the token, and the old and new
 * passwords, and sets cmdType_. ExecuteTask sends all four with the app version, the getUserID()
 * value and site 60, then copies success, message and code into the inherited fields. getResult
 * returns the status string from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUpdatePassportPwRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdatePassportPwResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudUpdatePassportPwRequest extends BaseMelrarioCloud {
    UserUpdatePassportPwResponse response;
    private String oldPassword, newPassword;
    private String mUserToken, mUserMobile;

    /**
     * The arguments are mobile, token, old password and new password, in that order; swapping the
     * two passwords would request the reverse change.
     */
    public MelrarioCloudUpdatePassportPwRequest(String userMobile, String userToken, String oldPw, String newPw) {
        this.oldPassword = oldPw;
        this.newPassword = newPw;
        this.mUserMobile = userMobile;
        this.mUserToken = userToken;
        this.cmdType_ = 4153;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserUpdatePassportPwRequest request = new UserUpdatePassportPwRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setToken(mUserToken);
        request.setMobile(mUserMobile);
        request.setOldPassword(oldPassword);
        request.setNewPassword(newPassword);
        JsonClient client = new JsonClient();
        response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Reads the response stored by ExecuteTask, so it must come after a call that stored one.
     */
    public String getResult() {
        return response.getStatus();
    }
}
