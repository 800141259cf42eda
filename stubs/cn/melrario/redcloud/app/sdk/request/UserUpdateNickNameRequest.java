// Stand-in for the news-server SDK request UserUpdateNickNameRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserUpdateNickNameResponse;

/**
 * Sets the nickname of a user. Answered by {@link UserUpdateNickNameResponse}.
 */
public class UserUpdateNickNameRequest extends BaseRequest<UserUpdateNickNameResponse> {
    private static final long serialVersionUID = 1L;

    private String imei;
    private String nickName;
    private Integer userId;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
