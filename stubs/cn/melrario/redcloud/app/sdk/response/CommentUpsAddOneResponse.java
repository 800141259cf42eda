// Stand-in for the news-server SDK response CommentUpsAddOneResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to CommentUpsAddOneRequest. True when the up-vote was counted.
 */
public class CommentUpsAddOneResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
