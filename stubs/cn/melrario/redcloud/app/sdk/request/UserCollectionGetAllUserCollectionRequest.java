// Stand-in for the news-server SDK request UserCollectionGetAllUserCollectionRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserCollectionGetAllUserCollectionResponse;

/**
 * Lists the user's collections. Answered by {@link UserCollectionGetAllUserCollectionResponse}.
 */
public class UserCollectionGetAllUserCollectionRequest extends BaseRequest<UserCollectionGetAllUserCollectionResponse> {
    private static final long serialVersionUID = 1L;

    private String token;
    private Integer userId;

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
