// Stand-in for the news-server SDK response UserPassportLoginResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.UserInfoVo;

/**
 * Answer to UserPassportLoginRequest. The logged-in user with a fresh token.
 */
public class UserPassportLoginResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private UserInfoVo userInfoVo;

    public UserInfoVo getUserInfoVo() {
        return userInfoVo;
    }

    public void setUserInfoVo(UserInfoVo userInfoVo) {
        this.userInfoVo = userInfoVo;
    }
}
