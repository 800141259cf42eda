/*
 * Subscribes the current user to one channel through the cloud SDK. The constructor stores the
 * channel id and the command type. ExecuteTask builds the SDK request from the app version, site
 * 60, the inherited user id and the channel id, and sends it with a new JsonClient. When a
 * response comes back, it copies the success flag, message and code into inherited fields.
 * getResult reads that stored response, so it only works after ExecuteTask has received one.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserChannelInsertUserChannelRequest;
import cn.melrario.redcloud.app.sdk.response.UserChanneInsertUserChannelResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 用户订阅频道
 */
public class MelrarioCloudInsertUserChannelRequest extends BaseMelrarioCloud{
    public static final int RESULT_OK = 0X01;
    private Integer channelId;
    /**
     * Set by ExecuteTask and stays null until a call returns a response.
     */
    UserChanneInsertUserChannelResponse response;

    /**
     * 用户订阅频道
     * @param channelId 频道id(不能为空)
     */
    public MelrarioCloudInsertUserChannelRequest(Integer channelId){
        this.channelId = channelId;
        cmdType_=4131;
    }
    /**
     * 在互联网云中执行用户订阅频道
     * @throws ApiException
     */
    @Override
    protected void ExecuteTask() throws ApiException{
        UserChannelInsertUserChannelRequest cloudRequest = new UserChannelInsertUserChannelRequest();
        cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        cloudRequest.setSiteId(60);
        cloudRequest.setUserId(getUserID());
        cloudRequest.setChannelId(channelId);
        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(cloudRequest);
        // On a null response the inherited success flag, message and code keep whatever values
        // they held before.
        if (response!=null){
            finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    public int getResult() {
        return response.getResult();
    }
    /**
     * Returns the id passed to the constructor, unboxed to int, which relies on that id not being
     * null.
     */
    public int getChannelID(){
        return this.channelId;
    }
}
