// Stand-in for the news-server SDK request UsergetUserPassportInfoRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UsergetUserPassportInfoResponse;

/**
 * Reads the user of a token. Answered by {@link UsergetUserPassportInfoResponse}.
 */
public class UsergetUserPassportInfoRequest extends BaseRequest<UsergetUserPassportInfoResponse> {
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
