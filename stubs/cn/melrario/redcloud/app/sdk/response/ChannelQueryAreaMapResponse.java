// Stand-in for the news-server SDK response ChannelQueryAreaMapResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.AreaVo;
import java.util.List;

/**
 * Answer to ChannelQueryAreaMapRequest.
 */
public class ChannelQueryAreaMapResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<AreaVo> areaMap;

    public List<AreaVo> getAreaMap() {
        return areaMap;
    }

    public void setAreaMap(List<AreaVo> areaMap) {
        this.areaMap = areaMap;
    }
}
