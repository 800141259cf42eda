// Stand-in for the news-server SDK response ContentDigestInfoResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;

/**
 * Answer to ContentDigestInfoRequest.
 */
public class ContentDigestInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private ContentDigestVo contentDigest;

    public ContentDigestVo getContentDigest() {
        return contentDigest;
    }

    public void setContentDigest(ContentDigestVo contentDigest) {
        this.contentDigest = contentDigest;
    }
}
