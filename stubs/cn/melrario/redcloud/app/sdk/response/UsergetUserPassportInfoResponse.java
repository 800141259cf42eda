// Stand-in for the news-server SDK response UsergetUserPassportInfoResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.UserInfoVo;

/**
 * Answer to UsergetUserPassportInfoRequest. The user of the token; code "21001"/"21002" when the
 * token is invalid or expired.
 */
public class UsergetUserPassportInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private UserInfoVo userInfoVo;

    public UserInfoVo getUserInfoVo() {
        return userInfoVo;
    }

    public void setUserInfoVo(UserInfoVo userInfoVo) {
        this.userInfoVo = userInfoVo;
    }
}
