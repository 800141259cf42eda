// Stand-in for the news-server SDK request UserUnregisterRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserUnregisterResponse;

/**
 * Deletes the account of a token. Answered by {@link UserUnregisterResponse}.
 */
public class UserUnregisterRequest extends BaseRequest<UserUnregisterResponse> {
    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
