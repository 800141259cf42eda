// Stand-in for the news-server SDK request QueryIndexListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryIndexListResponse;

/**
 * Request answered by {@link QueryIndexListResponse}.
 */
public class QueryIndexListRequest extends BaseRequest<QueryIndexListResponse> {
    private static final long serialVersionUID = 1L;

    private String areaCode;
    private String channelId;
    private String datetime;
    private int pageSize;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
