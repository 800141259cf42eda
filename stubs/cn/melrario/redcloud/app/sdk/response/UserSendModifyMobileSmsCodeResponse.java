// Stand-in for the news-server SDK response UserSendModifyMobileSmsCodeResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserSendModifyMobileSmsCodeRequest. Status "1" when the code was sent, with the SMS
 * token the update call must present.
 */
public class UserSendModifyMobileSmsCodeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String smsToken;
    private String status;

    public String getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
