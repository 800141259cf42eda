// Stand-in for the news-server SDK response QueryVideoChannelResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import java.util.List;

/**
 * Answer to QueryVideoChannelRequest.
 */
public class QueryVideoChannelResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ChannelInfoVo> channelInfoList;

    public List<ChannelInfoVo> getChannelInfoList() {
        return channelInfoList;
    }

    public void setChannelInfoList(List<ChannelInfoVo> channelInfoList) {
        this.channelInfoList = channelInfoList;
    }
}
