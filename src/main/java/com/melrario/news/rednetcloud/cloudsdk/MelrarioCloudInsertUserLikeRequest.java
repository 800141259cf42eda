/*
 * Sends a like for an article within a channel on behalf of the logged-in user. The constructor
 * takes the article and channel ids, sets the command type and captures the stored user token.
 * ExecuteTask sends both ids with the version, user id, site 60 and the token through a new
 * JsonClient. If a response comes back, it copies success, message and code into inherited fields.
 * getResult returns the response's Boolean result.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.InsertUserLikeRequest;
import cn.melrario.redcloud.app.sdk.response.InsertUserLikeResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

/**
 * 用户点赞请求
 */
public class MelrarioCloudInsertUserLikeRequest extends BaseMelrarioCloud {
    private Integer mChannelId;//频道id
    private Integer mContentId;//文章id
    InsertUserLikeResponse response;
    String token;//登录用户口令

    /**
     *点赞请求
     * @param contentId  文章id(不能为空)
     * @param channelId  频道id(不能为空)
     */
    public MelrarioCloudInsertUserLikeRequest(Integer contentId,Integer channelId) {
        this.mContentId =contentId;
        this.mChannelId =channelId;
        cmdType_=4193;
        // Captured once here, so a later token change needs a new request object.
        token= (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
    }

    /**
     *执行点赞请求
     * @throws ApiException
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        InsertUserLikeRequest request = new InsertUserLikeRequest();
        request.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setToken(token);
        request.setContentId(mContentId);
        request.setChannelId(mChannelId);
        JsonClient jsonClient = new JsonClient();
        response = jsonClient.call(request);
        // Without a response, the inherited status fields keep whatever they held before.
        if (response != null) {
            finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }
    }

    /**
     * Returns the boxed result from the stored response, so ExecuteTask must have received one
     * first.
     */
    public Boolean getResult() {
        return response.getResult();
    }
}
