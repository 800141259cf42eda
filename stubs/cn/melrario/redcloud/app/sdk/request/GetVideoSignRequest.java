// Stand-in for the news-server SDK request GetVideoSignRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.GetVideoSignResponse;

/**
 * Request answered by {@link GetVideoSignResponse}.
 */
public class GetVideoSignRequest extends BaseRequest<GetVideoSignResponse> {
    private static final long serialVersionUID = 1L;

    private String screenshotFlag;
    private String watermarkFlag;

    public String getScreenshotFlag() {
        return screenshotFlag;
    }

    public void setScreenshotFlag(String screenshotFlag) {
        this.screenshotFlag = screenshotFlag;
    }

    public String getWatermarkFlag() {
        return watermarkFlag;
    }

    public void setWatermarkFlag(String watermarkFlag) {
        this.watermarkFlag = watermarkFlag;
    }
}
