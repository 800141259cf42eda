// Stand-in for the news-server SDK request QueryRedVideoLikeListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryRedVideoLikeListResponse;

/**
 * Pages the videos the user likes, older than the datetime cursor. Answered by {@link
 * QueryRedVideoLikeListResponse}.
 */
public class QueryRedVideoLikeListRequest extends BaseRequest<QueryRedVideoLikeListResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private int pageSize;
    private String token;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
