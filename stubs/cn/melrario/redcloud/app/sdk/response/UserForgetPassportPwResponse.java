// Stand-in for the news-server SDK response UserForgetPassportPwResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserForgetPassportPwRequest. Status "1" when the password was reset.
 */
public class UserForgetPassportPwResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
