// Stand-in for the news-server SDK request UserChannelGetHotUserChannelRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.UserChannelGetHotUserChannelResponse;

/**
 * Asks for hot columns to suggest to the user. Answered by {@link
 * UserChannelGetHotUserChannelResponse}.
 */
public class UserChannelGetHotUserChannelRequest extends BaseRequest<UserChannelGetHotUserChannelResponse> {
    private static final long serialVersionUID = 1L;

    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
