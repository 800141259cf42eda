// Stand-in for the news-server SDK request UserSendPassportSmsCodeRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendPassportSmsCodeResponse;

/**
 * Sends a registration SMS code to a mobile number (sent AES-encrypted). Answered by {@link
 * UserSendPassportSmsCodeResponse}.
 */
public class UserSendPassportSmsCodeRequest extends BaseRequest<UserSendPassportSmsCodeResponse> {
    private static final long serialVersionUID = 1L;

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
