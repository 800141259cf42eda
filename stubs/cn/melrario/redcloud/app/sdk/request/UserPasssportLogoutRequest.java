// Stand-in for the news-server SDK request UserPasssportLogoutRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserPasssportLogoutResponse;

/**
 * Logs out: the token stops working. Answered by {@link UserPasssportLogoutResponse}.
 */
public class UserPasssportLogoutRequest extends BaseRequest<UserPasssportLogoutResponse> {
    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
