// Stand-in for the news-server SDK request QueryRedVideoIndexListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.QueryRedVideoIndexListResponse;

/**
 * Request answered by {@link QueryRedVideoIndexListResponse}.
 */
public class QueryRedVideoIndexListRequest extends BaseRequest<QueryRedVideoIndexListResponse> {
    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private String datetime;
    private int pageSize;
    private Integer wordsId;
    private String wordsName;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getWordsId() {
        return wordsId;
    }

    public void setWordsId(Integer wordsId) {
        this.wordsId = wordsId;
    }

    public String getWordsName() {
        return wordsName;
    }

    public void setWordsName(String wordsName) {
        this.wordsName = wordsName;
    }
}
