// Stand-in for the news-server SDK response GetAppConfigExtInfoResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;

/**
 * Answer to GetAppConfigExtInfoRequest.
 */
public class GetAppConfigExtInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Integer skinType;

    public Integer getSkinType() {
        return skinType;
    }

    public void setSkinType(Integer skinType) {
        this.skinType = skinType;
    }
}
