/*
 * Asks the server to send an SMS verification code to a mobile number when the number is being
 * changed, and lets callers read the returned status and SMS token. ExecuteTask sends only
 * version, site id and mobile. Both getters read the stored reply, so they need ExecuteTask to
 * have produced one.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserSendModifyMobileSmsCodeRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendModifyMobileSmsCodeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * @Description: 发送更改手机信息的短信验证码
 */

public class MelrarioCloudSendModifyMobileSmsCodeRequest extends BaseMelrarioCloud {

    // 获取验证码返回结果
    public static final String RESULT_OK = "1";

    /**
     * Kept from the constructor until ExecuteTask puts it into the request.
     */
    private String mUserMobile; // 手机号

    // 用于接受请求数据
    UserSendModifyMobileSmsCodeResponse response;

    public MelrarioCloudSendModifyMobileSmsCodeRequest(String userMobile) {
        this.mUserMobile = userMobile;
        this.cmdType_ = 4144;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserSendModifyMobileSmsCodeRequest request = new UserSendModifyMobileSmsCodeRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setMobile(mUserMobile);

        response = new JsonClient().call(request);
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * 获取返回验证码结果
     * @return String
     */
    public String getResult(){
        // This status can be compared with RESULT_OK, which holds "1". It reads the stored reply
        // with no guard, so ExecuteTask must have stored one first.
        return response.getStatus();
    }

    /**
     * 获取smsToken
     * @return String
     */
    public String getSmsToken(){
        // The token is a separate field of the same reply, with the same need for a stored reply.
        return response.getSmsToken();
    }
}
