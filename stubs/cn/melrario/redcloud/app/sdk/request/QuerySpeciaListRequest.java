// Stand-in for the news-server SDK request QuerySpeciaListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaListResponse;

/**
 * Request answered by {@link QuerySpeciaListResponse}.
 */
public class QuerySpeciaListRequest extends BaseRequest<QuerySpeciaListResponse> {
    private static final long serialVersionUID = 1L;

    private String groupId;
    private int pageNumber;
    private Integer userId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
