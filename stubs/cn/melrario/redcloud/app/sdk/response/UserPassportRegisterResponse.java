// Stand-in for the news-server SDK response UserPassportRegisterResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserPassportRegisterRequest. Status of a registration.
 */
public class UserPassportRegisterResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
}
