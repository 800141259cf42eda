// Stand-in for the news-server SDK response QueryBreakingNewsListResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.BreakingNewsVo;

import java.util.List;

/**
 * Answer to QueryBreakingNewsListRequest. One page of breaking news, newest first.
 */
public class QueryBreakingNewsListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<BreakingNewsVo> breakingNewsList;

    public List<BreakingNewsVo> getBreakingNewsList() {
        return breakingNewsList;
    }

    public void setBreakingNewsList(List<BreakingNewsVo> breakingNewsList) {
        this.breakingNewsList = breakingNewsList;
    }
}
