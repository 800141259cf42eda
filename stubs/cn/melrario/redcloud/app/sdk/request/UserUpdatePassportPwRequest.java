// Stand-in for the news-server SDK request UserUpdatePassportPwRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdatePassportPwResponse;

/**
 * Changes the password of the token's user; mobile and passwords are AES-encrypted. Answered by
 * {@link UserUpdatePassportPwResponse}.
 */
public class UserUpdatePassportPwRequest extends BaseRequest<UserUpdatePassportPwResponse> {
    private static final long serialVersionUID = 1L;

    private String mobile;
    private String newPassword;
    private String oldPassword;
    private String token;
    private Integer userId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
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
