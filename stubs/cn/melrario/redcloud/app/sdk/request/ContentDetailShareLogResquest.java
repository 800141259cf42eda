// Stand-in for the news-server SDK request ContentDetailShareLogResquest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.ContentDetailShareLogResponse;

/**
 * Request answered by {@link ContentDetailShareLogResponse}.
 */
public class ContentDetailShareLogResquest extends BaseRequest<ContentDetailShareLogResponse> {
    private static final long serialVersionUID = 1L;

    private Integer contentId;
    private String shareMode;
    private String shareType;
    private Integer userId;

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getShareMode() {
        return shareMode;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
