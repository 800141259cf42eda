// Stand-in for the news-server SDK response UserUpdateUserPassportInfoResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserUpdateUserPassportInfoRequest. Result "ok" when the user was updated.
 */
public class UserUpdateUserPassportInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
