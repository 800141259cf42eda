// Stand-in for the news-server SDK response UserCreateFeedBackResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserCreateFeedBackRequest. True when the feedback was stored.
 */
public class UserCreateFeedBackResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
