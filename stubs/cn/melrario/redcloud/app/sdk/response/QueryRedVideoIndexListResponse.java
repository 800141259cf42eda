// Stand-in for the news-server SDK response QueryRedVideoIndexListResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import java.util.List;

/**
 * Answer to QueryRedVideoIndexListRequest.
 */
public class QueryRedVideoIndexListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ContentDigestVo> digestList;

    public List<ContentDigestVo> getDigestList() {
        return digestList;
    }

    public void setDigestList(List<ContentDigestVo> digestList) {
        this.digestList = digestList;
    }
}
