// Stand-in for the news-server SDK request UserChannelDeleteUserChannelRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelDeleteUserChannelResponse;

/**
 * Unsubscribes the user from a column. Answered by {@link UserChannelDeleteUserChannelResponse}.
 */
public class UserChannelDeleteUserChannelRequest extends BaseRequest<UserChannelDeleteUserChannelResponse> {
    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private Integer userId;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
