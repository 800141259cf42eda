/*
 * Deletes one breaking-news item for a user. The constructor only stores the breaking-news id and
 * user token. ExecuteTask builds a DeleteBreakingRequest from them, sends it through a JsonClient
 * and copies the outcome into the inherited result fields. getResult reads the stored response
 * afterwards.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.DeleteBreakingRequest;
import cn.melrario.redcloud.app.sdk.response.DeleteBreakingResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudDeleteBreakingRequest extends BaseMelrarioCloud{

    String user_token;
    private Integer breakingId;

    DeleteBreakingResponse response;

    /**
     * Stores the arguments and the command code; no network work happens until ExecuteTask runs.
     */
    public MelrarioCloudDeleteBreakingRequest(Integer breakingId,String user_token){
        this.user_token = user_token;
        this.breakingId = breakingId;
        cmdType_ = 0x1063;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        DeleteBreakingRequest request=new DeleteBreakingRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setBreakingNewsId(breakingId);
        request.setToken(user_token);
        JsonClient client = new JsonClient();
        response = client.call(request);
        // A null response leaves finalResult_, msg and code holding whatever values they had
        // before.
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }

    public String getResult() {
        // Returns an empty string rather than null when ExecuteTask has not stored a response.
        if (response != null) {
            return response.getResult();
        }
        return "";
    }
}
