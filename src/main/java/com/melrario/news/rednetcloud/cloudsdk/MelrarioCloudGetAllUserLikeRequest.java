/*
 * Fetches every like of the current user. The constructor reads the saved user_token. ExecuteTask
 * sends it with the app version, site id 60 and the inherited user id through JsonClient, and
 * copies success, message and code into the inherited fields. getResult returns the
 * ContentUserLike list from the kept response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.GetAllUserLikeRequest;
import cn.melrario.redcloud.app.sdk.response.GetAllUserLikeResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.content.ContentUserLike;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

import java.util.List;

public class MelrarioCloudGetAllUserLikeRequest extends BaseMelrarioCloud{
    String token;
    GetAllUserLikeResponse response;
    public MelrarioCloudGetAllUserLikeRequest(){
        cmdType_ = 0x1064;
        // Token is read once here, with "-1" passed as the default.
        token = (String) SPUtils.get(AppContext.getInstance(),"user_token","-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        GetAllUserLikeRequest request = new GetAllUserLikeRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setToken(token);
        request.setUserId(getUserID());

        JsonClient client =  new JsonClient();
        response = client.call(request);
        // On a null response the inherited result fields keep their earlier values.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    /**
     * Requires ExecuteTask to have stored a response.
     */
    public List<ContentUserLike> getResult() {
        return response.getUserLikeList();
    }
}
