/*
 * Uploads the user's area code for the current user through the cloud SDK. The area code comes
 * from the constructor, and the user ID comes from getUserID at send time. When a response
 * arrives, ExecuteTask copies its success flag, message and code into the inherited fields, and
 * getRes reports the server's result flag.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUploadUserPositionRequest;
import cn.melrario.redcloud.app.sdk.response.UserUploadUserPositionResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudUserUploadUserPositionRequest extends BaseMelrarioCloud{
    UserUploadUserPositionResponse response ;
    /**
     * Public and mutable; ExecuteTask reads it at send time, so a value assigned after
     * construction but before execution is what gets sent.
     */
    public String mAreaCode;
    public MelrarioCloudUserUploadUserPositionRequest(String areaCode){
        this.mAreaCode = areaCode;
    }

    @Override
    protected void ExecuteTask() throws ApiException {

        UserUploadUserPositionRequest req = new UserUploadUserPositionRequest();
        req.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        req.setSiteId(60);
        req.setAreaCode(mAreaCode);
        req.setUserId(getUserID());
        //发起调用
        response = new JsonClient().call(req);
        if (response!=null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
    /**
     * Both a missing response and a false result from the server come back as false.
     */
    public Boolean getRes(){
        if (response!=null){
          return   response.getRes();
        }else {
            return false;
        }

    }
}
