// Stand-in for the news-server SDK response QueryTopicContentsPageResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import cn.melrario.redcloud.common.model.app.ContentDigestVo;
import java.util.List;

/**
 * Answer to QueryTopicContentsPageRequest.
 */
public class QueryTopicContentsPageResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ContentDigestVo> topicDigestList;

    public List<ContentDigestVo> getTopicDigestList() {
        return topicDigestList;
    }

    public void setTopicDigestList(List<ContentDigestVo> topicDigestList) {
        this.topicDigestList = topicDigestList;
    }
}
