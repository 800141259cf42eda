// Stand-in for the news-server SDK response UserBingdingPassportSNSResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserBingdingPassportSNSRequest. Status "1" bound, "-1" identity bound to another
 * account, "-2" login expired.
 */
public class UserBingdingPassportSNSResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
