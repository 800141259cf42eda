// Stand-in for the news-server SDK request DeleteBreakingRequest (cn.melrario.redcloud), written from the app's callers.
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.DeleteBreakingResponse;

/**
 * Deletes one of the user's own breaking news submissions. Answered by {@link
 * DeleteBreakingResponse}.
 */
public class DeleteBreakingRequest extends BaseRequest<DeleteBreakingResponse> {
    private static final long serialVersionUID = 1L;

    private Integer breakingNewsId;
    private String token;
    private Integer userId;

    public Integer getBreakingNewsId() {
        return breakingNewsId;
    }

    public void setBreakingNewsId(Integer breakingNewsId) {
        this.breakingNewsId = breakingNewsId;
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
