/*
 * Adds an article to the logged-in user's collection through the cloud SDK. The constructor
 * records the article id and command type and reads the stored user token once. ExecuteTask sends
 * the version, user id, site 60, that token and the article id through a new JsonClient. When a
 * response arrives, it copies success, message and code into the inherited fields. getResult
 * exposes the response's boolean result.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserCollectionInsertUserCollectionRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionInsertUserCollectionResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

/**
 * 登录用户收藏
 */
public class MelrarioCloudInsertUserCollectionRequest extends BaseMelrarioCloud {
    private Integer mContentId;//文章id
    UserCollectionInsertUserCollectionResponse response;
     String token;//用户登录口令
    /**
     * 登录用户收藏文章
     *@param contentId 文章id(不能为空)
     */
    public MelrarioCloudInsertUserCollectionRequest(Integer contentId){
        this.mContentId = contentId;
        cmdType_ = 4166;
        // Read at construction, so a token saved after this object is built is not sent; "-1" is
        // the value passed as the default.
        token= (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
    }
    /**
     * 在互联网云中执行收藏请求
     */
    @Override
    protected void ExecuteTask() throws ApiException {
        UserCollectionInsertUserCollectionRequest cloudRequest = new UserCollectionInsertUserCollectionRequest();
        cloudRequest.setVersion(String.valueOf((AppUtils.getVersionName(AppContext.getInstance()))));
        cloudRequest.setUserId(getUserID());
        cloudRequest.setSiteId(60);
        cloudRequest.setToken(token);
        cloudRequest.setContentId(mContentId);
            JsonClient jsonClient = new JsonClient();
            response = jsonClient.call(cloudRequest);
        // A null response leaves the inherited status fields untouched.
        if (response!=null){
            finalResult_ = response.isSuccess();
            this.msg = response.getMessage();
            this.code = response.getCode();
        }

    }

    /**
     * Dereferences the response stored by ExecuteTask, so it must follow a call that produced one.
     */
    public boolean getResult() {
        return response.getResult();
    }
}
