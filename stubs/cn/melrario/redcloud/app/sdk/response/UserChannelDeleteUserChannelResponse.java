// Stand-in for the news-server SDK response UserChannelDeleteUserChannelResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserChannelDeleteUserChannelRequest. Result 1 when the subscription was removed.
 */
public class UserChannelDeleteUserChannelResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
