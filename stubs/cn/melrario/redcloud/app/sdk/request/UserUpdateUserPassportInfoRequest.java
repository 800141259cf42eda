// Stand-in for the news-server SDK request UserUpdateUserPassportInfoRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateUserPassportInfoResponse;

/**
 * Updates the token's user; null fields stay unchanged. Answered by {@link
 * UserUpdateUserPassportInfoResponse}.
 */
public class UserUpdateUserPassportInfoRequest extends BaseRequest<UserUpdateUserPassportInfoResponse> {
    private static final long serialVersionUID = 1L;

    private String areaCode;
    private String avatarUrl;
    private String nickName;
    private String organizationCode;
    private String token;
    private Integer userId;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
