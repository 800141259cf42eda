// Stand-in for the news-server SDK request QueryTopicContentsPageRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryTopicContentsPageResponse;

/**
 * Request answered by {@link QueryTopicContentsPageResponse}.
 */
public class QueryTopicContentsPageRequest extends BaseRequest<QueryTopicContentsPageResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private Integer pageSize;
    private Integer topicId;
    private Integer typeId;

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

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }
}
