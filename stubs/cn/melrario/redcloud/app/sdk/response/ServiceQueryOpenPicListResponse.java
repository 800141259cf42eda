// Stand-in for the news-server SDK response ServiceQueryOpenPicListResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.StartupPicVo;
import java.util.List;

/**
 * Answer to ServiceQueryOpenPicListRequest.
 */
public class ServiceQueryOpenPicListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<StartupPicVo> startupPicList;

    public List<StartupPicVo> getStartupPicList() {
        return startupPicList;
    }

    public void setStartupPicList(List<StartupPicVo> startupPicList) {
        this.startupPicList = startupPicList;
    }
}
