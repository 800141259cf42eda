/*
 * Resets an account password using an SMS check. The constructor takes the mobile number, SMS
 * code, SMS token and new password. ExecuteTask sends them in a UserForgetPassportPwRequest with
 * the app version and site id 60 through JsonClient. No user id or saved token is attached. The
 * response's success, message and code go into the inherited fields, and getResult returns the
 * response status.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserForgetPassportPwRequest;
import cn.melrario.redcloud.app.sdk.response.UserForgetPassportPwResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudForgetPassportPwRequest extends BaseMelrarioCloud{

    private String mUserMobile;
    private String mSmsCode;
    private String mSmsToken;
    private String mNewPassword;

    UserForgetPassportPwResponse response;

    /**
     * Arguments are stored unchecked and handed to the request setters as-is when the task runs.
     */
    public MelrarioCloudForgetPassportPwRequest(String userMobile ,String smsCode,String smsToken,String newPassword){
        mUserMobile = userMobile;
        mSmsCode    = smsCode;
        mSmsToken   = smsToken;
        mNewPassword= newPassword;
        cmdType_ = 0x1038;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserForgetPassportPwRequest request = new UserForgetPassportPwRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setMobile(mUserMobile);
        request.setSmsCode(mSmsCode);
        request.setSmsToken(mSmsToken);
        request.setNewPassword(mNewPassword);
        JsonClient jsonClient =  new JsonClient();
        response = jsonClient.call(request);
        // A null response leaves the inherited result fields as they were.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }


    /**
     * Returns the response's status string, not a success flag; expects ExecuteTask to have stored
     * a response.
     */
    public String getResult() {
        return response.getStatus();
    }
}
