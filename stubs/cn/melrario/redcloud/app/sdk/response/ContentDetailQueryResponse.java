// Stand-in for the news-server SDK response ContentDetailQueryResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.ContentDetailVo;

/**
 * Answer to ContentDetailQueryRequest.
 */
public class ContentDetailQueryResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private ContentDetailVo contentDetailVo;

    public ContentDetailVo getContentDetailVo() {
        return contentDetailVo;
    }

    public void setContentDetailVo(ContentDetailVo contentDetailVo) {
        this.contentDetailVo = contentDetailVo;
    }
}
