/*
 * Sends a reset-password SMS code to a given mobile number and keeps the reply, so callers can
 * read its status and the SMS token sent with it. The flow matches the other SMS requests. The
 * constructor stores the number, and ExecuteTask builds and sends the SDK request, then copies the
 * status into the inherited fields.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserSendResetPasswordSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendResetPasswordSmsCodeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * @Description: 给指定手机发送验证码
 */

public class MelrarioCloudSendResetPasswordSmsCodeRequest extends BaseMelrarioCloud {

    private String mUserMobile; // 手机号

    // 用于接受请求数据
    UserSendResetPasswordSmsCodeResponse response;

    public MelrarioCloudSendResetPasswordSmsCodeRequest(String userMobile) {
        this.mUserMobile = userMobile;
        this.cmdType_ = 4150;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserSendResetPasswordSmsCodeRequest request = new UserSendResetPasswordSmsCodeRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setMobile(mUserMobile);

        response = new JsonClient().call(request);
        // A null reply leaves finalResult_, msg and code unchanged.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 获取验证码发送结果
     * @return String
     */
    public String getResult(){
        // Needs a reply already stored by ExecuteTask, since there is no null guard.
        return response.getStatus();
    }

    /**
     * Returns the token carried in the same reply, with the same precondition as getResult.
     */
    public String getSmsToken(){
        return response.getSmsToken();
    }
}
