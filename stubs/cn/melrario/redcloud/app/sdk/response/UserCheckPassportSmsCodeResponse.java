// Stand-in for the news-server SDK response UserCheckPassportSmsCodeResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserCheckPassportSmsCodeRequest. Status "1" code right, "-1" expired, "-2" wrong, "0"
 * failed.
 */
public class UserCheckPassportSmsCodeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
