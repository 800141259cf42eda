// Stand-in for the news-server SDK response UserChannelUploadDeviceChannelResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserChannelUploadDeviceChannelRequest. Result 1 when the selection was stored.
 */
public class UserChannelUploadDeviceChannelResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
