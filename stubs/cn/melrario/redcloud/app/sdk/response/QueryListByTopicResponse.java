// Stand-in for the news-server SDK response QueryListByTopicResponse (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.response;

import cn.melrario.redcloud.app.sdk.BaseResponse;
import java.util.Map;

/**
 * Answer to QueryListByTopicRequest.
 */
public class QueryListByTopicResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private Map<String,Object> topicData;

    public Map<String,Object> getTopicData() {
        return topicData;
    }

    public void setTopicData(Map<String,Object> topicData) {
        this.topicData = topicData;
    }
}
