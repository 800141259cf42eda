/*
 * Validates an SMS code issued for a password reset against the given mobile number. Both values
 * come from the constructor, which also sets cmdType_. ExecuteTask sends them with the app version
 * and site ID 60 through a new JsonClient and, when a response arrives, copies its success flag,
 * message and code into the inherited fields. getResult reads the status string from the stored
 * response, so call it only after ExecuteTask.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserValidateResetPasswordSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.response.UserValidateResetPasswordSmsCodeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 *验证验证码接口使用
 */
public class MelrarioCloudValidateResetPasswordSmsCodeRequest  extends BaseMelrarioCloud{
    private String mUserMobile;
    private String mSmsCode;
    UserValidateResetPasswordSmsCodeResponse response;

    public MelrarioCloudValidateResetPasswordSmsCodeRequest(String mUserMobile, String mSmsCode) {
        this.mUserMobile = mUserMobile;
        this.mSmsCode = mSmsCode;
        cmdType_ = 4151;
    }

    @Override
    protected void ExecuteTask() throws ApiException {

        UserValidateResetPasswordSmsCodeRequest req = new UserValidateResetPasswordSmsCodeRequest();
        req.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        req.setSiteId(60);
        req.setMobile(mUserMobile);
        // No user ID is sent here; the check is made on mobile number and code alone.
        req.setSmsCode(mSmsCode);
        // 发起调用
        response = new JsonClient().call(req);
        if (response!=null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    public String getResult(){
      return response.getStatus();
    }
}
