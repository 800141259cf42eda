// Stand-in for the news-server SDK response ServiceQuerySearchHotResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.site.SiteSearchHot;
import java.util.List;

/**
 * Answer to ServiceQuerySearchHotRequest.
 */
public class ServiceQuerySearchHotResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<SiteSearchHot> searchHot;

    public List<SiteSearchHot> getSearchHot() {
        return searchHot;
    }

    public void setSearchHot(List<SiteSearchHot> searchHot) {
        this.searchHot = searchHot;
    }
}
