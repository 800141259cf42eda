// Stand-in for the news-server SDK response UserChanneInsertUserChannelResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserChannelInsertUserChannelRequest. Result 1 when the subscription was stored.
 */
public class UserChanneInsertUserChannelResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
