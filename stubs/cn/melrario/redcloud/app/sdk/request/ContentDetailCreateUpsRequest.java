// Stand-in for the news-server SDK request ContentDetailCreateUpsRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailCreateUpsResponse;

/**
 * Adds one praise ("up") to a content; type is the kind of content, e.g. "news". Answered by
 * {@link ContentDetailCreateUpsResponse}.
 */
public class ContentDetailCreateUpsRequest extends BaseRequest<ContentDetailCreateUpsResponse> {
    private static final long serialVersionUID = 1L;

    private Integer contentId;
    private String type;
    private Integer userId;

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
