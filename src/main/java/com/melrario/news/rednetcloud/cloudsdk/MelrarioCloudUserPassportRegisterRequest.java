/*
 * Sends a passport registration request to the cloud SDK and copies its outcome into state
 * inherited from BaseMelrarioCloud. The constructor stores the mobile number, password,
 * third-party account IDs, nickname and avatar, and sets cmdType_. ExecuteTask builds a
 * UserPassportRegisterRequest from those fields plus the device GUID, the "android" OS type and
 * the app version name. It sends the request synchronously through a new JsonClient and keeps the
 * response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserPassportRegisterRequest;
import cn.melrario.redcloud.app.sdk.response.UserPassportRegisterResponse;
import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;

/**
 * 用户注册
 */
public class MelrarioCloudUserPassportRegisterRequest extends BaseMelrarioCloud{

    UserPassportRegisterResponse response;
    /**
     * Read once when the object is constructed; ExecuteTask sends this value as the IMEI.
     */
    private  String imei = AppUtils.getGuid();
    private  String osType = "android";
    private  String appVersion = AppUtils.getVersionName(AppContext.getInstance());
    private String qqOpenId ;//qq用户注册Id
    private String qqUnionId ;//qq用户合并ID
    private String weixinUnionId ;//微信用户注册账号
    private String weiboUid ;//微博用户注册账号
    private String usernick;//用户昵称
    private String useravatar;//用户头像
    private String mUserMobile ;
    private String loginName ;
    private String password ;

    public MelrarioCloudUserPassportRegisterRequest(String mUserMobile,String loginName,String password, String qqOpenId ,
                                                  String qqUnionId , String weixinUnionId , String weiboUid , String usernick,String useravatar){
        this.loginName = loginName;
        this.password = password;
        this.mUserMobile = mUserMobile;
        this.qqOpenId = qqOpenId;
        this.qqUnionId = qqUnionId;
        this.weixinUnionId = weixinUnionId;
        this.weiboUid = weiboUid;
        this.usernick = usernick;
        this.useravatar = useravatar;
        this.cmdType_ = 4162;
    }

    @Override
    protected void ExecuteTask() throws ApiException {

        // The version name is read from the app at send time, and the site ID is the fixed 60 that
        // the sibling request classes also send.
        UserPassportRegisterRequest req = new UserPassportRegisterRequest();
        req.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        req.setSiteId(60);
        req.setImei(imei);
        req.setOsType(osType);
        req.setPassword(this.password);
        req.setMobile(this.mUserMobile);
        req.setQqOpenId(qqOpenId);
        req.setQqUnionId(qqUnionId);
        req.setWeiboUid(weiboUid);
        req.setWeixinUnionId(weixinUnionId);
        req.setNickName(usernick);
        // Account IDs, nickname and avatar go through as given, including null when the caller
        // passed null.
        req.setAvatarUrl(useravatar);
        // 发起调用
        response = new JsonClient().call(req);
        // finalResult_, msg and code are written only when a response arrives; on a null response
        // they keep whatever values they held before.
        if (response!=null){
            finalResult_ = response.isSuccess();
            msg = response.getMessage();
            code = response.getCode();
        }
    }
}
