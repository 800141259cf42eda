/*
 * Deletes one item from the user's collection. The constructor captures the content id and reads
 * the saved user_token once. ExecuteTask sends both, with the app version, site id 60 and the
 * inherited user id, through JsonClient, and copies success, message and code into the inherited
 * fields. getResult and getDeleteId then read back the server's result and the content id that was
 * sent.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCollectionDeleteUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionDeleteUserCollectionResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

public class MelrarioCloudDeleteUserCollectionRequest extends BaseMelrarioCloud {
    private Integer mComtentId;
    String token;
    UserCollectionDeleteUserCollectionResponse response;
    public MelrarioCloudDeleteUserCollectionRequest(Integer  contentId){
        mComtentId = contentId;
         cmdType_ = 0x1047;
         // The token is read from stored preferences with "-1" passed as the default, and only
         // here, so a token saved after this object is built is not sent.
         token = (String) SPUtils.get(AppContext.getInstance(),"user_token","-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserCollectionDeleteUserCollectionRequest request = new UserCollectionDeleteUserCollectionRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setToken(token);
        request.setContentId(mComtentId);
        JsonClient jsonClient = new JsonClient();
        response =  jsonClient.call(request);
        // With a null response the inherited result fields are left untouched.
        if(response != null){
            finalResult_=  response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Expects ExecuteTask to have stored a non-null response before this is called.
     */
    public boolean getResult() {
        return response.getResult();
    }

    public Integer getDeleteId() {
        return mComtentId;
    }
}
