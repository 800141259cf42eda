// Stand-in for the news-server SDK request SearchContentListByKeywordRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.SearchContentListByKeywordResponse;

/**
 * Request answered by {@link SearchContentListByKeywordResponse}.
 */
public class SearchContentListByKeywordRequest extends BaseRequest<SearchContentListByKeywordResponse> {
    private static final long serialVersionUID = 1L;

    private String datetime;
    private int pageSize;
    private String searchKeyword;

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

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
}
