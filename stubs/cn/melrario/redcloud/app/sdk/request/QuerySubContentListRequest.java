// Stand-in for the news-server SDK request QuerySubContentListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySubContentListResponse;

/**
 * Asks for the news of the columns a user subscribed to, paged by the sortDate cursor.
 * Answered by {@link QuerySubContentListResponse}.
 */
public class QuerySubContentListRequest extends BaseRequest<QuerySubContentListResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private int pageSize;
    private Integer userId;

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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
