/*
 * Fetches the whole collection list of the current user. The saved user_token is read once in the
 * constructor. ExecuteTask sends it with the app version, the inherited user id and site id 60 via
 * JsonClient, and copies success, message and code into the inherited fields. It also keeps the
 * response so getResult can hand back its list of UserCollectionVo.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCollectionGetAllUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionGetAllUserCollectionResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserCollectionVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

import java.util.List;

public class MelrarioCloudGetAllUserCollectionRequest extends BaseMelrarioCloud{

    String token;
    UserCollectionGetAllUserCollectionResponse response;

    public MelrarioCloudGetAllUserCollectionRequest(){
        cmdType_ = 0x1045;
        // Token comes from stored preferences with "-1" as the default and is captured only at
        // construction.
        token = (String) SPUtils.get(AppContext.getInstance(),"user_token","-1");
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserCollectionGetAllUserCollectionRequest request = new UserCollectionGetAllUserCollectionRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setToken(token);
        request.setUserId(getUserID());
        request.setSiteId(60);

        JsonClient client = new JsonClient();
        response = client.call(request);
        // A null response leaves both the inherited result fields and response unchanged.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }

    }

    /**
     * Returns the response's list as given; requires a stored response.
     */
    public List<UserCollectionVo> getResult() {
        return  response.getCollectionList();
    }
}
