// Stand-in for the news-server SDK request UserChannelInsertUserChannelRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserChanneInsertUserChannelResponse;

/**
 * Subscribes the user to a column. Answered by {@link UserChanneInsertUserChannelResponse}.
 */
public class UserChannelInsertUserChannelRequest extends BaseRequest<UserChanneInsertUserChannelResponse> {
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
