// Stand-in for the news-server SDK request QueryIndividuationListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryIndividuationListResponse;

/**
 * Request answered by {@link QueryIndividuationListResponse}.
 */
public class QueryIndividuationListRequest extends BaseRequest<QueryIndividuationListResponse> {
    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private String datetime;
    private int pageSize;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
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
