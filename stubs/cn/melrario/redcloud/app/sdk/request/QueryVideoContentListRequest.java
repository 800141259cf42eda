// Stand-in for the news-server SDK request QueryVideoContentListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryVideoContentListResponse;

/**
 * Request answered by {@link QueryVideoContentListResponse}.
 */
public class QueryVideoContentListRequest extends BaseRequest<QueryVideoContentListResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private int pageSize;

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
