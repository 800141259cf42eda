// Stand-in for the news-server SDK request ContentDigestInfoRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDigestInfoResponse;

/**
 * Request answered by {@link ContentDigestInfoResponse}.
 */
public class ContentDigestInfoRequest extends BaseRequest<ContentDigestInfoResponse> {
    private static final long serialVersionUID = 1L;

    private int contentId;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }
}
