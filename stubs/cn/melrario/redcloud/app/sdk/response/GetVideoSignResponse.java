// Stand-in for the news-server SDK response GetVideoSignResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import java.util.Map;

/**
 * Answer to GetVideoSignRequest.
 */
public class GetVideoSignResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Map<String, String> sign;

    public Map<String, String> getSign() {
        return sign;
    }

    public void setSign(Map<String, String> sign) {
        this.sign = sign;
    }
}
