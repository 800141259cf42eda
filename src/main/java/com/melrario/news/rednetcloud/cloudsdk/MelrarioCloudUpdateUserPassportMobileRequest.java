/*
 * Changes the mobile number tied to the user. The constructor keeps the new mobile, the SMS code,
 * the SMS token and the user token, and sets cmdType_. ExecuteTask sends them with the app
 * version, the getUserID() value and site 60, and records success, message and code in the
 * inherited fields. getResult returns the status string from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUpdateUserPassportMobileRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateUserPassportMobileResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudUpdateUserPassportMobileRequest extends BaseMelrarioCloud {
    public static final String RESULT_OK = "1";
    UserUpdateUserPassportMobileResponse response;
    private String mUserMobile, mSmsCode, mSmsToken;
    private String mUserToken;

    /**
     * The arguments are mobile, SMS code, SMS token and user token, in that order; all four are
     * Strings, so a swap still compiles.
     */
    public MelrarioCloudUpdateUserPassportMobileRequest(String userMobile, String smsCode, String smsToken, String userToken) {
        this.mUserMobile = userMobile;
        this.mSmsCode = smsCode;
        this.mSmsToken = smsToken;
        this.mUserToken = userToken;
        this.cmdType_ = 4145;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserUpdateUserPassportMobileRequest request = new UserUpdateUserPassportMobileRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setToken(mUserToken);
        request.setMobile(mUserMobile);
        request.setSmsCode(mSmsCode);
        request.setSmsToken(mSmsToken);

        JsonClient client = new JsonClient();
        response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Reads the response kept by ExecuteTask, so it must follow a run that stored one.
     */
    public String getResult() {
        return response.getStatus();
    }
}
