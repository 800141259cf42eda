// Stand-in for the news-server SDK response CreateBreakingNewsResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to CreateBreakingNewsRequest. Message shown to the user about the submission.
 */
public class CreateBreakingNewsResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
