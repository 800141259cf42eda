// Stand-in for the news-server SDK response UserUploadUserPositionResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserUploadUserPositionRequest. True when the position was stored.
 */
public class UserUploadUserPositionResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Boolean res;

    public Boolean getRes() {
        return res;
    }

    public void setRes(Boolean res) {
        this.res = res;
    }
}
