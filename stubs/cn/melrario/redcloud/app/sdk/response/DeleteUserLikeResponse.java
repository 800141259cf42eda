// Stand-in for the news-server SDK response DeleteUserLikeResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to DeleteUserLikeRequest. True when the like was removed.
 */
public class DeleteUserLikeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
