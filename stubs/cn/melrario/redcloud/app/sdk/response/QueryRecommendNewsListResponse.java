// Stand-in for the news-server SDK response QueryRecommendNewsListResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.RecommendNewsDetailVo;
import java.util.List;

/**
 * Answer to QueryRecommendNewsListRequest.
 */
public class QueryRecommendNewsListResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<RecommendNewsDetailVo> recommendList;

    public List<RecommendNewsDetailVo> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendNewsDetailVo> recommendList) {
        this.recommendList = recommendList;
    }
}
