// Stand-in for the news-server SDK request QueryListByPidRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryListByPidResponse;

/**
 * Request answered by {@link QueryListByPidResponse}.
 */
public class QueryListByPidRequest extends BaseRequest<QueryListByPidResponse> {
    private static final long serialVersionUID = 1L;

    private int pId;

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }
}
