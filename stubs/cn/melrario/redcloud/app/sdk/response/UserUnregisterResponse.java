// Stand-in for the news-server SDK response UserUnregisterResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserUnregisterRequest. Status "1" when the account was deleted.
 */
public class UserUnregisterResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
