// Stand-in for the news-server SDK request QuerySpecialInfoRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QuerySpeciaInfoResponse;

/**
 * Request answered by {@link QuerySpeciaInfoResponse}.
 */
public class QuerySpecialInfoRequest extends BaseRequest<QuerySpeciaInfoResponse> {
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
