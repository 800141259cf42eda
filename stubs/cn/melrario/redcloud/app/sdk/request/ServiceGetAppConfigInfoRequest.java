// Stand-in for the news-server SDK request ServiceGetAppConfigInfoRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceGetAPPConfigInfoResponse;

/**
 * Request answered by {@link ServiceGetAPPConfigInfoResponse}.
 */
public class ServiceGetAppConfigInfoRequest extends BaseRequest<ServiceGetAPPConfigInfoResponse> {
    private static final long serialVersionUID = 1L;

    private String osType;

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }
}
