/*
 * Fetches one page of the user's special channels. ExecuteTask sends the page number from the
 * constructor with the app version, site id 60 and the inherited user id in a
 * UserChannelGetUserSpecialRequest through JsonClient. It copies success, message and code into
 * the inherited fields, and getResult returns the UserChannelVo list of the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserChannelGetUserSpecialRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelGetUserSpecialResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

import java.util.List;

public class MelrarioCloudGetUserSpeciaRequest extends BaseMelrarioCloud{
    /**
     * Passed straight to setPageNumber; no range or null check is made here.
     */
    private Integer mPage;
    UserChannelGetUserSpecialResponse response;

    public MelrarioCloudGetUserSpeciaRequest(Integer page){
        mPage = page;
        cmdType_ = 0x1021;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserChannelGetUserSpecialRequest request = new UserChannelGetUserSpecialRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setUserId(getUserID());
        request.setPageNumber(mPage);

        JsonClient jsonClient =new JsonClient();
        response = jsonClient.call(request);
        // A null response leaves the inherited result fields as they were.
        if(response != null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }


    /**
     * Requires ExecuteTask to have stored a response.
     */
    public List<UserChannelVo> getResult() {
        return  response.getAllUserSpecial();
    }
}
