// Stand-in for the news-server SDK request GetAllUserLikeRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.GetAllUserLikeResponse;

/**
 * Lists the user's likes. Answered by {@link GetAllUserLikeResponse}.
 */
public class GetAllUserLikeRequest extends BaseRequest<GetAllUserLikeResponse> {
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
