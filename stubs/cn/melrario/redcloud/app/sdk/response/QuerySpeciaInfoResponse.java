// Stand-in for the news-server SDK response QuerySpeciaInfoResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.SpecialColumnVo;

/**
 * Answer to QuerySpecialInfoRequest.
 */
public class QuerySpeciaInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private SpecialColumnVo specialColumn;

    public SpecialColumnVo getSpecialColumn() {
        return specialColumn;
    }

    public void setSpecialColumn(SpecialColumnVo specialColumn) {
        this.specialColumn = specialColumn;
    }
}
