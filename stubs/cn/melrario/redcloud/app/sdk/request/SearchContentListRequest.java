// Stand-in for the news-server SDK request SearchContentListRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.SearchContentListResponse;

/**
 * Request answered by {@link SearchContentListResponse}.
 */
public class SearchContentListRequest extends BaseRequest<SearchContentListResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private Integer pageSize;
    private String searchTitle;
    private Integer searchType;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }
}
