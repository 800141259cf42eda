// Stand-in for the news-server SDK request QueryVideoChannelRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryVideoChannelResponse;

/**
 * Request answered by {@link QueryVideoChannelResponse}.
 */
public class QueryVideoChannelRequest extends BaseRequest<QueryVideoChannelResponse> {
    private static final long serialVersionUID = 1L;

    private int channelId;
    private Integer userId;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
