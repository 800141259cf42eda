// Stand-in for the news-server SDK response ServiceCreateModeLogResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to ServiceCreateModeLogRequest.
 */
public class ServiceCreateModeLogResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
}
