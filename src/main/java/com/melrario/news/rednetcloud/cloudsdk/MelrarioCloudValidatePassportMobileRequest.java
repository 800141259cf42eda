/*
 * Checks with the cloud SDK whether a mobile number is already registered. The constructor takes
 * the number and sets cmdType_. ExecuteTask sends it with the current user ID, the version and the
 * fixed site ID 60, stores the response, and copies its success flag, message and code into the
 * inherited fields. getResult reads the count from that stored response, so it has a value only
 * after ExecuteTask has run.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserValidatePassportMobileRequest;
import cn.melrario.redcloud.app.sdk.response.UserValidatePassportMobileResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 校验手机号是否注册
 */
public class MelrarioCloudValidatePassportMobileRequest extends BaseMelrarioCloud {
    private String mUserMobile;
    UserValidatePassportMobileResponse response;

    public MelrarioCloudValidatePassportMobileRequest(String mobile){
        this.mUserMobile = mobile;
        this.cmdType_ = 4146;
    }
    @Override
    protected void ExecuteTask() throws ApiException {
        UserValidatePassportMobileRequest req = new UserValidatePassportMobileRequest();
        req.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        req.setUserId(getUserID());
        req.setSiteId(60);
        req.setMobile(mUserMobile);

        response = new JsonClient().call(req);
        if (response!=null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    public Integer getResult(){
        return response.getCount();
    }
}
