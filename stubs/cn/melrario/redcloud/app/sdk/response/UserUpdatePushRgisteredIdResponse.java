// Stand-in for the news-server SDK response UserUpdatePushRgisteredIdResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to UserUpdatePushRgisteredIdRequest. Status of storing the push registration id.
 */
public class UserUpdatePushRgisteredIdResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
}
