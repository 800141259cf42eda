// Stand-in for the news-server SDK request ServiceQueryOpenPicListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceQueryOpenPicListResponse;

/**
 * Request answered by {@link ServiceQueryOpenPicListResponse}.
 */
public class ServiceQueryOpenPicListRequest extends BaseRequest<ServiceQueryOpenPicListResponse> {
    private static final long serialVersionUID = 1L;

    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
