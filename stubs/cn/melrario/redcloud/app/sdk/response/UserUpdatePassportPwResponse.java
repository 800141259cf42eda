// Stand-in for the news-server SDK response UserUpdatePassportPwResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserUpdatePassportPwRequest. Status "1" changed, "-1" old password wrong.
 */
public class UserUpdatePassportPwResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
