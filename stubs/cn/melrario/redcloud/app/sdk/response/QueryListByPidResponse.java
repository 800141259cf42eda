// Stand-in for the news-server SDK response QueryListByPidResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import java.util.Map;

/**
 * Answer to QueryListByPidRequest.
 */
public class QueryListByPidResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Map<String,Object> infoData;

    public Map<String,Object> getInfoData() {
        return infoData;
    }

    public void setInfoData(Map<String,Object> infoData) {
        this.infoData = infoData;
    }
}
