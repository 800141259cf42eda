// Stand-in for the news-server SDK response QuerySpeciaListResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.UserChannelVo;
import java.util.List;

/**
 * Answer to QuerySpeciaListRequest and SearchSpecialListRequest.
 */
public class QuerySpeciaListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<UserChannelVo> userChannel;

    public List<UserChannelVo> getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(List<UserChannelVo> userChannel) {
        this.userChannel = userChannel;
    }
}
