// Stand-in for the news-server SDK response UserChannelGetHotUserChannelResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.UserChannelVo;

import java.util.List;

/**
 * Answer to UserChannelGetHotUserChannelRequest. Hot columns, with the user's subscription status;
 * never null on success.
 */
public class UserChannelGetHotUserChannelResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<UserChannelVo> hotSubUserChannel;

    public List<UserChannelVo> getHotSubUserChannel() {
        return hotSubUserChannel;
    }

    public void setHotSubUserChannel(List<UserChannelVo> hotSubUserChannel) {
        this.hotSubUserChannel = hotSubUserChannel;
    }
}
