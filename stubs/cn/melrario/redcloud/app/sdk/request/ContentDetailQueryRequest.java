// Stand-in for the news-server SDK request ContentDetailQueryRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailQueryResponse;

/**
 * Request answered by {@link ContentDetailQueryResponse}.
 */
public class ContentDetailQueryRequest extends BaseRequest<ContentDetailQueryResponse> {
    private static final long serialVersionUID = 1L;

    private Integer contentId;
    private Integer userId;

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
