// Stand-in for the news-server SDK response InsertUserLikeResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to InsertUserLikeRequest. True when the like was stored.
 */
public class InsertUserLikeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
