// Stand-in for the news-server SDK request QueryBreakingNewsListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryBreakingNewsListResponse;

/**
 * Pages breaking news older than the datetime cursor: isMyself 1 = the user's own, else approved
 * ones. Answered by {@link QueryBreakingNewsListResponse}.
 */
public class QueryBreakingNewsListRequest extends BaseRequest<QueryBreakingNewsListResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private Integer isMyself;
    private Integer pageSize;
    private Integer userId;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getIsMyself() {
        return isMyself;
    }

    public void setIsMyself(Integer isMyself) {
        this.isMyself = isMyself;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
