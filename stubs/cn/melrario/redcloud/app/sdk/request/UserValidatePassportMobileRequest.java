// Stand-in for the news-server SDK request UserValidatePassportMobileRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserValidatePassportMobileResponse;

/**
 * Asks how many accounts use a mobile number (sent AES-encrypted). Answered by {@link
 * UserValidatePassportMobileResponse}.
 */
public class UserValidatePassportMobileRequest extends BaseRequest<UserValidatePassportMobileResponse> {
    private static final long serialVersionUID = 1L;

    private String mobile;
    private Integer userId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
