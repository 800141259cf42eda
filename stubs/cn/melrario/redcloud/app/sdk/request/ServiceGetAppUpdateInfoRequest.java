// Stand-in for the news-server SDK request ServiceGetAppUpdateInfoRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceGetAppUpdateInfoResponse;

/**
 * Request answered by {@link ServiceGetAppUpdateInfoResponse}.
 */
public class ServiceGetAppUpdateInfoRequest extends BaseRequest<ServiceGetAppUpdateInfoResponse> {
    private static final long serialVersionUID = 1L;
}
