/*
 * Logs a user in through the cloud passport service. The constructor takes a username and password
 * plus the qq, weixin and weibo identifiers and tokens, reads a device id from AppUtils.getGuid()
 * and sets cmdType_. ExecuteTask copies every one of these onto a single request with the app
 * version and site 60, sends it, and records success, message and code in the inherited fields.
 * getResult then returns the UserInfoVo from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserPassportLoginRequest;
import cn.melrario.redcloud.app.sdk.response.UserPassportLoginResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

public class MelrarioCloudUserPassportLoginRequest extends BaseMelrarioCloud {
    UserPassportLoginResponse response;
    private String userName;
    private String password;
    private String imei;
    private String qqOpenId;
    private String qqUnionId;
    private String qqToken;
    private String weixinUnionId;
    private String weixinOpenId;
    private String weixinToken;
    private String weiboUid;
    private String weiboToken;

    /**
     * Takes ten String arguments in a fixed order: username and password; qq open id, union id and
     * token; weixin open id, union id and token; then weibo uid and token. Swapping two of them
     * compiles without error but sends values in the wrong fields.
     */
    public MelrarioCloudUserPassportLoginRequest(String userName, String passWord, String qqOpenId, String qqUnionId, String qqToken, String weixinOpenId, String weixinUnionId, String weixinToken, String weiboUid, String weiboToken) {
        this.userName = userName;
        this.password = passWord;
        this.qqOpenId = qqOpenId;
        this.qqUnionId = qqUnionId;
        this.qqToken = qqToken;
        this.weixinOpenId = weixinOpenId;
        this.weixinUnionId = weixinUnionId;
        this.weixinToken = weixinToken;
        this.weiboUid = weiboUid;
        this.weiboToken = weiboToken;
        // The device id is taken once here, when the object is built, not when the request is
        // sent.
        this.imei = AppUtils.getGuid();
        this.cmdType_ = 4133;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserPassportLoginRequest request = new UserPassportLoginRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setSiteId(60);
        request.setImei(imei);
        request.setUserName(userName);
        request.setPassword(password);
        request.setQqOpenId(qqOpenId);
        request.setQqUnionId(qqUnionId);
        request.setQqToken(qqToken);
        request.setWeixinOpenId(weixinOpenId);
        request.setWeixinUnionId(weixinUnionId);
        request.setWeixinToken(weixinToken);
        request.setWeiboUid(weiboUid);
        request.setWeiboToken(weiboToken);
        JsonClient client = new JsonClient();
        response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Depends on ExecuteTask having stored a non-null response.
     */
    public UserInfoVo getResult() {
        return response.getUserInfoVo();
    }
}
