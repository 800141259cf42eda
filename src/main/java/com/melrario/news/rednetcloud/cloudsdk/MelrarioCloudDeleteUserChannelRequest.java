/*
 * Removes one channel from the current user's channels. ExecuteTask fills a
 * UserChannelDeleteUserChannelRequest with the app version, site id 60, the inherited user id and
 * the channel id. It calls JsonClient and copies success, message and code into the inherited
 * fields. No token is set on this request.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserChannelDeleteUserChannelRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelDeleteUserChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudDeleteUserChannelRequest extends BaseMelrarioCloud{

    private Integer channelId;

    public static final int RESULT_OK = 1;
    UserChannelDeleteUserChannelResponse response;

    public MelrarioCloudDeleteUserChannelRequest(Integer channelId){
        this.channelId = channelId;
        cmdType_ = 0x1022;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
         UserChannelDeleteUserChannelRequest request = new UserChannelDeleteUserChannelRequest();
         request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
         request.setSiteId(60);
         // getUserID is inherited and read here, so the user id is taken when the task runs, not
         // when the object is built.
         request.setUserId(getUserID());
         request.setChannelId(channelId);
         JsonClient client = new JsonClient();
         response = client.call(request);
         if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
         }
    }

    /**
     * Reads the integer result from the stored response; expects ExecuteTask to have stored a
     * non-null response first.
     */
    public int getResult() {
        return response.getResult();
    }

    /**
     * Returns the constructor's channel id, unboxed to int, so a null id given to the constructor
     * fails at this point.
     */
    public int getChannelID() {
        return channelId;
    }
}
