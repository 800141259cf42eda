// Stand-in for the news-server SDK request QueryChannelWordsRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryChannelWordsResponse;

/**
 * Request answered by {@link QueryChannelWordsResponse}.
 */
public class QueryChannelWordsRequest extends BaseRequest<QueryChannelWordsResponse> {
    private static final long serialVersionUID = 1L;

    private Integer channelId;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }
}
