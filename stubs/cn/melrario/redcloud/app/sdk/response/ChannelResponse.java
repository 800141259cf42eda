// Stand-in for the news-server SDK response ChannelResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.AreaVo;
import cn.melrario.redcloud.common.model.app.ChannelGroup;
import java.util.List;
import java.util.Map;

/**
 * Answer to ChannelRequest.
 */
public class ChannelResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private AreaVo areaInfo;
    private List<ChannelGroup> localChannel;
    private List<ChannelGroup> momentChannel;
    private Map<String, Object> remindInfo;

    public AreaVo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(AreaVo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public List<ChannelGroup> getLocalChannel() {
        return localChannel;
    }

    public void setLocalChannel(List<ChannelGroup> localChannel) {
        this.localChannel = localChannel;
    }

    public List<ChannelGroup> getMomentChannel() {
        return momentChannel;
    }

    public void setMomentChannel(List<ChannelGroup> momentChannel) {
        this.momentChannel = momentChannel;
    }

    public Map<String, Object> getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(Map<String, Object> remindInfo) {
        this.remindInfo = remindInfo;
    }
}
