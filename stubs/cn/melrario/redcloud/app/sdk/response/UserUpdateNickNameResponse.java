// Stand-in for the news-server SDK response UserUpdateNickNameResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserUpdateNickNameRequest. Result "ok" when the nickname was set.
 */
public class UserUpdateNickNameResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
