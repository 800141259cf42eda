// Stand-in for the news-server SDK request UserForgetPassportPwRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserForgetPassportPwResponse;

/**
 * Resets a password with a reset SMS code; mobile, code and new password are AES-encrypted.
 * Answered by {@link UserForgetPassportPwResponse}.
 */
public class UserForgetPassportPwRequest extends BaseRequest<UserForgetPassportPwResponse> {
    private static final long serialVersionUID = 1L;

    private String mobile;
    private String newPassword;
    private String smsCode;
    private String smsToken;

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
}
