// Stand-in for the news-server SDK request InsertUserLikeRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.InsertUserLikeResponse;

/**
 * Likes a content. Answered by {@link InsertUserLikeResponse}.
 */
public class InsertUserLikeRequest extends BaseRequest<InsertUserLikeResponse> {
    private static final long serialVersionUID = 1L;

    private Integer channelId;
    private Integer contentId;
    private String token;
    private Integer userId;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
