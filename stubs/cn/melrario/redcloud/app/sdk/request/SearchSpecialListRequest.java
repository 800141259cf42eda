// Stand-in for the news-server SDK request SearchSpecialListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaListResponse;

/**
 * Request answered by {@link QuerySpeciaListResponse}.
 */
public class SearchSpecialListRequest extends BaseRequest<QuerySpeciaListResponse> {
    private static final long serialVersionUID = 1L;

    private String channelName;
    private Integer pageNumber;
    private Integer userId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
