// Stand-in for the news-server SDK request ServiceQuerySearchHotRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ServiceQuerySearchHotResponse;

/**
 * Request answered by {@link ServiceQuerySearchHotResponse}.
 */
public class ServiceQuerySearchHotRequest extends BaseRequest<ServiceQuerySearchHotResponse> {
    private static final long serialVersionUID = 1L;

    private Integer pageCount;

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }
}
