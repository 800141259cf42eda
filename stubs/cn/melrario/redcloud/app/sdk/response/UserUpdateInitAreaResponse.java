// Stand-in for the news-server SDK response UserUpdateInitAreaResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserUpdateInitAreaRequest. Status of storing the initial area.
 */
public class UserUpdateInitAreaResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
}
