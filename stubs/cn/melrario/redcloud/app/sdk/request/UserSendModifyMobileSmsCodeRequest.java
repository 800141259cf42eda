// Stand-in for the news-server SDK request UserSendModifyMobileSmsCodeRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserSendModifyMobileSmsCodeResponse;

/**
 * Sends an SMS code to the new mobile number (AES-encrypted) of a phone change. Answered by {@link
 * UserSendModifyMobileSmsCodeResponse}.
 */
public class UserSendModifyMobileSmsCodeRequest extends BaseRequest<UserSendModifyMobileSmsCodeResponse> {
    private static final long serialVersionUID = 1L;

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
