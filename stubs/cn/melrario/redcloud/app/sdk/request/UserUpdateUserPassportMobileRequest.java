// Stand-in for the news-server SDK request UserUpdateUserPassportMobileRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateUserPassportMobileResponse;

/**
 * Changes the mobile number of the token's user; mobile and code are AES-encrypted. Answered by
 * {@link UserUpdateUserPassportMobileResponse}.
 */
public class UserUpdateUserPassportMobileRequest extends BaseRequest<UserUpdateUserPassportMobileResponse> {
    private static final long serialVersionUID = 1L;

    private String mobile;
    private String smsCode;
    private String smsToken;
    private String token;
    private Integer userId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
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
