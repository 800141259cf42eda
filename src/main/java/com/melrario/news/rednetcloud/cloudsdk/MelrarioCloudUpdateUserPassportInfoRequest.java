/*
 * Sends the user's nickname, area code, avatar URL and organization code, together with a token,
 * to the cloud service. Either constructor fills those four fields and the token. ExecuteTask
 * sends them with the app version, the getUserID() value and site 60, then copies the outcome into
 * the inherited fields. getResult returns the res string from the stored response.
 */
package com.melrario.news.rednetcloud.cloudsdk;

import cn.melrario.redcloud.app.sdk.JsonClient;
import cn.melrario.redcloud.app.sdk.request.UserUpdateUserPassportInfoRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateUserPassportInfoResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.model.app.UserInfoVo;

import com.melrario.news.AppContext;
import com.melrario.news.rednetcloud.BaseMelrarioCloud;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.SPUtils;

public class MelrarioCloudUpdateUserPassportInfoRequest extends BaseMelrarioCloud {
    public static final String RES_OK = "ok";
    UserUpdateUserPassportInfoResponse response;
    private UserInfoVo mUserInfoVo;


    private String userNick, areaCode, avatarUrl, organizationCode;
    private String mUserToken;

    /**
     * Takes the four fields from userInfo and keeps userInfo itself for getUserInfo. It reads the
     * token from the stored "user_token" value, passing "-1" as the default.
     */
    public MelrarioCloudUpdateUserPassportInfoRequest(UserInfoVo userInfo) {
        this.mUserInfoVo = userInfo;
        mUserToken = (String) SPUtils.get(AppContext.getInstance(), "user_token", "-1");
        this.userNick = userInfo.getNickName();
        this.areaCode = userInfo.getAreaCode();
        this.avatarUrl = userInfo.getAvatarUrl();
        this.organizationCode = userInfo.getOrganizationCode();

        // This constructor sets 4137 while the five-argument one sets 4168, so the two paths carry
        // different cmdType_ values.
        this.cmdType_ = 4137;
    }

    /**
     * Uses the caller's token instead of the stored one and never sets mUserInfoVo.
     */
    public MelrarioCloudUpdateUserPassportInfoRequest(String userNick, String areaCode, String avatarUrl, String organizationCode, String userToken) {
        this.userNick = userNick;
        this.areaCode = areaCode;
        this.avatarUrl = avatarUrl;
        this.organizationCode = organizationCode;
        this.mUserToken = userToken;
        this.cmdType_ = 4168;
    }

    @Override
    protected void ExecuteTask() throws ApiException {
        UserUpdateUserPassportInfoRequest request = new UserUpdateUserPassportInfoRequest();
        request.setVersion(String.valueOf(AppUtils.getVersionName(AppContext.getInstance())));
        request.setUserId(getUserID());
        request.setSiteId(60);
        request.setNickName(userNick);
        request.setAreaCode(areaCode);
        request.setAvatarUrl(avatarUrl);
        request.setOrganizationCode(organizationCode);
        request.setToken(mUserToken);

        JsonClient client = new JsonClient();
        response = client.call(request);
        if (response != null) {
            finalResult_ = response.isSuccess();
            msg = response.getMessage();    //返回信息
            code = response.getCode();      //错误码
        }
    }

    /**
     * Returns null when the five-argument constructor was used.
     */
    public UserInfoVo getUserInfo() {
        return mUserInfoVo;
    }

    /**
     * Needs a response stored by ExecuteTask.
     */
    public String getResult() {
        return response.getRes();
    }
}
