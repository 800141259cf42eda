// Stand-in for the news-server SDK response QueryVideoChannelAndTopListResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.ChannelInfoVo;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import java.util.List;

/**
 * Answer to QueryVideoChannelAndTopListRequest.
 */
public class QueryVideoChannelAndTopListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ChannelInfoVo> channelInfoList;
    private List<ContentDigestVo> focusContentList;

    public List<ChannelInfoVo> getChannelInfoList() {
        return channelInfoList;
    }

    public void setChannelInfoList(List<ChannelInfoVo> channelInfoList) {
        this.channelInfoList = channelInfoList;
    }

    public List<ContentDigestVo> getFocusContentList() {
        return focusContentList;
    }

    public void setFocusContentList(List<ContentDigestVo> focusContentList) {
        this.focusContentList = focusContentList;
    }
}
