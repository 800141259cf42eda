// Stand-in for the news-server SDK request UserSendResetPasswordSmsCodeRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendResetPasswordSmsCodeResponse;

/**
 * Sends a password-reset SMS code to a registered mobile number (AES-encrypted). Answered by
 * {@link UserSendResetPasswordSmsCodeResponse}.
 */
public class UserSendResetPasswordSmsCodeRequest extends BaseRequest<UserSendResetPasswordSmsCodeResponse> {
    private static final long serialVersionUID = 1L;

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
