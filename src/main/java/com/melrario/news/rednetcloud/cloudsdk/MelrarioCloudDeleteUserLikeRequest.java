/*
 * Sends a DeleteUserLikeRequest for one content id, built from the token saved in preferences at
 * construction time, the inherited user id, the app version and site id 60. The JsonClient
 * response's success flag, message and code go into the inherited fields. getResult exposes the
 * server's Boolean answer and getDeleteId the content id that was sent.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.DeleteUserLikeRequest;
import cn.melrario.redcloud.app.sdk.response.DeleteUserLikeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

/**
 * 删除点赞
 */
public class MelrarioCloudDeleteUserLikeRequest extends BaseMelrarioCloud {

    public MelrarioCloudDeleteUserLikeRequest(Integer mComtentId){
        this.mComtentId = mComtentId;
        cmdType_ = 0x1062;
        // Reads the saved user_token once, passing "-1" as the default; later token changes do not
        // reach this object.
        token = (String) SPUtils.get(AppContext.getInstance(),"user_token","-1");
    }

    /**
     * These fields have no initializers, so declaring them after the constructor does not reset
     * the values it assigns.
     */
    private Integer mComtentId;
    String token;
    DeleteUserLikeResponse response;

    @Override
    protected void ExecuteTask() throws ApiException {
        DeleteUserLikeRequest request = new DeleteUserLikeRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setToken(token);
        request.setContentId(mComtentId);
        JsonClient jsonClient = new JsonClient();
        response =  jsonClient.call(request);
        if(response != null){
            finalResult_=  response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Expects ExecuteTask to have stored a response before this is called.
     */
    public Boolean getResult() {
        return response.getResult();
    }

    public Integer getDeleteId() {
        return mComtentId;
    }
}
