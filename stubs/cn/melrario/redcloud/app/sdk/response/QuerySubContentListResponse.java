// Stand-in for the news-server SDK response QuerySubContentListResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import cn.melrario.redcloud.common.model.app.UserChannelVo;
import java.util.List;

/**
 * Answer to QuerySubContentListRequest: the page of subscribed news and, on the first page, the
 * columns suggested for subscription.
 */
public class QuerySubContentListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ContentDigestVo> digestList;
    private List<UserChannelVo> hotSubChannel;

    public List<ContentDigestVo> getDigestList() {
        return digestList;
    }

    public void setDigestList(List<ContentDigestVo> digestList) {
        this.digestList = digestList;
    }

    public List<UserChannelVo> getHotSubChannel() {
        return hotSubChannel;
    }

    public void setHotSubChannel(List<UserChannelVo> hotSubChannel) {
        this.hotSubChannel = hotSubChannel;
    }
}
