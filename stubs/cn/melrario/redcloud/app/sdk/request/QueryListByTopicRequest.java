// Stand-in for the news-server SDK request QueryListByTopicRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryListByTopicResponse;

/**
 * Request answered by {@link QueryListByTopicResponse}.
 */
public class QueryListByTopicRequest extends BaseRequest<QueryListByTopicResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private int pageSize;
    private int topicId;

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

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
