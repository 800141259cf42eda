// Stand-in for the news-server SDK response ContentDetailShareLogResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to ContentDetailShareLogResquest.
 */
public class ContentDetailShareLogResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
