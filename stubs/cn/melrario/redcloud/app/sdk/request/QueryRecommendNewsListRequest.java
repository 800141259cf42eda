// Stand-in for the news-server SDK request QueryRecommendNewsListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryRecommendNewsListResponse;

/**
 * Request answered by {@link QueryRecommendNewsListResponse}.
 */
public class QueryRecommendNewsListRequest extends BaseRequest<QueryRecommendNewsListResponse> {
    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private Integer pageNum;
    private Integer pageSize;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
