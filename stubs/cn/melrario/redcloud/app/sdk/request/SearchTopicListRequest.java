// Stand-in for the news-server SDK request SearchTopicListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.SearchTopicListResponse;

/**
 * Request answered by {@link SearchTopicListResponse}.
 */
public class SearchTopicListRequest extends BaseRequest<SearchTopicListResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private Integer pageSize;
    private String topicName;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
