// Stand-in for the news-server SDK request UserCheckPassportSmsCodeRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserCheckPassportSmsCodeResponse;

/**
 * Checks a registration SMS code; mobile and code are sent AES-encrypted. Answered by {@link
 * UserCheckPassportSmsCodeResponse}.
 */
public class UserCheckPassportSmsCodeRequest extends BaseRequest<UserCheckPassportSmsCodeResponse> {
    private static final long serialVersionUID = 1L;

    private String mobile;
    private String smsCode;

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
}
