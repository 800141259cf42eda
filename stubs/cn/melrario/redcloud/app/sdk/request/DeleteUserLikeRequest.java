// Stand-in for the news-server SDK request DeleteUserLikeRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.DeleteUserLikeResponse;

/**
 * Removes the like of a content. Answered by {@link DeleteUserLikeResponse}.
 */
public class DeleteUserLikeRequest extends BaseRequest<DeleteUserLikeResponse> {
    private static final long serialVersionUID = 1L;

    private Integer contentId;
    private String token;
    private Integer userId;

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
