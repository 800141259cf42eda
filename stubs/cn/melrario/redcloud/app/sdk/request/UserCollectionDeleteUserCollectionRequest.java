// Stand-in for the news-server SDK request UserCollectionDeleteUserCollectionRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionDeleteUserCollectionResponse;

/**
 * Removes a content from the user's collections. Answered by {@link
 * UserCollectionDeleteUserCollectionResponse}.
 */
public class UserCollectionDeleteUserCollectionRequest extends BaseRequest<UserCollectionDeleteUserCollectionResponse> {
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
