// Stand-in for the news-server SDK request QueryPushContentListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryPushContentListResponse;

/**
 * Request answered by {@link QueryPushContentListResponse}.
 */
public class QueryPushContentListRequest extends BaseRequest<QueryPushContentListResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private Integer deviceId;
    private Integer userId;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
