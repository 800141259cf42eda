// Stand-in for the news-server SDK request UserUpdatePushRgisteredIdRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdatePushRgisteredIdResponse;

/**
 * Stores the push registration id of a user. Answered by {@link
 * UserUpdatePushRgisteredIdResponse}.
 */
public class UserUpdatePushRgisteredIdRequest extends BaseRequest<UserUpdatePushRgisteredIdResponse> {
    private static final long serialVersionUID = 1L;

    private String registeredId;
    private Integer userId;

    public String getRegisteredId() {
        return registeredId;
    }

    public void setRegisteredId(String registeredId) {
        this.registeredId = registeredId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
