// Stand-in for the news-server SDK request UserCollectionInsertUserCollectionRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionInsertUserCollectionResponse;

/**
 * Adds a content to the user's collections. Answered by {@link
 * UserCollectionInsertUserCollectionResponse}.
 */
public class UserCollectionInsertUserCollectionRequest extends BaseRequest<UserCollectionInsertUserCollectionResponse> {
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
