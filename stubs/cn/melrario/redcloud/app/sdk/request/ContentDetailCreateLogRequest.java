// Stand-in for the news-server SDK request ContentDetailCreateLogRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailCreateLogResponse;

/**
 * Request answered by {@link ContentDetailCreateLogResponse}.
 */
public class ContentDetailCreateLogRequest extends BaseRequest<ContentDetailCreateLogResponse> {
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
