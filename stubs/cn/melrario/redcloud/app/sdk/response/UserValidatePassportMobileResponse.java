// Stand-in for the news-server SDK response UserValidatePassportMobileResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserValidatePassportMobileRequest. Number of accounts that use the mobile: 0 = free, 1
 * = registered.
 */
public class UserValidatePassportMobileResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
