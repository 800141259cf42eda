// Stand-in for the news-server SDK response UserCollectionInsertUserCollectionResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserCollectionInsertUserCollectionRequest. True when the content is collected.
 */
public class UserCollectionInsertUserCollectionResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
