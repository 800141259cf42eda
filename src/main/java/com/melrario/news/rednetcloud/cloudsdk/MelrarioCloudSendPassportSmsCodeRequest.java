/*
 * Sends a bind-phone SMS verification request for one mobile number and exposes the status string
 * from the reply. The constructor holds the number. ExecuteTask builds a
 * UserSendPassportSmsCodeRequest, stores the reply and copies its success flag, message and code
 * into the inherited fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserSendPassportSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendPassportSmsCodeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * @Description: 绑定手机获取验证码
 */

public class MelrarioCloudSendPassportSmsCodeRequest extends BaseMelrarioCloud {
    private String mUserMobile; // 手机号
    // 用于接受请求数据
    UserSendPassportSmsCodeResponse response;

    public MelrarioCloudSendPassportSmsCodeRequest(String userMobile) {
        this.mUserMobile = userMobile;
        this.cmdType_ = 4147;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserSendPassportSmsCodeRequest request = new UserSendPassportSmsCodeRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setMobile(mUserMobile);
        response = new JsonClient().call(request);
        // Skipped when the reply is null, so the earlier status values remain.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 获取验证码结果
     * @return String
     */
    public String getResult(){
        // Read only after ExecuteTask has stored a reply, because there is no null check. Unlike
        // the modify and reset requests, this class offers no SMS token getter.
        return response.getStatus();
    }

}
